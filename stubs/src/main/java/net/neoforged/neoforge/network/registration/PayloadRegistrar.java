// Stand-in for NeoForge's PayloadRegistrar: registers play payloads with their codecs and server handlers.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import standin.Net;

public final class PayloadRegistrar {
    private static final Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ?>> CODECS = new HashMap<>();
    private static final Set<Identifier> REQUIRED = new HashSet<>();

    /**
     * The version is stored but never compared here, while NeoForge checks it against the peer's
     * when they connect.
     */
    private final String version;
    private final boolean optional;

    public PayloadRegistrar(String version) {
        this(version, false);
    }

    private PayloadRegistrar(String version, boolean optional) {
        this.version = version;
        this.optional = optional;
    }

    public PayloadRegistrar versioned(String version) {
        return new PayloadRegistrar(version, optional);
    }

    /** Peers without these payloads may still connect. */
    public PayloadRegistrar optional() {
        return new PayloadRegistrar(version, true);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        register(type, codec);
        // The handler's context gives only the sending player, where NeoForge's also offers the
        // connection, flow and reply.
        Net.routeToServer(type.id(), codec, (payload, player) -> handler.handle(payload, () -> player));
        return this;
    }

    /** A payload for the client; its handler comes from the client's RegisterClientPayloadHandlersEvent. */
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        register(type, codec);
        return this;
    }

    private void register(CustomPacketPayload.Type<?> type, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec) {
        if (CODECS.putIfAbsent(type.id(), codec) != null) {
            throw new IllegalStateException("Payload " + type.id() + " is already registered");
        }
        if (!optional) {
            REQUIRED.add(type.id());
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> StreamCodec<? super RegistryFriendlyByteBuf, T> codec(Identifier id) {
        StreamCodec<? super RegistryFriendlyByteBuf, ?> codec = CODECS.get(id);
        if (codec == null) {
            throw new IllegalStateException("Payload " + id + " is not registered");
        }
        return (StreamCodec<? super RegistryFriendlyByteBuf, T>) codec;
    }

    /** Whether a peer must have these channels to connect. */
    public static boolean hasRequiredPayloads() {
        return !REQUIRED.isEmpty();
    }

    /** The stand-in game starts each game with nothing registered. */
    public static void reset() {
        CODECS.clear();
        REQUIRED.clear();
    }
}
