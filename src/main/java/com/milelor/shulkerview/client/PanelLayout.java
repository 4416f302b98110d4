package com.milelor.shulkerview.client;

import com.milelor.shulkerview.client.config.PanelPosition;
import com.milelor.shulkerview.client.config.ShulkerViewConfig;
import com.milelor.shulkerview.mixin.client.RecipeBookScreenAccessor;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AbstractRecipeBookScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;

import org.jspecify.annotations.Nullable;

/**
 * Where, this frame, the panel sits — which side it is on and how much its host screen has been
 * shifted aside to make it fit.
 *
 * <p>The placement is computed here in one place and asked everywhere else. Its inputs are the
 * configuration, the window size and whether the host's recipe book is open; the last is read
 * every frame, and a change in any of them reruns the placement.</p>
 */
public final class PanelLayout {

    /** How tall the creative inventory draws its tab row above and below the container. */
    private static final int CREATIVE_TAB_HEIGHT = 28;

    /** How far to the left of the container's left edge the open recipe book extends. */
    private static final int RECIPE_BOOK_WIDTH = 149;

    /**
     * The screen the panel is laid out for, and the side it landed on. The side is not readable
     * from {@link #shiftX}, because that is zero when the host is not moved.
     */
    private static @Nullable Screen screen;
    /**
     * Null means nothing was computed for this screen yet, so the next update never matches it.
     */
    private static @Nullable Inputs inputs;
    private static @Nullable PanelPosition side;
    private static int shiftX, shiftY;

    /** What the current placement was computed from, compared whole. */
    private record Inputs(boolean panel, PanelPosition preferred, boolean makeRoom, int width, int height,
                          boolean recipeBook) {}

    private PanelLayout() {
    }

    /** How far {@code laidOut} is shifted left to leave the panel room, or {@code 0}. */
    public static int shiftX(Screen laidOut) {
        // Compared by identity; any other screen gets 0, so a shift never carries over to a screen
        // it was not computed for.
        return laidOut == screen ? shiftX : 0;
    }

    /** How far {@code laidOut} is shifted up to leave the panel room, or {@code 0}. */
    public static int shiftY(Screen laidOut) {
        return laidOut == screen ? shiftY : 0;
    }

    /** Whether the panel sits on the right of {@code effectsScreen}, where its effects are drawn. */
    public static boolean coversEffects(Screen effectsScreen) {
        return effectsScreen == screen && side == PanelPosition.RIGHT;
    }

    /** Forget {@code removed}, if it was the one laid out, so nothing outlives it. */
    static void forget(Screen removed) {
        if (removed == screen) reset(null);
    }

    /** Set all layout state at once, so it can only ever be cleared together. */
    private static void reset(@Nullable Screen newScreen) {
        screen = newScreen;
        inputs = null;
        side = null;
        shiftX = 0;
        shiftY = 0;
    }

    /** {@code hasPanel} is whether the host shows a live panel this frame — the host owns that. */
    static void update(AbstractContainerScreen<?> current, boolean hasPanel) {
        // Another screen drops all state first, so a new screen starts unshifted and its first
        // update always places the panel.
        if (current != screen) reset(current);

        Inputs now = new Inputs(hasPanel, ShulkerViewConfig.position(), ShulkerViewConfig.makeRoom(),
                                current.width, current.height, recipeBookOpen(current));

        // Recomputed and re-laid only when an input changed.
        if (now.equals(inputs)) return;
        inputs = now;

        // Undo any previous shift before placing again.
        if (shiftX != 0 || shiftY != 0) {
            // Both shifts are zeroed before the re-layout, so the host lays out at its unshifted
            // position and gui() below reads unshifted coordinates for choose.
            shiftX = 0;
            shiftY = 0;
            layOutAgain(current);
        }
        // With no panel the host stays unshifted and rect() returns null.
        if (!hasPanel) {
            side = null;
            return;
        }

        PanelPlacement.Choice choice = PanelPlacement.choose(now.preferred(), now.makeRoom(),
                                                             current.width, current.height, gui(current),
                                                             occupied(current));
        side = choice.side();
        // Re-laid only when shifted, because the host was already laid out unshifted above.
        if (choice.movesHost()) {
            shiftX = choice.shiftX();
            shiftY = choice.shiftY();
            layOutAgain(current);
        }
    }

    /** The panel's frame this frame, or {@code null} when {@link #update} found it none. */
    static PanelPlacement.@Nullable Rect rect(AbstractContainerScreen<?> current) {
        // Read into a local so the null check and the attach call see the same side.
        PanelPosition placed = side;
        if (current != screen || placed == null) return null;
        // attach clamps the frame, so it never starts left of or above the window.
        return PanelPlacement.attach(placed, current.width, current.height, gui(current), occupied(current));
    }

    /** Re-run the host's layout, so slots, buttons and their labels follow the shift. */
    private static void layOutAgain(Screen current) {
        // Resizing to the current size re-runs the host's layout without changing the window.
        current.resize(current.width, current.height);
    }

    private static PanelPlacement.Rect gui(AbstractContainerScreen<?> current) {
        HostScreen host = (HostScreen) current;
        return new PanelPlacement.Rect(host.shulkerview$left(), host.shulkerview$top(),
                                       host.shulkerview$imageWidth(), host.shulkerview$imageHeight());
    }

    /**
     * What of the window the screen and its own widgets already hold: the creative inventory's
     * tab rows above and below it, or the open recipe book to its left.
     */
    private static PanelPlacement.Rect occupied(AbstractContainerScreen<?> current) {
        PanelPlacement.Rect gui = gui(current);
        if (current instanceof CreativeModeInventoryScreen) {
            // Tab rows add 28 pixels above and below: a gui at top 50, height 136 gives top 22,
            // height 192.
            return gui.grow(0, CREATIVE_TAB_HEIGHT, 0, CREATIVE_TAB_HEIGHT);
        }
        // The recipe book grows the occupied area to the left only: left 100, width 176 becomes
        // left -49, width 325.
        return recipeBookOpen(current) ? gui.grow(RECIPE_BOOK_WIDTH, 0, 0, 0) : gui;
    }

    private static boolean recipeBookOpen(AbstractContainerScreen<?> current) {
        // Only recipe book screens have a book; every other host counts it as closed.
        if (!(current instanceof AbstractRecipeBookScreen<?>)) return false;
        return ((RecipeBookScreenAccessor) current).shulkerview$recipeBook().isVisible();
    }
}
