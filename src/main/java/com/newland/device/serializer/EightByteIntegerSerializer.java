/*
 * IntegerSerializer fixed at eight bytes; decode rejects any other slice length.
 */
package com.newland.device.serializer;

public class EightByteIntegerSerializer extends IntegerSerializer {

    public EightByteIntegerSerializer(){
        setLength(8);
    }

}
