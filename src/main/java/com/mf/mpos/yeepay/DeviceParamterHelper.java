/*
 * Stores terminal parameters as strings in one private SharedPreferences file, keyed by the name
 * of the DeviceParamter constant, so values survive restarts. Every method reopens the file
 * through prefs(), which needs MessageComm.applicationContext to be set first.
 */
package com.mf.mpos.yeepay;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvafen.comm.MessageComm;
import com.mf.yeepay.mpos.support.DeviceParamter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Terminal parameters (terminal no., batch no., flow no. ...) kept on the phone, in the
 * preferences of the context the SDK was initialised with.
 */
public class DeviceParamterHelper {

	SharedPreferences prefs() {
		return MessageComm.applicationContext.getSharedPreferences("mf_device_params", Context.MODE_PRIVATE);
	}

	/**
	 * All entries go into one editor and one commit, so the return value tells whether the whole
	 * batch was written. An empty map commits nothing and still returns the result of commit.
	 */
	public boolean addParameters(Map<DeviceParamter, String> values) {
		SharedPreferences.Editor editor = prefs().edit();
		for (Map.Entry<DeviceParamter, String> e : values.entrySet()) {
			editor.putString(e.getKey().name(), e.getValue());
		}
		return editor.commit();
	}

	public boolean addParameter(DeviceParamter p, String value) {
		Map<DeviceParamter, String> one = new HashMap<DeviceParamter, String>();
		one.put(p, value);
		return addParameters(one);
	}

	/**
	 * Returns null when the parameter was never stored.
	 */
	public String getParameter(DeviceParamter p) {
		return prefs().getString(p.name(), null);
	}

	/**
	 * Every requested parameter gets an entry, which is null when absent. Duplicates in the list
	 * collapse to one entry.
	 */
	public Map<DeviceParamter, String> getParameters(List<DeviceParamter> list) {
		Map<DeviceParamter, String> ret = new HashMap<DeviceParamter, String>();
		for (DeviceParamter p : list) {
			ret.put(p, getParameter(p));
		}
		return ret;
	}
}
