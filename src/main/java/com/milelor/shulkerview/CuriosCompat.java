/*
 * Client-side bridges between the game and the Curios API. It opens the Curios screen by
 * simulating a press of its key mapping, and builds one-item Slot objects whose Container reads
 * and writes a single stack of a named Curios slot. It also reads and toggles per-index render
 * flags and logs slot layouts. Each slot container looks up the player's stacks handler on first
 * access and caches the result, including a miss. Render toggles reach the server as a packet
 * built by reflection.
 */
package com.milelor.shulkerview;

import com.mojang.blaze3d.platform.InputConstants;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Curios integration helpers: opening the Curios screen via its keybinding,
 * slot adapters and render toggles.
 */
public class CuriosCompat {

    /**
     * The key search runs inside mc.execute after the current container is closed. The first
     * mapping whose name contains "curios.open" is clicked. If none matches, any mapping whose
     * lower-cased name contains "curio" is logged, and the vanilla InventoryScreen opens instead.
     */
    public static void openCuriosScreen() {
        Minecraft mc = Minecraft.getInstance();
        // Without a player there is no container to close and no screen to open, so the method
        // returns without logging.
        if (mc.player == null) return;

        ShulkerViewMod.LOGGER.info("[CuriosCompat] Opening Curios screen...");
        // The open container is left before the Curios key is simulated, so the Curios screen does
        // not open on top of it.
        mc.player.closeContainer();
        mc.execute(() -> {
            for (KeyMapping km : mc.options.keyMappings) {
                if (km.getName().contains("curios.open")) {
                    InputConstants.Key boundKey = km.getKey();
                    // Simulates one press of whatever key the Curios mapping is bound to, so
                    // Curios opens its own screen through its normal key handling.
                    KeyMapping.click(boundKey);
                    ShulkerViewMod.LOGGER.info("[CuriosCompat] Triggered Curios key '{}' bound to {}", km.getName(), boundKey);
                    // Returning from the lambda skips the warning and the vanilla-screen fallback
                    // below.
                    return;
                }
            }
            // Not found: list candidate keys and fall back to the vanilla inventory screen
            ShulkerViewMod.LOGGER.warn("[CuriosCompat] Curios keybinding not found! Available keys:");
            for (KeyMapping km : mc.options.keyMappings) {
                if (km.getName().toLowerCase().contains("curio")) {
                   ShulkerViewMod.LOGGER.warn("  - {}", km.getName());
                }
            }
            // Reached only when no mapping name contains "curios.open".
            mc.setScreen(new InventoryScreen(mc.player));
        });
    }

        /**
         * Diagnostic: logge alle Curios-Slots und ihre Inhalte.
         */
        public static void logAllCuriosSlots(Player player) {
                ShulkerViewMod.LOGGER.info("[CURIOS_DIAG] ========== ALL CURIOS SLOTS ==========");
                // Logs one line per slot ID, listing each index with its item or EMPTY, for
                // example "items=[0=<item>, 1=EMPTY]" for a two-stack slot. A player without a
                // Curios inventory gets a single warning instead.
                CuriosApi.getCuriosInventory(player).ifPresentOrElse(inv -> {
                        ShulkerViewMod.LOGGER.info("[CURIOS_DIAG] Player: {}", player.getName().getString());
                        ShulkerViewMod.LOGGER.info("[CURIOS_DIAG] Visible slots: {}", inv.getVisibleSlots());
                        inv.getCurios().forEach((slotId, stacksHandler) -> {
                                IDynamicStackHandler stacks = stacksHandler.getStacks();
                                int count = stacks.getSlots();
                                StringBuilder items = new StringBuilder();
                                for (int i = 0; i < count; i++) {
                                        ItemStack stack = stacks.getStackInSlot(i);
                                        items.append(i).append("=")
                                                .append(stack.isEmpty() ? "EMPTY" : stack.getItem().toString());
                                        // The separator goes only between entries: count 3 prints
                                        // "0=…, 1=…, 2=…" with no trailing comma, and count 0
                                        // prints empty brackets.
                                        if (i < count - 1) items.append(", ");
                                }
                                ShulkerViewMod.LOGGER.info("[CURIOS_DIAG] Slot '{}': size={} items=[{}]",
                                        slotId, count, items);
                        });
                        ShulkerViewMod.LOGGER.info("[CURIOS_DIAG] ==========================================");
                }, () -> ShulkerViewMod.LOGGER.warn("[CURIOS_DIAG] No curios inventory found for player!"));
        }

