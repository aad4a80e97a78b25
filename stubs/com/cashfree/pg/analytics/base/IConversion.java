package com.cashfree.pg.analytics.base;

/**
 * Stand-in for the Cashfree PG SDK's IConversion (com.cashfree.pg analytics, not served by Maven
 * Central here): the type of object that app.encoding.ConversionEncoder encodes.
 */
public interface IConversion {
}
