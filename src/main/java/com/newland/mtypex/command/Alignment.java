/*
 * Chooses the padding side through the align element of the field annotations.
 */
package com.newland.mtypex.command;

/**
 * Side a short field is padded towards: LEFT keeps the value first, RIGHT puts it last.
 */
public enum Alignment {
    LEFT, RIGHT
}
