/*
 * Fixes IntegerSerializer's width at 2 bytes in both directions.
 */
package com.newland.mpos.payswiff.me.field;

/**
 * 将byte数组转换为2字节整形
 */
public class Integer2Serializer extends IntegerSerializer {
    public Integer2Serializer() {
        this.setLength(2);
    }
}
