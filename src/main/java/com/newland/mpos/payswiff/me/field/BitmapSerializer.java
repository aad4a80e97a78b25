/*
 * Encodes Android Bitmaps as JPEG at quality 100 and decodes any image bytes BitmapFactory can
 * read. Failures come back as null instead of exceptions: a null bitmap, non-Bitmap data, a failed
 * compress or null input bytes.
 */
package com.newland.mpos.payswiff.me.field;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.newland.mpos.payswiff.mtypex.serializer.Serializer;

import java.io.ByteArrayOutputStream;

/**
 * 图片序列化工具, 以JPEG格式编码
 */
public class BitmapSerializer implements Serializer {

    private static byte[] toJpegBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos) ? bos.toByteArray() : null;
    }

    public static Bitmap decodeBitmap(byte[] data, int offset, int len) {
        if (data != null) {
            // BitmapFactory.decodeByteArray returns null when the bytes cannot be decoded.
            return BitmapFactory.decodeByteArray(data, offset, len);
        } else {
            return null;
        }
    }

    @Override
    public Object unpack(byte[] bytes, int offset, int len) throws Exception {
        return decodeBitmap(bytes, offset, len);
    }

    @Override
    public byte[] pack(Object data) throws Exception {
        return data instanceof Bitmap ? toJpegBytes((Bitmap) data) : null;
    }

}
