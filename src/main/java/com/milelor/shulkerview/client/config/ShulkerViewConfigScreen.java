/*
 * Shows an options screen with one full-width button per setting, each writing its new value
 * straight into ShulkerViewConfig as it changes, plus a Done button that saves the file and
 * returns to the screen that opened it. Five cycle buttons cover position, make-room, hover
 * preview, right-click opening and opening from hand, and the sixth button binds the cycle key.
 * Clicking that button toggles a capture state, and while capture is on, the next key press
 * becomes the binding instead of reaching the normal screen key handling. The button label is
 * rebuilt from the capture state and the stored key whenever either changes.
 */
package com.milelor.shulkerview.client.config;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/**
 * The options screen, built on vanilla cycle/toggle buttons, with a capture button for the cycle
 * key.
 */
public final class ShulkerViewConfigScreen extends Screen {
    /**
     * The rows form one centered column: ROWS option rows spaced ROW_HEIGHT apart, then a 12-pixel
     * gap and the Done button.
     */
    private static final int OPTION_WIDTH = 310;
    private static final int OPTION_HEIGHT = 20;
    private static final int ROW_HEIGHT = 24;
    private static final int ROWS = 6;

    private final @Nullable Screen parent;
    private @Nullable Button keyButton;
    /**
     * True between a click on the key button and the next key press or click; keyPressed uses it
     * to decide whether to record a key.
     */
    private boolean capturingKey;

    public ShulkerViewConfigScreen(@Nullable Screen parent) {
        super(Component.translatable("shulkerview.config.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Centers the 310-wide column, for example 854 / 2 - 155 = 272 on an 854-wide screen.
        int x = width / 2 - OPTION_WIDTH / 2;
        // Centers the block of six rows, gap and Done button vertically: its height is 6 * 24 + 12
        // + 20 = 176, so a 480-high screen gives y = 240 - 88 = 152, and y never goes above 36,
        // keeping the block below the title drawn at 15.
        int y = Math.max(36, height / 2 - (ROWS * ROW_HEIGHT + 12 + OPTION_HEIGHT) / 2);

        // Each button starts from the stored value and writes back through its setter on every
        // change, so the config always matches the screen, but nothing is saved until onClose.
        addRenderableWidget(CycleButton
                .builder(PanelPosition::label, ShulkerViewConfig.position())
                .withValues(PanelPosition.values())
                .withTooltip(value -> tooltip("shulkerview.config.position.tooltip"))
                .create(x, y, OPTION_WIDTH, OPTION_HEIGHT,
                        Component.translatable("shulkerview.config.position"),
                        (button, value) -> ShulkerViewConfig.setPosition(value)));

        addRenderableWidget(CycleButton.onOffBuilder(ShulkerViewConfig.makeRoom())
                .withTooltip(value -> tooltip("shulkerview.config.make_room.tooltip"))
                .create(x, y + ROW_HEIGHT, OPTION_WIDTH, OPTION_HEIGHT,
                        Component.translatable("shulkerview.config.make_room"),
                        (button, value) -> ShulkerViewConfig.setMakeRoom(value)));

        addRenderableWidget(CycleButton
                .builder(HoverPreviewMode::label, ShulkerViewConfig.hoverPreview())
                .withValues(HoverPreviewMode.values())
                .withTooltip(value -> tooltip("shulkerview.config.preview.tooltip"))
                .create(x, y + ROW_HEIGHT * 2, OPTION_WIDTH, OPTION_HEIGHT,
                        Component.translatable("shulkerview.config.preview"),
                        (button, value) -> ShulkerViewConfig.setHoverPreview(value)));

        addRenderableWidget(CycleButton.onOffBuilder(ShulkerViewConfig.openWithRightClick())
                .withTooltip(value -> tooltip("shulkerview.config.right_click.tooltip"))
                .create(x, y + ROW_HEIGHT * 3, OPTION_WIDTH, OPTION_HEIGHT,
                        Component.translatable("shulkerview.config.right_click"),
                        (button, value) -> ShulkerViewConfig.setOpenWithRightClick(value)));

        addRenderableWidget(CycleButton.onOffBuilder(ShulkerViewConfig.openFromHand())
                .withTooltip(value -> tooltip("shulkerview.config.from_hand.tooltip"))
                .create(x, y + ROW_HEIGHT * 4, OPTION_WIDTH, OPTION_HEIGHT,
                        Component.translatable("shulkerview.config.from_hand"),
                        (button, value) -> ShulkerViewConfig.setOpenFromHand(value)));

        // Kept in a field so keyPressed can refresh its label; a second click while capturing
        // turns capture off again without changing the key.
        keyButton = addRenderableWidget(Button.builder(keyButtonLabel(), button -> {
                    capturingKey = !capturingKey;
                    button.setMessage(keyButtonLabel());
                })
                .bounds(x, y + ROW_HEIGHT * 5, OPTION_WIDTH, OPTION_HEIGHT)
                .tooltip(tooltip("shulkerview.config.cycle_key.tooltip"))
                .build());

        // Sits below the sixth row plus the 12-pixel gap, the same height that the centering in
        // init assumes.
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> onClose())
                .bounds(width / 2 - 100, y + ROW_HEIGHT * ROWS + 12, 200, OPTION_HEIGHT)
                .build());
    }

    private static Tooltip tooltip(String key) {
        return Tooltip.create(Component.translatable(key));
    }

    /**
     * Shows the yellow press prompt while capturing, the none text when the key is UNKNOWN, and
     * otherwise the key's display name, all formatted as an option name and value pair.
     */
    private Component keyButtonLabel() {
        Component key;
        if (capturingKey) {
            key = Component.translatable("shulkerview.config.cycle_key.press")
                    .withStyle(ChatFormatting.YELLOW);
        } else if (ShulkerViewConfig.cycleKey().equals(InputConstants.UNKNOWN)) {
            key = Component.translatable("shulkerview.config.cycle_key.none");
        } else {
            key = ShulkerViewConfig.cycleKey().getDisplayName();
        }
        return CommonComponents.optionNameValue(
                Component.translatable("shulkerview.config.cycle_key"), key);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // While capturing, Escape clears the binding instead of closing the screen.
        if (!capturingKey) {
            return super.keyPressed(event);
        }

        // Any other key becomes the binding through InputConstants.getKey; capture ends after this
        // single press and the event is consumed, so it does not reach the normal screen key
        // handling.
        ShulkerViewConfig.setCycleKey(event.isEscape()
                ? InputConstants.UNKNOWN
                : InputConstants.getKey(event));
        capturingKey = false;
        // Refreshes the button so it drops the press prompt and shows the new binding.
        if (keyButton != null) {
            keyButton.setMessage(keyButtonLabel());
        }
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY,
            float partialTick) {
        // The title is drawn after super has drawn the background and widgets, centered 15 pixels
        // from the top.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.centeredText(font, title, width / 2, 15, 0xFFFFFFFF);
    }

    @Override
    public void onClose() {
        // Settings reach the file only here, whether the screen is closed by Done or by Escape
        // outside capture mode.
        ShulkerViewConfig.save();
        minecraft.gui.setScreen(parent);
    }
}
