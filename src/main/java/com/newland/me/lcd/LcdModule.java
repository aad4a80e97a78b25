/*
 * Drives the device screen by turning each LCD call into one command and running it through the
 * base module's execute helpers. Setters and drawing calls send their command and ignore the
 * reply, while getters cast the reply to the command's result type and return one field.
 * launchMenu and showMenu wait for the user with 3 seconds added to the caller's timeout. They
 * return null for cancel, and launchMenu throws DeviceRTException for no menu, MAC error or
 * timeout. showMenu takes the chosen item from the menu list of the command it built, using the
 * index in the reply.
 */
package com.newland.me.lcd;

import com.newland.me.cmd.lcd.ClearScreen;
import com.newland.me.cmd.lcd.DrawBitmap;
import com.newland.me.cmd.lcd.DrawLine;
import com.newland.me.cmd.lcd.DrawRectangle;
import com.newland.me.cmd.lcd.DrawText;
import com.newland.me.cmd.lcd.DrawTextWithin;
import com.newland.me.cmd.lcd.GetCursorPosition;
import com.newland.me.cmd.lcd.GetFontSize;
import com.newland.me.cmd.lcd.GetLcdClass;
import com.newland.me.cmd.lcd.LaunchMenu;
import com.newland.me.cmd.lcd.LoadMenu;
import com.newland.me.cmd.lcd.LoadVersionedMenu;
import com.newland.me.cmd.lcd.RefreshScreen;
import com.newland.me.cmd.lcd.SetBackgroundLight;
import com.newland.me.cmd.lcd.SetCursorPosition;
import com.newland.me.cmd.lcd.SetDisplayType;
import com.newland.me.cmd.lcd.SetFlushType;
import com.newland.me.cmd.lcd.SetWordsColor;
import com.newland.me.cmd.lcd.ShowMenu;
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
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceContext;
import com.newland.mtypex.command.Command;

import java.util.concurrent.TimeUnit;

public class LcdModule extends BaseModule implements LCD {

	public LcdModule(DeviceContext deviceContext) {
		super(deviceContext);
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_LCD;
	}

	@Override
	public String getExModuleType() {
		return null;
	}

	@Override
	public boolean isStandardModule() {
		return true;
	}

	@Override
	public FontSize getFontSize() {
		GetFontSize getFontSizeTrans = new GetFontSize();
		GetFontSize.FontSizeResult getFontSizeTransResult = ((GetFontSize.FontSizeResult) execute(getFontSizeTrans));
		// The font size is taken from the result object and returned as is.
		return getFontSizeTransResult.getFontSize();
	}

	@Override
	public void setDisplayType(DispType type) {
		SetDisplayType setDisplayTypeTrans = new SetDisplayType(type);
		execute(setDisplayTypeTrans);
	}

	@Override
	public void flush() {
		RefreshScreen refreshScreenTrans = new RefreshScreen();
		execute(refreshScreenTrans);
	}

	@Override
	public void clearScreen() {
		ClearScreen clearScreenTrans = new ClearScreen();
		execute(clearScreenTrans);
	}

	@Override
	public void draw(String content) {
		DrawText drawTextTrans = new DrawText(content);
		execute(drawTextTrans);
	}

	@Override
	public void draw(Picture picture) {
		Command drawPictureTrans;
		// Only bitmaps, lines and rectangles have commands. Any other Picture, null included,
		// returns without sending anything.
		if (picture instanceof PicBitmap) {
			drawPictureTrans = new DrawBitmap(
					(PicBitmap) picture);
		} else if (picture instanceof PicLine) {
			drawPictureTrans = new DrawLine((PicLine) picture);

		} else if (picture instanceof PicRectangle) {
			drawPictureTrans = new DrawRectangle(
					(PicRectangle) picture);

		} else {
			return;
		}
		execute(drawPictureTrans);
	}

	@Override
	public void setCursorPosition(Point point) {
		SetCursorPosition setCursorPositionTrans = new SetCursorPosition(point);
		execute(setCursorPositionTrans);
	}

	@Override
	public Point getCursorPosition() {
		GetCursorPosition getCursorPositionTrans = new GetCursorPosition();
		GetCursorPosition.CursorPositionResult getCursorPositionTransResult = (GetCursorPosition.CursorPositionResult) execute(getCursorPositionTrans);
		return getCursorPositionTransResult.getPoint();
	}

	@Override
	public void setNormalWordsColor(Color color) {
		// The byte after the color is the only difference between the three color setters: 0 here,
		// 1 for reversed text and 2 for reversed background.
		SetWordsColor setWordsColorTrans = new SetWordsColor(color, (byte) 0);
		execute(setWordsColorTrans);
	}

	@Override
	public void setReversalWordsColor(Color color) {
		SetWordsColor setReversalTypeColorTrans = new SetWordsColor(color, (byte) 1);
		execute(setReversalTypeColorTrans);

	}

	@Override
	public void setReversalBackgroundColor(Color color) {
		SetWordsColor setReversalBackgroundColorTrans = new SetWordsColor(color, (byte) 2);
		execute(setReversalBackgroundColorTrans);
	}

