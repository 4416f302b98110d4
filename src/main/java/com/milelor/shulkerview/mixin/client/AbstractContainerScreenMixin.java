/*
 * Makes every container screen a HostScreen by exposing its shadowed fields and methods through
 * shulkerview$ accessors, so shared client code can read the screen's position, size, hovered
 * slot, drag state and tooltips without knowing the screen class. Mouse and key events reach
 * ClientPanel at the head of each vanilla handler, and a true answer ends the event there. When
 * the screen is removed, ClientPanel is told first. During drawing, the panel goes in just before
 * the carried stack, HoverPreview may replace the tooltip, the carried stack's count is redrawn
 * during a panel drag, and status effects are skipped when PanelLayout says the panel covers them.
 */
package com.milelor.shulkerview.mixin.client;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.milelor.shulkerview.client.ClientPanel;
import com.milelor.shulkerview.client.HostScreen;
import com.milelor.shulkerview.client.PanelLayout;
import com.milelor.shulkerview.client.preview.HoverPreview;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes every container screen a {@link HostScreen} and gives the panel the first say over its input
 * and a place in its drawing.
 */
@Mixin(AbstractContainerScreen.class)
abstract class AbstractContainerScreenMixin implements HostScreen {
    /**
     * Shadow fields bind to the screen's own fields, so every read below sees the live values, not
     * copies.
     */
    @Shadow protected int leftPos;
    @Shadow protected int topPos;
    @Shadow protected int imageWidth;
    @Shadow protected int imageHeight;
    @Shadow public @Nullable Slot hoveredSlot;
    @Shadow private boolean isQuickCrafting;
    @Shadow private boolean skipNextRelease;

    /**
     * Mixin swaps this body for the screen's real getHoveredSlot, so the throw runs only if the
     * shadow was never applied.
     */
    @Shadow
    private @Nullable Slot getHoveredSlot(double x, double y) {
        throw new AssertionError();
    }

    @Shadow
    protected abstract List<Component> getTooltipFromContainerItem(ItemStack stack);

    @Override
    public int shulkerview$left() {
        return leftPos;
    }

    @Override
    public int shulkerview$top() {
        return topPos;
    }

    @Override
    public int shulkerview$imageWidth() {
        return imageWidth;
    }

    @Override
    public int shulkerview$imageHeight() {
        return imageHeight;
    }

    /**
     * Null when no slot lies under the point.
     */
    @Override
    public @Nullable Slot shulkerview$slotAt(double x, double y) {
        return getHoveredSlot(x, y);
    }

    /**
     * Expose the screen's quick-craft drag flag and its flag to ignore the next release, for code
     * that sees only HostScreen.
     */
    @Override
    public boolean shulkerview$isQuickCrafting() {
        return isQuickCrafting;
    }

    @Override
    public boolean shulkerview$skipsNextRelease() {
        return skipNextRelease;
    }

    @Override
    public List<Component> shulkerview$tooltipLines(ItemStack stack) {
        return getTooltipFromContainerItem(stack);
    }

    private AbstractContainerScreen<?> shulkerview$self() {
        // The cast goes through Object because the mixin class is not a screen to the compiler.
        return (AbstractContainerScreen<?>) (Object) this;
    }

