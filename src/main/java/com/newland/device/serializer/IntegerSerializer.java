/*
 * Packs and unpacks an int in a fixed number of bytes given by length. Subclasses set that length
 * in their constructors, so it is in place before either method runs.
 */
package com.newland.device.serializer;

import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.e.b_2;

public class IntegerSerializer implements b_2 {

    /**
     * Defaults to 1, so a plain IntegerSerializer reads and writes one byte.
     */
    private int length = 1 ;
    public int getLength() {
        return length;
    }

    @Override
    public Object a(byte[] bs, int off, int len) throws Exception {
        // With length 4, a 2-byte slice throws with the message "len should be 4".
        if(len != this.length){
            throw new IllegalArgumentException("len should be " + this.length);
        }
        byte []data = new byte[this.length];
        System.arraycopy(bs,off,data,0,this.length);
        return ISOUtils.unPackIntFromBytes(data, 0, len, true);
    }

    public void setLength(int length) {
        this.length = length;
    }

    @Override
    public byte[] a(Object param) throws Exception {
        if (!(param instanceof Integer)) {
            throw new IllegalArgumentException("IntegerSerializer not support type:"
                    + param.getClass());
        }

        // The cast unboxes without failing because the instanceof test above has already ruled out
        // anything that is not an Integer.
        return ISOUtils.packIntToBytes((int)param, length, true);
    }

}
