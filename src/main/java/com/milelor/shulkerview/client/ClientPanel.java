package com.milelor.shulkerview.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.milelor.shulkerview.ShulkerBoxes;
import com.milelor.shulkerview.client.config.ShulkerViewConfig;
import com.milelor.shulkerview.net.ClosePanelPayload;
import com.milelor.shulkerview.net.OpenPanelPayload;
import com.milelor.shulkerview.net.PanelClickPayload;
import com.milelor.shulkerview.net.PanelStatePayload;
import com.milelor.shulkerview.panel.PanelMenu;
import com.milelor.shulkerview.panel.ShulkerBoxView;
import com.milelor.shulkerview.platform.ClientPlatform;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntLinkedOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.NonNullList;
import net.minecraft.network.HashedStack;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

import org.jspecify.annotations.Nullable;

/**
 * The client-side logic of the shulker box panel: it tracks which box is
 * currently shown over a container screen (editable through its own menu, or a
 * snapshot when it can only be viewed), handles input on the panel,
 * and renders through [PanelRenderer].
 */
public final class ClientPanel {
    /**
     * What the client is allowed to do while a box is open; fixed when the
     * panel opens and replaced only when the server answers the open request.
     */
    private enum Mode {
        /** The open request was sent; waiting for the server's answer. */
        PENDING,
        /** Live, server-validated editing. */
        SERVER,
        /** Creative-mode editing of the own inventory, applied locally. */
        CREATIVE,
        /** Snapshot only: other containers and every fallback; nothing is sent. */
        VIEW_ONLY
    }

    /**
     * The one panel that exists at a time across all screens. of() returns it only for its own
     * screen.
     */
    private static @Nullable ClientPanel current;

    private final AbstractContainerScreen<?> screen;
    private final AbstractContainerMenu host;
    private final Container sourceContainer;
    private final int sourceSlot;
    private Mode mode;

    /**
     * The host-menu slot that carries the opening request, so an acknowledgement
     * can be matched to exactly this open attempt; `-1` when nothing was requested.
     */
    private int requestedHostSlot = -1;

    /**
     * The own-menu substitute while [Mode.SERVER] or [Mode.CREATIVE], else `null` -- i.e.
     * in [Mode.VIEW_ONLY] and [Mode.PENDING].
     */
    private @Nullable PanelMenu menu;

    /**
     * The snapshot of the box's content shown while there is no editable menu.
     */
    private final NonNullList<ItemStack> shown = NonNullList.withSize(ShulkerBoxes.SLOTS, ItemStack.EMPTY);

    /**
     * The exact [ItemContainerContents] that [shown] was copied from, so an
     * unchanged component doesn't need re-copying every frame.
     */
    private @Nullable ItemContainerContents shownContents;

    /**
     * The panel's bounds from the latest extraction, or `null` when it isn't laid out.
     */
    private PanelPlacement.@Nullable Rect rect;

    /**
     * Updated on the extraction, for the key actions.
     */
    private int hoveredSlot = -1;

    /**
     * If [mouseDragged] or [mouseReleased] may take over for vanilla;
     * determined at a press that happens when the pointer was above the panel.
     */
    private boolean pressOwned;
    /**
     * The next release is swallowed by the panel.
     */
    private boolean skipNextRelease;

    /**
     * This press is a double click on the same slot as the previous press,
     * so the double-click gesture should be collected at the release.
     */
    private boolean doubleClick;
    /**
     * The grid slot of the previous owned press, or -1 when that press missed the grid.
     */
    private int lastClickSlot = -1;

    /**
     * Empty or a copy of the item the last quick-move moved, used as
     * the matcher for the double-click quick-move collection.
     */
    private ItemStack lastQuickMoved = ItemStack.EMPTY;

    /**
     * The state of the drag-distribution in progress; see the drag-release
     * logic in `released` for how all these compose.
     */
    private boolean quickCrafting;
    private int quickCraftingType;
    private int quickCraftingButton;
    /**
     * The panel grid slots the drag has crossed, in the order they were first crossed.
     */
    private final IntSet quickCraftSlots = new IntLinkedOpenHashSet();

    private ClientPanel(final AbstractContainerScreen<?> screen, final Container sourceContainer, final int sourceSlot, final Mode mode) {
        this.screen = screen;
        // The host menu is captured once. tick compares it by identity with the player's open
        // menu.
        this.host = screen.getMenu();
        this.sourceContainer = sourceContainer;
        this.sourceSlot = sourceSlot;
        this.mode = mode;
    }

    /**
     * The panel bound to this host screen, if any.
     */
    static @Nullable ClientPanel of(final AbstractContainerScreen<?> screen) {
        final ClientPanel panel = current;
        return panel != null && panel.screen == screen ? panel : null;
    }

    public static boolean isShowing(final AbstractContainerScreen<?> screen, final Slot slot) {
        final ClientPanel panel = of(screen);
        return panel != null && panel.isSource(slot);
    }

