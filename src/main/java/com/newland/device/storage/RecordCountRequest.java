/*
 * Asks for the number of records under a name, and the response returns that count as an int.
 */
package com.newland.device.storage;

import com.newland.device.serializer.IntegerHexSerializer;
import com.newland.device.serializer.StringSerializer;
import com.newland.mtypex.c.c;
import com.newland.mtypex.c.d;
import com.newland.mtypex.c.j;
import com.newland.mtypex.c.l;
import com.newland.mtypex.d.b_2;

@d(a = {-63, 2}, b = RecordCountRequest.RecordCountResponse.class)
public class RecordCountRequest extends b_2 {
    @j(h = StringSerializer.class, a = "", b = 0, d = 12)
    private String recordName;

    public RecordCountRequest(String recordName) {
        this.recordName = recordName;
    }

    @l
    public static class RecordCountResponse extends c {
        public int getRecordCount() {
            return recordCount;
        }

        /**
         * IntegerHexSerializer turns the bytes into hex text and parses it in base 16, so text
         * beyond the int range fails with NumberFormatException.
         */
        @j(h = IntegerHexSerializer.class, a = "", b = 0, d = 4, e = 4)
        private int recordCount;
    }
}
