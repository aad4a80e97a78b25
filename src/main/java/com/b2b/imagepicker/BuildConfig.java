package com.b2b.imagepicker;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String LIBRARY_PACKAGE_NAME = "com.b2b.imagepicker";
    public static final String BUILD_TYPE = "debug";
}
