package com.newland.ndk;

import com.newland.ndk.h.ST_SEC_KCV_INFO;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.params.KeyParameter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Newland NDK's key store (com.newland.ndk.SecN, native on the terminal): key
 * tables by owner (NDK_SecSetKeyOwner picks the table in use, "*" the shared one), each key by its
 * type byte and index. Keys of a type with bit 0x40 are SM4 keys, the others TDES. Calls answer 0
 * (NDK_OK) or -1 when the key is missing or the data is not whole blocks.
 */
public class SecN {
    private final Map<String, Map<Integer, byte[]>> tables = new HashMap<String, Map<Integer, byte[]>>();
    private String owner = "*";

    /** Puts a key into an owner's table, as the terminal's key injection does. */
    public synchronized void install(String owner, byte type, byte index, byte[] key) {
        Map<Integer, byte[]> t = tables.get(owner);
        if (t == null) {
            t = new HashMap<Integer, byte[]>();
            tables.put(owner, t);
        }
        t.put(slot(type, index), key.clone());
    }

    public synchronized int NDK_SecSetKeyOwner(String name) {
        owner = name;
        return 0;
    }

    public synchronized int NDK_SecGetKcv(byte type, byte index, ST_SEC_KCV_INFO info) {
        byte[] key = key(type, index);
        if (key == null) {
            return -1;
        }
        byte[] kcv = crypt(type, key, new byte[blockSize(type)]);
        System.arraycopy(kcv, 0, info.sCheckBuf, 0, 4);
        return 0;
    }

    /** Enciphers the data (whole blocks) with the key; out takes the result. */
    public synchronized int NDK_SecCalcDes(byte type, byte index, byte[] in, int len, byte[] out, byte mode) {
        byte[] key = key(type, index);
        if (key == null || len % blockSize(type) != 0) {
            return -1;
        }
        byte[] r = crypt(type, key, Arrays.copyOf(in, len));
        System.arraycopy(r, 0, out, 0, r.length);
        return 0;
    }

    private static int slot(byte type, byte index) {
        return (type & 0xFF) << 8 | (index & 0xFF);
    }

    private byte[] key(byte type, byte index) {
        Map<Integer, byte[]> t = tables.get(owner);
        return t == null ? null : t.get(slot(type, index));
    }

    private static int blockSize(byte type) {
        return (type & 0x40) != 0 ? 16 : 8;
    }

    private static byte[] crypt(byte type, byte[] key, byte[] data) {
        BlockCipher c = (type & 0x40) != 0 ? new SM4Engine() : new DESedeEngine();
        c.init(true, new KeyParameter(key));
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i += c.getBlockSize()) {
            c.processBlock(data, i, out, i);
        }
        return out;
    }
}
