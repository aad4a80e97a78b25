/*
 * Standard modules are looked up by ModuleType and extended ones by a string type;
 * getSupportStandardModule lists the standard types available.
 */
package com.newland.mtype;

/**
 * A connected reader: its information and its modules.
 */
public interface Device {
    DeviceInfo getDeviceInfo();

    Module getStandardModule(ModuleType type);

    Module getExModule(String type);

    ModuleType[] getSupportStandardModule();

    boolean isAlive();

    void destroy();
}
