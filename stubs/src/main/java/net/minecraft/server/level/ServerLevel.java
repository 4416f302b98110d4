// Stand-in for Minecraft's ServerLevel: the server's world.
package net.minecraft.server.level;

import net.minecraft.world.item.crafting.RecipeAccess;
import net.minecraft.world.level.Level;

/**
 * Recipe lookups through this level never find a recipe, unlike the real server level's recipe
 * manager.
 */
public class ServerLevel extends Level {
    private final RecipeAccess recipes = new RecipeAccess();

    public ServerLevel() {
        super(false);
    }

    public RecipeAccess recipeAccess() {
        return recipes;
    }
}
