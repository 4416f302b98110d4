// Stand-in for Minecraft's recipe lookup; the stand-in game knows no recipes, so nothing matches.
package net.minecraft.world.item.crafting;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;

public final class RecipeAccess {

    public <T> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, CraftingInput input, ServerLevel level) {
        return Optional.empty();
    }
}
