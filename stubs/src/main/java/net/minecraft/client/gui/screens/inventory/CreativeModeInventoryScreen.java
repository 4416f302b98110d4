// Stand-in for Minecraft's CreativeModeInventoryScreen: the item list tab (items plus the hotbar) and the inventory tab, edited locally.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.ContainerListener;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Two plain buttons stand in for Minecraft's row of tab icons, and there is no search box,
 * scrollbar or other tab.
 */
public class CreativeModeInventoryScreen extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
    private static final SimpleContainer CONTAINER = new SimpleContainer(45);

    private final LocalPlayer player;
    private boolean inventoryOpen;
    /** Sends each changed slot of the player's inventory menu to the server, as creative players may. */
    private final ContainerListener listener = (changed, slot, stack) -> minecraft.gameMode.handleCreativeModeItemAdd(stack, slot);

    public CreativeModeInventoryScreen(LocalPlayer player) {
        super(new ItemPickerMenu(player), player.getInventory(), Component.translatable("itemGroup.search"));
        this.player = player;
        player.containerMenu = menu;
        imageWidth = 195;
        imageHeight = 136;
    }

    @Override
    protected void init() {
        super.init();
        player.inventoryMenu.broadcastChanges();
        player.inventoryMenu.removeSlotListener(listener);
        player.inventoryMenu.addSlotListener(listener);
        addRenderableWidget(Button.builder(Component.translatable("itemGroup.search"), button -> selectTab(false))
                .bounds(leftPos, topPos - 28, 26, 28).build());
        addRenderableWidget(Button.builder(Component.translatable("itemGroup.inventory"), button -> selectTab(true))
                .bounds(leftPos + imageWidth - 26, topPos + imageHeight, 26, 28).build());
    }

    @Override
    public void removed() {
        super.removed();
        player.inventoryMenu.removeSlotListener(listener);
    }

    public boolean isInventoryOpen() {
        return inventoryOpen;
    }

    public void selectTab(boolean inventory) {
        inventoryOpen = inventory;
        menu.show(inventory);
    }

    @Override
    protected boolean showsEffects() {
        return true;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        Identifier texture = Identifier.withDefaultNamespace("textures/gui/container/creative_inventory/tab_" + (inventoryOpen ? "inventory" : "items") + ".png");
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, leftPos, topPos, 0, 0, imageWidth, imageHeight, 256, 256);
    }

    @Override
    protected void slotClicked(Slot slot, int slotId, int button, ContainerInput input) {
        ItemStack carried = menu.getCarried();
        // The click type is ignored on the item list here, while Minecraft's screen treats
        // quick-move, throw and clone clicks on it apart.
        if (slot != null && slot.container == CONTAINER) {
            // The item list hands out copies and swallows what is dropped on it.
            if (!carried.isEmpty()) {
                menu.setCarried(ItemStack.EMPTY);
            } else if (slot.hasItem()) {
                ItemStack listed = slot.getItem();
                menu.setCarried(listed.copyWithCount(button == 1 ? 1 : listed.getMaxStackSize()));
            }
            return;
        }
        if (slot == null && slotId == AbstractContainerMenu.SLOT_CLICKED_OUTSIDE) {
            if (!carried.isEmpty()) {
                minecraft.gameMode.handleCreativeModeItemAdd(carried, -1);
                menu.setCarried(ItemStack.EMPTY);
            }
            return;
        }
        menu.clicked(slot != null ? slot.index : slotId, button, input, player);
        player.inventoryMenu.broadcastChanges();
    }

    /** The creative menu: the item list and the hotbar, or the player's inventory menu's slots. */
    public static class ItemPickerMenu extends AbstractContainerMenu {
        private final Player player;

        public ItemPickerMenu(Player player) {
            super(null, 0);
            this.player = player;
            int i = 0;
            for (Item item : BuiltInRegistries.ITEM.values()) {
                // Only the first 45 registered items are listed, with no scrolling, while
                // Minecraft fills the list from the selected tab's items.
                if (item != Items.AIR && i < CONTAINER.getContainerSize()) {
                    CONTAINER.setItem(i++, new ItemStack(item));
                }
            }
            show(false);
        }

        void show(boolean inventory) {
            clearSlots();
            if (!inventory) {
                for (int slot = 0; slot < 45; slot++) {
                    addSlot(new Slot(CONTAINER, slot, 9 + slot % 9 * 18, 18 + slot / 9 * 18));
                }
                for (int slot = 0; slot < 9; slot++) {
                    addSlot(new Slot(player.getInventory(), slot, 9 + slot * 18, 112));
                }
                return;
            }
            // No delete-item slot is added, unlike Minecraft's inventory tab.
            for (Slot target : player.inventoryMenu.slots) {
                int index = target.index;
                int x;
                int y;
                if (index >= 5 && index < 9) {
                    x = 54 + (index - 5) / 2 * 54;
                    y = 6 + (index - 5) % 2 * 27;
                } else if (index >= 9 && index < 36) {
                    x = 9 + (index - 9) % 9 * 18;
                    y = 54 + (index - 9) / 9 * 18;
                } else if (index >= 36 && index < 45) {
                    x = 9 + (index - 36) * 18;
                    y = 112;
                } else if (index == 45) {
                    x = 35;
                    y = 20;
                } else {
                    x = -2000;
                    y = -2000;
                }
                addSlot(new SlotWrapper(target, x, y));
            }
        }

        @Override
        public ItemStack quickMoveStack(Player player, int index) {
            return ItemStack.EMPTY;
        }

        @Override
        public boolean stillValid(Player player) {
            return true;
        }

        @Override
        public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
            return slot.container != CONTAINER;
        }
    }

    /** A slot of the inventory menu shown in the inventory tab. */
    static class SlotWrapper extends Slot {
        private final Slot target;

        SlotWrapper(Slot target, int x, int y) {
            super(target.container, target.getContainerSlot(), x, y);
            this.target = target;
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
        public void setByPlayer(ItemStack newStack, ItemStack oldStack) {
            target.setByPlayer(newStack, oldStack);
        }
    }
}
