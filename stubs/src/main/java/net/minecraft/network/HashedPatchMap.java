// Stand-in for Minecraft's HashedPatchMap: how a component value is hashed for click predictions.
package net.minecraft.network;

import net.minecraft.core.component.DataComponentType;

public final class HashedPatchMap {

    private HashedPatchMap() {}

    @FunctionalInterface
    public interface HashGenerator {
        int hash(DataComponentType<?> type, Object value);
    }

    /** The generator both sides use: the component's id and its value's own hash. */
    public static final HashGenerator DEFAULT = (type, value) -> 31 * type.id().hashCode() + value.hashCode();
}
