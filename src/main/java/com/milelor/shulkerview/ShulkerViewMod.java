/*
 * The mod entry point points ShulkerViewMenu at the registered menu type, registers the menu-type
 * registry on the mod bus, and adds listeners for screen and payload registration. On the client
 * it also registers the config screen. registerPayloads declares the open_shulker payload as
 * client-to-server, handled by ShulkerBoxHandler.handleOpenShulker.
 */
package com.milelor.shulkerview;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@Mod(ShulkerViewConstants.MODID)
public class ShulkerViewMod {

    public ShulkerViewMod(IEventBus modEventBus, ModContainer container) {
        ShulkerViewConstants.LOGGER.info("Shulker View initializing (NeoForge)...");

        // Assigned before any menu can be built, because the ShulkerViewMenu constructor calls
        // get() on this supplier.
        ShulkerViewMenu.MENU_TYPE_SUPPLIER = ModMenuTypes.SHULKER_VIEW;
        ModMenuTypes.MENU_TYPES.register(modEventBus);

        modEventBus.addListener(ClientSetup::registerScreens);
        modEventBus.addListener(ShulkerViewMod::registerPayloads);

        // Screen registration is client-only, so it is skipped on a dedicated server.
        if (FMLEnvironment.getDist().isClient()) {
            ClientSetup.registerConfigScreen(container);
        }
    }

    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Payloads are registered under a versioned registrar; playToServer means only the client
        // sends this payload.
        final PayloadRegistrar registrar = event.registrar("shulkerview").versioned("1.0");
        registrar.playToServer(
                ShulkerViewPayload.TYPE,
                ShulkerViewPayload.STREAM_CODEC,
                ShulkerBoxHandler::handleOpenShulker
        );
    }
}
