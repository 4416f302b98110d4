package com.milelor.shulkerview;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Game;

/** Where the panel is, read off the frame the game draws. */
public final class Panels {
    private static final Pattern PANEL = Pattern.compile("blit minecraft:textures/gui/container/shulker_box\\.png at (-?\\d+),(-?\\d+) uv 0,0");

    private Panels() {}

    /** The panel's top-left corner in a frame drawn with the pointer at the screen's corner, or null with no panel. */
    public static int[] origin(Game game) {
        Matcher matcher = PANEL.matcher(game.frame(0, 0));
        return matcher.find() ? new int[] {Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2))} : null;
    }

    public static boolean isOpen(Game game) {
        return origin(game) != null;
    }

    /** Right-clicks the open menu's slot {@code menuSlot}, as a player opens a box's panel, and lets the server answer. */
    public static void rightClick(Game game, int menuSlot) {
        int[] at = game.slotPos(menuSlot);
        game.click(at[0], at[1], 1);
        game.tick();
    }

    /** The centre of panel slot {@code slot} (row by row, 9 a row). */
    public static int[] slot(Game game, int slot) {
        int[] origin = origin(game);
        return new int[] {origin[0] + 8 + slot % 9 * 18 + 8, origin[1] + 18 + slot / 9 * 18 + 8};
    }
}
