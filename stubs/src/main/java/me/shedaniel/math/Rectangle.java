// Stand-in for REI's Rectangle.
package me.shedaniel.math;

/**
 * REI's Rectangle also has accessors and geometry methods such as contains; this stub keeps only
 * the fields.
 */
public class Rectangle {
    public int x;
    public int y;
    public int width;
    public int height;

    public Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Rectangle that && x == that.x && y == that.y && width == that.width && height == that.height;
    }

    @Override
    public int hashCode() {
        return ((x * 31 + y) * 31 + width) * 31 + height;
    }

    @Override
    public String toString() {
        return "Rectangle[" + x + "," + y + " " + width + "x" + height + "]";
    }
}
