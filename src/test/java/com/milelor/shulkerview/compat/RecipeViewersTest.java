/*
 * Checks that JEI exclusion areas and REI exclusion zones list the panel's rectangle only while
 * the panel shows. It also checks that JEI can resolve the stack under the cursor in a panel slot,
 * together with that slot's 16x16 area.
 */
package com.milelor.shulkerview.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.milelor.shulkerview.Panels;

import java.nio.file.Path;
import java.util.List;

import me.shedaniel.math.Rectangle;
import mezz.jei.api.runtime.IClickableIngredient;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;
import standin.Items;

/** Job 11: JEI and REI keep clear of the panel, and JEI sees the items in it. */
class RecipeViewersTest {

    @Test
    void theyAreToldOfThePanelOnlyWhileItShows(@TempDir Path config) {
        Game game = Game.start("fabric", config);
        game.give(0, Items.box("minecraft:shulker_box", Items.stack("minecraft:diamond", 3)));
        game.openInventory();
        // No panel is open yet, so neither viewer is given an area.
        assertEquals(List.of(), game.jeiAreas());
        assertEquals(List.of(), game.reiZones());

        Panels.rightClick(game, 36);
        // A frame is drawn first so that the panel is laid out before the areas are read.
        game.frame(0, 0);
        // 410 = 232 + 176 + 2, right of the centred inventory and level with its top at 97.
        assertEquals(List.of(new Rect2i(410, 97, 176, 79)), game.jeiAreas());
        assertEquals(List.of(new Rectangle(410, 97, 176, 79)), game.reiZones());

        // 420,120 falls inside the first slot, which covers 418 to 433 and 115 to 130.
        IClickableIngredient<?> diamonds = game.jeiIngredientAt(420, 120);
        assertEquals("3 minecraft:diamond", ((ItemStack) diamonds.getIngredient()).toString());
        assertEquals(new Rect2i(418, 115, 16, 16), diamonds.getArea());
        // 440 lies in the second slot, which is empty, so there is no ingredient.
        assertNull(game.jeiIngredientAt(440, 120));
    }
}
