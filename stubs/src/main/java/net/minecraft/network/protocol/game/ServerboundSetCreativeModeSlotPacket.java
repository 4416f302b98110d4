// Stand-in for Minecraft's ServerboundSetCreativeModeSlotPacket: a creative player set a slot of their inventory menu.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.item.ItemStack;

public record ServerboundSetCreativeModeSlotPacket(int slot, ItemStack stack)
        implements Packet<ServerGamePacketListenerImpl> {

    @Override
    public void handle(ServerGamePacketListenerImpl listener) {
        listener.handleSetCreativeModeSlot(this);
    }
}
