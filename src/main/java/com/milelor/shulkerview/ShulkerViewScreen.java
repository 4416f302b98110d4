/*
 * Shows the player's crafting inventory next to a 27-slot shulker-box panel, with an optional
 * elytra panel and an optional trash slot. A PanelLayout from ShulkerViewConfig decides where the
 * panel sits. applyLayout turns that layout into a topPos shift plus slot and button positions,
 * and it runs on every init and every frame. extractBackground, extractLabels and
 * hasClickedOutside derive the same offsets again from panelDx, panelDy and elytraPanelDx, so
 * those helpers must stay in step. Static ShulkerViewState fields carry cursor, origin-slot and
 * elytra-panel state between screens.
 */
package com.milelor.shulkerview;

import com.milelor.shulkerview.platform.Services;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.navigation.ScreenPosition;
import net.minecraft.client.gui.screens.inventory.AbstractRecipeBookScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.recipebook.CraftingRecipeBookComponent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ShulkerBoxBlock;

import org.lwjgl.glfw.GLFW;

public class ShulkerViewScreen extends AbstractRecipeBookScreen<ShulkerViewMenu> {

    private static final Identifier INVENTORY_TEXTURE = Identifier.withDefaultNamespace("textures/gui/container/inventory.png");
    private static final Identifier SHULKER_TEXTURE = Identifier.withDefaultNamespace("textures/gui/container/shulker_box.png");

    /**
     * The panel starts at 177, one pixel past the 176-pixel-wide inventory background blitted in
     * extractBackground.
     */
    private static final int SHULKER_X_OFFSET = 177;
    private static final int SHULKER_TOP_HEIGHT = 72;
    private static final int SHULKER_BOTTOM_BORDER = 7;
    private static final int SHULKER_PANEL_WIDTH = 176;
    /**
     * Used for drawing, for the TOP offset and for the click hit-test.
     */
    private static final int SHULKER_PANEL_HEIGHT = 79;   // 72 top + 7 border
    private static final int INVENTORY_HEIGHT = 166;
    private static final int H_GAP = 1;
    private static final int V_GAP = 0;
    /**
     * Offset of the first grid slot inside the panel. The labels and the cursor warp also use
     * these offsets.
     */
    private static final int PANEL_GRID_DX = 8;
    private static final int PANEL_GRID_DY = 18;

    private static final int ELYTRA_PANEL_WIDTH = 33;

    private final Component shulkerTitle;
    private final CraftingRecipeBookComponent recipeBook;
    /**
     * Set by the elytra logic in init, by toggleElytraPanel, or by a saved open panel. It only has
     * an effect when the menu has an elytra slot and the recipe book is closed.
     */
    private boolean showElytraSlot = false;
    /**
     * Keeps the cursor warp to once per screen instance, because init runs again on resize and on
     * rebuildWidgets.
     */
    private boolean cursorPositioned = false;
    // topPos as set by the parent's init, before the layout's vertical shift is applied.
    private int baseTopPos;
    private ImageButton recoveryButton;
    // Mouse position cached each frame.
    private float xMouse;
    private float yMouse;

    public ShulkerViewScreen(ShulkerViewMenu menu, Inventory playerInv, Component title) {
        // The recipe-book component is built here so that the same instance goes to the parent and
        // into the recipeBook field.
        this(menu, playerInv, title, new CraftingRecipeBookComponent(menu));
    }

    private ShulkerViewScreen(ShulkerViewMenu menu, Inventory playerInv, Component title, CraftingRecipeBookComponent recipeBookComp) {
        super(menu, recipeBookComp, playerInv, Component.translatable("container.crafting"));
        this.recipeBook = recipeBookComp;
        this.shulkerTitle = title;
        // Moves the crafting title to x=97 in the inventory background.
        this.titleLabelX = 97;
    }

