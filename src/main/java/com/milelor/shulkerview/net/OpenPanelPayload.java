/*
 * Names a container by id and a slot index in it. The composite codec writes containerId with the
 * container-id codec and then slot as a var-int, and decodes through the canonical constructor.
 */
package com.milelor.shulkerview.net;

import com.milelor.shulkerview.ShulkerView;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Opens the panel for a slot of a container. */
public record OpenPanelPayload(int containerId, int slot) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<OpenPanelPayload> TYPE = new CustomPacketPayload.Type<>(ShulkerView.id("open_panel"));
    /**
     * The field order here is the wire order, and both sides must use this same codec to read the
     * packet back.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenPanelPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.CONTAINER_ID, OpenPanelPayload::containerId,
            ByteBufCodecs.VAR_INT, OpenPanelPayload::slot,
            OpenPanelPayload::new
    );

    @Override
    public CustomPacketPayload.Type<OpenPanelPayload> type() {
        return TYPE;
    }
}
