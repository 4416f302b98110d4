// Stand-in for Minecraft's ChatFormatting: colour codes, written as the section sign plus a code.
package net.minecraft;

public enum ChatFormatting {
    YELLOW('e');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
