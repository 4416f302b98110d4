// Stand-in for NeoForge's ClientPacketDistributor: sends payloads from the client.
package net.neoforged.neoforge.client.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import standin.Net;

public final class ClientPacketDistributor {

    private ClientPacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(payload);
        for (CustomPacketPayload more : payloads) {
            send(more);
        }
    }

    private static <T extends CustomPacketPayload> void send(T payload) {
        Net.payloadToServer(payload.type().id(), PayloadRegistrar.<T>codec(payload.type().id()), payload);
    }
}
