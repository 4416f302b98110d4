// Stand-in for NeoForge's IPayloadContext: who sent a payload, and running work on the game thread.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    /** The stand-in game handles payloads on its only thread, so the work runs at once. */
    default void enqueueWork(Runnable work) {
        work.run();
    }
}
