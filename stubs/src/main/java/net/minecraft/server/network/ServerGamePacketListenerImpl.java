// Stand-in for Minecraft's ServerGamePacketListenerImpl: the server's end of a player's connection, handling vanilla packets.
package net.minecraft.server.network;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;
import net.minecraft.network.HashedPatchMap;
import net.minecraft.network.HashedStack;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.network.protocol.game.ServerboundContainerClosePacket;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import standin.Net;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final Connection connection = new Connection(true);

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
        player.connection = this;
    }

    public Connection getConnection() {
        return connection;
    }

    public void send(Packet<ClientPacketListener> packet) {
        Net.toClient(packet);
    }

    /** Whether the player's client opened the payload's channel (NeoForge's addition). */
    public boolean hasChannel(CustomPacketPayload payload) {
        return Net.clientAccepts(payload.type().id());
    }

    public void handleContainerClick(ServerboundContainerClickPacket packet) {
        AbstractContainerMenu menu = player.containerMenu;
        // Skips the game's check that the open menu is still valid for the player before handling
        // a click.
        if (menu.containerId != packet.containerId() || player.isSpectator() || !menu.isValidSlotIndex(packet.slot())) {
            return;
        }
        boolean stale = packet.stateId() != menu.getStateId();
        menu.suppressRemoteUpdates();
        menu.clicked(packet.slot(), packet.button(), packet.input(), player);
        for (Int2ObjectMap.Entry<HashedStack> entry : packet.changedSlots().int2ObjectEntrySet()) {
            menu.setRemoteSlotUnsafe(entry.getIntKey(), entry.getValue());
        }
        menu.setRemoteCarried(packet.carried());
        menu.resumeRemoteUpdates();
        if (stale) {
            menu.broadcastFullState();
        } else {
            menu.broadcastChanges();
        }
    }

    public void handleContainerClose(ServerboundContainerClosePacket packet) {
        if (player.containerMenu.containerId == packet.containerId()) {
            player.doCloseContainer();
        }
    }

    public void handleSetCreativeModeSlot(ServerboundSetCreativeModeSlotPacket packet) {
        if (!player.hasInfiniteMaterials()) {
            return;
        }
        // Places the stack without the game's check that its count fits within the item's maximum
        // stack size.
        if (packet.slot() >= 1 && packet.slot() < player.inventoryMenu.slots.size()) {
            player.inventoryMenu.getSlot(packet.slot()).setByPlayer(packet.stack());
            player.inventoryMenu.setRemoteSlotUnsafe(packet.slot(), HashedStack.create(packet.stack(), HashedPatchMap.DEFAULT));
            player.inventoryMenu.broadcastChanges();
        } else if (packet.slot() < 0 && !packet.stack().isEmpty()) {
            player.drop(packet.stack(), true);
        }
    }

    public void handleUseItem(ServerboundUseItemPacket packet) {
        // Calls the item's use directly and ignores its result, whereas the game goes through the
        // player's game mode and its checks.
        player.getItemInHand(packet.hand()).getItem().use(player.level(), player, packet.hand());
    }
}
