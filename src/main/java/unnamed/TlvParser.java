/*
 * Splits a hex string of TLV records using BER-TLV tag and length rules, walking a position
 * counted in hex characters. A value takes length × 2 characters. parseList keeps order and
 * duplicates, while parseMap keys by tag. Truncated or non-hex input ends in a parse or index
 * exception.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TlvParser {

	/**
	 * 
	 * TLV类型值
	 */

	private static String parseTag(String tlv, int pos) {
		// When the low five bits are all set, the tag continues into a second byte: "5F" gives
		// 0x5F & 0x1F = 0x1F, so four characters are taken, while "9A" gives 0x1A and stays two.
		int b1 = Integer.parseInt(tlv.substring(pos, pos + 2), 16);
		boolean twoByteTag = (b1 & 0x1F) == 0x1F;
		return twoByteTag ? tlv.substring(pos, pos + 4) : tlv.substring(pos, pos + 2);
	}

	private static ValuePosition parseLength(String tlv, int position) {
		int i = Integer.parseInt(tlv.substring(position, position + 2), 16);
		String l_Str;
		int p_Len;
		// If the top bit is clear, this byte is the length itself. If it is set, its low seven
		// bits count the length bytes that follow; for example, "8190" gives one extra byte and a
		// length of 0x90 = 144, with the value starting four characters on.
		if ((i >>> 7 & 0x01) == 0) {// 与>>运算符不同，>>>运算符是逻辑移位，而>>是算术移位。逻辑移位时，符号位也跟着移，相当于无符号位移操作
			l_Str = tlv.substring(position, position + 2);
			p_Len = position + 2;
		} else {
			int _L_Len = i & 0x7F;
			l_Str = tlv.substring(position + 2, position + 2 + _L_Len * 2);
			p_Len = position + 2 + _L_Len * 2;
		}
		return new ValuePosition(Integer.parseInt(l_Str, 16), p_Len);
	}

	public static List<Tlv> parseList(String tlvStr) {
		int position = 0;
		List<Tlv> tlvs = new ArrayList<Tlv>();
		while (position != tlvStr.length()) {
			String _hexTag = parseTag(tlvStr, position);
			position += _hexTag.length();
			// A tag at the very end with no length after it ends the walk and is not added.
			if (position == tlvStr.length())
				break;
			ValuePosition l_position = parseLength(tlvStr, position);

			int _vl = l_position.getValue();
			position = l_position.getPosition();

			// For example, "9A03112233" gives tag 9A, length 3 and value "112233", and the
			// position ends at 10.
			String _value = tlvStr.substring(position, position + _vl * 2);
			position += _value.length();

			tlvs.add(new Tlv(_hexTag, _vl, _value));
		}
		return tlvs;
	}

	public static Map<String, Tlv> parseMap(String tlvStr) {
		Map<String, Tlv> tlvs = new HashMap<String, Tlv>();
		int position = 0;
		// Unlike parseList, there is no end check after the tag, and a repeated tag replaces the
		// earlier entry.
		while (position != tlvStr.length()) {
			String _hexTag = parseTag(tlvStr, position);
			position += _hexTag.length();

			ValuePosition l_position = parseLength(tlvStr, position);

			int _vl = l_position.getValue();
			position = l_position.getPosition();

			String _value = tlvStr.substring(position, position + _vl * 2);
			position += _value.length();

			tlvs.put(_hexTag, new Tlv(_hexTag, _vl, _value));
		}
		return tlvs;
	}

	public static void main(String[] args) {
		// Prints each tag and value of a sample string parsed by parseList.
		String tlvAll = "5F200E2F5A4952414B204D5553485441514F07A00000000310105F24032307319F160F4243544553542031323334353637389F21031826509A031406179F02060000000000019F03060000000000009F34030203009F120A566973612044656269749F0607A00000000310105F300202209F4E0F616263640000000000000000000000C408437452FFFFFF5295C00A00000332100300E00050C2820158A0CED1AF17F76D170B3D985706D6E5CC1058FF86EBE12A9160F20FB4D1EE924CC7433851CC1984914C4D92C56198DA80D9178C6E659157810A3FADA0A547CA2852F71C2C8FF061C2103133637360D2786C6DF42FD2D30F86B00A17EF4AD5654F68BA3990883A51901DC28C447CAF8D9C2275D0264778A9172A08443E0F125926091D0BE88D2B7198010C45704B62058A79F6680185107EBDCF6DE1FF52BE76751144DDEF6F4846F6F13384FCA0AAF1AB6DEE2FFC1C9B5D4874B792DC05276C628767DC25E8BE742050F431DC498FB5B8E2F320321D92DC993D2BCCC2A59DD46C0C797089D57BCBE7252E7094640C75BA955BA0D6CC077424BECC470B2D9B71BD18B704D1A169FF9E0D6B724D7F3A0B00070F8211FF38F226355043CAC634148CEC415AA5339ADB8AF2C95493DE8BFF0AF3A32B0844270C01945C094844ACD49330F749F9015954940949018FF8F66B90EF0CD4B392F38DA4";
		List<Tlv> tlv = TlvParser.parseList(tlvAll);
		for (int i = 0; i < tlv.size(); i++) {
			Tlv t = tlv.get(i);
			System.out.println("tag: " + t.getTag() + " value:" + t.getValue() + "\n");

		}

	}

}
