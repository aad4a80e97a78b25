/*
 * Wraps one list of DthPlanChannels; getChannels returns that list itself, which is null until
 * assigned.
 */
package com.melvevia.cheeknatelecom.Api.Object;

import java.util.ArrayList;

public class DataRPDTHChannelList {
    ArrayList<DthPlanChannels> channels;

    public ArrayList<DthPlanChannels> getChannels() {
        return this.channels;
    }
}
