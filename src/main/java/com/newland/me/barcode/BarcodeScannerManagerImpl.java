/*
 * Looks up barcode scanners by name, and getDefault simply asks for the "DEFAULT_SCANNER" name.
 * The module reports itself as the standard common barcode-scanner module type and returns no
 * extended type string.
 */
package com.newland.me.barcode;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.scanner.BarcodeScanner;
import com.newland.mtype.module.common.scanner.BarcodeScannerManager;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceContext;

public class BarcodeScannerManagerImpl extends BaseModule implements BarcodeScannerManager {
    public BarcodeScannerManagerImpl(DeviceContext deviceContext) {
        super(deviceContext);
    }

    @Override
    public BarcodeScanner getBarcodeScanner(String name) {
        // The literal is the receiver, so a null name returns null like any other unknown name.
        // The match is case-sensitive, and each match builds a new DefaultBarcodeScanner rather
        // than reusing one.
        if("DEFAULT_SCANNER".equals(name)) {
            return new DefaultBarcodeScanner();
        } else {
            return null;
        }
    }

    @Override
    public BarcodeScanner getDefault() {
        return getBarcodeScanner("DEFAULT_SCANNER");
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_BARCODESCANNER;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }
}
