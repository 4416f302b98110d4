package com.milelor.shulkerview.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.milelor.shulkerview.Panels;

import java.nio.file.Path;

import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.effect.MobEffectInstance;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Items;

/** Job 10: where the panel goes on real screens, and what the host does to make room. */
class PanelLayoutTest {
    @TempDir
    Path config;

    private Game openBox(boolean creative) {
        Game game = Game.start("fabric", config);
        game.setCreative(creative);
        game.give(0, Items.box("minecraft:shulker_box", Items.stack("minecraft:diamond", 3)));
        game.openInventory();
        Panels.rightClick(game, creative ? 45 : 36);
        return game;
    }

    @Test
    void thePanelClearsTheRecipeBookAndTheCreativeTabsAndMovesTheHostWhenNothingFits() {
        // The recipe book opened beside the panel moves the inventory right, so the panel goes below.
        Game game = openBox(false);
        InventoryScreen screen = (InventoryScreen) game.screen();
        game.click(screen.recipeBookButton().getX() + 2, screen.recipeBookButton().getY() + 2, 0);
        assertArrayEquals(new int[] {309, 265}, Panels.origin(game));

        // Right of the creative inventory, level with its top.
        assertArrayEquals(new int[] {419, 112}, Panels.origin(openBox(true)));

        // On a window too small for any side, the inventory and the panel are centred together.
        Game small = openBox(false);
        small.resize(400, 250);
        String frame = small.frame(0, 0);
        assertTrue(frame.contains("blit minecraft:textures/gui/container/inventory.png at 23,42"), frame);
        assertArrayEquals(new int[] {201, 42}, Panels.origin(small));
    }

    @Test
    void statusEffectsAreNotDrawnUnderARightSidePanel() {
        Game game = Game.start("fabric", config);
        game.player().addEffect(new MobEffectInstance("speed", 600));
        game.give(0, Items.box("minecraft:shulker_box", Items.stack("minecraft:diamond", 3)));
        game.openInventory();
        assertTrue(game.frame(0, 0).contains("text \"Speed\""));

        Panels.rightClick(game, 36);
        assertFalse(game.frame(0, 0).contains("text \"Speed\""));
    }
}
