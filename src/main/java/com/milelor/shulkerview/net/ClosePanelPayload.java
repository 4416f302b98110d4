/*
 * Carries no data: the unit codec writes nothing and decodes to the shared INSTANCE, so the packet
 * type alone signals closing.
 */
package com.milelor.shulkerview.net;

import com.milelor.shulkerview.ShulkerView;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Closes the panel. */
public record ClosePanelPayload() implements CustomPacketPayload {
    /**
     * The record has no components, so every instance is equal to this one.
     */
    public static final ClosePanelPayload INSTANCE = new ClosePanelPayload();

    public static final CustomPacketPayload.Type<ClosePanelPayload> TYPE = new CustomPacketPayload.Type<>(ShulkerView.id("close_panel"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ClosePanelPayload> STREAM_CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public CustomPacketPayload.Type<ClosePanelPayload> type() {
        return TYPE;
    }
}
