/*
 * Holds four integer parameters, each turned into a two-byte array by the constructor, in a
 * message whose nested SwipeLimitParamsBody class declares nothing of its own.
 */
package com.newland.me.device.swipe;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.c.c;
import com.newland.mtypex.c.d;
import com.newland.mtypex.c.j;
import com.newland.mtypex.c.l;
import com.newland.mtypex.d.b_2;

/**
 * 蜂鸣参数：次数、频率、每次蜂鸣时间和两次蜂鸣的间隔，各以2字节编码
 *
 */
@d(a = {0x1d,0x01},b = SwipeLimitParams.SwipeLimitParamsBody.class)
public class SwipeLimitParams extends b_2 {

	@j(a = "蜂鸣次数", b = 0, d = 2, e = 2, h = ByteArraySerializer.class)
    byte[] swipeCount;

    @j(a = "蜂鸣频率", b = 1, d = 2, e = 2, h = ByteArraySerializer.class)
    byte[] swipeFrequency;

    @j(a = "每次蜂鸣时间", b = 2, d = 2, e = 2, h = ByteArraySerializer.class)
    byte[] swipeTime;

    @j(a = "两次蜂鸣时间间隔", b = 3, d = 2, e= 2, h = ByteArraySerializer.class)
    byte[] swipeInterval;
    
    // Each argument is passed to ISOUtils.intToBytes with a length of 2 and the flag true. A small
    // value such as 3 therefore still occupies two bytes, and a value needing more than two bytes,
    // such as 70000, cannot be held whole.
    public SwipeLimitParams(int swipeCount, int swipeFrequency, int swipeTime, int swipeInterval) {
        this.swipeCount = ISOUtils.intToBytes(swipeCount,2,true);
        this.swipeFrequency = ISOUtils.intToBytes(swipeFrequency,2,true);
        this.swipeTime = ISOUtils.intToBytes(swipeTime,2,true);
        this.swipeInterval = ISOUtils.intToBytes(swipeInterval,2,true);
    }
    
    @l
    public static class SwipeLimitParamsBody extends c {

    }
}
