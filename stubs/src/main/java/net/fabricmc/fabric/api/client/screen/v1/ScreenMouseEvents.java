// Stand-in for Fabric API's ScreenMouseEvents: per-screen callbacks that may veto mouse input.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;

public final class ScreenMouseEvents {
    private static final Map<Screen, Event<AllowMouseClick>> ALLOW_CLICK = new HashMap<>();
    private static final Map<Screen, Event<AllowMouseRelease>> ALLOW_RELEASE = new HashMap<>();

    private ScreenMouseEvents() {}

    /**
     * Events sit in static maps keyed by screen, while Fabric API stores them on the screen object
     * itself.
     */
    public static Event<AllowMouseClick> allowMouseClick(Screen screen) {
        return ALLOW_CLICK.computeIfAbsent(screen, key -> new Event<>());
    }

    public static Event<AllowMouseRelease> allowMouseRelease(Screen screen) {
        return ALLOW_RELEASE.computeIfAbsent(screen, key -> new Event<>());
    }

    @FunctionalInterface
    public interface AllowMouseClick {
        boolean allowMouseClick(Screen screen, MouseButtonEvent event);
    }

    @FunctionalInterface
    public interface AllowMouseRelease {
        boolean allowMouseRelease(Screen screen, MouseButtonEvent event);
    }
}
