package com.brirara.apiservice.aidl.onguard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Types of tagged data associated to a JobInfo
 */
public enum JobType implements Parcelable {

    /***    Standard transient data     */
    JOB_TYPE_STANDARD,
    /***    EMV TLV (or BER-TLV) data   */
    JOB_TYPE_EMV;

    /***    Parcelable interface requires CREATOR object         */
    public static final Creator<JobType> CREATOR = new Creator<JobType>() {
        // Matched by constant name. valueOf throws IllegalArgumentException for a name this side
        // lacks, so both ends need the same constants.
        @Override
        public JobType createFromParcel(final Parcel source) {
            return JobType.valueOf(source.readString());
        }

        @Override
        public JobType[] newArray(final int size) {
            return new JobType[size];
        }
    };

    /**
     * Ordinals are never written, so reordering constants is harmless.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }


}
