/*
 * Bundles the MAC choice, working key and MAC data that are passed first to Printer print,
 * printByScript and checkThenPrint.
 */
package com.newland.mtype.module.common.printer;

import com.newland.mtype.module.common.pin.WorkingKey;

/**
 * How print data is protected: no MAC (the default), or a MAC with a working key over the data.
 */
public class PrintContext {
    private final PrintMacCheckType algorithm;
    private final WorkingKey workingKey;
    private final byte[] macData;

    public PrintContext(PrintMacCheckType algorithm, WorkingKey workingKey, byte[] macData) {
        this.algorithm = algorithm;
        this.workingKey = workingKey;
        this.macData = macData;
    }

    /**
     * Builds a new context on every call. Its working key and MAC data are null, so code reading
     * them must allow for null.
     */
    public static PrintContext defaultContext() {
        return new PrintContext(PrintMacCheckType.MAC_NONE, null, null);
    }

    public PrintMacCheckType getAlgorithm() {
        return algorithm;
    }

    public WorkingKey getWorkingKey() {
        return workingKey;
    }

    public byte[] getMacData() {
        return macData;
    }
}
