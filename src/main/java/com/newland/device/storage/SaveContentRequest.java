/*
 * Sends a record name with a byte payload and reads back a one-byte StorageResult.
 * WriteRecordRequest also names the nested StorageResultSerializer for its response, so changing
 * its table changes both.
 */
package com.newland.device.storage;

import com.newland.device.serializer.ByteArraySerializer;
import com.newland.device.serializer.StringSerializer;
import com.newland.mtype.module.common.storage.StorageResult;
import com.newland.mtypex.c.c;
import com.newland.mtypex.c.d;
import com.newland.mtypex.c.j;
import com.newland.mtypex.c.l;
import com.newland.mtypex.d.b_2;
import com.newland.mtypex.e.a_2;

@d(a = {-63, 3}, b = SaveContentRequest.SaveContentResponse.class)
public class SaveContentRequest extends b_2 {
    @j(h = StringSerializer.class, a = "", b = 0, d = 12)
    private String recordName;

    @j(h = ByteArraySerializer.class, a = "", b = 1, d = 4000)
    private byte[] content;

    public SaveContentRequest(String recordName, byte[] content) {
        this.recordName = recordName;
        // The array is kept by reference, so edits the caller makes before the request is encoded
        // reach the payload.
        this.content = content;
    }

    @l
    public static class SaveContentResponse extends c {

        @j(h = StorageResultSerializer.class, a = "", b = 0, d = 1, e = 1)
        private StorageResult result;

        public StorageResult getResult() {
            return result;
        }
    }

    public static class StorageResultSerializer extends a_2 {
        public StorageResultSerializer() {
            // Three one-byte entries, 0, 1 and 2, are passed along with the StorageResult class.
            super(StorageResult.class, new byte[][]{{0}, {1}, {2}});
        }

    }
}
