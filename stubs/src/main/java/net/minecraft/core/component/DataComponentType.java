// Stand-in for Minecraft's DataComponentType: a typed item component with its network codec.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

/**
 * Carries only the network codec; Minecraft's type also has a persistent codec for saving.
 */
public final class DataComponentType<T> {
    private final Identifier id;
    private final StreamCodec<RegistryFriendlyByteBuf, T> streamCodec;

    private DataComponentType(Identifier id, StreamCodec<RegistryFriendlyByteBuf, T> streamCodec) {
        this.id = id;
        this.streamCodec = streamCodec;
    }

    static <T> DataComponentType<T> register(String name, StreamCodec<RegistryFriendlyByteBuf, T> codec) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, id, new DataComponentType<>(id, codec));
    }

    public Identifier id() {
        return id;
    }

    public StreamCodec<RegistryFriendlyByteBuf, T> streamCodec() {
        return streamCodec;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
