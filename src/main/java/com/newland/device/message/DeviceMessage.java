/*
 * Builds a message carrying a one-byte mode and a string, and declares a response type with no
 * fields of its own. The mode field names ByteSerializer, whose decode rejects any slice length
 * other than 1.
 */
package com.newland.device.message;

import com.newland.device.serializer.ByteSerializer;
import com.newland.device.serializer.StringSerializer;
import com.newland.mtypex.c.c;
import com.newland.mtypex.c.d;
import com.newland.mtypex.c.j;
import com.newland.mtypex.c.l;
import com.newland.mtypex.d.b_2;

@d(a = {-1, 2}, b = DeviceMessage.DeviceMessageResponse.class)
public class DeviceMessage extends b_2 {

    @j(h = ByteSerializer.class, a = "mode", b = 0, d = 1, e = 1)
    private byte mode;

    @j(h = StringSerializer.class, a = "", b = 1, d = 20)
    private String data;

    public DeviceMessage(byte mode, String data) {
        this.mode = mode;
        this.data = data;
    }

    @l
    public static class DeviceMessageResponse extends c {
    }
}
