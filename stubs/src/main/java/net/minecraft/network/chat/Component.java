// Stand-in for Minecraft's Component: literal or translatable chat text with siblings and a colour.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.util.FormattedCharSequence;

public final class Component implements FormattedText {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting color;

    private Component(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null, new Object[0]);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(null, key, args);
    }

    public static Component empty() {
        return literal("");
    }

    public Component append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * The game merges each formatting into the style so several stack; this stub keeps only the
     * last one given.
     */
    public Component withStyle(ChatFormatting formatting) {
        color = formatting;
        return this;
    }

    /** The translation key, or null for literal text. */
    public String key() {
        return key;
    }

    public Object[] args() {
        return args;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder();
        if (key == null) {
            text.append(literal);
        } else {
            Object[] resolved = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                resolved[i] = args[i] instanceof Component component ? component.getString() : args[i];
            }
            // The game parses %s and %1$s itself; this stub uses String.format, so other
            // conversions apply and a malformed one throws.
            text.append(String.format(Language.getInstance().getOrDefault(key), resolved));
        }
        for (Component sibling : siblings) {
            text.append(sibling.getString());
        }
        return text.toString();
    }

    public FormattedCharSequence getVisualOrderText() {
        String text = getString();
        return FormattedCharSequence.forward(color == null ? text : color + text);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Component that && Objects.equals(literal, that.literal) && Objects.equals(key, that.key)
                && Arrays.equals(args, that.args) && siblings.equals(that.siblings) && color == that.color;
    }

    @Override
    public int hashCode() {
        return Objects.hash(literal, key, Arrays.hashCode(args), siblings, color);
    }

    @Override
    public String toString() {
        return getString();
    }
}
