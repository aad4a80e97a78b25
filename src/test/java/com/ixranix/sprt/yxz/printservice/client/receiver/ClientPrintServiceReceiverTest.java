/*
 * Tests the receiver side of a Bluetooth print job. The test broadcasts the service's start, data
 * and end actions and checks their effect on the PrinterInstance singleton. Each step must be
 * answered with a broadcast under the client prefix, and the job's bytes must be written as hex to
 * the log file.
 */
package com.ixranix.sprt.yxz.printservice.client.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.printer.sdk.PrinterInstance;
import com.printer.sdk.utils.IOUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClientPrintServiceReceiverTest {
    static final String SERVICE = "com.sprt.yxz.printservice.service.PrinterService.";
    /**
     * Every service action is answered with the same suffix under this prefix, and the test
     * matches the answers on that suffix.
     */
    static final String CLIENT = "com.sprt.yxz.printservice.client.receiver.PrintServiceBroadcastReceiver.";

    @Test
    public void answersEachStepOfABluetoothPrintJob() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(SERVICE + "bt_start_print"));
        // Broadcasts are delivered on the main looper, so it is idled before the printing state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrinterInstance.getPrinterInstance().isPrinting());

        byte[] data = {0x1B, 0x40, 0x41};
        app.sendBroadcast(new Intent(SERVICE + "bt_parser_data").putExtra("parserdata", data));
        // Both broadcasts are queued before the next idle and delivered in the order they were
        // sent.
        app.sendBroadcast(new Intent(SERVICE + "bt_end_print"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, PrinterInstance.getPrinterInstance().getFinishedJobs());
        assertArrayEquals(data, PrinterInstance.getPrinterInstance().getParserData(2));

        List<String> answers = new ArrayList<>();
        // The recorded intents include the test's own broadcasts, so only those under the client
        // prefix are kept.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (i.getAction().startsWith(CLIENT)) {
                answers.add(i.getAction().substring(CLIENT.length()));
            }
        }
        assertEquals(List.of("bt_start_print", "bt_parser_data", "bt_end_print"), answers);
        String log = new String(Files.readAllBytes(new File(app.getExternalFilesDir(null), IOUtils.LOG_FILE).toPath()), "UTF-8");
        // The log holds the data bytes as uppercase hex separated by spaces.
        assertTrue(log.contains("1B 40 41"));
    }
}
