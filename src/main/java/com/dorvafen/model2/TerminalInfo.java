/*
 * A mutable holder for a terminal's identity and state: serial number, model, firmware, merchant
 * and terminal ids, batch number and an int status. Setters store values unchanged, and no method
 * checks status against the TYPE_ constants or links any two fields.
 */
package com.dorvafen.model2;

public class TerminalInfo {

	/**
	 * The three type values run from 0 to 2. A new instance's status is 0, which equals TYPE_NONE.
	 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_FIRST = 1;
	public static final int TYPE_SECOND = 2;

	private String serialNo;
	private String model;
	private String firmware;

	private String merchantId, terminalId;
	private String batchNo;

	private int status;

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getBatchNo() {
		return batchNo;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getFirmware() {
		return firmware;
	}

	public void setFirmware(String firmware) {
		this.firmware = firmware;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
