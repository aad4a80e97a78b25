/*
 * Describes a key's usage and algorithm. It crosses a binder as two ints, and getBytes gives an
 * eight-byte form of it.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirara.apiservice.aidl.util.ByteUtils;

/**
 * Attributes of a key being imported: what it may be used for and its algorithm.
 */
public class PinpadKeyConfig implements Parcelable {

    private int usage;
    private int algorithm;

    public PinpadKeyConfig(int usage, int algorithm) {
        this.usage = usage;
        this.algorithm = algorithm;
    }

    /**
     * Reads usage and then algorithm, the same order writeToParcel writes them.
     */
    protected PinpadKeyConfig(Parcel in) {
        usage = in.readInt();
        algorithm = in.readInt();
    }

    public int getUsage() {
        return usage;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    /**
     * Eight bytes: usage then algorithm, each in little-endian order. For example, usage 1 and
     * algorithm 2 give 01 00 00 00 02 00 00 00.
     */
    public byte[] getBytes() {
        return ByteUtils.concat(ByteUtils.getBytes(usage), ByteUtils.getBytes(algorithm));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(usage);
        dest.writeInt(algorithm);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PinpadKeyConfig> CREATOR = new Creator<PinpadKeyConfig>() {
        @Override
        public PinpadKeyConfig createFromParcel(Parcel source) {
            return new PinpadKeyConfig(source);
        }

        @Override
        public PinpadKeyConfig[] newArray(int size) {
            return new PinpadKeyConfig[size];
        }
    };
}
