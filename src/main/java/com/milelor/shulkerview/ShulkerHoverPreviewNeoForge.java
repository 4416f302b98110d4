/*
 * Listens for tooltip rendering on the client. When ShulkerHoverPreview says a preview applies,
 * the normal tooltip is cancelled and the grid preview is drawn at the tooltip's position.
 */
package com.milelor.shulkerview;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;

/**
 * Replaces the item tooltip with the Shift-hover shulker preview from
 * {@link ShulkerHoverPreview} via {@link RenderTooltipEvent}.
 */
@EventBusSubscriber(modid = "shulkerview", value = Dist.CLIENT)
public class ShulkerHoverPreviewNeoForge {

    @SubscribeEvent
    public static void onRenderTooltipPre(RenderTooltipEvent.Pre event) {
        if (!ShulkerHoverPreview.shouldRenderPreview(event.getItemStack())) return;
        // Cancelling keeps the normal tooltip from drawing alongside the preview.
        event.setCanceled(true);
        ShulkerHoverPreview.renderPreview(event.getGraphics(), event.getFont(),
                event.getItemStack(), event.getX(), event.getY());
    }
}
