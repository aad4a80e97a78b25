package Decoder;

import java.io.IOException;

/**
 * Stand-in for the codec library's end-of-input signal (an outside class, the package name as the
 * code imports it): thrown by a character decoder when its input stream has no more data.
 */
public class CEStreamExhausted extends IOException {
}
