/*
 * Passed singly or as arrays to every IndicatorLight operation.
 */
package com.newland.mtype.module.common.light;

/**
 * The reader's indicator lights (bits 01, 02, 04, 08 in this order).
 */
public enum LightType {
    BLUE_LIGHT, YELLOW_LIGHT, GREEN_LIGHT, RED_LIGHT
}
