// Stand-in for Minecraft's Packet: a vanilla message, handled by the receiving side's listener.
package net.minecraft.network.protocol;

public interface Packet<T> {
    void handle(T listener);
}
