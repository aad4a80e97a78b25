package com.b2b.design1.cropper;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String LIBRARY_PACKAGE_NAME = "com.b2b.design1.cropper";
    public static final String BUILD_TYPE = "debug";
}
