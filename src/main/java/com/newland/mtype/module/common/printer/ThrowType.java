/*
 * Two units a paper feed can be counted in; these are constants only.
 */
package com.newland.mtype.module.common.printer;

/**
 * How paper is fed: by lines or by dots.
 */
public enum ThrowType {
    BY_LINE, BY_DOT
}
