/*
 * Controls the device screen: text and Picture shapes drawn at a cursor, colours given as Color
 * values, the flush mode and the backlight. loadMenu sends a MenuRoot tree and answers with a
 * LoadMenuResult. launchMenu takes only a timeout and answers with a String. showMenu takes the
 * tree directly and answers with a Menu.
 */
package com.newland.mtype.module.common.lcd;

import com.newland.mtype.Module;
import com.newland.mtype.module.common.lcd.menu.Menu;
import com.newland.mtype.module.common.lcd.menu.MenuRoot;

import java.util.concurrent.TimeUnit;

/**
 * The reader's screen: text, pictures, colours, backlight and menus.
 */
public interface LCD extends Module {
    FontSize getFontSize();

    void setDisplayType(DispType type);

    void flush();

    void clearScreen();

    void draw(String content);

    void draw(Picture picture);

    void setCursorPosition(Point point);

    Point getCursorPosition();

    void setNormalWordsColor(Color color);

    void setReversalWordsColor(Color color);

    void setReversalBackgroundColor(Color color);

    void setFlushType(FlushType flushType);

    void enableBackgroundLight();

    void disableBackgroundLight();

    LoadMenuResult loadMenu(MenuRoot root, long timeout, TimeUnit timeUnit);

    String launchMenu(long timeout, TimeUnit timeUnit);

    Menu showMenu(MenuRoot root, long showTimeout, TimeUnit timeUnit);

    LoadMenuResult loadMenu(MenuRoot root, int mainVersion, byte[] mainMD5, byte[] sunMD5, long timeout,
                            TimeUnit timeUnit);

    /**
     * The timeout is a plain int with no TimeUnit, unlike the menu calls.
     */
    void drawWithinTime(String content, int timeOut);

    LCDClass getLCDClass();
}
