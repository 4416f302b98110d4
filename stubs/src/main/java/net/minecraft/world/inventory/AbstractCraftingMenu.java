// Stand-in for Minecraft's AbstractCraftingMenu: a menu with a crafting grid and its result slot.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractCraftingMenu extends AbstractContainerMenu {
    protected final CraftingContainer craftSlots;
    protected final ResultContainer resultSlots = new ResultContainer();

    protected AbstractCraftingMenu(MenuType<?> menuType, int containerId, int width, int height) {
        super(menuType, containerId);
        this.craftSlots = new CraftingContainer(width, height);
    }

    protected Slot addResultSlot(Player player, int x, int y) {
        return addSlot(new Slot(resultSlots, 0, x, y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
    }

    protected void addCraftingGridSlots(int left, int top) {
        // Always lays out 2 by 2 here, unlike Minecraft, which uses the menu's own width and
        // height.
        for (int row = 0; row < 2; row++) {
            for (int column = 0; column < 2; column++) {
                addSlot(new Slot(craftSlots, column + row * 2, left + column * 18, top + row * 18));
            }
        }
    }

    public abstract RecipeBookType getRecipeBookType();

    protected abstract Player owner();
}
