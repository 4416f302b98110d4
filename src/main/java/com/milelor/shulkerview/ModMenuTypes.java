/*
 * Registers one menu type under the "shulkerview" namespace through a deferred register. The
 * client side builds each instance from the menu-open packet's extra data via
 * ShulkerViewMenu.fromNetwork.
 */
package com.milelor.shulkerview;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenuTypes {
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(Registries.MENU, "shulkerview");

    /**
     * The supplier resolves only after the deferred register has run its registration.
     */
    public static final Supplier<MenuType<ShulkerViewMenu>> SHULKER_VIEW =
            MENU_TYPES.register("shulker_view", () ->
                    IMenuTypeExtension.create(ShulkerViewMenu::fromNetwork));
}
