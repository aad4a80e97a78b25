package com.mf.mpos.yeepay;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.result.GetDeviceParamsResult;
import com.mf.yeepay.mpos.support.DeviceParamter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Terminal parameters (terminal no., batch no., flow no. ...) kept in the reader: read and written
 * as "name=value" lines through GetDeviceParams / SetDeviceParams.
 */
public class DeviceParamterHelper {

	Map<String, String> readAll() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		GetDeviceParamsResult r = Controler.GetDeviceParams();
		if (r.commResult == CommEnum.COMMRET.NOERROR && r.params != null) {
			for (String line : r.params.split("\n")) {
				int eq = line.indexOf('=');
				if (eq > 0) {
					map.put(line.substring(0, eq), line.substring(eq + 1));
				}
			}
		}
		return map;
	}

	public boolean addParameters(Map<DeviceParamter, String> values) {
		Map<String, String> map = readAll();
		for (Map.Entry<DeviceParamter, String> e : values.entrySet()) {
			map.put(e.getKey().name(), e.getValue());
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : map.entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
		}
		return Controler.SetDeviceParams(sb.toString()).bsucc;
	}

	public boolean addParameter(DeviceParamter p, String value) {
		Map<DeviceParamter, String> one = new HashMap<DeviceParamter, String>();
		one.put(p, value);
		return addParameters(one);
	}

	public String getParameter(DeviceParamter p) {
		return readAll().get(p.name());
	}

	public Map<DeviceParamter, String> getParameters(List<DeviceParamter> list) {
		Map<String, String> all = readAll();
		Map<DeviceParamter, String> ret = new HashMap<DeviceParamter, String>();
		for (DeviceParamter p : list) {
			ret.put(p, all.get(p.name()));
		}
		return ret;
	}
}
