package android.newland.os;

/**
 * Stand-in for the Newland terminal ROM's build information (android.newland.os.NlBuild): the
 * values a K21 terminal reports, set from system properties (newland.model ...) with N900
 * defaults.
 */
public class NlBuild {
    public static class VERSION {
        public static final String MODEL = System.getProperty("newland.model", "N900");
        public static final String NL_FIRMWARE = System.getProperty("newland.firmware", "V1.0.0");
        public static final String NL_HARDWARE_ID = System.getProperty("newland.hardware_id", "0000000000");
        public static final String NL_HARDWARE_CONFIG = System.getProperty("newland.hardware_config", "");
        public static final String TOUCHSCREEN_RESOLUTION = System.getProperty("newland.resolution", "720x1280");
    }
}
