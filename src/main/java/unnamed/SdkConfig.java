/*
 * Fixed build values: the package name, an empty flavor, a debug build type, a version name and
 * code, and a debug flag parsed from text that evaluates to true.
 */
package unnamed;

/**
 * Build configuration constants.
 */
public final class SdkConfig {
    public static final String sdkPackage = "com.pnsol.sdk";
    public static final String flavor = "";
    public static final String buildType = "debug";
    public static final String versionName = "2.0.8";
    public static final int versionCode = 28;
    public static final boolean debugEnabled = Boolean.parseBoolean("true");

}
