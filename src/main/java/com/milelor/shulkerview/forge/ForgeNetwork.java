/*
 * Registers one optional Forge channel for the play stage. Three serverbound payloads go to
 * PanelSessions handlers along with the sending player, and one clientbound state payload goes to
 * the client entry point. init must run before any send or presence check, because all of them
 * read the static channel set there. Sends to a player are skipped when that player's connection
 * lacks the channel.
 */
package com.milelor.shulkerview.forge;

import com.milelor.shulkerview.ShulkerView;
import com.milelor.shulkerview.net.ClosePanelPayload;
import com.milelor.shulkerview.net.OpenPanelPayload;
import com.milelor.shulkerview.net.PanelClickPayload;
import com.milelor.shulkerview.net.PanelStatePayload;
import com.milelor.shulkerview.server.PanelSessions;

import java.util.function.BiConsumer;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.network.Channel;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.PacketDistributor;

/**
 * Single entry point for our Forge play-stage channel. Registers all
 * payloads and wires them to shared server/client dispatchers.
 */
final class ForgeNetwork {

    private static final int PROTOCOL_VERSION = 1;

    /**
     * Null until init runs, so calling any send or isRemotePresent earlier would fail on this
     * field.
     */
    private static Channel<CustomPacketPayload> channel;

    private ForgeNetwork() {}

    static void init() {
        // optional() lets a connection proceed when the other side lacks this channel, which is
        // why sendToPlayer checks presence before sending.
        channel = ChannelBuilder.named(ShulkerView.id("main"))
                .networkProtocolVersion(PROTOCOL_VERSION)
                .optional()
                .payloadChannel()
                .play()
                .serverbound()
                    .addMain(OpenPanelPayload.TYPE, OpenPanelPayload.STREAM_CODEC, onServer(PanelSessions::open))
                    .addMain(ClosePanelPayload.TYPE, ClosePanelPayload.STREAM_CODEC, onServer(PanelSessions::close))
                    .addMain(PanelClickPayload.TYPE, PanelClickPayload.STREAM_CODEC, onServer(PanelSessions::click))
                .clientbound()
                    .addMain(PanelStatePayload.TYPE, PanelStatePayload.STREAM_CODEC, ForgeNetwork::onPanelState)
                .build();
    }

    /**
     * Adapts a (player, payload) handler to Forge's (payload, context) shape. Payloads whose
     * context has no sending player are dropped instead of reaching the handler with null.
     */
    private static <T> BiConsumer<T, CustomPayloadEvent.Context> onServer(BiConsumer<ServerPlayer, T> handler) {
        return (payload, context) -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                handler.accept(player, payload);
            }
        };
    }

    /**
     * Forwards only when the context reports the client side, so the client-only class is reached
     * only there.
     */
    private static void onPanelState(PanelStatePayload payload, CustomPayloadEvent.Context context) {
        if (context.isClientSide()) {
            ShulkerViewForgeClient.onPanelState(payload);
        }
    }

    static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // Only send to clients that have the optional channel.
        if (channel.isRemotePresent(player.connection.getConnection())) {
            // PLAYER targets this single player's connection only.
            channel.send(payload, PacketDistributor.PLAYER.with(player));
        }
    }

    @SuppressWarnings("resource")
    static void sendToServer(CustomPacketPayload payload) {
        // Targets the server connection without a presence check; callers can use the platform's
        // serverHasMod for that.
        channel.send(payload, PacketDistributor.SERVER.noArg());
    }

    /**
     * Presence check on a raw connection, used by the client platform, which has no ServerPlayer
     * to pass.
     */
    static boolean isRemotePresent(Connection connection) {
        return channel.isRemotePresent(connection);
    }
}
