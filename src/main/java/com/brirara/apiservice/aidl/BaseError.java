package com.brirara.apiservice.aidl;

/**
 * Common base of the error-code holders (dock, serial port, ethernet, sign panel).
 */
public class BaseError {
}
