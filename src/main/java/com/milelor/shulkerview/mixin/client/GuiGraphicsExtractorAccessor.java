package com.milelor.shulkerview.mixin.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the tooltip the graphics object defers until later in the frame.
 */
@Mixin(GuiGraphicsExtractor.class)
public interface GuiGraphicsExtractorAccessor {
    @Accessor("deferredTooltip")
    @Nullable Runnable shulkerview$deferredTooltip();

    /**
     * Replaces the pending deferred tooltip; passing null leaves none pending.
     */
    @Accessor("deferredTooltip")
    void shulkerview$setDeferredTooltip(@Nullable Runnable tooltip);
}
