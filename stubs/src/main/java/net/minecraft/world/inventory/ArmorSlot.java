// Stand-in for Minecraft's ArmorSlot: holds one item meant for its equipment slot.
package net.minecraft.world.inventory;

import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Never refuses pickup, unlike Minecraft, which holds armour with curse of binding outside
 * creative mode.
 */
public class ArmorSlot extends Slot {
    private final Player owner;
    private final EquipmentSlot equipmentSlot;
    private final Identifier emptyIcon;

    public ArmorSlot(Container container, Player owner, EquipmentSlot equipmentSlot, int slot, int x, int y, Identifier emptyIcon) {
        super(container, slot, x, y);
        this.owner = owner;
        this.equipmentSlot = equipmentSlot;
        this.emptyIcon = emptyIcon;
    }

    @Override
    public int getMaxStackSize() {
        return 1;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return owner.getEquipmentSlotForItem(stack) == equipmentSlot;
    }

    @Override
    public Identifier getNoItemIcon() {
        return emptyIcon;
    }
}
