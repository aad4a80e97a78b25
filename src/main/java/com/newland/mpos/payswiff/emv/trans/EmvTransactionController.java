/*
 * Drives an EMV transaction as a step machine over TransMode values. startEmv builds a TransParams
 * context from the module settings and then calls advance on a new thread. advance picks the next
 * step under stepLock, has the subclass execute it through processStep, and lets a StepHandler act
 * on the result code. A result either advances again, finishes, or pauses the flow for the
 * listener, whose replies (transferConfirm, selectApplication, secondIssuance) call advance to
 * resume. currentStep, transInfo and pbocContext are shared by all these paths, listener callbacks
 * each run on a new thread, and finishEmv skips sending the device result when the step is already
 * FINISHED.
 */
package com.newland.mpos.payswiff.emv.trans;

import com.newland.mpos.payswiff.me.cardreader.CardReaderModule;
import com.newland.mpos.payswiff.me.field.IntegerSerializer;
import com.newland.mpos.payswiff.me.serializer.pin.PinConfigPacker;
import com.newland.mpos.payswiff.mtype.Device;
import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtype.log.DeviceLogger;
import com.newland.mpos.payswiff.mtype.log.DeviceLoggerFactory;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvControllerListener;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransController;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransInfo;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransferException;
import com.newland.mpos.payswiff.mtype.module.common.emv.OnlinePinConfig;
import com.newland.mpos.payswiff.mtype.module.common.emv.PBOCEncryConfig;
import com.newland.mpos.payswiff.mtype.module.common.emv.ProcessEmvStepException;
import com.newland.mpos.payswiff.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mpos.payswiff.mtype.module.common.pin.PinManageType;
import com.newland.mpos.payswiff.mtype.module.common.pin.WorkingKey;
import com.newland.mpos.payswiff.mtype.util.Dump;
import com.newland.mpos.payswiff.mtype.util.ISOUtils;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * emv流程基础控制基类
 */
public abstract class EmvTransactionController implements  EmvTransController {


    /**
     * Result codes that processStep returns through getExecuteRslt; DefaultStepHandler and
     * processSecondIssuance branch on them.
     */
    public static final int SUCCESS_CODE =0;
    public static final int PIN_PENDING_CODE =1;
    public static final int ONLINE_CODE =2;
    public static final int CARD_EVENT_CODE =3;
    public static final int FALLBACK_CODE =4;

    public static final int RESULT_ABORT = 0xfc;

    public static final int RESULT_DECLINED = 0xfe;

    public static final int RESULT_NONE = 0xff;

    public static final int RESULT_TIMEOUT = 0xf0;

    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    private static DeviceLogger LOGGER = DeviceLoggerFactory.getLogger(EmvTransactionController.class);
    /**
     * Maps each step that processStep can run to the code written with setCardType before the
     * call; advance throws for any step missing from this map.
     */
    private static Map<TransMode,Integer> STEP_PBOC_CODES = new HashMap<TransMode,Integer>();

    private static byte[] TRANS_CONTEXT_TAGS;
    static {
        STEP_PBOC_CODES.put(TransMode.APP_SELECT,CODE_0);
        STEP_PBOC_CODES.put(TransMode.READ_APP_DATA,CODE_1);
        STEP_PBOC_CODES.put(TransMode.DATA_AUTH,CODE_4);
        STEP_PBOC_CODES.put(TransMode.TRANS_PROCESS,CODE_6);
        STEP_PBOC_CODES.put(TransMode.CONFIRM,CODE_8);
        // Tag bytes passed to setIcData when no PBOC encryption config is set, built from the tags
        // EmvTransInfo declares.
        Set tags = EmvTransInfo.getRelativeTags(EmvTransInfo.class);
        TRANS_CONTEXT_TAGS = EmvModuleImpl.toTagBytes(tags);
        LOGGER.debug("trans context:" + Dump.getHexDump(tags));
    }