    /**
     * Creates a slot backed by the given Curios slot and index, using
     * CuriosGenericContainer and the slot's empty-slot icon.
     */
    public static Slot createCuriosSlot(Player player, String slotId, int slotIndex, int x, int y) {
        // Every call builds its own container with its own cached lookup. The Slot uses container
        // index 0 because the container reports size 1 and ignores the index it is given.
        CuriosGenericContainer container = new CuriosGenericContainer(player, slotId, slotIndex);
        Identifier icon = getCuriosSlotIcon(slotId);
        // Only the empty-slot icon is overridden; placement and pickup use the default Slot
        // behaviour.
        return new Slot(container, 0, x, y) {
            @Override
            public Identifier getNoItemIcon() {
                return icon;
            }
        };
    }

    /** Returns the empty-slot background icon for a given Curios slot ID. */
    private static Identifier getCuriosSlotIcon(String slotId) {
        // "elytra" takes its icon from the elytraslot namespace. Any other ID maps to
        // curios:slot/empty_<id>_slot, for example "ring" gives curios:slot/empty_ring_slot.
        if (slotId.equals("elytra")) {
            return Identifier.fromNamespaceAndPath("elytraslot", "container/slot/elytra");
        }
        return Identifier.fromNamespaceAndPath("curios", "slot/empty_" + slotId + "_slot");
    }

    /** Lists every Curios slot ID and index for a player. */
    public static List<String[]> getVisibleCuriosSlotInfo(Player player) {
        // One entry is added for each stack index of each handler returned by getCurios. A "ring"
        // handler with 2 stacks adds ["ring","0"] and ["ring","1"]. The list stays empty when the
        // player has no Curios inventory.
        List<String[]> result = new ArrayList<>();
        CuriosApi.getCuriosInventory(player).ifPresent(inv ->
                inv.getCurios().forEach((slotId, stacksHandler) -> {
                    int count = stacksHandler.getStacks().getSlots();
                    for (int i = 0; i < count; i++) {
                        result.add(new String[]{slotId, String.valueOf(i)});
                    }
                })
        );
        ShulkerViewMod.LOGGER.info("[CURIOS_COMPAT] Found {} curios slot(s) for player", result.size());
        for (String[] info : result) {
            ShulkerViewMod.LOGGER.info("[CURIOS_COMPAT]   slot='{}' index={}", info[0], info[1]);
        }
        return result;
    }

    // ========================================================================
    // Inner helper: adapts Curios' IDynamicStackHandler to Minecraft's Container
    // ========================================================================

    private static class CuriosGenericContainer implements Container {
        private final Player owner;
        private final String slotId;
        private final int slotIndex;
        /**
         * Stays null when the player has no Curios inventory or no handler with this ID.
         */
        private IDynamicStackHandler handler;
        /**
         * Records that the lookup already ran, so a miss is not retried on later calls.
         */
        private boolean resolved = false;

        CuriosGenericContainer(Player player, String slotId, int slotIndex) {
            this.owner = player;
            this.slotId = slotId;
            this.slotIndex = slotIndex;
        }

        private IDynamicStackHandler getHandler() {
            if (!resolved) {
                CuriosApi.getCuriosInventory(owner).ifPresent(inv ->
                        inv.getCurios().forEach((id, stacksHandler) -> {
                            // Keeps the stacks of the entry whose ID equals slotId. Entries with
                            // other IDs leave the field unchanged.
                            if (id.equals(slotId)) handler = stacksHandler.getStacks();
                        })
                );
                // Set even when nothing matched. A Curios inventory or slot that appears later is
                // therefore never seen by this container.
                resolved = true;
            }
            return handler;
        }

