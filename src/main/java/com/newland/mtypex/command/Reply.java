package com.newland.mtypex.command;

/**
 * The command a host sends back to acknowledge an interim answer.
 */
public interface Reply {
}