    private EmvControllerListener listener;
    private Device device;
    private EmvTransInfo transInfo;
    private CardReaderModule cardReader;
    private TransParams pbocContext;
    private SecondIssuanceRequest secondIssuanceRequest;

    /**
     * Step order used by nextMode; the two-argument constructor keeps the contact list and the
     * three-argument one replaces it with the caller's list.
     */
    private List<TransMode> steps = TransMode.listForContact();
    /**
     * Volatile so unlocked reads see the latest step; changes that check the current value first
     * are made under stepLock.
     */
    private volatile TransMode currentStep = TransMode.INIT;
    private final Object stepLock = new Object();
    /**
     * Set when TRANS_PROCESS returns CARD_EVENT_CODE; it makes advance go to ONLINE instead of
     * FINISHED after TRANS_PROCESS.
     */
    private boolean secondIssuance = false;
    private final Map<TransMode,StepHandler> stepHandlers = new HashMap<TransMode, StepHandler>();
    protected abstract EmvModuleBase createPbocConfig();

    private OnlinePinConfig onlinePinConfig2;
    private PBOCEncryConfig pbocEncryConfig2;
    protected EmvTransactionController(Device device,EmvControllerListener listener){
        this.listener = listener;
        this.device = device;
        this.cardReader = (CardReaderModule)device.getStandardModule(ModuleType.COMMON_CARDREADER);
        initStepHandlers();

    }
    protected EmvTransactionController(Device device,EmvControllerListener listener,List<TransMode> steps){
        this.listener = listener;
        this.device = device;
        this.cardReader = (CardReaderModule)device.getStandardModule(ModuleType.COMMON_CARDREADER);
        this.steps = steps;
        initStepHandlers();
    }
    /**
     * Converts to minor units as a digit string: 12.345 rounds half up to 12.35, times 100 gives
     * 1235, returned as "1235". Anything above twelve digits throws, so 10000000000.00, which
     * becomes 1000000000000, is rejected.
     */
    private String formatAmount(BigDecimal amt){
        BigDecimal rslt = amt.setScale(2, RoundingMode.HALF_UP);
        rslt = rslt.multiply(new BigDecimal("100"));
        long amount = rslt.toBigInteger().longValue();
        if (amount > 999999999999L){
            throw new IllegalArgumentException("amt out of range:"+amount);
        }
        return Long.toString(amount);
    }

    /**
     * Like the other notify methods, runs the listener on a new thread through runAsync, so the
     * step thread is not held up; a listener exception ends the transaction through handleError.
     */
    private void notifyFallback(final EmvTransInfo info){
        runAsync(new Runnable() {
            @Override
            public void run() {
                try{
                    listener.onFallback(info);
                }catch (Exception e){
                    handleError(e);
                }
            }
        });
    }

