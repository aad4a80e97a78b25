package com.gardazo.xnpos;

import java.util.Hashtable;

import unnamed.ResponseParser;

/**
 * The reader service as the card trade sees it when it is not handed a QPOSService itself: it
 * checks the answers and hands the results on to the service it was made for.
 */
public class aq {

    public enum e {
        TIMEOUT, CMD_TIMEOUT, MAC_ERROR, CMD_NOT_AVAILABLE
    }

    private final QPOSService service;

    public aq(QPOSService service) {
        this.service = service;
    }

    public boolean a(ResponseParser response) {
        return service.a(response);
    }

    public ResponseParser a(bl pos) {
        return service.c(pos);
    }

    public void a(QPOSService.DoTradeResult result, Hashtable<String, String> decodeData) {
        service.a(result, decodeData);
    }

    public void a(e error) {
        service.a(QPOSService.Error.valueOf(error.name()));
    }

    /** The connection to the reader failed. */
    public void r() {
        service.aO();
    }
}
