/*
 * An immutable width and height pair, as LCD.getFontSize returns it, for laying out text in
 * character cells.
 */
package com.newland.mtype.module.common.lcd;

/**
 * Size of one character of the screen's font, in pixels.
 */
public class FontSize {
    private final int width;
    private final int height;

    public FontSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
