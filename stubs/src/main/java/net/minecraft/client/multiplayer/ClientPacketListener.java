// Stand-in for Minecraft's ClientPacketListener: the client's end of the connection, handling vanilla packets.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.HashedPatchMap;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundContainerClosePacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundSetCursorItemPacket;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.inventory.AbstractContainerMenu;
import standin.Net;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private final Connection connection = new Connection(false);

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Connection getConnection() {
        return connection;
    }

    public void send(Packet<ServerGamePacketListenerImpl> packet) {
        // Hands the packet to Net at once, while Minecraft's listener writes it to the Connection.
        Net.toServer(packet);
    }

    /** Whether the server opened a channel for that payload type (NeoForge's addition). */
    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return Net.serverAccepts(type.id());
    }

    public HashedPatchMap.HashGenerator decoratedHashOpsGenenerator() {
        // A fixed generator, whereas Minecraft's hashes through registry-aware ops.
        return HashedPatchMap.DEFAULT;
    }

    private AbstractContainerMenu menu(int containerId) {
        LocalPlayer player = minecraft.player;
        if (containerId == 0) {
            return player.inventoryMenu;
        }
        return player.containerMenu.containerId == containerId ? player.containerMenu : null;
    }

    /**
     * No hop to the client thread, which Minecraft's handlers make first.
     */
    public void handleOpenScreen(ClientboundOpenScreenPacket packet) {
        LocalPlayer player = minecraft.player;
        AbstractContainerMenu menu = packet.type().create(packet.containerId(), player.getInventory());
        player.containerMenu = menu;
        minecraft.gui.setScreen(MenuScreens.create(packet.type(), menu, player.getInventory(), packet.title()));
    }

    public void handleContainerContent(ClientboundContainerSetContentPacket packet) {
        AbstractContainerMenu menu = menu(packet.containerId());
        if (menu != null) {
            menu.initializeContents(packet.stateId(), packet.items(), packet.carried());
        }
    }

    public void handleContainerSetSlot(ClientboundContainerSetSlotPacket packet) {
        AbstractContainerMenu menu = menu(packet.containerId());
        if (menu != null) {
            menu.setItem(packet.slot(), packet.stateId(), packet.stack());
        }
    }

    public void handleSetCursorItem(ClientboundSetCursorItemPacket packet) {
        minecraft.player.containerMenu.setCarried(packet.stack());
    }

    public void handleContainerClose(ClientboundContainerClosePacket packet) {
        if (minecraft.player.containerMenu.containerId == packet.containerId()) {
            minecraft.player.clientSideCloseContainer();
        }
    }
}
