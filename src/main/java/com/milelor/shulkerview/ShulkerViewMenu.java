/*
 * A crafting menu that shows a shulker box's 27 items beside the player's 2x2 crafting grid,
 * armor, inventory and offhand, plus an elytra slot and, when available, a trash slot. The server
 * builds it from a SimpleContainer and the real shulker ItemStack. A container listener writes
 * every change back into that stack's CONTAINER component, and removed() saves once more and hands
 * back the grid and fallback elytra items. The client builds it through fromNetwork from 27 stacks
 * written by toNetwork, with an empty stack, so it never saves. quickMoveStack relies on the fixed
 * slot order built in the constructor.
 */
package com.milelor.shulkerview;

import com.milelor.shulkerview.platform.Services;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.inventory.ArmorSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.RecipeBookType;
import net.minecraft.world.inventory.ShulkerBoxSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.ShulkerBoxBlock;

public class ShulkerViewMenu extends AbstractCraftingMenu {

    // ── Slot layout constants ─────────────────────────────────────────────────
    // Result slot 0, crafting input 1-4, armor 5-8.
    // Player inventory occupies 9-44, offhand 45.
    // Shulker slots 46-72.
    // Elytra slot at 73 (Elytra Slot mod container, or an off-screen vanilla fallback).
    // Trash slot at 74 when the Trash Slot mod provides a container.
    public static final int SHULKER_SLOT_START      = 46; // first shulker slot index
    /**
     * Exclusive bound: 46 + 27 = 73. It is used both for the range check and as moveItemStackTo's
     * end index.
     */
    public static final int SHULKER_SLOT_END        = 73; // one-past-last shulker slot index (46-72)
    public static final int SHULKER_SLOTS           = 27;
    /**
     * X of the first shulker column; the ninth column sits at 185 + 8 * 18 = 329.
     */
    public static final int SHULKER_X_OFFSET        = 185;
    public static final int ELYTRA_SLOT_INDEX       = 73; // elytra slot
    /**
     * Index 74 is only valid when hasTrashSlot is true, because the elytra slot is always added
     * first at 73.
     */
    public static final int TRASH_SLOT_INDEX        = 74; // used when real Trash Slot exists

    // Position of the Trash Slot mod's slot in this menu.
    public static final int TRASH_SLOT_X = 131;
    public static final int TRASH_SLOT_Y = 61;

    /** Set by ShulkerViewMod constructor. */
    public static Supplier<MenuType<ShulkerViewMenu>> MENU_TYPE_SUPPLIER;

