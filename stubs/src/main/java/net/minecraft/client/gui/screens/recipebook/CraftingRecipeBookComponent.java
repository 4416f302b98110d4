// Stand-in for Minecraft's CraftingRecipeBookComponent.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.world.inventory.AbstractCraftingMenu;

/**
 * Lacks Minecraft's crafting recipe tabs.
 */
public class CraftingRecipeBookComponent extends RecipeBookComponent<AbstractCraftingMenu> {

    public CraftingRecipeBookComponent(AbstractCraftingMenu menu) {
        super(menu);
    }
}
