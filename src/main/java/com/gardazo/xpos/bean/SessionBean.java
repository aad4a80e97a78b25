/*
 * Holds two string lists, hosts and chips, filled only through the setters; toString prints them
 * under the labels host and chip.
 */
package com.gardazo.xpos.bean;

import java.util.List;

public class SessionBean {
    private List<String> hosts;
    private List<String> chips;

    @Override
    public String toString() {
        return "Sessionbean{" +
                "host=" + hosts +
                ", chip=" + chips +
                '}';
    }

    public List<String> getHosts() {
        return hosts;
    }

    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    public List<String> getChips() {
        return chips;
    }

    public void setChips(List<String> chips) {
        this.chips = chips;
    }
}
