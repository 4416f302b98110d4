/*
 * Drives PanelMenu directly on the server player's inventory menu, with a ShulkerBoxView that
 * reads hotbar slot 4 on each access. Quick-move sends box items to the end of the hotbar and
 * storage items into the box. It refuses to put a box inside the box, and a swap that targets the
 * open box's own slot is refused.
 */
package com.milelor.shulkerview.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ContainerInput;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Items;

/** The panel's menu over the box in hotbar slot 4, on the server's inventory menu. */
class PanelMenuTest {
    private ServerPlayer player;
    private PanelMenu menu;

    @BeforeEach
    void openMenu(@TempDir Path config) {
        player = Game.start("fabric", config).serverPlayer();
        // Inventory 4 is a hotbar slot. Inventory 12 and 13 are main storage slots.
        player.getInventory().setItem(4, Items.box("minecraft:shulker_box", Items.stack("minecraft:diamond", 10)));
        player.getInventory().setItem(12, Items.stack("minecraft:stone", 5));
        player.getInventory().setItem(13, Items.stack("minecraft:red_shulker_box", 1));
        // The supplier reads slot 4 on every call, so the view follows whatever stack is there.
        // The change callback does nothing here.
        ShulkerBoxView view = new ShulkerBoxView(() -> player.getInventory().getItem(4), () -> {
        });
        // sync attaches the view to the box before the menu is built on it.
        view.sync();
        // The last argument is the inventory slot of the open box.
        menu = new PanelMenu(player, view, player.inventoryMenu, 4);
    }

    private String box() {
        return Items.contents(player.getInventory().getItem(4));
    }

    @Test
    void quickMoveTakesBoxItemsToTheHotbarEndAndStorageItemsIntoTheBox() {
        // Menu slot 0 is the box's first slot. The diamonds land in hotbar slot 8, the end of the
        // hotbar.
        menu.clicked(0, 0, ContainerInput.QUICK_MOVE, player);
        assertEquals("10 minecraft:diamond", player.getInventory().getItem(8).toString());

        // menuSlotOfStorage maps an inventory index to this menu's slot number.
        menu.clicked(menu.menuSlotOfStorage(12), 0, ContainerInput.QUICK_MOVE, player);
        // The stone fills box slot 0, which the diamonds have just left.
        assertEquals("[0=5 minecraft:stone]", box());
        assertEquals(0, player.getInventory().getItem(12).getCount());

        // A box does not go into the box.
        menu.clicked(menu.menuSlotOfStorage(13), 0, ContainerInput.QUICK_MOVE, player);
        assertEquals("[0=5 minecraft:stone]", box());
        assertEquals("1 minecraft:red_shulker_box", player.getInventory().getItem(13).toString());
    }

    @Test
    void theOpenBoxCanNotBeSwappedAway() {
        // The open box's own inventory slot has no menu slot, so the result is -1.
        assertEquals(-1, menu.menuSlotOfStorage(4));
        // For SWAP the button is the hotbar index, so 4 would swap the box into itself. The
        // contents stay.
        menu.clicked(0, 4, ContainerInput.SWAP, player);
        assertEquals("[0=10 minecraft:diamond]", box());

        // Hotbar 2 is empty, so the diamonds move out and the box is left empty.
        menu.clicked(0, 2, ContainerInput.SWAP, player);
        assertEquals("[]", box());
        assertEquals("10 minecraft:diamond", player.getInventory().getItem(2).toString());
    }
}
