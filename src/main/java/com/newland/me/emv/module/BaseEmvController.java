/*
 * Runs each kernel step on a worker thread. Subclasses execute a step, or the host answer, against
 * the reader, and this class reads the result code to decide whether to run the next step, hand
 * control to the listener or end the flow. Listener callbacks go out on fresh threads, and the
 * flow stops there until the listener calls back in through transferConfirm, selectApplication or
 * secondIssuance, each of which runs advance again on the caller's thread. The finished flag turns
 * every later advance into a no-op and lets onEmvFinished fire at most once per startEmv. startEmv
 * must come first, because advance and the result handling read params and transInfo.
 */
package com.newland.me.emv.module;

import com.newland.mtype.Device;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvTransferException;
import com.newland.mtype.module.common.emv.OnlinePinConfig;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Drives an EMV transaction through the reader's kernel, one process step at a time (the step's
 * code goes in the start parameters): after application selection the listener confirms the
 * final application, after reading the card data it confirms the transfer; when the card asks to
 * go online at transaction processing the listener gets the online request, and the host's answer
 * (secondIssuance) completes the card's side. The step results are the reader's: 0 step done,
 * 1 approved at processing, 2 online refused, 3 the card asks to go online, 4 fallback,
 * F0 select an application, FC aborted, FE declined, FF none.
 */
public abstract class BaseEmvController implements EmvTransController {

    /**
     * These codes are compared with getExecuteRslt in handleStep and processSecondIssuance. Any
     * other value throws EmvTransferException, which ends the flow through handleError.
     */
    public static final int SUCCESS_CODE = 0;
    public static final int PIN_PENDING_CODE = 1;
    public static final int ONLINE_CODE = 2;
    public static final int CARD_EVENT_CODE = 3;
    public static final int FALLBACK_CODE = 4;
    public static final int RESULT_TIMEOUT = 0xf0;
    public static final int RESULT_ABORT = 0xfc;
    public static final int RESULT_DECLINED = 0xfe;
    public static final int RESULT_NONE = 0xff;

    /**
     * A step's position in this array is the numeric code sent through setStatusCode, so CODE_5
     * goes out as 5.
     */
    private static final ProcessType[] CODES = {ProcessType.CODE_0, ProcessType.CODE_1, ProcessType.CODE_2,
            ProcessType.CODE_3, ProcessType.CODE_4, ProcessType.CODE_5, ProcessType.CODE_6, ProcessType.CODE_7,
            ProcessType.CODE_8};

    private static DeviceLogger logger = DeviceLoggerFactory.getLogger(BaseEmvController.class);

    private final Device device;
    private final EmvControllerListener listener;
    /**
     * Steps in the order they run. The three-argument constructor replaces the full list, and
     * every start and every selectApplication begins at its first entry.
     */
    private List<ProcessType> steps = ProcessType.getFullTypes();
    /**
     * Guards the flow flags and currentStep between the step thread and listener threads that call
     * back in.
     */
    private final Object lock = new Object();

    private EmvPackageParams params;
    private EmvTransInfo transInfo;
    /**
     * Null means no step has run yet, so advance takes the first entry of steps.
     */
    private ProcessType currentStep;
    /**
     * Set when the listener is asked to go online, so the next advance sends the host answer
     * instead of running a step.
     */
    private boolean online;
    /**
     * Set when the processing step reports that the card wants to go online; once the steps run
     * out, this flag picks requestOnline over a successful finish.
     */
    private boolean secondIssuance;
    /**
     * Set once a flow has ended; from then on advance returns at once and later finishes are
     * dropped.
     */
    private boolean finished;
    /**
     * Stored by secondIssuance() before it advances; processSecondIssuance refuses to run without
     * it.
     */
    private SecondIssuanceRequest secondIssuanceRequest;

    protected BaseEmvController(Device device, EmvControllerListener listener) {
        this.device = device;
        this.listener = listener;
    }

    protected BaseEmvController(Device device, EmvControllerListener listener, List<ProcessType> requiredProcesses) {
        this(device, listener);
        this.steps = requiredProcesses;
    }

    protected abstract void prepareParams(EmvPackageParams emvParams);

