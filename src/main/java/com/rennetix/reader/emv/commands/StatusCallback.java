/*
 * Receives status reports as string maps, through two overloads keyed either by a StatusType or by
 * a Terminal.
 */
package com.rennetix.reader.emv.commands;

import com.rennetix.reader.emv.Terminal;
import java.util.Map;

public interface StatusCallback {
    void reportStatus(StatusType statusType, Map<String, String> map);

    void reportStatus(Terminal terminal, Map<String, String> map);
}
