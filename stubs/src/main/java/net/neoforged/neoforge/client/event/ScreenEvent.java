// Stand-in for NeoForge's ScreenEvent: events around a screen's input and drawing.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    public abstract static class MouseInput extends ScreenEvent {
        private final MouseButtonEvent event;

        protected MouseInput(Screen screen, MouseButtonEvent event) {
            super(screen);
            this.event = event;
        }

        public double getMouseX() {
            return event.x();
        }

        public double getMouseY() {
            return event.y();
        }

        public int getButton() {
            return event.button();
        }
    }

    public static class MouseButtonPressed {
        public static class Pre extends MouseInput implements ICancellableEvent {
            public Pre(Screen screen, MouseButtonEvent event) {
                super(screen, event);
            }
        }
    }

    public static class MouseButtonReleased {
        public static class Pre extends MouseInput implements ICancellableEvent {
            public Pre(Screen screen, MouseButtonEvent event) {
                super(screen, event);
            }
        }
    }

    public static class Render {
        /**
         * Carries only the screen, unlike NeoForge's Render.Pre, which also gives the graphics,
         * pointer position and partial tick.
         */
        public static class Pre extends ScreenEvent implements ICancellableEvent {
            public Pre(Screen screen) {
                super(screen);
            }
        }
    }
}
