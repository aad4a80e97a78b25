/*
 * Prints bitmaps by picking one of three transfer paths from the device model and firmware. One
 * path writes a PNG file and passes its path. The other two encode the image into row segments and
 * send them as successive requests. print scales wide images to 384 pixels. On N900/N910 it then
 * checks compareFirmware against two thresholds to pick printPng, printSegmented or
 * printSegmentedV2, and other models always use printSegmented. The segmented paths stage hex
 * lines in a temp file and then replay them through execute.
 */
package com.newland.printer;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.newland.os.NlBuild;
import android.os.Build;

import com.newland.printer.mac.PrintMacRequest;
import com.newland.printer.mac.PrintPicture;
import com.newland.printer.mac.PrintRequest;
import com.newland.device.command.config.BitmapThresholdSetting;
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

public class BitmapPrinter extends BitmapPrinter2 implements Printer {

	/**
	 * Byte budget per segment; getBufferSize returns it, and the segmented printers divide it by
	 * bytesPerRow to get the rows per segment.
	 */
	private int maxLength = 9999;

	public BitmapPrinter(DeviceContext context) {
		super(context);
	}

	@Override
	public int getBufferSize(){

		return maxLength;
	}

	@Override
	public Bitmap scaleToWidth(Bitmap bitmap, int width){
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// One factor scales both axes, so the aspect ratio is kept: a 576x900 image scaled to
		// width 384 gets s≈0.667 and comes out about 384x600.
		float s = ((float)width) / w;
		Matrix m = new Matrix();
		m.postScale(s, s);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
	}

	public PrinterResult printSegmented(int align, Bitmap bitmap, long timeout, TimeUnit unit){

		int height = bitmap.getHeight();
		int width = bitmap.getWidth();

		Bitmap bm = createThumbnail(bitmap,width,height,180);
		try {
			// createTempFile already creates the file, so the delete and createNewFile below leave
			// an empty file at the same path.
			File file = File.createTempFile("printData", ".txt");
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();

			// 按缓冲区大小分段，每段以十六进制写成一行
			FileOutputStream out = new FileOutputStream(file, true);
			// Rows per segment; for example, if bytesPerRow gave 48, rows would be 9999/48 = 208.
			int rows = getBufferSize() / bytesPerRow(width);
			int i=1,offset = 0;
			int count = 0;
			// Full segments are written while rows remain beyond them, and the else branch writes
			// the remainder and breaks. Height 500 with rows 208 gives segments of 208, 208 and 84
			// rows and count 3. With height 416, the second segment takes the last 208 rows, so no
			// empty trailing segment appears.
			for(; offset <= height;offset+=rows){
				if(offset + rows < height){

					// Each segment becomes one hex text line, so readLine below recovers segments
					// one by one.
					out.write(ISOUtils.hexString(encodeBitmapRows(bm, offset, rows, width, align)).getBytes("GBK"));
					out.write("\n".getBytes("GBK"));
					count++;
				}else{
					count++;
					out.write(ISOUtils.hexString(encodeBitmapRows(bm, offset, height - offset, width, align)).getBytes("GBK"));
					out.write("\n".getBytes("GBK"));
					out.flush();
					out.close();

					break;
				}
			}

			FileReader f = new FileReader(file);

			// 最后一段标记为 2，其余段标记为 1
			BufferedReader reader = new BufferedReader(f);
			for(String line=null;(line=reader.readLine())!=null;){
				// Only the last segment's result is returned and earlier results are discarded;
				// the temp file is deleted only on this path.
				if(i == count){
					PrinterResult r = execute(
									new PrintMacRequest((byte)77,
											PrintContext.defaultContext(),
											ISOUtils.hex2byte(line), (byte)2),
									timeout, unit).getPrintResult();
					file.delete();
					f.close();
					reader.close();
					return r;
				}else{
					execute(
							new PrintMacRequest((byte)77,
									PrintContext.defaultContext(),
									ISOUtils.hex2byte(line), (byte)1),
							timeout, unit);
				}
				i++;
			}
			f.close();
			reader.close();
			return PrinterResult.SUCCESS;
		}catch(IOException e){
			e.printStackTrace();
			return PrinterResult.GENERAL_ERROR;
		}finally {
			// Recycles bm, the bitmap returned by createThumbnail, unless it is already recycled.
			if (!bm.isRecycled()) {
				bm.recycle();
				System.gc();
			}
		}
	}

