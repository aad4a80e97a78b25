/*
 * IntegerSerializer fixed at four bytes; decode refuses a slice of any other length.
 */
package com.newland.device.serializer;

public class FourByteIntegerSerializer extends IntegerSerializer {

    public FourByteIntegerSerializer(){
        setLength(4);
    }

}
