/*
 * Shared values for the library: two colour resource ids used with snackbars, and string codes 101
 * to 106 alongside fixed user-facing messages.
 */
package maha;

import org.egram.aepslib.R;

public class AepsConstants {

    public static final int SNACK_BAR_COLOR = R.color.snackBarColor1;
    public static final int LIGHT_DARK_GREEN_COLOR  = R.color.lightDarkGreen;

    /**
     * These codes and messages are public but not final, so any caller can reassign them at
     * runtime and every later reader sees the new value.
     */
    public static String CODE_101 = "101";
    public static String CODE_102 = "102";
    public static String CODE_103 = "103";
    public static String CODE_104 = "104";
    public static String CODE_105 = "105";
    public static String CODE_106 = "106";
    public static String INVALID_PARAMETER_MESSAGE = "Invalid Parameter Value";
    public static String BACK_PRESSED_MESSAGE = "Back Pressed. Transaction Cancelled";
    public static String BANK_NOT_SELECTED_MESSAGE = "Bank Not Selected";
    public static String DEVICE_NOT_REGISTERED_MESSAGE = "Device not register against this BC";
}
