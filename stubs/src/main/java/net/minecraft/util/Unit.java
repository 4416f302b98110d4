// Stand-in for Minecraft's Unit: the value of marker components.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
