// Stand-in for Minecraft's menu ContainerListener: told when a menu slot changes.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ContainerListener {
    void slotChanged(AbstractContainerMenu menu, int slot, ItemStack stack);
}
