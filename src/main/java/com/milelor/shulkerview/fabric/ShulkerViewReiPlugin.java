/*
 * Keeps REI's overlay off the shulker panel on any container screen.
 */
package com.milelor.shulkerview.fabric;

import com.milelor.shulkerview.client.ClientPanel;
import com.milelor.shulkerview.client.PanelPlacement;

import java.util.List;

import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.screen.ExclusionZones;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

/** Registers the shulker panel's bounds as an REI exclusion zone. */
public final class ShulkerViewReiPlugin implements REIClientPlugin {

    @Override
    public void registerExclusionZones(ExclusionZones zones) {
        // The zone is computed per screen; a null rect means no panel is shown, so the empty list
        // excludes nothing, and otherwise left, top, width and height map straight to REI's
        // Rectangle.
        zones.register(AbstractContainerScreen.class, screen -> {
            PanelPlacement.Rect rect = ClientPanel.bounds(screen);
            return rect != null
                    ? List.of(new Rectangle(rect.left(), rect.top(), rect.width(), rect.height()))
                    : List.of();
        });
    }
}
