/*
 * Controls the device lights by LightType, singly or as arrays, with boolean results. operateLight
 * also takes on and off times in milliseconds.
 */
package com.newland.mtype.module.common.light;

import com.newland.mtype.Module;

/**
 * The reader's indicator lights: on, off, blinking, or flashing with set times.
 */
public interface IndicatorLight extends Module {
    boolean blinkLight(LightType[] colors);

    String[] getSupportedLight() throws UnsupportedOperationException;

    boolean operateLight(LightType color, int onMillis, int offMillis);

    boolean operateLight(LightType[] colors, int onMillis, int offMillis);

    boolean turnOffLight(LightType[] colors);

    boolean turnOnLight(LightType[] colors);
}
