// Stand-in for NeoForge's PacketDistributor: sends payloads from the server.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import standin.Net;

public final class PacketDistributor {

    private PacketDistributor() {}

    /**
     * The player argument is ignored; NeoForge sends to that player only.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(payload);
        for (CustomPacketPayload more : payloads) {
            send(more);
        }
    }

    private static <T extends CustomPacketPayload> void send(T payload) {
        Net.payloadToClient(payload.type().id(), PayloadRegistrar.<T>codec(payload.type().id()), payload);
    }
}
