/*
 * Declares a reply type whose nested CommandReplyBody adds no fields; ReadCardRequest.a() returns
 * a new instance of this class as its reply.
 */
package com.newland.me.device;

import com.newland.mtypex.c.c;
import com.newland.mtypex.c.d;
import com.newland.mtypex.c.l;
import com.newland.mtypex.d.b_2;

@d(a = {0x1d,0x08},b = CommandReply.CommandReplyBody.class)
public class CommandReply extends b_2 {

    @l
    public static final class CommandReplyBody extends c {
		private static final long serialVersionUID = -4351088268290398302L;

		public CommandReplyBody() {
            // nothing todo!
        }
    }
}
