/*
 * A pixel position with no setters, so it is fixed once built. The no-argument constructor leaves
 * it at (0, 0).
 */
package com.newland.mtype.module.common.lcd;

/**
 * A position on the reader's screen, in pixels from the top left.
 */
public class Point {
    private int x;
    private int y;

    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