    // ── Armor slot ordering ───────────────────────────────────────────────────
    private static final EquipmentSlot[] ARMOR_SLOT_ORDER =
            {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    /**
     * Empty-slot icons per armor slot, looked up by the constructor's armor loop.
     */
    private static final Map<EquipmentSlot, Identifier> ARMOR_ICONS = Map.of(
            EquipmentSlot.FEET,  Identifier.withDefaultNamespace("container/slot/boots"),
            EquipmentSlot.LEGS,  Identifier.withDefaultNamespace("container/slot/leggings"),
            EquipmentSlot.CHEST, Identifier.withDefaultNamespace("container/slot/chestplate"),
            EquipmentSlot.HEAD,  Identifier.withDefaultNamespace("container/slot/helmet")
    );

    private static final Identifier ELYTRA_SLOT_ICON = Identifier.fromNamespaceAndPath(
            ShulkerViewConstants.MODID, "container/slot/elytra");

    // ── Fields ────────────────────────────────────────────────────────────────
    private final SimpleContainer shulkerInventory;
    private final ItemStack       shulkerStack;
    private final Player          owner;
    /** Item index of the source shulker in the player's inventory, or -1 when built from the network. */
    private final int             shulkerSourceSlot;

    private boolean hasElytraSlot = false;
    private boolean hasTrashSlot  = false;
    /**
     * One-slot holder used only by the off-screen fallback elytra slot. It is always created so
     * removed() can clear it in either branch.
     */
    private final SimpleContainer elytraContainer;

    // ── Constructor ───────────────────────────────────────────────────────────
    public ShulkerViewMenu(int containerId, Inventory playerInv,
                           SimpleContainer shulkerInv, ItemStack shulkerStack,
                           int shulkerSourceSlot) {
        // MENU_TYPE_SUPPLIER must already be set, or get() throws a NullPointerException. The 2, 2
        // arguments size the crafting grid.
        super(MENU_TYPE_SUPPLIER.get(), containerId, 2, 2);
        this.shulkerInventory  = shulkerInv;
        this.shulkerStack      = shulkerStack;
        this.owner             = playerInv.player;
        this.shulkerSourceSlot = shulkerSourceSlot;
        this.elytraContainer   = new SimpleContainer(1);

        // Menus built by fromNetwork pass ItemStack.EMPTY, so only menus tied to a real stack
        // mirror changes into the item.
        if (!shulkerStack.isEmpty()) {
            // Keep the item component in step with the shulker contents.
            shulkerInventory.addListener(c -> saveShulkerContents());
        }

        // ── Result slot (0) ──────────────────────────────────────────────────
        addResultSlot(owner, 154, 28);

        // ── Crafting input grid (1-4) ────────────────────────────────────────
        addCraftingGridSlots(98, 18);

        // ── Armor slots (5-8) ────────────────────────────────────────────────
        for (int i = 0; i < 4; i++) {
            // i = 0..3 maps HEAD, CHEST, LEGS, FEET to inventory indices 39, 38, 37, 36 and to y =
            // 8, 26, 44, 62, giving menu slots 5-8.
            EquipmentSlot equipSlot = ARMOR_SLOT_ORDER[i];
            Identifier icon = ARMOR_ICONS.get(equipSlot);
            addSlot(new ArmorSlot(playerInv, owner, equipSlot,
                    39 - i, 8, 8 + i * 18, icon));
        }

        // ── Player inventory + hotbar (9-44) ─────────────────────────────────
        addStandardInventorySlots(playerInv, 8, 84);

        // ── Offhand (45 via data slot 40) ────────────────────────────────────
        addSlot(new Slot(playerInv, Inventory.SLOT_OFFHAND, 77, 62) {
            @Override
            public void setByPlayer(ItemStack newStack, ItemStack oldStack) {
                // Reports the offhand swap to the player as an equipment change before the slot
                // stores the new stack.
                owner.onEquipItem(EquipmentSlot.OFFHAND, oldStack, newStack);
                super.setByPlayer(newStack, oldStack);
            }
            @Override
            public Identifier getNoItemIcon() {
                return Identifier.withDefaultNamespace("container/slot/shield");
            }
        });

        // ── Shulker content slots (46-72) ────────────────────────────────────
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Row-major container index: row 1, col 2 gives 11, which is menu slot 46 + 11 =
                // 57, at x = 185 + 36 = 221 and y = 36.
                addSlot(new ShulkerBoxSlot(shulkerInventory, col + row * 9,
                        SHULKER_X_OFFSET + col * 18, 18 + row * 18) {
                    @Override
                    public boolean mayPlace(ItemStack stack) {
                        // Rejects nested shulker boxes up front; every other stack goes on to
                        // ShulkerBoxSlot's own check.
                        if (isShulkerBox(stack)) return false;
                        return super.mayPlace(stack);
                    }
                });
            }
        }

