// Stand-in for Minecraft's ServerboundContainerClickPacket: a click in a menu, with the slots the client predicts it changed.
package net.minecraft.network.protocol.game;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import net.minecraft.network.HashedStack;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.inventory.ContainerInput;

public record ServerboundContainerClickPacket(int containerId, int stateId, int slot, int button, ContainerInput input, Int2ObjectMap<HashedStack> changedSlots, HashedStack carried)
        implements Packet<ServerGamePacketListenerImpl> {

    @Override
    public void handle(ServerGamePacketListenerImpl listener) {
        listener.handleContainerClick(this);
    }
}
