/*
 * Drives the printer. Setters cover fonts per character set, line space, density, bitmap threshold
 * and word stock. The print calls send text, raw data, scripts or bitmaps, each with a timeout and
 * TimeUnit. Data and script calls also take a PrintContext, and most print calls answer with a
 * PrinterResult.
 */
package com.newland.mtype.module.common.printer;

import android.content.Context;
import android.graphics.Bitmap;

import com.newland.mtype.Module;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The terminal's thermal printer: text, scripts and bitmaps.
 */
public interface Printer extends Module {
    void init();

    void setFontType(LiteralType literalType, FontSettingScope fontSettingScope, FontType fontType);

    void paperThrow(ThrowType throwType, int distance);

    void setLineSpace(int lineSpace);

    void setDensity(int density);

    PrinterStatus getStatus();

    void autoSetThreshold(boolean autoThreshold);

    PrinterResult printByScript(PrintContext context, String script, Map<String, Bitmap> captures, long timeout,
                                TimeUnit unit);

    PrinterResult printByScript(PrintContext context, byte[] script, long timeout, TimeUnit unit);

    PrinterResult printByScript(PrintContext context, byte[] script, Map<String, Bitmap> captures, long timeout,
                                TimeUnit unit);

    boolean deleteFontsFile(Context context, String[] fonts);

    String getFontsPath(Context context, String font, boolean create);

    PrinterResult print(PrintContext context, byte[] data, long timeout, TimeUnit unit);

    PrinterResult print(String content, long timeout, TimeUnit unit);

    /**
     * Returns void, unlike the offset overload, which answers with a PrinterResult.
     */
    void print(Bitmap bitmap, long timeout, TimeUnit unit);

    PrinterResult print(int offset, Bitmap bitmap, long timeout, TimeUnit unit);

    /**
     * Returns a boxed Boolean, so a caller unboxing the result must allow for null.
     */
    Boolean setBitmapThreshold(int threshold);

    void setWordStock(WordStockType wordStockType);

    PrinterResult checkThenPrint(PrintContext context, byte[] data, long timeout, TimeUnit unit);
}
