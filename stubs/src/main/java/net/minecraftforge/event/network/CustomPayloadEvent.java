// Stand-in for Forge's CustomPayloadEvent: its Context says who sent a payload and on which side it arrived.
package net.minecraftforge.event.network;

import net.minecraft.server.level.ServerPlayer;

public final class CustomPayloadEvent {

    private CustomPayloadEvent() {}

    public static final class Context {
        private final ServerPlayer sender;
        private final boolean clientSide;

        public Context(ServerPlayer sender, boolean clientSide) {
            this.sender = sender;
            this.clientSide = clientSide;
        }

        /** The sending player, on the server; null on the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        public boolean isClientSide() {
            return clientSide;
        }
    }
}
