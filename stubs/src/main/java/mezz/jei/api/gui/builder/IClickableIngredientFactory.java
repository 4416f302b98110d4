// Stand-in for JEI's IClickableIngredientFactory: makes clickable ingredients for a handler to return.
package mezz.jei.api.gui.builder;

import java.util.Optional;

import mezz.jei.api.runtime.IClickableIngredient;
import net.minecraft.client.renderer.Rect2i;

public interface IClickableIngredientFactory {

    <V> Builder<V> createBuilder(V ingredient);

    interface Builder<V> {
        Optional<IClickableIngredient<V>> buildWithArea(Rect2i area);
    }
}