    private boolean isSource(final Slot slot) {
        return slot.container == sourceContainer && slot.getContainerSlot() == sourceSlot;
    }

    private ItemStack box() {
        return sourceSlot < sourceContainer.getContainerSize() ? sourceContainer.getItem(sourceSlot) : ItemStack.EMPTY;
    }

    private boolean isEditable() {
        return menu != null;
    }

    /**
     * Attempts to open a panel for `sourceContainer.getItem(sourceSlot)` over `screen`,
     * unless that slot is not a viewable shulker box. Sends the open request for stacks
     * that may be editable server-side. With `onlyIfUseful`, an empty box that could only
     * be viewed is not opened.
     *
     * @return `true` when a panel was opened
     */
    private static boolean open(final AbstractContainerScreen<?> screen, final Container sourceContainer, final int sourceSlot,
                                final boolean onlyIfUseful) {
        final Minecraft minecraft = Minecraft.getInstance();
        final LocalPlayer player = minecraft.player;
        // Out-of-range slots are rejected before getItem is called.
        if (player == null || sourceSlot < 0 || sourceSlot >= sourceContainer.getContainerSize()) {
            return false;
        }
        final ItemStack box = sourceContainer.getItem(sourceSlot);
        if (!ShulkerBoxes.isViewable(box)) {
            return false;
        }

        final boolean ownInventory = sourceContainer == player.getInventory();
        final boolean creativeScreen = screen instanceof CreativeModeInventoryScreen;
        // Empty when the host menu has no slot for this container slot; the box is then only
        // viewed.
        final OptionalInt target = screen.getMenu().findSlot(sourceContainer, sourceSlot);

        final Mode mode;
        if (!ShulkerBoxes.isEditable(box)) {
            mode = Mode.VIEW_ONLY;
        } else if (creativeScreen) {
            // Creative edits only the own inventory, locally.
            mode = ownInventory ? Mode.CREATIVE : Mode.VIEW_ONLY;
        } else if (target.isPresent() && ClientPlatform.get().serverHasMod()) {
            mode = Mode.PENDING;
        } else {
            // No host slot the server could validate in.
            mode = Mode.VIEW_ONLY;
        }
        // This check comes before closeCurrent, so a click on an empty view-only box leaves any
        // open panel untouched.
        if (mode == Mode.VIEW_ONLY && onlyIfUseful && ShulkerBoxes.contents(box).size() == 0) {
            return false;
        }

        // Only one panel exists at a time. The previous one is closed, and released on the server
        // if it held one, before the new one becomes current.
        closeCurrent();

        final ClientPanel panel = new ClientPanel(screen, sourceContainer, sourceSlot, mode);
        current = panel;
        if (mode == Mode.CREATIVE) {
            panel.becomeEditable(Mode.CREATIVE);
        } else if (mode == Mode.PENDING) {
            // Stored before sending so that onState can match the answer to this request.
            panel.requestedHostSlot = target.getAsInt();
            ClientPlatform.get().sendToServer(new OpenPanelPayload(panel.host.containerId, panel.requestedHostSlot));
        }
        return true;
    }

    private void becomeEditable(final Mode editableMode) {
        final LocalPlayer player = Minecraft.getInstance().player;
        // Without a player nothing changes: the mode stays as it was and the panel stays
        // non-editable.
        if (player == null) {
            return;
        }
        final ShulkerBoxView view = new ShulkerBoxView(this::box, () -> {
        });
        // -1 when the box isn't in the player's own inventory.
        final int ownBoxSlot = sourceContainer == player.getInventory() ? sourceSlot : -1;
        // Creative editing gets no host menu behind it; server mode is backed by the host.
        final AbstractContainerMenu backing = editableMode == Mode.CREATIVE ? null : host;
        menu = new PanelMenu(player, view, backing, ownBoxSlot);
        mode = editableMode;
    }

    /**
     * The server's answer to our open request.
     */
    public static void onState(final PanelStatePayload payload) {
        final ClientPanel panel = current;
        // Answers for a different menu, such as a request made from an earlier screen, are
        // ignored.
        if (panel == null || panel.host.containerId != payload.containerId()) {
            return;
        }
        // A slot of -1 means the server refused or closed the panel. While pending, the panel
        // downgrades to viewing. In server mode it closes without notifying, since the server has
        // already dropped its side.
        if (payload.slot() == -1) {
            if (panel.mode == Mode.PENDING) {
                // Open refused.
                panel.mode = Mode.VIEW_ONLY;
            } else if (panel.mode == Mode.SERVER) {
                // The server closed the panel.
                panel.close(false);
            }
        } else if (panel.mode == Mode.PENDING && payload.slot() == panel.requestedHostSlot) {
            // Reached only for the pending request's own slot. Answers for another slot, or in any
            // other mode, are ignored.
            if (payload.editable()) {
                panel.becomeEditable(Mode.SERVER);
            } else {
                panel.mode = Mode.VIEW_ONLY;
            }
        }
    }

