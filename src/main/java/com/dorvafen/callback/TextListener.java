/*
 * Has a single onText callback and no error path.
 */
package com.dorvafen.callback;

public interface TextListener {
    void onText(String text);
}
