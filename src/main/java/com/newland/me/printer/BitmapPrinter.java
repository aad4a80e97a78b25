/*
 * Drives a printer module over a device connection by wrapping each operation in a command object
 * and passing it to the inherited execute method, sometimes with a timeout. Text and scripts go
 * out as GBK bytes. Bitmaps are scaled down to at most 384 pixels wide and reduced to black and
 * white. They are then either packed into 1-bit raster packets (print of a Bitmap) or saved as PNG
 * files whose paths are spliced into a script (printByScript with captures). Raster printing
 * splits the image into packets of whole rows so each packet's pixel data stays within chunkSize
 * bytes.
 */
package com.newland.me.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ThumbnailUtils;

import com.newland.me.command.printer.GetStatusCommand;
import com.newland.me.command.printer.PaperThrowCommand;
import com.newland.me.command.printer.PrintCommand;
import com.newland.me.command.printer.PrinterInitCommand;
import com.newland.me.command.printer.SetDensityCommand;
import com.newland.me.command.printer.SetFontTypeCommand;
import com.newland.me.command.printer.SetLineSpaceCommand;
import com.newland.me.command.printer.SetWordStockCommand;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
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
import com.newland.mtypex.AbstractModule;
import com.newland.mtypex.DeviceConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Threshold, font-file and module-type queries are answered with fixed values here rather than by
 * device calls.
 */
public class BitmapPrinter extends AbstractModule implements Printer {

    /**
     * Covers only the RGB bits, so encodeRaster marks a dot for any pixel whose red, green or blue
     * is below 255 and ignores alpha.
     */
    private int colorMask = 0xFFFFFF;
    /**
     * Shared folder for the PNGs that script printing references; it is emptied both before and
     * after each printByScript call that has captures.
     */
    private static final String PRINT_DIR_PATH = "/data/share/printBitmap";
    /**
     * Byte budget for one raster packet's pixel data; a 384-pixel-wide image needs 48 bytes per
     * row, so it allows 1024 / 48 = 21 rows per packet.
     */
    private int chunkSize = 1024;

    public BitmapPrinter(DeviceConnection connectionIO) {
        super(connectionIO);
    }

    // the second argument is not used
    public BitmapPrinter(DeviceConnection connectionIO, int extra) {
        super(connectionIO);
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_PRINTER;
    }

    @Override
    public boolean isStandardModule() {
        return false;
    }

    @Override
    public void init() {
        execute(new PrinterInitCommand());
    }

    @Override
    public void setFontType(LiteralType literalType, FontSettingScope fontSettingScope,
                            FontType fontType) {
        execute(new SetFontTypeCommand(
                literalType,
                fontSettingScope,
                fontType
        ));
    }

    @Override
    public void paperThrow(ThrowType throwType, int i) {
        execute(new PaperThrowCommand(
                throwType,
                i
        ));
    }

    @Override
    public void setLineSpace(int i) {
        execute(new SetLineSpaceCommand(i));
    }

    @Override
    public void setDensity(int i) {
        execute(new SetDensityCommand(i));
    }

    @Override
    public PrinterStatus getStatus() {
        // Any failure, including a timeout or a response of another type, is reported as BUSY
        // instead of thrown, so callers cannot tell a failed exchange from a busy printer.
        try {
            GetStatusCommand.StatusResponse statusResponse =
                    (GetStatusCommand.StatusResponse) execute(new GetStatusCommand());
            return statusResponse.getStatus();
        } catch (Exception e) {
            return PrinterStatus.BUSY;
        }
    }

    /**
     * Left empty: bitmap thresholds are fixed at 95 in binarize and 180 in thresholdThumbnail.
     */
    @Override
    public void autoSetThreshold(boolean b) {
    }

    @Override
    public PrinterResult printByScript(PrintContext context, String script, Map<String, Bitmap> captures,
                                       long timeout, TimeUnit unit) {
        try {
            // The script is decoded as GBK again in the overload, so path substitution works on
            // characters; an encoding failure is reported as DATA_ERROR.
            byte[] bytes = script.getBytes("GBK");
            return printByScript(context, bytes, captures, timeout, unit);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return PrinterResult.DATA_ERROR;
        }

    }

