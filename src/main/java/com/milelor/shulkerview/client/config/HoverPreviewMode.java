/*
 * Lists the three hover-preview choices and turns each into a translatable label built from its
 * lower-cased name.
 */
package com.milelor.shulkerview.client.config;

import java.util.Locale;

import net.minecraft.network.chat.Component;

public enum HoverPreviewMode {
    OFF,
    SHIFT,
    ALWAYS;

    public Component label() {
        return Component.translatable("shulkerview.preview." + name().toLowerCase(Locale.ROOT));
    }
}
