/*
 * Drives an Android terminal printer by turning a Bitmap or a raw script buffer into printer
 * requests run through the inherited execute method. Bitmaps wider than 384 pixels are scaled down
 * first. On N900 and N910 models, print picks one of three paths from the firmware check: a PNG
 * file handed over by path, hex-encoded raster chunks with a flag byte, or the same chunks without
 * a flag byte. The hex paths stage each chunk as one hex text line in a temporary file, then read
 * the lines back and send them in order. The static autoThreshold flag is shared by every instance
 * and read when a PNG is printed.
 */
package com.newland.me.printer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.newland.os.NlBuild;
import android.os.Build;

import com.newland.me.command.printer.print.PrintPicture;
import com.newland.me.command.printer.print.PrintRequest;
import com.newland.me.command.printer.print.PrintRequestNoMark;
import com.newland.me.cmd.config.ThresholdCommand;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.DeviceContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

public class NlPrinter extends BitmapPrinter implements Printer {

	private static final String HARDWARE_ID_SA1 = "SA1";
	private static final String HARDWARE_ID_SA2 = "SA2";
	/**
	 * Returned as the chunk size; the hex paths divide it by the bytes per raster row to get how
	 * many rows go into one request.
	 */
	private int printWidth = 3900;
	private static final String BITMAP_DIR = "data" + File.separator + "share" + File.separator + "printBitmap";
	/**
	 * Minimum firmware, as main, sub and edit numbers, for PNG printing; HEX_FIRMWARE_MIN is the
	 * minimum for the flagged hex requests.
	 */
	private static final BigDecimal[] PNG_FIRMWARE_MIN = { new BigDecimal(1), new BigDecimal(1), new BigDecimal(10) };
	private static final BigDecimal[] HEX_FIRMWARE_MIN = { new BigDecimal(1), new BigDecimal(1), new BigDecimal(0) };
	/**
	 * Static and volatile, so a change made through any instance is seen by later PNG prints on
	 * every thread.
	 */
	private static volatile boolean autoThreshold = true;
	
	public NlPrinter(DeviceContext context) {
		super(context);
	}
	

	
	/**
	 * Returns the sign of installed firmware minus the minimum: SA2 hardware always gives 0
	 * (counts as meeting it), unknown hardware always gives -1, and SA1 compares main, sub and
	 * edit numbers in turn, stopping at the first difference.
	 */
	private int checkFirmwareVersion(BigDecimal[] firmWareVersion) {
		String hardwareID = NlBuild.VERSION.NL_HARDWARE_ID;
		int result = 0;
		if (HARDWARE_ID_SA2.equals(hardwareID)) {
			result = 0;
		} else if (HARDWARE_ID_SA1.equals(hardwareID)) {
			String fireWareVersion = NlBuild.VERSION.NL_FIRMWARE;
			// Drops the first character, then splits on dots; a remainder of 1.1.12 against
			// {1,1,10} ties twice and gives 1 from 12 versus 10.
			String[] version = fireWareVersion.substring(1).split("\\.");

			BigDecimal sa1MainFireVersion = new BigDecimal(version[0]);
			BigDecimal sa1SubFireVersion = new BigDecimal(version[1]);
			BigDecimal sa1EditFireVersion = new BigDecimal(version[2]);

			result = sa1MainFireVersion.compareTo(firmWareVersion[0]);
			if(result != 0) {
				return result;
			}
			
			result = sa1SubFireVersion.compareTo(firmWareVersion[1]);
			if(result != 0) {
				return result;
			}
			result = sa1EditFireVersion.compareTo(firmWareVersion[2]);
			if(result != 0) {
				return result;
			}
		} else {
			result = -1;
		}

		return result;
	}

	/**
	 * Feeds chunkRows in both hex paths; with 48 bytes per row, 3900 / 48 gives 81 rows per chunk.
	 */
	@Override
	public int getChunkSize() {
		return printWidth;
	}
	
