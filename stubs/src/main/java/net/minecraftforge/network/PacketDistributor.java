// Stand-in for Forge's PacketDistributor: where a channel sends a payload.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
    public static final PacketDistributor PLAYER = new PacketDistributor(false);
    public static final PacketDistributor SERVER = new PacketDistributor(true);

    private final boolean toServer;

    private PacketDistributor(boolean toServer) {
        this.toServer = toServer;
    }

    public PacketTarget with(ServerPlayer player) {
        return new PacketTarget(toServer, player);
    }

    public PacketTarget noArg() {
        return new PacketTarget(toServer, null);
    }

    /**
     * Holds direction and player only; Forge's PacketTarget also sends packets.
     */
    public record PacketTarget(boolean toServer, ServerPlayer player) {
    }
}
