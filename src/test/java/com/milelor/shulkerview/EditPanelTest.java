package com.milelor.shulkerview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.StringJoiner;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Items;

/** Job 2: gestures in the panel, predicted on the client and applied by the server to the box. */
class EditPanelTest {
    private static final int SHIFT = 1;
    private static final int CONTROL = 2;

    private Game game;

    @BeforeEach
    void openBoxInInventory(@TempDir Path config) {
        game = Game.start("fabric", config);
        game.give(0, Items.box("minecraft:shulker_box",
                Items.stack("minecraft:diamond", 10), Items.stack("minecraft:apple", 5), Items.stack("minecraft:stone", 64)));
        game.give(9, Items.stack("minecraft:iron_ingot", 9));
        game.give(10, Items.stack("minecraft:blue_shulker_box", 1));
        game.openInventory();
        click(game.slotPos(36), 1);
    }

    private void click(int[] at, int button) {
        click(at, button, 0);
    }

    private void click(int[] at, int button, int modifiers) {
        game.click(at[0], at[1], button, modifiers);
        game.tick();
    }

    private int[] panel(int slot) {
        return Panels.slot(game, slot);
    }

    /** Presses {@code button} on the first panel slot, drags it over them all and lets go on the last. */
    private void dragOver(int button, int... slots) {
        int[] first = panel(slots[0]);
        game.press(first[0], first[1], button);
        for (int slot : slots) {
            game.drag(panel(slot)[0], panel(slot)[1], button);
        }
        int[] last = panel(slots[slots.length - 1]);
        game.release(last[0], last[1], button);
    }

    private String inventory(boolean server) {
        StringJoiner joined = new StringJoiner(", ");
        for (int slot = 1; slot < 41; slot++) {
            var stack = server ? game.serverInventory(slot) : game.clientInventory(slot);
            if (!stack.isEmpty()) {
                joined.add(slot + "=" + stack);
            }
        }
        return joined.toString();
    }

    /** The server's box and inventory are as expected, and the client shows the same. */
    private void assertBoth(String box, String inventory) {
        assertEquals(box, Items.contents(game.serverInventory(0)));
        assertEquals(inventory, inventory(true));
        assertEquals(box, Items.contents(game.clientInventory(0)));
        assertEquals(inventory, inventory(false));
        assertTrue(game.player().containerMenu.getCarried().isEmpty());
    }

    @Test
    void clicksAndShiftClicksEditTheBoxOnTheServer() {
        click(panel(0), 0);                  // take the diamonds
        click(game.slotPos(11), 0);          // and put them in the inventory
        click(panel(1), 1);                  // half the apples
        click(panel(5), 1);                  // one of them into an empty slot
        click(panel(1), 0);                  // the rest back onto the apples
        click(panel(2), 0, SHIFT);           // the stone out, hotbar end first
        click(game.slotPos(9), 0, SHIFT);    // the iron in, into the first free slot
        click(game.slotPos(10), 0, SHIFT);   // a box never goes in: the inventory moves it instead

        assertBoth("[0=9 minecraft:iron_ingot, 1=4 minecraft:apple, 5=1 minecraft:apple]",
                "1=1 minecraft:blue_shulker_box, 8=64 minecraft:stone, 11=10 minecraft:diamond");
    }

    @Test
    void dragsDoubleClicksAndKeysEditTheBoxOnTheServer() {
        // Nine iron dragged over three empty panel slots: three each.
        click(game.slotPos(9), 0);
        dragOver(0, 3, 4, 5);
        game.tick();
        // The stone picked up, one each right-dragged onto two slots, a second button cancelling the next drag.
        click(panel(2), 0);
        dragOver(1, 6, 7);
        int[] d = panel(6);
        int[] e = panel(7);
        game.press(d[0], d[1], 0);
        game.drag(d[0], d[1], 0);
        game.drag(e[0], e[1], 0);
        game.release(e[0], e[1], 1);
        game.release(e[0], e[1], 0);
        game.tick();
        click(panel(8), 0);
        assertBoth("[0=10 minecraft:diamond, 1=5 minecraft:apple, 3=3 minecraft:iron_ingot, 4=3 minecraft:iron_ingot, "
                + "5=3 minecraft:iron_ingot, 6=1 minecraft:stone, 7=1 minecraft:stone, 8=62 minecraft:stone]",
                "10=1 minecraft:blue_shulker_box");

        // A double click gathers the iron; a shift double click moves every stack like it out.
        int[] iron = panel(3);
        game.click(iron[0], iron[1], 0);
        game.click(iron[0], iron[1], 0);
        game.tick();
        click(panel(3), 0);
        game.click(iron[0], iron[1], 0, SHIFT);
        game.click(iron[0], iron[1], 0, SHIFT);
        game.tick();
        // Number keys and the offhand key swap with the hovered slot; the box's own hotbar slot is refused.
        game.frame(panel(0)[0], panel(0)[1]);
        game.key('3');
        game.frame(panel(1)[0], panel(1)[1]);
        game.key('F');
        game.key('1');
        game.tick();
        // The drop key throws one, with control the stack.
        game.frame(panel(6)[0], panel(6)[1]);
        game.key('Q');
        game.frame(panel(8)[0], panel(8)[1]);
        game.key('Q', CONTROL);
        game.tick();
        assertBoth("[7=1 minecraft:stone]",
                "2=10 minecraft:diamond, 8=9 minecraft:iron_ingot, 10=1 minecraft:blue_shulker_box, 40=5 minecraft:apple");
        assertEquals("[1 minecraft:stone, 62 minecraft:stone]", game.serverPlayer().level().droppedItems().toString());
    }

    @Test
    void thePickButtonClonesAndSpreadsFullStacksInCreativeOnly(@TempDir Path config) {
        game = Game.start("fabric", config);
        game.openChest(Items.box("minecraft:shulker_box", Items.stack("minecraft:diamond", 3)));
        Panels.rightClick(game, 0);
        int[] diamonds = panel(0);
        click(diamonds, 2);
        assertTrue(game.player().containerMenu.getCarried().isEmpty());

        game.setCreative(true);
        click(diamonds, 2);
        dragOver(2, 1, 2);
        game.tick();
        assertEquals("[0=3 minecraft:diamond, 1=64 minecraft:diamond, 2=64 minecraft:diamond]",
                Items.contents(game.serverPlayer().containerMenu.getSlot(0).getItem()));
        assertEquals("64 minecraft:diamond", game.serverPlayer().containerMenu.getCarried().toString());
    }
}