    private static void closeCurrent() {
        if (current != null) {
            current.close(true);
        }
    }

    private void close(final boolean notifyServer) {
        // The static field is cleared only if this is still the current panel, so closing a
        // replaced panel never drops its successor.
        if (current == this) {
            current = null;
        }
        // Only the server-side modes have anything open on the server.
        final boolean serverHolds = mode == Mode.SERVER || mode == Mode.PENDING;
        if (notifyServer && serverHolds && Minecraft.getInstance().getConnection() != null) {
            ClientPlatform.get().sendToServer(ClosePanelPayload.INSTANCE);
        }
    }

    public static void screenRemoved(final AbstractContainerScreen<?> screen) {
        final ClientPanel panel = of(screen);
        if (panel != null) {
            panel.forgetInput();
        }
        PanelLayout.forget(screen);
    }

    /**
     * Drops the drag-and-pointer state of the previous layout and any drag
     * the screen will not finish; the editable menu state survives.
     */
    private void forgetInput() {
        // Only input state is cleared; the panel itself is not closed here.
        rect = null;
        hoveredSlot = -1;
        pressOwned = false;
        skipNextRelease = false;
        doubleClick = false;
        lastClickSlot = -1;
        quickCrafting = false;
        quickCraftSlots.clear();
    }

    /**
     * Closes the current panel once its host menu is no longer open, or another
     * container screen (or none) replaced its screen.
     */
    public static void tick() {
        final ClientPanel panel = current;
        if (panel == null) {
            return;
        }
        final Minecraft minecraft = Minecraft.getInstance();
        final LocalPlayer player = minecraft.player;
        final Screen guiScreen = minecraft.gui.screen();
        final boolean alive = player != null && player.containerMenu == panel.host;
        // A non-container screen shown over the host keeps the panel. No screen at all, or another
        // container screen, closes it.
        final boolean hostRemains = guiScreen == panel.screen || (guiScreen != null && !(guiScreen instanceof AbstractContainerScreen));
        if (!alive || !hostRemains) {
            panel.close(true);
        }
    }

    /**
     * Opens the panel over a fresh inventory screen for a shulker box used in hand.
     *
     * @return `true` when the panel was opened
     */
    public static boolean useInHand(final Player player, final InteractionHand hand) {
        final Minecraft minecraft = Minecraft.getInstance();
        if (player != minecraft.player || minecraft.gui.screen() != null || player.isSpectator() || !ShulkerViewConfig.openFromHand()) {
            return false;
        }
        final ItemStack box = player.getItemInHand(hand);
        if (!ShulkerBoxes.isViewable(box)) {
            return false;
        }
        // The box counts as interactive when it is editable and either the player has infinite
        // materials or the server runs the mod.
        final boolean canBeInteractive = ShulkerBoxes.isEditable(box) && (player.hasInfiniteMaterials() || ClientPlatform.get().serverHasMod());
        if (!canBeInteractive && ShulkerBoxes.contents(box).size() == 0) {
            // Nothing to show or edit; leave the use to vanilla.
            return false;
        }
        final int slot = hand == InteractionHand.MAIN_HAND ? player.getInventory().getSelectedSlot() : Inventory.SLOT_OFFHAND;
        minecraft.gui.setScreen(new InventoryScreen(player));
        // The panel opens only if the screen actually set is a container screen. onlyIfUseful is
        // false because emptiness was already checked above.
        return minecraft.gui.screen() instanceof AbstractContainerScreen<?> inventoryScreen
            && open(inventoryScreen, player.getInventory(), slot, false);
    }

    /**
     * Syncs the content and the panel state before it is applied to the layout in this frame.
     */
    public static void frameStart(final AbstractContainerScreen<?> screen) {
        final ClientPanel panel = current;
        // A panel bound to another screen is closed here too, so only one screen ever carries it.
        if (panel != null && (panel.screen != screen || !panel.refresh())) {
            panel.close(true);
        }
        // This runs after the possible close, so the layout learns whether a panel still belongs
        // to this screen.
        PanelLayout.update(screen, of(screen) != null);
    }

    /**
     * Re-reads the box for this frame; `false` when it stopped being viewable.
     */
    private boolean refresh() {
        final ItemStack box = box();
        if (!ShulkerBoxes.isViewable(box)) {
            return false;
        }
        // An editable panel reads through its menu's view. A failed sync makes frameStart close
        // the panel.
        if (menu != null) {
            return menu.view().sync();
        }
        final ItemContainerContents contents = ShulkerBoxes.contents(box);
        // A client-updated stack gets a fresh component instance, which doubles as a change detector.
        if (contents != shownContents) {
            // shownContents starts as null, so the first refresh always copies.
            contents.copyInto(shown);
            shownContents = contents;
        }
        return true;
    }

    private List<ItemStack> items() {
        return menu != null ? menu.view().items() : shown;
    }

    public static boolean covers(final AbstractContainerScreen<?> screen, final double mouseX, final double mouseY) {
        final ClientPanel panel = of(screen);
        return panel != null && panel.rect != null && panel.rect.contains(mouseX, mouseY);
    }

