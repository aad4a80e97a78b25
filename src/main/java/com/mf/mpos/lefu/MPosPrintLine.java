/*
 * One print line: page and content are package-private, while alignment, font and data type are
 * public.
 */
package com.mf.mpos.lefu;

public class MPosPrintLine {
    byte page;
    byte[] content;
    public AlignPosition alignPosition;
    public Font font;
    public DataType dataType;

    public MPosPrintLine() {
    }
}
