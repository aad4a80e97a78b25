/*
 * Pairs a named item with its raw bytes, for the onLineICProcess call in DeviceSdk.
 */
package com.dorvafen.device;

public class OnlineData {

    /**
     * Keeps the given array reference, so later changes the caller makes to the array show
     * through.
     */
    public OnlineData(String dataName, byte[] data) {
        this.name = dataName;
        this.data = data;
    }

    private String name;
    private byte[] data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

}
