// Stand-in for Minecraft's Player: inventory, open menu, game mode and dropping items.
package net.minecraft.world.entity.player;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    private GameType gameMode = GameType.SURVIVAL;

    protected Player(Level level, String name) {
        super(level, name);
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
        this.containerMenu = inventoryMenu;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public GameType gameMode() {
        return gameMode;
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    public boolean hasInfiniteMaterials() {
        return gameMode == GameType.CREATIVE;
    }

    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelectedItem() : inventory.getItem(Inventory.SLOT_OFFHAND);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelectedItem();
            case OFFHAND -> inventory.getItem(Inventory.SLOT_OFFHAND);
            default -> inventory.getItem(Inventory.INVENTORY_SIZE + slot.getIndex());
        };
    }

    public EquipmentSlot getEquipmentSlotForItem(ItemStack stack) {
        // Only gliders map to the chest here, whereas the game also sends armour to its own slot.
        return stack.has(DataComponents.GLIDER) ? EquipmentSlot.CHEST : EquipmentSlot.MAINHAND;
    }

    /**
     * Empty here, whereas the game plays the item's equip sound.
     */
    public void onEquipItem(EquipmentSlot slot, ItemStack oldStack, ItemStack newStack) {
    }

    /** Throws the stack into the level. */
    public void drop(ItemStack stack, boolean thrown) {
        if (!stack.isEmpty()) {
            level().addDroppedItem(stack);
        }
    }

    /** Goes back to the inventory menu, handing the old menu its removal. */
    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }
}
