// Stand-in for Minecraft's RecipeBookComponent: the recipe book beside a container, shown or hidden.
package net.minecraft.client.gui.screens.recipebook;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class RecipeBookComponent<T extends AbstractContainerMenu> {
    /** How far the open book moves the container right, making room for it on the left. */
    public static final int OFFSET_X = 77;
    private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/gui/recipe_book.png");

    protected final T menu;
    private boolean visible;
    private boolean widthTooNarrow;
    private int width;
    private int height;

    protected RecipeBookComponent(T menu) {
        this.menu = menu;
    }

    public void init(int width, int height, Minecraft minecraft, boolean widthTooNarrow) {
        this.width = width;
        this.height = height;
        this.widthTooNarrow = widthTooNarrow;
    }

    public boolean isVisible() {
        return visible;
    }

    public void toggleVisibility() {
        visible = !visible;
    }

    /** The container's left edge: centred, or moved right beside the open book. */
    public int updateScreenPosition(int width, int imageWidth) {
        int centred = (width - imageWidth) / 2;
        return visible && !widthTooNarrow ? centred + OFFSET_X : centred;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (visible) {
            int left = (width - 147) / 2 - (widthTooNarrow ? 0 : OFFSET_X);
            graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, left, (height - 166) / 2, 1, 1, 147, 166, 256, 256);
        }
    }
}
