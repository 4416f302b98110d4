package com.milelor.shulkerview.server;

import org.jspecify.annotations.Nullable;

/** Accessor mixed onto {@code ServerPlayer} to hold the open panel session. */
public interface PanelSessionHolder {

    /**
     * Null when the player has no open panel.
     */
    @Nullable PanelSession shulkerview$panelSession();

    /**
     * Null clears the session.
     */
    void shulkerview$setPanelSession(@Nullable PanelSession session);
}
