/*
 * Connects the panel to JEI for every container screen through one stateless handler. Each call
 * asks ClientPanel for the panel's current bounds or the item under the cursor and converts the
 * panel's Rect into JEI's Rect2i, so once ClientPanel returns null, JEI gets no extra area and no
 * ingredient.
 */
package com.milelor.shulkerview.compat.jei;

import com.milelor.shulkerview.ShulkerView;
import com.milelor.shulkerview.client.ClientPanel;
import com.milelor.shulkerview.client.PanelPlacement;

import java.util.List;
import java.util.Optional;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IClickableIngredientFactory;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.runtime.IClickableIngredient;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.resources.Identifier;

/**
 * Tells JEI about the panel on container screens: its {@link ClientPanel#bounds bounds} are
 * reported as an extra GUI area, and the items shown in it are exposed as clickable ingredients.
 */
@JeiPlugin
public final class ShulkerViewJeiPlugin implements IModPlugin {

    @Override
    public Identifier getPluginUid() {
        // Identifies this plugin to JEI, so it has to stay unique among installed plugins.
        return ShulkerView.id("jei_plugin");
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        // Registered as a generic handler against the base class so it covers every container
        // screen subclass, not one screen type.
        registration.addGenericGuiContainerHandler(AbstractContainerScreen.class, new PanelHandler());
    }

    private static final class PanelHandler implements IGuiContainerHandler<AbstractContainerScreen<?>> {
        @Override
        public List<Rect2i> getGuiExtraAreas(AbstractContainerScreen<?> screen) {
            // A null rect means no panel is shown on this screen, and the empty list then reserves
            // nothing.
            var rect = ClientPanel.bounds(screen);
            return rect != null ? List.of(toRect2i(rect)) : List.of();
        }

        @Override
        public Optional<? extends IClickableIngredient<?>> getClickableIngredientUnderMouse(
                IClickableIngredientFactory factory, AbstractContainerScreen<?> screen, double mouseX, double mouseY) {
            // Null when the cursor is over no panel item, which yields Optional.empty and no
            // ingredient.
            var shown = ClientPanel.itemAt(screen, mouseX, mouseY);
            // The item's converted on-screen slot area is attached so JEI knows where the
            // clickable ingredient sits.
            return shown != null
                    ? factory.createBuilder(shown.stack()).buildWithArea(toRect2i(shown.area()))
                    : Optional.empty();
        }

        private static Rect2i toRect2i(PanelPlacement.Rect rect) {
            // Rect2i takes x, y, width and height in that order, so left and top map to x and y.
            return new Rect2i(rect.left(), rect.top(), rect.width(), rect.height());
        }
    }
}