        /**
         * The container exposes exactly one stack, the handler's slotIndex. The slot argument of
         * every method below is ignored.
         */
        @Override public int getContainerSize() { return 1; }
        @Override public boolean isEmpty() {
            IDynamicStackHandler h = getHandler();
            // The bounds check against getSlots() runs on every call. A missing handler or an
            // index past the handler's size reads as empty.
            return h == null || slotIndex >= h.getSlots() || h.getStackInSlot(slotIndex).isEmpty();
        }
        @Override public ItemStack getItem(int slot) {
            IDynamicStackHandler h = getHandler();
            return (h != null && slotIndex < h.getSlots()) ? h.getStackInSlot(slotIndex) : ItemStack.EMPTY;
        }
        @Override public ItemStack removeItem(int slot, int amount) {
            IDynamicStackHandler h = getHandler();
            if (h == null || slotIndex >= h.getSlots()) return ItemStack.EMPTY;
            ItemStack stack = h.getStackInSlot(slotIndex);
            if (stack.isEmpty()) return ItemStack.EMPTY;
            // split takes up to amount from the stack the handler holds and shrinks it in place.
            // For example, a stack of 3 with amount 5 returns all 3 and leaves a zero-count stack.
            ItemStack result = stack.split(amount);
            // Once the stack is used up, EMPTY is written back through the handler, so the slot
            // holds EMPTY rather than a zero-count stack.
            if (stack.isEmpty()) h.setStackInSlot(slotIndex, ItemStack.EMPTY);
            return result;
        }
        @Override public ItemStack removeItemNoUpdate(int slot) {
            IDynamicStackHandler h = getHandler();
            if (h == null || slotIndex >= h.getSlots()) return ItemStack.EMPTY;
            // The copy is taken before the slot is cleared, so the returned stack is separate from
            // the one the handler held.
            ItemStack old = h.getStackInSlot(slotIndex).copy();
            h.setStackInSlot(slotIndex, ItemStack.EMPTY);
            return old;
        }
        @Override public void setItem(int slot, ItemStack stack) {
            IDynamicStackHandler h = getHandler();
            // Writes are dropped when the handler is missing or slotIndex is out of range.
            if (h != null && slotIndex < h.getSlots()) h.setStackInSlot(slotIndex, stack);
        }
        @Override public void setChanged() {}
        /**
         * Always true, so a menu never treats this slot as invalid for distance or any other
         * reason.
         */
        @Override public boolean stillValid(Player player) { return true; }
        @Override public void clearContent() {
            IDynamicStackHandler h = getHandler();
            if (h != null && slotIndex < h.getSlots()) h.setStackInSlot(slotIndex, ItemStack.EMPTY);
        }
    }

        /**
         * Creates an Elytra slot backed by the Curios 'elytra' slot.
         * Only items with DataComponents.GLIDER can be placed, and only while
         * no glider is worn in the chest slot.
         */
        public static Slot createElytraSlot(Player player, int x, int y) {
                // Each elytra slot gets its own container, which caches the "elytra" handler on
                // first use.
                CuriosElytraContainer container = new CuriosElytraContainer(player);
                return new Slot(container, 0, x, y) {
                        @Override
                        public boolean mayPlace(ItemStack stack) {
                                // Only allow items with GLIDER data component (Elytra)
                                if (stack.isEmpty() || !stack.has(DataComponents.GLIDER)) return false;
                                // Besides needing the GLIDER component, placement is refused while
                                // the chest slot holds a glider item, so a glider cannot go here
                                // while one is worn there.
                                return !player.getItemBySlot(EquipmentSlot.CHEST).has(DataComponents.GLIDER);
                        }

                        @Override
                        public Identifier getNoItemIcon() {
                                // Same icon that getCuriosSlotIcon returns for "elytra".
                                return Identifier.fromNamespaceAndPath("elytraslot", "container/slot/elytra");
                        }
                };
        }

        /**
         * Container for the first stack of the Curios 'elytra' slot,
         * backed by the Curios IDynamicStackHandler.
         */
        private static class CuriosElytraContainer implements Container {
                private final Player owner;
                private IDynamicStackHandler handler;
                private boolean resolved = false;

                CuriosElytraContainer(Player player) {
                        this.owner = player;
                }

                /**
                 * Same one-time lookup as the generic container, fixed to the ID "elytra".
                 */
                private IDynamicStackHandler getHandler() {
                        if (!resolved) {
                                CuriosApi.getCuriosInventory(owner).ifPresent(inv ->
                                        inv.getCurios().forEach((id, stacksHandler) -> {
                                                if (id.equals("elytra")) {
                                                        handler = stacksHandler.getStacks();
                                                }
                                        })
                                );
                                // Set after the scan whether or not "elytra" was found.
                                resolved = true;
                        }
                        return handler;
                }

                @Override
                public int getContainerSize() {
                        return 1;
                }

                @Override
                public boolean isEmpty() {
                        IDynamicStackHandler h = getHandler();
                        // Reads stack index 0 of the handler.
                        return h == null || h.getStackInSlot(0).isEmpty();
                }

                @Override
                public ItemStack getItem(int slot) {
                        IDynamicStackHandler h = getHandler();
                        return h != null ? h.getStackInSlot(0) : ItemStack.EMPTY;
                }

