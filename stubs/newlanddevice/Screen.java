/*
 * Imitates the terminal's display by keeping the drawn text and shapes as strings in a list
 * instead of rendering pixels, and takes menu picks from keypad input.
 */
package newlanddevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the screen of the K21 terminal (part of the K21Terminal stand-in): it keeps the
 * text and shapes drawn, the cursor (8 x 16 pixel font), the backlight and a loaded menu, and
 * answers the display commands A1 01..13. Menus are chosen at the keypad: digit n picks the n-th
 * entry, 'x' cancels.
 */
public class Screen {
    private static final int FONT_W = 8;
    private static final int FONT_H = 16;

    private final K21Terminal terminal;
    private final List<String> shown = new ArrayList<String>();
    private int x;
    private int y;
    private boolean backlight;
    private boolean manualFlush;
    private int flushes;
    private String menu;

    Screen(K21Terminal terminal) {
        this.terminal = terminal;
        for (int c = 0x01; c <= 0x13; c++) {
            final int cmd = c;
            terminal.on(new byte[]{(byte) 0xA1, (byte) c}, new K21Terminal.Handler() {
                @Override
                public void handle(K21Terminal.Request r) throws Exception {
                    command(cmd, r);
                }
            });
        }
    }

    /** What the screen shows: text lines as written and shapes as "line ..." / "rect ...". */
    public synchronized List<String> getShown() {
        return new ArrayList<String>(shown);
    }

    public synchronized boolean isBacklightOn() {
        return backlight;
    }

    public synchronized int getFlushes() {
        return flushes;
    }

    private void command(int cmd, K21Terminal.Request r) throws Exception {
        K21Terminal.Fields f = new K21Terminal.Fields(r.fields);
        byte[] none = new byte[0];
        switch (cmd) {
            case 0x01:
                synchronized (this) {
                    shown.clear();
                    x = 0;
                    y = 0;
                }
                break;
            case 0x03:
                synchronized (this) {
                    flushes++;
                }
                break;
            case 0x04:
                synchronized (this) {
                    x = f.num(2);
                    y = f.num(2);
                }
                break;
            case 0x05:
                synchronized (this) {
                    r.answer("00", K21Terminal.concat(two(x), two(y)));
                }
                return;
            case 0x06:
                r.answer("00", new byte[]{0x01});
                return;
            case 0x07:
                synchronized (this) {
                    int bx = f.num(2);
                    int by = f.num(2);
                    shown.add("bitmap " + bx + "," + by + " " + f.var().length + " bytes");
                }
                break;
            case 0x08:
                synchronized (this) {
                    shown.add("line " + f.num(2) + "," + f.num(2) + "-" + f.num(2) + "," + f.num(2));
                }
                break;
            case 0x09:
                synchronized (this) {
                    shown.add("rect " + f.num(2) + "," + f.num(2) + " " + f.num(2) + "x" + f.num(2));
                }
                break;
            case 0x0A:
                synchronized (this) {
                    manualFlush = f.num(1) == 1;
                }
                break;
            case 0x0B:
                synchronized (this) {
                    backlight = f.num(1) == 1;
                }
                break;
            case 0x0C:
                r.answer("00", new byte[]{FONT_W, FONT_H});
                return;
            case 0x0F:
                f.num(1);
                // fall through: the text shows like 0x0E
            case 0x0E: {
                String text = f.str();
                synchronized (this) {
                    shown.add(text);
                    x += text.length() * FONT_W;
                }
                break;
            }
            case 0x10:
            case 0x13: {
                if (cmd == 0x13) {
                    f.num(4);
                    f.var();
                    f.var();
                }
                f.str();
                synchronized (this) {
                    menu = f.str();
                }
                r.answer("00", new byte[]{0x00});
                return;
            }
            case 0x11: {
                int seconds = f.num(1);
                String m;
                synchronized (this) {
                    m = menu;
                }
                if (m == null) {
                    r.answer("00", K21Terminal.concat(new byte[]{0x02}, K21Terminal.var(none)));
                    return;
                }
                List<String[]> top = topEntries(m);
                int pick = choose(r, seconds, top.size());
                if (pick == -2) {
                    return;
                }
                r.answer("00", pick < 0 ? K21Terminal.concat(new byte[]{(byte) (-pick - 2)}, K21Terminal.var(none))
                        : K21Terminal.concat(new byte[]{0x00}, K21Terminal.var(top.get(pick)[1].getBytes())));
                return;
            }
            case 0x12: {
                int seconds = f.num(1);
                f.str();
                List<String[]> top = topEntries(f.str());
                int pick = choose(r, seconds, top.size());
                if (pick == -2) {
                    return;
                }
                r.answer("00", pick < 0 ? new byte[]{(byte) (-pick - 2), 0x00} : new byte[]{0x00, (byte) pick});
                return;
            }
            default:
                break;
        }
        r.answer("00", none);
    }

    /** The first-level entries of a menu as {key, title}... of "depth|key|title" lines. */
    private static List<String[]> topEntries(String menu) {
        List<String[]> top = new ArrayList<String[]>();
        for (String line : menu.split("\n")) {
            String[] p = line.split("\\|", 3);
            if (p.length == 3 && "0".equals(p[0])) {
                top.add(new String[]{p[0], p[1], p[2]});
            }
        }
        return top;
    }

    /** The entry picked at the keypad; -3 cancelled, -6 timed out, -2 the command was cancelled. */
    private int choose(K21Terminal.Request r, int seconds, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            int c = terminal.nextKeyFor(r, end);
            if (c < 0) {
                return -2;
            }
            if (c == 0) {
                return -6;
            }
            if (c == 'x') {
                return -3;
            }
            if (c >= '1' && c - '1' < count) {
                return c - '1';
            }
        }
    }

    private static byte[] two(int v) {
        return new byte[]{(byte) (v >> 8), (byte) v};
    }
}
