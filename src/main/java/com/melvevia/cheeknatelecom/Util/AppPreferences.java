package com.melvevia.cheeknatelecom.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvevia.cheeknatelecom.ApiHits.ApplicationConstant;

/**
 * The app's SharedPreferences under ApplicationConstant's store names: the main store (cleared at
 * logout) and a non-removal store that outlives it.
 */
public class AppPreferences {
    private final SharedPreferences mPreferences;
    private final SharedPreferences mNonRemovalPreferences;

    public AppPreferences(Context context) {
        mPreferences = context.getSharedPreferences(ApplicationConstant.INSTANCE.prefNamePref, Context.MODE_PRIVATE);
        mNonRemovalPreferences = context.getSharedPreferences(ApplicationConstant.INSTANCE.prefNameLoginPref, Context.MODE_PRIVATE);
    }

    public void set(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void set(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void set(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public int getInt(String key) {
        return mPreferences.getInt(key, 0);
    }

    public void setNonRemoval(String key, String value) {
        mNonRemovalPreferences.edit().putString(key, value).apply();
    }

    public String getNonRemovalString(String key) {
        return mNonRemovalPreferences.getString(key, "");
    }
}
