/*
 * Drives a K21 device over the K21Terminal fixture under Robolectric. Each test gets the device
 * with getInstance over the fixture context and opens it, then sends frames built by frame(). It
 * checks the answer bytes, the device state and what the fixture recorded. Several tests break the
 * link on purpose, with a half frame, a reading stream that throws, or a status the terminal
 * reports, and expect CONNECT_FAILED within ten seconds rather than a hang.
 */
package com.newland.k21;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.newland.K21Fixture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import newlanddevice.K21Terminal;

@RunWith(RobolectricTestRunner.class)
public class K21DeviceTest {
    /**
     * JUnit builds a new instance for each test, so every test starts with a fresh terminal and no
     * beeps or held transaction from an earlier one.
     */
    private final K21Terminal terminal = new K21Terminal();
    private K21Device device;

    @After
    public void tearDown() {
        // device stays null if a test fails before getInstance returns; closing an opened device
        // keeps its connection and receiver from running on into the next test.
        if (device != null) {
            device.close();
        }
    }

    /** 02, length 0004, code 1D 01 ... as the first commit's Protocol.CONFIG_SEQ frames are made. */
    private static byte[] frame(int c1, int c2, byte[] fields) {
        // len counts the four code bytes plus the fields, and the array adds the start byte, two
        // length bytes, the end byte and the LRC: eight fields give len 12 and a 17-byte frame.
        int len = 4 + fields.length;
        byte[] f = new byte[len + 5];
        f[0] = 0x02;
        // The length goes out as four BCD digits over two bytes: len 12 gives 0x00 then 0x12, and
        // len 1234 would give 0x12 then 0x34.
        f[1] = (byte) (((len / 1000) << 4) | ((len / 100) % 10));
        f[2] = (byte) ((((len / 10) % 10) << 4) | (len % 10));
        f[3] = (byte) c1;
        f[4] = (byte) c2;
        f[5] = 0x2F;
        f[6] = 0x01;
        System.arraycopy(fields, 0, f, 7, fields.length);
        f[len + 3] = 0x03;
        byte lrc = 0;
        // The LRC XORs every byte from the first length byte through the 0x03 end, leaving out
        // only the 0x02 start, and fills the last slot.
        for (int i = 1; i < len + 4; i++) {
            lrc ^= f[i];
        }
        f[len + 4] = lrc;
        return f;
    }

    @Test
    public void sendsCommandFramesAndReadsTheAnswers() throws Exception {
        device = K21Device.getInstance(K21Fixture.context(terminal));
        device.open();
        assertTrue(device.isConnected());
        assertEquals(DeviceState.PREPARED, device.queryStatus());

        CommandResult beep = device.sendCommand(new Command(frame(0x1D, 0x01,
                new byte[]{0, 1, 0, 100, 0, 1, 0, 1})), 3, TimeUnit.SECONDS, null);
        // The answer keeps the request's layout: bytes 3 and 4 echo the command code, and bytes 7
        // and 8 carry two result characters, "00" here.
        assertEquals(ResultCode.SUCCESS, beep.getResultCode());
        byte[] data = beep.getData();
        assertArrayEquals(new byte[]{0x1D, 0x01}, Arrays.copyOfRange(data, 3, 5));
        assertEquals("00", new String(data, 7, 2));
        // The fixture logs each beep it plays; its second value must be the 100 sent in the
        // fields.
        assertEquals(100, terminal.getBeeps().get(0)[1]);

        // a code the reader does not know is refused with its error code
        CommandResult refused = device.sendCommand(new Command(frame(0x7E, 0x7E, new byte[0])), null);
        // The refusal is read from the answer's result characters, not from the result code.
        assertEquals("E1", new String(refused.getData(), 7, 2));

        // a frame without the 0x03 end is refused before it is sent
        assertEquals(ResultCode.PACKAGE_ERROR, device.sendCommand(new Command(new byte[]{0x02, 0x00}), null).getResultCode());

        // With the fixture's default answer, a 60-second transaction timeout leaves the terminal
        // holding the transaction.
        device.setTransactionTimeout(60, TimeUnit.SECONDS, null);
        assertTrue(terminal.isHoldingTransaction());
    }

    @Test
    public void aFrameCutShortByAPauseLeavesTheNextCommandAnswered() throws Exception {
        device = K21Device.getInstance(K21Fixture.context(terminal));
        device.open();
        byte[] beep = frame(0x1D, 0x01, new byte[]{0, 1, 0, 100, 0, 1, 0, 1});
        // The fixture splits its next answer after three bytes, so the first beep's one-second
        // wait can end on a partial frame; that result is not checked.
        terminal.splitNextAnswer(3);
        device.sendCommand(new Command(beep), 1, TimeUnit.SECONDS, null);

        // Passes only if the leftover of the split answer does not spoil the reading of the next
        // one.
        assertEquals(ResultCode.SUCCESS, device.sendCommand(new Command(beep), 3, TimeUnit.SECONDS, null).getResultCode());
    }

