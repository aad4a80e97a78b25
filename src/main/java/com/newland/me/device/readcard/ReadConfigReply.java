/*
 * Declares a reply type whose nested body class, ReadConfigReplyBody, is empty: it has no fields,
 * constructor or methods of its own.
 */
package com.newland.me.device.readcard;

import com.newland.mtypex.c.c;
import com.newland.mtypex.c.d;
import com.newland.mtypex.c.l;
import com.newland.mtypex.d.b_2;

@d(a = {(byte) 0xd1,0x02},b = ReadConfigReply.ReadConfigReplyBody.class)
public class ReadConfigReply extends b_2 {

    @l
    public static class ReadConfigReplyBody extends c {

    }
}
