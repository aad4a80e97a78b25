/*
 * Interface fields are implicitly public static final, so these three ints are constants and can
 * serve as switch case labels.
 */
package com.dorvafen.device;

public interface ResultCodes {
    int CODE_2004 = 2004;
    int CODE_2005 = 2005;
    int CODE_2006 = 2006;
}
