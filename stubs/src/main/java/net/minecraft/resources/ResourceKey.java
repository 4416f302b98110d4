// Stand-in for Minecraft's ResourceKey: names a registry or an entry in one.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier location) {

    public static <T> ResourceKey<T> create(Identifier location) {
        return new ResourceKey<>(location);
    }
}
