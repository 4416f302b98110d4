// Stand-in for REI's REIClientPlugin.
package me.shedaniel.rei.api.client.plugins;

import me.shedaniel.rei.api.client.registry.screen.ExclusionZones;

/**
 * REI's plugin declares many more default hooks; only this one exists here.
 */
public interface REIClientPlugin {

    default void registerExclusionZones(ExclusionZones zones) {
    }
}
