/*
 * Converts Android Bitmaps to PNG bytes and decodes byte slices back into Bitmaps. Either
 * direction returns null instead of throwing when the input is null.
 */
package com.newland.device.serializer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.newland.mtypex.e.b_2;

import java.io.ByteArrayOutputStream;

public class BitmapSerializer implements b_2 {


    private static byte[] encodePng(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] data = baos.toByteArray();
        return data;
    }

    public static Bitmap decodeBitmap(byte[] blob, int off, int len) {
        if (null != blob) {
            return BitmapFactory.decodeByteArray(blob, off, len);
        }
        return null;
    }

    @Override
    public Object a(byte[] bs, int off, int len) throws Exception {
        return decodeBitmap(bs, off, len);
    }

    @Override
    public byte[] a(Object param) throws Exception {
        // Any argument that is not a Bitmap, including null, encodes to null.
        return (param instanceof Bitmap) ? encodePng((Bitmap) param) : null;
    }

}
