// Stand-in for Minecraft's AbstractContainerScreen: draws a menu's slots and turns mouse and key input into menu clicks.
package net.minecraft.client.gui.screens.inventory;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    private static final Identifier SLOT_HIGHLIGHT = Identifier.withDefaultNamespace("container/slot_highlight_front");
    private static final Identifier EFFECT_BACKGROUND = Identifier.withDefaultNamespace("container/inventory/effect_background");

    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected final T menu;
    /** The slot under the pointer in the last frame. */
    public Slot hoveredSlot;
    protected int leftPos;
    protected int topPos;

    private boolean isQuickCrafting;
    private final Set<Slot> quickCraftSlots = new LinkedHashSet<>();
    private int quickCraftingType;
    private int quickCraftingButton;
    private int quickCraftingRemainder;
    private boolean skipNextRelease;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    public T getMenu() {
        return menu;
    }

    public Font getFont() {
        return font;
    }

    public int getGuiLeft() {
        return leftPos;
    }

    public int getGuiTop() {
        return topPos;
    }

    public Slot getSlotUnderMouse() {
        return hoveredSlot;
    }

    // ---- Drawing ----

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        hoveredSlot = getHoveredSlot(mouseX, mouseY);
        for (Slot slot : menu.slots) {
            if (slot.isActive()) {
                extractSlot(graphics, slot);
            }
        }
        if (hoveredSlot != null) {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, SLOT_HIGHLIGHT, leftPos + hoveredSlot.x - 4, topPos + hoveredSlot.y - 4, 24, 24);
        }
        graphics.translate(leftPos, topPos);
        extractLabels(graphics, mouseX, mouseY);
        graphics.translate(-leftPos, -topPos);
        if (showsEffects()) {
            extractEffects(graphics, mouseX, mouseY);
        }
        extractCarriedItem(graphics, mouseX, mouseY);
        extractTooltip(graphics, mouseX, mouseY);
    }

    private void extractSlot(GuiGraphicsExtractor graphics, Slot slot) {
        ItemStack stack = slot.getItem();
        graphics.item(stack, leftPos + slot.x, topPos + slot.y);
        graphics.itemDecorations(font, stack, leftPos + slot.x, topPos + slot.y);
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // This stub draws only the title, while the game's container screens also draw the player
        // inventory title.
        graphics.text(font, title, titleLabelX, titleLabelY, 0xFF404040, false);
    }

    /** Whether this screen lists the player's status effects beside it. */
    protected boolean showsEffects() {
        return false;
    }

    private void extractEffects(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        Collection<MobEffectInstance> effects = minecraft.player.getActiveEffects();
        int x = leftPos + imageWidth + 2;
        if (effects.isEmpty() || x + 32 > width) {
            return;
        }
        int y = topPos;
        for (MobEffectInstance effect : effects) {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, EFFECT_BACKGROUND, x, y, 32, 32);
            // This stub shows only each effect's frame and name, while the game also draws its
            // icon and remaining duration.
            graphics.text(font, effect.getName(), x + 28, y + 6, 0xFFFFFFFF, true);
            y += 33;
        }
    }

    private void extractCarriedItem(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        ItemStack carried = menu.getCarried();
        if (carried.isEmpty()) {
            return;
        }
        String countText = null;
        if (isQuickCrafting && quickCraftSlots.size() > 1) {
            if (quickCraftingRemainder > 0) {
                carried = carried.copyWithCount(quickCraftingRemainder);
            } else {
                countText = ChatFormatting.YELLOW + "0";
            }
        }
        extractFloatingItem(graphics, carried, mouseX - 8, mouseY - 8, countText);
    }

    private void extractFloatingItem(GuiGraphicsExtractor graphics, ItemStack stack, int x, int y, String countText) {
        graphics.item(stack, x, y);
        graphics.itemDecorations(font, stack, x, y, countText);
    }

    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        if (menu.getCarried().isEmpty() && hoveredSlot != null && hoveredSlot.hasItem()) {
            ItemStack stack = hoveredSlot.getItem();
            graphics.setTooltipForNextFrame(font, getTooltipFromContainerItem(stack), stack.getTooltipImage(), mouseX, mouseY,
                    stack.get(DataComponents.TOOLTIP_STYLE));
        }
    }

    protected List<Component> getTooltipFromContainerItem(ItemStack stack) {
        return getTooltipFromItem(minecraft, stack);
    }

    // ---- Input ----

    private Slot getHoveredSlot(double mouseX, double mouseY) {
        for (Slot slot : menu.slots) {
            if (slot.isActive() && isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY)) {
                return slot;
            }
        }
        return null;
    }

    protected boolean isHovering(int x, int y, int width, int height, double mouseX, double mouseY) {
        double localX = mouseX - leftPos;
        double localY = mouseY - topPos;
        return localX >= x - 1 && localX < x + width + 1 && localY >= y - 1 && localY < y + height + 1;
    }

    protected boolean hasClickedOutside(double mouseX, double mouseY, int left, int top) {
        return mouseX < left || mouseY < top || mouseX >= left + imageWidth || mouseY >= top + imageHeight;
    }

    /** Sends a click on a slot (or outside, -999) through the game mode, as the client predicts and the server applies it. */
    protected void slotClicked(Slot slot, int slotId, int button, ContainerInput input) {
        if (slot != null) {
            slotId = slot.index;
        }
        minecraft.gameMode.handleInventoryMouseClick(menu.containerId, slotId, button, input, minecraft.player);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // This stub passes the doubleClick flag only to the widgets, while the game's screen turns
        // a left double click on a slot into collecting all matching items.
        if (super.mouseClicked(event, doubleClick)) {
            return true;
        }
        boolean pick = minecraft.options.keyPickItem.matchesMouse(event) && minecraft.player.hasInfiniteMaterials();
        if (event.button() != 0 && event.button() != 1 && !pick) {
            return false;
        }
        Slot slot = getHoveredSlot(event.x(), event.y());
        int slotId = slot != null ? slot.index : hasClickedOutside(event.x(), event.y(), leftPos, topPos) ? AbstractContainerMenu.SLOT_CLICKED_OUTSIDE : -1;
        if (slotId == -1) {
            return false;
        }
        if (menu.getCarried().isEmpty()) {
            if (pick) {
                slotClicked(slot, slotId, event.button(), ContainerInput.CLONE);
            } else {
                slotClicked(slot, slotId, event.button(), event.hasShiftDown() && slot != null ? ContainerInput.QUICK_MOVE : ContainerInput.PICKUP);
            }
            skipNextRelease = true;
        } else if (!isQuickCrafting) {
            // A press with a stack in hand starts a drag; the release decides what it was.
            isQuickCrafting = true;
            quickCraftingButton = event.button();
            quickCraftSlots.clear();
            quickCraftingType = event.button() == 0 ? 0 : event.button() == 1 ? 1 : 2;
        }
        return true;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        Slot slot = getHoveredSlot(event.x(), event.y());
        ItemStack carried = menu.getCarried();
        if (isQuickCrafting && slot != null && !carried.isEmpty()
                && (carried.getCount() > quickCraftSlots.size() || quickCraftingType == 2)
                && AbstractContainerMenu.canItemQuickReplace(slot, carried, true) && slot.mayPlace(carried) && menu.canDragTo(slot)) {
            quickCraftSlots.add(slot);
            recalculateQuickCraftRemaining();
        }
        return true;
    }

    private void recalculateQuickCraftRemaining() {
        ItemStack carried = menu.getCarried();
        if (quickCraftingType == 2) {
            quickCraftingRemainder = carried.getMaxStackSize();
            return;
        }
        quickCraftingRemainder = carried.getCount();
        for (Slot slot : quickCraftSlots) {
            int present = slot.getItem().getCount();
            int max = Math.min(carried.getMaxStackSize(), slot.getMaxStackSize(carried));
            int target = Math.min(AbstractContainerMenu.getQuickCraftPlaceCount(quickCraftSlots.size(), quickCraftingType, carried) + present, max);
            quickCraftingRemainder -= target - present;
        }
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (skipNextRelease) {
            skipNextRelease = false;
            return true;
        }
        if (!isQuickCrafting) {
            return super.mouseReleased(event);
        }
        if (event.button() != quickCraftingButton) {
            // A second button cancels the drag; the held one's release is swallowed.
            isQuickCrafting = false;
            quickCraftSlots.clear();
            skipNextRelease = true;
            return true;
        }
        isQuickCrafting = false;
        if (quickCraftSlots.size() > 1) {
            slotClicked(null, AbstractContainerMenu.SLOT_CLICKED_OUTSIDE, AbstractContainerMenu.getQuickcraftMask(0, quickCraftingType), ContainerInput.QUICK_CRAFT);
            for (Slot slot : quickCraftSlots) {
                slotClicked(slot, slot.index, AbstractContainerMenu.getQuickcraftMask(1, quickCraftingType), ContainerInput.QUICK_CRAFT);
            }
            slotClicked(null, AbstractContainerMenu.SLOT_CLICKED_OUTSIDE, AbstractContainerMenu.getQuickcraftMask(2, quickCraftingType), ContainerInput.QUICK_CRAFT);
        } else {
            Slot slot = getHoveredSlot(event.x(), event.y());
            int slotId = slot != null ? slot.index : hasClickedOutside(event.x(), event.y(), leftPos, topPos) ? AbstractContainerMenu.SLOT_CLICKED_OUTSIDE : -1;
            if (slotId != -1) {
                slotClicked(slot, slotId, quickCraftingButton, event.hasShiftDown() && slot != null ? ContainerInput.QUICK_MOVE : ContainerInput.PICKUP);
            }
        }
        quickCraftSlots.clear();
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (super.keyPressed(event)) {
            return true;
        }
        if (minecraft.options.keyInventory.matches(event)) {
            onClose();
            return true;
        }
        if (hoveredSlot == null || !menu.getCarried().isEmpty()) {
            return false;
        }
        if (minecraft.options.keySwapOffhand.matches(event)) {
            slotClicked(hoveredSlot, hoveredSlot.index, Inventory.SLOT_OFFHAND, ContainerInput.SWAP);
            return true;
        }
        for (int key = 0; key < 9; key++) {
            if (minecraft.options.keyHotbarSlots[key].matches(event)) {
                slotClicked(hoveredSlot, hoveredSlot.index, key, ContainerInput.SWAP);
                return true;
            }
        }
        // Besides swaps, drop is the only slot key this stub handles, while the game's screen also
        // sends a clone click for the pick-item key over a filled slot.
        if (hoveredSlot.hasItem() && minecraft.options.keyDrop.matches(event)) {
            slotClicked(hoveredSlot, hoveredSlot.index, event.hasControlDown() ? 1 : 0, ContainerInput.THROW);
            return true;
        }
        return false;
    }

    @Override
    public void onClose() {
        minecraft.player.closeContainer();
    }

    @Override
    public void removed() {
        if (minecraft.player != null) {
            menu.removed(minecraft.player);
        }
    }

    @Override
    public void tick() {
        // This stub checks only that the player is alive, while the game also closes the container
        // when the player has been removed.
        if (minecraft.player.isAlive()) {
            containerTick();
        } else {
            minecraft.player.closeContainer();
        }
    }

    protected void containerTick() {
    }
}
