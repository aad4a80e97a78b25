/*
 * Carries a result code and a status word between processes as a Parcelable. setSW packs two
 * status bytes into one int, and setResult keeps only the low byte.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class VerifyResult implements Parcelable {
	int result;
	int statusWord;

	public void setSW(int sw1, int sw2) {
		// Masks each argument to eight bits, then puts sw1 in the high byte and sw2 in the low
		// byte; for example, sw1 0x90 and sw2 0x00 give 0x9000.
		this.statusWord = ((sw1 & 0xFF) << 8) | (sw2 & 0xFF);
	}

	public void setStatusWord(int statusWord) {
		this.statusWord = statusWord;
	}

	public int getSW() {
		return statusWord;
	}

	public void setResult(int result) {
		// Keeps only the low eight bits, so -1 and 0x1FF are both stored as 255.
		this.result = result & 0xFF;
	}

	public int getResult() {
		return result;
	}
	
	public void readFromParcel(Parcel in) {
		result = in.readInt();
		statusWord = in.readInt();
	}

	public static final Creator<VerifyResult> CREATOR = new Creator<VerifyResult>() {
		@Override
		public VerifyResult[] newArray(int size) {
			return new VerifyResult[size];
		}

		@Override
		public VerifyResult createFromParcel(Parcel source) {
			VerifyResult vr = new VerifyResult();
			// Reading goes through setResult, so the stored result is masked to a byte again.
			vr.setResult(source.readInt());
			vr.setStatusWord(source.readInt());
			return vr;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(result);
		dest.writeInt(statusWord);
	}
}
