// Stand-in for Minecraft's CraftingContainer: the crafting grid of a menu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;

/**
 * A class here, while Minecraft's CraftingContainer is an interface.
 */
public class CraftingContainer extends SimpleContainer {
    private final int width;
    private final int height;

    public CraftingContainer(int width, int height) {
        super(width * height);
        this.width = width;
        this.height = height;
    }

    public CraftingInput asCraftInput() {
        List<ItemStack> items = new ArrayList<>();
        for (int i = 0; i < getContainerSize(); i++) {
            items.add(getItem(i).copy());
        }
        return new CraftingInput(width, height, items);
    }
}
