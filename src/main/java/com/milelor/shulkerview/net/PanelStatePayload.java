/*
 * Reports which slot of a container holds the open panel, using CLOSED for none, and whether
 * editing is allowed. The composite codec writes the container id, then the slot as a fixed
 * four-byte int, then one boolean.
 */
package com.milelor.shulkerview.net;

import com.milelor.shulkerview.ShulkerView;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * The panel state of a container: the open slot or {@link #CLOSED}, and whether the box may be
 * edited.
 */
public record PanelStatePayload(int containerId, int slot, boolean editable) implements CustomPacketPayload {
    /**
     * Negative, so it cannot equal a slot index counted from zero; the fixed INT codec carries it
     * as is.
     */
    public static final int CLOSED = -1;

    /**
     * A closed state always reports editable as false.
     */
    public static PanelStatePayload closed(int containerId) {
        return new PanelStatePayload(containerId, CLOSED, false);
    }

    public static final CustomPacketPayload.Type<PanelStatePayload> TYPE = new CustomPacketPayload.Type<>(ShulkerView.id("panel_state"));
    public static final StreamCodec<RegistryFriendlyByteBuf, PanelStatePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.CONTAINER_ID, PanelStatePayload::containerId,
            ByteBufCodecs.INT, PanelStatePayload::slot,
            ByteBufCodecs.BOOL, PanelStatePayload::editable,
            PanelStatePayload::new
    );

    @Override
    public CustomPacketPayload.Type<PanelStatePayload> type() {
        return TYPE;
    }
}
