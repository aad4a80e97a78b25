package com.newland.mtypex.c;

/**
 * The command a host sends back to acknowledge an interim answer.
 */
public interface g {
}
