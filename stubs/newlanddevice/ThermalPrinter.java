/*
 * Registers handlers on a K21Terminal for the 1B 40..47 settings and the 1B 50 print command: 1B
 * 44 stores the density, 1B 46 reports the paper, other settings are simply acknowledged, and a
 * print adds raster rows for 'M' or GBK-decoded text for any other type unless the paper is out.
 */
package newlanddevice;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the thermal printer of the K21 terminal (part of the K21Terminal stand-in): it
 * answers the printer commands 1B 40..47 and the print command 1B 50 (type 'Z' GBK text, 'M'
 * raster rows with a header of width, row count and offset in BCD, 'J' a script), keeping what
 * it printed. Without paper every print answers "out of paper" (result 0002).
 */
public class ThermalPrinter {
    private final List<String> text = new ArrayList<String>();
    private final List<boolean[]> rows = new ArrayList<boolean[]>();
    private boolean paper = true;
    private int density;

    ThermalPrinter(K21Terminal terminal) {
        for (int c = 0x40; c <= 0x47; c++) {
            final int cmd = c;
            terminal.on(new byte[]{0x1B, (byte) c}, new K21Terminal.Handler() {
                @Override
                public void handle(K21Terminal.Request r) {
                    setting(cmd, r);
                }
            });
        }
        terminal.on(new byte[]{0x1B, 0x50}, new K21Terminal.Handler() {
            @Override
            public void handle(K21Terminal.Request r) throws Exception {
                print(r);
            }
        });
    }

    public synchronized void setPaper(boolean paper) {
        this.paper = paper;
    }

    /** Text printed, as printed (GBK decoded). */
    public synchronized List<String> getText() {
        return new ArrayList<String>(text);
    }

    /** Raster rows printed: true where a dot is black. */
    public synchronized List<boolean[]> getRows() {
        return new ArrayList<boolean[]>(rows);
    }

    public synchronized int getDensity() {
        return density;
    }

    private synchronized void setting(int cmd, K21Terminal.Request r) {
        if (cmd == 0x44) {
            density = r.fields[0] & 0xFF;
        }
        if (cmd == 0x46) {
            r.answer("00", new byte[]{(byte) (paper ? 0 : 2)});
            return;
        }
        r.answer("00", new byte[0]);
    }

    private void print(K21Terminal.Request r) throws UnsupportedEncodingException {
        K21Terminal.Fields f = new K21Terminal.Fields(r.fields);
        int type = f.num(1);
        f.num(2);
        f.var();
        for (int i = 0; i < 8; i++) {
            f.num(1);
        }
        byte[] data = f.var();
        synchronized (this) {
            if (!paper) {
                r.answer("00", new byte[]{0x00, 0x02});
                return;
            }
            if (type == 'M') {
                raster(data);
            } else {
                text.add(new String(data, "GBK"));
            }
        }
        r.answer("00", new byte[]{0x00, 0x00});
    }

    private void raster(byte[] data) {
        int width = bcd(data[0], data[1]);
        int count = bcd(data[2], data[3]);
        int offset = bcd(data[4], data[5]);
        int perRow = (width + 7) / 8;
        for (int y = 0; y < count; y++) {
            boolean[] row = new boolean[offset + width];
            for (int x = 0; x < width; x++) {
                int b = data[6 + y * perRow + x / 8];
                row[offset + x] = ((b >> (7 - x % 8)) & 1) != 0;
            }
            rows.add(row);
        }
    }

    private static int bcd(byte hi, byte lo) {
        return ((hi >> 4) & 0xF) * 1000 + (hi & 0xF) * 100 + ((lo >> 4) & 0xF) * 10 + (lo & 0xF);
    }
}
