package com.milelor.shulkerview.panel;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * A storage slot of the panel that stands for a slot of the host menu: every read and edit goes
 * through the host's own slot, so its rules apply and the host menu syncs the change.
 */
final class HostSlot extends Slot {
    private final Slot target;

    HostSlot(Slot target) {
        super(target.container, target.getContainerSlot(), target.x, target.y);
        this.target = target;
    }

    @Override
    public ItemStack getItem() {
        return target.getItem();
    }

    @Override
    public void set(ItemStack stack) {
        target.set(stack);
    }

    @Override
    public void setByPlayer(ItemStack newStack, ItemStack oldStack) {
        target.setByPlayer(newStack, oldStack);
    }

    @Override
    public void setChanged() {
        target.setChanged();
    }

    @Override
    public ItemStack remove(int amount) {
        return target.remove(amount);
    }

    @Override
    public void onTake(Player player, ItemStack stack) {
        target.onTake(player, stack);
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return target.mayPlace(stack);
    }

    @Override
    public boolean mayPickup(Player player) {
        return target.mayPickup(player);
    }

    @Override
    public int getMaxStackSize() {
        return target.getMaxStackSize();
    }

    @Override
    public int getMaxStackSize(ItemStack stack) {
        return target.getMaxStackSize(stack);
    }

    @Override
    public boolean isActive() {
        return target.isActive();
    }

    @Override
    public boolean allowModification(Player player) {
        return target.allowModification(player);
    }
}
