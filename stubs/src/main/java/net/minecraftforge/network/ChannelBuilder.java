// Stand-in for Forge's ChannelBuilder: builds a payload channel and its serverbound and clientbound payloads.
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraftforge.event.network.CustomPayloadEvent;
import standin.Net;

public final class ChannelBuilder {
    private static boolean requiredChannels;

    private final Identifier name;
    private int version;
    private boolean optional;

    private ChannelBuilder(Identifier name) {
        this.name = name;
    }

    public static ChannelBuilder named(Identifier name) {
        return new ChannelBuilder(name);
    }

    /**
     * The version is stored but never compared here, so peers with another version are not turned
     * away.
     */
    public ChannelBuilder networkProtocolVersion(int version) {
        this.version = version;
        return this;
    }

    /** Peers without this channel may still connect. */
    public ChannelBuilder optional() {
        optional = true;
        return this;
    }

    public PayloadChannelBuilder payloadChannel() {
        return new PayloadChannelBuilder();
    }

    /** Whether a channel built so far makes a peer without it unable to connect. */
    public static boolean hasRequiredChannels() {
        return requiredChannels;
    }

    /** The stand-in game starts each game with no channels. */
    public static void reset() {
        requiredChannels = false;
    }

    public final class PayloadChannelBuilder {
        private final Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ?>> serverbound = new HashMap<>();
        private final Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ?>> clientbound = new HashMap<>();
        private boolean toServer;

        /**
         * Selects no protocol phase in this stub, while Forge's play() restricts the payloads to
         * the play phase.
         */
        public PayloadChannelBuilder play() {
            return this;
        }

        public PayloadChannelBuilder serverbound() {
            toServer = true;
            return this;
        }

        public PayloadChannelBuilder clientbound() {
            toServer = false;
            return this;
        }

        public <T extends CustomPacketPayload> PayloadChannelBuilder addMain(CustomPacketPayload.Type<T> type,
                StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, CustomPayloadEvent.Context> handler) {
            if (toServer) {
                serverbound.put(type.id(), codec);
                Net.routeToServer(type.id(), codec, (payload, player) -> handler.accept(payload, new CustomPayloadEvent.Context(player, false)));
            } else {
                clientbound.put(type.id(), codec);
                Net.routeToClient(type.id(), codec, payload -> handler.accept(payload, new CustomPayloadEvent.Context(null, true)));
            }
            return this;
        }

        public Channel<CustomPacketPayload> build() {
            Net.openChannel(name);
            requiredChannels |= !optional;
            return new Channel<>(name, serverbound, clientbound);
        }
    }
}
