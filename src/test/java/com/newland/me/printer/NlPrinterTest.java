/*
 * Checks the printer module printing text and a bitmap on the simulated printer, and failing when
 * it has no paper. The terminal keeps each printed text, the density and the dot rows of printed
 * images, so the test can compare what arrived with what was sent. Robolectric's native graphics
 * mode is on so the bitmap holds real pixel values.
 */
package com.newland.me.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.newland.K21Fixture;
import com.newland.me.device2.DeviceManagerImpl;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.module.common.printer.PrinterStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import newlanddevice.K21Terminal;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NlPrinterTest {
    private final K21Terminal terminal = new K21Terminal();
    private Printer printer;

    @Before
    public void setUp() throws Exception {
        DeviceManagerImpl.getInstance().init(K21Fixture.context(terminal), "com.newland.me.K21Driver", null, null);
        DeviceManagerImpl.getInstance().connect();
        printer = (Printer) DeviceManagerImpl.getInstance().getDevice().getStandardModule(ModuleType.COMMON_PRINTER);
    }

    @After
    public void tearDown() {
        DeviceManagerImpl.getInstance().destroy();
    }

    @Test
    public void printsTextAndABitmap() {
        printer.init();
        // The density set after init is the value the terminal's printer reports afterwards.
        printer.setDensity(3);
        assertEquals(PrinterStatus.NORMAL, printer.getStatus());
        // The text arrives unchanged as a single entry, including its Chinese characters and the
        // line break.
        assertEquals(PrinterResult.SUCCESS, printer.print("收款 12.50\n", 10, TimeUnit.SECONDS));
        assertEquals(Collections.singletonList("收款 12.50\n"), terminal.getPrinter().getText());
        assertEquals(3, terminal.getPrinter().getDensity());

        // a 16 x 4 bitmap, its left half black
        Bitmap bitmap = Bitmap.createBitmap(16, 4, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 4; y++) {
                bitmap.setPixel(x, y, x < 8 ? Color.BLACK : Color.WHITE);
            }
        }
        // Each of the 4 pixel rows becomes one row of dots, with black pixels printed. In row 3,
        // columns 0 and 7 print, while column 8, the first white one, does not.
        assertEquals(PrinterResult.SUCCESS, printer.print(0, bitmap, 10, TimeUnit.SECONDS));
        List<boolean[]> rows = terminal.getPrinter().getRows();
        assertEquals(4, rows.size());
        assertTrue(rows.get(3)[0]);
        assertTrue(rows.get(3)[7]);
        assertFalse(rows.get(3)[8]);
    }

    @Test
    public void withoutPaperThePrintFails() {
        // With the paper removed, the status reads OUT_OF_PAPER and print returns OUT_OF_PAPER
        // rather than throwing.
        terminal.getPrinter().setPaper(false);
        assertEquals(PrinterStatus.OUT_OF_PAPER, printer.getStatus());
        assertEquals(PrinterResult.OUT_OF_PAPER, printer.print("x", 10, TimeUnit.SECONDS));
    }
}
