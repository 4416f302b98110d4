// Stand-in game: the in-memory link between the stand-in server and client, for vanilla packets and mods' payloads.
package standin;

import io.netty.buffer.Unpooled;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

/**
 * Messages wait in a queue per direction until the game delivers them. Mod payloads travel encoded:
 * the sender's codec writes them into a buffer and the receiving side's registered codec reads them.
 * A server without the mod registered no payloads, so it drops them and its client sees no channel.
 */
public final class Net {
    private static final Deque<Runnable> TO_SERVER = new ArrayDeque<>();
    private static final Deque<Runnable> TO_CLIENT = new ArrayDeque<>();
    private static final Map<Identifier, BiConsumer<RegistryFriendlyByteBuf, ServerPlayer>> SERVER_ROUTES = new HashMap<>();
    private static final Map<Identifier, Consumer<RegistryFriendlyByteBuf>> CLIENT_ROUTES = new HashMap<>();
    private static final Set<Identifier> SERVER_CHANNELS = new HashSet<>();
    private static final Set<Identifier> CLIENT_CHANNELS = new HashSet<>();
    private static boolean serverHasMod;
    private static ServerGamePacketListenerImpl server;
    private static ClientPacketListener client;

    private Net() {}

    static void reset(boolean serverRunsMods) {
        TO_SERVER.clear();
        TO_CLIENT.clear();
        SERVER_ROUTES.clear();
        CLIENT_ROUTES.clear();
        SERVER_CHANNELS.clear();
        CLIENT_CHANNELS.clear();
        serverHasMod = serverRunsMods;
        server = null;
        client = null;
    }

    static void connect(ServerGamePacketListenerImpl serverEnd, ClientPacketListener clientEnd) {
        server = serverEnd;
        client = clientEnd;
    }

    // ---- Registration by the loaders ----

    /** The server side receives payloads of {@code id}, read with {@code codec}. */
    public static <T> void routeToServer(Identifier id, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, ServerPlayer> handler) {
        SERVER_ROUTES.put(id, (buffer, player) -> handler.accept(codec.decode(buffer), player));
        SERVER_CHANNELS.add(id);
    }

    /** The client side receives payloads of {@code id}, read with {@code codec}. */
    public static <T> void routeToClient(Identifier id, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, Consumer<T> handler) {
        CLIENT_ROUTES.put(id, buffer -> handler.accept(codec.decode(buffer)));
        CLIENT_CHANNELS.add(id);
    }

    /** Names a channel both sides running the mod open, as a loader's channel negotiation does. */
    public static void openChannel(Identifier id) {
        SERVER_CHANNELS.add(id);
        CLIENT_CHANNELS.add(id);
    }

    /** Whether the server would take {@code id}: only a server running the mod has the channel. */
    public static boolean serverAccepts(Identifier id) {
        return serverHasMod && SERVER_CHANNELS.contains(id);
    }

    /** Whether the client would take {@code id}. */
    public static boolean clientAccepts(Identifier id) {
        return CLIENT_CHANNELS.contains(id);
    }

    // ---- Sending ----

    public static <T> void payloadToServer(Identifier id, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, T payload) {
        RegistryFriendlyByteBuf buffer = encode(codec, payload);
        TO_SERVER.add(() -> {
            BiConsumer<RegistryFriendlyByteBuf, ServerPlayer> route = SERVER_ROUTES.get(id);
            if (serverHasMod && route != null) {
                route.accept(buffer, server.player);
            }
        });
    }

    public static <T> void payloadToClient(Identifier id, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, T payload) {
        RegistryFriendlyByteBuf buffer = encode(codec, payload);
        TO_CLIENT.add(() -> {
            Consumer<RegistryFriendlyByteBuf> route = CLIENT_ROUTES.get(id);
            if (route != null) {
                route.accept(buffer);
            }
        });
    }

    public static void toServer(Packet<ServerGamePacketListenerImpl> packet) {
        TO_SERVER.add(() -> packet.handle(server));
    }

    public static void toClient(Packet<ClientPacketListener> packet) {
        TO_CLIENT.add(() -> packet.handle(client));
    }

    private static <T> RegistryFriendlyByteBuf encode(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, T payload) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buffer, payload);
        return buffer;
    }

    // ---- Delivery ----

    static boolean deliverToServer() {
        return deliver(TO_SERVER);
    }

    static boolean deliverToClient() {
        return deliver(TO_CLIENT);
    }

    private static boolean deliver(Deque<Runnable> queue) {
        boolean any = !queue.isEmpty();
        // Only what is queued now; answers sent while handling wait for the next delivery.
        for (int count = queue.size(); count > 0; count--) {
            queue.poll().run();
        }
        return any;
    }
}