    public static PanelPlacement.@Nullable Rect bounds(final AbstractContainerScreen<?> screen) {
        final ClientPanel panel = of(screen);
        return panel != null ? panel.rect : null;
    }

    public static boolean isEditable(final AbstractContainerScreen<?> screen) {
        final ClientPanel panel = of(screen);
        return panel != null && panel.isEditable();
    }

    public record ShownItem(ItemStack stack, PanelPlacement.Rect area) {
    }

    /**
     * The item under the cursor and its slot area, when the pointer is over a
     * non-empty panel slot.
     */
    public static @Nullable ShownItem itemAt(final AbstractContainerScreen<?> screen, final double mouseX, final double mouseY) {
        final ClientPanel panel = of(screen);
        final PanelPlacement.Rect rect = panel != null ? panel.rect : null;
        final int slot = rect != null ? panel.slotAt(mouseX, mouseY) : -1;
        // slot is -1 whenever the panel or rect is null, so the lines below run only when both are
        // set.
        if (slot < 0 || panel.items().get(slot).isEmpty()) {
            return null;
        }
        // Uses the same grid as slotAt but without the one-pixel margin. For example, slot 10 (row
        // 1, column 1) puts the 16x16 icon at left + 26, top + 36.
        final int x = rect.left() + PanelRenderer.GRID_X + (slot % ShulkerBoxes.COLUMNS) * PanelRenderer.SLOT_SIZE;
        final int y = rect.top() + PanelRenderer.GRID_Y + (slot / ShulkerBoxes.COLUMNS) * PanelRenderer.SLOT_SIZE;
        return new ShownItem(panel.items().get(slot), new PanelPlacement.Rect(x, y, 16, 16));
    }

    /**
     * Draws the panel over `screen` and updates `rect` and the hovered slot from the same layout.
     */
    public static void extract(final AbstractContainerScreen<?> screen, final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY) {
        final ClientPanel panel = of(screen);
        if (panel == null) {
            return;
        }
        // The rect and hovered slot come from this frame's layout, so input handled afterwards
        // uses the bounds just drawn.
        panel.rect = PanelLayout.rect(screen);
        if (panel.rect == null) {
            // Nowhere to place the panel this frame.
            return;
        }
        // The key actions read this value, and it is updated only when the panel is drawn.
        panel.hoveredSlot = panel.slotAt(mouseX, mouseY);
        PanelRenderer.extract(graphics, screen, panel.rect, panel.box(), panel.items(), panel.mode == Mode.VIEW_ONLY, panel.hoveredSlot, panel.sourceHostSlot(),
                              panel.dragPreview(), mouseX, mouseY
        );
    }

    /**
     * The active host slot holding the panel's box, if any.
     */
    private @Nullable Slot sourceHostSlot() {
        for (final Slot slot : host.slots) {
            if (slot.isActive() && isSource(slot)) {
                return slot;
            }
        }
        return null;
    }

    /**
     * The preview of the drag-distribution on the panel; `null` unless a drag
     * is armed on an editable panel with a carried stack.
     */
    @SuppressWarnings("checkstyle:MagicNumber")
    private PanelRenderer.@Nullable DragPreview dragPreview() {
        final PanelMenu m = menu;
        if (m == null || !quickCrafting || host.getCarried().isEmpty()) {
            return null;
        }
        final ItemStack carried = host.getCarried();
        // following vanilla rules.
        if (quickCraftSlots.size() > 1) {
            // This prunes the armed slot set itself, so slots that stopped accepting the carried
            // stack also drop out of the final release. As in vanilla, pruning happens only once
            // more than one slot is chosen.
            quickCraftSlots.removeIf(slot -> !AbstractContainerMenu.canItemQuickReplace(m.getSlot(slot), carried, true));
        }
        return new PanelRenderer.DragPreview(m, carried, quickCraftSlots, quickCraftingType);
    }

    /**
     * The carried remainder shown while a distribution drag is armed: vanilla's
     * arithmetic over the panel's own slots. `-1` when not distributing.
     */
    @SuppressWarnings("checkstyle:MagicNumber")
    public static int dragRemainder(final AbstractContainerScreen<?> screen) {
        final ClientPanel panel = of(screen);
        final PanelRenderer.DragPreview drag = panel != null ? panel.dragPreview() : null;
        // A drag over a single slot shows no remainder, as in vanilla.
        if (drag == null || drag.slots().size() <= 1) {
            return -1;
        }
        final ItemStack carried = drag.carried();
        // Type 2, the pick-key drag, reports the full stack size instead of subtracting anything.
        if (drag.type() == 2) {
            return carried.getMaxStackSize();
        }
        // This is vanilla's per-slot arithmetic. Carrying 10 over three empty slots with type 0
        // puts 3 in each and leaves 1. If one of those slots already held 62 of a 64 stack, it
        // takes only 2, and 2 are left.
        int carriedLeft = carried.getCount();
        for (final int slot : drag.slots()) {
            final Slot target = drag.menu().getSlot(slot);
            final int slotItemCount = target.getItem().getCount();
            final int maxStackSize = Math.min(carried.getMaxStackSize(), target.getMaxStackSize(carried));
            final int newItemCount = Math.min(AbstractContainerMenu.getQuickCraftPlaceCount(drag.slots().size(), drag.type(), carried) + slotItemCount,
                                              maxStackSize
            );
            carriedLeft -= newItemCount - slotItemCount;
        }
        return carriedLeft;
    }

