// Stand-in for Forge's Channel: a named channel with its payloads, sent to a target.
package net.minecraftforge.network;

import java.util.Map;

import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import standin.Net;

public final class Channel<T> {
    private final Identifier name;
    private final Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ?>> serverbound;
    private final Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ?>> clientbound;

    Channel(Identifier name, Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ?>> serverbound,
            Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ?>> clientbound) {
        this.name = name;
        this.serverbound = serverbound;
        this.clientbound = clientbound;
    }

    /** Whether the peer at the other end of {@code connection} has this channel. */
    public boolean isRemotePresent(Connection connection) {
        // Only which end the connection is matters here, and the peer's channels are looked up by
        // name in standin.Net rather than on that connection.
        return connection.isServerEnd() ? Net.clientAccepts(name) : Net.serverAccepts(name);
    }

    @SuppressWarnings("unchecked")
    public void send(T payload, PacketDistributor.PacketTarget target) {
        Identifier id = ((CustomPacketPayload) payload).type().id();
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec =
                (StreamCodec<? super RegistryFriendlyByteBuf, T>) (target.toServer() ? serverbound : clientbound).get(id);
        if (codec == null) {
            throw new IllegalArgumentException("Channel " + name + " has no " + (target.toServer() ? "serverbound" : "clientbound") + " payload " + id);
        }
        if (target.toServer()) {
            Net.payloadToServer(id, codec, payload);
        } else {
            // The target's player is ignored here, while Forge sends a player-targeted payload
            // only to that player's connection.
            Net.payloadToClient(id, codec, payload);
        }
    }
}
