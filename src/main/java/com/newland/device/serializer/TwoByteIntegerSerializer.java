/*
 * IntegerSerializer fixed at two bytes; a 4-byte slice would be rejected on decode.
 */
package com.newland.device.serializer;

public class TwoByteIntegerSerializer extends IntegerSerializer {

    public TwoByteIntegerSerializer(){
        setLength(2);
    }

}