    /**
     * The layout slot index under `(mouseX, mouseY)` (`row * 9 + column`), or
     * `-1` outside the grid.
     */
    private int slotAt(final double mouseX, final double mouseY) {
        final PanelPlacement.Rect r = rect;
        if (r == null) {
            return -1;
        }
        // A slot's hit area starts one pixel before its 16-pixel icon at left + 8 and covers the
        // whole 18-pixel cell. For example, mouseX = left + 7 gives localX 0 (column 0), and
        // mouseX = left + 25 gives localX 18 (column 1).
        final double localX = mouseX - (r.left() + PanelRenderer.GRID_X) + 1.0;
        final double localY = mouseY - (r.top() + PanelRenderer.GRID_Y) + 1.0;
        if (localX < 0 || localY < 0) {
            return -1;
        }
        final int column = (int) (localX / PanelRenderer.SLOT_SIZE);
        final int row = (int) (localY / PanelRenderer.SLOT_SIZE);
        // Only the 9 x 3 grid counts, giving indices 0 to 26, matching the 27 shown items.
        if (column >= ShulkerBoxes.COLUMNS || row >= ShulkerBoxes.ROWS) {
            return -1;
        }
        return row * ShulkerBoxes.COLUMNS + column;
    }

    /**
     * A press on the panel is owned by it; elsewhere on the host screen it may
     * open or close a panel, or shift-click into it.
     *
     * @return `true` when the press is consumed and must not reach the host
     */
    public static boolean mouseClicked(final AbstractContainerScreen<?> screen, final MouseButtonEvent event, final boolean doubleClick) {
        final ClientPanel panel = of(screen);
        // Any press inside the bounds is consumed, even on a view-only panel or between slots.
        if (panel != null && panel.rect != null && panel.rect.contains(event.x(), event.y())) {
            panel.pressed(event, doubleClick);
            return true;
        }
        return clickedOnScreen(screen, panel, event);
    }

    /**
     * A press on a host slot outside the panel: a right-click on a viewable box
     * opens its panel (or closes it when it is already shown), and a shift-click
     * may move the slot's stack into the open panel.
     */
    private static boolean clickedOnScreen(final AbstractContainerScreen<?> screen, final @Nullable ClientPanel panel, final MouseButtonEvent event) {
        // The screen must implement HostScreen; otherwise this cast throws.
        final Slot slot = ((HostScreen) screen).shulkerview$slotAt(event.x(), event.y());
        if (slot == null || !slot.hasItem() || !screen.getMenu().getCarried().isEmpty()) {
            // Gestures with a cursor stack stay entirely vanilla.
            return false;
        }
        // The game's mouse events number the buttons as GLFW does: 0 is left and 1 is right.
        final boolean left = event.button() == 0;
        final boolean right = event.button() == 1;
        if (right && !event.hasShiftDown() && ShulkerViewConfig.openWithRightClick() && ShulkerBoxes.isViewable(slot.getItem())) {
            if (panel != null && panel.isSource(slot)) {
                panel.close(true);
                return true;
            }
            // onlyIfUseful is set, so when open declines (an empty view-only box) the click goes
            // on to the host.
            return open(screen, slot.container, slot.getContainerSlot(), true);
        }
        return (left || right) && event.hasShiftDown() && panel != null && panel.shiftClickedOnScreen(slot);
    }

    /**
     * A shift-click on a host slot with an editable panel open. From the
     * player's own inventory it quick-moves the stack into the box; from
     * creative's item tabs it inserts a full stack of the item into the box.
     *
     * @return `true` when the click was handled and must not reach the host
     */
    private boolean shiftClickedOnScreen(final Slot slot) {
        final PanelMenu m = menu;
        final LocalPlayer player = Minecraft.getInstance().player;
        if (m == null || player == null) {
            return false;
        }
        if (slot.container != player.getInventory()) {
            // Only creative's item tabs fill the box from outside the own inventory.
            if (mode == Mode.CREATIVE && (screen instanceof CreativeModeInventoryScreen creative) && !creative.isInventoryOpen()) {
                final ItemStack stack = slot.getItem();
                // A full stack of the clicked item is inserted, not the slot's count. Changes are
                // broadcast only when something went in.
                if (m.view().sync() && m.insertIntoBox(stack.copyWithCount(stack.getMaxStackSize()))) {
                    player.inventoryMenu.broadcastChanges();
                    return true;
                }
            }
            return false;
        }
        // Negative when that inventory slot has no counterpart in the panel menu; the click then
        // goes to the host.
        final int menuSlot = m.menuSlotOfStorage(slot.getContainerSlot());
        if (menuSlot < 0) {
            return false;
        }
        final ItemStack before = slot.getItem();
        final int countBefore = before.getCount();
        click(menuSlot, 0, ContainerInput.QUICK_MOVE);
        // Handled only if the quick-move changed the slot, either by replacing the stack or its
        // count. Otherwise the host gets the shift-click.
        return slot.getItem() != before || before.getCount() != countBefore;
    }

