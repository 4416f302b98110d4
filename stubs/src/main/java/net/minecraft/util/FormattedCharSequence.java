// Stand-in for Minecraft's FormattedCharSequence: text laid out for drawing.
package net.minecraft.util;

public interface FormattedCharSequence {

    /** The characters in display order. */
    String text();

    static FormattedCharSequence forward(String text) {
        return () -> text;
    }
}
