/*
 * Static helpers for byte buffers, hex and packed-decimal text, TLV items with one- or two-byte
 * tags, blocks with a two-byte length prefix, money and card-number display, and file copying.
 * Many conversions build on memcpy, which clamps its count to the room in both arrays and returns
 * it. Many also build on StrToBytes, which encodes with the shared, mutable charsetName and
 * returns null for an empty string. packTlv writes tag, length field and value in the form that
 * tlvParseTag and tlvParseData read back, and unPackTlv, tlv2Map and tlvGetTagOff walk a buffer
 * item by item through those two parsers. byte2LLxx and LLxx2Byte form a pair around a prefix of
 * four decimal digits made by int2hex, and many methods catch exceptions, print them and return a
 * default instead of throwing.
 */
package com.mf.mpos.util;

import android.media.SoundPool;
import android.util.Log;

import com.mf.mpos.pub.EmvTlvData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class Misc {
    private static String LOG_TAG = "pub.misc";
    /**
     * Read by the one-argument StrToBytes and so by everything built on it: fillstr, the String
     * forms of memcpy and memcmp, hex2asc into a buffer, packTlv with a String, and Str2LLxx
     * without a charset. Other conversions here name GBK directly, so changing this field does not
     * affect them.
     */
    public static String charsetName = "GBK";
    private static int ic_card_init = 0;
    private static int card_index = 0;
    private static SoundPool soundPool = null;

    public static String fillstr(int val, String c, int len, int direction) {
        return fillstr(String.valueOf(val), c, len, direction);
    }

    public static String fillstr(long val, String c, int len, int direction) {
        return fillstr(String.valueOf(val), c, len, direction);
    }

    /**
     * Example: fillstr(42, "0", 5, 0) starts at 2 bytes and loops at 2, 3 and 4, giving "00042";
     * direction 1 gives "42000". A str already at or over len bytes comes back unchanged, because
     * it is never truncated.
     */
    public static String fillstr(String str, String c, int len, int direction) {
        // Lengths are counted in bytes of the current charset (GBK by default), not in characters.
        // StrToBytes returns null for "", so an empty str counts as 0 bytes; an empty c throws.
        int len_str = str.length() > 0 ? Misc.StrToBytes(str).length : 0;
        int len_c = Misc.StrToBytes(c).length;
        // Each pass adds one copy of c and steps by c's byte length, so a multi-byte c can end
        // past len.
        for (int nIndex = len_str; nIndex < len; nIndex += len_c) {
            if (direction == 0) {
                str = c + str;
            } else {
                str = str + c;
            }

        }

        return str;// 0: forward, 1: backward

    }

    public static void memset(byte dst[], int value, int len) {
        memset(dst, 0, value, len);
    }

    /**
     * Writes the low eight bits of value into len bytes from start. An index past the array or a
     * null dst throws inside the loop; the exception is printed, and bytes already written stay
     * written.
     */
    public static void memset(byte dst[], int start, int value, int len) {
        try {
            for (int i = 0; i < len; i++) /* memset后面的数代表大小 */
                dst[i + start] = (byte) (value & 0xff);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static int memcpy(byte dst[], byte src[], int len) {
        return memcpy(dst, 0, src, 0, len);
    }

    /**
     * Copies forward after clamping len to the room left in both dst and src, and returns that
     * clamped count; byte2LLxx and bytecat add the result to their write index. Example: a 4-byte
     * dst at dstOff 2 with len 5 copies 2 bytes and returns 2. Exceptions are printed and
     * swallowed.
     */
    public static int memcpy(byte dst[], int dstOff, byte src[], int srcOff,
                             int len) {
        try {
            if (len > (dst.length - dstOff))
                len = dst.length - dstOff;
            if (len > (src.length - srcOff))
                len = src.length - srcOff;
            for (int i = 0; i < len; i++)/* memcpy后面的数代表大小 */
                dst[i + dstOff] = src[i + srcOff];
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return len;
    }

    /**
     * The string is encoded with charsetName; an empty string gives null from StrToBytes, and
     * memcpy's caught exception then leaves dst untouched.
     */
    public static int memcpy(byte dst[], int Off, String src, int len) {
        return memcpy(dst, Off, Misc.StrToBytes(src), 0, len);
    }

    public static int memcmp(byte[] buff1, byte[] buff2, int len) {
        return memcmp(buff1, 0, buff2, 0, len);
    }

    /**
     * Compares bytes as signed Java values, so 0x80 sorts below 0x01 and the result is -1. Returns
     * 1 or -1 at the first differing byte and 0 when len bytes match; an index past either array
     * ends the comparison through the caught exception and also yields 0.
     */
    public static int memcmp(byte[] buff1, int off1, byte[] buff2, int off2,
                             int len) {
        try {
            for (int i = 0; i < len; i++) {
                if (buff1[i + off1] > buff2[i + off2])
                    return 1;
                if (buff1[i + off1] < buff2[i + off2])
                    return -1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return 0;// 相等
    }

    public static int memcmp(byte[] buff1, int off1, String src, int len) {
        return memcmp(buff1, off1, Misc.StrToBytes(src), 0, len);
    }

    /**
     * len and len1 are the destination and source offsets and len2 is the count, passed to memcpy
     * in that order.
     */
    public static void memmove(byte dst[], int len, byte src[], int len1, int len2) {
        memcpy(dst, len, src, len1, len2);
    }

    // 16进制转字符串
    public static String hex2asc(byte[] buff) {
        if (buff == null)
            return "";
        // Each byte yields two digits, so the digit count is twice the array length.
        return hex2asc(buff, buff.length * 2, 0);
        //		0:forword
    }

    /**
     * len counts hex digits, not bytes: (len + 1) / 2 bytes become upper-case two-digit pairs,
     * then len digits are kept. With an odd len, direction 1 drops the first digit and any other
     * direction drops the last. Example: bytes 0x01 0x23 with len 3 give "012" for direction 0 and
     * "123" for direction 1.
     */
    public static String hex2asc(byte[] buff, int len, int direction) {
        int len_buff = (len + 1) / 2; // 长度要加一。
        String ret_str = "", str = "";
        for (int nIndex = 0; nIndex < len_buff; nIndex++) {
            str = Integer.toHexString(buff[nIndex] & 0xff).toUpperCase();
            if (str.length() == 1)
                ret_str += "0" + str;
            else
                ret_str += str;
        }

        int nStart;

        if ((len & 1) == 1 && direction == 1)
            nStart = 1;
        else
            nStart = 0;

        return StrSubString(ret_str, nStart, len + nStart);
//		0:forward, 1: backward
    }

    /**
     * Removes only one trailing upper-case F, so "12FF" becomes "12F".
     */
    public static String removef(String str) {
        if (str.endsWith("F")) {
            str = StrSubString(str, 0, str.length() - 1);
        }
        return str;
    }


//HEX to String
    public static String hex2asc(byte[] src, int len, int direction,
                                 boolean bRemoveFAtEnd) {
        String tmpStr = Misc.hex2asc(src, len, direction);
        if (bRemoveFAtEnd)
            return removef(tmpStr);
        return tmpStr;
    }

    /**
     * getByteArray copies len bytes from index, which covers the (len + 1) / 2 bytes the digit
     * conversion reads; the copy stops at the end of buff and the rest stays zero.
     */
    public static String hex2asc(byte[] buff, int index, int len, int direction) {
        return Misc.hex2asc(getByteArray(buff, index, len), len, direction);
    }

    public static int hex2asc(byte[] src, int index, int nSrcLen, int direction,
                              byte[] dst, int nDstOff) {
        return Misc.hex2asc(getByteArray(src, index, nSrcLen), nSrcLen, direction, dst, nDstOff);
    }


    /**
     * Writes the hex text as charsetName bytes into dst from nDstOff and returns the text's byte
     * count, even when memcpy clamps at the end of dst. A zero digit count gives an empty string,
     * which StrToBytes turns into null, so the result is -1.
     */
    public static int hex2asc(byte[] src, int nSrcLen, int direction, byte[] dst,
                              int nDstOff) {
        byte[] bytes = Misc.StrToBytes(hex2asc(src, nSrcLen, direction));
        if (bytes != null) {
            Misc.memcpy(dst, nDstOff, bytes, 0, bytes.length);
            return bytes.length;
        }

        return -1;
    }

    // 字符串转16进制
    // 纯函数接口
    public static int asc2hex(byte[] retBuff, int nRetOff, String szString,
                              int nStringLen, int direction) {

        byte[] lsBuff = asc2hex(szString, szString.length(), 0);

        memcpy(retBuff, nRetOff, lsBuff, 0, lsBuff.length);
        return lsBuff.length;
    }

    /**
     * szString is decoded as GBK text before packing. The return value is the digit count
     * nStringLen, not the number of bytes written, which is (nStringLen + 1) / 2.
     */
    public static int asc2hex(byte[] szString, int nStringLen, byte[] retBuff,
                              int direction) {
        byte[] lsBuff;
        String szTmp = BytesToStr(szString);
        lsBuff = asc2hex(szTmp, nStringLen, direction);

        memcpy(retBuff, 0, lsBuff, 0, lsBuff.length);

        return nStringLen;
    }

    /**
     * Decodes nRetLen bytes of szString from nStart as GBK text, packs them as digits into the
     * start of retBuff, and returns nRetLen, the digit count.
     */
    public static int asc2hex(byte[] szString, int nStart, int nRetLen,
                              byte[] retBuff, int direction) {
        byte[] lsBuff;
        String szTmp = BytesToStr(szString, nStart, nRetLen);
        lsBuff = asc2hex(szTmp, nRetLen, direction);

        memcpy(retBuff, 0, lsBuff, 0, lsBuff.length);

        return nRetLen;
    }

    /**
     * Packs nStringLen digits taken from index; a range past the end of szString gives an empty
     * string from StrSubString.
     */
    public static byte[] asc2hex(String szString, int index, int nStringLen,
                                 int direction) {
        int len = nStringLen;
        return asc2hex(StrSubString(szString, index, index + len), len,
                direction);
    }

    public static byte[] asc2hex(String szString) {
        return asc2hex(szString, szString.length(), 0);
        //		0:forward
    }

    // 包内用函数
    public static byte[] asc2hex(String str, int len, int direction) {
        if ((len % 2) == 1) // 字符数长度为奇数时调整
            if (direction == 1)
                str = "0" + str;
            else
                str = str + "0";
        byte[] ret_bytes = new byte[((len + 1) / 2) * 2 / 2];
        for (int nIndex2 = 0; nIndex2 < str.length(); nIndex2 += 2) {
            try {
                // Integer.decode reads the pair as hex because of the 0x prefix. A pair that is
                // not hex, or one past the end of ret_bytes, is logged and leaves that byte 0.
                String szTmp = "0x" + StrSubString(str, nIndex2, nIndex2 + 2);
                ret_bytes[nIndex2 / 2] = (byte) Integer.decode(szTmp)
                        .intValue();
            } catch (Exception e) {
                Log.v("error", "asc2hex error");
            }
        }

        return ret_bytes;
    }

    // ************转换函数*************//
    // 整型转16进制字节数组
    public static byte[] int2hex(int tmp, int hex_len, int direction) {
        String s = String.valueOf(tmp);
        int len = hex_len * 2;
        if (s.length() < len) {
            if (direction == 0)
                for (int i = 0; i < len - s.length(); i++)
                    s = s + "0";
            else
                s = String.format("%0" + len + "d", tmp);
        }
        return asc2hex(s, len, direction);
    }

    // //////////////  以下属于公共方法 ///////////////////////////////////////////////

    // 输出显示内容
    public static void traceHex(String title_, String title, int[] remoteHex,
                                int length) {
        byte[] content_ = new byte[length];
        for (int i = 0; i < length; i++) {
            content_[i] = (byte) remoteHex[i];
        }
        traceHex(title_, title, content_, length);

    }

    public static void traceHex(String title_, String title, byte[] remoteHex) {
        traceHex(title_, title, remoteHex, remoteHex.length);
    }

    /**
     * Appends one space and then two upper-case hex digits per byte to title, adding 256 to
     * negative bytes so 0xFF prints as FF. The line is logged at info level under tag title_. size
     * must not exceed the array length.
     */
    public static void traceHex(String title_, String title, byte[] remoteHex, int size) {
        title += " ";
        for (int i = 0; i < size; i++) {
            int nValue = remoteHex[i];
            if (nValue < 0)
                nValue += 256;
            String result_ = Integer.toHexString(nValue).toUpperCase();
            if (nValue < 16)
                result_ = "0" + result_;
            title += result_;
        }
        if (null != title)
            Log.i(title_, title);
    }

    // //////////////end ///////////////////////////////////

    public static byte[] getByteArray(byte[] src, int start) {
        return getByteArray(src, start, src.length - start);
    }

    /**
     * Returns a new array of exactly len bytes. memcpy clamps the copy to what src holds after
     * start, and bytes past that stay zero.
     */
    public static byte[] getByteArray(byte[] src, int start, int len) {
        byte[] lsBuff = new byte[len];
        Misc.memcpy(lsBuff, 0, src, start, len);
        return lsBuff;
    }

    /**
     * Dispatches on the simple class name: a String is returned as is, a byte[] is decoded as GBK,
     * and Integer and Long use toString. Null and any other type give an empty string.
     */
    public static String ObjectToString(Object src) {
        if (null != src) {
            String strClassName = src.getClass().getSimpleName();
            if (strClassName.compareTo("String") == 0) {
                return (String) src;
            } else if (strClassName.compareTo("byte[]") == 0) {
                return Misc.BytesToStr((byte[]) src);
            } else if (strClassName.compareTo("Integer") == 0) {
                return ((Integer) src).toString();
            } else if (strClassName.compareTo("Long") == 0) {
                return ((Long) src).toString();
            }
        }

        return "";
    }

    /**
     * A String becomes its GBK bytes and an Integer four big-endian bytes; a byte[] is returned as
     * the same array, not a copy. Null, Long and other types give an empty array.
     */
    public static byte[] ObjectToBytes(Object src) {
        byte[] baRet = {};
        if (null != src) {
            String strClassName = src.getClass().getSimpleName();
            if (strClassName.compareTo("String") == 0) {
                try {
                    String szTmp = (String) src;
                    baRet = szTmp.getBytes("GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            } else if (strClassName.compareTo("byte[]") == 0) {
                baRet = (byte[]) src;
            } else if (strClassName.compareTo("Integer") == 0) {
                Integer nSrc = (Integer) src;
                baRet = new byte[4];
                Int2ToByte(nSrc, baRet, 0, 4);
            }
        }
        return baRet;
    }

    /**
     * Writes the low nLen bytes of nSrc big-endian at dst[nOff] by repeated division by 256;
     * higher bytes are dropped. Example: 258 with nLen 2 writes 0x01 0x02.
     */
    public static void Int2ToByte(int nSrc, byte[] dst, int nOff, int nLen) {
        byte[] bRet = new byte[nLen];
        int tmp = nSrc;
        for (int i = 0; i < nLen; i++) {
            bRet[nLen - i - 1] = (byte) (tmp % 256);
            tmp = tmp / 256;
        }
        memcpy(dst, nOff, bRet, 0, nLen);
    }

    /**
     * Same division as Int2ToByte but with the lowest byte first, so 258 with nLen 2 writes 0x02
     * 0x01.
     */
    public static void Int2ToByteLittleEndian(int nSrc, byte[] dst, int nOff,
                                              int nLen) {
        byte[] bRet = new byte[nLen];
        int tmp = nSrc;
        for (int i = 0; i < nLen; i++) {
            bRet[i] = (byte) (tmp % 256);
            tmp = tmp / 256;
        }

        memcpy(dst, nOff, bRet, 0, nLen);
    }

    // byte[]转int 一般显示用
    public static int BytesToInt(byte[] bVal, int nStart, int nLen) {
        int nTmp = 0;
        for (int i = 0; i < nLen; i++) {
            int nValue = bVal[nStart + i];
            if (nValue < 0)
                nValue += 256;
            nTmp = nTmp * 256 + nValue;
        }
        return nTmp;
    }

    /**
     * Decodes bVal as UTF-8 up to the first zero byte, or the whole array when there is none; a
     * leading zero gives an empty string.
     */
    public static String BytesToStrByJni(byte[] bVal) {
        int nLen = 0;
        for (nLen = 0; nLen < bVal.length; nLen++) {
            if (bVal[nLen] == '\0') // 用默认结尾
                break;
        }

        // 特殊处理一下
        if (nLen >= bVal.length)
            nLen = bVal.length;

        return BytesToStr(bVal, 0, nLen, "UTF8");
    }

    /**
     * Scans at most nMaxLen bytes from nStart for a zero terminator and decodes the bytes before
     * it as GBK.
     */
    public static String BytesToStrByJniGBK(byte[] bVal, int nStart, int nMaxLen) {
        int nLen = 0;
        for (nLen = 0; nLen < nMaxLen; nLen++) {
            if (bVal[nStart + nLen] == '\0') // 用默认结尾
                break;
        }

        // 特殊处理一下
        if (nLen >= nMaxLen)
            nLen = nMaxLen;

        return BytesToStr(bVal, nStart, nLen, "GBK");
    }

    public static String BytesToStr(byte[] bVal) {
        if (bVal == null)
            return "";
        return BytesToStr(bVal, 0, bVal.length);
    }

    /**
     * A zero or negative nLen returns an empty string without reading bVal. An unknown charSet
     * also yields an empty string after the trace is printed.
     */
    public static String BytesToStr(byte[] bVal, int nStart, int nLen, String charSet) {
        String ret_str;
        byte[] ret_bytes = {};
        ret_str = "";
        if (nLen <= 0)
            return ret_str;
        else
            ret_bytes = getByteArray(bVal, nStart, nLen);

        try {

            ret_str = new String(ret_bytes, charSet);

        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();

        }
        return ret_str;
    }

    public static String BytesToStr(byte[] bVal, int nStart, int nLen) {
        return BytesToStr(bVal, nStart, nLen, "GBK");
    }


    /**
     * Formats the current time with the given SimpleDateFormat pattern in the default locale and
     * time zone. java.sql.Date extends java.util.Date, so the formatter accepts it.
     */
    public static String get_date_time(String formatStr) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
        Calendar r = Calendar.getInstance();
        return formatter.format(new Date(r.getTimeInMillis()));
    }

    // PBOC 使用函数

    public static int byteToInt(byte nSrc) {
        int nTmp = nSrc;
        if (nTmp < 0)
            nTmp += 256;

        return nTmp;
    }

    /**
     * Reads size bytes as packed decimal, two digits per byte with the high nibble first, so 0x12
     * 0x34 gives 1234. Null data, or a size of zero or less, gives 0.
     */
    public static long Ex_BcdtoUint64(byte data[], int size) // convert the bcd
    // code to long
    {
        long tmp = 0L;
        long result = 0L;
        if (data == null || size <= 0)
            return result;

        for (int k = 0; k < size; k++) {
            result = (((tmp * 10L) + (byteToInt(data[k]) / 16)) * 10L) + (byteToInt(data[k]) % 16);
            tmp = result;
        }
        return result;
    }

    /**
     * Any string that is not exactly six characters gives an empty result. Otherwise "20" goes
     * before the first pair and the three pairs are joined with slashes, so "123456" becomes
     * "2012/34/56"; the characters are not checked to be digits.
     */
    public static String Ex_ConvertDate(String bcdStr) // convert date string
    // from YYMMDD to
    // YYYY/MM/DD
    {
        if (bcdStr.length() != 6)
            return "";

        String retStr = "";
        retStr = "20" + StrSubString(bcdStr, 0, 2) + "/";
        retStr = retStr + StrSubString(bcdStr, 2, 4) + "/";
        retStr = retStr + StrSubString(bcdStr, 4, 6);

        return retStr;
    }

    /**
     * Splits a six-character string into pairs joined with colons, so "123456" becomes "12:34:56";
     * other lengths give an empty string.
     */
    public static String Ex_ConvertTime(String bcdStr) {
        if (bcdStr.length() != 6)
            return "";

        String retStr = "";
        retStr = StrSubString(bcdStr, 0, 2) + ":";
        retStr = retStr + StrSubString(bcdStr, 2, 4) + ":";
        retStr = retStr + StrSubString(bcdStr, 4, 6);

        return retStr;
    }

    /**
     * Zeroes the first 13 bytes of data, then writes the decimal digits of v_data from its start,
     * so up to 12 digits are followed by a zero byte. data needs at least 13 bytes, or memset
     * stops at the array's end with a printed exception.
     */
    public static void Ex_Str_LongToChar12(byte data[], long v_data) {
        String v_str = String.valueOf(v_data);
        byte[] v_buf = StrToBytes(v_str);
        memset(data, 0, 13);
        memcpy(data, v_buf, v_buf.length);
    }

    /**
     * An interrupt ends the sleep early; the exception is printed and not rethrown.
     */
    public static void Sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exact, case-sensitive match against each element; null elements never match, and a null str
     * throws.
     */
    public static boolean contains(String[] strs, String str) {
        for (int i = 0; i < strs.length; i++) {
            if (str.equals(strs[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rounds the length up to a multiple of 8 and pads with zeros: 10 bytes become 16, 8 stay 8,
     * and an empty array stays empty. memcpy clamps the copy to the length of src.
     */
    public static byte[] getBytesFill8(byte[] src) {
        int t = (src.length + 7) / 8 * 8;
        byte[] temp = new byte[t];
        memset(temp, 0, t);
        memcpy(temp, src, t);
        return temp;
    }

    /**
     * XORs nLen bytes of src into dst in place; both ranges must lie within their arrays.
     */
    public static void XorBytes(byte[] dst, int nDstOff, byte[] src,
                                int nSrcOff, int nLen) {
        for (int i = 0; i < nLen; i++) {
            dst[i + nDstOff] ^= src[i + nSrcOff];
        }
    }

    /**
     * Encodes with charsetName. An empty string gives null rather than an empty array, as does an
     * unsupported charset name; fillstr and packTlv test for empty input before calling this.
     */
    public static byte[] StrToBytes(String strSrc) {
        byte[] baRet = null;
        if (strSrc.length() > 0) {
            try {
                baRet = strSrc.getBytes(charsetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return baRet;
    }

    /**
     * Same as the one-argument form but with the charset passed in; it also gives null for an
     * empty string.
     */
    public static byte[] StrToBytes(String strSrc, String sCharsetName) {
        byte[] baRet = null;
        if (strSrc.length() > 0) {
            try {
                baRet = strSrc.getBytes(sCharsetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return baRet;
    }

    /**
     * Encodes as GBK and adds one zero byte, so "AB" gives 0x41 0x42 0x00 and an empty string
     * gives a single zero byte.
     */
    public static byte[] StrToJniBytes(String strSrc) {
        byte[] baRet = {0};
        try {
            // 纯粹为了在尾部加一下0，汉子用GBK格式
            byte[] src = strSrc.getBytes("GBK");
            baRet = new byte[src.length + 1];
            Misc.memset(baRet, 0, src.length + 1);
            Misc.memcpy(baRet, src, src.length);
            return baRet;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return baRet;
    }

	/*	  函数:	PackTlv
		  作用:	打包tlv结构
		  输入:	tag --uc value
		  tag_len --int
		  len_data --uc value
		  data_len --int
		  输出:
		  返回值:	写入长度，错误时为负数
	 */

    public static int packTlv(byte[] buff, int index, byte[] tag, int tag_len,
                              byte[] data, int data_len) {
        byte[] tmp;
        int retval = 0;
        int start = index; // 起始位置
        if (tag_len < 1 || tag_len > 2 || (((tag[0] & 0x1f) == 0x1f && tag_len != 2) || ((tag[0] & 0x1f) != 0x1f && tag_len != 1))) {
            return -1;
        }
        tmp = tag;
        // buff must have room for the whole item. memcpy clamps without error, but the single
        // length bytes below are stored directly and throw past the end.
        memcpy(buff, index, tmp, 0, tag_len);
        index += tag_len;

        if ((data_len) < 0x80) {
            buff[index] = (byte) (data_len & 0xff);
            index++;
            tmp = data;
            memcpy(buff, index, tmp, 0, data_len);
            index += data_len;
        } else if (data_len >= 0x80 && data_len <= 0xff) {
            buff[index] = (byte) 0x81;
            index++;

            buff[index] = (byte) (data_len & 0xff);
            index++;
            tmp = data;
            memcpy(buff, index, tmp, 0, data_len);
            index += data_len;
        } else if (data_len > 0xff && data_len <= 0xffff) {
            buff[index] = (byte) 0x82;
            index++;
            buff[index] = (byte) ((data_len >> 8) & 0xff);
            index++;

            // The two length bytes are high byte first. Example: 0x0123 writes 0x82 0x01 0x23.
            buff[index]
                    = (byte) (data_len & 0xff);
            index++;
            tmp = data;
            memcpy(buff, index, tmp, 0, data_len);
            index += data_len;
        } else if (data_len > 0xffff && data_len <= 0xffffff) {
            buff[index] = (byte) 0x83;
            index++;
            buff[index] = (byte) ((data_len >> 16) & 0xff);
            index++;

            // The three length bytes are high byte first.
            buff[index]
                    = (byte) ((data_len >> 8) & 0xff);
            index++;

            buff[index]
                    = (byte) (data_len & 0xff);
            index++;
            tmp = data;
            memcpy(buff, index, tmp, 0, data_len);
            index += data_len;
        } else {

            retval = -2;
            return retval;
        }

        return index - start;
    }

    /**
     * An empty string packs as a zero-length value, so StrToBytes' null is never passed on.
     */
    public static int packTlv(byte[] buff, int index, byte[] tag, int tag_len,
                              String data) {
        byte[] data_ = data.length() > 0 ? StrToBytes(data) : new byte[0];
        int data_len = data_.length;
        return packTlv(buff, index, tag, tag_len, data_, data_len);
    }

    /**
     * Packs each item in order and returns the index just past the last one, not a count; subtract
     * offset to get the number of bytes.
     */
    public static int packTlv(byte[] retbuff, int offset, Vector<EmvTlvData> tlv_data) {
        int buff_index = offset;
        EmvTlvData temp;
        for (int i = 0; i < tlv_data.size(); i++) {
            temp = (EmvTlvData) tlv_data.get(i);
            buff_index = buff_index + packTlv(retbuff, buff_index, temp.tag, temp.tagLen, temp.data, temp.dataLen);
        }

        return buff_index;
    }



	/*	  函数:	UnPackTlv
		  作用:	解析tlv结构
		  输入:	tag
		  len --int
		  输出:	data
		  retData 返回的tlv结构
		  数据参数：event = 0x 4f, 9f 4d

		  返回值:	错误码
	 */

    public static int unPackTlv(Vector<EmvTlvData> retData, byte[] data, int size) {
        int i, n = 0;
        int ret = 0;//RSP_TRUE;

        EmvTlvData tlv;

        i = 0;
        while (i < size) {
            tlv = new EmvTlvData();
            if ((n = tlvParseTag(tlv, data, i)) < 0) {
                ret = 1;//RSP_FALSE; /* err */
                break;
            }

            i += n;
            if ((n = tlvParseData(tlv, data, i)) < 0) {
                ret = 1;//RSP_FALSE; /* err */
                break;
            }

            // Skips the length field and the value in one step; n is the size of the length field.
            i += n + tlv.dataLen;

            retData.add(tlv);
        }

        if (n < 0) {
            ret = 1;//RSP_FALSE;
        }
        return ret;
    }

    /**
     * Walks the buffer as unPackTlv does and maps upper-case hex tag text, such as "9F02", to the
     * item's data. When a tag appears twice, the last value wins.
     */
    public static HashMap<String, byte[]> tlv2Map(byte[] data, int size) {
        HashMap<String, byte[]> retData = new HashMap<String, byte[]>();
        int i, n;
        EmvTlvData tlv;
        i = 0;
        while (i < size) {
            tlv = new EmvTlvData();

            if ((n = tlvParseTag(tlv, data, i)) < 0) {
                break;
            }
            i += n;

            if ((n = tlvParseData(tlv, data, i)) < 0) {
                break;
            }

            i += n + tlv.dataLen;
            retData.put(hex2asc(tlv.tag, tlv.tagLen * 2, 0), tlv.data);
        }


        return retData;
    }

    // 从map中取tlv值，tag格式为16进制
    public static byte[] getMapbytes(HashMap<String, byte[]> tlvs, byte[] tag) {
        String tag_ = hex2asc(tag);
        return tlvs.get(tag_);
    }

    // 获取tag在tlv结构中出现的位置 与长度根据 回调获得
    // 两个整数指针保存位置与长度
    public static int tlvGetTagOff(byte[] tag, byte[] input, int size,
                                   int[] start, int[] retLen) {
        int i;
        int n;
        int ret = 0;//RSP_FALSE;

        EmvTlvData tlv;

        i = 0;
        // Once an item matches, ret is nonzero, so the loop stops after that item's length field
        // and value are parsed.
        while ((ret == 0/*RSP_FALSE*/) && (i < size)) {
            tlv = new EmvTlvData();
            if ((n = tlvParseTag(tlv, input, i)) < 0) {
                break; /* err */
            }

            if (tlv.tagLen == tag.length) {
                if (memcmp(tlv.tag, tag, tlv.tagLen) == 0) {
                    start[0] = i;
                    ret = 1;//RSP_TRUE;
                }
            }

            i += n;

            if ((n = tlvParseData(tlv, input, i)) < 0) {
                ret = 0;//RSP_FALSE;
                break;
            }

            i += n + tlv.dataLen;

            if (ret != 0/*RSP_FALSE*/) {
                retLen[0] = i - start[0];
            }
        }

        if (ret == 0/*RSP_FALSE*/) {
            return -1;
        }
        return 0;
    }

    /*	  函数:	tlvParseTag
		  作用:	解析tlv结构中的tag
		  输入:	data   tlv结构字节数组
		  retItem  输出 tlv的item结构 其中 len = tag的长度 value = tag的值
		  返回 len
	 */

    public static int tlvParseTag(EmvTlvData retItem, byte[] data, int off) {
        if ((data[off] & 0x1f) == 0x1f)
        {
            retItem.tagLen = 2;
        } else {
            retItem.tagLen = 1;
        }
        memcpy(retItem.tag, 0, data, off, retItem.tagLen);
        return retItem.tagLen;
    }

	/*	  函数:	tlvParseData
		  作用:	解析tlv结构中的data
		  输入:	data   tlv结构字节数组
		  off    从tlv结构中的位置
		  返回 长度字段所占字节数
	 */

    public static int tlvParseData(EmvTlvData retItem, byte[] data, int off) {
        if (data[off] == 0x00) {
            return 0;
        } else if (0x80 > (data[off] & 0xff)) {
            // data[off] is below 0x80 in this branch, so the signed byte already equals the
            // length.
            retItem.dataLen = data[off];
            retItem.setdata(data, off + 1, retItem.dataLen);
            return 1;
        } else if (0x81 == (data[off] & 0xff)) {
            retItem.dataLen = data[off + 1] & 0xff;
            retItem.setdata(data, off + 2, retItem.dataLen);
            return 2;

        } else if (0x82 == (data[off] & 0xff)) {
            // The length bytes are high byte first, as packTlv writes them.
            // Example: bytes 0x82 0x01 0x23 give 0x123.
            retItem.dataLen = ((data[off + 1] & 0xff) << 8) + (data[off + 2] & 0xff);
            retItem.setdata(data, off + 3, retItem.dataLen);
            return 3;

        } else if (0x83 == (data[off] & 0xff)) {
            retItem.dataLen = ((data[off + 1] & 0xff) << 16) + ((data[off + 2] & 0xff) << 8) + (data[off + 3] & 0xff);
            retItem.setdata(data, off + 4, retItem.dataLen);
            return 4;

        } else {
            return 0;
        }

    }

    /**
     * Returns the index of the first item with the same tag length and tag bytes, or -1 when none
     * matches.
     */
    public static int tlvVectorGetPos(Vector<EmvTlvData> tlv_data, byte[] tag, int tag_len) {
        for (int i = 0; i < tlv_data.size(); i++) {
            if ((((EmvTlvData) tlv_data.get(i)).tagLen == tag_len)
                    && (memcmp(((EmvTlvData) tlv_data.get(i)).tag,
                    tag, tag_len) == 0)) {
                return i;
            }
        }
        return -1;
    }
	/*  函数:	FindStrInString
		  作用:	从start起在dest中查找sub的位置，未找到返回0
	 */

    public static int FindStrInString(byte[] dest, int start, byte[] sub) {
        // Tries each position from start while sub still fits in dest; because 0 also means not
        // found, a match at index 0 cannot be told apart from no match.
        for (int i = start; i + sub.length <= dest.length; i++) {
            if (dest[i] == sub[0]
                    && memcmp(sub, 0, dest, i, sub.length) == 0) {
                return i;
            }
        }
        return 0;
    }

    /**
     * A negative end takes the rest of the string. A null src or an out-of-range index prints the
     * trace and gives an empty string.
     */
    public static String StrSubString(String src, int start, int end) {
        String ret = "";
        try {
            if (end >= 0)
                ret = src.substring(start, end);
            else
                ret = src.substring(start);
        } catch (Exception e) {
            e.printStackTrace();
            ret = "";
        }

        return ret;
    }

    /********
     * 拷贝文件
     */
    public static Boolean copyFile(String src, String targetName) {
        InputStream in;
        try {
            File ft = new File(src);
            if (!ft.exists())
                return false;
            in = new FileInputStream(src);
            FileOutputStream out = new FileOutputStream(targetName);
            byte b[] = new byte[1024];
            int byteread;
            while ((byteread = in.read(b)) != -1) {
                out.write(b, 0, byteread);
            }
            out.flush();
            out.close();
            in.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Creates targetDir, copies each regular file of sourcedir in 5 KB chunks and recurses into
     * each subdirectory; the result of a recursive call is not checked. A sourcedir that is not a
     * readable directory makes list() return null, and the catch turns that into false.
     */
    public static Boolean copyFolder(String sourcedir, String targetDir) {
        File srcFile;
        InputStream in;
        FileOutputStream out;
        int byteread = 0; // 读取的字节数
        byte[] buffer = new byte[5 * 1024];
        try {
            //新建目标目录
            (new File(targetDir)).mkdirs();
            //获取源文件夹当前下的文件或目录
            String[] file = (new File(sourcedir)).list();
            for (int i = 0; i < file.length; i++) {
                if (sourcedir.endsWith(File.separator)) {
                    srcFile = new File(sourcedir + file[i]);
                } else {
                    srcFile = new File(sourcedir + File.separator + file[i]);
                }
                if (srcFile.isFile()) {
                    in = new FileInputStream(srcFile);
                    out = new FileOutputStream(targetDir + "/"
                            + srcFile.getName().toString());
                    while ((byteread = in.read(buffer)) != -1) {
                        out.write(buffer, 0, byteread);
                    }
                    out.flush();
                    out.close();
                    in.close();

                }
                if (srcFile.isDirectory()) {
                    //****递归调用 拷贝文件夹下的文件
                    copyFolder(sourcedir + "/" + file[i], targetDir + "/"
                            + file[i]);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 金额转换为显示形式
     */
    public static String AmountToShow(String sResult, int pos, int len) {
        // Parses len characters from pos as a whole number of cents; unlike the one-argument form,
        // text that is not a number throws NumberFormatException.
        return AmountToShow(Long.parseLong(Misc.StrSubString(sResult, pos,
                len + pos)));
    }

    /**
     * 金额转换为显示形式
     */
    public static String AmountToShow(String sResult) {
        // Text that does not parse counts as 0, giving "0.00".
        long lResult = 0;
        try {
            lResult = Long.parseLong(sResult);
        } catch (Exception ex) {
        }

        return AmountToShow(lResult);
    }

    /**
     * 金额转换为显示形式
     */
    public static String AmountToShow(long sResult) {

        // Divides cents by 100 and prints two decimals in the default locale, so 12345 gives
        // "123.45".
        return String.format("%.2f", (double) sResult / 100.00d);

    }


    /********
     * 将银行卡转换为*****形式。
     */
    public static String ConvertBankCardFormat(String bankcard) {
        // Keeps the first six and last four bytes and stars the rest, so "1234567890123456" gives
        // "123456******3456". Input under ten bytes gives an empty string. The text is encoded
        // with the platform default charset and decoded as GBK.
        byte[] BankCardBuffer = bankcard.getBytes();
        int len = BankCardBuffer.length;
        if (len < 10)
            return "";
        for (int i = 6; i < (len - 4); i++) {
            BankCardBuffer[i] = '*';
        }
        return BytesToStr(BankCardBuffer);
    }


    /**
     * 格式化金额,用于显示
     */
    public static String FormatAmountToShow(String sResult, int pos, int len) {
        // Same parsing and result as AmountToShow(String, int, int), including the thrown
        // NumberFormatException.
        return FormatAmountToShow(Long.parseLong(Misc.StrSubString(sResult, pos,
                len + pos)));
    }

    /**
     * 格式化金额,用于显示
     */
    public static String FormatAmountToShow(String sResult) {
        long lResult = 0;
        try {
            lResult = Long.parseLong(sResult);
        } catch (Exception ex) {
        }

        return FormatAmountToShow(lResult);
    }

    /**
     * 格式化金额,用于显示
     */
    public static String FormatAmountToShow(long sResult) {

        return String.format("%.2f", (double) sResult / 100.00d);

    }


    /**
     * Puts a two-byte packed-decimal length before the charsetName bytes, so "ABC" gives 0x00 0x03
     * 0x41 0x42 0x43. An empty string gives only 0x00 0x00.
     */
    public static byte[] Str2LLxx(String sourceStr) {
        return byte2LLxx(StrToBytes(sourceStr));
    }

    public static byte[] Str2LLxx(String sourceStr, String charSetName) {
        return byte2LLxx(StrToBytes(sourceStr, charSetName));
    }

    public static byte[] byte2LLxx(byte[] sourceBuf) {
        byte[] buf = null;
        if (null != sourceBuf) {
            buf = new byte[sourceBuf.length + 2];
            // The length goes through int2hex(length, 2, 1) as four decimal digits, so 12 bytes
            // give the prefix 0x00 0x12. memcpy returns 2, the offset where the body starts.
            int index = memcpy(buf, Misc.int2hex(sourceBuf.length, 2, 1), 2);
            memcpy(buf, index, sourceBuf, 0, sourceBuf.length);
        } else {
            buf = new byte[2];
            memcpy(buf, Misc.int2hex(0, 2, 1), 2);
        }

        return buf;
    }

    public static byte[] byte2LLxx(byte[] sourceBuf, int srcLen) {
        // The prefix holds srcLen whatever the length of sourceBuf. A null sourceBuf leaves srcLen
        // zero bytes, and a shorter one is clamped with the rest left zero.
        byte[] buf = new byte[srcLen + 2];
        int index = memcpy(buf, Misc.int2hex(srcLen, 2, 1), 2);
        if (null != sourceBuf) {
            memcpy(buf, index, sourceBuf, 0, srcLen);
        }

        return buf;
    }

    public static byte[] byte2LLxx(int nTmpLen, byte[]... sourceBuf) {
        byte[] buf = new byte[nTmpLen + 2];
        // The prefix holds nTmpLen, the body length, as in byte2LLxx(sourceBuf, srcLen). nTmpLen
        // must be at least the arrays' total byte length, or memcpy truncates the copy.
        int index = memcpy(buf, Misc.int2hex(nTmpLen, 2, 1), 2);
        // index moves by what memcpy actually copied, so an array that overflows is cut at the end
        // of buf.
        for (byte[] bytes : sourceBuf) {
            index += memcpy(buf, index, bytes, 0, bytes.length);
        }
        return buf;
    }

    public static byte[] LLxx2Byte(byte[] sourceBuf) {
        return LLxx2Byte(sourceBuf, 0);
    }

    /**
     * Reads the two-byte prefix at index as four decimal digits: each byte is printed as two hex
     * digits and the text is parsed as a decimal number, so 0x00 0x12 gives 12. A nibble from A to
     * F fails the parse and gives an empty array, as do null input and fewer than two bytes. A
     * body shorter than the prefix states is zero-filled to that length.
     */
    public static byte[] LLxx2Byte(byte[] sourceBuf, int index) {
        byte[] value = {};

        if (null == sourceBuf)
            return value;

        if (sourceBuf.length < (index + 2))
            return value;

        String len = String.format("%02x%02x", sourceBuf[index],
                sourceBuf[index + 1]);
        int nLen = 0;
        try {
            nLen = Integer.parseInt(len);
        } catch (NumberFormatException e) {
            return value;
        }
        value = new byte[nLen];
        memcpy(value, 0, sourceBuf, index + 2, nLen);
        return value;
    }

    /**
     * Concatenates the arrays into a new one of nTmpLen bytes; a shorter total leaves zeros at the
     * end and a longer one is cut.
     */
    public static byte[] bytecat(int nTmpLen, byte[]... sourceBuf) {
        byte[] buf = new byte[nTmpLen];
        int index = 0;
        for (byte[] bytes : sourceBuf) {
            index += memcpy(buf, index, bytes, 0, bytes.length);
        }
        return buf;
    }

    /**
     * Joins entries as key'value separated by |, in the map's iteration order. A null value prints
     * as empty, and a null key throws.
     */
    public static String mapToString(Map map) {
        StringBuffer sf = new StringBuffer();
        for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry pairs = (Map.Entry) it.next();
            sf.append(pairs.getKey().toString()).append("'").append(pairs.getValue() == null ? "" : pairs.getValue().toString()).append(it.hasNext() ? "|" : "");
        }
        return sf.toString();
    }


    // 去除基中的0x00字节
    public static byte[] replaceZero(byte bts[]) {
        // Drops every zero byte and keeps the rest in order, so 0x01 0x00 0x02 gives 0x01 0x02. A
        // null array prints the trace and gives null.
        try {
            byte[] buffer = new byte[bts.length];
            int bu = 0;
            for (int i = 0; i < bts.length; i++) {
                // Kept bytes are packed to the front in order, so the copy below holds only them.
                if (bts[i] != 0x00) {
                    buffer[bu] = bts[i];
                    bu++;
                }
            }
            return Arrays.copyOf(buffer, bu);
        } catch (NullPointerException ie) {
            ie.printStackTrace();
            return null;
        }
    }

}
