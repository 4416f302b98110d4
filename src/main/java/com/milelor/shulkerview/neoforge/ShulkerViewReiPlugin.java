package com.milelor.shulkerview.neoforge;

import com.milelor.shulkerview.client.ClientPanel;
import com.milelor.shulkerview.client.PanelPlacement;

import java.util.List;

import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.screen.ExclusionZones;
import me.shedaniel.rei.forge.REIPluginClient;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

/**
 * Declares the container-view panel's bounds as an REI exclusion zone on
 * container screens, so REI keeps its widgets clear of the panel.
 */
@REIPluginClient
public final class ShulkerViewReiPlugin implements REIClientPlugin {

    @Override
    public void registerExclusionZones(ExclusionZones exclusionZones) {
        exclusionZones.register(AbstractContainerScreen.class, screen -> {
            PanelPlacement.Rect rect = ClientPanel.bounds(screen);
            // Null means no panel is showing. An empty list then leaves REI's layout untouched.
            return rect == null
                    ? List.of()
                    : List.of(new Rectangle(rect.left(), rect.top(), rect.width(), rect.height()));
        });
    }
}
