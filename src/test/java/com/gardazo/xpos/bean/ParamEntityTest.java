/*
 * Checks that CustomEntity and SysParamEntity cut fields out of a hex record at fixed byte
 * offsets. Each record is generated so that every slice is predictable, and the expected value is
 * cut from the same string.
 */
package com.gardazo.xpos.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParamEntityTest {

    /** n bytes, byte i = i * 7 (mod 256), as hex. */
    static String record(int n) {
        // Because 7 is odd, the byte pattern only repeats every 256 bytes, so a field read from a
        // wrong offset gives different hex.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(String.format("%02X", (i * 7) & 0xff));
        }
        return sb.toString();
    }

    static String slice(String hex, int start, int len) {
        // Byte positions become hex character positions by doubling; slice(keys, 16, 16) is
        // characters 32 to 64.
        return hex.substring(start * 2, (start + len) * 2);
    }

    @Test
    public void keyAndSystemRecordsAreCutAtTheirOffsets() {
        // 2853 bytes is the key record length used here; the furthest field checked ends at byte
        // 1424.
        String keys = record(2853);
        CustomEntity custom = new CustomEntity(keys);
        assertEquals(slice(keys, 0, 16), custom.getPinkKey0());
        assertEquals(slice(keys, 16, 16), custom.getMackKey0());
        assertEquals(slice(keys, 352, 264), custom.getPosRsaPuk());
        assertEquals(slice(keys, 1408, 16), custom.getMposTek());

        String sys = record(1024);
        SysParamEntity entity = new SysParamEntity(sys);
        assertEquals(slice(sys, 60, 4), entity.getShutdownTime());
        assertEquals(slice(sys, 73, 10), entity.getCardSerialNumber());
    }
}
