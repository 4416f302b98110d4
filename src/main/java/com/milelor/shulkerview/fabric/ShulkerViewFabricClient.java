/*
 * Client-side Fabric setup: gives ShulkerViewClient a platform that sends payloads through Fabric
 * client networking and forwards each incoming PanelStatePayload to
 * ShulkerViewClient.onPanelState. The payload type itself is registered by ShulkerViewFabric,
 * whose common initializer also runs on the client.
 */
package com.milelor.shulkerview.fabric;

import com.milelor.shulkerview.client.ShulkerViewClient;
import com.milelor.shulkerview.net.OpenPanelPayload;
import com.milelor.shulkerview.net.PanelStatePayload;
import com.milelor.shulkerview.platform.ClientPlatform;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Fabric client init. */
public final class ShulkerViewFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ShulkerViewClient.init(new FabricClientPlatform());

        ClientPlayNetworking.registerGlobalReceiver(
                PanelStatePayload.TYPE, (payload, context) -> ShulkerViewClient.onPanelState(payload));
    }

    private static final class FabricClientPlatform implements ClientPlatform {
        @Override
        public void sendToServer(CustomPacketPayload payload) {
            ClientPlayNetworking.send(payload);
        }

        @Override
        public boolean serverHasMod() {
            try {
                // True only when the server has declared it accepts OpenPanelPayload, which serves
                // as the check that the mod is installed server-side.
                return ClientPlayNetworking.canSend(OpenPanelPayload.TYPE);
            } catch (IllegalStateException e) { // no usable connection
                return false;
            }
        }
    }
}
