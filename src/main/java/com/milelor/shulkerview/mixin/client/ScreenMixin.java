/*
 * Hooks every Screen so container screens can make room for the panel. ClientPanel is told when
 * each container screen starts rendering a frame. Both init paths, the first init and
 * rebuildWidgets, run init() against a surface resized by PanelLayout's shift, and the real size
 * is put back afterwards.
 */
package com.milelor.shulkerview.mixin.client;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.milelor.shulkerview.client.ClientPanel;
import com.milelor.shulkerview.client.PanelLayout;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Screen.class)
abstract class ScreenMixin {
    @Shadow public int width;
    @Shadow public int height;

    /**
     * Tells the panel a new frame of a container screen starts.
     */
    @Inject(method = "extractRenderStateWithTooltipAndSubtitles", at = @At("HEAD"))
    private void shulkerview$frameStart(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if ((Object) this instanceof AbstractContainerScreen<?> screen) {
            ClientPanel.frameStart(screen);
        }
    }

    /**
     * Runs {@code init()} against a surface shrunk by twice the panel shift, so widgets laid out
     * from the screen size follow the shifted menu.
     */
    @WrapOperation(method = {"init(II)V", "rebuildWidgets"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screens/Screen;init()V"))
    private void shulkerview$layOutShifted(Screen screen, Operation<Void> original) {
        int shiftX = PanelLayout.shiftX(screen);
        int shiftY = PanelLayout.shiftY(screen);
        // With no shift the call goes through untouched, and width and height are never modified.
        if (shiftX == 0 && shiftY == 0) {
            original.call(screen);
            return;
        }
        int realWidth = this.width;
        int realHeight = this.height;
        // Take width 400 and shiftX 30: init() sees 340, so a layout centred on width / 2 lands at
        // 170 instead of 200. A negative shift enlarges the surface instead.
        this.width = realWidth - 2 * shiftX;
        this.height = realHeight - 2 * shiftY;
        try {
            original.call(screen);
        } finally {
            this.width = realWidth;
            this.height = realHeight;
        }
    }
}