    @Override
    public PrinterResult printByScript(PrintContext context, byte[] scriptBytes, long timeout, TimeUnit unit) {
        // A null or empty script counts as printed and nothing is sent to the device.
        if (scriptBytes == null || scriptBytes.length == 0) {
            return PrinterResult.SUCCESS;
        }
        // Script packets are sent with the byte 74, plain print data with 90 and raster rows with
        // 77.
        PrintCommand.PrintResponse printPacket = (PrintCommand.PrintResponse) execute(
                new PrintCommand((byte) 74, context, scriptBytes),
                timeout,
                unit
        );
        return printPacket.getResult();
    }

    @Override
    public PrinterResult printByScript(PrintContext context, byte[] scriptBytes, Map<String, Bitmap> captures,
                                       long timeout, TimeUnit unit) {
        if (scriptBytes == null || scriptBytes.length == 0) {
            return PrinterResult.SUCCESS;
        }
        FileOutputStream fileOutputStream = null;
        try {
            // Removes PNGs left by an earlier call so the folder holds only this job's images.
            deleteRecursively(new File(PRINT_DIR_PATH));
            String script = new String(scriptBytes, "GBK");
            PrintCommand.PrintResponse resultHolder = null;
            // With no captures the original bytes are sent unchanged; an empty map still goes
            // through decoding and re-encoding.
            if (captures != null) {
                for (Map.Entry<String, Bitmap> entry : captures.entrySet()) {
                    String key = entry.getKey();
                    Bitmap bitmap = entry.getValue();
                    // Wider images are scaled to 384 pixels with the aspect ratio kept, e.g.
                    // 768x200 becomes 384x100; narrower ones keep their size.
                    if (bitmap != null && bitmap.getWidth() > 384) {
                        bitmap = scaleBitmap(bitmap, 384);
                    }
                    // With threshold 180 a pixel stays white only when red, green and blue all
                    // exceed 180, so (200,200,170) turns black.
                    Bitmap resultThumbnail = thresholdThumbnail(bitmap, bitmap.getWidth(), bitmap.getHeight(), 180);
                    File dir = new File(PRINT_DIR_PATH);
                    if (!dir.exists()) {
                        dir.mkdirs();
                        // The directory and files are opened to all users for read and execute,
                        // and only the owner writes them. That way a process running under another
                        // user can read the PNGs but not replace them.
                        dir.setWritable(true, true);
                        dir.setReadable(true, false);
                        dir.setExecutable(true, false);
                    }
                    // createTempFile gives each image a unique name in the shared folder, so two
                    // keys never overwrite each other's PNG.
                    File file = File.createTempFile("bitmap", ".png", dir);
                    file.setWritable(true, true);
                    file.setReadable(true, false);
                    file.setExecutable(true, false);
                    fileOutputStream = new FileOutputStream(file);
                    // PNG is lossless, so the quality value has no effect; flush pushes the bytes
                    // out before the path is put into the script.
                    resultThumbnail.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    // Every occurrence of "path:<key>" plus newline is rewritten to the file's
                    // absolute path, e.g. path:logo becomes
                    // path:/data/share/printBitmap/bitmap….png; a key absent from the script
                    // leaves it unchanged, though its file is still written.
                    if (script.indexOf("path:" + key + "\n") != -1) {
                        script = script.replace("path:" + key + "\n", "path:" + file.getAbsolutePath() + "\n");
                    }
                }
                // Sent only after the loop, so every substituted path already names a written
                // file.
                resultHolder = (PrintCommand.PrintResponse) execute(
                        new PrintCommand((byte) 74, context, script.getBytes("GBK")),
                        timeout,
                        unit
                );
            } else {
                resultHolder = (PrintCommand.PrintResponse) execute(
                        new PrintCommand((byte) 74, context, scriptBytes),
                        timeout,
                        unit
                );
            }
            return resultHolder.getResult();
        } catch (UnsupportedEncodingException e) {
            // Encoding and file errors both map to GENERAL_ERROR; other runtime exceptions from
            // execute propagate, with the cleanup in finally still run.
            return PrinterResult.GENERAL_ERROR;
        } catch (IOException e) {
            return PrinterResult.GENERAL_ERROR;
        } finally {
            // The PNGs are deleted once the print command has returned, so they exist only while
            // the job runs; close or delete errors are swallowed so they cannot replace the print
            // result.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                deleteRecursively(new File(PRINT_DIR_PATH));
            } catch (Exception e) {
                // cleanup failures are ignored
            }
        }
    }

    @Override
    public boolean deleteFontsFile(Context context, String[] strings) {
        return false;
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public String getFontsPath(Context context, String s, boolean b) {
        return null;
    }

    @Override
    public PrinterResult print(PrintContext printContext, byte[] data, long timeout, TimeUnit unit) {

        // Null or empty data counts as success without contacting the device.
        if (data == null || data.length == 0) {
            return PrinterResult.SUCCESS;
        }

        PrintCommand.PrintResponse printPacket = (PrintCommand.PrintResponse) execute(
                new PrintCommand((byte) 90, printContext, data),
                timeout,
                unit
        );
        return printPacket.getResult();
    }

    @Override
    public PrinterResult print(String content, long timeout, TimeUnit unit) {

        // Only null is short-circuited; an empty string is still sent as an empty packet with the
        // default context.
        if (content == null) {
            return PrinterResult.SUCCESS;
        }
        byte[] data = null;
        try {
            data = content.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is rethrown as a DeviceRTException with code -105 instead of
            // being returned as a result.
            throw new DeviceRTException(-105, e.getMessage(), e);
        }
        PrintCommand.PrintResponse printPacket = (PrintCommand.PrintResponse) execute(
                new PrintCommand((byte) 90, PrintContext.defaultContext(), data),
                timeout,
                unit
        );
        return printPacket.getResult();
    }

    @Override
    public void print(Bitmap bm, long timeout, TimeUnit unit) {
        if (bm != null && bm.getWidth() > 384) {
            bm = scaleBitmap(bm, 384);
        }
        // Centres the image on a 384-pixel line, e.g. a 300-pixel-wide bitmap gets offset (384 -
        // 300) / 2 = 42, and a scaled image gets 0.
        int offset = (384 - bm.getWidth()) / 2;
        print(offset, bm, timeout, unit);
    }

    @Override
    public PrinterResult print(int offset, Bitmap bm, long timeout, TimeUnit unit) {
        // Binarizing first makes every pixel pure black or white, which encodeRaster relies on
        // when it tests only for full white.
        bm = binarize(bm);
        int bmp_h = bm.getHeight();
        int bmp_w = bm.getWidth();
        // Rows per packet are chosen so the pixel bytes fit the chunk budget, e.g. 1024 / 48 = 21
        // for a 384-wide image.
        int rowCount = getChunkSize() / bytesPerRow(bmp_w);
        // For height 50 and 21 rows per packet: i=0 sends rows 0-20, i=21 sends rows 21-41, and
        // i=42 sees 63 >= 50, sends the last 8 rows and returns that packet's result, which is the
        // only one returned.
        for (int i = 0; i <= bmp_h; i += rowCount) {
            if (i + rowCount >= bmp_h) {
                // no more than rowCount rows left so just send the rest
                byte[] rasters = encodeRaster(bm, i, bmp_h - i, bmp_w, offset);
                PrintCommand.PrintResponse printPacket = (PrintCommand.PrintResponse) execute(
                        new PrintCommand((byte) 77, PrintContext.defaultContext(), rasters),
                        timeout,
                        unit
                );
                return printPacket.getResult();
            } else {
                // Each intermediate packet gets the full timeout on its own, and its response is
                // not checked.
                byte[] rasters = encodeRaster(bm, i, rowCount, bmp_w, offset);
                execute(
                        new PrintCommand((byte) 77, PrintContext.defaultContext(), rasters),
                        timeout,
                        unit
                );
            }
        }
        return null;
    }

    /**
     * Returns the 6-byte header followed by rowCount packed rows, one bit per pixel with the
     * leftmost pixel in the top bit and a set bit for each non-white pixel; bitmap row y lands at
     * packet row y - startRow.
     */
    protected byte[] encodeRaster(Bitmap bm, int startRow, int rowCount, int bmp_w, int offset) {
        // build Raster Header
        byte[] header = buildHeader(rowCount, bmp_w, offset);

        for (int y = startRow; y < startRow + rowCount; y++) {
            for (int x = 0; x < bmp_w; x++) {
                int byte_index = byteIndex(x, y - startRow, bmp_w);
                int bit_shift = bitShift(x);
                if ((bm.getPixel(x, y) & colorMask) != colorMask) {
                    // E.g. x = 10 in the second packet row of a 384-wide image goes to byte 6 + 48
                    // + 1 = 55, bit 5 (mask 0x20).
                    int orByte = header[byte_index] | (1 << bit_shift);
                    header[byte_index] = (byte) (orByte & 0xFF);
                }
            }
        }
        return header;
    }

    /**
     * Header holds width, row count and offset, each padded to four decimal digits and packed into
     * two BCD bytes, e.g. width 384 becomes 0384; the array is also sized for the pixel rows, so
     * encodeRaster fills the same buffer.
     */
    private byte[] buildHeader(int rowCount, int bmp_w, int offset) {
        byte[] header = new byte[bytesPerRow(bmp_w) * rowCount + 6];
        Arrays.fill(header, (byte) 0);
        byte[] width = ISOUtils.str2bcd(
                ISOUtils.padleft("" + bmp_w, 4, '0'),
                true
        );
        byte[] n = ISOUtils.str2bcd(
                ISOUtils.padleft("" + rowCount, 4, '0'),
                true
        );
        byte[] m = ISOUtils.str2bcd(
                ISOUtils.padleft("" + offset, 4, '0'),
                true
        );
        System.arraycopy(width, 0, header, 0, 2);
        System.arraycopy(n, 0, header, 2, 2);
        System.arraycopy(m, 0, header, 4, 2);
        return header;
    }

    /**
     * Return the shift needed to write data at a specific column
     */
    private int bitShift(int x) {
        // Column 0 maps to bit 7 and column 7 to bit 0, e.g. x = 10 gives 7 - 2 = 5.
        return 7 - x % 8;
    }

    /**
     * byte index for a specific x,y
     */
    private int byteIndex(int x, int y, int bmp_w) {
        // The 6 skips the header, e.g. x = 20, y = 2, width 384 gives 6 + 96 + 2 = 104.
        return 6 + (y * bytesPerRow(bmp_w)) + x / 8;
    }

    public int getChunkSize() {
        return chunkSize;
    }

    /**
     * Rounds up to whole bytes, padding the last one, so width 100 needs 13 bytes and width 96
     * exactly 12.
     */
    protected int bytesPerRow(int width) {
        int odd = width % 8;
        int bytes = width / 8;
        return odd == 0 ? bytes : bytes + 1;
    }

    /**
     * Forces every pixel to opaque white or opaque black by a per-channel threshold, then runs
     * ThumbnailUtils at the given size; printByScript passes the bitmap's own size, so the
     * dimensions stay the same.
     */
    public Bitmap thresholdThumbnail(Bitmap bmp, int width, int height, int threshold) {
        Bitmap fixedWidthHeightBmp;
        int bmp_w = bmp.getWidth();
        int bmp_h = bmp.getHeight();
        int[] pixel_data = new int[bmp_w * bmp_h];
        bmp.getPixels(pixel_data, 0, bmp_w, 0, 0, bmp_w, bmp_h);

        for (int y = 0; y < bmp_h; y++) {
            for (int x = 0; x < bmp_w; x++) {
                int index = y * bmp_w + x;
                int r = (pixel_data[index] >> 16) & 0xff;
                int g = (pixel_data[index] >> 8) & 0xff;
                int b = pixel_data[index] & 0xff;
                // The signed shift keeps the sign bit, so an opaque pixel gives a = -1, and a <<
                // 24 still restores 0xFF in the top byte.
                int a = (pixel_data[index] & 0xff000000) >> 24;

                r = r > threshold ? 255 : 0;
                g = g > threshold ? 255 : 0;
                b = b > threshold ? 255 : 0;
                pixel_data[index] = a << 24 | r << 16 | g << 8 | b;
                // Only an opaque pixel with all three channels above the threshold equals
                // 0xffffffff; anything else, including a transparent pixel, becomes opaque black.
                if (pixel_data[index] == 0xffffffff) {
                    pixel_data[index] = 0xffffffff;
                } else {
                    pixel_data[index] = 0xff000000;
                }
            }
        }
        fixedWidthHeightBmp = Bitmap.createBitmap(bmp_w, bmp_h, Bitmap.Config.ARGB_8888);
        fixedWidthHeightBmp.setPixels(pixel_data, 0, bmp_w, 0, 0, bmp_w, bmp_h);
        Bitmap ret = ThumbnailUtils.extractThumbnail(fixedWidthHeightBmp, width, height);
        return ret;
    }

    /**
     * Composites onto white, then maps each pixel by weighted brightness 0.3 r + 0.59 g + 0.11 b:
     * values up to 95 become black and higher ones white, e.g. grey (90,90,90) gives about 90 and
     * prints, while (100,100,100) gives 100 and stays blank.
     */
    public Bitmap binarize(Bitmap bmp) {
        int bmp_w = bmp.getWidth();
        int bmp_h = bmp.getHeight();
        // make all transparent areas white
        Bitmap onWhite = drawOnWhite(bmp);
        // image has no transparency
        Bitmap ret = onWhite.copy(Bitmap.Config.ARGB_8888, true);

        for (int w = 0; w < bmp_w; w++) {
            for (int h = 0; h < bmp_h; h++) {
                // change to black or white
                int pixel = ret.getPixel(w, h);
                int a = (pixel & 0xff000000);
                int r = (pixel & 0xff0000) >> 16;
                int g = (pixel & 0xff00) >> 8;
                int b = (pixel & 0xff);
                int thres = (int) (0.3 * r + 0.59 * g + 0.11 * b);
                if (thres <= 95) {
                    r = g = b = 0;
                } else {
                    r = g = b = 255;
                }
                pixel = a | (r << 16) | (g << 8) | b;
                ret.setPixel(w, h, pixel);
            }
        }


        return ret;
    }

    /**
     * Painting white first and drawing the source over it turns transparent areas white and blends
     * partly transparent ones toward white, so they are not read as dark pixels.
     */
    public Bitmap drawOnWhite(Bitmap toBack) {
        int w = toBack.getWidth();
        int h = toBack.getHeight();
        Bitmap ret = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(toBack, new Rect(0, 0, w, h), new Rect(0, 0, w, h), null);
        return ret;
    }

    /**
     * Scales both axes by maxWidth / w, so it would also enlarge narrower images; callers use it
     * only for wider ones, and the true flag asks for filtered scaling.
     */
    public Bitmap scaleBitmap(Bitmap image, int maxWidth) {
        int w = image.getWidth();
        int h = image.getHeight();
        float scale = ((float) maxWidth) / w;

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        return Bitmap.createBitmap(image, 0, 0, w, h, matrix, true);
    }

    /**
     * Reports false without contacting the device.
     */
    @Override
    public Boolean setBitmapThreshold(int threshold) {
        return false;
    }

    @Override
    public void setWordStock(WordStockType wordStockType) {
        execute(new SetWordStockCommand(wordStockType));
    }

    @Override
    public PrinterResult checkThenPrint(PrintContext context, byte[] bytes, long timeout, TimeUnit unit) {
        // Guards the same empty case that print checks again; both report SUCCESS without sending
        // anything.
        if (bytes != null && bytes.length != 0) {
            return print(context, bytes, timeout, unit);
        }
        return PrinterResult.SUCCESS;
    }

    /**
     * Deletes regular files and walks into subfolders while keeping the folders themselves, so
     * PRINT_DIR_PATH persists and the mkdirs branch in printByScript is skipped once the folder
     * exists.
     */
    public void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else {
                for (String fileName : file.list()) {
                    deleteRecursively(new File(file.getAbsolutePath() + "/" + fileName));
                }
            }
        }
    }
}
