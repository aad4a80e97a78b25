/*
 * Carries three certificate byte arrays, terminalCrt, terminalCrtB and terminalCrtC, as a
 * Parcelable in that fixed order. The read logic lives in readFromParcel: the Parcel constructor
 * calls it, and a caller can also use it to refill an existing instance.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

public class TerminalCrtBundle implements Parcelable {

    private byte[] terminalCrt;
    private byte[] terminalCrtB;
    private byte[] terminalCrtC;

    public TerminalCrtBundle() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of the three may be null, since Parcel writes a null array in a form that
        // createByteArray reads back as null.
        dest.writeByteArray(this.terminalCrt);
        dest.writeByteArray(this.terminalCrtB);
        dest.writeByteArray(this.terminalCrtC);
    }

    public void readFromParcel(Parcel in) {
        this.terminalCrt = in.createByteArray();
        this.terminalCrtB = in.createByteArray();
        this.terminalCrtC = in.createByteArray();
    }

    protected TerminalCrtBundle(Parcel in) {
        this.readFromParcel(in);
    }

    public static final Creator<TerminalCrtBundle> CREATOR = new Creator<TerminalCrtBundle>() {
        @Override
        public TerminalCrtBundle createFromParcel(Parcel source) {
            return new TerminalCrtBundle(source);
        }

        @Override
        public TerminalCrtBundle[] newArray(int size) {
            return new TerminalCrtBundle[size];
        }
    };

    public byte[] getTerminalCrt() {
        return terminalCrt;
    }

    public void setTerminalCrt(byte[] r1) {
        this.terminalCrt = r1;
    }

    public byte[] getTerminalCrtB() {
        return terminalCrtB;
    }

    /**
     * Whatever the parameter names say, each setter stores into its own field: this one sets
     * terminalCrtB and the next one sets terminalCrtC.
     */
    public void setTerminalCrtB(byte[] terminalCrt) {
        this.terminalCrtB = terminalCrt;
    }

    public byte[] getTerminalCrtC() {
        return terminalCrtC;
    }

    public void setTerminalCrtC(byte[] terminalCrtE) {
        this.terminalCrtC = terminalCrtE;
    }
}
