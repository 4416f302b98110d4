/*
 * Calls ClientPanel.tick once at the tail of each Minecraft client tick, after the game's own tick
 * work, and keeps no state of its own.
 */
package com.milelor.shulkerview.mixin.client;

import com.milelor.shulkerview.client.ClientPanel;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The panel's client tick, after the game's own.
 */
@Mixin(Minecraft.class)
abstract class MinecraftMixin {
    @Inject(method = "tick", at = @At("TAIL"))
    private void shulkerview$tickPanel(CallbackInfo ci) {
        ClientPanel.tick();
    }
}
