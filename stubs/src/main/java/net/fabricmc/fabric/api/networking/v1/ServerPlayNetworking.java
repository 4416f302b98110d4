// Stand-in for Fabric API's ServerPlayNetworking: the server's payload receivers and sending to a player.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import standin.Net;

public final class ServerPlayNetworking {
    /**
     * Context.server() always gives this one server, where Fabric API gives the player's own
     * server.
     */
    private static final MinecraftServer SERVER = new MinecraftServer();

    private ServerPlayNetworking() {}

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        Net.routeToServer(type.id(), PayloadTypeRegistry.serverboundPlay().<T>codec(type.id()),
                (payload, player) -> handler.receive(payload, new Context() {
                    @Override
                    public ServerPlayer player() {
                        return player;
                    }

                    @Override
                    public MinecraftServer server() {
                        return SERVER;
                    }
                }));
        return true;
    }

    /**
     * The player is ignored, so the answer is the same for every player; Fabric API asks that
     * player's connection.
     */
    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        return Net.clientAccepts(type.id());
    }

    /**
     * The player is ignored here, where Fabric API sends only to that player.
     */
    public static <T extends CustomPacketPayload> void send(ServerPlayer player, T payload) {
        Net.payloadToClient(payload.type().id(), PayloadTypeRegistry.clientboundPlay().<T>codec(payload.type().id()), payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        ServerPlayer player();

        MinecraftServer server();
    }
}
