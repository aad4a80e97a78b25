/*
 * Builds a write request carrying a file name, a four-byte offset and a content array. It reads
 * back only a result code, through the nested WriteFileResultCodeSerializer.
 */
package com.newland.device.storage;

import com.newland.device.serializer.ByteArraySerializer;
import com.newland.device.serializer.FourByteIntegerSerializer;
import com.newland.device.serializer.StringSerializer;
import com.newland.mtype.module.common.storage.WriteFileResult;
import com.newland.mtypex.c.c;
import com.newland.mtypex.c.d;
import com.newland.mtypex.c.j;
import com.newland.mtypex.c.l;
import com.newland.mtypex.d.b_2;
import com.newland.mtypex.e.a_2;

@d(a = {-63, 7}, b = WriteFileRequest.WriteFileResponse.class)
public class WriteFileRequest extends b_2 {
    @j(h = StringSerializer.class, a = "", b = 0, d = 12)
    private String fileName;
    @j(h = FourByteIntegerSerializer.class, a = "", b = 1, d = 4, e = 4)
    private int offset;

    @j(h = ByteArraySerializer.class, a = "", b = 2, d = 4000)
    private byte[] content;

    public WriteFileRequest(String fileName, int offset, byte[] content) {
        this.fileName = fileName;
        this.offset = offset;
        // content is kept by reference, and ByteArraySerializer returns that same array on encode,
        // so changes to the caller's array before encoding alter the encoded bytes.
        this.content = content;
    }

    @l
    public static class WriteFileResponse extends c {
        /**
         * This is the response's only field. Unlike ReadFileResponse, no file length or data comes
         * back.
         */
        @j(h = WriteFileResultCodeSerializer.class, a = "", b = 0, d = 2, e = 2)
        private WriteFileResult.WriteFileResultCode resultCode;

        public WriteFileResult.WriteFileResultCode getResultCode() {
            return resultCode;
        }
    }

    public static class WriteFileResultCodeSerializer extends a_2 {

        public WriteFileResultCodeSerializer() {
            super(WriteFileResult.WriteFileResultCode.class, new byte[][]{
            });
        }

    }
}
