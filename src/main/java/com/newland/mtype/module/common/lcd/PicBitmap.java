/*
 * Pairs an Android Bitmap with its position, so LCD.draw(Picture) takes it like any other shape.
 */
package com.newland.mtype.module.common.lcd;

import android.graphics.Bitmap;

/**
 * A bitmap drawn with its top left at the point.
 */
public class PicBitmap extends Picture {
    private final Bitmap bitmap;

    public PicBitmap(Point point, Bitmap bitmap) {
        super(point);
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
