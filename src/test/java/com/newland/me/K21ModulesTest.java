/*
 * Checks the K21 terminal's standard modules that the K21 driver hands out by ModuleType: the
 * contactless card reader with Mifare blocks, the security processor, file storage and the barcode
 * scanner. Every test goes through the shared DeviceManagerImpl singleton, which setUp connects
 * and tearDown destroys. Each test places something on the simulated terminal (a card, a file, a
 * barcode) and then reads it back through the module.
 */
package com.newland.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.newland.K21Fixture;
import com.newland.me.device2.DeviceManagerImpl;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.fileio.DeviceFileDirector;
import com.newland.mtype.module.common.fileio.DeviceFileIO;
import com.newland.mtype.module.common.rfcard.K21RFCardModule;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtype.module.common.rfcard.RFKeyMode;
import com.newland.mtype.module.common.rfcard.RFResult;
import com.newland.mtype.module.common.scanner.BarcodeScannerManager;
import com.newland.mtype.module.common.security.K21SecurityModule;
import com.newland.mtype.module.common.storage.Storage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import newlanddevice.K21Terminal;
import newlanddevice.PinPad;
import newlanddevice.RfReader;

/** The K21 terminal's RF card, security, file and barcode modules, as K21Driver hands them out. */
@RunWith(RobolectricTestRunner.class)
public class K21ModulesTest {
    private final K21Terminal terminal = new K21Terminal();

    @Before
    public void setUp() throws Exception {
        DeviceManagerImpl.getInstance().init(K21Fixture.context(terminal), "com.newland.me.K21Driver", null, null);
        DeviceManagerImpl.getInstance().connect();
    }

    @After
    public void tearDown() {
        DeviceManagerImpl.getInstance().destroy();
    }

    private static Object module(ModuleType type) {
        // This reads the singleton's current device, so it works only between connect in setUp and
        // destroy in tearDown.
        return DeviceManagerImpl.getInstance().getDevice().getStandardModule(type);
    }

    @Test
    public void writesAndReadsAMifareBlockOnceTheSectorIsAuthenticated() throws Exception {
        K21RFCardModule rf = (K21RFCardModule) module(ModuleType.COMMON_RFCARDREADER);
        RfReader.MifareCard card = new RfReader.MifareCard();
        terminal.getRfReader().place(card);
        // Power-on returns the card's serial number, which is needed again to authenticate a
        // sector.
        RFResult on = rf.powerOn(RFCardType.M1CARD, 5);
        assertArrayEquals(card.getSerial(), on.getCardSerialNo());
        try {
            rf.readDataBlock(9);
            throw new AssertionError("the sector is not authenticated");
        } catch (DeviceInvokeException e) {
            // Reading a block before its sector is authenticated fails with device code 0xE5
            // rather than returning data.
            assertEquals(0xE5, e.getCode());
        }
        // The key is six 0xFF bytes used as key A for the sector holding block 9, bound to this
        // card's serial.
        rf.authenticateByExtendKey(RFKeyMode.KEYA_0X60, PinPad.hex("FFFFFFFFFFFF"), 9, on.getCardSerialNo());
        // The text is exactly 16 bytes, which is the size of one Mifare block.
        byte[] data = "block nine data.".getBytes();
        rf.writeDataBlock(9, data);
        assertArrayEquals(data, rf.readDataBlock(9));
        // This checks the card itself, not just the module's read-back, so the write really
        // reached the card.
        assertArrayEquals(data, card.block(9));
    }

    @Test
    public void givesTheProcessorsRandomAndSetsItsCsn() {
        K21SecurityModule security = (K21SecurityModule) module(ModuleType.COMMON_SECURITY);
        byte[] a = security.getSecurityRandom();
        assertEquals(8, a.length);
        // Two calls give different 8-byte values, so the random is not a fixed or cached value.
        assertFalse(Arrays.equals(a, security.getSecurityRandom()));
        security.setCSN("CSN12345");
        assertArrayEquals("CSN12345".getBytes(), security.getDeviceInfo().getCSNData());
    }

    @Test
    public void readsBackAFileTheStorageWrote() throws Exception {
        ((Storage) module(ModuleType.COMMON_STORAGE)).writeFile("params.cfg", 0, "timeout=60".getBytes());
        DeviceFileIO files = (DeviceFileIO) module(ModuleType.COMMON_FILEIO);
        assertEquals(ModuleType.COMMON_FILEIO, files.getStandardModuleType());
        assertTrue(files.exists("params.cfg"));
        // "timeout=60" is 10 bytes and is the only file, so used space equals its length.
        assertEquals(10, files.usedSpace());

        DeviceFileDirector file = files.openDirect("params.cfg");
        assertEquals(10, file.length());
        // From position 8 only 2 of the 10 bytes remain, so read fills 2 of the 4 buffer slots and
        // returns 2.
        file.setPos(8);
        byte[] buf = new byte[4];
        assertEquals(2, file.read(buf));
        assertEquals("60", new String(buf, 0, 2));
        file.close();

        // After the rename, the file exists only under old.cfg, so that is the name delete must
        // use.
        files.rename("params.cfg", "old.cfg");
        files.delete("old.cfg");
        assertFalse(files.exists("old.cfg"));
    }

    @Test
    public void scansTheBarcodeHeldBeforeTheScanner() {
        BarcodeScannerManager scanners = (BarcodeScannerManager) module(ModuleType.COMMON_BARCODESCANNER);
        terminal.showBarcode("6901234567892");
        // The scan blocks for up to 5 seconds and returns the barcode the terminal is showing as
        // text.
        assertEquals("6901234567892", scanners.getDefault().scan(5, TimeUnit.SECONDS));
    }
}
