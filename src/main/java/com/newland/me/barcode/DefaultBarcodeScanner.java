/*
 * Runs one barcode scan on the device held by DeviceManagerImpl, which must already be connected.
 */
package com.newland.me.barcode;

import com.newland.me.device2.DeviceManagerImpl;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.scanner.BarcodeScanner;
import com.newland.mtypex.BaseModule;

import java.util.concurrent.TimeUnit;

/**
 * The terminal's own scanner, reached through the connected device's scanner module.
 */
public class DefaultBarcodeScanner implements BarcodeScanner {

    @Override
    public String scan(long timeout, TimeUnit unit) {
        BaseModule module = (BaseModule) DeviceManagerImpl.getInstance().getDevice()
                .getStandardModule(ModuleType.COMMON_BARCODESCANNER);
        // Converts the timeout to whole seconds, truncating, e.g. 1500 ms gives 1.
        int seconds = (int) unit.toSeconds(timeout);
        // Waits three seconds longer than the scan time sent, leaving room for the answer to
        // arrive. A null response gives null.
        ScanRequest.ScanResponse response = module.execute(new ScanRequest(seconds), seconds + 3, TimeUnit.SECONDS);
        return response == null ? null : response.getCode();
    }
}
