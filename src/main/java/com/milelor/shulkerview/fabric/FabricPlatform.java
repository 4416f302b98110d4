/*
 * Supplies the shared Platform services on Fabric: the config directory comes from Fabric's
 * loader, packets go out through Fabric's play networking, and the container-fit check is left to
 * the item stack itself.
 */
package com.milelor.shulkerview.fabric;

import com.milelor.shulkerview.platform.Platform;

import java.nio.file.Path;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

final class FabricPlatform implements Platform {

    @Override
    public Path configDir() {
        return FabricLoader.getInstance().getConfigDir();
    }

    @Override
    public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // A client without the mod cannot receive the payload, and must never get it.
        if (ServerPlayNetworking.canSend(player, payload.type())) {
            ServerPlayNetworking.send(player, payload);
        }
    }

    @Override
    public boolean fitsInContainerItems(ItemStack stack) {
        // The stack decides for itself, so Fabric gives the same answer as the Forge platform.
        return stack.canFitInsideContainerItems();
    }
}
