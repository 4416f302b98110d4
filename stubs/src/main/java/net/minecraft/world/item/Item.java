// Stand-in for Minecraft's Item: stack limit, default components and name of one kind of item.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {
    private final int maxStackSize;
    private final Map<DataComponentType<?>, Object> components;
    Identifier id;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.components = properties.components;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    Map<DataComponentType<?>, Object> defaultComponents() {
        return components;
    }

    public String getDescriptionId() {
        return (this instanceof BlockItem ? "block." : "item.") + id.namespace() + "." + id.path();
    }

    public Component getName() {
        return Component.translatable(getDescriptionId());
    }

    public boolean canFitInsideContainerItems() {
        return true;
    }

    /** Using the item in the air; plain items do nothing. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Always PASS here; Minecraft's default use starts consuming or swaps equipment when the
        // stack has those components.
        return InteractionResult.PASS;
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }

    public static class Properties {
        private int maxStackSize = 64;
        private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

        public Properties stacksTo(int size) {
            maxStackSize = size;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }
    }
}
