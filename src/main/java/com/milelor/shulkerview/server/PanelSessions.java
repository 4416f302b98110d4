package com.milelor.shulkerview.server;

import com.milelor.shulkerview.net.ClosePanelPayload;
import com.milelor.shulkerview.net.OpenPanelPayload;
import com.milelor.shulkerview.net.PanelClickPayload;
import com.milelor.shulkerview.net.PanelStatePayload;
import com.milelor.shulkerview.platform.Platform;

import net.minecraft.server.level.ServerPlayer;

/** Drives the lifecycle of {@link PanelSession}s, one per player, holding at most one open panel. */
public final class PanelSessions {

    private PanelSessions() {}

    /** Honors a client's panel open request after re-verifying it against server state. */
    public static void open(final ServerPlayer player, final OpenPanelPayload payload) {
        PanelSession session = PanelSession.open(player, payload.containerId(), payload.slot());
        // Stored even when null, so a refused open also drops any earlier session.
        holder(player).shulkerview$setPanelSession(session);
        Platform.get().sendToPlayer(player,
                new PanelStatePayload(payload.containerId(), payload.slot(), session != null));
    }

    /** Ends the player's panel session on the client's request. */
    public static void close(final ServerPlayer player, final ClosePanelPayload payload) {
        holder(player).shulkerview$setPanelSession(null);
    }

    /** Applies a click; anything out of step or rejected tears the session down. */
    public static void click(final ServerPlayer player, final PanelClickPayload payload) {
        player.resetLastActionTime(); // a panel click is interaction, not AFK
        PanelSession session = holder(player).shulkerview$panelSession();
        // A container id mismatch means the click targets a menu other than the session's host.
        if (session == null || session.containerId() != payload.containerId()
                || !session.isValid() || !session.click(payload)) {
            end(player); // anything out of step is an invalid session; resync the client
            // Runs even when there was no session, so any client prediction is overwritten by
            // server state.
            player.containerMenu.sendAllDataToRemote(); // full state + carried
        }
    }

    /** Ends a session whose box or player has become unreachable. */
    public static void tick(final ServerPlayer player) {
        PanelSession session = holder(player).shulkerview$panelSession();
        // An invalid session is ended here even when the player sends no further packets.
        if (session != null && !session.isValid()) {
            end(player);
        }
    }

    private static void end(final ServerPlayer player) {
        holder(player).shulkerview$setPanelSession(null);
        // The session is cleared regardless; only the closing notice is skipped for a disconnected
        // player.
        if (!player.hasDisconnected()) {
            Platform.get().sendToPlayer(player, PanelStatePayload.closed(player.containerMenu.containerId));
        }
    }

    private static PanelSessionHolder holder(final ServerPlayer player) {
        return (PanelSessionHolder) player;
    }
}
