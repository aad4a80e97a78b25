/*
 * Holds the layout for showing a bitmap with two text items. It stores a timeout, the bitmap's
 * position, size and data, and for each text item a top offset, a left offset and raw content
 * bytes. The class only stores these values; nothing here checks them or turns them into a
 * message.
 */
package com.mf.mpos.pub.param;

public class ShowBitmapParam {

	/**
	 * Defaults are a timeout of 30 and a 48 by 48 bitmap at offset 0,0. All fields are signed
	 * bytes, so a width of 200 has to be passed as (byte)200 and reads back as -56.
	 */
	private byte timeOut = 30;
	private byte bmpTopOffset = 0;
	private byte bmpLeftOffset = 0;
	private byte bmpWidth = 48;
	private byte bmpHeight = 48;
	
	
	
	/**
	 * Starts null, as do both text contents. Width and height are not derived from this array, so
	 * they must be set to match it.
	 */
	private byte[] bmpData;
	
	
	/**
	 * The text offsets default to 0, like the bitmap offsets.
	 */
	private byte text1TopOffset = 0;
	private byte text1LeftOffset = 0;
	private byte[] text1Content;
	
	private byte text2TopOffset = 0;
	private byte text2LeftOffset = 0;
	private byte[] text2Content;
	
	public byte getTimeOut() {
		return timeOut;
	}
	public void setTimeOut(byte timeOut) {
		this.timeOut = timeOut;
	}
	public byte getBmpWidth() {
		return bmpWidth;
	}
	public void setBmpWidth(byte bmpWidth) {
		this.bmpWidth = bmpWidth;
	}
	public byte getBmpHeight() {
		return bmpHeight;
	}
	public void setBmpHeight(byte bmpHeight) {
		this.bmpHeight = bmpHeight;
	}
	public byte[] getBmpData() {
		return bmpData;
	}
	public void setBmpData(byte[] bmpData) {
		this.bmpData = bmpData;
	}
	public byte getText1LeftOffset() {
		return text1LeftOffset;
	}
	public void setText1LeftOffset(byte text1LeftOffset) {
		this.text1LeftOffset = text1LeftOffset;
	}
	public byte[] getText1Content() {
		return text1Content;
	}
	public void setText1Content(byte[] text1Content) {
		this.text1Content = text1Content;
	}
	public byte getText2LeftOffset() {
		return text2LeftOffset;
	}
	public void setText2LeftOffset(byte text2LeftOffset) {
		this.text2LeftOffset = text2LeftOffset;
	}
	public byte[] getText2Content() {
		return text2Content;
	}
	public void setText2Content(byte[] text2Content) {
		this.text2Content = text2Content;
	}
	public byte getBmpTopOffset() {
		return bmpTopOffset;
	}
	public void setBmpTopOffset(byte bmpTopOffset) {
		this.bmpTopOffset = bmpTopOffset;
	}
	public byte getBmpLeftOffset() {
		return bmpLeftOffset;
	}
	public void setBmpLeftOffset(byte bmpLeftOffset) {
		this.bmpLeftOffset = bmpLeftOffset;
	}
	public byte getText1TopOffset() {
		return text1TopOffset;
	}
	public void setText1TopOffset(byte text1TopOffset) {
		this.text1TopOffset = text1TopOffset;
	}
	public byte getText2TopOffset() {
		return text2TopOffset;
	}
	public void setText2TopOffset(byte text2TopOffset) {
		this.text2TopOffset = text2TopOffset;
	}

}
