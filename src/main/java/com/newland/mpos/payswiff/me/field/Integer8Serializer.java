/*
 * Fixes IntegerSerializer's width at 8 bytes, though values remain Integer.
 */
package com.newland.mpos.payswiff.me.field;

/**
 * 将byte数组转换为8字节整形
 */
public class Integer8Serializer extends IntegerSerializer {
    public Integer8Serializer() {
        this.setLength(8);
    }
}
