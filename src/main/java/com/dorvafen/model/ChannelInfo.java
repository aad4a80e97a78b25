/*
 * Mutable bean describing one reader found during a search, as SearchCallback.onDeviceFound
 * receives it. channel is null until set, even though ChannelType has only one value.
 */
package com.dorvafen.model;

import com.dorvafen.log.ChannelType;

/**
 * A reader found by the search: its channel, name and address.
 */
public class ChannelInfo {
    private ChannelType channel;
    private String name;
    private String address;

    public ChannelType getChannel() {
        return channel;
    }

    public void setChannel(ChannelType channel) {
        this.channel = channel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
