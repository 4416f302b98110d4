package com.milelor.shulkerview.platform;

import java.nio.file.Path;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** Cross-loader services for the shared code, on either side. */
public interface Platform {

    /** The loader's config directory. */
    Path configDir();

    /** Sends a server-to-client packet to one player. */
    void sendToPlayer(ServerPlayer player, CustomPacketPayload payload);

    /** Whether {@code stack} may be put inside a container item, by the loader's rules. */
    boolean fitsInContainerItems(ItemStack stack);

    /** The active platform; throws if it was never set. */
    static Platform get() {
        Platform instance = Holder.instance;
        if (instance == null) {
            throw new IllegalStateException("Shulker View platform not initialized");
        }
        return instance;
    }

    /** Installs the platform implementation. */
    static void set(Platform platform) {
        Holder.instance = platform;
    }

    /** Holds the installed platform; volatile so every thread sees the value once set. */
    final class Holder {
        private static volatile Platform instance;

        private Holder() {}
    }
}
