/*
 * Two PIN-entry switches, whether the enter key clears the display and whether key tones sound,
 * parcelled as one byte each. The shared DEFAULT instance turns display clearing on and leaves
 * tones off.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

public class PinEntryOptions implements Parcelable {

    /**
     * DEFAULT can be changed through the setters, and any such change affects every code path that
     * uses this one instance.
     */
    public final static PinEntryOptions DEFAULT = new PinEntryOptions(true, false);

    private boolean enterKeyClearDisplay;
    private boolean enableKeyTone;

    public PinEntryOptions(boolean enterKeyClearDisplay, boolean enableKeyTone) {
        this.enterKeyClearDisplay = enterKeyClearDisplay;
        this.enableKeyTone = enableKeyTone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as 1 or 0. The Parcel constructor treats any nonzero byte as true and
        // must read the two bytes in this same order.
        dest.writeByte((byte) (this.enterKeyClearDisplay ? 1 : 0));
        dest.writeByte((byte) (this.enableKeyTone ? 1 : 0));
    }

    protected PinEntryOptions(Parcel in) {
        this.enterKeyClearDisplay = in.readByte() != 0;
        this.enableKeyTone = in.readByte() != 0;
    }

    public static final Creator<PinEntryOptions> CREATOR = new Creator<PinEntryOptions>() {
        @Override
        public PinEntryOptions createFromParcel(Parcel source) {
            return new PinEntryOptions(source);
        }

        @Override
        public PinEntryOptions[] newArray(int size) {
            return new PinEntryOptions[size];
        }
    };

    public boolean getEnterKeyClearDisplay() {
        return enterKeyClearDisplay;
    }

    public void setEnterKeyClearDisplay(boolean enterKeyClearDisplay) {
        this.enterKeyClearDisplay = enterKeyClearDisplay;
    }

    public boolean getEnableKeyTone() {
        return enableKeyTone;
    }

    public void setEnableKeyTone(boolean enableKeyTone) {
        this.enableKeyTone = enableKeyTone;
    }
}