        // ── Elytra / Trash slots ─────────────────────────────────────────────
        SimpleContainer elytraModContainer = Services.PLATFORM.isModLoaded("elytraslot")
                ? ElytraSlotCompat.getElytraContainer(owner) : null;
        // The mod's container is used only when the mod is loaded and supplies a container for
        // this player.
        if (elytraModContainer != null) {
            // Real Elytra Slot mod container hosts the elytra slot.
            hasElytraSlot = true;
            addSlot(ElytraSlotCompat.createElytraSlot(owner, elytraModContainer, -25, 8));
            ShulkerViewConstants.LOGGER.info("[ShulkerViewMenu] Using Elytra Slot mod container");
        } else {
            // Vanilla fallback: off-screen slot at (-999, -999).
            // Won't receive any mouse events.
            hasElytraSlot = true;
            addSlot(new Slot(elytraContainer, 0, -999, -999) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    // Accepts only glider items, and only while the chest slot does not already
                    // hold a glider.
                    return !stack.isEmpty() && stack.has(DataComponents.GLIDER)
                            && !owner.getItemBySlot(EquipmentSlot.CHEST).has(DataComponents.GLIDER);
                }
                @Override
                public Identifier getNoItemIcon() { return ELYTRA_SLOT_ICON; }
            });
        }

        if (Services.PLATFORM.isModLoaded("trashslot")) {
            SimpleContainer trashContainer = TrashSlotCompat.getTrashContainer(owner);
            // A loaded mod that returns no container leaves hasTrashSlot false, so index 74 stays
            // unused.
            if (trashContainer != null) {
                hasTrashSlot = true;
                addSlot(TrashSlotCompat.createTrashSlot(owner, trashContainer, TRASH_SLOT_X, TRASH_SLOT_Y));
                ShulkerViewConstants.LOGGER.info("[ShulkerViewMenu] Using Trash Slot mod container");
            }
        }
        ShulkerViewConstants.LOGGER.debug("[ShulkerViewMenu] Created: {} total slots, elytra={}, trash={}",
                slots.size(), hasElytraSlot, hasTrashSlot);
    }

    // ── Client-side constructor (from network buffer) ─────────────────────────
    public static ShulkerViewMenu fromNetwork(int containerId, Inventory playerInv,
                                              RegistryFriendlyByteBuf buf) {
        // Reads exactly 27 stacks in slot order. The order and count must match toNetwork, or
        // every later read in the buffer shifts.
        SimpleContainer container = new SimpleContainer(SHULKER_SLOTS);
        for (int i = 0; i < SHULKER_SLOTS; i++) {
            container.setItem(i, ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
        }
        // An empty source stack and a source slot of -1 mark the client copy: no save listener is
        // added and nothing is written back.
        return new ShulkerViewMenu(containerId, playerInv, container, ItemStack.EMPTY, -1);
    }

    public static void toNetwork(RegistryFriendlyByteBuf buf, SimpleContainer container) {
        for (int i = 0; i < SHULKER_SLOTS; i++) {
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, container.getItem(i));
        }
    }

    // ── Crafting recipe update ────────────────────────────────────────────────
    @Override
    public void slotsChanged(Container container) {
        // The recipe is looked up only on the server; broadcastChanges then sends the new result
        // slot to the client.
        if (owner.level() instanceof ServerLevel serverLevel) {
            CraftingInput input = craftSlots.asCraftInput();
            serverLevel.recipeAccess()
                    .getRecipeFor(RecipeType.CRAFTING, input, serverLevel)
                    .ifPresentOrElse(
                            holder -> resultSlots.setItem(0, holder.value().assemble(input)),
                            () -> resultSlots.setItem(0, ItemStack.EMPTY));
            broadcastChanges();
        }
    }

    // ── quickMoveStack (shift-click) ──────────────────────────────────────────
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Returning EMPTY tells the caller nothing moved, which stops repeated shift-click moves.
        ItemStack result = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (slot == null || !slot.hasItem()) return result;

        ItemStack slotStack = slot.getItem();
        result = slotStack.copy();
        EquipmentSlot equipSlot = player.getEquipmentSlotForItem(result);

        // Result slot → inventory
        if (index == 0) {
            // Reverse order fills from slot 44 downward, so results land in the hotbar (36-44)
            // before the main inventory.
            if (!moveItemStackTo(slotStack, 9, 45, true)) return ItemStack.EMPTY;
            // Passes the original and remaining stacks so the result slot can account for the
            // crafted amount taken.
            slot.onQuickCraft(slotStack, result);

        // Crafting grid → inventory
        } else if (index >= 1 && index <= 4) {
            if (!moveItemStackTo(slotStack, 9, 45, false)) return ItemStack.EMPTY;

        // Armor → inventory
        } else if (index >= 5 && index <= 8) {
            if (!moveItemStackTo(slotStack, 9, 45, false)) return ItemStack.EMPTY;

        // Shulker slots → inventory
        } else if (index >= SHULKER_SLOT_START && index < SHULKER_SLOT_END) {
            if (!moveItemStackTo(slotStack, 9, 45, true)) return ItemStack.EMPTY;

        // Elytra slot → inventory
        } else if (hasElytraSlot && index == ELYTRA_SLOT_INDEX) {
            if (!moveItemStackTo(slotStack, 9, 45, true)) return ItemStack.EMPTY;
        } else if (hasTrashSlot && index == TRASH_SLOT_INDEX) {
            if (!moveItemStackTo(slotStack, 9, 45, true)) return ItemStack.EMPTY;

        // Player inventory → specific slot or inventory swap
        } else if (index >= 9 && index < 45) {
            // Order for inventory items: gliders go to the elytra slot first, then non-shulker
            // items go to the shulker slots. After that, armor goes to an empty armor slot, then
            // offhand items to an empty offhand, and finally items swap between the main inventory
            // and the hotbar.
            boolean isShulker = isShulkerBox(slotStack);
            // Elytra slot if glider
            if (!(hasElytraSlot && slotStack.has(DataComponents.GLIDER)
                    && moveItemStackTo(slotStack, ELYTRA_SLOT_INDEX, ELYTRA_SLOT_INDEX + 1, false)))
            // Shulker slots if not a shulker box
            if (isShulker || !moveItemStackTo(slotStack, SHULKER_SLOT_START, SHULKER_SLOT_END, false)) {
                // 8 - index maps FEET (0) to slot 8 and HEAD (3) to slot 5, matching the armor
                // loop's order; an occupied armor slot falls through to the swap.
                if (equipSlot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR
                        && !slots.get(8 - equipSlot.getIndex()).hasItem()) {
                    int armorIdx = 8 - equipSlot.getIndex();
                    if (!moveItemStackTo(slotStack, armorIdx, armorIdx + 1, false)) return ItemStack.EMPTY;
                } else if (equipSlot == EquipmentSlot.OFFHAND && !slots.get(45).hasItem()) {
                    if (!moveItemStackTo(slotStack, 45, 46, false)) return ItemStack.EMPTY;
                } else if (index < 36) {
                    if (!moveItemStackTo(slotStack, 36, 45, false)) return ItemStack.EMPTY;
                } else {
                    if (!moveItemStackTo(slotStack, 9, 36, false)) return ItemStack.EMPTY;
                }
            }
        } else if (index == 45) {
            if (!moveItemStackTo(slotStack, 9, 45, false)) return ItemStack.EMPTY;
        }

        // A fully moved stack empties the slot through setByPlayer, so slot hooks see the old
        // stack; a partial move only marks the slot changed.
        if (slotStack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY, result);
        } else {
            slot.setChanged();
        }
        // An unchanged count means nothing moved, so EMPTY is returned to end the shift-click
        // loop.
        if (slotStack.getCount() == result.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, slotStack);
        // For the result slot, anything left after onTake is dropped at the player.
        if (index == 0) player.drop(slotStack, false);
        return result;
    }

    public boolean hasElytraSlot() { return hasElytraSlot; }
    public boolean hasTrashSlot()  { return hasTrashSlot; }

    private static boolean isShulkerBox(ItemStack stack) {
        // Matched by block class, so every shulker box colour counts.
        return !stack.isEmpty()
                && stack.getItem() instanceof BlockItem bi
                && bi.getBlock() instanceof ShulkerBoxBlock;
    }

    // ── Misc ──────────────────────────────────────────────────────────────────
    @Override
    public boolean stillValid(Player player) {
        // The client copy is always valid; the server requires the exact same stack instance
        // (reference equality) to still be in the inventory, so a replaced or copied stack closes
        // the menu.
        if (player.level().isClientSide()) return true;
        // Without a source stack, a server-side menu is never valid.
        if (shulkerStack.isEmpty()) return false;
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            if (inv.getItem(i) == shulkerStack) return true;
        }
        return false;
    }

    private void saveShulkerContents() {
        if (shulkerStack.isEmpty()) return;
        // Collects the container's current stacks in slot order and replaces the stack's CONTAINER
        // component with them.
        NonNullList<ItemStack> items =
                NonNullList.withSize(SHULKER_SLOTS, ItemStack.EMPTY);
        for (int i = 0; i < SHULKER_SLOTS; i++) {
            items.set(i, shulkerInventory.getItem(i));
        }
        shulkerStack.set(DataComponents.CONTAINER,
                ItemContainerContents.fromItems(items));
    }

    @Override
    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
        // Keeps double-click gathering from pulling items out of the crafting result slot.
        return slot.container != resultSlots && super.canTakeItemForPickAll(stack, slot);
    }

    /** Save shulker contents into the ItemStack component when closing. */
    @Override
    public void removed(Player player) {
        // The result is cleared rather than handed back, because its items were never taken out of
        // the grid.
        super.removed(player);
        // Clears any crafted result. On the server, grid items and a glider left in the off-screen
        // elytra slot are handed back to the player.
        resultSlots.clearContent();
        if (!player.level().isClientSide()) {
            this.clearContainer(player, this.craftSlots);
            this.clearContainer(player, this.elytraContainer);
            // Persist shulker contents into the item component.
            if (!shulkerStack.isEmpty()) {
                // Writes the final contents once more, even if the listener has already done so.
                saveShulkerContents();
                ShulkerViewConstants.LOGGER.debug("[ShulkerViewMenu] Saved shulker contents on close");
            }
        }
    }

    public Slot getResultSlot()            { return slots.get(0); }
    /**
     * A view over menu slots 1-4, the crafting input grid.
     */
    public List<Slot> getInputGridSlots()  { return slots.subList(1, 5); }
    @Override
    public RecipeBookType getRecipeBookType() { return RecipeBookType.CRAFTING; }
    @Override
    protected Player owner()               { return owner; }
}
