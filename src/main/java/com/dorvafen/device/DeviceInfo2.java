/*
 * Describes one device by name, MAC address, type, KSN and model, with plain getters and setters.
 * The MAC address is upper-cased with Locale.US whenever it is set through the setter or the
 * two-argument constructor. Equality compares MAC addresses only, so letter case is ignored:
 * "aa:bb" and "AA:BB" match.
 */
package com.dorvafen.device;

import java.util.Locale;

public class DeviceInfo2 {
	private String name;
	private String macAddress;
	private int type;
	private String ksn;
	private String model;

	public DeviceInfo2(){

	}

	/**
	 * Two instances with different names, types, KSNs or models still compare equal when their MAC
	 * addresses match.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof DeviceInfo2))
			return false;
		if (this == o) {
			return true;
		}
		DeviceInfo2 lhs = (DeviceInfo2)o;
		return macAddress.equals(lhs.getMacAddress());
	}

	DeviceInfo2(String name, String macAddress) {
		this.name = name;
		this.macAddress = macAddress;
		if (null != this.macAddress) {
			this.macAddress = this.macAddress.toUpperCase(Locale.US);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
		if (null != this.macAddress) {
			this.macAddress = this.macAddress.toUpperCase(Locale.US);
		}
	}

	public String getKsn() {
		return ksn;
	}

	public void setKsn(String ksn) {
		this.ksn = ksn;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	@Override
    public String toString() {
		return "DevInfo [name=" + name
				+ ", macAddress=" + macAddress
				+ ", ksn=" + ksn
				+ ", type=" + getType() + "]";
    }

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