    private void runAsync(Runnable runnable){
        new Thread(runnable).start();
    }
    private void notifyFinished(final boolean finished,EmvTransInfo info) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                try{
                    listener.onEmvFinished(finished,info);
                }catch (Exception e){
                    handleError(e);
                }
            }
        });
    }

    /**
     * Serializes the online PIN settings in a fixed order: working key index, PIN manage type, one
     * zero byte, 20 'F' bytes, BCD length and bytes of the key data (empty unless an outside key
     * is used), max input length, 10 padding bytes, the 1/0 enter flag, timeout, and BCD length
     * plus GBK bytes of the display text. A null config gives null; any failure, a null display
     * text included, comes back as EmvTransferException.
     */
    private byte[] buildPinConfigPayload(OnlinePinConfig pinConfig) {
        if (pinConfig == null){
            return null;
        }
        try{
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            WorkingKey wk = pinConfig.getWorkingKey();
            if (wk == null){
                throw new IllegalArgumentException("wk should not be null!");
            }
            int wkIndex;
            byte[] wkdata;
            if (wk.isUsingOutWK()){
                wkIndex = wk.getIndex();
                wkdata = wk.getWk();
            }else{
                wkIndex = wk.getIndex();
                wkdata = new byte[0];
            }
            PinManageType pinAlgorithm = pinConfig.getPinManageType();
            int inputMaxLen = pinConfig.getInputMaxLen();
            byte[] desPinPadding = pinConfig.getPinPadding();
            boolean isFinalIndicator = pinConfig.isEnterEnabled();
            int timeout = pinConfig.getTimeout();
            String displayContent = pinConfig.getDisplayContent();

            IntegerSerializer intSerializer = new IntegerSerializer();

            bos.write(intSerializer.serialize(wkIndex));

            bos.write(new PinConfigPacker.PinManageTypeSerializer().serialize(pinAlgorithm));

            bos.write(0);
            //固定填充20字节'F'
            byte[] pinMask = new byte[20];
            Arrays.fill(pinMask,(byte)'F');
            bos.write(pinMask);

            bos.write(ISOUtils.intToBCD(wkdata.length,4,true));
            bos.write(wkdata);
            bos.write(intSerializer.serialize(inputMaxLen));
            // A missing padding becomes ten zero bytes; a padding of any length other than ten is
            // rejected.
            if (desPinPadding == null){
                desPinPadding = new byte[10];
                Arrays.fill(desPinPadding, (byte) 0);
            }
            if (desPinPadding.length != 10) {
                throw new EmvTransferException("pin padding length should be 10!");
            }
            bos.write(desPinPadding);
            if (isFinalIndicator){
                bos.write(intSerializer.serialize(1));
            }else{
                bos.write(intSerializer.serialize(0));
            }
            bos.write(intSerializer.serialize(timeout));
            byte[] displayBytes = displayContent.getBytes("GBK");
            bos.write(ISOUtils.intToBCD(displayBytes.length,4,true));
            bos.write(displayBytes);
            byte[] data = bos.toByteArray();
            LOGGER.debug("pin config payload:" + Dump.getHexDump(data));
            return data;
        }catch (Exception e){
            throw new EmvTransferException("failed to create pinconfg payload:" + e.getMessage(),e);
        }
    }

    /**
     * Runs on the caller's thread before the step thread starts, so a bad amount or bad PIN
     * settings throw from startEmv itself. Settings come from the module that createPbocConfig
     * returns and are stored through the TransParams setters below.
     */
    private void prepareContext(int transType,int cvmResult,BigDecimal amount,BigDecimal preamount,boolean ingnoreRandomCheck){

        pbocContext = new TransParams();
        //初始化pboc参数信息
        EmvModuleBase config = createPbocConfig();
        // Media type is CODE_0 when the reader lists an IC card module, otherwise CODE_1 for an NC
        // card module; with neither, defaultMediaType decides, and it throws unless a subclass
        // overrides it.
        if (supportsModule(ModuleType.COMMON_ICCARD)){
            pbocContext.setTcc(CODE_0);
        }else if (supportsModule(ModuleType.COMMON_NCCARD)){
            pbocContext.setTcc(CODE_1);
        }else{
            pbocContext.setTcc(defaultMediaType());
        }
        pbocContext.setTransType(transType);
        pbocContext.setCvmResult(cvmResult);
        if (amount != null){
            pbocContext.setAppLabel(formatAmount(amount));
        }
        if (preamount != null){
            pbocContext.setAppPreferredName(formatAmount(preamount));
        }
        pbocContext.setAutoConfirm(ingnoreRandomCheck);
        onlinePinConfig2 = config.getOnlinePinConfig();
        if (onlinePinConfig2 !=null) {
            byte[] pinPayload = buildPinConfigPayload(onlinePinConfig2);
            pbocContext.setIssuerScript(pinPayload);
        }

        pbocEncryConfig2 = config.getPbocEncryConfig();
        // Without an encryption config the EmvTransInfo tag list is used; with one, its plain tag
        // string is converted through str2bcd.
        if (pbocEncryConfig2 == null){
            pbocContext.setIcData(TRANS_CONTEXT_TAGS);
        }else{
            pbocContext.setIcData(ISOUtils.str2bcd(pbocEncryConfig2.getPlainTag(),true));
        }
        // A zero multi-app select flag is not written into the context.
        if(0!= config.getMuitiAppSelectFlag()){
        	 pbocContext.setOnlineResult(config.getMuitiAppSelectFlag());
		}
        pbocContext.setArqc(config.getCustomParams());
   
        pbocContext.setTvr(config.getEmvTerminalType()); 
        
        
    }

    private void notifyOnline(final EmvTransInfo info) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onRequestOnline(EmvTransactionController.this, info);
                }catch (Exception e){
                    handleError(e);
                }
            }
        });
    }

    /**
     * Listener exceptions are only logged here, because passing them to handleError would call
     * notifyError again.
     */
    private void notifyError(final Exception error){
        runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    LOGGER.info("publish emv error!", error);
                    listener.onError(EmvTransactionController.this,error);
                }catch (Exception e){
                    LOGGER.error("do listener onEmvError meeting error!", e);
                }
            }
        });
    }

    private void finishEmv(boolean success){
        // Locks on stepLock, so step changes from other threads are excluded; the FINISHED check
        // makes a second call return without sending another result.
        synchronized (stepLock){
            if (currentStep == TransMode.FINISHED){
                return;
            }
            currentStep = TransMode.FINISHED;
        }
        sendEmvResult(pbocContext,success);
    }
    protected abstract void sendEmvResult(TransParams context,boolean success);

    /**
     * Only accepted right after TRANS_PROCESS; moving to ONLINE means the next advance, triggered
     * by secondIssuance, goes to SECOND_ISSUANCE.
     */
    private void requestOnline(EmvTransInfo transInfo) throws Exception{
        synchronized (stepLock){
            if (currentStep != TransMode.TRANS_PROCESS){
                throw new EmvTransferException("not accepted step:" + currentStep);
            }
            currentStep = TransMode.ONLINE;
        }
        notifyOnline(transInfo);
    }

    /**
     * Calls the listener on the current thread and only prints its exceptions; the flow resumes
     * through selectApplication.
     */
    private void requestSelectApplication(final EmvTransInfo emvInfo){
        try {
            listener.onRequestSelectApplication(this,emvInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps listed here pause for a transfer confirmation after a success code; every other step
     * gets a DefaultStepHandler.
     */
    private void initStepHandlers(){
        stepHandlers.put(TransMode.READ_APP_DATA,new TransferConfirmStepHandler());
        stepHandlers.put(TransMode.CONFIRM,new TransferConfirmStepHandler());
    }

    protected int defaultMediaType(){
        throw new EmvTransferException("should not start an emv transfer without mediatype!");
    }
    private void processSecondIssuance() {
        // Checked first, so a missing step is reported as not accepted.
        if (currentStep == null){
            throw new EmvTransferException("not accepted step:" + currentStep);
        }
        synchronized (stepLock){
            if (currentStep != TransMode.ONLINE){
                throw new EmvTransferException("not accepted step:" + currentStep);
            }
            currentStep = TransMode.SECOND_ISSUANCE;
        }
        // The step is already SECOND_ISSUANCE when the request is checked; the exception reaches
        // advance, which ends the transaction through handleError.
        if (secondIssuanceRequest == null){
            throw new EmvTransferException("second issuance request should not be null!");
        }
        try{
            // A fresh EmvTransInfo replaces the online-step data before the second issuance step
            // fills it.
            transInfo = new EmvTransInfo();
            transInfo = processSecondIssuanceStep(pbocContext,secondIssuanceRequest,transInfo);
            Integer processCode = transInfo.getExecuteRslt();
            if (processCode == null){
                throw new ProcessEmvStepException(-1,"processing meet unknown rslt: processCode == null");
            }
            // Result 1 finishes as success; ONLINE_CODE, FALLBACK_CODE, RESULT_DECLINED and
            // RESULT_NONE finish as failure; any other code throws and goes to handleError below.
            switch (processCode){

                case 1:
                    finishTransaction(true);
                    break;
                case ONLINE_CODE:
                    finishTransaction(false);
                    break;
                case FALLBACK_CODE:
                case RESULT_DECLINED:
                    finishTransaction(false);
                    break;
                case RESULT_NONE:
                    finishTransaction(false);
                    break;
                default:
                    throw new ProcessEmvStepException(processCode,"unknown processingCode:" + processCode + ",currentStep:" + currentStep);
            }
        }catch (Exception e){
            handleError(e);
        }
    }

    /**
     * beforeStart and prepareContext run synchronously, so the context is complete before the step
     * thread calls advance.
     */
    protected void startTransaction(final int transType,final int cvmResult,final BigDecimal amount,final  BigDecimal preamount,final boolean ingnoreRandomCheck) {
        beforeStart();
        prepareContext(transType,cvmResult,amount,preamount,ingnoreRandomCheck);
        new Thread(new Runnable() {
            @Override
            public void run() {
                advance();
            }
        }).start();

    }

    /**
     * Finishes the transaction as failed, then always reports the original error; a failure while
     * finishing is only logged, so it does not replace that error.
     */
    protected void handleError(Exception e){
        try{
            finishEmv(false);
        }catch (Exception cancelEx) {
            LOGGER.error("invoke emv finish command failed!", cancelEx);
        }finally {
            notifyError(e);
        }
    }

    /**
     * notifyFinished runs in finally, so the listener hears onEmvFinished even when finishEmv
     * throws or returns early because the step was already FINISHED.
     */
    protected void finishTransaction(boolean isSuccess){
        try {
            finishEmv(isSuccess);
        } catch (Exception e) {
            handleError(e);
        }finally {
            notifyFinished(isSuccess, transInfo);
        }
    }
    public abstract EmvTransInfo processStep(TransParams pbocContext,EmvTransInfo emvInfo);
    protected abstract EmvTransInfo processSecondIssuanceStep(TransParams pbocContext,SecondIssuanceRequest secondIssuanceRequest,EmvTransInfo ref);

    /**
     * True only when the card reader lists the given module type; a null list counts as none.
     */
    protected boolean supportsModule(ModuleType moduleType){
        ModuleType[] cardModuleTypes = cardReader.getCardModuleTypes();
        if (cardModuleTypes == null){
            return false;
        }
        for (ModuleType moduleType1 : cardModuleTypes) {
            if (moduleType == moduleType1){
                return true;
            }
        }
        return false;
    }

    /**
     * Each call runs at most one step. For plain success codes DefaultStepHandler calls advance
     * again on the same thread, so consecutive steps run as nested calls until one pauses,
     * finishes or fails. Every exception ends in handleError.
     */
    protected void advance(){
        try {
            if (currentStep == null){
                throw new EmvTransferException("current step should not be null!");
            }

            TransMode nextStep;
            // TRANS_PROCESS and ONLINE are special cases; other steps follow the steps list, where
            // a null next step means the list is done and the transaction finishes as success.
            synchronized (stepLock){
                if (currentStep == TransMode.TRANS_PROCESS){
                    if (secondIssuance){
                        nextStep = TransMode.ONLINE;
                    }else{
                        nextStep = TransMode.FINISHED;
                    }
                } else if (currentStep == TransMode.ONLINE) {//跳转到二次发卡
                    nextStep = TransMode.SECOND_ISSUANCE;
                }else{
                    nextStep = currentStep.nextMode(steps);
                }
            }
            if (nextStep == null){
                finishTransaction(true);
                return;
            }
            if (nextStep == TransMode.ONLINE){
                requestOnline(transInfo);
                return;
            }
            if (nextStep == TransMode.SECOND_ISSUANCE){
                processSecondIssuance();
                return;
            }
            if (nextStep == TransMode.FINISHED){
                finishTransaction(true);
                return;
            }
            // Checked again under the lock, because a cancel from another thread may have finished
            // the transaction while the next step was being chosen.
            synchronized (stepLock){
                if (currentStep == TransMode.FINISHED){
                    return;
                }
                currentStep = nextStep;
            }
            Integer pbocCode = STEP_PBOC_CODES.get(currentStep);
            if (pbocCode ==null){
                throw new EmvTransferException("unknown step translate to pboc step:" + nextStep);
            }
            // setCardType carries the step's code from STEP_PBOC_CODES into the subclass's
            // processStep.
            pbocContext.setCardType(pbocCode);
            if (transInfo == null){
                transInfo = new EmvTransInfo();
            }
            transInfo = processStep(pbocContext,transInfo);
            if (transInfo == null){
                throw new EmvTransferException("Emv data return empty");
            }
            StepHandler stepHandler = stepHandlers.get(currentStep);
            if (stepHandler == null){
                stepHandler = new DefaultStepHandler();
            }
            stepHandler.handle();
        } catch (Exception e) {
            handleError(e);
        }
    }
    /**
     * Used for a fallback: finishes as a failure and reports fallback to the listener rather than
     * onError.
     */
    protected void cancelOnError(){
        try{
            finishEmv(false);
        }catch (Exception cancelEx) {
            handleError(cancelEx);
        }finally {
            notifyFallback(transInfo);
        }
    }
    /**
     * Cancelling without an argument finishes as failure, so the listener receives onEmvFinished
     * with false.
     */
    @Override
    public void cancelEmv(){
        cancelEmv(false);
    }

    @Override
    public void cancelEmv(boolean isSuccess) {
       finishTransaction(isSuccess);
    }

    protected abstract void beforeStart();

    public List<TransMode> getSteps() {
        return steps;
    }

    public TransMode getCurrentStep() {
        return currentStep;
    }

    public boolean isSecondIssuance() {
        return secondIssuance;
    }

    public EmvTransInfo getTransInfo() {
        return transInfo;
    }

    public TransParams getPbocContext() {
        return pbocContext;
    }

    public SecondIssuanceRequest getSecondIssuanceRequest() {
        return secondIssuanceRequest;
    }

    public EmvControllerListener getListener() {
        return listener;
    }

    public Device getDevice() {
        return device;
    }

    public OnlinePinConfig getOnlinePinConfig2() {
        return onlinePinConfig2;
    }

    /**
     * When the controller waits in ONLINE, advance runs the second issuance on the caller's
     * thread, so the returned transInfo already holds its result; the finish callback still
     * arrives on another thread.
     */
    @Override
    public EmvTransInfo secondIssuance(SecondIssuanceRequest secondIssuanceRequest) {
        this.secondIssuanceRequest = secondIssuanceRequest;
        advance();
        return this.transInfo;
    }

    /**
     * Restarts the step walk from INIT, with the chosen AID passed through setAtc and the select
     * flag set to 1; advance runs on the caller's thread.
     */
    @Override
    public void selectApplication(byte[] aid) {
        this.currentStep =TransMode.INIT;
        pbocContext.setSelectFlag(1);
        pbocContext.setAtc(aid);
        advance();
    }

    @Override
    public void sendPinInputResult(int result,byte[] pinBlock){

    }

	@Override
	public void startEmv(int transType, int cvmResult, BigDecimal amount,
			BigDecimal preamount, boolean ingnoreRandomCheck) {
		startTransaction( transType,  cvmResult,  amount,
				 preamount,  ingnoreRandomCheck);
	}

	@Override
	public void startEmv(int transType, int cvmResult, BigDecimal amount,
			boolean ingnoreRandomCheck) {
		startTransaction( transType,  cvmResult,  amount,
				 null,  ingnoreRandomCheck);
	}

	@Override
	public void startEmv(BigDecimal amount, BigDecimal preamount,boolean ingnoreRandomCheck) {
		// A positive preamount selects transaction type 4 (the FALLBACK_CODE value) together with
		// the preamount; a null, zero or negative one gives type 0 and the preamount is dropped.
		// Both use a cvmResult of 0x01.
		if (null!=preamount && preamount.compareTo(new BigDecimal("0.00"))>0) {
			startTransaction(FALLBACK_CODE/*4*/,0x01, amount,  preamount, ingnoreRandomCheck);
		}else {
			startTransaction(0,0x01, amount,  null, ingnoreRandomCheck);
		}
	}
	@Override
	public void transferConfirm(boolean cancel) {
		// A true argument resumes the flow with the next step; false ends it as a failure.
		if (cancel) {
			advance();
		}else {
			finishTransaction(false);
		}
		
	}
	
	interface StepHandler{
        void handle();
    }

    class DefaultStepHandler implements StepHandler{

        private DefaultStepHandler(){}

        /**
         * Only FALLBACK_CODE counts as final; it ends through cancelOnError, so the listener gets
         * onFallback rather than onError.
         */
        private boolean isFinalCode(int code){
            return code == FALLBACK_CODE;
        }

        @Override
        public void handle() {
            if (transInfo == null || transInfo.getExecuteRslt() == null){
                handleError(new ProcessEmvStepException(-1,"processing meet unknown rslt:" + (transInfo == null?"transInfo == null":"processCode == null")));
                return;
            }
            // Order matters: CARD_EVENT_CODE and PIN_PENDING_CODE are accepted only during
            // TRANS_PROCESS, while ONLINE_CODE, RESULT_NONE, RESULT_ABORT and RESULT_DECLINED end
            // the transaction in any step; either of the first two in another step falls through
            // to the final throw.
            final Integer processCode = transInfo.getExecuteRslt();
            if (currentStep == TransMode.TRANS_PROCESS && processCode == CARD_EVENT_CODE){
                secondIssuance = true;
                advance();
                return;
            }else if ((processCode == ONLINE_CODE|| processCode == RESULT_NONE || processCode == RESULT_ABORT || processCode == RESULT_DECLINED)){
                finishTransaction(false);
                return;
            }else  if (currentStep == TransMode.TRANS_PROCESS && processCode == PIN_PENDING_CODE){
                finishTransaction(true);
                return;
            }
            // A success code either continues directly or, when shouldRunAsync says so, hands
            // control to onPinRequired on a new thread and leaves the flow paused there.
            if (processCode == SUCCESS_CODE){
                if (shouldRunAsync(processCode)) {
                    runAsync(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                onPinRequired(processCode);
                            }catch (Exception e){
                                handleError(e);
                            }
                        }
                    });
                }else{
                    advance();
                }
                return;
            }else if (isFinalCode(processCode)){
                cancelOnError();
                return;
            }else if (processCode == RESULT_TIMEOUT){
                requestSelectApplication(transInfo);
                return;
            }else {
                // The exception leaves handle and reaches the catch in advance, which passes it to
                // handleError.
                throw new ProcessEmvStepException(processCode,"unknown processingCode:" + processCode + ",currentStep:" + currentStep);
            }
        }

        /**
         * Hooks for subclasses: by default a success code continues synchronously and
         * onPinRequired does nothing.
         */
        protected boolean shouldRunAsync(int processCode){
            return false;
        }

        protected void onPinRequired(int processCode){

        }
    }
    /**
     * Used for READ_APP_DATA and CONFIRM: after a success code it asks the listener for a transfer
     * confirmation on a new thread, and the flow waits for transferConfirm.
     */
    class  TransferConfirmStepHandler extends DefaultStepHandler implements StepHandler{

        private TransferConfirmStepHandler(){
            super();
        }

        @Override
        protected boolean shouldRunAsync(int processCode){
            return true;
        }

        @Override
        protected void onPinRequired(int processCode) {
            try {
                listener.onRequestTransferConfirm(EmvTransactionController.this,transInfo);
            }catch (Exception e){
                handleError(e);
            }
        }

    }
}