    /**
     * Handles a press inside the panel bounds. Every such press is owned, so its drags and release
     * come back to the panel; a non-editable panel just swallows them.
     */
    private void pressed(final MouseButtonEvent event, final boolean doubleClick) {
        final Minecraft minecraft = Minecraft.getInstance();
        final LocalPlayer player = minecraft.player;
        final int slot = slotAt(event.x(), event.y());
        pressOwned = true;
        if (!isEditable() || player == null) {
            // A panel that can't be edited only swallows the press and its release.
            skipNextRelease = true;
            return;
        }
        final Options options = minecraft.options;
        final boolean cloneActive = options.keyPickItem.matchesMouse(event) && player.hasInfiniteMaterials();
        final boolean left = event.button() == 0;
        final boolean right = event.button() == 1;
        final ItemStack carried = host.getCarried();
        // A double click counts only on the same slot as the previous press.
        this.doubleClick = lastClickSlot == slot && doubleClick;
        skipNextRelease = false;
        if (!left && !right && !cloneActive) {
            swapWithMouseBoundKey(event, slot, carried);
        } else {
            // A drag is armed only on a grid slot and only when none is armed yet. A second button
            // pressed mid-drag therefore doesn't re-arm; the release logic cancels the drag
            // instead.
            if (slot >= 0  && !quickCrafting) {
                if (carried.isEmpty()) {
                    if (cloneActive) {
                        click(slot, containerButton(event), ContainerInput.CLONE);
                    } else if (event.hasShiftDown()) {
                        // The copy is taken before the click because the quick-move may empty or
                        // replace the slot's stack. It is the matcher for a following shift double
                        // click.
                        lastQuickMoved = items().get(slot).copy();
                        click(slot, containerButton(event), ContainerInput.QUICK_MOVE);
                    } else {
                        click(slot, containerButton(event), ContainerInput.PICKUP);
                    }
                    skipNextRelease = true;
                } else {
                    // arm the drag-distribution
                    quickCrafting = true;
                    // The arming button is kept so that a release of a different button can be
                    // recognised and cancel the drag.
                    quickCraftingButton = event.button();
                    quickCraftSlots.clear();
                    // Left gives type 0 (even split), right gives type 1 (one per slot), and a
                    // pick-key press gives type 2.
                    quickCraftingType = left ? 0 : (right ? 1 : 2);
                }
            }
        }
        // This is recorded even when the press missed the grid (-1), so a double click must land
        // twice on the same grid slot.
        lastClickSlot = slot;
    }

    /**
     * Swaps the slot with the offhand or a hotbar slot whose key is bound to
     * this mouse button, when nothing is carried.
     */
    private void swapWithMouseBoundKey(final MouseButtonEvent event, final int slot, final ItemStack carried) {
        if (slot < 0 || !carried.isEmpty()) {
            return;
        }
        final Options options = Minecraft.getInstance().options;
        if (options.keySwapOffhand.matchesMouse(event)) {
            // SWAP with the offhand's inventory slot as button targets the offhand, as in useInHand.
            click(slot, Inventory.SLOT_OFFHAND, ContainerInput.SWAP);
            return;
        }
        for (int key = 0; key < 9; key++) {
            if (options.keyHotbarSlots[key].matchesMouse(event)) {
                click(slot, key, ContainerInput.SWAP);
            }
        }
    }

    public static boolean mouseDragged(final AbstractContainerScreen<?> screen, final MouseButtonEvent event) {
        final ClientPanel panel = of(screen);
        if (panel == null || !panel.pressOwned) {
            return false;
        }
        final PanelMenu m = panel.menu;
        final int slot = panel.slotAt(event.x(), event.y());
        if (m == null || !panel.quickCrafting || slot < 0) {
            // Consume the move either way: nothing may reach the host mid-drag.
            return true;
        }
        final ItemStack carried = panel.host.getCarried();
        final Slot target = m.getSlot(slot);
        // A slot is added only while every chosen slot can still get at least one item, so
        // carrying 3 stops after three slots. Type 2 has no such limit. The slot must also accept
        // the stack and allow dragging in the panel menu.
        if (!carried.isEmpty() && (carried.getCount() > panel.quickCraftSlots.size() || panel.quickCraftingType == 2)
            && AbstractContainerMenu.canItemQuickReplace(target, carried, true) && target.mayPlace(carried) && m.canDragTo(target)) {
            panel.quickCraftSlots.add(slot);
        }
        return true;
    }

