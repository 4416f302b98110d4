package com.milelor.shulkerview;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * Mod Menu integration — shows a config button in the mod list.
 */
public class ShulkerViewModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return ShulkerViewConfigScreen::new;
    }
}
