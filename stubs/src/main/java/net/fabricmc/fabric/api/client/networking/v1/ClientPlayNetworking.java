// Stand-in for Fabric API's ClientPlayNetworking: the client's payload receivers and sending to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import standin.Net;

public final class ClientPlayNetworking {

    private ClientPlayNetworking() {}

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        Net.routeToClient(type.id(), PayloadTypeRegistry.clientboundPlay().<T>codec(type.id()),
                payload -> handler.receive(payload, () -> Minecraft.getInstance().player));
        // Gives true even when the type already has a receiver, where Fabric API returns false.
        return true;
    }

    /** Whether the server takes that payload type; there must be a connection to ask. */
    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        if (Minecraft.getInstance() == null || Minecraft.getInstance().getConnection() == null) {
            throw new IllegalStateException("Cannot check payloads without a connection");
        }
        return Net.serverAccepts(type.id());
    }

    public static <T extends CustomPacketPayload> void send(T payload) {
        if (Minecraft.getInstance().getConnection() == null) {
            throw new IllegalStateException("Cannot send payloads without a connection");
        }
        Net.payloadToServer(payload.type().id(), PayloadTypeRegistry.serverboundPlay().<T>codec(payload.type().id()), payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    @FunctionalInterface
    public interface Context {
        LocalPlayer player();
    }
}
