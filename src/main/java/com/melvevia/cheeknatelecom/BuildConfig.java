package com.melvevia.cheeknatelecom;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.melvevia.cheeknatelecom";
    public static final String BUILD_TYPE = "debug";
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String KEY = "YOUR_API_KEY";
    public static final int VERSION_CODE = 7;
    public static final String VERSION_NAME = "1.6";
}
