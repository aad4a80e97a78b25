/*
 * Implements the LCD interface by turning each call into one device command object and passing it
 * to the inherited execute method, which returns a typed response for the queries. Drawing picks
 * its command from the Picture subtype. The three color setters share one command that differs
 * only by a selector byte. The two interactive menu calls wait longer on the transport than the
 * user timeout they send. No state is kept between calls; showMenu alone holds its command object,
 * to map the device's selected index back to a Menu.
 */
package com.newland.device.lcd;

import com.newland.device.command.lcd.BacklightCommand;
import com.newland.device.command.lcd.BitmapCommand;
import com.newland.device.command.lcd.ClearScreenCommand;
import com.newland.device.command.lcd.DrawTextCommand;
import com.newland.device.command.lcd.DrawWithinTimeCommand;
import com.newland.device.command.lcd.FlushCommand;
import com.newland.device.command.lcd.GetCursorPositionCommand;
import com.newland.device.command.lcd.GetFontSizeCommand;
import com.newland.device.command.lcd.GetLcdClassCommand;
import com.newland.device.command.lcd.LaunchMenuCommand;
import com.newland.device.command.lcd.LineCommand;
import com.newland.device.command.lcd.LoadMenuCommand;
import com.newland.device.command.lcd.LoadMenuWithTimeoutCommand;
import com.newland.device.command.lcd.RectangleCommand;
import com.newland.device.command.lcd.SetCursorPositionCommand;
import com.newland.device.command.lcd.SetDisplayTypeCommand;
import com.newland.device.command.lcd.SetFlushTypeCommand;
import com.newland.device.command.lcd.ShowMenuCommand;
import com.newland.me.command.lcd.SetColorCommand;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.lcd.Color;
import com.newland.mtype.module.common.lcd.DispType;
import com.newland.mtype.module.common.lcd.FlushType;
import com.newland.mtype.module.common.lcd.FontSize;
import com.newland.mtype.module.common.lcd.LCD;
import com.newland.mtype.module.common.lcd.LCDClass;
import com.newland.mtype.module.common.lcd.LoadMenuResult;
import com.newland.mtype.module.common.lcd.PicBitmap;
import com.newland.mtype.module.common.lcd.PicLine;
import com.newland.mtype.module.common.lcd.PicRectangle;
import com.newland.mtype.module.common.lcd.Picture;
import com.newland.mtype.module.common.lcd.Point;
import com.newland.mtype.module.common.lcd.menu.Menu;
import com.newland.mtype.module.common.lcd.menu.MenuRoot;
import com.newland.mtypex.DeviceContext;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.command.DeviceCommand;

import java.util.concurrent.TimeUnit;

public class LcdModule extends BaseModule implements LCD {

	public LcdModule(DeviceContext context) {
		super(context);
	}

	@Override
	public void clearScreen() {
		execute(new ClearScreenCommand());
	}

	@Override
	public void disableBackgroundLight() {
		execute(new BacklightCommand(false));
	}

	@Override
	public void draw(Picture picture) {
		// The command is chosen from the runtime subtype of picture; a null picture or any subtype
		// other than bitmap, line or rectangle reaches the else branch and returns without sending
		// anything.
		DeviceCommand command = null;
		if (picture instanceof PicBitmap) {
			command = new BitmapCommand((PicBitmap) picture);
		} else if (picture instanceof PicLine) {
			command = new LineCommand((PicLine) picture);
		} else if (picture instanceof PicRectangle) {
			command = new RectangleCommand((PicRectangle) picture);
		} else {
			return;
		}
		execute(command);
	}

	@Override
	public void draw(String content) {
		execute(new DrawTextCommand(content));
	}

	@Override
	public void drawWithinTime(String content, int millions) {
		// The duration argument goes to the command as given; no unit conversion happens here.
		execute(new DrawWithinTimeCommand(content,millions));
	}

	@Override
	public void enableBackgroundLight() {
		execute(new BacklightCommand(true));
	}

	@Override
	public void flush() {
		execute(new FlushCommand());
	}

	@Override
	public Point getCursorPosition() {
		GetCursorPositionCommand.CursorPositionResult result = execute(new GetCursorPositionCommand());
		return result.getPosition();
	}

	@Override
	public String getExModuleType() {
		// No extended type is reported; the module is identified by the standard type COMMON_LCD
		// below.
		return null;
	}

