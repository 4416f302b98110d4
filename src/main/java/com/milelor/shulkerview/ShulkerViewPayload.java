/*
 * A client-to-server request that carries one slot index and is identified as
 * shulkerview:open_shulker. The codec writes that index as a single VarInt and reads it back the
 * same way, so both directions must stay symmetric.
 */
package com.milelor.shulkerview;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ShulkerViewPayload(int slotIndex) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ShulkerViewPayload> TYPE =
            new CustomPacketPayload.Type<>(
                    Identifier.fromNamespaceAndPath(ShulkerViewConstants.MODID, "open_shulker"));

    public static final StreamCodec<FriendlyByteBuf, ShulkerViewPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, payload) -> buf.writeVarInt(payload.slotIndex()),
                    buf -> new ShulkerViewPayload(buf.readVarInt()));

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
