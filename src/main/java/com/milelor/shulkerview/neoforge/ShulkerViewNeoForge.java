/*
 * Connects the shared mod core to NeoForge on both sides. The constructor gives the core a
 * NeoForge-backed Platform and registers the payload types when the mod bus fires its registration
 * event. On physical clients it then hands off to the client wiring. The three client-to-server
 * payloads are routed to PanelSessions through onServer, while the server-to-client state payload
 * gets its handler from the client wiring.
 */
package com.milelor.shulkerview.neoforge;

import com.milelor.shulkerview.ShulkerView;
import com.milelor.shulkerview.net.ClosePanelPayload;
import com.milelor.shulkerview.net.OpenPanelPayload;
import com.milelor.shulkerview.net.PanelClickPayload;
import com.milelor.shulkerview.net.PanelStatePayload;
import com.milelor.shulkerview.platform.Platform;
import com.milelor.shulkerview.server.PanelSessions;

import java.nio.file.Path;
import java.util.function.BiConsumer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** NeoForge mod entrypoint — engine wiring and networking registration. */
@Mod("shulkerview")
public final class ShulkerViewNeoForge {

    public ShulkerViewNeoForge(IEventBus modEventBus, ModContainer modContainer) {
        // The core is initialised before any listener is added, so a payload handler that reaches
        // PanelSessions later finds the Platform already installed.
        ShulkerView.init(new NeoForgePlatform());
        modEventBus.addListener(ShulkerViewNeoForge::registerPayloads);

        // The client entrypoint class is only loaded on physical clients — the
        // networking above (and the rest of the mod) must itself be dist-safe.
        if (FMLEnvironment.getDist() == Dist.CLIENT) {
            ShulkerViewNeoForgeClient.init(modEventBus, modContainer);
        }
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Marking the channel optional lets peers without these payloads still connect. That is
        // why sendToPlayer and the client's serverHasMod check for the channel before using it.
        PayloadRegistrar registrar = event.registrar("1").optional();
        registrar.playToServer(OpenPanelPayload.TYPE, OpenPanelPayload.STREAM_CODEC,
                onServer(PanelSessions::open));
        registrar.playToServer(ClosePanelPayload.TYPE, ClosePanelPayload.STREAM_CODEC,
                onServer(PanelSessions::close));
        registrar.playToServer(PanelClickPayload.TYPE, PanelClickPayload.STREAM_CODEC,
                onServer(PanelSessions::click));
        // No handler is given here because the client wiring registers it in its own event, which
        // keeps client classes out of dedicated-server code paths.
        registrar.playToClient(PanelStatePayload.TYPE, PanelStatePayload.STREAM_CODEC);
    }

    /**
     * Adapts a (player, payload) consumer to NeoForge's handler shape. Packets whose context
     * player is not a ServerPlayer are silently dropped rather than passed on with a wrong type.
     */
    private static <T extends CustomPacketPayload> IPayloadHandler<T> onServer(BiConsumer<ServerPlayer, T> handler) {
        return (payload, context) -> {
            if (context.player() instanceof ServerPlayer player) {
                handler.accept(player, payload);
            }
        };
    }

    /**
     * Server-side services the shared core calls without depending on NeoForge directly.
     */
    private static final class NeoForgePlatform implements Platform {
        @Override
        public Path configDir() {
            return FMLPaths.CONFIGDIR.get();
        }

        @Override
        public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
            // No channel registered means the client lacks the mod (vanilla),
            // which must never receive plugin-channel packets.
            if (player.connection.hasChannel(payload)) {
                PacketDistributor.sendToPlayer(player, payload);
            }
        }

        @Override
        public boolean fitsInContainerItems(ItemStack stack) {
            // Delegates to the item's own rule for whether it may be stored inside container
            // items, so item-specific overrides are respected.
            return stack.canFitInsideContainerItems();
        }
    }
}
