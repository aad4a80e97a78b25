package com.brirara.apiservice.aidl.ngkit;

/**
 * Codes in the 01C225xx range, separate from the 01C12xxx ones in ResultCodes. RESULT_01C2250A can
 * arrive with a suffix, as in "01C2250A|5". An equals check against the constant then fails, while
 * the text before '|' matches the constant and the text after it ("5") is the appended function
 * code.
 */
public class ExtendedResultCodes {
    /**
     * Internal/unknown error
     */
    public static final String RESULT_01C22500          = "01C22500";

    /**
     * The contact card type is not supported
     */
    public static final String RESULT_01C22501          = "01C22501";

    /**
     * The password card type is not supported
     */
    public static final String RESULT_01C22502          = "01C22502";

    /**
     * The non-touch card type is not supported
     */
    public static final String RESULT_01C22503          = "01C22503";

    /**
     * Please call EMV_changeCandidateList first to change application
     */
    public static final String RESULT_01C22504          = "01C22504";

    /**
     * Emv initialization failed
     */
    public static final String RESULT_01C22505          = "01C22505";

    /**
     * EmvL2 initialization failed
     */
    public static final String RESULT_01C22506          = "01C22506";

    /**
     * EmvL3 initialization failed
     */
    public static final String RESULT_01C22507          = "01C22507";

    /**
     * EMV not initialized
     */
    public static final String RESULT_01C22508          = "01C22508";

    /**
     * EmvL3 not initialized
     */
    public static final String RESULT_01C22509          = "01C22509";

    /**
     * EMV Terminal parameter setting error, code of failed function need to be appended to the string after the '01C2250A|', such as "01C2250A|5".
     */
    public static final String RESULT_01C2250A          = "01C2250A";

    /**
     * EMV not processed, the app need to initialize the EMV application
     */
    public static final String RESULT_01C2250B          = "01C2250B";

    /**
     * L3 interface not processed. Application needs to call EMV_startEMV to start the EMV process
     */
    public static final String RESULT_01C2250C          = "01C2250C";

    /**
     * Command not found
     */
    public static final String RESULT_01C2250D          = "01C2250D";

    /**
     * Smart cards were inserted during swipe card operation
     */
    public static final String RESULT_01C2250E          = "01C2250E";

    /**
     * The card has not been operated
     */
    public static final String RESULT_01C2250F          = "01C2250F";

    /**
     * The card opening fails
     */
    public static final String RESULT_01C22510          = "01C22510";

    /**
     * Card check failed
     */
    public static final String RESULT_01C22511          = "01C22511";

    /**
     * Failed to get one or more required tag values
     */
    public static final String RESULT_01C22512          = "01C22512";

    /**
     * The specified terminal parameter is not found
     */
    public static final String RESULT_01C22513          = "01C22513";

    /**
     * Terminal parameter data too large
     */
    public static final String RESULT_01C22514          = "01C22514";

    /**
     * The length of the terminal parameter data is incorrect
     */
    public static final String RESULT_01C22515          = "01C22515";

    /**
     * APPLICATION LOCKED
     */
    public static final String RESULT_01C22516          = "01C22516";

    /**
     * SLOT ERROR
     */
    public static final String RESULT_01C22517          = "01C22517";

    /**
     * CSN ERROR
     */
    public static final String RESULT_01C22518          = "01C22518";

    /**
     * CARD BLOCKED
     */
    public static final String RESULT_01C22519          = "01C22519";

    /**
     * EMV has been terminated
     */
    public static final String RESULT_01C2251A          = "01C2251A";

    /**
     * Run the initialization business failed
     */
    public static final String RESULT_01C2251B          = "01C2251B";

    /**
     * The inserted card doesn't support this app
     */
    public static final String RESULT_01C2251C          = "01C2251C";

    /**
     * Parsing error
     */
    public static final String RESULT_01C2251D          = "01C2251D";

    /**
     * The application couldn't be initialized and the initialization process was cancelled
     */
    public static final String RESULT_01C2251E          = "01C2251E";
}
