/*
 * Returned by Storage.readFile. fileLength is the whole file's size, so it can exceed content's
 * length when only a range from offset is read.
 */
package com.newland.mtype.module.common.storage;

/**
 * A file read from the reader: its outcome, the file's whole length and the bytes read.
 */
public class ReadFileResult {
    public enum ReadFileResultCode {
        CMD_READFILE_SUCCESS, CMD_READFILE_NOT_FOUND, CMD_READFILE_FAILED
    }

    private final ReadFileResultCode resultCode;
    private final int fileLength;
    /**
     * Kept as given, without copying, so getContent hands back the same array.
     */
    private final byte[] content;

    public ReadFileResult(ReadFileResultCode resultCode, int fileLength, byte[] content) {
        this.resultCode = resultCode;
        this.fileLength = fileLength;
        this.content = content;
    }

    public ReadFileResultCode getResultCode() {
        return resultCode;
    }

    public int getFileLength() {
        return fileLength;
    }

    public byte[] getContent() {
        return content;
    }
}
