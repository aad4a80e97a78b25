// Stand-in for com.printer.sdk.utils.IOUtils of the printer SDK (not served by any registry):
// writeStrToSD appends a line to the print log in the app's external files folder.
package com.printer.sdk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class IOUtils {
    public static final String LOG_FILE = "printservice.log";

    public static void writeStrToSD(Context context, String text) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, LOG_FILE), true)) {
            out.write((text + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            XLog.i("IOUtils", "log not written: " + e.getMessage());
        }
    }
}
