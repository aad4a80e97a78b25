/*
 * Public-field holder: every field is a string and stays null until assigned.
 */
package com.dorvafen.device;

/**
 * The reader's identity as getDeviceInfo reports it.
 */
public class DeviceInfo {
    public String serialNumber;
    public String version;
    public String mac;
    public String name;
    public String model;
    public String brand;
}
