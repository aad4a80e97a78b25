/*
 * Exercises the terminal's storage module end to end. setUp connects the device manager to a
 * K21Terminal fixture before each test and takes the COMMON_STORAGE module from it; tearDown
 * destroys the manager so every test starts from a fresh connection. The tests lay out, add, find
 * and update fixed-size records, and write and read a file at offsets. They also decode a
 * record-count reply frame directly through CommandCodec and check the error code for a record set
 * that was never laid out. The last test checks that a line which never answers turns each record
 * call into a failure value rather than an exception.
 */
package com.newland.me.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.newland.K21Fixture;
import com.newland.me.a.storage.RecordCountRequest;
import com.newland.me.device2.DeviceManagerImpl;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.storage.ReadFileResult;
import com.newland.mtype.module.common.storage.Storage;
import com.newland.mtype.module.common.storage.StorageResult;
import com.newland.mtype.module.common.storage.WriteFileResult;
import com.newland.mtypex.CommandCodec;
import com.newland.mtypex.DeviceConnection;
import com.newland.mtypex.DeviceContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import newlanddevice.K21Terminal;

@RunWith(RobolectricTestRunner.class)
public class StorageModuleTest {
    private Storage storage;

    @Before
    public void setUp() throws Exception {
        DeviceManagerImpl.getInstance().init(K21Fixture.context(new K21Terminal()), "com.newland.me.K21Driver", null, null);
        DeviceManagerImpl.getInstance().connect();
        storage = (Storage) DeviceManagerImpl.getInstance().getDevice().getStandardModule(ModuleType.COMMON_STORAGE);
    }

    @After
    public void tearDown() {
        // Destroying the singleton manager after each test lets the next setUp init and connect it
        // again.
        DeviceManagerImpl.getInstance().destroy();
    }

    @Test
    public void storesFindsAndUpdatesRecordsAndFiles() {
        // 16-byte records keyed by their first 6 bytes (terminal id) and the next 4 (batch)
        assertTrue(storage.initializeRecord("TRANS", 16, 0, 6, 6, 4));
        assertEquals(StorageResult.SUCCESS, storage.addRecord("TRANS", "T00001B001AAAAAA".getBytes()));
        assertEquals(StorageResult.SUCCESS, storage.addRecord("TRANS", "T00002B002BBBBBB".getBytes()));
        // Both adds succeeded, so the set now holds 2 records.
        assertEquals(2, storage.fetchRecordCount("TRANS"));

        // With terminal id T00002 as key, index 0 yields the second record added; with no keys at
        // all, index 1 yields the first.
        assertArrayEquals("T00002B002BBBBBB".getBytes(), storage.fetchRecord("TRANS", 0, "T00002", ""));
        assertArrayEquals("T00001B001AAAAAA".getBytes(), storage.fetchRecord("TRANS", 1, null, null));
        // Both keys, T00001 and B001, match the first record, so its 16 bytes are replaced; only
        // the last six change, from AAAAAA to CCCCCC.
        assertEquals(StorageResult.SUCCESS, storage.updateRecord("TRANS", 0, "T00001", "B001", "T00001B001CCCCCC".getBytes()));
        assertArrayEquals("T00001B001CCCCCC".getBytes(), storage.fetchRecord("TRANS", 0, "T00001", null));
        // No record carries terminal id T99999, so the update finds nothing to replace and reports
        // FAILED as a value.
        assertEquals(StorageResult.FAILED, storage.updateRecord("TRANS", 0, "T99999", null, new byte[16]));

        assertEquals(WriteFileResult.WriteFileResultCode.CMD_WRITE_SUCCESS,
                storage.writeFile("params.cfg", 0, "timeout=60".getBytes()).getResultCode());
        // Writing 90 at offset 8 overwrites bytes 8 and 9 of timeout=60, so the file stays 10
        // bytes long and reads back as timeout=90.
        assertEquals(WriteFileResult.WriteFileResultCode.CMD_WRITE_SUCCESS,
                storage.writeFile("params.cfg", 8, "90".getBytes()).getResultCode());
        // Asking for up to 100 bytes returns only the 10 the file holds.
        ReadFileResult read = storage.readFile("params.cfg", 0, 100);
        assertEquals(ReadFileResult.ReadFileResultCode.CMD_READFILE_SUCCESS, read.getResultCode());
        assertEquals(10, read.getFileLength());
        assertArrayEquals("timeout=90".getBytes(), read.getContent());
        // A file never written comes back as CMD_READFILE_NOT_FOUND in the result code, not as an
        // exception.
        assertEquals(ReadFileResult.ReadFileResultCode.CMD_READFILE_NOT_FOUND,
                storage.readFile("missing.cfg", 0, 10).getResultCode());
    }

    @Test
    public void theCountIsReadFromItsOwnFourBytesOfTheFrame() throws Exception {
        // Six bytes with both leading bytes nonzero; the expected count of 2 equals the last four
        // bytes, 00 00 00 02, read most significant first.
        byte[] frame = {(byte) 0xC1, 0x02, 0x00, 0x00, 0x00, 0x02};
        assertEquals(2, CommandCodec.unpack(RecordCountRequest.RecordCountResponse.class, frame, 2).getRecordCount());
    }

    @Test
    public void aRecordSetNeverLaidOutIsRefused() {
        try {
            storage.fetchRecordCount("NOSUCH");
            // Reaching this line means no exception came back; an AssertionError is not a
            // DeviceInvokeException, so it escapes the catch and fails the test.
            throw new AssertionError("refused by the reader");
        } catch (DeviceInvokeException e) {
            // The refusal arrives as a DeviceInvokeException whose code must be 0xB1.
            assertEquals(0xB1, e.getCode());
        }
    }

    @Test
    public void cancelledRecordCommandsReportFailureInsteadOfCrashing() {
        // This local variable shadows the field, so these calls go to the module built by
        // cancelling, not to the connected one.
        Storage storage = cancelling();
        assertEquals(StorageResult.FAILED, storage.addRecord("TRANS", "T00001B001AAAAAA".getBytes()));
        // A count that cannot be read comes back as -1 and a record that cannot be fetched as
        // null, rather than as exceptions.
        assertEquals(-1, storage.fetchRecordCount("TRANS"));
        assertEquals(StorageResult.FAILED, storage.updateRecord("TRANS", 0, "T00001", null, new byte[16]));
        assertNull(storage.fetchRecord("TRANS", 0, "T00001", null));
    }

    /** A storage module on a line whose every command ends cancelled (no answer). */
    private static Storage cancelling() {
        // StorageModule is built straight on a DeviceContext with a null first argument and a
        // hand-made connection, bypassing the device manager.
        return new StorageModule(new DeviceContext(null, new DeviceConnection() {
            @Override
            public byte[] exchange(byte[] code, byte[] payload, long timeout, TimeUnit unit, InterimListener interim) {
                // Every exchange answers null, and each record command in the test above meets
                // that empty answer.
                return null;
            }

            @Override
            public void post(byte[] code, byte[] payload) {
            }

            @Override
            public void cancel() {
            }

            @Override
            public void close() {
            }

            @Override
            public boolean isOpen() {
                // The line always reports itself open while never answering.
                return true;
            }
        }));
    }
}
