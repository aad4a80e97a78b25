/*
 * Runs PIN-pad operations on the terminal by wrapping each request in a device command, sending it
 * through BaseModule's execute, and turning the typed response into a return value or an
 * exception. Key loading checks the device answer code and returns the key check value. PIN entry
 * comes in a blocking form and a listener form that maps each response to a PinInputEvent. MAC,
 * encrypt and decrypt return the device output directly. The currentInput field holds the last
 * started standard PIN entry so cancelPinInput can stop it, and calcMacWithBigData splits long
 * messages into an ordered sequence of blocks.
 */
package com.newland.mpos.payswiff.me.pin;

import com.newland.mpos.payswiff.me.command.pin.DecryptCommand;
import com.newland.mpos.payswiff.me.command.pin.EncryptCommand;
import com.newland.mpos.payswiff.me.command.pin.GetPassageKeyCommand;
import com.newland.mpos.payswiff.me.command.pin.GetPublicKeyCommand;
import com.newland.mpos.payswiff.me.command.pin.KsnLoadCommand;
import com.newland.mpos.payswiff.me.command.pin.LoadAesCommand;
import com.newland.mpos.payswiff.me.command.pin.LoadDukptKeyCommand;
import com.newland.mpos.payswiff.me.command.pin.LoadMainKeyCommand;
import com.newland.mpos.payswiff.me.command.pin.LoadMainKeyVerifyCommand;
import com.newland.mpos.payswiff.me.command.pin.LoadPrivateKeyCommand;
import com.newland.mpos.payswiff.me.command.pin.LoadPublicKeyCommand;
import com.newland.mpos.payswiff.me.command.pin.LoadWorkingKeyCommand;
import com.newland.mpos.payswiff.me.command.pin.LoadWorkingKeyVerifyCommand;
import com.newland.mpos.payswiff.me.command.pin.MacCommand;
import com.newland.mpos.payswiff.me.command.pin.MacCommand.BlockType;
import com.newland.mpos.payswiff.me.command.pin.PinConfigPacker;
import com.newland.mpos.payswiff.me.command.pin.PinInputNoKeyboardCommand;
import com.newland.mpos.payswiff.me.command.pin.PinInputNoKeyboardExtCommand;
import com.newland.mpos.payswiff.mtype.DeviceInvokeException;
import com.newland.mpos.payswiff.mtype.DeviceRTException;
import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtype.event.DeviceEvent;
import com.newland.mpos.payswiff.mtype.event.DeviceEventListener;
import com.newland.mpos.payswiff.mtype.log.DeviceLogger;
import com.newland.mpos.payswiff.mtype.log.DeviceLoggerFactory;
import com.newland.mpos.payswiff.mtype.module.common.pin.AccountInputType;
import com.newland.mpos.payswiff.mtype.module.common.pin.EncryptType;
import com.newland.mpos.payswiff.mtype.module.common.pin.KSNKeyType;
import com.newland.mpos.payswiff.mtype.module.common.pin.KSNLoadResult;
import com.newland.mpos.payswiff.mtype.module.common.pin.KekUsingType;
import com.newland.mpos.payswiff.mtype.module.common.pin.LoadDukptResultCode;
import com.newland.mpos.payswiff.mtype.module.common.pin.LoadKeyResult;
import com.newland.mpos.payswiff.mtype.module.common.pin.LoadPKResultCode;
import com.newland.mpos.payswiff.mtype.module.common.pin.LoadPKType;
import com.newland.mpos.payswiff.mtype.module.common.pin.LoadPriKResultCode;
import com.newland.mpos.payswiff.mtype.module.common.pin.LoadPriKType;
import com.newland.mpos.payswiff.mtype.module.common.pin.MacAlgorithm;
import com.newland.mpos.payswiff.mtype.module.common.pin.MacResult;
import com.newland.mpos.payswiff.mtype.module.common.pin.PinInput;
import com.newland.mpos.payswiff.mtype.module.common.pin.PinInputEvent;
import com.newland.mpos.payswiff.mtype.module.common.pin.PinInputResult;
import com.newland.mpos.payswiff.mtype.module.common.pin.PinManageType;
import com.newland.mpos.payswiff.mtype.module.common.pin.PublicKey;
import com.newland.mpos.payswiff.mtype.module.common.pin.WorkingKey;
import com.newland.mpos.payswiff.mtype.module.common.pin.WorkingKeyType;
import com.newland.mpos.payswiff.mtype.util.Dump;
import com.newland.mpos.payswiff.mtypex.AsyncCommandHandler;
import com.newland.mpos.payswiff.mtypex.BaseModule;
import com.newland.mpos.payswiff.mtypex.ModuleContext;
import com.newland.mpos.payswiff.mtypex.command.CommandResponse;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class PinInputModule extends BaseModule implements PinInput {

    /**
     * Last standard PIN entry started by either startStandardPinInput form; cancelPinInput takes
     * it and clears it. The blocking form stores it before executing, the listener form only after
     * execute returns.
     */
    private PinConfigPacker currentInput;

    /**
     * Largest number of bytes that calcMacWithBigData puts into one MAC command; a message of
     * exactly 1024 bytes still goes as a single ONLY_BLOCK.
     */
    private static final int MAX_BLOCK_SIZE = 1024;

    /**
     * Completion return code that both PIN entry forms treat as the user cancelling, giving null
     * or an empty event instead of a PIN block.
     */
    private static final int CANCEL_CODE = 6;

    private DeviceLogger logger = DeviceLoggerFactory.getLogger(PinInputModule.class);

    public PinInputModule(ModuleContext moduleContext) {
        super(moduleContext);
    }

    /**
     * Loads a main key under the given KEK with a 5-second command timeout and returns the
     * device's check value. Only answer code "00" counts as success; any other code, null
     * included, raises DeviceRTException -103 with the LoadKeyResult description, so a failed load
     * never returns a check value.
     */
    @Override
    public byte[] loadMainKey(KekUsingType kekType, int kekIndex,
                               byte[] mk) {
        LoadMainKeyCommand.LoadMainKeyResult2 loadMainKeyResult2 = (LoadMainKeyCommand.LoadMainKeyResult2) execute(new LoadMainKeyCommand(kekType,
                kekIndex, mk), 5, TimeUnit.SECONDS);
        String answerCode = loadMainKeyResult2.getAnswerCode();
        if (!"00".equals(answerCode)) {
            throw new DeviceRTException(-103,
                    "load main key failed: AnswerCode = " + answerCode + "("
                            + LoadKeyResult.getDescription(answerCode) + ")");
        }
        // The check value is logged as a hex dump and returned unchanged.
        byte[] checkValue = loadMainKeyResult2.getCheckValue();
        logger.debug("load mk check:" + Dump.getHexDump(checkValue));
        return checkValue;
    }

    /**
     * Same flow and 5-second timeout as the other loadMainKey, but the command also carries
     * pmkIndex alongside the key data; a non-"00" answer again yields DeviceRTException -103.
     */
    @Override
    public byte[] loadMainKey(KekUsingType kekUsingType,
                               int kekIndex, byte[] pmk, int pmkIndex) {
        LoadMainKeyCommand.LoadMainKeyResult2 loadMainKeyResult2 = (LoadMainKeyCommand.LoadMainKeyResult2) execute(new LoadMainKeyCommand(kekUsingType,
                kekIndex, pmk, pmkIndex), 5, TimeUnit.SECONDS);
        String answerCode = loadMainKeyResult2.getAnswerCode();
        if (!"00".equals(answerCode)) {
            throw new DeviceRTException(-103,
                    "load main key failed: AnswerCode = " + answerCode + "("
                            + LoadKeyResult.getDescription(answerCode) + ")");
        }
        byte[] checkValue = loadMainKeyResult2.getCheckValue();
        logger.debug("load mk check:" + Dump.getHexDump(checkValue));
        return checkValue;
    }

    /**
     * Loads a main key with verification data (randomData and its check, plus a second KEK index)
     * in one 5-second command. Success is answer code "00"; anything else throws DeviceRTException
     * -103, whose message reads as a main key failure.
     */
    @Override
    public byte[] loadMainKeyAndVerify(KekUsingType kekUsingType,
                                        int kekIndex, byte[] randomData, byte[] randomDataCheck, int kekIndex2) {
        LoadMainKeyVerifyCommand.LoadMainKeyVerifyResult loadMainKeyVerifyResult = (LoadMainKeyVerifyCommand.LoadMainKeyVerifyResult) execute(new LoadMainKeyVerifyCommand(
                kekUsingType, kekIndex, randomData, randomDataCheck, kekIndex2), 5, TimeUnit.SECONDS);
        String answerCode = loadMainKeyVerifyResult.getAnswerCode();
        if (!"00".equals(answerCode)) {
            throw new DeviceRTException(-103,
                    "load main key failed: AnswerCode = " + answerCode + "("
                            + LoadKeyResult.getDescription(answerCode) + ")");
        }
        byte[] checkValue = loadMainKeyVerifyResult.getCheckValue();
        logger.debug("load mk check:" + Dump.getHexDump(checkValue));
        return checkValue;
    }

    /**
     * Loads an encrypted working key under the main key at mainKeyIndex, using the overload of
     * execute that takes no time limit. A non-"00" answer code throws DeviceRTException -103.
     */
    @Override
    public byte[] loadWorkingKey(WorkingKeyType keyType, int mainKeyIndex,
                                  int workingKeyIndex, byte[] encrptyedWorkingKey) {
        LoadWorkingKeyCommand.LoadWorkingKeyResult loadWorkingKeyResult = (LoadWorkingKeyCommand.LoadWorkingKeyResult) execute(new LoadWorkingKeyCommand(keyType,
                mainKeyIndex, workingKeyIndex, encrptyedWorkingKey));
        String answerCode = loadWorkingKeyResult.getAnswerCode();
        if (!answerCode.equals("00")) {
            throw new DeviceRTException(-103,
                    "load working key failed: AnswerCode = " + answerCode + "("
                            + LoadKeyResult.getDescription(answerCode) + ")");
        }
        byte[] checkValue = loadWorkingKeyResult.getCheckValue();
        logger.debug("load wk check:" + Dump.getHexDump(checkValue));
        return checkValue;
    }

    /**
     * Like loadWorkingKey, but sends the expected working key check value to the device along with
     * the key. The returned check value comes from the device response, and a non-"00" answer
     * still throws DeviceRTException -103.
     */
    @Override
    public byte[] loadWorkingKeyAndVerify(WorkingKeyType keyType,
                                           int defaultMainKeyIndex, int workingKeyIndex, byte[] encrptyedWorkingKey,
                                           byte[] workingKeyCheck) {
        LoadWorkingKeyVerifyCommand.LoadWorkingKeyVerifyResult loadWorkingKeyVerifyResult = (LoadWorkingKeyVerifyCommand.LoadWorkingKeyVerifyResult) execute(
                new LoadWorkingKeyVerifyCommand(keyType, defaultMainKeyIndex,
                        workingKeyIndex, encrptyedWorkingKey, workingKeyCheck));
        String answerCode = loadWorkingKeyVerifyResult.getAnswerCode();
        if (!answerCode.equals("00")) {
            throw new DeviceRTException(-103,
                    "load working key failed: AnswerCode = " + answerCode + "("
                            + LoadKeyResult.getDescription(answerCode) + ")");
        }
        byte[] checkValue = loadWorkingKeyVerifyResult.getCheckValue();
        logger.debug("load wk check:" + Dump.getHexDump(checkValue));
        return checkValue;
    }

    /**
     * Loads an AES key given as strings and reports the device's success flag; a failure is a
     * false return, not an exception.
     */
    @Override
    public boolean loadAES(String aesKey, String paramsKeyCheck) {
        LoadAesCommand.LoadAesResult result = (LoadAesCommand.LoadAesResult) execute(new LoadAesCommand(aesKey,
                paramsKeyCheck));
        return result.isSuccess();
    }

    /**
     * Byte-array form of loadAES, with the same success-flag result.
     */
    @Override
    public boolean loadAES(byte[] aesKey, byte[] paramsKeyCheck) {
        LoadAesCommand.LoadAesResult result = (LoadAesCommand.LoadAesResult) execute(new LoadAesCommand(aesKey,
                paramsKeyCheck));
        return result.isSuccess();
    }

    /**
     * Runs PIN entry without the terminal keypad for the supplied account and sensitive data. The
     * result code must be exactly the one-byte array {0x00}; any other code, or a longer array,
     * yields null rather than an exception, so callers must check for null.
     */
    @Override
    public PinInputResult startPinInputWithoutKeyboard(WorkingKey workingKey,
                                                       PinManageType pinManageType, AccountInputType accountInputType,
                                                       String accountInputContent, byte[] sensitiveData) {
        PinInputNoKeyboardCommand.PinInputNoKeyboardResult result = (PinInputNoKeyboardCommand.PinInputNoKeyboardResult) execute(new PinInputNoKeyboardCommand(
                workingKey, pinManageType, accountInputType, accountInputContent, sensitiveData));

        if (Arrays.equals(new byte[]{0x00}, result.getResultCode())) {
            return new PinInputResult(result.getPinBlock(), result.getKsn());
        } else
            return null;
    }

    /**
     * Extended keypad-less PIN entry that also passes the target PIN length, the PAN block and
     * random data. It uses the same success test on a single 0x00 result byte and returns null
     * otherwise.
     */
    @Override
    public PinInputResult startPinInputWithoutKeyboard(WorkingKey workingKey, PinManageType pinManageType,
                                                       AccountInputType accountInputType, String accountInputContent, byte[] senstiveData,
                                                       int destPinLen, byte[] panBlock, byte[] random) {
        PinInputNoKeyboardExtCommand.PinInputNoKeyboardExtResult extResult = (PinInputNoKeyboardExtCommand.PinInputNoKeyboardExtResult) execute(new PinInputNoKeyboardExtCommand(
                workingKey, pinManageType, accountInputType, accountInputContent, senstiveData, destPinLen, panBlock,
                random));
        if (Arrays.equals(new byte[]{0x00}, extResult.getResultCode())) {
            return new PinInputResult(extResult.getPinBlock(), extResult.getKsn());
        } else
            return null;
    }

    /**
     * Computes a MAC over the whole message in one command and returns the MAC together with the
     * KSN from the same response.
     */
    @Override
    public MacResult calcMacWithKsn(MacAlgorithm macAlgorithm,
                                    PinManageType pinManageType, WorkingKey workingKey, byte[] message) {
        MacCommand.MacCommandResult result = (MacCommand.MacCommandResult) execute(new MacCommand(
                macAlgorithm, pinManageType, workingKey, message));
        return new MacResult(result.getMac(), result.getKsn());
    }

    /**
     * MAC without a PinManageType; only the MAC bytes are returned, and any KSN in the response is
     * dropped.
     */
    @Override
    public byte[] calcMac(MacAlgorithm macAlgorithm, WorkingKey workingKey,
                          byte[] message) {
        MacCommand.MacCommandResult result = (MacCommand.MacCommandResult) execute(new MacCommand(
                macAlgorithm, workingKey, message));
        return result.getMac();
    }

    /**
     * MAC with an explicit key-use type; only the MAC bytes are returned.
     */
    @Override
    public byte[] calcMac(MacAlgorithm macAlgorithm, PinManageType keyUsedType, WorkingKey workingKey,
                          byte[] message) {
        MacCommand.MacCommandResult result = (MacCommand.MacCommandResult) execute(new MacCommand(
                macAlgorithm, keyUsedType, workingKey, message));
        return result.getMac();
    }

    /**
     * Encrypts data with the working key, sending the iv as given. The device output is returned
     * with no status check in this method.
     */
    @Override
    public byte[] encrypt(WorkingKey workingKey, EncryptType encryptType,
                          byte[] data, byte[] iv) {
        EncryptCommand.EncryptResult2 result = (EncryptCommand.EncryptResult2) execute(new EncryptCommand(workingKey,
                encryptType, data, iv));
        return result.getData();
    }

    /**
     * Mirror of encrypt, using DecryptCommand and returning the device output as is.
     */
    @Override
    public byte[] decrypt(WorkingKey workingKey, EncryptType encryptType,
                          byte[] data, byte[] iv) {
        DecryptCommand.DecryptResult result = (DecryptCommand.DecryptResult) execute(new DecryptCommand(workingKey,
                encryptType, data, iv));
        return result.getData();
    }

    /**
     * Loads a KSN and related key data in one command. The load result object from the response is
     * returned instead of throwing on failure.
     */
    @Override
    public KSNLoadResult ksnLoad(KSNKeyType ksnKeyType, int mkSkIndex, byte[] data,
                          byte[] data2, int mkSkIndex2, byte[] terminalId) {
        return ((KsnLoadCommand.KsnLoadResult) execute(new KsnLoadCommand(ksnKeyType,
                mkSkIndex, data, data2, mkSkIndex2, terminalId))).getLoadResult();
    }

    /**
     * Loads a DUKPT key into the given group and key slot, allowing the command 20 seconds. The
     * device's result code is returned for the caller to inspect.
     */
    @Override
    public LoadDukptResultCode loadDukptKey(byte keyType, byte groupIndex, byte keyIndex,
                                            byte[] keyContent) {
        return ((LoadDukptKeyCommand.LoadDukptKeyResult) execute(new LoadDukptKeyCommand(keyType, groupIndex, keyIndex, keyContent), 20, TimeUnit.SECONDS))
                .getResultCode();
    }

    /**
     * Fetches the passage key bytes from the device, using execute's default wait.
     */
    @Override
    public byte[] getPassageKey() {
        return ((GetPassageKeyCommand.GetPassageKeyResult) execute(new GetPassageKeyCommand())).getPassageKey();
    }

    /**
     * Blocking standard PIN entry. The timeout is turned into whole seconds for the device prompt,
     * and the command wait is three seconds longer than that: 30000 ms gives a 30 s prompt and a
     * 33 s wait, while 1500 ms truncates to 1 s. Returns null on no response, on a notification,
     * or on cancel.
     */
    @Override
    public PinInputEvent startStandardPinInput(WorkingKey workingKey,
                                               PinManageType pinManageType, AccountInputType accountInputType,
                                               String accountInputContent, int maxPINLegth, byte[] supportPinLengths,
                                               boolean isShuffling, String promptMsg, long timeout, TimeUnit unit) {
        int timeoutSec = (int) unit.toSeconds(timeout);
        // Stored before execute so that cancelPinInput called from another thread can reach this
        // entry while the call blocks.
        currentInput = new PinConfigPacker(workingKey, pinManageType,
                accountInputType, accountInputContent, maxPINLegth,
                supportPinLengths, isShuffling, promptMsg, timeoutSec);

        CommandResponse response = execute(currentInput,
                timeoutSec + 3, TimeUnit.SECONDS);

        // A missing response is reported the same way as a cancel, with null.
        if (response == null) {
            return null;
        }
        // Keypress notifications can only be delivered through the listener form; here a
        // notification ends the call with null.
        if (response instanceof PinConfigPacker.PinNotification) {
            logger.debug("not support notification using blocking method!");
            return null;
        } else {
            final PinConfigPacker.PinInputCompletion pinInputCompletion = (PinConfigPacker.PinInputCompletion) response;
            // Return code 6 means the user cancelled. Any other code is treated as a completed
            // entry carrying the input length, encrypted PIN and KSN.
            if (CANCEL_CODE == pinInputCompletion.getReturnCode()) {
                logger.debug("user cancel input:return code:" + pinInputCompletion.getReturnCode());
                return null;
            } else
                return new PinInputEvent(pinInputCompletion.getInputLength(),
                        pinInputCompletion.getEncryptedPin(), pinInputCompletion.getKsn());
        }
    }

    /**
     * Listener form of standard PIN entry, with the same timeout rule as the blocking form. The
     * response listener converts each response, whether notification or completion, into a
     * PinInputEvent for deviceEventListener, so errors arrive as events rather than exceptions.
     */
    @Override
    public void startStandardPinInput(WorkingKey workingKey,
                                      PinManageType pinManageType, AccountInputType accountInputType,
                                      String accountInputContent, int maxPINLegth, byte[] supportPinLengths,
                                      boolean isShuffling, String promptMsg, long timeout, TimeUnit unit,
                                      DeviceEventListener<PinInputEvent> deviceEventListener) {

        int timeoutSec = (int) unit.toSeconds(timeout);
        PinConfigPacker pinConfigPacker = new PinConfigPacker(workingKey,
                pinManageType, accountInputType, accountInputContent,
                maxPINLegth, supportPinLengths, isShuffling, promptMsg,
                timeoutSec);

        // The anonymous listener's toEvent delegates to toPinInputEvent, which first runs the
        // response through the module's processResponse.
        execute(pinConfigPacker, timeoutSec + 3, TimeUnit.SECONDS,
                deviceEventListener, new AsyncCommandHandler.ResponseListener() {

                    public PinInputEvent toPinInputEvent(CommandResponse response) {
                        try {
                            CommandResponse result = PinInputModule.this.processResponse(response);
                            // No processed response maps to an empty PinInputEvent.
                            if (result == null) {
                                return new PinInputEvent();
                            }
                            if (result instanceof PinConfigPacker.PinNotification) {
                                final PinConfigPacker.PinNotification pinNotification = (PinConfigPacker.PinNotification) result;
                                // Notify type 0x0d is reported as ENTER and 0x0a as BACKSPACE. Any
                                // other type becomes an event wrapping DeviceInvokeException, with
                                // the type byte in hex.
                                if (pinNotification.getNotifyType() == 0x0d) {
                                    return new PinInputEvent(
                                            PinInputEvent.NotifyStep.ENTER);
                                } else if (pinNotification.getNotifyType() == 0x0a) {
                                    return new PinInputEvent(
                                            PinInputEvent.NotifyStep.BACKSPACE);
                                } else {
                                    return new PinInputEvent(
                                            new DeviceInvokeException(
                                                    "unknown notification type!" + Dump.getHexDump(new byte[]{(byte) pinNotification.getNotifyType()})));
                                }
                            } else {
                                final PinConfigPacker.PinInputCompletion completion = (PinConfigPacker.PinInputCompletion) result;
                                // A cancel completion gives an empty event, matching the null
                                // return of the blocking form.
                                if (CANCEL_CODE == completion.getReturnCode()) {
                                    logger.debug("user cancel input:return code:" + completion.getReturnCode());
                                    return new PinInputEvent();
                                } else
                                    return new PinInputEvent(completion.getInputLength(),
                                            completion.getEncryptedPin(), completion.getKsn());
                            }

                        } catch (Exception e) {
                            // Any exception from processResponse or the casts is delivered inside
                            // the event instead of propagating out of the listener.
                            return new PinInputEvent(e);
                        }

                    }

                    @Override
                    public DeviceEvent toEvent(CommandResponse response) {
                        return toPinInputEvent(response);
                    }
                });
        // cancelPinInput can find this entry only once execute has returned.
        currentInput = pinConfigPacker;
    }

    /**
     * Cancels the stored PIN entry at most once: the field is cleared before cancel is called, so
     * a second call finds null and does nothing. With no entry started, it does nothing.
     */
    @Override
    public void cancelPinInput() {
        if (currentInput != null) {
            PinConfigPacker pinConfigPacker = currentInput;
            currentInput = null;
            pinConfigPacker.cancel();
        }
    }

    /**
     * Reads the public key stored at index for the given key type.
     */
    @Override
    public PublicKey getPublicKey(LoadPKType pkType, int index) {
        return ((GetPublicKeyCommand.GetPublicKeyResult) execute(new GetPublicKeyCommand(pkType, index))).getPublicKey();
    }

    /**
     * Loads a public key from its encrypted modulus and exponent plus their check values. The
     * device result code is returned rather than thrown.
     */
    @Override
    public LoadPKResultCode loadPublicKey(LoadPKType pkType, int index, String modulusENC, byte[] modulusCheckValue,
                                          byte[] expENC, byte[] expCheckValue, byte[] keyCheckValue) {
        return ((LoadPublicKeyCommand.LoadPublicKeyResult) execute(new LoadPublicKeyCommand(pkType, index, modulusENC, modulusCheckValue, expENC, expCheckValue,
                keyCheckValue)))
                .getResultCode();
    }

    @Override
    public boolean isStandardModule() {
        return false;
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_PININPUT;
    }

    /**
     * Loads a private key from its encrypted components and check values in one command, returning
     * the device result code.
     */
    @Override
    public LoadPriKResultCode loadPrivateKey(LoadPriKType priKType, int index, String modulusENC, byte[] modulusCheckValue,
                                             byte[] publicKeyCheckValue, byte[] primeCheckValue, byte[] deECC,
                                             byte[] deDP1ENC, byte[] deDQ1ENC, byte[] coefficientENC, byte[] primeP) {
        return ((LoadPrivateKeyCommand.LoadPrivateKeyResult) execute(new LoadPrivateKeyCommand(priKType, index, modulusENC, modulusCheckValue, publicKeyCheckValue,
                primeCheckValue, deECC, deDP1ENC, deDQ1ENC, coefficientENC, primeP))).getResultCode();
    }

    /**
     * Computes a MAC over a message of any length. A message of up to MAX_BLOCK_SIZE bytes, or
     * null, goes as one ONLY_BLOCK command. A longer one is sent as FIRST_BLOCK, zero or more
     * NEXT_BLOCKs, then one LAST_BLOCK, in that order, and only the last response's MAC and KSN
     * are returned.
     */
    @Override
    public MacResult calcMacWithBigData(MacAlgorithm macAlgorithm,
                                        PinManageType pinManageType, WorkingKey workingKey, byte[] message) {
        if (message != null && message.length > MAX_BLOCK_SIZE) {
            // Send the data in blocks of at most MAX_BLOCK_SIZE bytes; the last response carries the MAC
            byte[] data = message;
            // The first chunk is always FIRST_BLOCK. Because the message is longer than 1024
            // bytes, data is non-empty afterwards, so the loop always continues.
            boolean firstRound = true;
            while (true) {
                MacCommand command = null;

                byte[] blockData = null;
                BlockType blockType = null;
                if (firstRound) {
                    firstRound = false;

                    blockData = new byte[MAX_BLOCK_SIZE];
                    System.arraycopy(data, 0, blockData, 0, MAX_BLOCK_SIZE);
                    // The remainder is copied into a new array each round, so data always starts
                    // at the next unsent byte.
                    byte[] nextRoundData = new byte[data.length
                            - MAX_BLOCK_SIZE];
                    System.arraycopy(data, MAX_BLOCK_SIZE, nextRoundData, 0,
                            nextRoundData.length);
                    data = nextRoundData;
                    blockType = BlockType.FIRST_BLOCK;

                } else if (data.length > MAX_BLOCK_SIZE) {

                    // Middle chunks are full 1024-byte NEXT_BLOCKs while more than 1024 bytes
                    // remain.
                    blockData = new byte[MAX_BLOCK_SIZE];
                    System.arraycopy(data, 0, blockData, 0, MAX_BLOCK_SIZE);
                    byte[] nextRoundData = new byte[data.length
                            - MAX_BLOCK_SIZE];
                    System.arraycopy(data, MAX_BLOCK_SIZE, nextRoundData, 0,
                            nextRoundData.length);
                    data = nextRoundData;
                    blockType = BlockType.NEXT_BLOCK;
                } else {

                    // Whatever remains, 1 to 1024 bytes, goes as LAST_BLOCK. For example, a
                    // 2500-byte message is sent as 1024, 1024 and 452 bytes, and a 2048-byte
                    // message as 1024, then 1024 as LAST_BLOCK.
                    blockType = BlockType.LAST_BLOCK;
                    blockData = data;
                    // Emptying data is what ends the loop after this command.
                    data = new byte[0];
                }

                command = new MacCommand(blockType,
                        macAlgorithm, pinManageType, workingKey, blockData);
                // Each block is sent and awaited in turn; responses to blocks other than the last
                // are discarded.
                MacCommand.MacCommandResult result = (MacCommand.MacCommandResult) execute(command);
                if (data.length > 0) {
                    continue;
                }

                return new MacResult(result.getMac(), result.getKsn());
            }
        } else {

            // Single-command path for short or null messages. It matches calcMacWithKsn except for
            // the ONLY_BLOCK marker.
            MacCommand command = new MacCommand(BlockType.ONLY_BLOCK,
                    macAlgorithm, pinManageType, workingKey, message);
            MacCommand.MacCommandResult result = (MacCommand.MacCommandResult) execute(command);
            return new MacResult(result.getMac(), result.getKsn());
        }
    }

}
