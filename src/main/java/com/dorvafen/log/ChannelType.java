/*
 * Has only one value, which ChannelInfo stores for each reader found.
 */
package com.dorvafen.log;

public enum ChannelType {
    BLUETOOTH
}
