/*
 * Reuses PinInputCommand's whole field layout under a different command code, passing every
 * argument through to the parent and fixing the mode. Its two empty response classes add no
 * fields. They give this code its own registered answer types, whose frames decode into the
 * parent's notification and result fields.
 */
package com.newland.me.command.pin.k21;

import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.KeySoundParams;
import com.newland.mtype.module.common.pin.PeripheralMonitor;
import com.newland.mtype.module.common.pin.PinConfirmType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtypex.command.CommandEntity;
import com.newland.mtypex.command.ResponseEntity;

/**
 * PIN entry at the K21 keypad under a fixed key (0x1A 0x23): the PIN is enciphered with the key
 * loaded at the index itself, not with a working key; fields and answers as PinInputCommand's.
 */
@CommandEntity(code = {0x1A, 0x23}, response = FixedPinInputCommand.FixedPinResultResponse.class,
        interimResponseClass = FixedPinInputCommand.FixedPinNotifyResponse.class)
public class FixedPinInputCommand extends PinInputCommand {

    // There is no mode parameter: the parent receives -1 as the mode and stores it unchanged in
    // its one-byte mode field.
    public FixedPinInputCommand(WorkingKey workingKey, KeyManageType keyManageType, AccountInputType inputType,
                                String pan, int algorithmFlag, byte[] extData, PinConfirmType confirmType,
                                String title, int timeout, KeySoundParams keySoundParams,
                                PeripheralMonitor[] peripheralMonitors, byte[] inputMaxminLen) {
        super(workingKey, keyManageType, inputType, pan, algorithmFlag, extData, confirmType, title, timeout,
                keySoundParams, peripheralMonitors, inputMaxminLen, -1);
    }

    @ResponseEntity
    public static class FixedPinNotifyResponse extends PinNotifyResponse {
    }

    @ResponseEntity
    public static class FixedPinResultResponse extends PinResultResponse {
    }
}
