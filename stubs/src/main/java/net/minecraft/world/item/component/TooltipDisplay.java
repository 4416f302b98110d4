// Stand-in for Minecraft's TooltipDisplay: which components an item's tooltip leaves out.
package net.minecraft.world.item.component;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record TooltipDisplay(boolean hideTooltip, Set<DataComponentType<?>> hiddenComponents) {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false, Set.of());

    public static final StreamCodec<RegistryFriendlyByteBuf, TooltipDisplay> STREAM_CODEC = StreamCodec.of(
            (buffer, display) -> {
                buffer.writeBoolean(display.hideTooltip());
                buffer.writeVarInt(display.hiddenComponents().size());
                display.hiddenComponents().forEach(type -> buffer.writeIdentifier(type.id()));
            },
            buffer -> {
                boolean hide = buffer.readBoolean();
                Set<DataComponentType<?>> hidden = new LinkedHashSet<>();
                for (int i = buffer.readVarInt(); i > 0; i--) {
                    hidden.add(BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(buffer.readIdentifier()));
                }
                return new TooltipDisplay(hide, Set.copyOf(hidden));
            });

    public TooltipDisplay withHidden(DataComponentType<?> type, boolean hidden) {
        Set<DataComponentType<?>> set = new LinkedHashSet<>(hiddenComponents);
        if (hidden) {
            set.add(type);
        } else {
            set.remove(type);
        }
        // Set.copyOf keeps no insertion order, so hidden components iterate and encode in no fixed
        // order here, while Minecraft's TooltipDisplay keeps them in a sequenced set.
        return new TooltipDisplay(hideTooltip, Set.copyOf(set));
    }

    public boolean shows(DataComponentType<?> type) {
        return !hideTooltip && !hiddenComponents.contains(type);
    }
}
