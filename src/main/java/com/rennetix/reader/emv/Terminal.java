package com.rennetix.reader.emv;

/**
 * The PIN pad terminal whose status a StatusCallback receives.
 */
public class Terminal {
}
