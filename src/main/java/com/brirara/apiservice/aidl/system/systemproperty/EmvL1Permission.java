/*
 * Names two permission flags and passes them across Binder as Parcelable values. Each flag is
 * written as its constant name and read back with valueOf, so both sides need the same names; an
 * unknown name makes valueOf throw IllegalArgumentException.
 */
package com.brirara.apiservice.aidl.system.systemproperty;

import android.os.Parcel;
import android.os.Parcelable;

public enum EmvL1Permission implements Parcelable {
    IC_EMVL1_PERM,
    RFCARD_EMVL1_PERM,
    ;
   public static final Parcelable.Creator<EmvL1Permission> CREATOR = new Parcelable.Creator<EmvL1Permission>() {
        @Override
        public EmvL1Permission createFromParcel(final Parcel source) {
            return EmvL1Permission.valueOf(source.readString());
        }

        @Override
        public EmvL1Permission[] newArray(final int size) {
            return new EmvL1Permission[size];
        }
    };

     @Override public void writeToParcel(final Parcel dest, final int flags) { dest.writeString(name()); }

     @Override public int describeContents() { return 0; }
}
