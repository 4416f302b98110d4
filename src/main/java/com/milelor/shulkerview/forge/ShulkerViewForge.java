/*
 * Starts the mod on Forge. The constructor gives the shared code a Forge-backed Platform through
 * ShulkerView.init, then sets up networking, and only on a physical client runs the client setup
 * with the mod's loading context. The nested platform keeps no state of its own: it reads Forge's
 * config path, hands packets to ForgeNetwork and asks the stack whether it fits in container
 * items.
 */
package com.milelor.shulkerview.forge;

import com.milelor.shulkerview.ShulkerView;
import com.milelor.shulkerview.platform.Platform;

import java.nio.file.Path;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

/** Forge mod entrypoint — engine wiring and networking registration. */
@Mod("shulkerview")
public final class ShulkerViewForge {

    public ShulkerViewForge(FMLJavaModLoadingContext context) {
        // A fresh ForgePlatform is enough here because it holds no fields; every call forwards to
        // Forge or to ForgeNetwork.
        ShulkerView.init(new ForgePlatform());
        ForgeNetwork.init();

        // The client entrypoint class is only loaded on physical clients.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ShulkerViewForgeClient.init(context);
        }
    }

    private static final class ForgePlatform implements Platform {
        @Override
        public Path configDir() {
            return FMLPaths.CONFIGDIR.get();
        }

        @Override
        public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
            // Sends only to clients that have the optional channel.
            ForgeNetwork.sendToPlayer(player, payload);
        }

        @Override
        public boolean fitsInContainerItems(ItemStack stack) {
            // Same check as on Fabric, so both loaders refuse the same items in container items.
            return stack.canFitInsideContainerItems();
        }
    }
}
