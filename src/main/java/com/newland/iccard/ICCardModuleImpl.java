/*
 * Drives the IC card reader by wrapping each operation in a device command, running it through
 * BaseModule's execute and casting the response to that command's response type. powerOn and call
 * return the response's data bytes. Slot states come back as a map keyed by slot.
 */
package com.newland.iccard;

import com.newland.device.command.iccard.ICCardCallCommand;
import com.newland.device.command.iccard.ICCardPowerOffCommand;
import com.newland.device.command.iccard.ICCardPowerOnCommand;
import com.newland.device.command.iccard.ICCardSetTypeCommand;
import com.newland.device.command.iccard.ICCardSlotStateCommand;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.iccard.ICCardModule;
import com.newland.mtype.module.common.iccard.ICCardSlot;
import com.newland.mtype.module.common.iccard.ICCardSlotState;
import com.newland.mtype.module.common.iccard.ICCardType;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceContext;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ICCardModuleImpl extends BaseModule implements ICCardModule {

    public ICCardModuleImpl(DeviceContext deviceContext) {
        super(deviceContext);
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_ICCARDREADER;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }

    @Override
    public String getExModuleType() {
        return null;
    }


    @Override
    public void setICCardType(final ICCardSlot slot, final ICCardType type) {
        // The slot and type given here are forwarded unchanged in the command.
        execute(new ICCardSetTypeCommand(slot, type));
    }

    @Override
    public Map<ICCardSlot, ICCardSlotState> checkSlotsState() {
        return ((ICCardSlotStateCommand.SlotStateResponse) execute(new ICCardSlotStateCommand())).getSlotStates();
    }

    @Override
    public byte[] powerOn(ICCardSlot slot, ICCardType type) {
        return ((ICCardPowerOnCommand.PowerOnResponse) execute(new ICCardPowerOnCommand(slot, type))).getData();
    }

    @Override
    public void powerOff(ICCardSlot slot, ICCardType type) {
        execute(new ICCardPowerOffCommand(slot, type));
    }

    @Override
    public byte[] call(ICCardSlot slot, ICCardType type, byte[] command, long timeout, TimeUnit unit) {
        int requestTimeout;
        // The wait is the caller's timeout truncated to whole seconds, plus 3 seconds. For
        // example, 10 s gives 13, and 500 ms gives 0 + 3 = 3. The timeout is not put into the
        // command itself; it only bounds executeWithin.
        requestTimeout = (int) unit.toSeconds(timeout) + 3;
        return ((ICCardCallCommand.CallResponse) executeWithin(new ICCardCallCommand(slot, type, command), requestTimeout, TimeUnit.SECONDS)).getData();
    }
}
