/*
 * Holds the text to show and a long timeout as public fields, with no checks on either.
 */
package com.dorvafen.device;

public class DisplayLine {

    public String text;
    public long timeout;

}
