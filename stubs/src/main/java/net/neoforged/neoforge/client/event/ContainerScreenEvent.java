// Stand-in for NeoForge's ContainerScreenEvent: drawing a container screen's foreground.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.neoforged.bus.api.Event;

public abstract class ContainerScreenEvent extends Event {
    private final AbstractContainerScreen<?> screen;

    protected ContainerScreenEvent(AbstractContainerScreen<?> screen) {
        this.screen = screen;
    }

    public AbstractContainerScreen<?> getContainerScreen() {
        return screen;
    }

    public static class Render {
        /**
         * Carries no mouse position here, while NeoForge's render events also report the mouse
         * coordinates.
         */
        public static class Foreground extends ContainerScreenEvent {
            private final GuiGraphicsExtractor graphics;

            public Foreground(AbstractContainerScreen<?> screen, GuiGraphicsExtractor graphics) {
                super(screen);
                this.graphics = graphics;
            }

            public GuiGraphicsExtractor getGuiGraphics() {
                return graphics;
            }
        }
    }
}
