/*
 * Stateless singleton helpers. One turns numeric text into comma-grouped display strings, with the
 * rupee variant just prefixing the sign to the plain one. The other reads a whole file into a byte
 * array.
 */
package com.melvevia.cheeknatelecom.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * Amount formatting for the host screens, and file reading for document uploads.
 */
public enum Utility {
    INSTANCE;

    /** "1250.5" gives "₹ 1,250.50"; text that is no number is shown as it is. */
    public String formatedAmountWithRupees(String amount) {
        return "\u20B9 " + formatedAmountWithOutRupees(amount);
    }

    /** "1250.5" gives "1,250.50", "10.0" gives "10". */
    public String formatedAmountWithOutRupees(String amount) {
        try {
            double value = Double.parseDouble(amount.trim());
            // Math.rint equals the value only for whole numbers, so those drop the decimals, while
            // any fraction is shown to exactly two places, e.g. "1234567.8" gives "1,234,567.80".
            return new DecimalFormat(value == Math.rint(value) ? "#,##0" : "#,##0.00").format(value);
        } catch (NumberFormatException | NullPointerException e) {
            // Unparsable text and a null amount come back unchanged, so formatting never throws to
            // the caller.
            return amount;
        }
    }

    public byte[] fullyReadFileToBytes(File file) throws IOException {
        // The array is sized from the file length at this moment, and the loop keeps reading
        // because a single read may return fewer bytes than asked.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                // If the file ends early the loop stops, and the rest of the array stays
                // zero-filled.
                if (n < 0) break;
                read += n;
            }
        }
        return bytes;
    }
}
