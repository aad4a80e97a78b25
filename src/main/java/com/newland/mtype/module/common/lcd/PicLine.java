/*
 * A coloured line whose start is the Picture point, so getPoint and getEnd give its two ends.
 */
package com.newland.mtype.module.common.lcd;

/**
 * A line from the point to the end point.
 */
public class PicLine extends Picture {
    private final Point end;
    private final Color color;

    public PicLine(Point start, Point end, Color color) {
        super(start);
        this.end = end;
        this.color = color;
    }

    public Point getEnd() {
        return end;
    }

    public Color getColor() {
        return color;
    }
}