    protected abstract EmvModule getModule();

    public abstract EmvTransInfo executeTransaction(EmvPackageParams requestParameter, EmvTransInfo emvTransInfo);

    protected abstract void applyCheckMode(EmvPackageParams tagData, boolean ecFirstThenEmv);

    protected abstract EmvTransInfo executeSecondIssuance(EmvPackageParams requsetParameter,
                                                          SecondIssuanceRequest secondIssuanceRequest, EmvTransInfo emvTransInfo);

    protected abstract void setFeatureEnabled(boolean enabled);

    public Device getDevice() {
        return device;
    }

    /**
     * Null when the module is not an AbstractEmvModule, since only that type carries the PIN
     * settings.
     */
    protected OnlinePinConfig getOnlinePinConfig() {
        EmvModule module = getModule();
        return module instanceof AbstractEmvModule ? ((AbstractEmvModule) module).getOnlinePinConfig() : null;
    }

    protected EmvTransInfo getCurrentTransInfo() {
        return transInfo;
    }

    /**
     * A linear search of CODES. A type missing from CODES throws, and advance turns that into
     * onError.
     */
    private static int codeOf(ProcessType type) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i].equals(type)) {
                return i;
            }
        }
        throw new EmvTransferException("unknown process type");
    }

    /** Minor units: 12.345 is 12.35, sent as "1235". */
    private static String formatAmount(BigDecimal amt) {
        // Values over twelve digits in minor units are rejected: 10000000000.00 becomes
        // 1000000000000 and throws.
        long amount = amt.setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValue();
        if (amount > 999999999999L) {
            throw new IllegalArgumentException("amt out of range:" + amount);
        }
        return Long.toString(amount);
    }

    @Override
    public void startEmv(int transactionType, int authAmtLimitBalance, BigDecimal limitAuthAmt,
                         BigDecimal categoryCode, boolean ecFirstThenEmv) {
        startEmv(transactionType, authAmtLimitBalance, limitAuthAmt, categoryCode, ecFirstThenEmv, false);
    }

    /**
     * The parameters are made and the check mode is set on the caller's thread, so their errors
     * reach the caller; the steps run on a thread of their own.
     */
    @Override
    public void startEmv(int transactionType, int authAmtLimitBalance, BigDecimal limitAuthAmt,
                         BigDecimal categoryCode, boolean ecFirstThenEmv, boolean fetchCardNumber) {
        EmvPackageParams p = new EmvPackageParams();
        p.setTransactionType(transactionType);
        p.setEcTransMode(authAmtLimitBalance);
        // A null amount leaves its field unset. A non-null amount is formatted here, so an
        // out-of-range value throws before any flow state changes.
        if (limitAuthAmt != null) {
            p.setName(formatAmount(limitAuthAmt));
        }
        if (categoryCode != null) {
            p.setDescription(formatAmount(categoryCode));
        }
        prepareParams(p);
        applyCheckMode(p, ecFirstThenEmv);
        // Resetting under the lock re-arms a flow that an earlier start ended, and clears the old
        // result so the first step gets a fresh EmvTransInfo.
        synchronized (lock) {
            params = p;
            transInfo = null;
            currentStep = null;
            online = false;
            secondIssuance = false;
            finished = false;
        }
        // The first step runs off the caller's thread, so startEmv returns before the reader
        // answers.
        runAsync(new Runnable() {
            @Override
            public void run() {
                advance();
            }
        });
    }

    private void runAsync(Runnable r) {
        // Every call starts a new, unpooled thread. Listener callbacks therefore run outside the
        // step thread, except onRequestSelectApplication, which handleStep calls directly.
        new Thread(r).start();
    }

    /** Runs the next step of the list; after the last one the flow goes online or ends. */
    protected void advance() {
        try {
            ProcessType next;
            // The finished check comes first, so a listener reply that arrives after a cancel,
            // error or fallback does nothing.
            synchronized (lock) {
                if (finished) {
                    return;
                }
                if (online) {
                    next = null;
                } else {
                    // With no step run yet, the first entry is taken; otherwise findMatch on the
                    // step list gives the next step, and a null there means the list is used up.
                    next = currentStep == null ? steps.get(0) : currentStep.findMatch(steps);
                }
            }
            // requestOnline sets online; this branch is how secondIssuance() reaches
            // processSecondIssuance.
            if (online) {
                processSecondIssuance();
                return;
            }
            // After the last step, a card that asked to go online makes the listener contact the
            // host; otherwise the flow ends as a success.
            if (next == null) {
                if (secondIssuance) {
                    requestOnline();
                } else {
                    finishTransaction(true);
                }
                return;
            }
            currentStep = next;
            // The step's code is written into the shared params before each execution. The same
            // EmvTransInfo is passed back in from step to step, and only the first step gets a new
            // one.
            params.setStatusCode(codeOf(next));
            transInfo = executeTransaction(params, transInfo == null ? new EmvTransInfo() : transInfo);
            if (transInfo == null) {
                throw new EmvTransferException("Emv data return empty");
            }
            handleStep();
        } catch (Exception e) {
            handleError(e);
        }
    }

    private boolean isProcessingStep() {
        // CODE_4 is the only step at which results 1 and 3 mean approved and go-online; at any
        // other step those codes are unknown.
        return currentStep.equals(ProcessType.CODE_4);
    }

    /**
     * The order of the tests matters. Codes 1 and 3 count only at the processing step and fall
     * through to the unknown-code error anywhere else.
     */
    private void handleStep() {
        final Integer processCode = transInfo.getExecuteRslt();
        if (processCode == null) {
            throw new EmvTransferException("processing meet unknown rslt: processCode == null");
        }
        // The card asks to go online: the flag is raised and the remaining steps run at once, and
        // when they run out advance calls requestOnline.
        if (isProcessingStep() && processCode == CARD_EVENT_CODE) {
            secondIssuance = true;
            advance();
        } else if (processCode == ONLINE_CODE || processCode == RESULT_NONE || processCode == RESULT_ABORT
                || processCode == RESULT_DECLINED) {
            // Result 2 and the abort, declined and none codes all end the flow as failed.
            finishTransaction(false);
        } else if (isProcessingStep() && processCode == PIN_PENDING_CODE) {
            // Result 1 at the processing step ends the flow as a success without going online.
            finishTransaction(true);
        } else if (processCode == SUCCESS_CODE) {
            // After CODE_0 the flow halts until something calls advance again, for example
            // transferConfirm(true).
            if (currentStep.equals(ProcessType.CODE_0)) {
                runAsync(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            listener.onFinalAppSelect(BaseEmvController.this, transInfo);
                        } catch (Exception e) {
                            handleError(e);
                        }
                    }
                });
            } else if (currentStep.equals(ProcessType.CODE_1) || currentStep.equals(ProcessType.CODE_2)
                    || currentStep.equals(ProcessType.CODE_8)) {
                // After CODE_1, CODE_2 or CODE_8 the listener answers through transferConfirm,
                // which either advances or fails the flow.
                runAsync(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            listener.onRequestTransferConfirm(BaseEmvController.this, transInfo);
                        } catch (Exception e) {
                            handleError(e);
                        }
                    }
                });
            } else {
                // Other successful steps chain straight into the next one on the same thread.
                advance();
            }
        } else if (processCode == FALLBACK_CODE) {
            // finishEmv marks the flow as ended without sending onEmvFinished, so a fallback
            // reports only onFallback.
            finishEmv();
            notifyFallback();
        } else if (processCode == RESULT_TIMEOUT) {
            // Unlike the other callbacks, this one is called on the step thread; its errors go to
            // handleError, and the listener's selectApplication restarts from the first step.
            try {
                listener.onRequestSelectApplication(this, transInfo);
            } catch (Exception e) {
                handleError(e);
            }
        } else {
            // Any other code, or 1 or 3 outside the processing step, throws here and reaches
            // onError through advance.
            throw new EmvTransferException("unknown processingCode:" + processCode + ",currentStep:" + codeOf(currentStep));
        }
    }

    private void requestOnline() {
        synchronized (lock) {
            // Raised before the listener is told, so a secondIssuance call made from
            // onRequestOnline already finds the online branch in advance.
            online = true;
        }
        runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onRequestOnline(BaseEmvController.this, transInfo);
                } catch (Exception e) {
                    handleError(e);
                }
            }
        });
    }

    private void processSecondIssuance() {
        // secondIssuance() stores the request before advancing, so a null here means advance
        // reached the online branch without it.
        if (secondIssuanceRequest == null) {
            throw new EmvTransferException("second issuance request should not be null!");
        }
        synchronized (lock) {
            // Cleared before the card is called, so the host answer is sent at most once per
            // online request.
            online = false;
        }
        transInfo = executeSecondIssuance(params, secondIssuanceRequest, transInfo);
        Integer processCode = transInfo.getExecuteRslt();
        if (processCode == null) {
            throw new EmvTransferException("processing meet unknown rslt: processCode == null");
        }
        // Result 1 ends as a success; 2, 4, FF and FE end as a failure. Any other code, 0 and FC
        // included, throws and reaches onError through advance.
        switch (processCode) {
            case PIN_PENDING_CODE:
                finishTransaction(true);
                break;
            case ONLINE_CODE:
            case FALLBACK_CODE:
            case RESULT_NONE:
            case RESULT_DECLINED:
                finishTransaction(false);
                break;
            default:
                throw new EmvTransferException("unknown processingCode:" + processCode + " at second issuance");
        }
    }

    /** True for the first caller only: a flow ends once. */
    private boolean finishEmv() {
        // The check and the set happen in one locked block, so two threads finishing at the same
        // moment cannot both see false.
        synchronized (lock) {
            if (finished) {
                return false;
            }
            finished = true;
            return true;
        }
    }

    protected void finishTransaction(final boolean isSuccess) {
        if (!finishEmv()) {
            return;
        }
        // Captured before the thread starts, so the listener gets the info as it stood at the
        // finish.
        final EmvTransInfo info = transInfo;
        runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onEmvFinished(isSuccess, info);
                } catch (Exception e) {
                    // Only logged, so a failing onEmvFinished does not also trigger onError.
                    logger.error("do listener onEmvFinished meeting error!", e);
                }
            }
        });
    }

    private void notifyFallback() {
        final EmvTransInfo info = transInfo;
        runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onFallback(info);
                } catch (Exception e) {
                    handleError(e);
                }
            }
        });
    }

    protected void handleError(final Exception error) {
        // The result of finishEmv is ignored, so onError is sent even after the flow has ended,
        // for example when onFallback throws.
        finishEmv();
        runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onError(BaseEmvController.this, error);
                } catch (Exception e) {
                    // Only logged, so a failing onError cannot loop back into handleError.
                    logger.error("do listener onEmvError meeting error!", e);
                }
            }
        });
    }

    @Override
    public void cancelEmv() {
        cancelEmv(false);
    }

    @Override
    public void cancelEmv(boolean isSuccess) {
        // Ends the flow only through finishTransaction: no command goes to the reader here, and
        // nothing happens if the flow has already finished.
        finishTransaction(isSuccess);
    }

    /** Hands the host's answer to the card; returns the transaction info once the card is done. */
    @Override
    public EmvTransInfo secondIssuance(SecondIssuanceRequest request) {
        this.secondIssuanceRequest = request;
        // advance runs on the caller's thread, so this call blocks until the card answers. If the
        // flow has already finished, advance does nothing and the last transaction info comes back
        // unchanged.
        advance();
        return transInfo;
    }

    /** Restarts at the first step with the chosen application. */
    @Override
    public void selectApplication(byte[] aid) {
        synchronized (lock) {
            // Only the step pointer is reset, so the next advance starts again at the first entry
            // of steps. The flags, params and transInfo stay as they are, and a finished flow
            // stays finished.
            currentStep = null;
        }
        advance();
    }

    @Override
    public void sendPinInputResult(int result, byte[] pinBlock) {
    }

    /** true goes on with the next step; false ends the transaction as failed. */
    @Override
    public void transferConfirm(boolean isConfirm) {
        if (isConfirm) {
            advance();
        } else {
            finishTransaction(false);
        }
    }
}
