// Stand-in for Minecraft's DataComponents: the item components the mod and the stand-in game use.
package net.minecraft.core.component;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Unit;
import net.minecraft.world.LockCode;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.SeededContainerLoot;
import net.minecraft.world.item.component.TooltipDisplay;

public final class DataComponents {
    public static final DataComponentType<Component> CUSTOM_NAME = DataComponentType.register("custom_name",
            StreamCodec.of(DataComponents::writeComponent, DataComponents::readComponent));
    public static final DataComponentType<ItemContainerContents> CONTAINER = DataComponentType.register("container",
            ItemContainerContents.STREAM_CODEC);
    public static final DataComponentType<SeededContainerLoot> CONTAINER_LOOT = DataComponentType.register("container_loot",
            SeededContainerLoot.STREAM_CODEC);
    public static final DataComponentType<LockCode> LOCK = DataComponentType.register("lock",
            StreamCodec.of((buffer, lock) -> buffer.writeUtf(lock.name()), buffer -> new LockCode(buffer.readUtf())));
    public static final DataComponentType<Unit> GLIDER = DataComponentType.register("glider", StreamCodec.unit(Unit.INSTANCE));
    public static final DataComponentType<Identifier> TOOLTIP_STYLE = DataComponentType.register("tooltip_style",
            StreamCodec.of(FriendlyByteBuf::writeIdentifier, FriendlyByteBuf::readIdentifier));
    public static final DataComponentType<TooltipDisplay> TOOLTIP_DISPLAY = DataComponentType.register("tooltip_display",
            TooltipDisplay.STREAM_CODEC);

    private DataComponents() {}

    /**
     * Unlike the game, which sends a component whole, this stub writes a flag and one string: a
     * translatable keeps only its key, losing arguments, siblings and colour, and a literal is
     * sent as its flattened text.
     */
    private static void writeComponent(RegistryFriendlyByteBuf buffer, Component component) {
        buffer.writeBoolean(component.key() == null);
        buffer.writeUtf(component.key() == null ? component.getString() : component.key());
    }

    private static Component readComponent(RegistryFriendlyByteBuf buffer) {
        return buffer.readBoolean() ? Component.literal(buffer.readUtf()) : Component.translatable(buffer.readUtf());
    }
}
