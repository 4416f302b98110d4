/*
 * Wires the mod into Fabric on startup. It first hands ShulkerView a Fabric-backed platform, then
 * registers the codecs of three client-to-server payloads and one server-to-client payload, and
 * only after the types exist binds each client-to-server payload to its PanelSessions handler.
 */
package com.milelor.shulkerview.fabric;

import com.milelor.shulkerview.ShulkerView;
import com.milelor.shulkerview.net.ClosePanelPayload;
import com.milelor.shulkerview.net.OpenPanelPayload;
import com.milelor.shulkerview.net.PanelClickPayload;
import com.milelor.shulkerview.net.PanelStatePayload;
import com.milelor.shulkerview.server.PanelSessions;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

/**
 * Common-side Fabric init: platform delegation + payload registration + the server receivers.
 * Nothing here touches the client.
 */
public final class ShulkerViewFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        ShulkerView.init(new FabricPlatform());

        // Payload types are registered before the receivers below, which look them up by the same
        // TYPE keys.
        PayloadTypeRegistry.serverboundPlay().register(OpenPanelPayload.TYPE, OpenPanelPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ClosePanelPayload.TYPE, ClosePanelPayload.STREAM_CODEC);
        PayloadTypeRegistry.serverboundPlay().register(PanelClickPayload.TYPE, PanelClickPayload.STREAM_CODEC);
        // The server-to-client type is registered here too, since this side must know its codec to
        // send panel state; the matching receiver is added in the client initializer.
        PayloadTypeRegistry.clientboundPlay().register(PanelStatePayload.TYPE, PanelStatePayload.STREAM_CODEC);

        // Each receiver passes the sending player along, so PanelSessions acts on that player's
        // panel.
        ServerPlayNetworking.registerGlobalReceiver(
                OpenPanelPayload.TYPE, (payload, context) -> PanelSessions.open(context.player(), payload));
        ServerPlayNetworking.registerGlobalReceiver(
                ClosePanelPayload.TYPE, (payload, context) -> PanelSessions.close(context.player(), payload));
        ServerPlayNetworking.registerGlobalReceiver(
                PanelClickPayload.TYPE, (payload, context) -> PanelSessions.click(context.player(), payload));
    }
}
