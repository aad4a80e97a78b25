/*
 * Wraps the coordinate bytes for K21Pininput.loadRandomKeyboard. The array is kept and returned as
 * is, and setCoordinate can replace it.
 */
package com.newland.mtype.module.common.pin;

/**
 * The positions of the on-screen PIN keys (x and y of each, two bytes each, big-endian) that the
 * K21 lays its random keypad over.
 */
public class KeyboardRandom {
    private byte[] coordinate;

    public KeyboardRandom(byte[] coordinate) {
        this.coordinate = coordinate;
    }

    public byte[] getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(byte[] coordinate) {
        this.coordinate = coordinate;
    }
}
