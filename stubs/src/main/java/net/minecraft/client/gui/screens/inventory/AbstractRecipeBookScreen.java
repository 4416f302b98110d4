// Stand-in for Minecraft's AbstractRecipeBookScreen: a container screen with a recipe book and its toggle button.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.components.WidgetSprites;
import net.minecraft.client.gui.navigation.ScreenPosition;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractRecipeBookScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    private static final WidgetSprites RECIPE_BUTTON = new WidgetSprites(
            Identifier.withDefaultNamespace("recipe_book/button"), Identifier.withDefaultNamespace("recipe_book/button_highlighted"));

    private final RecipeBookComponent<?> recipeBookComponent;
    private ImageButton recipeBookButton;

    public AbstractRecipeBookScreen(T menu, RecipeBookComponent<?> recipeBookComponent, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.recipeBookComponent = recipeBookComponent;
    }

    @Override
    protected void init() {
        super.init();
        recipeBookComponent.init(width, height, minecraft, width < 379);
        leftPos = recipeBookComponent.updateScreenPosition(width, imageWidth);
        ScreenPosition position = getRecipeBookButtonPosition();
        recipeBookButton = addRenderableWidget(new ImageButton(position.x(), position.y(), 20, 18, RECIPE_BUTTON, button -> {
            recipeBookComponent.toggleVisibility();
            leftPos = recipeBookComponent.updateScreenPosition(width, imageWidth);
            ScreenPosition moved = getRecipeBookButtonPosition();
            button.setPosition(moved.x(), moved.y());
        }));
    }

    protected abstract ScreenPosition getRecipeBookButtonPosition();

    public ImageButton recipeBookButton() {
        return recipeBookButton;
    }

    protected boolean isBiggerResultSlot() {
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // This stub passes only drawing to the recipe book, while the game's screen also passes
        // clicks and keys to it first and counts clicks on the open book as inside.
        recipeBookComponent.extractRenderState(graphics, mouseX, mouseY, partialTick);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