	@Override
	public void setFlushType(FlushType flushType) {
		SetFlushType setFlushTypeTrans = new SetFlushType(flushType);
		execute(setFlushTypeTrans);
	}

	@Override
	public void enableBackgroundLight() {
		// Enabling and disabling the backlight send the same command, differing only in this flag.
		SetBackgroundLight setBackgroundLightTrans = new SetBackgroundLight(
				true);
		execute(setBackgroundLightTrans);
	}

	@Override
	public void disableBackgroundLight() {
		SetBackgroundLight setBackgroundLightTrans = new SetBackgroundLight(
				false);
		execute(setBackgroundLightTrans);
	}

	@Override
	public LoadMenuResult loadMenu(MenuRoot root, long timeout,
			TimeUnit timeUnit) {

		// The timeout goes into the command only, and execute keeps its default wait, unlike
		// launchMenu and showMenu.
		LoadMenu loadMenuTrans = new LoadMenu(
				root, timeout, timeUnit);
		LoadMenu.LoadResult loadMenuTransResult = (LoadMenu.LoadResult) execute(loadMenuTrans);
		return loadMenuTransResult.getResult();
	}

	@Override
	public String launchMenu(long timeout, TimeUnit timeUnit) {
		// The wait is the truncated seconds plus 3, so a 10 s timeout gives a 13 s local wait and
		// a sub-second timeout gives 3 s.
		int maxWaitSeconds = (int) timeUnit.toSeconds(timeout) + 3;
		LaunchMenu launchMenuTrans = new LaunchMenu(
				timeout, timeUnit);
		LaunchMenu.LaunchResult launchMenuTransResult = (LaunchMenu.LaunchResult) executeWithTimeout(
				launchMenuTrans, maxWaitSeconds, TimeUnit.SECONDS);

		// Cancel is the only outcome apart from a selection that returns normally, as null. No
		// menu, MAC error and timeout each throw DeviceRTException with code -103 and the device
		// result code in the message.
		if (launchMenuTransResult.isCancelled()) {
			return null;
		} else if (launchMenuTransResult.isNoMenu()) {
			throw new DeviceRTException(
					-103,
					"launchMenu failed  due to no menu, resultCode = " + launchMenuTransResult.getResultCode());
		} else if (launchMenuTransResult.isMacError()) {
			throw new DeviceRTException(
					-103,
					"launchMenu failed  due to mac error, resultCode = " + launchMenuTransResult.getResultCode());

		} else if (launchMenuTransResult.isTimeout()) {
			throw new DeviceRTException(
					-103,
					"launchMenu failed  due to time out, resultCode = " + launchMenuTransResult.getResultCode());

		} else {
			return launchMenuTransResult.getSelection();
		}
	}
	
	@Override
	public Menu showMenu(MenuRoot root, long showTimeout, TimeUnit timeUnit) {
		int maxWaitSeconds = (int) timeUnit.toSeconds(showTimeout) + 3;
		ShowMenu launchMenuTrans = new ShowMenu(root,showTimeout, timeUnit);
		ShowMenu.ShowResult launchMenuTransResult = (ShowMenu.ShowResult) executeWithTimeout(
				launchMenuTrans, maxWaitSeconds, TimeUnit.SECONDS);
		// Unlike launchMenu, a timeout here returns null just as cancel does, and no outcome
		// throws.
		if (launchMenuTransResult.isCancelled()||launchMenuTransResult.isTimeout()) {
			return null;
		}
		// The reply holds only the selected index, so the item is looked up in the menu list of
		// the command built above.
		return (Menu) launchMenuTrans.getMenuItems().get(launchMenuTransResult.getSelectedIndex());
	}

	@Override
	public LoadMenuResult loadMenu(MenuRoot root, int mainVersion, byte[] mainMD5, byte[] sunMD5,
			long timeout, TimeUnit timeUnit) {
		// The main version and both MD5 arrays go to the command unchanged, and the reply's result
		// is returned as with the plain load.
		LoadVersionedMenu loadMenuTrans = new LoadVersionedMenu(
				root, mainVersion, mainMD5, sunMD5, timeout, timeUnit);
		LoadVersionedMenu.VersionedLoadResult loadMenuTransResult = (LoadVersionedMenu.VersionedLoadResult) execute(loadMenuTrans);
		return loadMenuTransResult.getResult();
	}

	@Override
	public void drawWithinTime(String content, int timeOut) {
		// timeOut is passed to the command only, and the local wait stays execute's default.
		DrawTextWithin drawTextWithinTrans = new DrawTextWithin(content,
				timeOut);
		execute(drawTextWithinTrans);
	}

	@Override
	public LCDClass getLCDClass() {
		GetLcdClass getLcdClassTrans = new GetLcdClass();
		GetLcdClass.LcdClassResult getLcdClassTransResult = (GetLcdClass.LcdClassResult) execute(getLcdClassTrans);
		// The LCD class is read from the result and returned without checks.
		return getLcdClassTransResult.getLcdClass();

	}
}