	/**
	 * Static, so autoSetThreshold on any instance affects later printPng calls on every instance;
	 * volatile makes the write visible across threads.
	 */
	private static volatile boolean autoThreshold = true;
	@Override
	public void autoSetThreshold(boolean value){
		autoThreshold = value;
	}

	/**
	 * Segments exactly like printSegmented, but sends each segment as a PrintRequest with no
	 * marker for the last segment.
	 */
	public PrinterResult printSegmentedV2(int align, Bitmap bitmap, long timeout, TimeUnit unit){

		int height = bitmap.getHeight();
		int width = bitmap.getWidth();

		Bitmap bm = createThumbnail(bitmap,width,height,180);
		try {
			File file = File.createTempFile("printData", ".txt");
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();

			FileOutputStream out = new FileOutputStream(file, true);
			int rows = getBufferSize() / bytesPerRow(width);
			int i=1,offset = 0;
			int count = 0;
			for(; offset <= height;offset+=rows){
				if(offset + rows < height){

					out.write(ISOUtils.hexString(encodeBitmapRows(bm, offset, rows, width, align)).getBytes("GBK"));
					out.write("\n".getBytes("GBK"));
					count++;
				}else{
					count++;
					out.write(ISOUtils.hexString(encodeBitmapRows(bm, offset, height - offset, width, align)).getBytes("GBK"));
					out.write("\n".getBytes("GBK"));
					out.flush();
					out.close();

					break;
				}
			}

			FileReader f = new FileReader(file);

			BufferedReader reader = new BufferedReader(f);
			for(String line=null;(line=reader.readLine())!=null;){
				if(i == count){
					PrinterResult r = execute(
									new PrintRequest((byte)77,
											PrintContext.defaultContext(),
											ISOUtils.hex2byte(line)),
									timeout, unit).getPrintResult();
					file.delete();
					f.close();
					reader.close();
					return r;
				}else{
					execute(
							new PrintRequest((byte)77,
									PrintContext.defaultContext(),
									ISOUtils.hex2byte(line)),
							timeout, unit);
				}
				i++;
			}
			f.close();
			reader.close();
			return PrinterResult.SUCCESS;
		}catch(IOException e){
			e.printStackTrace();
			return PrinterResult.GENERAL_ERROR;
		}finally {
			if (!bm.isRecycled()) {
				bm.recycle();
				System.gc();
			}
		}
	}

	private static final String hardwareSa1 = "SA1";
	private static final String hardwareSa2 = "SA2";
	/**
	 * Targets are compared part by part: at or above 1.1.10, print uses printPng; at or above
	 * 1.1.0, it uses printSegmented.
	 */
	private static final BigDecimal[] minFirmware = {new BigDecimal(1),new BigDecimal(1),new BigDecimal(10)};
	private static final BigDecimal[] fallbackFirmware = {new BigDecimal(1),new BigDecimal(1),new BigDecimal(0)};
	// 比较固件版本与目标版本：SA2 硬件视为相等，非 SA1/SA2 硬件返回 -1
	private int compareFirmware(BigDecimal[] dest){
		String hardware = NlBuild.VERSION.NL_HARDWARE_ID;
		// SA2 reports 0 against any target, so on N900/N910 it always takes the printPng path.
		if(hardwareSa2.equals(hardware)){
			return 0;
		}
		if(hardwareSa1.equals(hardware)){
			String firm = NlBuild.VERSION.NL_FIRMWARE;
			// Drops the first character and splits on dots, so at least three numeric parts must
			// follow. A tail of 1.1.12 against 1.1.10 gives 0, 0, then a positive third result.
			String[] fs = firm.substring(1).split("\\.");
			BigDecimal f1 = new BigDecimal(fs[0]);
			BigDecimal f2 = new BigDecimal(fs[1]);
			BigDecimal f3 = new BigDecimal(fs[2]);
			int compare1 = f1.compareTo(dest[0]);
			int compare2 = f2.compareTo(dest[1]);
			int compare3 = f3.compareTo(dest[2]);
			return compare1!=0?compare1:(compare2 != 0?compare2:compare3);
		}
		// Any other hardware reports -1, which print treats as below both targets and routes to
		// printSegmentedV2.
		return -1;
	}

