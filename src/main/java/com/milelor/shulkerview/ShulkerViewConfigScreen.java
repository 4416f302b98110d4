/*
 * Builds a settings screen with three stacked 200-pixel-wide buttons: a cycle button that writes
 * the chosen PanelLayout to ShulkerViewConfig as soon as it changes, a button that arms key
 * capture, and Done. While capture is armed, keyPressed takes the very next key, stores it through
 * ShulkerViewConfig.setCycleKey, disarms and relabels the button. Escape stores -1, which is shown
 * as "Not set". When capture is not armed, Escape returns to the parent screen.
 */
package com.milelor.shulkerview;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * Settings screen: allows the player to configure the panel position and the
 * cycle hotkey. Both values are stored via {@link ShulkerViewConfig}.
 */
public class ShulkerViewConfigScreen extends Screen {

    private final Screen parent;
    private Button keyButton;
    /**
     * True from the click on the key button until the next key press; while set, keyPressed takes
     * every key, including Escape, instead of closing the screen.
     */
    private boolean listening = false;

    public ShulkerViewConfigScreen(Screen parent) {
        super(Component.literal("Shulker View Settings"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Left edge that centers a 200-pixel button, e.g. a width of 400 gives 400 / 2 - 100 =
        // 100.
        int cx = width / 2 - 100;

        // ── Panel layout toggle ───────────────────────────────────────────
        CycleButton<PanelLayout> layoutButton = CycleButton.builder(
                        PanelLayout::displayName, ShulkerViewConfig.getLayout())
                .withValues(PanelLayout.values())
                .create(cx, height / 2 - 30, 200, 20,
                        Component.literal("Panel position"),
                        (btn, value) -> ShulkerViewConfig.setLayout(value));
        addRenderableWidget(layoutButton);

        // ── Cycle key rebinding ───────────────────────────────────────────
        keyButton = Button.builder(keyButtonLabel(),
                        btn -> {
                            // The flag must be set before relabeling, because keyButtonLabel reads
                            // it to pick the prompt text.
                            listening = true;
                            keyButton.setMessage(keyButtonLabel());
                        })
                .bounds(cx, height / 2 - 5, 200, 20)
                .build();
        addRenderableWidget(keyButton);

        // ── Done ──────────────────────────────────────────────────────────
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE,
                        btn -> onClose())
                .bounds(cx, height / 2 + 25, 200, 20)
                .build());
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Checked before the Escape branch so that Escape while capturing clears the binding
        // rather than closing the screen.
        if (listening) {
            // Esc clears the binding; anything else becomes the new key.
            int newKey = (event.key() == InputConstants.KEY_ESCAPE) ? -1 : event.key();
            ShulkerViewConfig.setCycleKey(newKey);
            listening = false;
            keyButton.setMessage(keyButtonLabel());
            return true;
        }
        if (event.key() == InputConstants.KEY_ESCAPE) {
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }

    private Component keyButtonLabel() {
        if (listening) {
            return Component.literal("Cycle keybind: > press a key (Esc clears) <");
        }
        return Component.literal("Cycle keybind: ").append(keyName());
    }

    private Component keyName() {
        int key = ShulkerViewConfig.getCycleKey();
        // -1 is the value keyPressed stores when Escape was pressed during capture.
        if (key == -1) {
            return Component.literal("Not set");
        }
        // Any other stored value is treated as a keyboard key code and shown by its display name.
        return InputConstants.Type.KEYSYM.getOrCreate(key).getDisplayName();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Widgets are drawn by super first, then the title is centered at y = 20 in opaque white
        // (ARGB 0xFFFFFFFF).
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.centeredText(font, title, width / 2, 20, 0xFFFFFFFF);
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened this one; both settings were already written to
        // ShulkerViewConfig when they changed.
        minecraft.gui.setScreen(parent);
    }
}