    // Input goes to the panel first; an event it consumes stops there.

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void shulkerview$mouseClicked(MouseButtonEvent event, boolean doubleClick, CallbackInfoReturnable<Boolean> cir) {
        // A set return value on a cancellable callback stops the vanilla method and reports the
        // click as handled; on false, vanilla runs as if the mixin were absent.
        if (ClientPanel.mouseClicked(shulkerview$self(), event, doubleClick)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "mouseDragged", at = @At("HEAD"), cancellable = true)
    private void shulkerview$mouseDragged(MouseButtonEvent event, double dragX, double dragY, CallbackInfoReturnable<Boolean> cir) {
        if (ClientPanel.mouseDragged(shulkerview$self(), event)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "mouseReleased", at = @At("HEAD"), cancellable = true)
    private void shulkerview$mouseReleased(MouseButtonEvent event, CallbackInfoReturnable<Boolean> cir) {
        if (ClientPanel.mouseReleased(shulkerview$self(), event)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void shulkerview$keyPressed(KeyEvent event, CallbackInfoReturnable<Boolean> cir) {
        if (ClientPanel.keyPressed(shulkerview$self(), event)) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Not cancellable, so the screen's own removal logic always runs after ClientPanel has been
     * told.
     */
    @Inject(method = "removed", at = @At("HEAD"))
    private void shulkerview$removed(CallbackInfo ci) {
        ClientPanel.screenRemoved(shulkerview$self());
    }

    /** A click on the panel is not a click outside the screen, which would drop the carried stack. */
    @Inject(method = "hasClickedOutside", at = @At("HEAD"), cancellable = true)
    private void shulkerview$clickedPanel(double mouseX, double mouseY, int left, int top, CallbackInfoReturnable<Boolean> cir) {
        // Only forced to false over the panel; elsewhere the vanilla check decides.
        if (ClientPanel.covers(shulkerview$self(), mouseX, mouseY)) {
            cir.setReturnValue(false);
        }
    }

    // Drawing: the panel under the carried stack and the tooltips.

    @Inject(method = "extractRenderState", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/gui/screens/inventory/AbstractContainerScreen;extractCarriedItem(Lnet/minecraft/client/gui/GuiGraphicsExtractor;II)V"))
    private void shulkerview$extractPanel(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        // The default INVOKE point lies before the call, so the panel is drawn first and the
        // carried stack lands on top of it.
        ClientPanel.extract(shulkerview$self(), graphics, mouseX, mouseY);
    }

    /** The hover preview replaces the slot's own tooltip when it shows. */
    @Inject(method = "extractTooltip", at = @At("HEAD"), cancellable = true)
    private void shulkerview$extractPreview(GuiGraphicsExtractor graphics, int mouseX, int mouseY, CallbackInfo ci) {
        // hoveredSlot may be null here; when HoverPreview draws nothing, the vanilla tooltip
        // follows.
        if (HoverPreview.extract(shulkerview$self(), graphics, hoveredSlot, mouseX, mouseY)) {
            ci.cancel();
        }
    }

    /** During a drag over the panel the carried stack shows what the drag would leave of it. */
    @WrapOperation(method = "extractCarriedItem", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/gui/screens/inventory/AbstractContainerScreen;extractFloatingItem(Lnet/minecraft/client/gui/GuiGraphicsExtractor;Lnet/minecraft/world/item/ItemStack;IILjava/lang/String;)V"))
    private void shulkerview$panelDragCount(AbstractContainerScreen<?> screen, GuiGraphicsExtractor graphics, ItemStack stack, int x, int y,
                                            @Nullable String countText, Operation<Void> original) {
        // The sign picks one of three cases: a positive count left after the drag, zero when
        // nothing is left, or a negative value, which keeps the vanilla text unchanged.
        int remainder = ClientPanel.dragRemainder(screen);
        if (remainder > 0) {
            // Only a copy gets the smaller count, so the carried stack itself is never changed; a
            // null text lets the count label come from that copy.
            original.call(screen, graphics, stack.copyWithCount(remainder), x, y, null);
        } else if (remainder == 0) {
            // Nothing would be left; the stack still shows, with a yellow 0.
            original.call(screen, graphics, stack, x, y, ChatFormatting.YELLOW + "0");
        } else {
            original.call(screen, graphics, stack, x, y, countText);
        }
    }

    /** The status effects are drawn right of the screen, where a right-side panel sits. */
    @Inject(method = "extractEffects", at = @At("HEAD"), cancellable = true)
    private void shulkerview$hideEffects(GuiGraphicsExtractor graphics, int mouseX, int mouseY, CallbackInfo ci) {
        // Cancelling at the head skips all effect drawing for this frame.
        if (PanelLayout.coversEffects(shulkerview$self())) {
            ci.cancel();
        }
    }
}
