// Stand-in for Minecraft's Registries: the keys of the built-in registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.MenuType;

public final class Registries {
    public static final ResourceKey<Registry<MenuType<?>>> MENU = ResourceKey.create(Identifier.withDefaultNamespace("menu"));

    private Registries() {}
}