    /**
     * Host-screen release. A press the panel began is finished here; otherwise
     * a carried stack released over an editable panel is placed on it.
     *
     * @return `true` when the release is consumed and must not reach the host
     */
    public static boolean mouseReleased(final AbstractContainerScreen<?> screen, final MouseButtonEvent event) {
        final ClientPanel panel = of(screen);
        if (panel == null) {
            return false;
        }
        final boolean inside = panel.rect != null && panel.rect.contains(event.x(), event.y());
        if (panel.pressOwned) {
            return panel.released(event, inside);
        } else {
            final HostScreen hostScreen = (HostScreen) screen;
            // A drag or swallowed release that the host began stays with the host.
            if (!inside || !panel.isEditable() || hostScreen.shulkerview$isQuickCrafting() || hostScreen.shulkerview$skipsNextRelease()) {
                return false;
            } else if (panel.host.getCarried().isEmpty()) {
                return false;
            } else {
                // A cursor stack dropped on the panel places like any other click.
                panel.placeCarried(event);
                return true;
            }
        }
    }

    private boolean released(final MouseButtonEvent event, final boolean inside) {
        final PanelMenu m = menu;
        if (m == null) {
            // The panel isn't editable; just end the owned press and keep swallowing it.
            pressOwned = false;
            return true;
        }
        final int slot = inside ? slotAt(event.x(), event.y()) : -1;
        // Only a left-button double click on a panel slot takes the collection path. Every other
        // release goes through the single-click branches.
        if (!doubleClick || slot < 0 || event.button() != 0) {
            if (quickCrafting && quickCraftingButton != event.button()) {
                // A second button joined an armed distribution: cancel the drag.
                // The held button can come up later; that release must not place its own button's single item.
                quickCrafting = false;
                quickCraftSlots.clear();
                skipNextRelease = true;
                return true;
            } else if (skipNextRelease) {
                skipNextRelease = false;
            } else if (quickCrafting && !quickCraftSlots.isEmpty()) {
                finishQuickCraft();
            } else if (!host.getCarried().isEmpty()) {
                if (!inside) {
                    // Released outside the panel: leave the carried stack to vanilla.
                    quickCrafting = false;
                    pressOwned = false;
                    return false;
                }
                placeCarried(event);
            }
        } else {
            // Double click: with shift, quick-move every stack like the last quick-moved one;
            // otherwise collect matching stacks onto the cursor.
            if (event.hasShiftDown()) {
                quickMoveAllLike(m, lastQuickMoved, event);
            } else {
                click(slot, containerButton(event), ContainerInput.PICKUP_ALL);
            }
            doubleClick = false;
        }
        // Every branch reaches here except the drag cancel. That branch returns early and keeps
        // the press owned, so the held button's later release still comes here and is swallowed.
        quickCrafting = false;
        pressOwned = false;
        return true;
    }

    /**
     * A release with a cursor stack on the panel places it with a single click
     * on the slot under the pointer: a clone with the pick key, a quick-move
     * with shift, else a pickup.
     */
    private void placeCarried(final MouseButtonEvent event) {
        final int slot = slotAt(event.x(), event.y());
        if (slot < 0) {
            return;
        }
        if (Minecraft.getInstance().options.keyPickItem.matchesMouse(event)) {
            click(slot, containerButton(event), ContainerInput.CLONE);
        } else if (event.hasShiftDown()) {
            lastQuickMoved = items().get(slot).copy();
            click(slot, containerButton(event), ContainerInput.QUICK_MOVE);
        } else {
            click(slot, containerButton(event), ContainerInput.PICKUP);
        }
    }

    /**
     * One quick-move click per panel slot whose item can stack with `moved`,
     * in slot order.
     */
    private void quickMoveAllLike(final PanelMenu m, final ItemStack moved, final MouseButtonEvent event) {
        // Nothing has been quick-moved yet, so there is no item to match.
        if (moved.isEmpty()) {
            return;
        }
        // Covers the 27 box slots of the panel menu. Each match gets its own quick-move click, so
        // each one syncs and is sent separately.
        for (int slot = 0; slot < PanelMenu.PANEL_SLOTS; slot++) {
            final Slot target = m.getSlot(slot);
            if (target.hasItem() && AbstractContainerMenu.canItemQuickReplace(target, moved, true)) {
                click(slot, containerButton(event), ContainerInput.QUICK_MOVE);
            }
        }
    }

