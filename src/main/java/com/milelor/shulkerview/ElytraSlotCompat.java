/*
 * Reaches a player extension without a hard link. getElytraContainer returns the container from
 * players implementing IElytraSlotPlayer, or null when a player doesn't implement it or its class
 * is missing. createElytraSlot wraps slot 0 of such a container for a menu. The texture ids are
 * fixed under the elytraslot namespace.
 */
package com.milelor.shulkerview;

import com.milelor.elytraslot.IElytraSlotPlayer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Soft-dependency bridge to the Elytra Slot mod.
 */
public class ElytraSlotCompat {

    private static final Identifier ELYTRA_SLOT_ICON = Identifier.fromNamespaceAndPath("elytraslot",
            "container/slot/elytra");
    private static final Identifier PANEL_TEXTURE = Identifier.fromNamespaceAndPath("elytraslot",
            "textures/gui/inventory_panel.png");

    public static SimpleContainer getElytraContainer(Player player) {
        try {
            // The instanceof check loads the interface, so a missing class fails here and is
            // caught; callers must handle null.
            if (!(player instanceof IElytraSlotPlayer slotPlayer)) return null;
            return slotPlayer.elytraslot_getElytraContainer();
        } catch (NoClassDefFoundError e) {
            ShulkerViewConstants.LOGGER.debug("[ElytraSlotCompat] Elytra Slot mod not loaded");
            return null;
        }
    }

    public static Slot createElytraSlot(Player player, SimpleContainer container, int x, int y) {
        return new Slot(container, 0, x, y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Accepts only glider stacks, and only while the chest slot holds no glider, so a
                // glider cannot be placed in both.
                if (stack.isEmpty() || !stack.has(DataComponents.GLIDER)) return false;
                return !player.getItemBySlot(EquipmentSlot.CHEST).has(DataComponents.GLIDER);
            }

            @Override
            public Identifier getNoItemIcon() {
                // Empty-slot icon shown while the slot holds nothing.
                return ELYTRA_SLOT_ICON;
            }
        };
    }

    public static Identifier getPanelTexture() {
        return PANEL_TEXTURE;
    }
}
