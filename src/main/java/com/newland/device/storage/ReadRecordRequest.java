/*
 * Builds a request that names a record set, a record number and two string parameters, and
 * declares a response that exposes the record content as bytes. The names go through
 * StringSerializer, and the record number goes through FourByteIntegerSerializer, whose decode
 * requires exactly four bytes.
 */
package com.newland.device.storage;

import com.newland.device.serializer.ByteArraySerializer;
import com.newland.device.serializer.FourByteIntegerSerializer;
import com.newland.device.serializer.StringSerializer;
import com.newland.mtypex.c.c;
import com.newland.mtypex.c.d;
import com.newland.mtypex.c.j;
import com.newland.mtypex.c.l;
import com.newland.mtypex.d.b_2;

@d(a = {-63, 5}, b = ReadRecordRequest.ReadRecordResponse.class)
public class ReadRecordRequest extends b_2 {
    @j(h = StringSerializer.class, a = "", b = 0, d = 12)
    private String recordName;
    @j(h = FourByteIntegerSerializer.class, a = "", b = 1, d = 4, e = 4)
    private int recordNo;
    @j(h = StringSerializer.class, a = "", b = 2, d = 32)
    private String params1;
    @j(h = StringSerializer.class, a = "", b = 3, d = 32)
    private String params2;

    public ReadRecordRequest(String recordName, int recordNo, String params1, String params2) {
        this.recordName = recordName;
        this.recordNo = recordNo;
        this.params1 = params1;
        this.params2 = params2;
    }

    @l
    public static class ReadRecordResponse extends c {
        public byte[] getContent() {
            return content;
        }

        /**
         * This sole field carries b = 4, the same value content has in WriteRecordRequest, rather
         * than starting at 0.
         */
        @j(h = ByteArraySerializer.class, a = "", b = 4, d = 4000)
        private byte[] content;
    }
}
