// Stand-in for Minecraft's Registry: ids to values, in registration order.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> {
    private final Map<Identifier, T> byId = new HashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();
    private final List<T> values = new ArrayList<>();

    /**
     * There is no freeze check, so registrations are accepted at any time, unlike Minecraft's
     * frozen registries.
     */
    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        if (registry.byId.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate registration " + id);
        }
        registry.byValue.put(value, id);
        registry.values.add(value);
        return value;
    }

    public T getValue(Identifier id) {
        return byId.get(id);
    }

    public Identifier getKey(T value) {
        return byValue.get(value);
    }

    public List<T> values() {
        return Collections.unmodifiableList(values);
    }
}
