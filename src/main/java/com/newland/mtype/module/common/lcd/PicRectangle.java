/*
 * Describes a rectangle to LCD.draw(Picture) by width, height and Color. isFilled tells the drawer
 * whether to paint the interior or only the outline.
 */
package com.newland.mtype.module.common.lcd;

/**
 * A rectangle with its top left at the point, outlined or filled.
 */
public class PicRectangle extends Picture {
    private final int width;
    private final int height;
    private final Color color;
    private final boolean filled;

    /**
     * Width and height are stored as given, with no check for zero or negative sizes.
     */
    public PicRectangle(Point point, int width, int height, Color color, boolean filled) {
        super(point);
        this.width = width;
        this.height = height;
        this.color = color;
        this.filled = filled;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Color getColor() {
        return color;
    }

    public boolean isFilled() {
        return filled;
    }
}
