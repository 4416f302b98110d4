// Stand-in for Minecraft's ShulkerBoxSlot: a slot of a placed shulker box, refusing what can't go in a container item.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class ShulkerBoxSlot extends Slot {

    public ShulkerBoxSlot(Container container, int slot, int x, int y) {
        super(container, slot, x, y);
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return stack.canFitInsideContainerItems();
    }
}
