/*
 * Maps each LCD interface call to one display command sent synchronously through the base module's
 * sendCommand. Where a method returns something, the response is cast to the result type of that
 * command and converted. Pictures are sent as a bitmap, line or rectangle command, chosen by their
 * runtime type. A menu selection is returned by looking up the device's chosen index in the item
 * list kept by the command. MessageCommand and ColorCommand serve several methods that differ only
 * in a selector byte. No state is kept, so calls need no order.
 */
package com.newland.mpos.payswiff.me.lcd;

import com.newland.mpos.payswiff.me.display.ClearScreenCommand;
import com.newland.mpos.payswiff.me.command.display.ColorCommand;
import com.newland.mpos.payswiff.me.display.DispModeCommand;
import com.newland.mpos.payswiff.me.command.display.FlushTypeCommand;
import com.newland.mpos.payswiff.me.display.FontSizeCommand;
import com.newland.mpos.payswiff.me.display.FontSizeCommand.FontSizeResult;
import com.newland.mpos.payswiff.me.display.LcdInfoCommand;
import com.newland.mpos.payswiff.me.display.LcdInfoCommand.LcdInfoResult;
import com.newland.mpos.payswiff.me.display.LightCommand;
import com.newland.mpos.payswiff.me.display.LineCommand;
import com.newland.mpos.payswiff.me.command.display.MenuCommand;
import com.newland.mpos.payswiff.me.command.display.MenuCommand.MenuResult;
import com.newland.mpos.payswiff.me.display.MessageCommand;
import com.newland.mpos.payswiff.me.display.PictureCommand;
import com.newland.mpos.payswiff.me.display.PointCommand;
import com.newland.mpos.payswiff.me.display.PointQueryCommand;
import com.newland.mpos.payswiff.me.display.PointQueryCommand.PointQueryResult;
import com.newland.mpos.payswiff.me.display.RectangleCommand;
import com.newland.mpos.payswiff.me.display.StatusCommand;
import com.newland.mpos.payswiff.me.display.TextCommand;
import com.newland.mpos.payswiff.me.display.TimedTextCommand;
import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtype.module.common.lcd.Color;
import com.newland.mpos.payswiff.mtype.module.common.lcd.DispType;
import com.newland.mpos.payswiff.mtype.module.common.lcd.FlushType;
import com.newland.mpos.payswiff.mtype.module.common.lcd.FontSize;
import com.newland.mpos.payswiff.mtype.module.common.lcd.LCD;
import com.newland.mpos.payswiff.mtype.module.common.lcd.LCDClass;
import com.newland.mpos.payswiff.mtype.module.common.lcd.PicBitmap;
import com.newland.mpos.payswiff.mtype.module.common.lcd.PicLine;
import com.newland.mpos.payswiff.mtype.module.common.lcd.PicRectangle;
import com.newland.mpos.payswiff.mtype.module.common.lcd.Picture;
import com.newland.mpos.payswiff.mtype.module.common.lcd.Point;
import com.newland.mpos.payswiff.mtype.module.common.lcd.menu.Menu;
import com.newland.mpos.payswiff.mtype.module.common.lcd.menu.MenuRoot;
import com.newland.mpos.payswiff.mtypex.BaseModule;
import com.newland.mpos.payswiff.mtypex.ModuleContext;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

import java.util.concurrent.TimeUnit;

/**
 * 液晶显示模块.
 */
public class LcdAdapter extends BaseModule implements LCD {

    /**
     * 构造函数.
     *
     * @param context module context
     */
    public LcdAdapter(ModuleContext context) {
        super(context);
    }

    @Override
    public void clearScreen() {
        sendCommand(new ClearScreenCommand());
    }

    @Override
    public void flush() {
        // flush sends a StatusCommand rather than a separate flush packet.
        sendCommand(new StatusCommand());
    }

    @Override
    public FontSize getFontSize() {
        // The cast expects the device to answer a FontSizeCommand with a FontSizeResult; any other
        // result throws ClassCastException.
        return ((FontSizeResult) sendCommand(new FontSizeCommand())).toFontSize();
    }

    @Override
    public void draw(String text) {
        sendCommand(new TextCommand(text));
    }

    @Override
    public void drawWithinTime(String prompt, int seconds) {
        sendCommand(new TimedTextCommand(prompt, seconds));
    }

    @Override
    public void setDisplayType(DispType type) {
        sendCommand(new DispModeCommand(type));
    }

    @Override
    public void setFlushType(FlushType flushType) {
        sendCommand(new FlushTypeCommand(flushType));
    }

    @Override
    public void enableBackgroundLight() {
        sendCommand(new LightCommand(true));
    }

    @Override
    public void disableBackgroundLight() {
        sendCommand(new LightCommand(false));
    }

    @Override
    public LCDClass getLCDClass() {
        return ((LcdInfoResult) sendCommand(new LcdInfoCommand())).toLcdClass();
    }

    @Override
    public void draw(Picture picture) {
        PacketBase command;
        if (picture instanceof PicBitmap) {
            command = new PictureCommand((PicBitmap) picture);
        } else if (picture instanceof PicLine) {
            command = new LineCommand((PicLine) picture);
        } else if (picture instanceof PicRectangle) {
            command = new RectangleCommand((PicRectangle) picture);
        } else {
            // Any other Picture subtype, or null (instanceof is false for null), returns without
            // sending anything.
            return;
        }
        sendCommand(command);
    }

    @Override
    public void setCursorPosition(Point point) {
        sendCommand(new PointCommand(point));
    }

    @Override
    public Point getCursorPosition() {
        return ((PointQueryResult) sendCommand(new PointQueryCommand())).toPoint();
    }

    @Override
    public Menu showMenu(MenuRoot menu, long timeout, TimeUnit tu) {
        // The command keeps the item list it sends, and the selected index is resolved against
        // that same list.
        MenuCommand command = new MenuCommand(menu, timeout, tu);
        MenuResult result = (MenuResult) sendCommand(command);
        // A cancelled menu returns null, not an item.
        if (result.isCancelled()) {
            return null;
        } else {
            // For example, a selected index of 2 returns the third entry of getItems, cast to
            // Menu.
            return (Menu) command.getItems().get(result.getSelectedIndex());
        }
    }

    @Override
    public void setMainScreenText(byte[] text) {
        // setMainScreenText and setBluetoothName send the same command class and differ only in
        // the selector byte, 0x20 here and 0x40 below.
        sendCommand(new MessageCommand((byte)0x20, text));
    }

    @Override
    public void setBluetoothName(byte[] text) {
        sendCommand(new MessageCommand((byte)0x40, text));
    }
    @Override
    public void setNormalWordsColor(Color color) {
        // The three color setters differ only in the second argument: 0x00 here, 0x01 for reversal
        // words and 0x02 for reversal background.
        sendCommand(new ColorCommand(color, (byte)0x00));
    }

    @Override
    public void setReversalWordsColor(Color color) {
        sendCommand(new ColorCommand(color, (byte)0x01));
    }

    @Override
    public void setReversalBackgroundColor(Color color) {
        sendCommand(new ColorCommand(color, (byte)0x02));
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public ModuleType getStandardModuleType() {
        // Together with isStandardModule returning true, this identifies the module as the
        // standard LCD type.
        return ModuleType.COMMON_LCD;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }
}
