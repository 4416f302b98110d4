// Stand-in for Minecraft's Level: one side's world; it keeps the items dropped into it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Level {
    private final boolean clientSide;
    private final List<ItemStack> droppedItems = new ArrayList<>();

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public void addDroppedItem(ItemStack stack) {
        droppedItems.add(stack);
    }

    /** The item entities dropped so far, oldest first. */
    public List<ItemStack> droppedItems() {
        return droppedItems;
    }
}
