// Stand-in for JEI's IGuiContainerHandler: extra screen areas JEI keeps clear, and ingredients under the mouse.
package mezz.jei.api.gui.handlers;

import java.util.List;
import java.util.Optional;

import mezz.jei.api.gui.builder.IClickableIngredientFactory;
import mezz.jei.api.runtime.IClickableIngredient;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;

/**
 * JEI's handler also declares getGuiClickableAreas, which this stub leaves out.
 */
public interface IGuiContainerHandler<T extends AbstractContainerScreen<?>> {

    default List<Rect2i> getGuiExtraAreas(T containerScreen) {
        return List.of();
    }

    default Optional<? extends IClickableIngredient<?>> getClickableIngredientUnderMouse(
            IClickableIngredientFactory factory, T containerScreen, double mouseX, double mouseY) {
        return Optional.empty();
    }
}
