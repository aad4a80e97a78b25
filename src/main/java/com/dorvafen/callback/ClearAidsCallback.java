/*
 * Declares nothing, so an implementer receives no calls through it.
 */
package com.dorvafen.callback;

public interface ClearAidsCallback {
}
