/*
 * Exercises the LCD module on the simulated screen. It draws text and a line, flushes them, and
 * tracks the cursor. It also shows and launches menus answered by queued key presses. A menu has
 * to be loaded before launchMenu will run.
 */
package com.newland.me.lcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.newland.K21Fixture;
import com.newland.me.device2.DeviceManagerImpl;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.lcd.Color;
import com.newland.mtype.module.common.lcd.LCD;
import com.newland.mtype.module.common.lcd.PicLine;
import com.newland.mtype.module.common.lcd.Point;
import com.newland.mtype.module.common.lcd.menu.Menu;
import com.newland.mtype.module.common.lcd.menu.MenuRoot;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import newlanddevice.K21Terminal;

@RunWith(RobolectricTestRunner.class)
public class LcdModuleTest {
    private final K21Terminal terminal = new K21Terminal();
    private LCD lcd;

    @Before
    public void setUp() throws Exception {
        DeviceManagerImpl.getInstance().init(K21Fixture.context(terminal), "com.newland.me.K21Driver", null, null);
        DeviceManagerImpl.getInstance().connect();
        lcd = (LCD) DeviceManagerImpl.getInstance().getDevice().getStandardModule(ModuleType.COMMON_LCD);
    }

    @After
    public void tearDown() {
        DeviceManagerImpl.getInstance().destroy();
    }

    @Test
    public void drawsTextAndShapesAndPicksFromAMenu() {
        lcd.clearScreen();
        lcd.enableBackgroundLight();
        lcd.setCursorPosition(new Point(0, 16));
        lcd.draw("Amount 12.50");
        lcd.draw(new PicLine(new Point(0, 40), new Point(127, 40), new Color(0, 0, 0)));
        lcd.flush();
        // The terminal records the text as drawn and the line by its two end points; the single
        // flush call is counted once.
        assertEquals(Arrays.asList("Amount 12.50", "line 0,40-127,40"), terminal.getScreen().getShown());
        assertTrue(terminal.getScreen().isBacklightOn());
        assertEquals(1, terminal.getScreen().getFlushes());
        Point cursor = lcd.getCursorPosition();
        // Drawing the 12-character text from x 0 moves the cursor right by 12 font widths and
        // leaves y at 16.
        assertEquals(12 * lcd.getFontSize().getWidth(), cursor.getX());
        assertEquals(16, cursor.getY());

        MenuRoot root = new MenuRoot("Main");
        Menu balance = new Menu("BAL", "Balance");
        root.add(new Menu("SALE", "Sale")).add(balance);
        // Key 2 picks Balance, the second entry, and the menu object itself comes back; the x key
        // below cancels, so showMenu returns null.
        terminal.pressKeys("2");
        assertEquals(balance, lcd.showMenu(root, 10, TimeUnit.SECONDS));
        terminal.pressKeys("x");
        assertNull(lcd.showMenu(root, 10, TimeUnit.SECONDS));
    }

    @Test
    public void launchingWithoutALoadedMenuIsRefused() {
        try {
            // With no loaded menu, launchMenu throws a DeviceRTException with code -103.
            lcd.launchMenu(5, TimeUnit.SECONDS);
            throw new AssertionError("no menu is loaded");
        } catch (DeviceRTException e) {
            assertEquals(-103, e.getCode());
        }
        MenuRoot root = new MenuRoot("Main");
        root.add(new Menu("SALE", "Sale"));
        lcd.loadMenu(root, 5, TimeUnit.SECONDS);
        terminal.pressKeys("1");
        // After loadMenu, pressing 1 makes launchMenu return SALE, the id of the chosen entry,
        // rather than a Menu object.
        assertEquals("SALE", lcd.launchMenu(5, TimeUnit.SECONDS));
    }
}
