/*
 * Reports the outcome of Storage's addRecord and updateRecord calls.
 */
package com.newland.mtype.module.common.storage;

/**
 * Outcome of storing a record: done, the record set is full, or it failed.
 */
public enum StorageResult {
    SUCCESS, FULL, FAILED
}
