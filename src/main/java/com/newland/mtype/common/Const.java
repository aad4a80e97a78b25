/*
 * Holds protocol constants; PidLists gives each listed reader model the two bytes that identify
 * it.
 */
package com.newland.mtype.common;

/**
 * Constants of the reader protocol.
 */
public class Const {
    /** Two-byte product ids the readers report in their device information. */
    public static class PidLists {
        /**
         * Only the second byte differs between entries, from 0x01 for ME30 to 0x07 for ME31_NEW;
         * ME15, ME15B and N900 have no entry here.
         */
        public static final byte[] ME30 = {0x00, 0x01};
        public static final byte[] ME31 = {0x00, 0x02};
        public static final byte[] ME11 = {0x00, 0x03};
        public static final byte[] IM81 = {0x00, 0x04};
        public static final byte[] ME30C = {0x00, 0x05};
        public static final byte[] ME30S = {0x00, 0x06};
        public static final byte[] ME31_NEW = {0x00, 0x07};
    }
}
