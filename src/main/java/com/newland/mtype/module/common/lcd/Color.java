/*
 * Holds a display colour as raw bytes, either given directly or packed from channels.
 */
package com.newland.mtype.module.common.lcd;

/**
 * A display colour as the reader codes it (two bytes, RGB 5-6-5).
 */
public class Color {
    private final byte[] value;

    public Color(byte[] value) {
        this.value = value;
    }

    public Color(int red, int green, int blue) {
        // Keeps the top 5, 6 and 5 bits of red, green and blue. For example, (255, 0, 0) gives
        // 0xF800, stored high byte first as F8 00.
        int v = ((red >> 3) << 11) | ((green >> 2) << 5) | (blue >> 3);
        this.value = new byte[]{(byte) (v >> 8), (byte) v};
    }

    public byte[] getValue() {
        return value;
    }
}
