/*
 * Fixes IntegerSerializer's width at 4 bytes in both directions.
 */
package com.newland.mpos.payswiff.me.field;

/**
 * 将byte数组转换为4字节整形
 */
public class Integer4Serializer extends IntegerSerializer {
    public Integer4Serializer() {
        this.setLength(4);
    }
}