	@Override
	public FontSize getFontSize() {
		GetFontSizeCommand.FontSizeResult result = execute(new GetFontSizeCommand());
		return result.getFontSize();
	}

	@Override
	public LCDClass getLCDClass() {
		GetLcdClassCommand.LcdClassResult result = execute(new GetLcdClassCommand());
		return result.getLcdClass();
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_LCD;
	}

	@Override
	public boolean isStandardModule() {
		return true;
	}

	@Override
	public String launchMenu(long timeout, TimeUnit timeUnit) {
		// The transport wait is the user timeout in whole seconds plus 3, a margin beyond the
		// device-side timeout the command carries; e.g. 30 s gives 33 s, and 1500 ms truncates to
		// 1 s, giving 4 s.
		int realtimeOut = (int)timeUnit.toSeconds(timeout)+3;
		LaunchMenuCommand.LaunchMenuResult result = 
			execute(new LaunchMenuCommand(timeout,timeUnit), realtimeOut, TimeUnit.SECONDS);
		// Cancellation is checked first and is the only failure returned as null; no menu, MAC
		// error and timeout each throw DeviceRTException -103 with the raw result code in the
		// message.
		if(result.isCancelled()){
			return null;
		}
		if(result.isNoMenu()){
			throw new DeviceRTException(-103,"launchMenu failed "
					+" due to no menu, resultCode = "+result.getResultCode());
		}
		if(result.isMacError()){
			throw new DeviceRTException(-103,"launchMenu failed "
					+" due to mac error, resultCode = "+result.getResultCode());
		}
		if(result.isTimeout()){
			throw new DeviceRTException(-103,"launchMenu failed "
					+" due to time out, resultCode = "+result.getResultCode());
		}
		return result.getSelection();
	}

	@Override
	public LoadMenuResult loadMenu(MenuRoot menuRoot, int keyIndex, byte[] keyData,
			byte[] checkValue, long timeout, TimeUnit timeUnit) {
		// Keyed variant: key index, key data and check value travel with the menu in one command,
		// and the device's result is returned as-is with no error mapping here.
		LoadMenuCommand.LoadMenuResponse response = 
			execute(new LoadMenuCommand(menuRoot, keyIndex, keyData, checkValue, timeout, timeUnit));
		return response.getResult();
	}

	@Override
	public LoadMenuResult loadMenu(MenuRoot menuRoot, long timeout, TimeUnit timeUnit) {
		LoadMenuWithTimeoutCommand.LoadMenuWithTimeoutResponse response = 
			execute(new LoadMenuWithTimeoutCommand(menuRoot, timeout, timeUnit));
		return response.getResult();
	}

	@Override
	public void setCursorPosition(Point point) {
		execute(new SetCursorPositionCommand(point));
	}

	@Override
	public void setDisplayType(DispType dispType) {
		execute(new SetDisplayTypeCommand(dispType));
	}

	@Override
	public void setFlushType(FlushType flushType) {
		execute(new SetFlushTypeCommand(flushType));
	}

	@Override
	public void setNormalWordsColor(Color color) {
		// The three color setters send the same command and differ only in the selector byte: 0
		// here, 1 for reversal words, 2 for reversal background.
		execute(new SetColorCommand(color,(byte)0));
	}

	@Override
	public void setReversalBackgroundColor(Color color) {
		execute(new SetColorCommand(color,(byte)2));
	}

	@Override
	public void setReversalWordsColor(Color color) {
		execute(new SetColorCommand(color,(byte)1));
	}
	
	@Override
	public Menu showMenu(MenuRoot menuRoot, long timeout, TimeUnit timeUnit) {
		// Same timeout widening as launchMenu: whole seconds plus 3.
		int realtimeOut = (int)timeUnit.toSeconds(timeout)+3;
		ShowMenuCommand showMenuCommand = new ShowMenuCommand(menuRoot, timeout, timeUnit);
		ShowMenuCommand.ShowMenuResponse response = execute(showMenuCommand, realtimeOut, TimeUnit.SECONDS);
		// Unlike launchMenu, both cancellation and timeout yield null instead of an exception.
		if(response.isCancelled()||response.isTimeout()){
			return null;
		}
		// The response carries only an index, so the selection is resolved against the menus list
		// held by this same command instance, which is why the command is kept in a local rather
		// than built inline.
		return showMenuCommand.getMenus().get(response.getSelectedIndex());
	}
}
