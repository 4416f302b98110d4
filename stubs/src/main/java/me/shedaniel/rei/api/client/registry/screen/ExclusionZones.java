// Stand-in for REI's ExclusionZones: areas of a screen REI keeps its widgets out of.
package me.shedaniel.rei.api.client.registry.screen;

public interface ExclusionZones {
    <T> void register(Class<? extends T> screenClass, ExclusionZonesProvider<? extends T> provider);
}
