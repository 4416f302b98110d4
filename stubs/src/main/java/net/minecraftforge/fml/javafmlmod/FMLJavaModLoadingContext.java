// Stand-in for Forge's FMLJavaModLoadingContext: handed to a mod's constructor; holds its extension points.
package net.minecraftforge.fml.javafmlmod;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

public class FMLJavaModLoadingContext {
    private final Map<Class<?>, Supplier<?>> extensions = new HashMap<>();

    public <T> void registerExtensionPoint(Class<? extends T> point, Supplier<T> extension) {
        extensions.put(point, extension);
    }

    public <T> Optional<T> getExtensionPoint(Class<T> point) {
        Supplier<?> extension = extensions.get(point);
        return extension == null ? Optional.empty() : Optional.of(point.cast(extension.get()));
    }
}
