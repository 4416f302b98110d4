// Stand-in for Minecraft's ClientboundContainerSetSlotPacket: one changed slot of a menu.
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public record ClientboundContainerSetSlotPacket(int containerId, int stateId, int slot, ItemStack stack)
        implements Packet<ClientPacketListener> {

    @Override
    public void handle(ClientPacketListener listener) {
        listener.handleContainerSetSlot(this);
    }
}
