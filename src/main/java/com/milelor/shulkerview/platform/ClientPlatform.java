package com.milelor.shulkerview.platform;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Client-only cross-loader services. */
public interface ClientPlatform {

    /** Sends a client-to-server packet. */
    void sendToServer(CustomPacketPayload payload);

    /** True when the connected server has Shulker View installed. */
    boolean serverHasMod();

    /** The active client platform; throws if it was never set. */
    static ClientPlatform get() {
        // Read the volatile field once, so the null check and the returned value see the same
        // instance.
        ClientPlatform instance = Holder.instance;
        if (instance == null) {
            throw new IllegalStateException("Shulker View client platform not initialized");
        }
        return instance;
    }

    /** Installs the client platform implementation. */
    static void set(ClientPlatform platform) {
        // Nothing rejects null here; setting null makes later get() calls throw again.
        Holder.instance = platform;
    }

    /** Holds the installed platform; volatile so every thread sees the value once set. */
    final class Holder {
        private static volatile ClientPlatform instance;

        private Holder() {}
    }
}
