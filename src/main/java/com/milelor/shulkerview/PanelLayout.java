package com.milelor.shulkerview;

import net.minecraft.network.chat.Component;

/** Which side of the inventory the GUI panels appear on. */
public enum PanelLayout {
    RIGHT("Right"),
    LEFT("Left"),
    BOTTOM("Bottom"),
    TOP("Top"),
    AUTO("Auto");

    private final String label;

    PanelLayout(String label) {
        this.label = label;
    }

    /** Display name for this layout. */
    public Component displayName() {
        return Component.literal(label);
    }

    /** Cycle to the next layout value (wraps around). */
    public PanelLayout next() {
        PanelLayout[] values = values();
        // Wraps by ordinal, so AUTO cycles back to RIGHT; reordering the constants changes the
        // cycle order.
        return values[(ordinal() + 1) % values.length];
    }

    /** Parse a value from its enum name (config files); falls back to AUTO. */
    public static PanelLayout fromString(String name) {
        if (name != null) {
            for (PanelLayout layout : values()) {
                // Matches name(), not label, ignoring case, so "left" and "LEFT" both load.
                if (layout.name().equalsIgnoreCase(name)) return layout;
            }
        }
        // Null or unknown names give AUTO rather than an exception.
        return AUTO;
    }
}
