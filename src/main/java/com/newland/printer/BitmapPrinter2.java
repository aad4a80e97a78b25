/*
 * Drives a printer module by wrapping each operation in a command object and sending it through
 * the inherited execute call, which returns the device's reply. Bitmaps are drawn onto white and
 * thresholded to black and white. They are then packed one bit per pixel into blocks, each with a
 * 6 byte BCD header, and sent with command byte 'M' in chunks of at most bufferSize row bytes.
 * Text and raw data go out with command byte 'Z', and scripts with 'J' or '`'. When a script comes
 * with named bitmaps, each bitmap is written as a PNG under printDir, the script's path
 * placeholders are rewritten to those file paths, and the directory's files are deleted before and
 * after the command is sent.
 */
package com.newland.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ThumbnailUtils;

import com.newland.impl.command.printer.DensityCommand;
import com.newland.impl.command.printer.FontCommand;
import com.newland.impl.command.printer.InitCommand;
import com.newland.impl.command.printer.LineSpaceCommand;
import com.newland.impl.command.printer.PaperThrowCommand;
import com.newland.impl.command.printer.PrintCommand;
import com.newland.impl.command.printer.StatusCommand;
import com.newland.impl.command.printer.WordStockCommand;
import com.newland.impl.util.FileUtils;
import com.newland.impl.util.FontFileCopier;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.printer.FontSettingScope;
import com.newland.mtype.module.common.printer.FontType;
import com.newland.mtype.module.common.printer.LiteralType;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.printer.ThrowType;
import com.newland.mtype.module.common.printer.WordStockType;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <pre>
 * <font color=red>Sdk打印机对象</font >
 * </pre>
 */
public class BitmapPrinter2 extends BaseModule implements Printer {

	/**
	 * Selects the RGB bits of a pixel; encodeBitmapRows treats any pixel whose RGB is not exactly
	 * white as ink, ignoring alpha.
	 */
	private int rgbMask = 0xFFffFF;

	/**
	 * Upper bound on row bytes per 'M' block, not counting the 6 byte header; print divides it by
	 * the row width in bytes to get rows per block.
	 */
	private int bufferSize = 1024;
	
	private DeviceLogger logger = DeviceLoggerFactory.getLogger(BitmapPrinter2.class);

	/**
	 * 默认的构造函数
	 */
	public BitmapPrinter2(DeviceContext deviceContext) {
		super(deviceContext);
	}

	// the buffer size argument is not used; the default buffer size stays in effect
	public BitmapPrinter2(DeviceContext deviceContext, int maxBufferSize) {
		super(deviceContext);
	}

	/**
	 * Returns the maximum number of bitmap bytes sent in one print command.
	 */
	public int getBufferSize() {
		return bufferSize;
	}

