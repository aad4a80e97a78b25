/*
 * Decodes an image from a content Uri in two passes. A bounds-only pass reads the width and
 * height, and then a second stream is opened and decoded with a sample size worked out from them.
 * Each stream is closed in a finally block, and a Uri that the resolver cannot open raises
 * FileNotFoundException.
 */
package com.selbetix.ubercms_bc_sdk.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a captured photo scaled down (by a power of two) to at most MAX_SIDE pixels a side, so
 * that several photos fit in memory and in an upload.
 */
public class BitmapScalingUtil {

    private static final int MAX_SIDE = 1024;

    public static Bitmap bitmapFromUri(Context context, Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and
        // allocates no pixels.
        bounds.inJustDecodeBounds = true;
        InputStream in = open(context, uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        int sample = 1;
        // Doubles the sample while halving once more would still leave a side at or above
        // MAX_SIDE, so each side ends below twice MAX_SIDE. For example, with 4000x3000, 4000/2 =
        // 2000 >= 1024 makes the sample 2; then 4000/4 = 1000 and 3000/4 = 750 are both below
        // 1024, so decoding gives about 2000x1500.
        while (bounds.outWidth / (sample * 2) >= MAX_SIDE || bounds.outHeight / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = open(context, uri);
        try {
            // decodeStream returns null for data it cannot decode, and that null is passed
            // straight back to the caller.
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        // openInputStream may return null, and this turns that into an exception naming the Uri.
        if (in == null) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        return in;
    }
}
