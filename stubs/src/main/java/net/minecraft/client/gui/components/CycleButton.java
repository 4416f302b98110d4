// Stand-in for Minecraft's CycleButton: shows "name: value" and steps through its values when clicked (back with shift).
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final Component name;
    private final List<T> values;
    private final Function<T, Component> valueText;
    private final TooltipSupplier<T> tooltips;
    private final OnValueChange<T> onValueChange;
    private int index;

    private CycleButton(int x, int y, int width, int height, Component name, List<T> values, T initial,
                        Function<T, Component> valueText, TooltipSupplier<T> tooltips, OnValueChange<T> onValueChange) {
        super(x, y, width, height, CommonComponents.optionNameValue(name, valueText.apply(initial)));
        this.name = name;
        this.values = values;
        this.valueText = valueText;
        this.tooltips = tooltips;
        this.onValueChange = onValueChange;
        this.index = Math.max(0, values.indexOf(initial));
        updateMessage();
    }

    public static <T> Builder<T> builder(Function<T, Component> valueText, T initial) {
        return new Builder<>(valueText, initial);
    }

    public static Builder<Boolean> onOffBuilder(boolean initial) {
        return new Builder<Boolean>(value -> value ? CommonComponents.OPTION_ON : CommonComponents.OPTION_OFF, initial)
                .withValues(true, false);
    }

    public T getValue() {
        return values.get(index);
    }

    @Override
    protected void onClick(MouseButtonEvent event) {
        // Only clicks cycle the value in this stub, while the game's CycleButton also cycles on
        // mouse scroll.
        int step = event.hasShiftDown() ? values.size() - 1 : 1;
        index = (index + step) % values.size();
        updateMessage();
        onValueChange.onValueChange(this, getValue());
    }

    private void updateMessage() {
        setMessage(CommonComponents.optionNameValue(name, valueText.apply(getValue())));
        setTooltip(tooltips != null ? tooltips.apply(getValue()) : null);
    }

    @FunctionalInterface
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    @FunctionalInterface
    public interface TooltipSupplier<T> {
        Tooltip apply(T value);
    }

    public static final class Builder<T> {
        private final Function<T, Component> valueText;
        private final T initial;
        private List<T> values = List.of();
        private TooltipSupplier<T> tooltips;

        private Builder(Function<T, Component> valueText, T initial) {
            this.valueText = valueText;
            this.initial = initial;
        }

        @SafeVarargs
        public final Builder<T> withValues(T... values) {
            this.values = List.of(values);
            return this;
        }

        public Builder<T> withTooltip(TooltipSupplier<T> tooltips) {
            this.tooltips = tooltips;
            return this;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            // With no values set, this stub fails with an IndexOutOfBoundsException when
            // updateMessage reads the first value, while the game's builder throws an
            // IllegalStateException.
            return new CycleButton<>(x, y, width, height, name, values, initial, valueText, tooltips, onValueChange);
        }
    }
}