	/**
	 * Returns the standard module type.
	 * 
	 * @return ModuleType
	 */
	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_PRINTER;
	}

	/**
	 * Returns the extended module type flag.
	 * 
	 * @return String
	 */
	@Override
	public String getExModuleType() {
		return null;
	}

	/**
	 * Returns whether this is a standard module.
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isStandardModule() {
		return false;
	}

	/**
	 * Returns the printer status.
	 * 
	 * @return {@link com.newland.mtype.module.common.printer.PrinterStatus}
	 *         Printer status
	 */
	@Override
	public PrinterStatus getStatus() {
		StatusCommand.StatusResult statusResult = (StatusCommand.StatusResult) execute(new StatusCommand());
		return statusResult.getPrinterStatus();
	}

	/**
	 * Prints a bitmap in blocks whose row count is limited by the buffer size.
	 * 
	 * @param offset
	 *            offset written into the header of each block
	 * @param sourceBitmap
	 *            the bitmap to print
	 * @param timeout
	 *            the timeout
	 * @see Printer#print(int, Bitmap, long, java.util.concurrent.TimeUnit)
	 */

	@Override
	public PrinterResult print(int offset, Bitmap sourceBitmap, long timeout, TimeUnit unit) {

		Bitmap bitmap = sourceBitmap;
		try {
			// toMonochrome returns a new bitmap, so once it succeeds the finally block recycles
			// this converted copy, not the caller's bitmap.
			bitmap = toMonochrome(sourceBitmap);
			int height = bitmap.getHeight();
			int width = bitmap.getWidth();
			// Rows per block is the integer quotient of the buffer size by the row width in bytes;
			// a 384 pixel wide image gives 1024 / 48 = 21 rows, or 1008 data bytes per block.
			int maxRows = getBufferSize() / bytesPerRow(width);
			int start = 0;
			// Each full block sends maxRows rows and moves start forward; once a block would reach
			// or pass the last row, the remaining rows go out and that block's result is returned.
			// With height 50 and 21 rows per block, blocks start at rows 0 and 21, and the last
			// one sends rows 42 to 49. Results of earlier blocks are not checked. The loop ends
			// only through that return, because start advances only while next stays below height.
			while(start <= height) {
				int next = start + maxRows;
				if(next >= height) {
					// The same offset value goes into the header of every block, so it does not
					// move down with the rows.
					byte[] data = encodeBitmapRows(bitmap, start, height - start, width, offset);
					// 'M' marks the payload as an encoded bitmap block, sent with the default
					// print context.
					PrintCommand printCommand = new PrintCommand((byte) 'M', PrintContext.defaultContext(), data);
					PrintCommand.PrintResult result = (PrintCommand.PrintResult) execute(printCommand, timeout, unit);
					return result.getResult();
				} else {
					byte[] data = encodeBitmapRows(bitmap, start, maxRows, width, offset);
					PrintCommand printCommand = new PrintCommand((byte) 'M', PrintContext.defaultContext(), data);
					execute(printCommand, timeout, unit);
					start = next;
				}
			}
			return null;
		} finally {
			if(!bitmap.isRecycled()) {
				bitmap.recycle();
				System.gc();
			}
		}
	}
	

	@Override
	public PrinterResult print(PrintContext printContext, byte[] data,
			long timeout, TimeUnit unit) {
		// Null or empty data is reported as success without contacting the device.
		if (data == null || data.length == 0) {
			return PrinterResult.SUCCESS;
		}
		// 'Z' sends the bytes as given, with the caller's print context.
		PrintCommand printCommand = new PrintCommand((byte) 'Z',
				printContext, data);
		PrintCommand.PrintResult result = (PrintCommand.PrintResult) execute(printCommand, timeout,
				unit);
		return result.getResult();
	}

	@Override
	public PrinterResult print(String data, long timeout,
			TimeUnit unit) {
		// Only null is short-circuited; an empty string is still sent as an empty 'Z' command.
		if (data == null) {
			return PrinterResult.SUCCESS;
		}
		byte[] dataBuffer;
		try {
			// Text is encoded as GBK before sending; a missing charset is rethrown as
			// DeviceRTException with code -105.
			dataBuffer = data.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			throw new DeviceRTException(-105, e.getMessage(),e);
		}
		PrintCommand printCommand = new PrintCommand((byte) 'Z',
				PrintContext.defaultContext(), dataBuffer);
		PrintCommand.PrintResult result = (PrintCommand.PrintResult) execute(printCommand, timeout,
				unit);
		return result.getResult();
	}

	/**
	 * Prints a bitmap centered on the paper, scaled down to the paper width if needed.
	 * 
	 * @param timeout
	 *            the timeout
	 * @see com.newland.mtype.module.common.printer.Printer#print(android.graphics
	 *      .Bitmap, long, TimeUnit)
	 */
	@Override
	public void print(Bitmap bitmap, long timeout, TimeUnit unit) {
		Bitmap scaledBitmap = bitmap;
		// 以384像素纸宽为基准
		if (bitmap != null && bitmap.getWidth() > 384) {
			scaledBitmap = scaleToWidth(bitmap, 384);
		}
		// The offset is half the unused paper width, which centers the image: a 200 pixel wide
		// bitmap gets (384 - 200) / 2 = 92. This value becomes the third header field of every
		// block.
		print((384 - scaledBitmap.getWidth()) / 2, scaledBitmap, timeout,
				unit);
	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public void autoSetThreshold(boolean autoSet) {
		// do nothing

	}

	/**
	 * 
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public Boolean setBitmapThreshold(int threshold) {
		// Returns false; no threshold is stored or applied.
		return false;
	}

	/** 
	 * 在白色背景上重绘位图
	 */
	public Bitmap drawOnWhite(Bitmap bitmap) {
		// Drawing over opaque white turns transparent pixels white; without this step a fully
		// transparent pixel reads as RGB 0 and would be thresholded to black.
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
		Canvas cv = new Canvas(newb);
		cv.drawColor(Color.WHITE);// 设置画布背景色为白色
		cv.drawBitmap(bitmap, new Rect(0, 0, w, h), new Rect(0, 0, w, h), null);// 在
																				// 0，0坐标开始画入bitmap
		return newb;
	}

	/**
	 * 二值化位图
	 */
	public Bitmap toMonochrome(Bitmap bitmap) {
		final double GS_RED = 0.3;
		final double GS_GREEN = 0.59;
		final double GS_BLUE = 0.11;
		// Gray values from 0 to 95 become black, 96 and above become white.
		final int MAX_GRAY_VALUE = 190 / 2;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The white copy is what gets thresholded; the width and height read before it still
		// apply, since drawOnWhite keeps the size.
		bitmap = drawOnWhite(bitmap);
		Bitmap resultBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				int color = resultBitmap.getPixel(i, j);

				int r = Color.red(color);
				int g = Color.green(color);
				int b = Color.blue(color);
				// use Color to get a,r,g,b values
				int pixel = (int) (GS_RED * r + GS_GREEN * g + GS_BLUE * b);
				if (pixel <= MAX_GRAY_VALUE)
					r = g = b = 0;
				else
					r = g = b = 255;
				// set the pixel of coordinate(i,j) to (r,g,b), keeping its alpha
				resultBitmap.setPixel(i, j, Color.argb(Color.alpha(color), r, g, b));
			}
		}
		return resultBitmap;
	}

	/**
	 * Returns the number of bytes needed for one row of the given width.
	 */
	protected int bytesPerRow(int imageWidth) {
		// 8 pixels per byte (1 bit per pixel)
		int remainder = imageWidth % 8;
		// Rounds up to whole bytes: 384 pixels give 48 bytes and 385 give 49, with the last byte's
		// unused low bits left at zero.
		int bytesPerRow = imageWidth / 8;

		// Image is not evenly divisible by 8 pixels
		if (remainder != 0) {
			bytesPerRow ++;		
		}
		return bytesPerRow;
	}

	/**
	 * Returns the index of the byte holding the given pixel, after the header.
	 */
	private int byteOffset(int col, int row, int imageWidth) {
		int header_size_bytes = 6;
		// Row data starts after the 6 byte header; with width 384, column 10 of row 2 lands at 2 *
		// 48 + 1 + 6 = 103.
		return (row * bytesPerRow(imageWidth)) + (col / 8) + header_size_bytes;
	}

	/**
	 * Returns the bit position of the given column within its byte.
	 */
	private int bitShift(int col) {
		int bits_in_byte = 8;
		// Bits fill each byte from the most significant end: column 0 maps to bit 7, column 7 to
		// bit 0 and column 10 to bit 5.
		int pos = 7 - col % bits_in_byte;
		return pos;
	}

	/**
	 * Builds the data buffer with its 6 byte header: width, height and start
	 * position, each as 2 BCD bytes, followed by zeroed space for the rows.
	 * 
	 * @return the byte[]
	 */
	private byte[] buildHeader(int height, int width, int startPositionY) {
		// The buffer holds the header plus every row of this block, so its size is 6 +
		// bytesPerRow(width) * height; all pixel bits start at 0, which means white.
		byte[] l_aData = new byte[bytesPerRow(width) * height + 6];
		Arrays.fill(l_aData, (byte) 0X00);

		// 构造宽度头
		String strWidth = width + "";
		// Each field is written as a 4 digit decimal string and packed by str2bcd into 2 bytes,
		// two digits per byte: width 384 becomes "0384" and then the bytes 0x03 and 0x84.
		byte[] widthBuffer = ISOUtils.padleft(strWidth, 4, '0').getBytes();
		widthBuffer = ISOUtils.str2bcd(new String(widthBuffer), true);

		// 高度头
		String strHeight = height + "";
		byte[] heightBuffer = ISOUtils.padleft(strHeight, 4, '0').getBytes();
		heightBuffer = ISOUtils.str2bcd(new String(heightBuffer), true);

		String strHeightPosition = startPositionY + "";
		byte[] startPositionYBuffer = ISOUtils.padleft(strHeightPosition, 4, '0').getBytes();
		startPositionYBuffer = ISOUtils.str2bcd(new String(startPositionYBuffer), true);

		// The header holds width in bytes 0-1, height in bytes 2-3 and the start position in bytes
		// 4-5.
		System.arraycopy(widthBuffer, 0, l_aData, 0, 2);
		System.arraycopy(heightBuffer, 0, l_aData, 2, 2);
		System.arraycopy(startPositionYBuffer, 0, l_aData, 4, 2);

		return l_aData;
	}

	/**
	 * Encodes rows start to start + rows - 1 into a fresh buffer whose header height is this
	 * block's row count, not the image height; y - start numbers the rows within the block from 0.
	 * A pixel sets its bit when its RGB is anything but pure white, so after toMonochrome each
	 * black pixel becomes a 1 bit: a black pixel at x = 3 sets 0x10 in its row's first byte.
	 */
	protected byte[] encodeBitmapRows(Bitmap bitmap, int start, int rows, int width, int startPositionY) {
		// Build header for this template
		byte[] data = buildHeader(rows, width, startPositionY);

		for (int y = start; y < start + rows; y++) {
			for (int x = 0; x < width; x++) {
				int offset = byteOffset(x, y - start, width);
				int shift = bitShift(x);
				int color = bitmap.getPixel(x, y);
				if ((color & rgbMask) != rgbMask) {
					data[offset] |= (1 << shift);
					data[offset] = (byte) (data[offset] & 0xff);
				}
			}
		}
		return data;
	}

	/**
	 * 缩放图片
	 *
	 * @return the bitmap
	 */
	public Bitmap scaleToWidth(Bitmap bitmap, int width) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// One factor scales both axes, which keeps the aspect ratio: 768 x 200 scaled to width 384
		// uses factor 0.5 and gives 384 x 100, with filtering enabled.
		float scaleX = width / (float) w;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleX);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		return bitmap;

	}

	/**
	 * 按阈值二值化位图并生成指定大小的缩略图
	 */
	public Bitmap createThumbnail(Bitmap bitmap, int width, int height, int threshold) {
		int w = bitmap.getWidth(); // 得到图片的宽，高
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];

		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				int index = w * i + j;
				// Alpha is shifted arithmetically and may come out negative, but shifting it back
				// left by 24 restores the original top byte.
				int a = (pixels[index] & 0xff000000) >> 24; // Alpha
				int r = (pixels[index] & 0xff0000) >> 16; // Red
				int g = (int) ((pixels[index] & 0xff00) >> 8); // Green
				int b = (pixels[index] & 0xff); // Blue
				int avgColor = 0;
				// Each channel is thresholded separately: with threshold 100, (120, 200, 90) keeps
				// red and green but loses blue.
				r = (r > threshold) ? 255 : 0;
				g = (g > threshold) ? 255 : 0;
				b = (b > threshold) ? 255 : 0;
				avgColor = (a << 24) | (r << 16) | (g << 8) | b;
				pixels[index] = avgColor;

				// Only an opaque pixel whose three channels all passed equals 0xFFFFFFFF; every
				// other value, transparent pixels included, is forced to opaque black.
				if (pixels[index] == 0xFFffffff) {
					pixels[index] = 0xFFffffff;
				} else {
					pixels[index] = 0xFF000000;
				}
			}
		}
		Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		newBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		// extractThumbnail fits the result to the requested size, scaling and center-cropping when
		// the size differs.
		return ThumbnailUtils.extractThumbnail(newBitmap, width, height);
	}

	/**
	 * 删除文件或者文件夹
	 * 
	 * @param fileOrDir
	 */
	public void deleteRecursively(File fileOrDir) {
		// Missing paths are ignored. Only regular files are deleted: a directory is walked into
		// but never removed itself, so printDir stays in place with its files gone.
		if (fileOrDir.exists()) {
			if (fileOrDir.isFile()) {
				fileOrDir.delete();
				return;
			}
			for (String childFile : fileOrDir.list()) {
				File file = new File(fileOrDir.getAbsolutePath() + "/" + childFile);
				deleteRecursively(file);
			}
		}

	}

	@Override
	public PrinterResult checkThenPrint(PrintContext printContext, byte[] data, long timeout, TimeUnit unit) {
		// Empty data counts as success; otherwise this sends the same 'Z' command as
		// print(PrintContext, byte[], long, TimeUnit).
		if(data == null || data.length == 0) {
			return PrinterResult.SUCCESS;
		}
		return print(printContext, data, timeout, unit);
	}


	@Override
	public void setLineSpace(int lineSpacePx) {
		// Each setting method sends a single command and discards its reply.
		LineSpaceCommand cmd = new LineSpaceCommand(lineSpacePx);
		execute(cmd);
	}

	/**
	 * select the printer fonts setting
	 * 
	 * @param literaType
	 *            literal type
	 * @param scope
	 *            scope
	 * @param fontType
	 *            font type
	 */
	@Override
	public void setFontType(LiteralType literaType, FontSettingScope scope, FontType fontType) {
		execute(new FontCommand(literaType, scope, fontType));
	}

	@Override
	public void setDensity(int density) {
		execute(new DensityCommand(density));
	}

	@Override
	public void init() {
		InitCommand initCommand = new InitCommand();
		execute(initCommand);
	}

	@Override
	public void paperThrow(ThrowType paperThrowType, int dotLine) {
		execute(new PaperThrowCommand(paperThrowType, dotLine));
	}

	@Override
	public PrinterResult printByScript(PrintContext printContext, byte[] data, long timeout, TimeUnit unit) {
		if (data == null || data.length == 0) {
			return PrinterResult.SUCCESS;
		}
		// 'J' sends the script bytes unchanged; null or empty scripts succeed without sending a
		// command.
		PrintCommand printCommand = new PrintCommand((byte) 'J',
				printContext, data);
		PrintCommand.PrintResult result = (PrintCommand.PrintResult) execute(printCommand, timeout,
				unit);
		return result.getResult();
	}

	@Override
	public PrinterResult printByScript(PrintContext printContext,
			String printScript, Map<String, Bitmap> map, long timeout, TimeUnit unit) {
		final String replacedCOntent = "path:";
		final float maxWidth = 384;
		if (printScript == null || printScript.equals("")) {
			return PrinterResult.SUCCESS;
		}
		PrintCommand.PrintResult printResult = null;
		try {
			// Files left from an earlier call are removed before the new images are written.
			deleteRecursively(new File(printDir));
			if (map != null) {
				for (Map.Entry<String, Bitmap> entry : map.entrySet()) {
					String key = entry.getKey();
					Bitmap bitmap = entry.getValue();
					Bitmap targetBitmap = bitmap;
					// Images wider than 384 pixels are scaled down as in print(Bitmap, ...), and
					// the scaled copy is what gets saved. A null bitmap fails at compress and ends
					// as GENERAL_ERROR.
					if (targetBitmap != null && targetBitmap.getWidth() > maxWidth) {
						targetBitmap = scaleToWidth(bitmap, (int) maxWidth);
					}

					// 创建tempFile
					File tempPath = new File(printDir);
					// The directory is created on first use, writable only by its owner and
					// readable and traversable by all users; each image file gets the same
					// permissions.
					if (!tempPath.exists()) {
						tempPath.mkdirs();
						tempPath.setWritable(true, true);
						tempPath.setReadable(true, false);
						tempPath.setExecutable(true, false);
					}
					// createTempFile gives each image a unique name, so two keys never share a
					// file.
					File imageFile = java.io.File.createTempFile("bitmap", ".png", tempPath);
					imageFile.setWritable(true, true);
					imageFile.setReadable(true, false);
					imageFile.setExecutable(true, false);
					FileOutputStream fos = new FileOutputStream(imageFile);

					targetBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();

					// Three placeholder forms are rewritten, each ending in a newline: path:KEY,
					// path:yz:0;KEY, and path:yz: followed by any text before KEY.
					if (printScript.indexOf(replacedCOntent + key + "\n") != -1) {
						printScript = printScript.replace(replacedCOntent + key + "\n",
								replacedCOntent + imageFile.getAbsolutePath() + "\n");
					}
					if (printScript.indexOf("path:yz:0;" + key + "\n") != -1) {
						printScript = printScript.replace("path:yz:0;" + key + "\n",
								"path:yz:0;" + imageFile.getAbsolutePath() + "\n");
					}
					// The lazy pattern matches from path:yz: up to the first KEY on the same line,
					// since . stops at line ends, and Pattern.quote takes the key literally. The
					// text before KEY is kept, and KEY plus its newline is replaced by the file
					// path: path:yz:1;logo followed by a newline becomes path:yz:1; plus the path
					// plus a newline. The matcher scans the script as it stood before this loop's
					// replacements.
					String pathRegx = "path:yz:.*?" + Pattern.quote(key);
					Pattern pattern = Pattern.compile(pathRegx);
					Matcher matched = pattern.matcher(printScript);
					while (matched.find()) {
						String matchStr = matched.group();
						int end = matchStr.length() - key.length();
						matchStr = matchStr.substring(0, end);
						printScript = printScript.replace(matchStr + key + "\n",
								matchStr + imageFile.getAbsolutePath() + "\n");
					}
				}
				// The rewritten script is sent UTF-8 encoded with command byte '`'; without a map
				// the unchanged script goes out the same way.
				PrintCommand printCommand = new PrintCommand((byte) '`',
						printContext, printScript.getBytes("UTF-8"));
				printResult = (PrintCommand.PrintResult) execute(printCommand, timeout, unit);
			} else {
				PrintCommand printCommand = new PrintCommand((byte) '`',
						printContext, printScript.getBytes("UTF-8"));
				printResult = (PrintCommand.PrintResult) execute(printCommand, timeout, unit);
			}
			// After printing, the caller's own bitmaps in the map are recycled, not the scaled
			// copies, so they cannot be drawn again afterwards.
			if (map != null) {
				for (Map.Entry<String, Bitmap> entry : map.entrySet()) {
					Bitmap targetBitmap = entry.getValue();
					// 释放内存，防止oom
					if (!targetBitmap.isRecycled()) {
						targetBitmap.recycle();
					}
				}
			}

		} catch (Exception e) {
			// Any exception while writing files or sending gives GENERAL_ERROR, and the finally
			// block still clears the directory.
			e.printStackTrace();
			return PrinterResult.GENERAL_ERROR;
		} finally {
			deleteRecursively(new File(printDir));
			System.gc();
		}
		// printResult is always set when this line is reached, because every caught exception
		// returns early.
		return printResult.getResult();

	}

	@Override
	public String getFontsPath(Context context, String fileName , boolean isAssetsDir) {
		if(fileName == null || context == null){
			return null;
		}
		String currentPath = null;
		try{
			boolean isFIleOK = true;
			if(isAssetsDir){
				// Asset fonts are cached in a fonts folder under the app's files directory. The
				// asset is copied only when no valid file is there yet, and isFIleOK then shows
				// whether the copy succeeded.
				String dirPath = context.getFilesDir() + File.separator + "fonts" + File.separator;
				File dir = new File(dirPath);
				if(!dir.exists()){
					boolean mkdirsResult = dir.mkdir();
					if(!mkdirsResult){
						logger.error("mkdir fonts fails!!!");
						return null ;
					}
				}
				File fontsFile = new File(dirPath + fileName);
				if (!FileUtils.isValidFile(fontsFile)){
					logger.debug(fontsFile + " is not exists ");
					
					InputStream source;
					try {
						source = context.getAssets().open(fileName);
					} catch (IOException e) {
						e.printStackTrace();
						// An asset that cannot be opened yields null.
						return null;
					}
					isFIleOK = FontFileCopier.copy( fontsFile , source);
				}
				currentPath = dirPath + fileName; 
			}else{
				// system fonts directory
				currentPath = "/system/fonts/" + fileName;
				// A system font is only validated in place, never copied.
				isFIleOK = FileUtils.isValidSystemFile(currentPath);
			}
			if(isFIleOK){
				File curFile = new File(currentPath);
				logger.debug("setFonts file is exists ! fileName=" + currentPath);
				// On success the file is made readable, writable and executable for all users
				// before its path is returned; any failure, whether logged or thrown, returns
				// null.
				curFile.setWritable(true, false);
				curFile.setReadable(true, false);
				curFile.setExecutable(true, false);
				return currentPath;
			}else{
				logger.error("setFonts failed isAssetsDir" + isAssetsDir
						+ " isFileOK=" + isFIleOK);
				return null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	
	@Override
	public void setWordStock(WordStockType wordStockType) {
		execute(new WordStockCommand(wordStockType));
	}

	@Override
	public boolean deleteFontsFile(Context context, String[] fileName) {
		if(context == null || fileName == null){
			return false;
		}
		
		try{
			// Returns at the first listed name that is a valid file, with the result of deleting
			// it, and later names are not processed. False also results when no name matches a
			// valid file or an exception occurs.
			for(int j = 0; j < fileName.length; j++){
				String dirPath = context.getFilesDir() + File.separator
						+ "fonts" + File.separator;
				File fontsFile = new File(dirPath + fileName[j]);
				if (FileUtils.isValidFile(fontsFile)){
					return fontsFile.delete();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public PrinterResult printByScript(PrintContext printContext,
			final byte[] printScript, Map<String, Bitmap> map, long timeout, TimeUnit unit) {
		if (printScript == null || printScript.length == 0) {
			return PrinterResult.SUCCESS;
		}
		final String replacedCOntent = "path:";
		final float maxWidth = 384;
		PrintCommand.PrintResult printResult = null;
		try {
			deleteRecursively(new File(printDir));
			if (map != null) {
				// With a map, the script is decoded as GBK so its placeholders can be replaced as
				// text, then re-encoded as GBK; without a map the bytes go out untouched.
				String fullscript = new String(printScript, "GBK");
				for (Map.Entry<String, Bitmap> entry : map.entrySet()) {
					String key = entry.getKey();
					Bitmap bitmap = entry.getValue();
					Bitmap targetBitmap = bitmap;
					if (targetBitmap != null && targetBitmap.getWidth() > maxWidth) {
						targetBitmap = scaleToWidth(bitmap, (int) maxWidth);
					}
					// 图片二值化
					targetBitmap = createThumbnail(targetBitmap, targetBitmap.getWidth(),
							targetBitmap.getHeight(), 100);
					

					// 创建tempFile
					File tempPath = new File(printDir);
					if (!tempPath.exists()) {
						tempPath.mkdirs();
						tempPath.setWritable(true, true);
						tempPath.setReadable(true, false);
						tempPath.setExecutable(true, false);
					}
					File imageFile = java.io.File.createTempFile("bitmap", ".png", tempPath);
					imageFile.setWritable(true, true);
					imageFile.setReadable(true, false);
					imageFile.setExecutable(true, false);
					FileOutputStream fos = new FileOutputStream(imageFile);
					

					targetBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();

					// 写入文件后对bitmap进行回收
					if (targetBitmap != null && !targetBitmap.isRecycled()) {
						targetBitmap.recycle();
					}
					// Only the plain path:KEY placeholder followed by a newline is rewritten here;
					// the path:yz forms handled by the String overload are left as they are.
					if (fullscript.indexOf(replacedCOntent + key + "\n") != -1) {
						fullscript = fullscript.replace(replacedCOntent + key + "\n",
								replacedCOntent + imageFile.getAbsolutePath() + "\n");
					}
				}
				// Unlike the String overload, this one sends with 'J', the same byte as the
				// raw-script overload.
				PrintCommand printCommand = new PrintCommand((byte) 'J',
						printContext, fullscript.getBytes("GBK"));
				printResult = (PrintCommand.PrintResult) execute(printCommand, timeout, unit);
			} else {
				// 使用脚本命令的打印
				PrintCommand printCommand = new PrintCommand((byte) 'J',
						printContext, printScript);
				printResult = (PrintCommand.PrintResult) execute(printCommand, timeout, unit);
			}

		} catch (IOException e) {
			e.printStackTrace();
			return PrinterResult.GENERAL_ERROR;
		} finally {
			deleteRecursively(new File(printDir));
			System.gc();
		}
		return printResult.getResult();
	}

	/**
	 * Both bitmap script overloads clear this directory on entry and again in finally, so it holds
	 * the current call's images only while that call runs.
	 */
	private static final String printDir = "/data/share/printBitmap";
}
