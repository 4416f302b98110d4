package com.milelor.shulkerview.mixin.client;

import com.milelor.shulkerview.client.ClientPanel;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets the panel take over using the item in hand; when it does, the vanilla item use is
 * cancelled and reported as consumed.
 */
@Mixin(MultiPlayerGameMode.class)
abstract class MultiPlayerGameModeMixin {
    /**
     * Runs at the head, before any vanilla item-use handling. When the panel takes the use,
     * returning CONSUME skips the rest of useItem.
     */
    @Inject(method = "useItem", at = @At("HEAD"), cancellable = true)
    private void shulkerview$openHeldBox(Player player, InteractionHand hand,
            CallbackInfoReturnable<InteractionResult> cir) {
        if (ClientPanel.useInHand(player, hand)) {
            cir.setReturnValue(InteractionResult.CONSUME);
        }
    }
}
