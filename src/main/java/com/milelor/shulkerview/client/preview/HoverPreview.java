package com.milelor.shulkerview.client.preview;

import com.milelor.shulkerview.ShulkerBoxes;
import com.milelor.shulkerview.client.ClientPanel;
import com.milelor.shulkerview.client.HostScreen;
import com.milelor.shulkerview.client.config.HoverPreviewMode;
import com.milelor.shulkerview.client.config.ShulkerViewConfig;
import com.milelor.shulkerview.mixin.client.GuiGraphicsExtractorAccessor;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.DefaultTooltipPositioner;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.TooltipDisplay;

import org.jspecify.annotations.Nullable;

public final class HoverPreview {

    private HoverPreview() {}

    /**
     * Hover preview for the hovered slot's shulker box: the item's normal tooltip plus a grid of
     * its contents below the item-name line, scheduled as a deferred tooltip. Returns {@code true}
     * when a tooltip is scheduled or already pending (the caller must not tooltip the slot itself).
     * While the slot's box is already shown in the panel this stays out.
     */
    public static boolean extract(AbstractContainerScreen<?> screen, GuiGraphicsExtractor graphics,
                                  @Nullable Slot focusedSlot, int mouseX, int mouseY) {
        var mode = ShulkerViewConfig.hoverPreview();
        // Nothing is previewed without a hovered slot, or while the cursor carries a stack.
        if (mode == HoverPreviewMode.OFF || focusedSlot == null || !screen.getMenu().getCarried().isEmpty()) {
            return false;
        }
        if (mode == HoverPreviewMode.SHIFT && !Minecraft.getInstance().hasShiftDown()) {
            return false;
        }
        var stack = focusedSlot.getItem();
        if (!ShulkerBoxes.isViewable(stack)) {
            return false;
        }
        var contents = ShulkerBoxes.contents(stack);
        if (contents.size() == 0 || ClientPanel.isShowing(screen, focusedSlot)) {
            return false; // empty box → plain tooltip; already shown in the panel → no double
        }
        // Only one deferred tooltip is kept. If one is already pending, this grid is not
        // scheduled, but returning true still keeps the caller from drawing the slot's own
        // tooltip.
        var self = (GuiGraphicsExtractorAccessor) graphics;
        if (self.shulkerview$deferredTooltip() != null) {
            return true; // a deferred tooltip is already pending
        }

        // The item's own tooltip lines, but with the CONTAINER entry hidden.
        var lines = ((HostScreen) screen).shulkerview$tooltipLines(withoutContentsList(stack));
        // Capacity is one more than the text lines, to leave room for the grid.
        var components = new ArrayList<ClientTooltipComponent>(lines.size() + 1);
        for (var line : lines) {
            components.add(ClientTooltipComponent.create(line.getVisualOrderText()));
        }
        // The grid sits right under the item name (the first line); a nameless stack leads with it.
        components.add(components.isEmpty() ? 0 : 1, new ShulkerPreviewTooltip(contents));

        // Font, style and mouse position are captured now because the lambda runs later. The style
        // is null when the stack has no TOOLTIP_STYLE component.
        var font = screen.getFont();
        var skin = stack.get(DataComponents.TOOLTIP_STYLE);
        self.shulkerview$setDeferredTooltip(
                () -> graphics.tooltip(font, components, mouseX, mouseY, DefaultTooltipPositioner.INSTANCE, skin, true));
        return true;
    }

    /** A copy of the box whose contents tooltip component is hidden — the name lines stay. */
    private static ItemStack withoutContentsList(ItemStack stack) {
        // The copy keeps the slot's own stack from being changed.
        var copy = stack.copy();
        // Components the stack already hides stay hidden. CONTAINER is only added to them.
        var display = copy.getOrDefault(DataComponents.TOOLTIP_DISPLAY, TooltipDisplay.DEFAULT);
        copy.set(DataComponents.TOOLTIP_DISPLAY, display.withHidden(DataComponents.CONTAINER, true));
        return copy;
    }
}
