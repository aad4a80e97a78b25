/*
 * Parses a hex string of TLV data into TlvData objects collected in the tlvList field. hexToBytes
 * decodes the input; then for each element getTagLength sizes the tag, readUnsigned turns it into
 * the tag string, a short or long length form is read, and the value bytes are copied. Parsing
 * stops at the first element whose tag, length or value would run past the input, keeping what
 * came before. tlvList is never cleared, so calling parseTlv twice on one parser appends to the
 * earlier results.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TlvParser2{
	/**
	 * Reads a byte as 0 to 255, so (byte)0x81, which is -127, gives 129.
	 */
	public static int toUnsignedInt(byte x){
		// 转为无符号整数
		return (int)x & 0xff;
	}
	public List<TlvData> parseTlv(String source){
		//2.得到每个TLV的TAG长度
		int position = 0;
		int valueLen = 0;
		byte[] hex = hexToBytes(source);
		while(position < hex.length){
			TlvData tlvData = new TlvData();
			int tagLength = getTagLength(hex,position);
			// Stops when the tag leaves no byte for a length; elements already parsed are kept.
			if(position + tagLength >= hex.length){
				break;
			}
			
			//3.得到TAG
			tlvData.setTag(Integer.toHexString(readUnsigned(hex, position, tagLength)));
			
			if(Integer.toHexString(readUnsigned(hex, position, tagLength)).toUpperCase().equals("C2")
					&& Integer.toHexString(toUnsignedInt(hex[position + tagLength])).equals("81") 
					|| Integer.toHexString(toUnsignedInt(hex[position + tagLength])).equals("82")){
				String lengthLen = Integer.toHexString(toUnsignedInt(hex[position+tagLength]));
				position+=tagLength;
				if(position + (lengthLen.equals("81") ? 1 : 2) >= hex.length){
					break;
				}
				// position sits on the 81 or 82 byte; after reading the length it rests on the
				// last length byte, so the value starts one byte later.
				if(lengthLen.equals("81")){
					valueLen = (int) (hex[position +1] &0xff);
					position+=1;
				}else if(lengthLen.equals("82")){
					byte[] length = new byte[2];
					for(int i=0;i<2;i++){
						length[i] = hex[position +1+i];
					}
					valueLen = Integer.parseInt(bytesToHex(length),16);
					position += 2;
				}
				if(valueLen > hex.length - position - 1){
					break;
				}
				tlvData.setLength(valueLen);
				byte[] lenB = new byte[valueLen];
				System.arraycopy(hex, position+1, lenB, 0, valueLen); 
				tlvData.setValue(lenB);
				position+=1+valueLen;
				tlvList.add(tlvData);
				continue;
			}
			//4.得到每个TLV的Length
		
			position+=tagLength;

			//判断Length最高位是否为1
			if((hex[position] &0x80)  == 0x80){
				//位&0x7F得到后七位，即Length所占的字节数
				int lengthLen = (int) (hex[position] & 0x7F);
				if(position + lengthLen >= hex.length){
					break;
				}
				// Long form: the low seven bits count the length bytes, so 81 20 gives 32 and 82
				// 01 04 gives (0x01 << 8) | 0x04 = 260.
				switch (lengthLen) {
				case 1:
					valueLen = (int) (hex[position+1] &0xff);//如果后一位是一位，则直接得到后一位是Value的Length
					
					break;
				case 2:
					valueLen = ((hex[position + 1] & 0xff) << 8) | (hex[position + 2] & 0xff);
					break;
				default:
					break;
				}
				position+=(1+lengthLen );
			}else{
				//位&0XFF就得到此字节
				valueLen = (int) (hex[position] & 0xff);
				position++;;
			}
			// In both forms position now points at the first value byte; a value longer than the
			// remaining input ends parsing.
			if(valueLen > hex.length - position){
				break;
			}
			tlvData.setLength(valueLen);
			byte[] lenB = new byte[valueLen];
			System.arraycopy(hex, position, lenB, 0, valueLen);
			tlvData.setValue(lenB);
			//5.移动位数，得到下一个TLV的T的首字节所在的字节数组中的位置
			position+=valueLen;
			tlvList.add(tlvData);
		}
		return tlvList;
	}
	/**
	 * Uppercase output, two characters per byte; null in gives null.
	 */
	public static String bytesToHex(byte[] raw) {

        if (raw == null) {
            return null;
        }

        final StringBuilder hex = new StringBuilder(2 * raw.length);
        for (final byte b : raw) {
            hex.append(HEX_STRING.charAt((b & 0xF0) >> 4)).append(
                    HEX_STRING.charAt((b & 0x0F)));
        }

        return hex.toString();
    }
	
	/**
	 * Expects uppercase hex with two characters per byte, so an odd last character is dropped;
	 * null or empty input gives null.
	 */
	public byte[] hexToBytes(String hex){
		byte[] by = null;
		if(hex !=null && !"".equals(hex)){
			by = new byte[hex.length()/2];
			int j = 0;
			char[] arr = hex.toCharArray();
			for(int i=0;i<by.length;i++){
				by[i] = (byte) (hexCharToByte(arr[j++]) << 4  | hexCharToByte(arr[j++]));
			}			
		}
		return by;
	}
	
	/**
	 * A first byte whose low five bits are all set, or a later byte with the top bit set,
	 * extends the tag, up to 3 bytes: 4F gives 1, 9F 02 gives 2, and 1F 81 01 gives 3.
	 */
	public int getTagLength(byte[] tlv, int position){
		int tagLen = 1;
		//判断TAG是否为2位
		for(int i = 0; i < 2; i++){
			int mask = i == 0 ? 0x1F : 0x80;
			if(i + position < tlv.length && (tlv[i + position] & mask) == mask){
				tagLen++;
			}else{
				break;
			}
		}
		return tagLen;
	}
	
	public static byte hexCharToByte( final char hexChar){
        return (byte) HEX_STRING.indexOf( hexChar);
    }
	
	static final String HEX_STRING = "0123456789ABCDEF";
	public List<TlvData> tlvList = new ArrayList<TlvData>();
	
	/**
	 * Big-endian over at most 4 bytes: 9F 02 gives 0x9F02, which parseTlv stores as tag "9f02".
	 */
	public int readUnsigned(byte[] data,int position,int length) {
		int result = 0;
		int tmpData;
		int len = Math.min(length, 4);
		for (int i = 0; i < len; i++) {
			result <<= 8;
			tmpData = (data[ position + i] & 0xFF);
			result |= tmpData;
		}
		return result;
	}
	
	public static String encodeHex(byte[] bytes) {
		StringBuilder buf = new StringBuilder(bytes.length * 2);
		int bit;
		for (byte aByte : bytes) {
			bit = (aByte & 0xf0) >> 4;
			buf.append(HEX_CHARS[bit]);
			bit = aByte & 0x0f;
			buf.append(HEX_CHARS[bit]);
		}
		return buf.toString();
	}

	private static char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	
}
