package com.brirara.apiservice.aidl.ngkit;

/**
 * Values for ExtraKeys.STATE_DESCRIPTION_LEVEL and ERROR_DESCRIPTION_LEVEL.
 */
public class DescriptionLevels {

    //Default description level
    public static final String NORMAL_LEVEL = "NORMAL";
    //Detailed description level
    public static final String DETAIL_LEVEL = "DETAIL";
}