	@Override
	public Bitmap scaleBitmap(Bitmap bm, int newWidth) {

		// 得到图片的宽，高
		int width = bm.getWidth();
		int height = bm.getHeight();

		// 计算缩放比例
		float scale = (float) newWidth / width;
		
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		// Uniform scale keeps the aspect ratio: 576x200 scaled to 384 gives 0.667, so about
		// 384x133.
		matrix.postScale(scale, scale);
		
		// 得到新的图片
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);

	}
	/**
	 * 使用hex方式打印，数据二值化后发送打印
	 */
	public PrinterResult printHexLines(int align, Bitmap bitmap, long timeout,
			TimeUnit unit) {
		// The binarized copy is recycled in the finally block whatever the outcome.
		Bitmap bitmapTmp = binarize(bitmap);
		int rows = bitmapTmp.getHeight();
		int cols = bitmapTmp.getWidth();
		int chunkSize = getChunkSize();
		File tempPrintFile = null;
		FileOutputStream writeFout = null;
		FileReader fr = null;
		BufferedReader br = null;
		try {
			// The created temp file is deleted and recreated empty, so appends start from zero
			// bytes.
			tempPrintFile = File.createTempFile("printData", ".txt");
			if (tempPrintFile.exists()) {
				tempPrintFile.delete();
			}
			tempPrintFile.createNewFile();

			writeFout = new FileOutputStream(tempPrintFile, true);
			int chunkRows = chunkSize / bytesPerRow(cols);
			// The update clause also runs after each continue, so times counts written lines; with
			// 200 rows and 81 per chunk, lines start at rows 0 and 81, the third holds rows 162 to
			// 199 and times reaches 3.
			for (int times = 0, startRow = 0; startRow <= rows; startRow += chunkRows, times++) {
				byte[] chunk;
				if (startRow + chunkRows < rows) {
					chunk = encodeRaster(bitmapTmp, startRow, chunkRows, cols,
							align);
					writeFout.write(ISOUtils.hexString(chunk).getBytes("GBK"));// write
																				// one
																				// line
					writeFout.write("\n".getBytes("GBK"));
					continue;
				} else {
					// Counts the final line, since the loop update is skipped for this branch.
					times++;
					chunk = encodeRaster(bitmapTmp, startRow, rows - startRow,
							cols, align);
					writeFout.write(ISOUtils.hexString(chunk).getBytes("GBK"));// write
																				// one
																				// line
					writeFout.write("\n".getBytes("GBK"));
					writeFout.flush();
					writeFout.close();
				}

				String line = "";
				int num = 1;
				fr = new FileReader(tempPrintFile);
				br = new BufferedReader(fr);
				// 最后一行以结束标记发送，其余行以继续标记发送
				while ((line = br.readLine()) != null) {
					// Only the line whose number equals times is sent with flag 0x02 and its
					// response returned; earlier lines use 0x01 and their responses are ignored.
					if (num == times) {
						PrintRequest.PrintResponse response = execute(
								new PrintRequest((byte) 0x4D,
										PrintContext.defaultContext(),
										ISOUtils.hex2byte(line), (byte) 0x02),
								timeout, unit);
						tempPrintFile.delete();
						fr.close();
						br.close();
						return response.getPrintResult();
					} else {
						execute(new PrintRequest((byte) 0x4D,
								PrintContext.defaultContext(),
								ISOUtils.hex2byte(line), (byte) 0x01), timeout,
								unit);
						num += 1;
						continue;
					}
				}
				break;
			}
			fr.close();
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
			return PrinterResult.GENERAL_ERROR;
		} finally {
			// Runs on success, on IOException and on the early returns inside the read loop.
			if (!bitmapTmp.isRecycled()) {
				bitmapTmp.recycle();
				System.gc();
			}
		}
		return PrinterResult.SUCCESS;
	}
	
	@Override
	public void autoSetThreshold(boolean autoThreshold) {
		NlPrinter.autoThreshold = autoThreshold;
	}
	
	/**
	 * NL 使用hex方式 打印数据 ， 二值化后发送打印
	 * 重新组包 ，打印无标记模式
	 */
	public PrinterResult printHexLinesLegacy(int align, Bitmap bitmap,
			long timeout, TimeUnit unit) {
		Bitmap bitmapTmp = binarize(bitmap);
		int rows = bitmapTmp.getHeight();
		int cols = bitmapTmp.getWidth();
		int chunkSize = getChunkSize();
		File tempPrintFile = null;// 定义临时缓存文件
		FileOutputStream writeFout = null;
		FileReader fr = null;
		BufferedReader br = null;
		try {
			tempPrintFile = File.createTempFile("printData", ".txt");
			if (tempPrintFile.exists()) {
				tempPrintFile.delete();
			}
			tempPrintFile.createNewFile();

			writeFout = new FileOutputStream(tempPrintFile, true);
			// Same chunking and line count as printHexLines; only the request type differs.
			int chunkRows = chunkSize / bytesPerRow(cols);
			for (int times = 0, startRow = 0; startRow <= rows; startRow += chunkRows, times++) {
				byte[] chunk;
				if (startRow + chunkRows < rows) {
					chunk = encodeRaster(bitmapTmp, startRow, chunkRows, cols,
							align);
					writeFout.write(ISOUtils.hexString(chunk).getBytes("GBK"));// write
																				// one
																				// line
					writeFout.write("\n".getBytes("GBK"));
					continue;
				} else {
					times++;
					chunk = encodeRaster(bitmapTmp, startRow, rows - startRow,
							cols, align);
					writeFout.write(ISOUtils.hexString(chunk).getBytes("GBK"));
					writeFout.write("\n".getBytes("GBK"));
					writeFout.flush();
					writeFout.close();
				}

				String line = "";
				int num = 1;
				fr = new FileReader(tempPrintFile);
				br = new BufferedReader(fr);
				while ((line = br.readLine()) != null) {
					if (num == times) {
						// Requests carry no flag byte, so the last line looks like the others;
						// only its response is kept and returned.
						PrintRequestNoMark.PrintRequestNoMarkResponse response = execute(
								new PrintRequestNoMark((byte) 0x4D, PrintContext.defaultContext(),
										ISOUtils.hex2byte(line)), timeout, unit);
						tempPrintFile.delete();
						fr.close();
						br.close();
						return response.getPrintResult();
					} else {
						execute(new PrintRequestNoMark((byte) 0x4D, PrintContext.defaultContext(), ISOUtils
								.hex2byte(line)), timeout, unit);
						num += 1;
						continue;
					}
				}
				break;
			}
			fr.close();
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
			return PrinterResult.GENERAL_ERROR;
		} finally {
			if (!bitmapTmp.isRecycled()) {
				bitmapTmp.recycle();
				System.gc();
			}
		}
		return PrinterResult.SUCCESS;
	}

	/**
	 * NL 使用PNG 图片方式打印图片 ，直接通过文件路径打印。
	 */
	public PrinterResult printPngFile(int align, Bitmap bitmap, long timeout,
			TimeUnit unit) {
		// The bitmap is thresholded at 180 at full size before it is written.
		bitmap = thresholdThumbnail(bitmap, bitmap.getWidth(),
				bitmap.getHeight(), 180);
		FileOutputStream fileOutputStream = null;
		File tempPrintBmpFile = null;
		try {
			// A relative path, so File resolves it against the process working directory.
			File fileDir = new File(BITMAP_DIR);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
				// Grants read and execute to all users; only the owner writes.
				fileDir.setWritable(true, true);
				fileDir.setReadable(true, false);
				fileDir.setExecutable(true, false);
			}
			// Made owner-writable and readable by all, and the directory traversable, since the
			// print command receives only the path, not the image bytes.
			tempPrintBmpFile = File.createTempFile("bitmap", ".png", fileDir);
			tempPrintBmpFile.setWritable(true, true);
			tempPrintBmpFile.setReadable(true, false);
			tempPrintBmpFile.setExecutable(true, false);
			fileOutputStream = new FileOutputStream(tempPrintBmpFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
			fileOutputStream.flush();
			// The absolute path goes as GBK bytes together with align and the shared autoThreshold
			// flag.
			PrintPicture.PrintPictureResponse response = execute(new PrintPicture(
					tempPrintBmpFile.getAbsolutePath().getBytes("gbk"), align, autoThreshold), timeout, unit);
			return response.getPrintResult();

		} catch (Exception e) {
			e.printStackTrace();
			return PrinterResult.GENERAL_ERROR;
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
				if (tempPrintBmpFile != null) {
					// Deleted after the request returns or fails; errors while closing or deleting
					// are swallowed so the chosen result still returns.
					tempPrintBmpFile.delete();
				}
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	public PrinterResult print(int align, Bitmap bitmap, long timeout,
			TimeUnit unit) {
		if(bitmap != null) {
			// Widths up to 384 pass through unchanged.
			if (bitmap.getWidth() > 384) {
				bitmap = scaleBitmap(bitmap, 384);
			}
		}

		if (Build.MODEL.equalsIgnoreCase("N900")
				|| Build.MODEL.equalsIgnoreCase("N910")) {
			// PNG is tried first because its minimum is the highest; SA2 hardware always returns 0
			// here and takes PNG.
			if (checkFirmwareVersion(PNG_FIRMWARE_MIN) > -1) {
				return printPngFile(align, bitmap, timeout, unit);
			} else if (checkFirmwareVersion(HEX_FIRMWARE_MIN) > -1) {
				return printHexLines(align, bitmap, timeout, unit);
			} else {
				return printHexLinesLegacy(align, bitmap, timeout, unit);
			}
		}
		return printHexLines(align, bitmap, timeout, unit);
	}
	
	

	@Override
	public PrinterResult printByScript(PrintContext printContext, byte[] buffer,
			long timeout, TimeUnit unit) {
		// An empty or null buffer returns SUCCESS without any request.
		if (buffer == null || buffer.length == 0) {
			return PrinterResult.SUCCESS;
		}
		// Below 1.1.0 SA1 firmware, or hardware that is neither SA1 nor SA2, uses the request
		// without a flag byte on these models.
		if ((Build.MODEL.equalsIgnoreCase("N900")
				|| Build.MODEL.equalsIgnoreCase("N910"))
				&& checkFirmwareVersion(HEX_FIRMWARE_MIN) == -1) {
			PrintRequestNoMark.PrintRequestNoMarkResponse response = execute(
					new PrintRequestNoMark((byte) 0x4A, printContext, buffer),
					timeout, unit);
			return response.getPrintResult();
		}
		PrintRequest.PrintResponse response = execute(new PrintRequest((byte) 0x4A,
				printContext, buffer), timeout, unit);
		return response.getPrintResult();
	}

	@Override
	public Boolean setBitmapThreshold(int threshold) {
		try {
			// Any exception from the command becomes false, and success becomes true.
			executeCommand(new ThresholdCommand(threshold));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
