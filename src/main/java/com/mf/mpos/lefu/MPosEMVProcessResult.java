/*
 * Mutable holder for card data from an EMV read. Fields start null and are set through plain
 * setters, with no validation or conversion of the text.
 */
package com.mf.mpos.lefu;

/**
 * Card data found by the EMV process: track 2 equivalent, expiry date and PAN sequence number.
 */
public class MPosEMVProcessResult {
	private String track2;
	private String expireData;
	private String panSerial;

	public String getTrack2() {
		return track2;
	}

	public void setTrack2(String track2) {
		this.track2 = track2;
	}

	public String getExpireData() {
		return expireData;
	}

	public void setExpireData(String expireData) {
		this.expireData = expireData;
	}

	public String getPanSerial() {
		return panSerial;
	}

	public void setPanSerial(String panSerial) {
		this.panSerial = panSerial;
	}
}
