/*
 * Lets Mod Menu open this mod's settings; the constructor reference builds a fresh
 * ShulkerViewConfigScreen for each request, given the parent screen.
 */
package com.milelor.shulkerview.fabric;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;
import com.milelor.shulkerview.client.config.ShulkerViewConfigScreen;

/** Mod Menu entry point: opens the config screen. */
public final class ShulkerViewModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return ShulkerViewConfigScreen::new;
    }
}
