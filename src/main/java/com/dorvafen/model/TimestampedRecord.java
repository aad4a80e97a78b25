/*
 * Mutable bean pairing a record id with a long timestamp. The code does not fix the timestamp's
 * unit, and it defaults to 0.
 */
package com.dorvafen.model;

public class TimestampedRecord {
    private long timestamp;
    private String recordId;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
