// Stand-in for Minecraft's HashedStack: a stack as item, count and a hash of its components, to compare predictions.
package net.minecraft.network;

import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * The game keeps a hash per added component and a set of removed ones; this stub folds all
 * components into one summed int, so it cannot show which component differs.
 */
public record HashedStack(Identifier item, int count, int components) {
    public static final HashedStack EMPTY = new HashedStack(Identifier.withDefaultNamespace("air"), 0, 0);

    public static final StreamCodec<RegistryFriendlyByteBuf, HashedStack> STREAM_CODEC = StreamCodec.of(
            (buffer, stack) -> {
                buffer.writeVarInt(stack.count());
                if (stack.count() > 0) {
                    buffer.writeIdentifier(stack.item());
                    buffer.writeInt(stack.components());
                }
            },
            buffer -> {
                int count = buffer.readVarInt();
                return count <= 0 ? EMPTY : new HashedStack(buffer.readIdentifier(), count, buffer.readInt());
            });

    public static HashedStack create(ItemStack stack, HashedPatchMap.HashGenerator generator) {
        if (stack.isEmpty()) {
            return EMPTY;
        }
        return new HashedStack(BuiltInRegistries.ITEM.getKey(stack.getItem()), stack.getCount(), hash(stack, generator));
    }

    public boolean matches(ItemStack stack, HashedPatchMap.HashGenerator generator) {
        return equals(create(stack, generator));
    }

    private static int hash(ItemStack stack, HashedPatchMap.HashGenerator generator) {
        // A sum, so the order the components were set in does not count.
        int hash = 0;
        for (Map.Entry<DataComponentType<?>, Object> entry : stack.components().entrySet()) {
            hash += generator.hash(entry.getKey(), entry.getValue());
        }
        return hash;
    }
}
