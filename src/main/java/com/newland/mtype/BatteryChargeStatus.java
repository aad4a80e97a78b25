/*
 * Three charge states: not charging, charging or full.
 */
package com.newland.mtype;

public enum BatteryChargeStatus { UNCHARGING, CHARGING, FULL }
