/*
 * Runs only on physical clients, called from the common entrypoint. It gives the client core a
 * NeoForge ClientPlatform, attaches the handler that forwards server-sent panel state to
 * ShulkerViewClient, and exposes the config screen through the mod container.
 */
package com.milelor.shulkerview.neoforge;

import com.milelor.shulkerview.client.ShulkerViewClient;
import com.milelor.shulkerview.client.config.ShulkerViewConfigScreen;
import com.milelor.shulkerview.net.OpenPanelPayload;
import com.milelor.shulkerview.net.PanelStatePayload;
import com.milelor.shulkerview.platform.ClientPlatform;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;

/**
 * NeoForge client wiring: payload handler, config screen integration via
 * {@link IConfigScreenFactory}, and the server mod-presence check.
 * Loaded only on physical clients — everything here must stay dist-clean.
 */
final class ShulkerViewNeoForgeClient {

    /**
     * Static-only holder; never instantiated.
     */
    private ShulkerViewNeoForgeClient() {
    }

    static void init(IEventBus modEventBus, ModContainer modContainer) {
        ShulkerViewClient.init(new NeoForgeClientPlatform());
        // Registering the state handler here, not in the common payload registration, keeps the
        // client-only ShulkerViewClient reference off dedicated servers.
        modEventBus.addListener(RegisterClientPayloadHandlersEvent.class, event ->
                event.register(PanelStatePayload.TYPE, (payload, context) ->
                        ShulkerViewClient.onPanelState(payload)));
        // The factory ignores the mod argument and passes the parent so the config screen can
        // return to it when closed.
        modContainer.registerExtensionPoint(IConfigScreenFactory.class,
                (IConfigScreenFactory) (mod, parent) -> new ShulkerViewConfigScreen(parent));
    }

    private static final class NeoForgeClientPlatform implements ClientPlatform {
        @Override
        public void sendToServer(CustomPacketPayload payload) {
            ClientPacketDistributor.sendToServer(payload);
        }

        @Override
        public boolean serverHasMod() {
            ClientPacketListener connection = Minecraft.getInstance().getConnection();
            // With no active connection, for example on the title screen, this returns false.
            // Otherwise it returns true only if the server negotiated the open-panel channel.
            return connection != null && connection.hasChannel(OpenPanelPayload.TYPE);
        }
    }
}
