/*
 * Opens OtgPosConnection against a CDC-ACM device built in code and answered by a QposReader, then
 * sends a card-number command and parses the answer. The Robolectric USB connection is reached by
 * reflection. Bytes the channel writes reach the reader through the outgoing data stream, and the
 * reader's answers are pushed back as incoming data. A UsbRequest shadow lets a queued read finish
 * with partial data, so the channel's read loop gets a result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowUsbRequest;
import org.robolectric.util.ReflectionHelpers;

import qposreader.QposReader;

/** The USB-OTG channel: the reader stand-in as a CDC-ACM device, a command sent and its answer read. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OtgChannelTest.ShortReadUsbRequest.class)
public class OtgChannelTest {

    /**
     * Test helper: a queued read completes with the bytes that have come in, as on a device, where
     * Robolectric's waits until the whole buffer is filled.
     */
    @Implements(UsbRequest.class)
    public static class ShortReadUsbRequest extends ShadowUsbRequest {
        @Implementation
        @Override
        protected boolean queue(ByteBuffer buffer, int length) {
            // Reads at most length bytes. A PipedInputStream read blocks until at least one byte
            // is available, so the request completes with however many bytes have arrived. A
            // return of -1 means the pipe is closed and fails the request, and so does an
            // IOException.
            byte[] chunk = new byte[length];
            try {
                int n = ReflectionHelpers.<InputStream>getField(this, "incomingDataPipedInputStream").read(chunk, 0, length);
                if (n < 0) return false;
                buffer.put(chunk, 0, n);
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    private static UsbDevice acmReader() {
        // The control interface has the communications class and no endpoints. The data interface
        // has a bulk IN endpoint 0x81 and a bulk OUT endpoint 0x02, where the high bit of the
        // address marks the direction as USB defines. Both endpoints use 64-byte packets.
        UsbInterface control = new UsbInterface(0, 0, "control", UsbConstants.USB_CLASS_COMM, 2, 1);
        control.setEndpoints(new UsbEndpoint[0]);
        UsbInterface data = new UsbInterface(1, 0, "data", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        data.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "acm", 0x80, 50);
        configuration.setInterfaces(new UsbInterface[]{control, data});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 2965, 0x0001, 0, 0, 0, "maker", "reader", "1.0",
                new UsbConfiguration[]{configuration}, null, false, false, false, false, false).build(new IUsbSerialReader.Default());
    }

    @Test
    public void otgChannelSendsACommandAndParsesTheAnswer() throws Exception {
        QposReader reader = new QposReader();
        reader.insertCard("6221500000000052");
        Context app = RuntimeEnvironment.getApplication();
        UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        UsbDevice device = acmReader();
        shadowOf(usbManager).addOrUpdateUsbDevice(device, true);

        OtgPosConnection otg = OtgPosConnection.getInstance();
        otg.setContext(app);
        otg.setUsbDevice(device);
        try {
            assertTrue(otg.open());
            UsbSerialPort port = ReflectionHelpers.getStaticField(OtgPosConnection.class, "serialPort");
            ShadowUsbDeviceConnection usb = shadowOf((UsbDeviceConnection) ReflectionHelpers.getField(port, "connection"));
            // The wait is capped at 5 s, so a read request that never gets queued cannot stall the
            // test indefinitely.
            long deadline = System.currentTimeMillis() + 5000;
            // The reader answers only once the channel's worker has its read request queued.
            while (ReflectionHelpers.getField(usb, "dataListener") == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(5);
            }
            reader.serve(usb.getOutgoingDataStream(), new OutputStream() {
                @Override
                public void write(int b) {
                    // Single bytes go through the array form so that every write ends in
                    // writeIncomingData.
                    write(new byte[]{(byte) b}, 0, 1);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    usb.writeIncomingData(Arrays.copyOfRange(b, off, off + len));
                }
            });

            otg.sendPacket(new CommandPacket(0x10, 0x40, 30));
            ResponseParser answer = otg.receiveResponse(5);

            assertTrue(answer.checkValid());
            assertEquals("6221500000000052", new String(answer.slice(0, answer.dataLength())));
            // Byte 4 of the first frame the reader received holds the first CommandPacket
            // argument, 0x10.
            assertEquals(0x10, reader.receivedFrames().get(0)[4]);
        } finally {
            // Closing in finally frees the singleton connection for other tests even when an
            // assertion fails.
            otg.close();
        }
    }
}
