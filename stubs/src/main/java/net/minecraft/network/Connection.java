// Stand-in for Minecraft's Connection: one end of the link between the stand-in client and server.
package net.minecraft.network;

public final class Connection {
    private final boolean serverEnd;

    public Connection(boolean serverEnd) {
        this.serverEnd = serverEnd;
    }

    /** Whether this is the server's end, whose remote is the client. */
    public boolean isServerEnd() {
        return serverEnd;
    }
}
