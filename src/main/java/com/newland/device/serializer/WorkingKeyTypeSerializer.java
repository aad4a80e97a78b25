/*
 * Hands the parent constructor the WorkingKeyType class with six one-byte entries: 1, 2 and 3,
 * then 0x11, 0x12 and 0x13.
 */
package com.newland.device.serializer;

import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtypex.e.a_2;

public class WorkingKeyTypeSerializer extends a_2 {

    public WorkingKeyTypeSerializer() {
        super(WorkingKeyType.class, new byte[][]{
                {1},
                {2},
                {3},
                {0x11},
                {0x12},
                {0x13},
        });
    }

}
