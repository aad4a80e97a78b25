/*
 * Turns Android Bitmaps into PNG bytes for sending, and decodes received bytes back into a Bitmap
 * with BitmapFactory.
 */
package com.newland.me.a.serializer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.newland.mtypex.serializer.Serializer;

import java.io.ByteArrayOutputStream;

public class BitmapSerializer implements Serializer {

	private static byte[] toPngBytes(Bitmap bmp) {
		if (bmp == null)
			return null;
		// The bitmap is compressed at quality 100 into an in-memory buffer, and that buffer's
		// bytes become the field value.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static Bitmap decodeBitmap(byte[] bmpBytes, int offset, int length) {
		Bitmap bmp = null;
		if (bmpBytes != null) {
			// decodeByteArray returns null when the bytes cannot be decoded. A caller can
			// therefore get null from a malformed field as well as from a null buffer.
			bmp = BitmapFactory.decodeByteArray(bmpBytes, offset, length);
		}
		return bmp;

	}

	@Override
	public Object deserialize(byte[] content, int index, int len) throws Exception {
		return decodeBitmap(content, index, len);
	}

	@Override
	public byte[] serialize(Object value) throws Exception {
		// Any value that is not a Bitmap yields null rather than an exception.
		if (value instanceof Bitmap) {
			return toPngBytes((Bitmap) value);
		}
		return null;
	}

}
