// Stand-in for Minecraft's ClientboundSetCursorItemPacket: the carried stack.
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public record ClientboundSetCursorItemPacket(ItemStack stack) implements Packet<ClientPacketListener> {

    @Override
    public void handle(ClientPacketListener listener) {
        listener.handleSetCursorItem(this);
    }
}
