package com.newland.mtype.module.common.scanner;

/**
 * A barcode scanner of the terminal.
 */
public interface BarcodeScanner {
    /** The code of the next barcode scanned within the time; null when none was. */
    String scan(long timeout, java.util.concurrent.TimeUnit unit);
}
