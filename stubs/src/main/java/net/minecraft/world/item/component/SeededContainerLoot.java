// Stand-in for Minecraft's SeededContainerLoot: the loot table a container item will be filled from.
package net.minecraft.world.item.component;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public record SeededContainerLoot(Identifier lootTable, long seed) {
    public static final StreamCodec<RegistryFriendlyByteBuf, SeededContainerLoot> STREAM_CODEC = StreamCodec.of(
            (buffer, loot) -> {
                buffer.writeIdentifier(loot.lootTable());
                buffer.unwrap().writeLong(loot.seed());
            },
            buffer -> new SeededContainerLoot(buffer.readIdentifier(), buffer.unwrap().readLong()));
}
