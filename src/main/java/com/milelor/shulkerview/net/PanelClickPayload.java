/*
 * Packs one panel click for the network. One composite codec writes, in this order, the container
 * id, state id, slot, button, input kind, the changed-slot map and the carried stack. The compact
 * constructor wraps changedSlots in an unmodifiable view, so neither decoded nor hand-built
 * payloads can be altered through the accessor.
 */
package com.milelor.shulkerview.net;

import com.milelor.shulkerview.ShulkerView;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMaps;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.network.HashedStack;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.inventory.ContainerInput;

/**
 * A click in the panel, with the client's predicted slot changes and carried stack as hashed
 * stacks.
 *
 * @param slot panel slot index
 * @param button raw button id
 */
public record PanelClickPayload(
        int containerId,
        int stateId,
        short slot,
        byte button,
        ContainerInput input,
        Int2ObjectMap<HashedStack> changedSlots,
        HashedStack carried
) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<PanelClickPayload> TYPE = new CustomPacketPayload.Type<>(ShulkerView.id("panel_click"));

    /**
     * Upper bound on changedSlots entries; the map codec rejects a larger map. Keys travel as
     * shorts, so an int key outside short range wraps: 40000 is sent as 40000 - 65536 = -25536.
     */
    private static final int MAX_SLOT_COUNT = 128;

    // changed slots keyed by a short slot index, at most MAX_SLOT_COUNT entries
    private static final StreamCodec<RegistryFriendlyByteBuf, Int2ObjectMap<HashedStack>> SLOTS_STREAM_CODEC = ByteBufCodecs.map(
            Int2ObjectOpenHashMap::new,
            ByteBufCodecs.SHORT.map(Short::intValue, Integer::shortValue),
            HashedStack.STREAM_CODEC,
            MAX_SLOT_COUNT
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, PanelClickPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.CONTAINER_ID, PanelClickPayload::containerId,
            ByteBufCodecs.VAR_INT, PanelClickPayload::stateId,
            ByteBufCodecs.SHORT, PanelClickPayload::slot,
            ByteBufCodecs.BYTE, PanelClickPayload::button,
            ContainerInput.STREAM_CODEC, PanelClickPayload::input,
            SLOTS_STREAM_CODEC, PanelClickPayload::changedSlots,
            HashedStack.STREAM_CODEC, PanelClickPayload::carried,
            PanelClickPayload::new
    );

    /**
     * Runs for every construction path, including the codec's decode through
     * PanelClickPayload::new.
     */
    public PanelClickPayload {
        changedSlots = Int2ObjectMaps.unmodifiable(changedSlots);
    }

    @Override
    public CustomPacketPayload.Type<PanelClickPayload> type() {
        return TYPE;
    }
}
