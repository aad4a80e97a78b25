/*
 * Holds per-controller state for an EMV transaction: the Android context and a main-thread
 * Handler, an EmvController, the module type, the card slot and type, the last RF result and four
 * handler references. getContext, getHandler and getController return null until bindContext has
 * set them. The card fields are volatile, so a value written on one thread is seen by a later read
 * on another.
 */
package com.newland.me.emv.control;

import android.content.Context;
import android.os.Handler;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransferException;
import com.newland.mtype.module.common.emv.level2.EmvLevel2ControllerExtListener;
import com.newland.mtype.module.common.iccard.ICCardSlot;
import com.newland.mtype.module.common.iccard.ICCardType;
import com.newland.mtype.module.common.rfcard.RFResult;

public class EmvControllerContext {

    private Context appContext;
    private Handler mainHandler;

    private EmvController emvController;
    private ModuleType moduleType;
    /**
     * These defaults apply until setCardSlot or setCardType runs: slot IC1 and type CPUCARD.
     */
    private volatile ICCardSlot cardSlot = ICCardSlot.IC1;
    private volatile ICCardType cardType = ICCardType.CPUCARD;
    
    private volatile RFResult rfResult;
    
    /**
     * These four handler fields are package-private and stay null until code in this package
     * assigns them.
     */
    volatile EmvHandlers.ErrorHandler errorCode = null;
    
    volatile EmvHandlers.FlagHandler flagCode = null;
    
	volatile EmvHandlers.TypeHandler typeCode = null;
	
	volatile EmvHandlers.StatusHandler statusCode = null;
    
    /**
     * Returns the context of the given controller, or null if it has none.
     */
    public static EmvControllerContext fromController(EmvTransController controller) {
        // Only an EmvLevel2Controller carries a context, read from its package-visible field. Any
        // other implementation yields null, and so does a null argument, since instanceof is false
        // for null.
        if (controller instanceof EmvLevel2Controller) {
            EmvLevel2Controller ctrl = (EmvLevel2Controller) controller;
            return ctrl.controllerContext;
        } else {
            return null;
        }
    }

    //获得卡槽
    public ICCardSlot getCardSlot() {
        return cardSlot;
    }

    public void setModuleType(ModuleType moduleType) {
        this.moduleType = moduleType;
    }


    public void bindContext(EmvTransController controller, Context context) {
        // This check runs first, so a null context leaves every field unchanged and fails with a
        // message that names the init call to make.
        if (context == null) {
            throw new EmvTransferException(
                    "must run:EmvModule.initEmvModule(android.content.Context) before getEmvController!");
        }
        this.appContext = context;
        // The Handler posts to the context's main looper, whichever thread calls bindContext.
        this.mainHandler = new Handler(context.getMainLooper());

        if (controller instanceof EmvLevel2Controller) {
            EmvLevel2Controller impl = (EmvLevel2Controller) controller;
            EmvLevel2ControllerExtListener extListener = (impl.getListener() instanceof EmvLevel2ControllerExtListener)
                    ? (EmvLevel2ControllerExtListener) impl.getListener() : null;
            // An EmvController is created only when the listener is not an
            // EmvLevel2ControllerExtListener, or when isTransferSequenceGenerateInterceptor
            // returns false. In every other case emvController keeps its earlier value, which is
            // null on a fresh context.
            if (extListener == null || !extListener.isTransferSequenceGenerateInterceptor()) {
                emvController = new EmvController(context);
            }
        }
    }

    //绑定卡槽
    public void setCardSlot(ICCardSlot slot) {
        this.cardSlot = slot;
    }

    public void setCardType(ICCardType cardType) {
        this.cardType = cardType;
    }	
    
    public void setRfResult(RFResult result)
    {
    	this.rfResult = result;
    }

    public ICCardType getCardType() {
        return cardType;
    }

    Context getContext() {
        return this.appContext;
    }

    Handler getHandler() {
        return this.mainHandler;
    }

    public EmvController getController() {
        return emvController;
    }


    public ModuleType getModuleType() {
        return moduleType;
    }

    public RFResult getRfResult() {
        return rfResult;
    }
}