    @Test
    public void aTransactionTimeoutAnsweredWithHoldSetIsNotReportedBusy() throws Exception {
        device = K21Device.getInstance(K21Fixture.context(terminal));
        device.open();
        // The fixture answers the timeout command with status 0xF2; setTransactionTimeout must not
        // throw for it, and the hold must still be in place.
        terminal.answerTransactionTimeoutWith(0xF2);

        device.setTransactionTimeout(60, TimeUnit.SECONDS, null);
        assertTrue(terminal.isHoldingTransaction());
    }

    /** The call's result, run on a thread of its own so that a call that never returns fails the test. */
    private static <T> T within10s(Callable<T> call) throws Exception {
        // FutureTask.get wraps anything the call throws in ExecutionException and throws
        // TimeoutException after ten seconds; a hung call's thread keeps running, but the test
        // fails.
        FutureTask<T> task = new FutureTask<T>(call);
        new Thread(task).start();
        return task.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void aStatusQueryTheDeviceDoesNotAnswerEndsAsAConnectFailure() throws Exception {
        device = K21Device.getInstance(K21Fixture.context(terminal));
        device.open();
        // the start of a frame whose rest never comes: the K21 takes the next bytes as that rest
        device.post(new Command(new byte[]{0x02, 0x00, 0x20}));

        // queryStatus must come back with CONNECT_FAILED; within10s turns a query that waits
        // forever into a failure.
        assertEquals(DeviceState.CONNECT_FAILED, within10s(device::queryStatus));
    }

    @Test
    public void aTransactionTimeoutTheDeviceDoesNotAnswerEndsAsAConnectFailure() throws Exception {
        device = K21Device.getInstance(K21Fixture.context(terminal));
        device.open();
        device.post(new Command(new byte[]{0x02, 0x00, 0x20}));

        ExecutionException e = assertThrows(ExecutionException.class, () -> within10s(() -> {
            device.setTransactionTimeout(60, TimeUnit.SECONDS, null);
            return null;
        }));
        // The call's exception arrives as the cause of the ExecutionException and must be a
        // DeviceException2 whose status is CONNECT_FAILED, or the cast or the assertion fails.
        assertEquals(DeviceState.CONNECT_FAILED, ((DeviceException2) e.getCause()).getStatus());
    }

    @Test
    public void aChannelWhoseReadsFailEndsTheReceiverAsAConnectFailure() throws Exception {
        device = K21Device.getInstance(K21Fixture.context(terminal));
        device.open();
        // Reflection reaches K21Device's private channel field and LocalSocketChannel's input
        // field; renaming either breaks this test at getDeclaredField.
        java.lang.reflect.Field channel = K21Device.class.getDeclaredField("channel");
        java.lang.reflect.Field input = LocalSocketChannel.class.getDeclaredField("input");
        channel.setAccessible(true);
        input.setAccessible(true);
        input.set(channel.get(device), new java.io.InputStream() {
            @Override
            public int read() throws java.io.IOException {
                throw new java.io.IOException("broken");
            }

            @Override
            public int available() throws java.io.IOException {
                // available() reads too, so a receiver that polls available() before reading also
                // meets the IOException.
                return read();
            }
        });

        // The loop waits until the receiver notices the failure and drops the connection; the
        // ten-second limit catches a receiver that never gives up.
        assertEquals(DeviceState.CONNECT_FAILED, within10s(() -> {
            while (device.isConnected()) {
                Thread.sleep(5);
            }
            return device.queryStatus();
        }));
    }

    @Test
    public void reopeningAfterTheDeviceReportsAConnectFailureStopsTheOldReceiver() throws Exception {
        device = K21Device.getInstance(K21Fixture.context(terminal));
        device.open();
        java.util.List<Thread> receivers = new java.util.ArrayList<Thread>();
        // getAllStackTraces lists only live threads, so the snapshot holds the receivers running
        // after open().
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof K21Device.ReceiveThread) {
                receivers.add(t);
            }
        }
        // The terminal reports status 0xA9, which the device must take as a connect failure; the
        // loop below waits until it does.
        terminal.report(0xA9);
        while (device.isConnected()) {
            Thread.sleep(5);
        }
        // A second open() on the same device must stop every receiver found earlier rather than
        // leave it reading beside the new one.
        device.open();

        for (Thread t : receivers) {
            assertFalse(t.isAlive());
        }
    }
}
