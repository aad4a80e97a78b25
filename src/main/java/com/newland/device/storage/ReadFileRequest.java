/*
 * Builds a read request that names a file, a starting offset and a requested length. It also
 * declares a response holding a result code, the file length and the returned bytes. The class
 * annotation names ReadFileResponse as its paired type, and the result code goes through the
 * nested ReadFileResultCodeSerializer.
 */
package com.newland.device.storage;

import com.newland.device.serializer.ByteArraySerializer;
import com.newland.device.serializer.FourByteIntegerSerializer;
import com.newland.device.serializer.StringSerializer;
import com.newland.mtype.module.common.storage.ReadFileResult;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.c.c;
import com.newland.mtypex.c.d;
import com.newland.mtypex.c.j;
import com.newland.mtypex.c.l;
import com.newland.mtypex.d.b_2;
import com.newland.mtypex.e.a_2;

@d(a = {-63, 8}, b = ReadFileRequest.ReadFileResponse.class)
public class ReadFileRequest extends b_2 {
    @j(h = StringSerializer.class, a = "", b = 0, d = 12)
    private String fileName;
    @j(h = FourByteIntegerSerializer.class, a = "", b = 1, d = 4, e = 4)
    private int offset;
    @j(h = ByteArraySerializer.class, a = "", b = 2, d = 2, e = 2)
    private byte[] dataLength;

    public ReadFileRequest(String fileName, int offset, int length) {
        this.fileName = fileName;
        this.offset = offset;
        // The length is not stored as an int. It goes through ISOUtils.intToBCD with 4 and true,
        // and those bytes fill dataLength, which names ByteArraySerializer and so is passed
        // through unchanged on encode.
        this.dataLength = ISOUtils.intToBCD(length, 4, true);
    }

    @l
    public static class ReadFileResponse extends c {

        /**
         * The only getters are on this response, and nothing in this class assigns the three
         * fields, so each getter returns whatever value the field already holds.
         */
        @j(h = ReadFileResultCodeSerializer.class, a = "", b = 0, d = 2, e = 2)
        private ReadFileResult.ReadFileResultCode resultCode;
        @j(h = FourByteIntegerSerializer.class, a = "", b = 1, d = 4, e = 4)
        private int fileLength;
        @j(h = ByteArraySerializer.class, a = "", b = 2, d = 4000)
        private byte[] fileContent;

        public ReadFileResult.ReadFileResultCode getResultCode() {
            return resultCode;
        }

        public int getFileLength() {
            return fileLength;
        }

        public byte[] getFileContent() {
            return fileContent;
        }
    }

    public static class ReadFileResultCodeSerializer extends a_2 {

        public ReadFileResultCodeSerializer() {
            super(ReadFileResult.ReadFileResultCode.class, new byte[][]{
            });
        }

    }
}
