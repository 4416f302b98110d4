/*
 * Lists the panel placements, AUTO plus four concrete sides, with helpers for labels, orientation
 * and stepping to the next value.
 */
package com.milelor.shulkerview.client.config;

import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;

public enum PanelPosition {
    AUTO,
    RIGHT,
    LEFT,
    BOTTOM,
    TOP;

    /** The concrete sides, without {@code AUTO}. */
    public static final List<PanelPosition> SIDES = List.of(RIGHT, LEFT, BOTTOM, TOP);

    public Component label() {
        return Component.translatable("shulkerview.position." + name().toLowerCase(Locale.ROOT));
    }

    public boolean isHorizontal() {
        return this == RIGHT || this == LEFT;
    }

    /**
     * Wraps around the whole enum, AUTO included: TOP has ordinal 4, so (4 + 1) % 5 = 0 gives
     * AUTO.
     */
    public PanelPosition next() {
        PanelPosition[] values = values();
        return values[(ordinal() + 1) % values.length];
    }
}
