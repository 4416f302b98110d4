// Stand-in for Minecraft's MobEffectInstance: a status effect on an entity, by name and remaining ticks.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public record MobEffectInstance(String effect, int duration) {

    public Component getName() {
        return Component.translatable("effect.minecraft." + effect);
    }
}
