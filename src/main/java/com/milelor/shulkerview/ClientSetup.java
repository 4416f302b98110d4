/*
 * Wires the client side: registerScreens loads the config and binds the shulker-view menu type to
 * ShulkerViewScreen. registerConfigScreen attaches a factory that builds ShulkerViewConfigScreen
 * over the parent screen.
 */
package com.milelor.shulkerview;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

public class ClientSetup {
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // The config is loaded before the screen is bound, so it is read before any
        // ShulkerViewScreen is created.
        ShulkerViewConfig.load();
        event.register(ModMenuTypes.SHULKER_VIEW.get(),
                (menu, inv, title) -> new ShulkerViewScreen(menu, inv, title));
        ShulkerViewConstants.LOGGER.info("Registered ShulkerViewScreen (NeoForge)");
    }

    public static void registerConfigScreen(ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class,
                (IConfigScreenFactory) (mc, parent) -> new ShulkerViewConfigScreen(parent));
    }
}
