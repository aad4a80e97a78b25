/*
 * Lists EMV kernel kinds and passes them across Binder as Parcelable values. Each constant is
 * written as its name string and read back by name, so the wire form depends on the constant names
 * rather than their order, and renaming a constant breaks parcels from peers that still use the
 * old name.
 */
package com.brirara.apiservice.aidl.system.systemproperty;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The emv type enum for kernel attribution
 */
public enum EmvKernelType implements Parcelable {
    EMV_ALL_FUNC,
    EMV_CONTACT,
    EMV_MASTERCARD,
    EMV_VISA,
    EMV_UPI,
    EMV_AMEX,
    EMV_DISCOVER,
    EMV_JCB,
    EMV_PURE,
    EMV_RUPAY,
    EMV_MIR,
    EMV_PAGO,
    EMV_MB,
    EMV_INTERACT,
    ;

    public static final Parcelable.Creator<EmvKernelType> CREATOR = new Creator<EmvKernelType>() {
        @Override
        public EmvKernelType createFromParcel(final Parcel source) {
            // valueOf throws IllegalArgumentException for a string that names no constant, and
            // NullPointerException if the string read is null.
            return EmvKernelType.valueOf(source.readString());
        }

        @Override
        public EmvKernelType[] newArray(final int size) {
            return new EmvKernelType[size];
        }
    };

    @Override public void writeToParcel(final Parcel dest, final int flags) { dest.writeString(name()); }

    @Override public int describeContents() { return 0; }
}
