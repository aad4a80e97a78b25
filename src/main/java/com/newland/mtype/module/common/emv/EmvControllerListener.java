/*
 * The callbacks a transaction controller invokes. Most receive the controller, so the application
 * can answer through it, for example with selectApplication, sendPinInputResult or
 * transferConfirm. All may throw except onError and onRequestAmountEntry.
 */
package com.newland.mtype.module.common.emv;

/**
 * The application's side of an EMV transaction: the controller asks it at each decision point.
 */
public interface EmvControllerListener {
    void onEmvFinished(boolean isSuccess, EmvTransInfo context) throws Exception;

    void onError(EmvTransController controller, Exception err);

    void onFallback(EmvTransInfo context) throws Exception;

    void onFinalAppSelect(EmvTransController controller, EmvTransInfo context) throws Exception;

    void onRequestAmountEntry(EmvTransController controller, EmvTransInfo context);

    void onRequestOnline(EmvTransController controller, EmvTransInfo context) throws Exception;

    void onRequestPinEntry(EmvTransController controller, EmvTransInfo context) throws Exception;

    void onRequestSelectApplication(EmvTransController controller, EmvTransInfo context) throws Exception;

    void onRequestTransferConfirm(EmvTransController controller, EmvTransInfo context) throws Exception;
}
