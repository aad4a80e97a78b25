/*
 * Follows the same three-way shape as K21CardReaderEvent, but for CardReader's listener open. A
 * success can still hold null if null is passed in; a cancel or a failure always leaves the result
 * null.
 */
package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.event.AbstractProcessDeviceEvent;

/**
 * End of an asynchronous card wait: the result, a failure, or (no argument) cancelled.
 */
public class OpenCardReaderEvent extends AbstractProcessDeviceEvent {
    private final OpenCardReaderResult result;

    public OpenCardReaderEvent() {
        super(ProcessState.USERCANCELED, null);
        this.result = null;
    }

    public OpenCardReaderEvent(OpenCardReaderResult result) {
        super(ProcessState.SUCCESS, null);
        this.result = result;
    }

    public OpenCardReaderEvent(Exception e) {
        super(ProcessState.FAILED, e);
        this.result = null;
    }

    public OpenCardReaderResult getOpenCardReaderResult() {
        return result;
    }
}
