/*
 * Public-field holder; keyData is raw bytes, and nothing here checks its length.
 */
package com.dorvafen.device;

/**
 * One working key for updateWorkingKey: keyType 1 PIN, 2 MAC, 3 track; keyData is the key
 * enciphered under the main key, followed by its 4-byte check value.
 */
public class WorkingKeyData {
    public int keyType;
    public byte[] keyData;
}
