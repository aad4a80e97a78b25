/*
 * A module is either standard, with a ModuleType, or extended, named by a string.
 */
package com.newland.mtype;

/**
 * A function block of the reader (buzzer, card reader, PIN pad ...), got from Device.
 */
public interface Module {
    boolean isStandardModule();

    ModuleType getStandardModuleType();

    String getExModuleType();
}
