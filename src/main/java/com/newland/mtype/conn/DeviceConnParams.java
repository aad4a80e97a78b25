/*
 * Connection descriptor; getConnectType tells a driver which of the five transport kinds applies.
 */
package com.newland.mtype.conn;

/**
 * How to reach a reader; each driver reads its own kind.
 */
public interface DeviceConnParams {
    DeviceConnType getConnectType();

    enum DeviceConnType { K21, BLUETOOTH, AUDIOPORT, USB, IM81CONNECTOR }
}
