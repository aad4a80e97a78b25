/*
 * Pairs one key with one value. Both are set once in the constructor and only read afterwards.
 */
package com.selbetix.ubercms_bc_sdk.datacache;

/**
 * One key/value row of the sharedpreferences table.
 */
public class SharedPreferenceItem {

    /**
     * No setters exist, so a row changes only by building a new item.
     */
    private String key;
    private String value;

    public SharedPreferenceItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
