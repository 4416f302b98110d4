package com.milelor.shulkerview.client;

import com.milelor.shulkerview.client.config.PanelPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the panel goes: beside the container GUI when that fits, else with the host shifted
 * aside to make room, if allowed.
 *
 * <p>Pure, so it is computed once by the layout instead of being re-asked by everything that
 * needs to agree with the numbers.</p>
 */
public final class PanelPlacement {

    /** The panel's size in GUI pixels. */
    public static final int WIDTH = 176;
    public static final int HEIGHT = 79;

    /** Space between the panel and what it sits beside. */
    public static final int GAP = 2;

    private PanelPlacement() {
    }

    /** An axis-aligned rectangle, in GUI pixels. */
    public record Rect(int left, int top, int width, int height) {

        public int right() {
            return left + width;
        }

        public int bottom() {
            return top + height;
        }

        /** Whether the pixel at {@code (x, y)} falls inside. */
        public boolean contains(double x, double y) {
            // Half-open: the right and bottom edges are excluded, so adjacent rectangles never
            // share a pixel.
            return x >= left && x < right() && y >= top && y < bottom();
        }

        /** The rectangle pushed out by the given amount on each side independently. */
        public Rect grow(int left, int top, int right, int bottom) {
            // Rect(100, 50, 176, 166).grow(149, 0, 0, 0) gives Rect(-49, 50, 501, 166).
            return new Rect(this.left - left, this.top - top,
                            this.width + left + right, this.height + top + bottom);
        }

        /** Whether this rectangle lies entirely within a {@code screenWidth x screenHeight} window. */
        boolean fitsOn(int screenWidth, int screenHeight) {
            // An edge exactly at the window size still fits, because right and bottom are
            // exclusive.
            return left >= 0 && top >= 0 && right() <= screenWidth && bottom() <= screenHeight;
        }
    }

    /** What the layout does: which side the panel takes and how much its host screen is shifted aside. */
    public record Choice(PanelPosition side, int shiftX, int shiftY) {

        /** Whether the host was moved at all. */
        public boolean movesHost() {
            return shiftX != 0 || shiftY != 0;
        }
    }

    /**
     * Choose where the panel goes so that it and {@code gui} all fit the window. {@code occupied}
     * is the part of the window the screen's own widgets already hold, which the panel may not
     * cover.
     *
     * <p>Sides are tried in order, the preferred one first. When none fits and
     * {@code mayMoveHost} is set, the host is shifted so it and the panel are centred together;
     * otherwise the first side is used as it is.</p>
     */
    public static Choice choose(PanelPosition preferred, boolean mayMoveHost, int screenWidth, int screenHeight,
                                Rect gui, Rect occupied) {
        // A copy, so reordering never touches PanelPosition.SIDES.
        List<PanelPosition> order = new ArrayList<>(PanelPosition.SIDES);
        if (preferred != PanelPosition.AUTO) {
            // Moved to the front without a duplicate; the remaining sides keep their SIDES order,
            // and AUTO keeps SIDES unchanged.
            order.remove(preferred);
            order.add(0, preferred);
        }

        for (PanelPosition side : order) {
            if (beside(side, gui, occupied).fitsOn(screenWidth, screenHeight)) {
                return new Choice(side, 0, 0);
            }
        }

        if (mayMoveHost) {
            // Centred as a whole, rather than the host pressed against the edge and the panel
            // squeezed into what remains.
            for (PanelPosition side : order) {
                Choice moved = centeredWithHost(side, screenWidth, screenHeight, gui, occupied);
                if (moved != null) return moved;
            }
        }
        // This may lie partly outside the window; attach later clamps it.
        return new Choice(order.get(0), 0, 0);
    }

    /** Where {@code side} puts the panel, clamped into the window. */
    public static Rect attach(PanelPosition side, int screenWidth, int screenHeight, Rect gui, Rect occupied) {
        Rect rect = beside(side, gui, occupied);
        int x = Math.max(0, Math.min(rect.left(), screenWidth - WIDTH));
        int y = Math.max(0, Math.min(rect.top(), screenHeight - HEIGHT));
        return new Rect(x, y, WIDTH, HEIGHT);
    }

    private static Rect beside(PanelPosition side, Rect gui, Rect occupied) {
        // Centres the panel over the gui: width 176 gives gui.left, width 195 gives gui.left + 9.
        int x = gui.left + (gui.width - WIDTH) / 2;
        return switch (side) {
            // Offsets start from occupied, so the panel clears the recipe book or the creative tab
            // rows.
            case LEFT -> new Rect(occupied.left - GAP - WIDTH, gui.top, WIDTH, HEIGHT);
            case BOTTOM -> new Rect(x, occupied.bottom() + GAP, WIDTH, HEIGHT);
            case TOP -> new Rect(x, occupied.top - GAP - HEIGHT, WIDTH, HEIGHT);
            // Anything else, AUTO included, goes to the right.
            default -> new Rect(occupied.right() + GAP, gui.top, WIDTH, HEIGHT);
        };
    }

    private static Choice centeredWithHost(PanelPosition side, int screenWidth, int screenHeight,
                                           Rect gui, Rect occupied) {
        if (side.isHorizontal()) {
            // Occupied width 176 on a 400-wide window gives total 354 and left 23; RIGHT reserves
            // 23 and LEFT reserves 23 + 176 + 2 = 201.
            int total = occupied.width() + GAP + WIDTH;
            if (total > screenWidth) return null;
            int left = (screenWidth - total) / 2;
            int reserved = side == PanelPosition.LEFT ? left + WIDTH + GAP : left;
            // fitsAfter subtracts the shift, so a positive shiftX moves the host left and a
            // positive shiftY moves it up.
            Choice choice = new Choice(side, occupied.left() - reserved, 0);
            // Centring settles one axis only; the panel keeps gui.top, so the whole frame is
            // checked again.
            return fitsAfter(choice, screenWidth, screenHeight, gui, occupied) ? choice : null;
        }
        // The vertical sides work the same way with heights, moving the host only up or down.
        int total = occupied.height() + GAP + HEIGHT;
        if (total > screenHeight) return null;
        int top = (screenHeight - total) / 2;
        int reserved = side == PanelPosition.TOP ? top + HEIGHT + GAP : top;
        Choice choice = new Choice(side, 0, occupied.top() - reserved);
        return fitsAfter(choice, screenWidth, screenHeight, gui, occupied) ? choice : null;
    }

    /** Whether the panel fits on the chosen side once the host and {@code occupied} are moved by {@code choice}. */
    private static boolean fitsAfter(Choice choice, int screenWidth, int screenHeight, Rect gui, Rect occupied) {
        Rect movedGui = new Rect(gui.left - choice.shiftX(), gui.top - choice.shiftY(),
                                 gui.width, gui.height);
        Rect movedOccupied = new Rect(occupied.left - choice.shiftX(), occupied.top - choice.shiftY(),
                                      occupied.width, occupied.height);
        return beside(choice.side(), movedGui, movedOccupied).fitsOn(screenWidth, screenHeight);
    }

}
