/*
 * Implements the network service on NeoForge by passing each ShulkerViewPayload to NeoForge's
 * client packet distributor for sending to the server.
 */
package com.milelor.shulkerview.platform;

import com.milelor.shulkerview.ShulkerViewPayload;
import com.milelor.shulkerview.platform.services.INetworkHelper;

import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public class NeoForgeNetworkHelper implements INetworkHelper {

    @Override
    public void sendToServer(ShulkerViewPayload payload) {
        // ClientPacketDistributor sits in NeoForge's client package, so this call belongs in
        // client-side code.
        ClientPacketDistributor.sendToServer(payload);
    }
}
