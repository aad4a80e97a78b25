/*
 * Provides shared single-byte arrays. final fixes only each reference, so writing an element
 * changes that value for every reader.
 */
package com.brirara.apiservice.aidl.emv;

public interface EmvTagValues {
	byte[] VALUE_0 = new byte[]{0x00};
	byte[] VALUE_1 = new byte[]{0x01};
	byte[] VALUE_2 = new byte[]{0x02};
	byte[] VALUE_3 = new byte[]{0x03};
	byte[] VALUE_4 = new byte[]{0x04};
	byte[] VALUE_5 = new byte[]{0x05};
	byte[] VALUE_6 = new byte[]{0x06};
	byte[] VALUE_7 = new byte[]{0x07};
	byte[] VALUE_11 = new byte[]{0x0b};
	byte[] VALUE_12 = new byte[]{0x0c};
	byte[] VALUE_13 = new byte[]{0x0d};
	byte[] VALUE_14 = new byte[]{0x0e};
	byte[] VALUE_15 = new byte[]{0x0f};
	/**
	 * Java bytes are signed, so these two hold the unsigned bytes 0xDA and 0xDE.
	 */
	byte[] VALUE_MINUS_38 = new byte[]{-38};
	byte[] VALUE_MINUS_34 = new byte[]{-34};
}