    /**
     * Sends the armed drag-distribution as vanilla's start, per-slot and end
     * quick-craft clicks.
     */
    private void finishQuickCraft() {
        // Slots are sent in the order the drag first crossed them, which the linked set preserves.
        final int[] slots = quickCraftSlots.toIntArray();
        final int type = quickCraftingType;
        // The start and end clicks go to no slot. Masks 0, 1 and 2 mark the start, each slot and
        // the end of a drag of this type.
        click(AbstractContainerMenu.SLOT_CLICKED_OUTSIDE, AbstractContainerMenu.getQuickcraftMask(0, type), ContainerInput.QUICK_CRAFT);
        for (final int slot : slots) {
            click(slot, AbstractContainerMenu.getQuickcraftMask(1, type), ContainerInput.QUICK_CRAFT);
        }
        click(AbstractContainerMenu.SLOT_CLICKED_OUTSIDE, AbstractContainerMenu.getQuickcraftMask(2, type), ContainerInput.QUICK_CRAFT);
        quickCraftSlots.clear();
    }

    /**
     * The menu's button id for a mouse button: left 0, right 1, others unchanged, as the event's
     * GLFW numbers already are.
     */
    private static int containerButton(final MouseButtonEvent event) {
        return event.button();
    }

    /**
     * Returns `true` when the panel consumed the key event and must not reach
     * the host.
     */
    public static boolean keyPressed(final AbstractContainerScreen<?> screen, final KeyEvent event) {
        final ClientPanel panel = of(screen);
        if (panel == null) {
            return false;
        }
        final Minecraft minecraft = Minecraft.getInstance();
        final InputConstants.Key cycleKey = ShulkerViewConfig.cycleKey();
        // The UNKNOWN check stops an unbound cycle key from matching events that resolve to
        // UNKNOWN.
        if (!cycleKey.equals(InputConstants.UNKNOWN) && cycleKey.equals(InputConstants.getKey(event))) {
            ShulkerViewConfig.setPosition(ShulkerViewConfig.position().next());
            ShulkerViewConfig.save();
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
            return true;
        }
        final int slot = panel.hoveredSlot;
        // The cycle key works on any panel. The slot keys need an editable panel and a hovered
        // grid slot.
        if (!panel.isEditable() || slot < 0) {
            return false;
        }
        final Options options = minecraft.options;
        // As in vanilla, swaps need an empty cursor.
        if (panel.host.getCarried().isEmpty()) {
            if (options.keySwapOffhand.matches(event)) {
                panel.click(slot, Inventory.SLOT_OFFHAND, ContainerInput.SWAP);
                return true;
            }
            for (int key = 0; key < 9; key++) {
                if (options.keyHotbarSlots[key].matches(event)) {
                    panel.click(slot, key, ContainerInput.SWAP);
                    return true;
                }
            }
        }
        if (!panel.items().get(slot).isEmpty()) {
            if (options.keyPickItem.matches(event)) {
                panel.click(slot, 0, ContainerInput.CLONE);
                return true;
            }
            if (options.keyDrop.matches(event)) {
                // With control the whole stack is thrown.
                panel.click(slot, event.hasControlDown() ? 1 : 0, ContainerInput.THROW);
                return true;
            }
        }
        return false;
    }

    /**
     * Runs a click on the own-box menu after syncing its view with the box. In
     * creative it is applied locally; otherwise the host slots it changed and
     * the resulting cursor stack are sent to the server as hashes.
     */
    private void click(final int slot, final int button, final ContainerInput input) {
        final Minecraft minecraft = Minecraft.getInstance();
        final LocalPlayer player = minecraft.player;
        final ClientPacketListener connection = minecraft.getConnection();
        final PanelMenu m = menu;
        // A click is dropped when the host menu is no longer the player's open menu, or when the
        // view failed to sync with the box. Nothing is then applied to a box the view no longer
        // matches.
        if (m == null || player == null || connection == null || player.containerMenu != host || !m.view().sync()) {
            return;
        }
        if (mode == Mode.CREATIVE) {
            // Creative edits apply locally.
            m.clicked(slot, button, input, player);
            player.inventoryMenu.broadcastChanges();
            return;
        }
        final NonNullList<Slot> hostSlots = host.slots;
        // Copies are needed because the click changes the slot stacks in place. Without them,
        // every slot would compare equal to itself afterwards.
        final List<ItemStack> before = new ArrayList<>(hostSlots.size());
        for (final Slot hostSlot : hostSlots) {
            before.add(hostSlot.getItem().copy());
        }
        m.clicked(slot, button, input, player);
        // Keyed by host-slot index. Only slots whose stack no longer matches its copy are sent.
        final Int2ObjectMap<HashedStack> changed = new Int2ObjectOpenHashMap<>();
        // Only indices present in both the copies and the current slot list are compared.
        for (int index = 0; index < before.size() && index < hostSlots.size(); index++) {
            final ItemStack after = hostSlots.get(index).getItem();
            if (!ItemStack.matches(before.get(index), after)) {
                changed.put(index, HashedStack.create(after, connection.decoratedHashOpsGenenerator()));
            }
        }
        final HashedStack carried = HashedStack.create(host.getCarried(), connection.decoratedHashOpsGenenerator());
        ClientPlatform.get().sendToServer(
            new PanelClickPayload(host.containerId, host.getStateId(), (short) slot, (byte) button, input, changed, carried));
    }
}
