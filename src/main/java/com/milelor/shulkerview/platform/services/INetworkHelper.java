package com.milelor.shulkerview.platform.services;

import com.milelor.shulkerview.ShulkerViewPayload;

/**
 * Lets shared code send payloads without depending on one loader's networking.
 */
public interface INetworkHelper {
    /**
     * Send a packet to the server.
     */
    void sendToServer(ShulkerViewPayload payload);
}