                @Override
                public ItemStack removeItem(int slot, int amount) {
                        IDynamicStackHandler h = getHandler();
                        if (h == null) return ItemStack.EMPTY;
                        ItemStack stack = h.getStackInSlot(0);
                        if (stack.isEmpty()) return ItemStack.EMPTY;
                        // Same in-place split as the generic container. Requesting 1 from a single
                        // elytra returns it and leaves a zero-count stack, which the next line
                        // replaces with EMPTY.
                        ItemStack result = stack.split(amount);
                        if (stack.isEmpty()) h.setStackInSlot(0, ItemStack.EMPTY);
                        return result;
                }

                @Override
                public ItemStack removeItemNoUpdate(int slot) {
                        IDynamicStackHandler h = getHandler();
                        if (h == null) return ItemStack.EMPTY;
                        // The copy is taken before index 0 is cleared, so the caller owns the
                        // returned stack.
                        ItemStack old = h.getStackInSlot(0).copy();
                        h.setStackInSlot(0, ItemStack.EMPTY);
                        return old;
                }

                @Override
                public void setItem(int slot, ItemStack stack) {
                        IDynamicStackHandler h = getHandler();
                        // Without a handler, placed items are not stored.
                        if (h != null) h.setStackInSlot(0, stack);
                }

                @Override
                public void setChanged() {}

                @Override
                public boolean stillValid(Player player) {
                        return true;
                }

                @Override
                public void clearContent() {
                        IDynamicStackHandler h = getHandler();
                        if (h != null) h.setStackInSlot(0, ItemStack.EMPTY);
                }
        }

    /**
     * Gets the render status for a specific curios slot and index.
     */
    public static boolean getRenderStatus(Player player, String slotId, int slotIndex) {
        // Defaults to visible: a null player, a missing inventory, a missing handler, or an index
        // at or beyond the size of the renders list all return true. For example, with 2 render
        // flags, index 2 returns true.
        if (player == null) return true;
        Optional<ICuriosItemHandler> optInv = CuriosApi.getCuriosInventory(player);
        if (optInv.isPresent()) {
            ICuriosItemHandler inv = optInv.get();
            Optional<ICurioStacksHandler> optHandler = inv.getStacksHandler(slotId);
            if (optHandler.isPresent()) {
                ICurioStacksHandler handler = optHandler.get();
                NonNullList<Boolean> renders = handler.getRenders();
                if (slotIndex < renders.size()) {
                    return renders.get(slotIndex);
                }
            }
        }
        return true; // default: visible
    }

    /**
     * Checks if a curios slot allows toggling render visibility.
     */
    public static boolean canToggleRender(Player player, String slotId) {
        // Defaults to false, the opposite of getRenderStatus: a null player, missing inventory or
        // missing handler all mean no toggle.
        if (player == null) return false;
        Optional<ICuriosItemHandler> optInv = CuriosApi.getCuriosInventory(player);
        if (optInv.isPresent()) {
            ICuriosItemHandler inv = optInv.get();
            Optional<ICurioStacksHandler> optHandler = inv.getStacksHandler(slotId);
            if (optHandler.isPresent()) {
                return optHandler.get().canToggleRendering();
            }
        }
        return false;
    }

    /**
     * Sends a toggle-render packet to the server for a curios slot.
     * Uses reflection to avoid a compile-time dependency on the CPacketToggleRender class.
     */
    public static void sendToggleRender(String slotId, int slotIndex) {
        try {
            // Looks up the packet class by name at call time and uses its (String, int)
            // constructor.
            Class<?> clazz = Class.forName("top.theillusivec4.curios.common.network.client.CPacketToggleRender");
            Constructor<?> ctor = clazz.getConstructor(String.class, int.class);
            CustomPacketPayload packet = (CustomPacketPayload) ctor.newInstance(slotId, slotIndex);
            // The empty array adds no further payloads, so exactly one packet is sent.
            ClientPacketDistributor.sendToServer(packet, new CustomPacketPayload[0]);
            ShulkerViewMod.LOGGER.info("[CURIOS_COMPAT] Sent toggle render: slot={} index={}", slotId, slotIndex);
        } catch (Exception e) {
            // A missing class, a missing constructor or a failed cast is logged by message only,
            // and nothing is sent.
            ShulkerViewMod.LOGGER.error("[CURIOS_COMPAT] Failed to send toggle render: {}", e.getMessage());
        }
    }
}