	private static final String printDirPath2 = "/data/share/printBitmap";
	public PrinterResult printPng(int align, Bitmap bitmap, long timeout, TimeUnit unit){
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();

		Bitmap bm = createThumbnail(bitmap,width,height,180);
		File file = null;
		FileOutputStream out = null;
		try{
			File dir = new File(printDirPath2);
			// Write for the owner only, read and traverse for everyone, so another process can
			// open the PNG by its path.
			if(!dir.exists()){
				dir.mkdirs();
				dir.setWritable(true,true);
				dir.setReadable(true,false);
				dir.setExecutable(true,false);
			}
			file = File.createTempFile("bitmap", ".png",dir);
			file.setWritable(true,true);
			file.setReadable(true,false);
			file.setExecutable(true,false);
			out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();

			// Only the GBK-encoded path is sent, so the file must outlive execute; finally deletes
			// it afterwards.
			return ((PrintPicture.PrintPictureResult)execute(
					new PrintPicture(file.getAbsolutePath().getBytes("gbk"),
							align, autoThreshold),
					timeout, unit))
					.getPrintResult();
		}catch(Exception e){
			e.printStackTrace();
			return PrinterResult.GENERAL_ERROR;
		}finally {
			try {
				if (out != null) {
					out.close();
				}
				if (file != null) {
					file.delete();
				}
			}catch(Exception e){}
		}
	}



	@Override
	public PrinterResult print(int align, Bitmap bitmap, long timeout, TimeUnit unit){
		// Images wider than 384 pixels are scaled down, while narrower or null bitmaps pass
		// through unchanged.
		if(bitmap != null && bitmap.getWidth()>384){
			int width = 384;
			bitmap = scaleToWidth(bitmap, width);
		}
		// N900/N910 按固件版本选择打印方案
		if(Build.MODEL.equalsIgnoreCase("N900")||Build.MODEL.equalsIgnoreCase("N910")){
			int mode = compareFirmware(minFirmware);
			if(mode > -1){
				return printPng(align, bitmap, timeout, unit);
			}
			mode = compareFirmware(fallbackFirmware);
			if(mode > -1){
				return printSegmented(align, bitmap, timeout, unit);
			}
			return printSegmentedV2(align, bitmap, timeout, unit);
		}else{
			return printSegmented(align, bitmap, timeout, unit);
		}
	}

	@Override
	public PrinterResult printByScript(PrintContext pc, byte[] script, long timeout, TimeUnit unit){
		// A null or empty script counts as success and nothing is sent.
		if(script == null || script.length == 0){
			return PrinterResult.SUCCESS;
		}
		// This uses the same split as print: below 1.1.0 or on non-SA hardware, the PrintRequest
		// form is sent, matching printSegmentedV2.
		if((Build.MODEL.equalsIgnoreCase("N900")||Build.MODEL.equalsIgnoreCase("N910"))&&
				compareFirmware(fallbackFirmware)==-1){
			return execute(new PrintRequest((byte)74, pc, script), timeout, unit).getPrintResult();
		}
		return execute(new PrintMacRequest((byte)74, pc, script),			timeout, unit).getPrintResult();
	}

	@Override
	public Boolean setBitmapThreshold(int threshold){
		// Any exception from executeCommand yields false; true only means the command returned
		// without throwing.
		try{
			executeCommand(new BitmapThresholdSetting(threshold));
			return true;
		}catch(Exception e){
			return false;
		}
	}




}