    /**
     * Returns the resolved layout (AUTO resolved based on whether the recipe book is open).
     */
    private PanelLayout effectiveLayout() {
        PanelLayout layout = ShulkerViewConfig.getLayout();
        if (layout == PanelLayout.AUTO) {
            // When AUTO is set and the book is open, the panel goes BOTTOM, clear of the book on
            // the left. Otherwise it goes RIGHT.
            return isRecipeBookOpen() ? PanelLayout.BOTTOM : PanelLayout.RIGHT;
        }
        return layout;
    }

    /**
     * Panel dx/dy relative to leftPos/topPos for a given (resolved) layout.
     */
    private int panelDx(PanelLayout layout) {
        return switch (layout) {
            case RIGHT -> SHULKER_X_OFFSET;
            case LEFT -> -SHULKER_X_OFFSET;
            default -> 0;
        };
    }

    private int panelDy(PanelLayout layout) {
        return switch (layout) {
            // BOTTOM puts the panel right under the 166-pixel inventory. TOP puts it 79 pixels
            // above topPos.
            case BOTTOM -> INVENTORY_HEIGHT + V_GAP;
            case TOP -> -(SHULKER_PANEL_HEIGHT + V_GAP);
            default -> 0;
        };
    }

    /**
     * Vertical shift applied to the recipe-book toggle and the inventory's topPos for vertical panels
     * (BOTTOM/TOP). 39 is about half the shulker panel height.
     */
    private int verticalShift(PanelLayout layout) {
        // For BOTTOM, topPos moves up by 39. The inventory and panel together span 166+79=245
        // pixels, so the pair stays roughly centred.
        int half = 39;
        return switch (layout) {
            case BOTTOM -> -half;
            case TOP -> half;
            default -> 0;
        };
    }

    /**
     * Layout used to place the recipe book; AUTO is treated as BOTTOM here.
     */
    private PanelLayout bookLayout() {
        PanelLayout cfg = ShulkerViewConfig.getLayout();
        return cfg == PanelLayout.AUTO ? PanelLayout.BOTTOM : cfg;
    }

    /** dx for the elytra panel (opens to the left of the inventory, or to the right if panel is on the LEFT). */
    private int elytraPanelDx(PanelLayout layout) {
        // With the shulker panel on the LEFT, the elytra panel takes the right side at 177.
        // Otherwise it sits 33 pixels left of the inventory.
        return layout == PanelLayout.LEFT ? SHULKER_X_OFFSET : -ELYTRA_PANEL_WIDTH;
    }

    /**
     * Applies the layout: shifts topPos and moves the 27 shulker slots, the elytra slot
     * and the recovery button to match.
     */
    private void applyLayout() {
        PanelLayout layout = effectiveLayout();
        // Starts from baseTopPos and not from topPos. applyLayout runs every frame, so shifting
        // topPos itself would add the shift again each time.
        this.topPos = baseTopPos + verticalShift(layout);
        updateShulkerSlotPositions(layout);
        updateElytraSlotPosition();
        updateRecoveryButtonPosition();
    }

