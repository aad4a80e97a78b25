/*
 * Builds a fixed multi-line text block for logging, holding the device address, the device name,
 * the firmware version and a constant SDK version string.
 */
package garteto;

import java.io.Serializable;

public final class DeviceInformationLog implements Serializable {
	public final SwipeController device;
	public DeviceDetails info;
	public String firmwareVersion;

	public DeviceInformationLog(final SwipeController device) {
		this.device = device;
	}

	@Override
	public final String toString() {
		// A null or empty firmwareVersion is filled from the SwipeController on each call, so
		// toString also changes this object; a non-empty value set earlier is kept. The "".equals
		// check comes first and is null-tolerant.
		if ("".equals(this.firmwareVersion) || this.firmwareVersion == null) {
			this.firmwareVersion = device.firmwareVersion;
		}
		final StringBuilder append = new StringBuilder().append("\n\t\t\n ").append("-----------------------------------------------------\n ").append("\t\t\t\tDeviceInformationLog\t\t\t\t\n ").append("DeviceAddress:\t").append(this.device.deviceInfo.address);
		append.append("\n ");
		final StringBuilder append2 = append.append("DeviceName:\t").append(this.device.deviceInfo.name);
		append2.append("\n ");
		final StringBuilder append3 = append2.append("FirmwareVersion:\t").append(this.firmwareVersion);
		append3.append("\n ");
		final StringBuilder append4 = append3.append("SDKVersion:\t").append("202111151603");
		append4.append("\n ");
		return append4.append("-----------------------------------------------------").toString();
	}
}
