// Stand-in for Minecraft's MinecraftServer: runs work on the server thread, which in the stand-in game is the caller's.
package net.minecraft.server;

public class MinecraftServer {

    public void execute(Runnable task) {
        task.run();
    }
}
