// Stand-in for Minecraft's ContainerInput: the kinds of click a menu understands.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public enum ContainerInput {
    PICKUP,
    QUICK_MOVE,
    SWAP,
    CLONE,
    THROW,
    QUICK_CRAFT,
    PICKUP_ALL;

    public static final StreamCodec<FriendlyByteBuf, ContainerInput> STREAM_CODEC = StreamCodec.of(
            (buffer, input) -> buffer.writeVarInt(input.ordinal()),
            buffer -> values()[buffer.readVarInt()]);
}
