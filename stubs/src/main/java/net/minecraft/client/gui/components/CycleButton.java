// Stand-in for Minecraft's CycleButton: only what the triage mod calls.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/** A button that steps through a list of values, showing "name: value". */
public class CycleButton<T> extends AbstractButton {

    @FunctionalInterface
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    private final Component name;
    private final List<T> values;
    private final Function<T, Component> toString;
    private final OnValueChange<T> onValueChange;
    private int index;

    CycleButton(int x, int y, int width, int height, Component name, List<T> values, int index,
                Function<T, Component> toString, OnValueChange<T> onValueChange) {
        super(x, y, width, height, Component.empty());
        this.name = name;
        this.values = values;
        this.index = index;
        this.toString = toString;
        this.onValueChange = onValueChange;
        updateMessage();
    }

    public static <T> Builder<T> builder(Function<T, Component> toString) {
        return new Builder<>(toString);
    }

    public static Builder<Boolean> onOffBuilder(boolean initial) {
        return new Builder<Boolean>(on -> Component.translatable(on ? "options.on" : "options.off"))
                .withValues(true, false)
                .withInitialValue(initial);
    }

    public T getValue() {
        return values.get(index);
    }

    /**
     * This stub always steps one value forward. Minecraft's CycleButton steps backward while shift
     * is held, and it also cycles when the mouse wheel is scrolled over it, which this stub does
     * not handle.
     */
    @Override
    public void onPress() {
        index = (index + 1) % values.size();
        updateMessage();
        onValueChange.onValueChange(this, getValue());
    }

    private void updateMessage() {
        setMessage(name.copy().append(": ").append(toString.apply(getValue())));
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }

    public static final class Builder<T> {
        private final Function<T, Component> toString;
        private List<T> values = List.of();
        private T initial;

        Builder(Function<T, Component> toString) {
            this.toString = toString;
        }

        @SafeVarargs
        public final Builder<T> withValues(T... values) {
            this.values = List.of(values);
            return this;
        }

        public Builder<T> withInitialValue(T initial) {
            this.initial = initial;
            return this;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            if (values.isEmpty()) {
                throw new IllegalStateException("No values for cycle button");
            }
            int index = Math.max(0, values.indexOf(initial));
            return new CycleButton<>(x, y, width, height, name, values, index, toString, onValueChange);
        }
    }
}
