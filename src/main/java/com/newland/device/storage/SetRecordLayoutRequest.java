/*
 * Describes a named record layout: the length of each record, and the offset and length of two
 * parameter fields. All five numbers use TwoByteIntegerSerializer, and the response type declares
 * no fields.
 */
package com.newland.device.storage;

import com.newland.device.serializer.StringSerializer;
import com.newland.device.serializer.TwoByteIntegerSerializer;
import com.newland.mtypex.c.c;
import com.newland.mtypex.c.d;
import com.newland.mtypex.c.j;
import com.newland.mtypex.c.l;
import com.newland.mtypex.d.b_2;

@d(a = {-63, 1}, b = SetRecordLayoutRequest.SetRecordLayoutResponse.class)
public class SetRecordLayoutRequest extends b_2 {

    @j(h = StringSerializer.class, a = "", b = 0, d = 12)
    private String recordName;
    // TwoByteIntegerSerializer rejects any slice that is not exactly two bytes on decode, and each
    // of these five fields names it.
    @j(h = TwoByteIntegerSerializer.class, a = "每条记录长度", b = 1, d = 2, e = 2)
    private int recordLength;
    @j(h = TwoByteIntegerSerializer.class, a = "", b = 2, d = 2, e = 2)
    private int params1Offset;
    @j(h = TwoByteIntegerSerializer.class, a = "检索字段 1 的长度", b = 3, d = 2, e = 2)
    private int params1Length;
    @j(h = TwoByteIntegerSerializer.class, a = "", b = 4, d = 2, e = 2)
    private int params2Offset;
    @j(h = TwoByteIntegerSerializer.class, a = "检索字段 2 的长度", b = 5, d = 2, e = 2)
    private int params2Length;

    // Every value is stored as given, with no check against recordLength. For example, offset 10
    // and length 8 with a recordLength of 12 would be kept unchanged.
    public SetRecordLayoutRequest(String recordName,
                                  int recordLength,
                                  int params1Offset,
                                  int params1Length,
                                  int params2Offset,
                                  int params2Length) {
        this.recordName = recordName;
        this.recordLength = recordLength;
        this.params1Offset = params1Offset;
        this.params1Length = params1Length;
        this.params2Offset = params2Offset;
        this.params2Length = params2Length;
    }

    @l
    public static class SetRecordLayoutResponse extends c {

    }

}
