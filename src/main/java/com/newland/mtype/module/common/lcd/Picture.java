/*
 * Base for PicBitmap, PicLine and PicRectangle, each of which keeps one fixed anchor point.
 */
package com.newland.mtype.module.common.lcd;

/**
 * Something drawn on the screen from a starting point.
 */
public abstract class Picture {
    private final Point point;

    protected Picture(Point point) {
        this.point = point;
    }

    public Point getPoint() {
        return point;
    }
}
