// Stand-in for Minecraft's Font: measures text plainly, six pixels a character, nine a line.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    private static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        // Formatting codes take no room.
        return text.replaceAll("\u00a7.", "").length() * CHAR_WIDTH;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(text.text());
    }

    /** The longest start of {@code text} that fits in {@code maxWidth}. */
    public FormattedText substrByWidth(FormattedText text, int maxWidth) {
        String plain = text.getString();
        int length = Math.max(0, Math.min(plain.length(), maxWidth / CHAR_WIDTH));
        return FormattedText.of(plain.substring(0, length));
    }
}
