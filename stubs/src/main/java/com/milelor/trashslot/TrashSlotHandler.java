// Stand-in for the Trash Slot mod's handler: keeps what a player trashed, newest last.
package com.milelor.trashslot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class TrashSlotHandler {
    private static final List<ItemStack> TRASHED = new ArrayList<>();

    private TrashSlotHandler() {}

    public static void onTrashSlotChanged(Player player, ItemStack newStack, ItemStack oldStack) {
        if (!newStack.isEmpty()) {
            TRASHED.add(newStack.copy());
        }
    }

    public static List<ItemStack> trashed() {
        return List.copyOf(TRASHED);
    }
}
