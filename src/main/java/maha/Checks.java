/*
 * Throws IllegalArgumentException when the condition is false, with the length appended to the
 * message, so ("len=", 3) gives "len=3".
 */
package maha;

public class Checks {

    public static void check(boolean valuesEqual,String message,long length) {
        if (!valuesEqual) {
            throw new IllegalArgumentException(new StringBuffer().append(message).append(length).toString());
        }
    }
}
