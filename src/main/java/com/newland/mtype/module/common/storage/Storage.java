/*
 * initializeRecord describes a record set by name, giving its record length and the offset and
 * length of two key fields. The record calls then use that name and locate a record either by id
 * or by a key name and value. Files are read and written by path and byte offset.
 */
package com.newland.mtype.module.common.storage;

import com.newland.mtype.Module;

/**
 * The reader's record sets (fixed-length records found by number or by two key fields) and files.
 */
public interface Storage extends Module {
    boolean initializeRecord(String recordName, int recordLength, int key1Offset, int key1Length,
                             int key2Offset, int key2Length);

    StorageResult addRecord(String recordName, byte[] record);

    StorageResult updateRecord(String recordName, int id, String conditionKey, String conditionValue, byte[] record);

    byte[] fetchRecord(String recordName, int recordId, String conditionKey, String conditionValue);

    int fetchRecordCount(String recordName);

    ReadFileResult readFile(String filePath, int offset, int len);

    WriteFileResult writeFile(String filePath, int offset, byte[] content);
}
