// Stand-in for Minecraft's LivingEntity: an entity with equipment and status effects.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();

    protected LivingEntity(Level level, String name) {
        super(level, name);
    }

    public abstract ItemStack getItemBySlot(EquipmentSlot slot);

    /**
     * Appends even a duplicate, whereas the game merges it into an active effect.
     */
    public void addEffect(MobEffectInstance effect) {
        effects.add(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects;
    }
}
