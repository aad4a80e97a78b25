/*
 * Reads and writes dates as 14 bytes of text in the platform default charset. unpack rejects any
 * other len, builds a String and parses it; a parse failure throws ParseException. A new
 * SimpleDateFormat is created on every call, so no formatter is shared between threads.
 */
package com.newland.mpos.payswiff.me.field;

import com.newland.mpos.payswiff.mtypex.serializer.Serializer;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期序列化
 */
public class DateSerializer implements Serializer {
    @Override
    public Object unpack(byte[] bytes, int offset, int len) throws Exception {
        if(len!=14) throw new IllegalArgumentException("len should be 14");
        byte[]data=new byte[len];
        System.arraycopy(bytes, offset, data, 0, len);
        return new SimpleDateFormat("").parse(new String(data));
    }

    @Override
    public byte[] pack(Object data) throws Exception {
        if (!(data instanceof Date)) {
            throw new IllegalArgumentException("DateSerializer not support type:" + data.getClass());
        }
        Date date=(Date)data;
        String strDate=new SimpleDateFormat("").format(date);
        return strDate.getBytes();
    }
}
