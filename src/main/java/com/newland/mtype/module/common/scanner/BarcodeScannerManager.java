/*
 * Hands out scanners by name, or a default one, each offering a timed scan.
 */
package com.newland.mtype.module.common.scanner;

import com.newland.mtype.Module;

/**
 * The terminal's barcode scanners, by name.
 */
public interface BarcodeScannerManager extends Module {
    BarcodeScanner getBarcodeScanner(String name);

    BarcodeScanner getDefault();
}
