package com.milelor.shulkerview;

/**
 * Static client state kept across screen instances. For the slot and cursor fields, -1 means
 * unset.
 */
public class ShulkerViewState {

    public static int openedFromSlot = -1;
    public static int openedFromInvSlot = -1;
    public static boolean wasElytraPanelOpen = false;
    public static boolean expectingNewScreen = false;

    /**
     * A saved position is restored by ShulkerViewScreen.init only when both coordinates are >= 0.
     */
    public static double savedCursorX = -1;
    public static double savedCursorY = -1;
    public static boolean pendingWarpCorrection = false;
    /** Frames remaining in the post-warp phase; see {@link #isRestoring}. */
    public static int postWarpFrames = 0;

    public static int clickSequence = 0;

    public static long lastClickTime = 0;

    public static long lastClosedAt = 0;
    public static final long REOPEN_COOLDOWN_MS = 250;

    /**
     * True when the menu was opened from the hand, not from a grid slot.
     * In that case the cursor is moved to the middle slot of the shulker grid.
     */
    public static boolean openedFromHand = false;

    /**
     * True while frames of the post-warp phase remain.
     */
    public static boolean isRestoring() {
        return postWarpFrames > 0;
    }
}
