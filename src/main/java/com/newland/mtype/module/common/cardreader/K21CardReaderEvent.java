/*
 * Wraps the outcome of one K21 open. Only the result constructor stores a result: after a cancel
 * or a failure, getOpenCardReaderResult returns null, so check isSuccess first.
 */
package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.event.AbstractProcessDeviceEvent;

/**
 * The end of a K21 card-reader open: the reader a card came to, cancelled, or failed.
 */
public class K21CardReaderEvent extends AbstractProcessDeviceEvent {
    private final OpenCardReaderResult result;

    public K21CardReaderEvent() {
        super(ProcessState.USERCANCELED, null);
        this.result = null;
    }

    public K21CardReaderEvent(OpenCardReaderResult result) {
        super(ProcessState.SUCCESS, null);
        this.result = result;
    }

    public K21CardReaderEvent(Exception e) {
        super(ProcessState.FAILED, e);
        this.result = null;
    }

    public OpenCardReaderResult getOpenCardReaderResult() {
        return result;
    }
}
