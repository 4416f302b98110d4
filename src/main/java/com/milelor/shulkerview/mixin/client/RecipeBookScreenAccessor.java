package com.milelor.shulkerview.mixin.client;

import net.minecraft.client.gui.screens.inventory.AbstractRecipeBookScreen;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the recipe book component of screens that have one.
 */
@Mixin(AbstractRecipeBookScreen.class)
public interface RecipeBookScreenAccessor {
    /**
     * Only screens extending AbstractRecipeBookScreen have this field, so check the type before
     * casting to this accessor.
     */
    @Accessor("recipeBookComponent")
    RecipeBookComponent<?> shulkerview$recipeBook();
}
