/*
 * Holds a record of byte fields and moves it between processes as a Parcelable. Most byte arrays
 * sit next to a single flag byte, while severityFlag and serviceType stand alone and tlv has no
 * flag. Callers fill it through setters, writeToParcel flattens every field in a fixed order, and
 * CREATOR builds a fresh instance by reading that exact order back.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class IccLog implements Parcelable {
	/**
	 * Fields are package-private. Setters store the caller's array reference without copying, so
	 * later changes to that array show through the getters.
	 */
	byte amountFlag;
	byte[] amount;
	byte amountOthFlag;
	byte[] amountOth;
	byte dateFlag;
	byte[] date;
	byte timeFlag;
	byte[] time;
	byte countryCodeFlag;
	byte[] countryCode;
	byte currencyCodeFlag;
	byte[] currencyCode;
	byte atcFlag;
	byte[] atc;
	byte severityFlag;
	byte serviceType;
	byte merchantFlag;
	byte[] merchantName;
	byte[] tlv;

	/**
	 * Presizes amount and amountOth to six bytes and currencyCode to two, all zero-filled. date,
	 * time, countryCode, atc, merchantName and tlv stay null until set.
	 */
	public IccLog() {
		amount = new byte[6];
		amountOth = new byte[6];
		currencyCode = new byte[2];
	}

	/**
	 * Android uses this to rebuild instances when unparceling; newArray only allocates an array of
	 * null slots.
	 */
	public static final Creator<IccLog> CREATOR = new Creator<IccLog>() {
		@Override
		public IccLog[] newArray(int size) {
			return new IccLog[size];
		}

		// Reads fields in exactly the order writeToParcel writes them: a flag byte then its array
		// for each pair, then the two lone bytes, merchantName's flag and array, and tlv last.
		// Reordering either side misaligns every later field.
		@Override
		public IccLog createFromParcel(Parcel source) {
			IccLog logItem = new IccLog();
			logItem.setAmountFlag(source.readByte());
			// createByteArray returns a newly sized array, or null if null was written, so it
			// replaces the constructor's preset six-byte buffer instead of filling it.
			logItem.setAmount(source.createByteArray());
			logItem.setAmountOthFlag(source.readByte());
			logItem.setAmountOth(source.createByteArray());
			logItem.setDateFlag(source.readByte());
			logItem.setDate(source.createByteArray());
			logItem.setTimeFlag(source.readByte());
			logItem.setTime(source.createByteArray());
			logItem.setCountryCodeFlag(source.readByte());
			logItem.setCountryCode(source.createByteArray());
			logItem.setCurrencyCodeFlag(source.readByte());
			logItem.setCurrencyCode(source.createByteArray());
			logItem.setAtcFlag(source.readByte());
			logItem.setAtc(source.createByteArray());
			logItem.setSeverityFlag(source.readByte());
			logItem.setServiceType(source.readByte());
			logItem.setMerchantFlag(source.readByte());
			logItem.setMerchantName(source.createByteArray());
			logItem.setTlv(source.createByteArray());
			return logItem;
		}
	};

	public byte getAmountFlag() {
		return amountFlag;
	}

	public void setAmountFlag(byte amountFlag) {
		this.amountFlag = amountFlag;
	}

	public byte[] getAmount() {
		return amount;
	}

	public void setAmount(byte[] amount) {
		this.amount = amount;
	}

	public byte getAmountOthFlag() {
		return amountOthFlag;
	}

	public void setAmountOthFlag(byte amountOthFlag) {
		this.amountOthFlag = amountOthFlag;
	}

	public byte[] getAmountOth() {
		return amountOth;
	}

	public void setAmountOth(byte[] amountOth) {
		this.amountOth = amountOth;
	}

	public byte getDateFlag() {
		return dateFlag;
	}

	public void setDateFlag(byte dateFlag) {
		this.dateFlag = dateFlag;
	}

	public byte[] getDate() {
		return date;
	}

	public void setDate(byte[] date) {
		this.date = date;
	}

	public byte getTimeFlag() {
		return timeFlag;
	}

	public void setTimeFlag(byte timeFlag) {
		this.timeFlag = timeFlag;
	}

	public byte[] getTime() {
		return time;
	}

	public void setTime(byte[] time) {
		this.time = time;
	}

	public byte getCountryCodeFlag() {
		return countryCodeFlag;
	}

	public void setCountryCodeFlag(byte countryCodeFlag) {
		this.countryCodeFlag = countryCodeFlag;
	}

	public byte[] getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(byte[] countryCode) {
		this.countryCode = countryCode;
	}

	public byte getCurrencyCodeFlag() {
		return currencyCodeFlag;
	}

	public void setCurrencyCodeFlag(byte currencyCodeFlag) {
		this.currencyCodeFlag = currencyCodeFlag;
	}

	public byte[] getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(byte[] currencyCode) {
		this.currencyCode = currencyCode;
	}

	public byte getAtcFlag() {
		return atcFlag;
	}

	public void setAtcFlag(byte atcFlag) {
		this.atcFlag = atcFlag;
	}

	public byte[] getAtc() {
		return atc;
	}

	public void setAtc(byte[] atc) {
		this.atc = atc;
	}

	public byte getSeverityFlag() {
		return severityFlag;
	}

	public void setSeverityFlag(byte severityFlag) {
		this.severityFlag = severityFlag;
	}

	public byte getServiceType() {
		return serviceType;
	}

	public void setServiceType(byte serviceType) {
		this.serviceType = serviceType;
	}

	public byte getMerchantFlag() {
		return merchantFlag;
	}

	public void setMerchantFlag(byte merchantFlag) {
		this.merchantFlag = merchantFlag;
	}

	public byte[] getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(byte[] merchantName) {
		this.merchantName = merchantName;
	}

	public byte[] getTlv() {
		return tlv;
	}

	public void setTlv(byte[] tlv) {
		this.tlv = tlv;
	}

	/**
	 * Returns 0 because the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * writeByteArray accepts a null array and marks it, so the reading side gets null back; this
	 * matters for the fields the constructor leaves null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(amountFlag);
		dest.writeByteArray(amount);
		dest.writeByte(amountOthFlag);
		dest.writeByteArray(amountOth);
		dest.writeByte(dateFlag);
		dest.writeByteArray(date);
		dest.writeByte(timeFlag);
		dest.writeByteArray(time);
		dest.writeByte(countryCodeFlag);
		dest.writeByteArray(countryCode);
		dest.writeByte(currencyCodeFlag);
		dest.writeByteArray(currencyCode);
		dest.writeByte(atcFlag);
		dest.writeByteArray(atc);
		dest.writeByte(severityFlag);
		dest.writeByte(serviceType);
		dest.writeByte(merchantFlag);
		dest.writeByteArray(merchantName);
		dest.writeByteArray(tlv);
	}
}
