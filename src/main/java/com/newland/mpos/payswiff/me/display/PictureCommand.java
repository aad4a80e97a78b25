/*
 * Command A1 07 draws a picture: the constructor copies a PicBitmap's position and size into four
 * two-byte fields, then fills the image bytes either from its raw buffer or by JPEG-encoding its
 * bitmap through BitmapSerializer; the image field allows at most 1024 bytes.
 */
package com.newland.mpos.payswiff.me.display;

import com.newland.mpos.payswiff.me.field.BitmapSerializer;
import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.me.field.Integer2Serializer;
import com.newland.mpos.payswiff.mtype.module.common.lcd.PicBitmap;
import com.newland.mpos.payswiff.mtypex.core.CommandEntity;
import com.newland.mpos.payswiff.mtypex.core.FieldDef;
import com.newland.mpos.payswiff.mtypex.core.ResponseBase;
import com.newland.mpos.payswiff.mtypex.core.ResponseEntity;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

/**
 * LCD 图片指令报文
 * 
 */
@CommandEntity(code = { (byte) 0xA1, (byte) 0x07 }, response = com.newland.mpos.payswiff.me.display.PictureCommand.PictureResult.class)
public class PictureCommand extends PacketBase {

	@FieldDef(name = "X坐标", index = 0, maxLength = 2, minLength = 2, serializer = Integer2Serializer.class)
	private int x;
	@FieldDef(name = "Y坐标", index = 1, maxLength = 2, minLength = 2, serializer = Integer2Serializer.class)
	private int y;
	@FieldDef(name = "图片宽度", index = 2, maxLength = 2, minLength = 2, serializer = Integer2Serializer.class)
	private int width;
	@FieldDef(name = "图片高度", index = 3, maxLength = 2, minLength = 2, serializer = Integer2Serializer.class)
	private int height;
	// No minLength is declared, so this is the one variable-length field, up to 1024 bytes.
	@FieldDef(name = "图片", index = 4, maxLength = 1024, serializer = ByteArraySerializer.class)
	private byte[] bitmap;

	public PictureCommand(PicBitmap bitmap) {
		x = bitmap.getStartPoint().getX();
		y = bitmap.getStartPoint().getY();
		width = bitmap.getWidth();
		height = bitmap.getHeight();

		// A PicBitmap without a bitmap object uses its buffer as it stands; otherwise the bitmap
		// is encoded, and if toJpegBytes throws, the stack trace is printed and this field is left
		// null.
		if (bitmap.getBitmap() == null) {
			this.bitmap = bitmap.getBuffer();
		}
		else {
			BitmapSerializer bs = new BitmapSerializer();
			try {
				this.bitmap = bs.toJpegBytes(bitmap.getBitmap());
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@ResponseEntity
	public static class PictureResult extends ResponseBase {
	}
}