    private void updateShulkerSlotPositions(PanelLayout layout) {
        // For RIGHT, dx = 177 + 8 = 185 and dy = 0 + 18 = 18, so slot (row 1, col 2) lands at
        // (221, 36) relative to leftPos/topPos.
        int dx = panelDx(layout) + PANEL_GRID_DX;
        int dy = panelDy(layout) + PANEL_GRID_DY;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // The shulker slots are a run of 27 menu slots, indexed row by row from
                // SHULKER_SLOT_START.
                Slot slot = this.menu.slots.get(ShulkerViewMenu.SHULKER_SLOT_START + row * 9 + col);
                slot.x = dx + col * 18;
                slot.y = dy + row * 18;
            }
        }
    }

    /**
     * The Trash Slot recovery button is a widget of the Screen (not a slot),
     * so it must be repositioned manually.
     */
    private void updateRecoveryButtonPosition() {
        // Null before init creates the button, and whenever trashslot is absent or the menu has no
        // trash slot.
        if (recoveryButton != null) {
            // The trash slot position must match the offsets used in init, hasClickedOutside and
            // extractBackground, or the button and its hit area drift apart.
            recoveryButton.setX(this.leftPos + ShulkerViewMenu.TRASH_SLOT_X + TrashSlotCompat.RECOVERY_BUTTON_X_OFFSET);
            recoveryButton.setY(this.topPos + ShulkerViewMenu.TRASH_SLOT_Y + TrashSlotCompat.RECOVERY_BUTTON_Y_OFFSET);
        }
    }

    /**
     * Re-inits the recipe book with the screen height adjusted by the vertical shift
     * of {@link #bookLayout}.
     */
    private void repositionRecipeBook() {
        int bookShift = verticalShift(bookLayout());
        // For BOTTOM, the book gets a height 78 pixels smaller, twice the 39-pixel shift applied
        // to topPos. Screens narrower than 379 pixels are passed as too narrow.
        this.recipeBook.init(this.width, this.height + 2 * bookShift, this.minecraft, this.width < 379);
    }

    @Override
    protected void init() {
        super.init();
        // Must be captured right after super.init sets topPos, before applyLayout adds the
        // vertical shift.
        this.baseTopPos = this.topPos;
        // Cleared so that applyLayout does not move a button left over from an earlier init. A new
        // one is created at the end of this method when it applies.
        this.recoveryButton = null;
        repositionRecipeBook();
        applyLayout();

        // Place the cursor once per screen.
        Minecraft mc = Minecraft.getInstance();
        // Captured before the flag is set. The elytra auto-open below then happens on the first
        // init only, not after a rebuild.
        boolean firstInit = !cursorPositioned;
        if (!cursorPositioned && mc.getWindow() != null) {
            cursorPositioned = true;
            if (ShulkerViewState.openedFromHand) {
                // Shulker from hand: move the cursor to the center of the middle slot of the shulker grid.
                ShulkerViewState.openedFromHand = false;
                PanelLayout layout = effectiveLayout();
                // Centre of grid slot column 4, row 1: 4*18+9 = 81 and 18+9 = 27, added to the
                // grid origin.
                int guiX = this.leftPos + panelDx(layout) + PANEL_GRID_DX + 80 + 1;
                int guiY = this.topPos + panelDy(layout) + PANEL_GRID_DY + 26 + 1;
                // Convert GUI scaled coordinates to GLFW window coordinates.
                int guiW = mc.getWindow().getGuiScaledWidth();
                int guiH = mc.getWindow().getGuiScaledHeight();
                int winW = mc.getWindow().getScreenWidth();
                int winH = mc.getWindow().getScreenHeight();
                if (guiW > 0 && guiH > 0) {
                    // Example: a 1920x1080 window with a 960x540 scaled GUI maps guiX 400 to
                    // native 800.
                    double nativeX = (double) guiX * winW / guiW;
                    double nativeY = (double) guiY * winH / guiH;
                    GLFW.glfwSetCursorPos(mc.getWindow().handle(), nativeX, nativeY);
                }
            } else if (ShulkerViewState.savedCursorX >= 0 && ShulkerViewState.savedCursorY >= 0) {
                GLFW.glfwSetCursorPos(mc.getWindow().handle(), ShulkerViewState.savedCursorX, ShulkerViewState.savedCursorY);
            }
        }

        if (this.menu.hasElytraSlot()) {
            // The panel opens on its own only on the first init, when the elytraslot mod is loaded
            // and the player has its container.
            if (firstInit && mc.player != null && Services.PLATFORM.isModLoaded("elytraslot")) {
                // The panel only opens when the player actually has an elytra container.
                if (ElytraSlotCompat.getElytraContainer(mc.player) != null) {
                    showElytraSlot = true;
                }
            }
            // A panel left open on the previous screen is restored once, and its flag is consumed.
            if (ShulkerViewState.wasElytraPanelOpen) {
                ShulkerViewState.wasElytraPanelOpen = false;
                showElytraSlot = true;
            }
            // Run again because showElytraSlot may have changed after applyLayout placed the slot.
            updateElytraSlotPosition();
        }

        // Trash Slot recovery button
        if (this.menu.hasTrashSlot() && Services.PLATFORM.isModLoaded("trashslot")) {
            int btnX = this.leftPos + ShulkerViewMenu.TRASH_SLOT_X + TrashSlotCompat.RECOVERY_BUTTON_X_OFFSET;
            int btnY = this.topPos + ShulkerViewMenu.TRASH_SLOT_Y + TrashSlotCompat.RECOVERY_BUTTON_Y_OFFSET;
            recoveryButton = TrashSlotCompat.createRecoveryButton(btnX, btnY);
            this.addRenderableWidget(recoveryButton);
        }
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // The parent handles the key first. The cycle key only acts if the parent did not consume
        // it.
        if (super.keyPressed(event)) {
            return true;
        }
        if (ShulkerViewConfig.hasCycleKey() && event.key() == ShulkerViewConfig.getCycleKey()) {
            // Saves the next layout to the config. rebuildWidgets reruns init, which repositions
            // the book, slots and recovery button for the new layout.
            ShulkerViewConfig.setLayout(ShulkerViewConfig.getLayout().next());
            Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F)
            );
            rebuildWidgets();
            return true;
        }
        return false;
    }

    @Override
    public void containerTick() {
        super.containerTick();
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        // openedFromInvSlot is -1 unless the box came from an inventory slot. The bounds check
        // keeps getItem inside the container.
        if (ShulkerViewState.openedFromInvSlot >= 0 && ShulkerViewState.openedFromInvSlot < mc.player.getInventory().getContainerSize()) {
            ItemStack at = mc.player.getInventory().getItem(ShulkerViewState.openedFromInvSlot);
            boolean stillShulker = !at.isEmpty()
                && at.getItem() instanceof BlockItem bi
                && bi.getBlock() instanceof ShulkerBoxBlock;
            // Closes the screen once that slot no longer holds a shulker box, for example after
            // the box was moved or dropped.
            if (!stillShulker) {
                this.onClose();
            }
        }
    }

    @Override
    public void removed() {
        super.removed();
        // Records the close time in milliseconds in shared state.
        ShulkerViewState.lastClosedAt = System.currentTimeMillis();
    }

    public void toggleElytraPanel() {
        showElytraSlot = !showElytraSlot;
        // Sets a shared debug flag in ShulkerViewConstants.
        ShulkerViewConstants.debugOnce = true;
        Minecraft.getInstance().getSoundManager().play(
            SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F)
        );
        // Moves the slot right away instead of waiting for the next frame's applyLayout.
        updateElytraSlotPosition();
    }

    public boolean isElytraPanelOpen() {
        return showElytraSlot;
    }

    public Slot getHoveredSlotPublic() {
        // Exposes the protected hoveredSlot to callers outside the screen hierarchy.
        return this.hoveredSlot;
    }

    private boolean isRecipeBookOpen() {
        // The null check covers calls made while recipeBook is still unset.
        return recipeBook != null && recipeBook.isVisible();
    }

    private void updateElytraSlotPosition() {
        if (!this.menu.hasElytraSlot()) return;
        Slot slot = this.menu.slots.get(ShulkerViewMenu.ELYTRA_SLOT_INDEX);
        // The elytra slot is hidden while the recipe book is open.
        if (showElytraSlot && !isRecipeBookOpen()) {
            // The slot sits one pixel inside the 18-pixel background that extractBackground draws
            // at panelX+7, y+7.
            slot.x = elytraPanelDx(effectiveLayout()) + PANEL_GRID_DX;
            slot.y = 8;
        } else {
            // -999 puts the slot far off screen, so it cannot be hovered or clicked while hidden.
            slot.x = -999;
            slot.y = -999;
        }
    }

    @Override
    protected boolean hasClickedOutside(double mouseX, double mouseY, int originX, int originY) {
        // Every area tested here returns false, so a click on the shulker panel, elytra panel or
        // trash widgets is not treated as outside the container.
        PanelLayout layout = effectiveLayout();
        int pdx = panelDx(layout);
        int pdy = panelDy(layout);
        // For RIGHT with originX=100, the panel accepts x in [277, 453) and y in [originY,
        // originY+79).
        if (mouseX >= originX + pdx && mouseX < originX + pdx + SHULKER_PANEL_WIDTH
            && mouseY >= originY + pdy && mouseY < originY + pdy + SHULKER_PANEL_HEIGHT) {
            return false;
        }
        if (showElytraSlot) {
            int edx = elytraPanelDx(layout);
            // 32 is the height drawn for the elytra panel, 25 for the body plus 7 for the border.
            if (mouseX >= originX + edx && mouseX < originX + edx + ELYTRA_PANEL_WIDTH
                && mouseY >= originY && mouseY < originY + 32) {
                return false;
            }
        }
        if (this.menu.hasTrashSlot()) {
            int slotX = originX + ShulkerViewMenu.TRASH_SLOT_X + TrashSlotCompat.SLOT_BG_OFFSET;
            int slotY = originY + ShulkerViewMenu.TRASH_SLOT_Y + TrashSlotCompat.SLOT_BG_OFFSET;
            if (mouseX >= slotX && mouseX < slotX + TrashSlotCompat.SLOT_BG_SIZE
                && mouseY >= slotY && mouseY < slotY + TrashSlotCompat.SLOT_BG_SIZE) {
                return false;
            }
            int btnX = originX + ShulkerViewMenu.TRASH_SLOT_X + TrashSlotCompat.RECOVERY_BUTTON_X_OFFSET;
            int btnY = originY + ShulkerViewMenu.TRASH_SLOT_Y + TrashSlotCompat.RECOVERY_BUTTON_Y_OFFSET;
            if (mouseX >= btnX && mouseX < btnX + TrashSlotCompat.RECOVERY_BUTTON_WIDTH
                && mouseY >= btnY && mouseY < btnY + TrashSlotCompat.RECOVERY_BUTTON_HEIGHT) {
                return false;
            }
        }
        return super.hasClickedOutside(mouseX, mouseY, originX, originY);
    }

    @Override
    protected ScreenPosition getRecipeBookButtonPosition() {
        // Moves the recipe-book toggle by the same vertical shift as topPos, so it follows the
        // inventory.
        return new ScreenPosition(this.leftPos + 104, this.height / 2 - 22 + verticalShift(effectiveLayout()));
    }

    @Override
    protected boolean isBiggerResultSlot() {
        return false;
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        PanelLayout layout = effectiveLayout();
        // Label coordinates are relative to leftPos/topPos, so the panel label uses only
        // panelDx/panelDy.
        graphics.text(this.font, this.title, this.titleLabelX, this.titleLabelY, 0xFF404040, false);
        // Places the box's name above the first grid row, 12 pixels above its 18-pixel y offset.
        graphics.text(this.font, this.shulkerTitle, this.panelDx(layout) + PANEL_GRID_DX, panelDy(layout) + 6, 0xFF404040, false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        int x = this.leftPos;
        int y = this.topPos;
        PanelLayout layout = effectiveLayout();

        // Only the top 166 rows of the inventory texture are drawn. The same texture then supplies
        // the trash slot background at (7, 83).
        graphics.blit(RenderPipelines.GUI_TEXTURED, INVENTORY_TEXTURE, x, y, 0.0F, 0.0F, 176, INVENTORY_HEIGHT, 256, 256);

        if (this.menu.hasTrashSlot()) {
            int slotBgX = x + ShulkerViewMenu.TRASH_SLOT_X + TrashSlotCompat.SLOT_BG_OFFSET;
            int slotBgY = y + ShulkerViewMenu.TRASH_SLOT_Y + TrashSlotCompat.SLOT_BG_OFFSET;
            graphics.blit(RenderPipelines.GUI_TEXTURED, INVENTORY_TEXTURE, slotBgX, slotBgY, 7, 83,
                TrashSlotCompat.SLOT_BG_SIZE, TrashSlotCompat.SLOT_BG_SIZE, 256, 256);
        }

        // Player preview: the model follows the real cursor position, converted from GLFW
        // window coordinates to GUI scaled coordinates.
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            double[] cursorX = new double[1];
            double[] cursorY = new double[1];
            GLFW.glfwGetCursorPos(mc.getWindow().handle(), cursorX, cursorY);
            // Same window-to-GUI scaling as in extractRenderState. The entity preview is given
            // this cursor position rather than the mouseX/mouseY parameters.
            float modelMouseX = (float) ((cursorX[0] * mc.getWindow().getGuiScaledWidth()) / mc.getWindow().getScreenWidth());
            float modelMouseY = (float) ((cursorY[0] * mc.getWindow().getGuiScaledHeight()) / mc.getWindow().getScreenHeight());
            InventoryScreen.extractEntityInInventoryFollowsMouse(graphics,
                x + 26, y + 8, x + 75, y + 78, 30, 0.0625f,
                modelMouseX, modelMouseY, mc.player);
        }

        // Shulker: panel positioned according to ShulkerViewConfig
        int px = x + panelDx(layout);
        int py = y + panelDy(layout);
        // Builds a 79-pixel panel from the texture's top 72 rows plus a 7-row bottom border taken
        // at v=159.
        graphics.blit(RenderPipelines.GUI_TEXTURED, SHULKER_TEXTURE, px, py, 0, 0, SHULKER_PANEL_WIDTH, SHULKER_TOP_HEIGHT, 256, 256);
        graphics.blit(RenderPipelines.GUI_TEXTURED, SHULKER_TEXTURE, px, py + SHULKER_TOP_HEIGHT, 0, 159, SHULKER_PANEL_WIDTH, SHULKER_BOTTOM_BORDER, 256, 256);

        // Elytra's own panel, drawn only while the recipe book is closed.
        if (this.menu.hasElytraSlot() && showElytraSlot && !isRecipeBookOpen()) {
            // The total panel height of 25+7 = 32 matches the hit area in hasClickedOutside.
            int bodyH = 25;  // top border + one slot row
            int panelX = x + elytraPanelDx(layout);
            Identifier panelTex = ElytraSlotCompat.getPanelTexture();

            // Panel body and bottom border
            graphics.blit(RenderPipelines.GUI_TEXTURED, panelTex, panelX, y, 91.0F, 0, 25, bodyH, 256, 256);
            // Two 25-wide strips, placed 7 pixels apart, form the body and the bottom border at
            // v=159.
            graphics.blit(RenderPipelines.GUI_TEXTURED, panelTex, panelX, y + bodyH, 91.0F, 159.0F, 25, 7, 256, 256);
            graphics.blit(RenderPipelines.GUI_TEXTURED, panelTex, panelX + 7, y, 98.0F, 0, 25, bodyH, 256, 256);
            graphics.blit(RenderPipelines.GUI_TEXTURED, panelTex, panelX + 7, y + bodyH, 98.0F, 159.0F, 25, 7, 256, 256);
            // Elytra slot background
            graphics.blit(RenderPipelines.GUI_TEXTURED, panelTex, panelX + 7, y + 7, 7.0F, 7.0F, 18, 18, 256, 256);
        }
    }

    /**
     * Re-applies the layout every frame and passes the cursor position read from GLFW,
     * converted to GUI scaled coordinates, to the parent instead of the given mouse position.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Running the layout every frame means AUTO follows the recipe book as it opens and closes
        // without a rebuild.
        applyLayout();

        Minecraft mc = Minecraft.getInstance();
        double[] glfwX = new double[1];
        double[] glfwY = new double[1];
        GLFW.glfwGetCursorPos(mc.getWindow().handle(), glfwX, glfwY);
        // Converts GLFW window coordinates to GUI-scaled integers, then passes them to the parent
        // in place of the given mouse position.
        int glfwScaledX = (int) (glfwX[0] * mc.getWindow().getGuiScaledWidth() / mc.getWindow().getScreenWidth());
        int glfwScaledY = (int) (glfwY[0] * mc.getWindow().getGuiScaledHeight() / mc.getWindow().getScreenHeight());
        this.xMouse = glfwScaledX;
        this.yMouse = glfwScaledY;
        super.extractRenderState(graphics, glfwScaledX, glfwScaledY, partialTick);
    }
}
