/*
 * Gives each server player room for one panel session through PanelSessionHolder. At the end of
 * every player tick it hands the player to PanelSessions.tick, but only while a session is stored,
 * so setting it back to null stops those calls.
 */
package com.milelor.shulkerview.mixin;

import com.milelor.shulkerview.server.PanelSession;
import com.milelor.shulkerview.server.PanelSessionHolder;
import com.milelor.shulkerview.server.PanelSessions;

import net.minecraft.server.level.ServerPlayer;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerPlayer.class)
abstract class ServerPlayerMixin implements PanelSessionHolder {
    /**
     * Unique and prefixed so the added field cannot clash with ServerPlayer's own fields; null
     * means no session.
     */
    @Unique
    private @Nullable PanelSession shulkerview$panelSession;

    @Override
    public @Nullable PanelSession shulkerview$panelSession() {
        return shulkerview$panelSession;
    }

    @Override
    public void shulkerview$setPanelSession(@Nullable PanelSession session) {
        shulkerview$panelSession = session;
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void shulkerview$checkPanelSession(CallbackInfo ci) {
        if (shulkerview$panelSession != null) {
            // The double cast is needed because the compiler types this as the mixin class; at
            // runtime the mixin is merged into ServerPlayer.
            PanelSessions.tick((ServerPlayer) (Object) this);
        }
    }
}
