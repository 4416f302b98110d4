/*
 * Bootstraps the Forge client side. init gives the shared client code a platform backed by
 * ForgeNetwork and registers a factory that builds the config screen. Incoming panel state reaches
 * onPanelState from ForgeNetwork and is handed straight to the shared client. The platform counts
 * the server as having the mod only while a connection exists and that connection reports the
 * channel present.
 */
package com.milelor.shulkerview.forge;

import com.milelor.shulkerview.client.ShulkerViewClient;
import com.milelor.shulkerview.client.config.ShulkerViewConfigScreen;
import com.milelor.shulkerview.net.PanelStatePayload;
import com.milelor.shulkerview.platform.ClientPlatform;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Client entry point for our side of the Forge network. {@code init} sets up
 * the client platform and registers the config screen.
 */
final class ShulkerViewForgeClient {

    private ShulkerViewForgeClient() {}

    static void init(FMLJavaModLoadingContext context) {
        ShulkerViewClient.init(new ForgeClientPlatform());
        context.registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory(
                        (minecraft, parent) -> new ShulkerViewConfigScreen(parent)
                )
        );
    }

    static void onPanelState(PanelStatePayload payload) {
        ShulkerViewClient.onPanelState(payload);
    }

    private static final class ForgeClientPlatform implements ClientPlatform {
        @Override
        public void sendToServer(CustomPacketPayload payload) {
            ForgeNetwork.sendToServer(payload);
        }

        @Override
        public boolean serverHasMod() {
            @SuppressWarnings("resource")
            ClientPacketListener connection = Minecraft.getInstance().getConnection();
            // The null check comes first, so with no connection the result is false and the
            // channel is never queried.
            return connection != null && ForgeNetwork.isRemotePresent(connection.getConnection());
        }
    }
}
