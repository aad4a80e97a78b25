/*
 * Drives a PIN pad's key store and PIN entry by turning each call into a command object, sending
 * it through the inherited execute or executeAsync, and reading back the response. Synchronous key
 * operations check the two-character answer code: "00" is success, and any other code becomes a
 * DeviceRTException with code -103 and a short text. The delete and KSN calls instead report
 * failure as false. PIN entry either blocks for one result or runs asynchronously, with an
 * EventConverter that maps key notifications and return codes to events for the listener. Every
 * PIN entry start stores its command in the inherited pendingInput. getTusnData calls the NDK
 * security API directly, and display metrics captured at construction scale random-keyboard
 * coordinates.
 */
package com.newland.device.pin;

import android.content.Context;
import android.graphics.Point;
import android.newland.os.NlBuild;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.newland.device.cardreader.K21CardReaderModule;
import com.newland.device.keymanage.CalcMacCommand;
import com.newland.device.keymanage.CryptCommand;
import com.newland.device.keymanage.GetDukptKsnCommand;
import com.newland.device.keymanage.KsnIncreaseCommand;
import com.newland.device.keymanage.LoadMainKeyCommand;
import com.newland.device.message.GetPosTusnCommand;
import com.newland.device.pininput.FixedPinInputCommand;
import com.newland.device.pininput.KeyDeleteCommand;
import com.newland.device.pininput.LoadRandomKeyboardCommand;
import com.newland.device.pininput.LoadWorkingKeyCommand;
import com.newland.device.pininput.PinInputCommand;
import com.newland.device.pininput.SM4PinInputCommand;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.pin.AccountInputType;
import com.newland.mtype.module.common.pin.EncryptAlgorithm;
import com.newland.mtype.module.common.pin.EncryptResult;
import com.newland.mtype.module.common.pin.K21Pininput;
import com.newland.mtype.module.common.pin.K21PininutEvent;
import com.newland.mtype.module.common.pin.KekUsingType;
import com.newland.mtype.module.common.pin.KeyManageType;
import com.newland.mtype.module.common.pin.KeySoundParams;
import com.newland.mtype.module.common.pin.KeyWorkingMode;
import com.newland.mtype.module.common.pin.KeyboardRandom;
import com.newland.mtype.module.common.pin.LoadPKResultCode;
import com.newland.mtype.module.common.pin.LoadPKType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.MacResult;
import com.newland.mtype.module.common.pin.PeripheralMonitor;
import com.newland.mtype.module.common.pin.PinConfirmType;
import com.newland.mtype.module.common.pin.PinInputEvent;
import com.newland.mtype.module.common.pin.TusnData;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.AbstractModule.EventConverter;
import com.newland.mtypex.DeviceContext;
import com.newland.mtypex.command.InputSession;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.ndk.NdkApiManager;
import com.newland.ndk.SecN;
import com.newland.ndk.h.ST_SEC_KCV_INFO;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Adds the key-management, TUSN and random-keyboard operations of K21Pininput to PinInputModule,
 * reusing the superclass's command execution, response processing, public-key loading and
 * pendingInput state.
 */
public class K21PinInput extends PinInputModule implements K21Pininput {

    /**
     * Return codes compared against getReturnCode() of PIN input results; any other code is
     * treated as a finished entry carrying a PIN block.
     */
    private static final int CODE_CANCEL = 6;
    private static final int CODE_SWIPE_CARD = 11;
    private static final int CODE_IC_CARD = 12;

    /**
     * Same object as the DeviceContext handed to the superclass, kept as a Device so
     * getDeviceInfo().getSN() can supply the fallback serial number.
     */
    private Device device;
    /**
     * Filled once in the constructor from the default display. loadRandomKeyboard divides by its
     * width and height, so a later change in display size is not reflected.
     */
    private DisplayMetrics displayMetrics;
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(K21PinInput.class);


    /**
     * The Context must provide WINDOW_SERVICE; the cast and getDefaultDisplay() run here, so
     * construction fails if no window manager is available.
     */
    public K21PinInput(DeviceContext deviceContext, Context context) {
        super(deviceContext);
        this.device = deviceContext;

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

    }

    /**
     * 获取TUSN，应答码不为00时按应答码退回使用SN
     */
    private String getTusnSerial() {
        // Executes synchronously and casts the response, so an exception from execute propagates
        // to the caller. Only answer code "00" uses the device's own TUSN.
        GetPosTusnCommand.GetPosTusnResponse tusnRes = (GetPosTusnCommand.GetPosTusnResponse) this.execute(new GetPosTusnCommand());
        String answerCode = tusnRes.getAnswerCode();
        String tusn;
        if ("00".equals(answerCode)) {
            tusn = tusnRes.getTusn();
        } else {
            logger.debug("---->tusn answer code:" + answerCode);
            String posSN = device.getDeviceInfo().getSN();
            // Fallback candidate, the fixed prefix followed by the SN. It is returned only for
            // answer codes other than "02", and for "01" or "03" only when the flag file exists.
            tusn = "00000304" + posSN;

            // For "01" and "03" the plain SN is returned unless the flag file exists. "02" always
            // yields the plain SN, and any other non-"00" code falls through to the prefixed form.
            if ("01".equals(answerCode)) {
                if (!new File("/newland/factory/flag_sn_20").exists()) {
                    return posSN;
                }
            } else if ("02".equals(answerCode)) {
                return posSN;
            } else if ("03".equals(answerCode)) {
                logger.debug("-------->NDK版本低于1.0.08");
                if (!new File("/newland/factory/flag_sn_20").exists()) {
                    return posSN;
                }
            }
        }
        return tusn;
    }

    /**
     * 字节数组转int坐标值
     */
    private int[] bytesToCoordinates(byte[] bArr) {
        // Reads each pair of bytes as one big-endian 16-bit value. A trailing odd byte is dropped
        // because the length is halved with integer division. Example: {0x01, 0x2C, 0x00, 0x64}
        // gives {300, 100}.
        int cor[] = new int[bArr.length / 2];
        for (int i = 0; i < cor.length; i++) {
            // The high byte is not masked, so Java sign-extends it; a high byte of 0x80 or more
            // produces a negative coordinate after the OR below.
            cor[i] = bArr[2 * i] << 8;
            cor[i] = (cor[i] | (bArr[2 * i + 1] & 0xff));
        }
        return cor;
    }


    @Override
    public MacResult calcMac(MacAlgorithm macAlgorithm,
                             KeyManageType keyManageType, WorkingKey workingKey,
                             byte[] macData, byte[] ivData) {
        // Builds the command from the caller's algorithm, key-management type, key and data, and
        // waits for the device. The MAC is returned only when the answer code is "00".
        CalcMacCommand.Response response = (CalcMacCommand.Response) this.execute(new CalcMacCommand(
                macAlgorithm, keyManageType, workingKey, macData, ivData));
        String answerCode = response.getAnswerCode();
        // Codes 41, 43, 45 and 46 get specific text and all others get "Error". Every non-"00"
        // code throws, so the caller never receives a result for a failed MAC.
        if (!"00".equals(answerCode)) {
            String errorTxt;
            if ("41".equals(answerCode)) {
                errorTxt = "Kcv error";
            } else if ("43".equals(answerCode)) {
                errorTxt = "Invalid index";
            } else if ("45".equals(answerCode)) {
                errorTxt = "Mainkey data length error";
            } else if ("46".equals(answerCode)) {
                errorTxt = "Invalid TR31 format";
            }else {
                errorTxt = "Error";
            }
            throw new DeviceRTException(-103, "calcMac failed: AnswerCode = "
                    + answerCode + "，ERROR = " + errorTxt);
        }
        return response.getMacResult();
    }


    /**
     * True only means execute returned without throwing; the response contents are not inspected.
     * Any exception, including a timeout, is swallowed and reported as false.
     */
    @Override
    public boolean deleteIndexKey() {
        try {
            this.execute(KeyDeleteCommand.indexKey());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean deleteKeyStore() {
        try {
            this.execute(KeyDeleteCommand.keyStore());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean deleteMainKey(int masterKeyIndex) {
        try {
            // This overload always passes inPlace as false; use the two-argument overload to set
            // it.
            this.execute(KeyDeleteCommand.mainKey(masterKeyIndex, false));//删除主密钥
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean deleteMainKey(int masterKeyIndex, boolean inPlace) {
        try {
            // Same exception-to-false handling as the other delete methods; the caller cannot tell
            // why a delete failed.
            this.execute(KeyDeleteCommand.mainKey(masterKeyIndex, inPlace));//删除主密钥
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean deleteWorkingKey(WorkingKeyType keyType, int workingKeyIndex) {
        try {
            // The key type and index go straight into the delete command with no range check here.
            this.execute(KeyDeleteCommand.workingKey(keyType, workingKeyIndex));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public EncryptResult encryptData(EncryptAlgorithm encryptAlgorithm,
                                     WorkingKey workingKey, byte[] encryptData, byte[] ivData) {
        // Checked before the switch below, which would otherwise throw a NullPointerException when
        // reading the algorithm.
        if (encryptAlgorithm == null) {
            throw new IllegalArgumentException(
                    "Encryption algorithm cannot be empty!");
        }
        // Low nibble gives the block mode (ECB is 0x02, anything else 0x01) and high nibble the
        // algorithm. Example: SM4 with ECB gives 0x40 | 0x02 = 0x42; DUKPT with a non-ECB mode
        // gives 0x51.
        int algFlag = 0x00;
        algFlag |= encryptAlgorithm.getKeyMode() == EncryptAlgorithm.KeyMode.ECB ? 0x02 : 0x01;
        switch (encryptAlgorithm.getAlgorithm()) {
            case STANDARD:
                algFlag |= 0x00;
                break;
            case HANYIN:
                algFlag |= 0x10;
                break;
            case DOUBLE_DISPERSE:
                algFlag |= 0x20;
                break;
            case UMS:
                algFlag |= 0x30;
                break;
            case SM4:
                algFlag |= 0x40;
                break;
            case DUKPT:
                algFlag |= 0x50;
                break;
            // Any algorithm value not listed above is rejected before the device is contacted.
            default:
                throw new IllegalArgumentException(
                        "not support this encryption algorithm!");
        }

        // The combined flag is narrowed to one byte. The largest value built above, 0x52, fits
        // without loss.
        CryptCommand.Response response = (CryptCommand.Response) this.execute(new CryptCommand(
                workingKey, (byte) algFlag, encryptData, ivData));
        String answerCode = response.getAnswerCode();
        if (!"00".equals(answerCode)) {
            String errorTxt;
            if ("41".equals(answerCode)) {
                errorTxt = "Kcv error";
            } else if ("43".equals(answerCode)) {
                errorTxt = "Invalid index";
            } else if ("45".equals(answerCode)) {
                errorTxt = "Mainkey data length error";
            } else if ("46".equals(answerCode)) {
                errorTxt = "Invalid TR31 format";
            }else {
                errorTxt = "Error";
            }
            // Same answer-code texts as calcMac, so both operations report failures the same way
            // to callers.
            throw new DeviceRTException(-103, "encrypt failed: AnswerCode = "
                    + answerCode + "，ERROR=" + errorTxt);
        }

        // Wraps the ciphertext with the check value returned by the device.
        return new EncryptResult(response.getCipherData(),
                response.getCheckValue());
    }

    @Override
    public byte[] getDukptKsn(int dukptKeyIndex) {
        // Stays null when execute throws or returns null. The exception is only printed, so
        // callers must treat a null KSN as failure.
        byte[] ksn = null;
        GetDukptKsnCommand.Response response;
        try {
            response = (GetDukptKsnCommand.Response) this.execute(new GetDukptKsnCommand(dukptKeyIndex));
            if (response != null) {
                ksn = response.getKsn();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ksn;
    }

    @Override
    public TusnData getTusnData(String accountRandom) {
        // Produces the serial number and a MAB computed over serial plus accountRandom. The serial
        // is chosen first from the NDK library version. The MAB is computed only after the key
        // owner is switched, and the owner is reset in finally on every exit.
        NdkApiManager ndkApiManager = NdkApiManager.getNdkApiManager();			//NDK API接口
        // NDK_SecXXX函数集
        SecN secN = ndkApiManager.getSecN();
        String tusnStr = null;

        String fileName = "";
        try {
            int ret;
            try {
                // Sixteen-byte buffer that NDK_Getlibver fills with the version text; trailing NUL
                // bytes are removed by trim() below.
                byte[] pVersion = new byte[16];
                ret = ndkApiManager.getSysN().NDK_Getlibver(pVersion);
                // A non-zero return means the version could not be read. The SN is then used,
                // replaced by the prefixed form only when the flag file exists.
                if (ret != 0) {
                    logger.debug("获取ndk版本号失败" + ret);
                    tusnStr = device.getDeviceInfo().getSN();
                    String sn = "00000304" + tusnStr;
                    fileName = "/newland/factory/flag_sn_20";
                    if (!new File(fileName).exists()) {
                        logger.debug("----------文件不存在");
                        new TusnData("04", tusnStr, null);
                    } else {
                        tusnStr = sn;
                        logger.debug("----------文件存在");
                    }
                } else {
                    // The bytes are decoded with the platform default charset; trim() strips NUL
                    // padding as well as spaces.
                    String version = (new String(pVersion)).toString().trim();
                    logger.debug("当前机器的ndk版本号为：" + version);
                    // Lexicographic, case-insensitive comparison rather than numeric. Example:
                    // "NDK_V1.0.10" differs from "NDK_V1.0.08" first at the tenth character ('1' >
                    // '0'), so it uses getTusnSerial. "NDK_V1.0.07" does not, and any "mNDK"
                    // version is excluded.
                    if (!version.startsWith("mNDK") && "NDK_V1.0.08".compareToIgnoreCase(version) <= 0) {
                        logger.debug("使用新方式");
                        tusnStr = this.getTusnSerial();
                    } else {
                        tusnStr = device.getDeviceInfo().getSN();
                        String sn = "00000304" + tusnStr;
                        fileName = "/newland/factory/flag_sn_20";
                        if (!new File(fileName).exists()) {
                            logger.debug("----------文件不存在");
                            new TusnData("04", tusnStr, null);
                        } else {
                            tusnStr = sn;
                            logger.debug("----------文件存在");
                        }

                    }
                }
            } catch (Exception e) {
                // 获取序列号失败时不带序列号返回
                e.printStackTrace();
                // Any exception while choosing the serial, including one thrown inside
                // getTusnSerial, ends the call with neither serial nor MAB. The outer finally
                // still resets the key owner.
                return new TusnData("04", null, null);
            }

            // Single-pass block: each failed NDK step breaks out to the final return, which keeps
            // the chosen serial but supplies no MAB.
            do {
                // Must succeed before the KCV query and encryptions below, which address key index
                // 68 under this owner; a non-zero return skips them all.
                ret = secN.NDK_SecSetKeyOwner("_NL_TERM_MGR");
                if (ret != 0) {
                    logger.error("切换人行21号表失败，固件不支持:" + ret);
                    break;
                }

                // Queries the check value of key index 68 only to learn whether the key exists. A
                // non-zero return means it is absent, and no MAB is computed.
                ST_SEC_KCV_INFO pstKCVInfo = new ST_SEC_KCV_INFO();
                pstKCVInfo.nCheckMode = 0;
                ret = secN.NDK_SecGetKcv((byte) 68, (byte) -1, pstKCVInfo);
                byte kcvData[] = new byte[4];
                System.arraycopy(pstKCVInfo.sCheckBuf, 0, kcvData, 0, 4);
                if (ret != 0) {
                    logger.debug("不存在密钥，未灌装密钥:" + ret);
                    break;
                }

                // step 1
                byte[] asciiEle = new byte[32];
                // MAB work buffers: asciiEle holds up to 32 bytes of serial plus random factor
                // zero-padded, and temp holds their 16-byte XOR.
                byte[] temp = new byte[16];

                // GBK-encodes serial plus random factor into the zero-filled 32-byte block.
                // Example: a 20-character serial and a 6-character factor fill 26 bytes and leave
                // 6 zeros. Input longer than 32 bytes throws, and the outer catch returns without
                // a MAB.
                byte[] tempStr = (tusnStr + accountRandom).getBytes("GBK");
                System.arraycopy(tempStr, 0, asciiEle, 0, tempStr.length);
                logger.debug("a)由[硬件序列号+加密随机因子]构成MAC ELEMEMENT BLOCK（MAB）硬件序列号20+加密随机因子6:" + ISOUtils.hexString(asciiEle));
                // step 2
                for (int i = 0; i < 16; i++) {
                    // Folds the two 16-byte halves together byte by byte, giving one 16-byte
                    // result block.
                    temp[i] = (byte) (asciiEle[i] ^ asciiEle[i + 16]);
                }
                logger.debug("b)按每16个字节做异或，如果最后不满16个字节，则添加0X00:" + ISOUtils.hexString(temp));

                // step 3
                byte[] tempHex = ISOUtils.hexString(temp).getBytes();
                // The 16-byte XOR result becomes 32 ASCII hex characters in tempHex. The first 16
                // are encrypted next, and the last 16 are mixed in after that.
                logger.debug("c)将异或运算后的最后16个字节（RESULT BLOCK）转换成32 个HEXDECIMAL:" + ISOUtils.hexString(tempHex));

                // step 4
                byte[] outSm4 = new byte[16];
                byte[] tempHexbig = new byte[16];
                // Copies only the first half of the hex text so that the encryption below works on
                // exactly one 16-byte block.
                System.arraycopy(tempHex, 0, tempHexbig, 0, 16);
                // First encryption under key index 68, with the same mode flag 0x10 as the second
                // pass. The ciphertext lands in outSm4 and ret is checked before it is used.
                ret = secN.NDK_SecCalcDes((byte) 68, (byte) -1, tempHexbig, 16, outSm4, (byte) 0x10);

                // step 5
                if (ret != 0) {
                    logger.error("人行密钥存在但加密失败!");
                    break;
                }
                logger.debug("d)取前16 个字节用SM4加密:" + ISOUtils.hexString(outSm4));
                // Clears temp for reuse as the second-pass input, so no bytes from the first XOR
                // remain.
                Arrays.fill(temp, (byte) 0);

                //step 6 左右16字节异或
                for (int i = 0; i < 16; i++) {
                    // XORs the first ciphertext with the second 16 hex characters. Example: if
                    // outSm4[0] is 0x12 and tempHex[16] is '3' (0x33), temp[0] becomes 0x21.
                    temp[i] = (byte) (outSm4[i] ^ tempHex[i + 16]);
                }
                logger.debug("e)将加密后的结果与后16个字节异或:" + ISOUtils.hexString(temp));

                // step 7
                Arrays.fill(outSm4, (byte) 0);
                // outSm4 is cleared first so a failed call cannot leave first-pass bytes that look
                // like a result.
                ret = secN.NDK_SecCalcDes((byte) 68, (byte) -1, temp, 16, outSm4, (byte) 0x10);

                // step 8
                if (ret != 0) {
                    logger.error("人行密钥存在但加密失败!");
                    break;
                }
                logger.debug("f)用异或的结果TEMP BLOCK 再进行一次SM4密钥算法运算:" + ISOUtils.hexString(outSm4));
                // step 9
                String mab = ISOUtils.hexString(outSm4).substring(0, 8);

                // The MAB is the first 8 hex characters of the second ciphertext, i.e. its first 4
                // bytes. Returning here still runs the finally block.
                return new TusnData("04", tusnStr, mab);

            } while (false);

        } catch (Exception e) {
            // Covers the GBK encoding, array copies and NDK calls after the serial is chosen; the
            // method then falls through to the serial-only result.
            e.printStackTrace();
        } finally {
            logger.debug("####还原共享密钥区");
            // Runs on every exit, including the early return from the serial lookup before the
            // owner was switched, so the shared owner "*" is always restored.
            secN.NDK_SecSetKeyOwner("*");
        }

        // Reached when an NDK step failed or the key is absent: the serial, which may still be
        // null, and no MAB.
        return new TusnData("04", tusnStr, null);
    }

    @Override
    public boolean ksnIncrease(int dukptKeyIndex) {
        boolean flag;
        try {
            // Success means only that execute returned without throwing; the response is not read.
            this.execute(new KsnIncreaseCommand(dukptKeyIndex));
            flag = true;
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public byte[] loadMainKey(KekUsingType kekUsingType, int masterKeyIndex,
                              byte[] key, byte[] cipherText, int cipherKeyIndex, byte[] kcv) {
        // A null kcv delegates to the five-argument overload, which handles loading without a
        // check value.
        if (kcv == null) {
            return this.loadMainKey(kekUsingType, masterKeyIndex, key, cipherText, cipherKeyIndex);
        }
        // The index limit is enforced only on this check-value path, before any command is built.
        if (masterKeyIndex > 0xFF) {
            throw new DeviceRTException(-103,
                    "load main key failed: Index greater than 255");
        }
        // The device is contacted only for ENCRYPT_TMK or MAIN_KEY with exactly an 8-byte kcv; any
        // other combination returns null without sending a command. The load is given a 5-second
        // timeout.
        if ((kekUsingType == KekUsingType.ENCRYPT_TMK || kekUsingType == KekUsingType.MAIN_KEY) && kcv.length == 0x08) {
            LoadMainKeyCommand.Response response = (LoadMainKeyCommand.Response) this.execute(
                    new LoadMainKeyCommand(kekUsingType, masterKeyIndex, key, cipherText,
                            cipherKeyIndex, kcv), 5, TimeUnit.SECONDS);
            String answerCode = response.getAnswerCode();
            if (!"00".equals(answerCode)) {
                String errorTxt;
                if ("41".equals(answerCode)) {
                    errorTxt = "Kcv error";
                } else if ("43".equals(answerCode)) {
                    errorTxt = "Invalid index";
                } else if ("45".equals(answerCode)) {
                    errorTxt = "Mainkey data length error";
                } else if ("46".equals(answerCode)) {
                    errorTxt = "Invalid TR31 format";
                }else {
                    errorTxt = "Error";
                }

                throw new DeviceRTException(-103,
                        "load main key failed: AnswerCode = " + answerCode + ","
                                + "ERROR = " + errorTxt);
            }
            // The device returns the key check value, which is logged in hex and handed back to
            // the caller.
            byte[] mKeyCheck = response.getKeyCheckValue();
            logger.debug("load mk check:" + Dump.getHexDump(mKeyCheck));
            return mKeyCheck;
        }
        return null;
    }

    @Override
    public LoadPKResultCode loadPublicKey(LoadPKType type, int index,
                                          String keyName, byte[] capk, byte[] exp, byte[] cipherText,
                                          byte[] kcv) {
        // Delegates unchanged to PinInputModule.
        return super.loadPublicKey(type, index, keyName, capk, exp, cipherText, kcv);
    }

    @Override
    public byte[] loadRandomKeyboard(KeyboardRandom randomNumber) {
        // Target resolution for the secure keypad: fixed sizes for the N900, N850 and N920 models,
        // otherwise parsed from TOUCHSCREEN_RESOLUTION. If parsing fails the point stays (0,0) and
        // every scaled coordinate becomes 0.
        Point point = new Point();
        boolean flag = NlBuild.VERSION.MODEL.equals("N900");
        if (flag) {
            point = new Point(540, 864);
        } else if (NlBuild.VERSION.MODEL.equals("N850")) {
            point = new Point(600, 952);
        } else if (NlBuild.VERSION.MODEL.equals("N920")) {
            point = new Point(720, 1184);
        } else {
            try {
                String str = NlBuild.VERSION.TOUCHSCREEN_RESOLUTION;
                // The text is split on "x": the first part is stored in height and the second in
                // width, and the Point is built as (second, first).
                int height = Integer.valueOf(str.split("x")[0]);
                int width = Integer.valueOf(str.split("x")[1]);
                logger.debug("k21分辨率height=" + height + ";width=" + width);
                point = new Point(width, height);
            } catch (Exception ex) {
                ex.getStackTrace();
            }
        }
        // Coordinates are read in pairs of two bytes, so even indices are x values and odd indices
        // are y values.
        int cor[] = this.bytesToCoordinates(randomNumber.getCoordinate());

        byte bArr[] = new byte[cor.length * 2];
        for (int i = 0, k = 0; i < cor.length; i++) {
            if (i % 2 == 0) {
                // Multiplies before dividing to keep integer precision. Example: on an N900 with a
                // 720-pixel-wide display, x = 360 becomes 540 * 360 / 720 = 270. A zero display
                // width or height would throw ArithmeticException.
                cor[i] = point.x * cor[i] / (displayMetrics.widthPixels);
            } else {
                cor[i] = point.y * cor[i] / (displayMetrics.heightPixels);
            }
            // Writes each scaled value back as two big-endian bytes, keeping only its low 16 bits.
            bArr[k++] = (byte) ((cor[i] >> 8) & 0xFF);
            bArr[k++] = (byte) (cor[i] & 0xFF);
        }
        // Overwrites the caller's KeyboardRandom coordinates with the scaled ones before sending,
        // so the passed object is modified.
        randomNumber.setCoordinate(bArr);
        LoadRandomKeyboardCommand.Response resp = (LoadRandomKeyboardCommand.Response) this
                .execute(new LoadRandomKeyboardCommand(randomNumber));
        return resp.getKeyboardData();
    }

    @Override
    public byte[] loadRandomKeyboard(byte[] random) {
        // Unlike the KeyboardRandom overload, this sends the bytes exactly as given, with no
        // coordinate scaling.
        KeyboardRandom keyboardRandom = new KeyboardRandom(random);
        LoadRandomKeyboardCommand.Response resp = (LoadRandomKeyboardCommand.Response) this
                .execute(new LoadRandomKeyboardCommand(keyboardRandom));
        return resp.getKeyboardData();
    }

    @Override
    public byte[] loadWorkingKey(KeyWorkingMode encryptionType,
                                 WorkingKeyType workingKeyType, int masterKeyIndex, int workingIndex,
                                 byte[] key, byte[] extInfo) {
        // Only the working-key index is range-checked; masterKeyIndex is passed through as given.
        if (workingIndex > 0xFF) {
            throw new DeviceRTException(-103,
                    "load working key failed: Index greater than 255");
        }
        // The caller chooses the working mode here, while the other overloads always use
        // KeyWorkingMode.ENCRYPT.
        LoadWorkingKeyCommand.Response response = (LoadWorkingKeyCommand.Response) this
                .execute(new LoadWorkingKeyCommand(encryptionType,
                        workingKeyType, masterKeyIndex, workingIndex, key,
                        extInfo));
        // Adds code 47 to the texts used by the other loaders; any non-"00" code throws.
        String answerCode = response.getAnswerCode();
        if (!"00".equals(answerCode)) {
            String errorTxt;
            if ("41".equals(answerCode)) {
                errorTxt = "Kcv error";
            } else if ("43".equals(answerCode)) {
                errorTxt = "Invalid index";
            } else if ("45".equals(answerCode)) {
                errorTxt = "Mainkey data length error";
            } else if ("46".equals(answerCode)) {
                errorTxt = "Invalid TR31 format";
            } else if ("47".equals(answerCode)) {
                errorTxt = "Read key records error";
            }else {
                errorTxt = "Error";
            }
            throw new DeviceRTException(-103,
                    "load working key failed: AnswerCode = " + answerCode + "，"
                            + "ERROR=" + errorTxt);
        }
        return response.getKeyValue();
    }

    @Override
    public byte[] loadWorkingKey(WorkingKeyType workingKeyType,
                                 int masterKeyIndex, int workingIndex, byte[] key, byte[] extInfo) {
        if (workingIndex > 0xFF) {
            throw new DeviceRTException(-103,
                    "load working key failed: Index greater than 255");
        }
        // Same as the mode-taking overload, with the mode fixed to KeyWorkingMode.ENCRYPT.
        LoadWorkingKeyCommand.Response response = (LoadWorkingKeyCommand.Response) this
                .execute(new LoadWorkingKeyCommand(KeyWorkingMode.ENCRYPT,
                        workingKeyType, masterKeyIndex, workingIndex, key,
                        extInfo));
        String answerCode = response.getAnswerCode();
        if (!"00".equals(answerCode)) {
            String errorTxt;
            if ("41".equals(answerCode)) {
                errorTxt = "Kcv error";
            } else if ("43".equals(answerCode)) {
                errorTxt = "Invalid index";
            } else if ("45".equals(answerCode)) {
                errorTxt = "Mainkey data length error";
            } else if ("46".equals(answerCode)) {
                errorTxt = "Invalid TR31 format";
            } else if ("47".equals(answerCode)) {
                errorTxt = "Read key records error";
            }else {
                errorTxt = "Error";
            }
            throw new DeviceRTException(-103,
                    "load working key failed: AnswerCode = " + answerCode + "，"
                            + "ERROR=" + errorTxt);
        }
        return response.getKeyValue();
    }

    @Override
    public byte[] loadWorkingKey(WorkingKeyType workingKeyType,
                                 int masterKeyIndex, int workingIndex, byte[] key,
                                 byte[] extInfo, byte[] kcv) {
        // A null kcv delegates to the overload without a check value, which also applies the index
        // limit.
        if (kcv == null) {
            return this.loadWorkingKey(workingKeyType, masterKeyIndex, workingIndex, key, extInfo);
        }
        if (workingIndex > 0xFF) {
            throw new DeviceRTException(-103,
                    "load working key failed: Index greater than 255");
        }
        // Sends the command when the key type is DATAENCRYPT, PININPUT or MAC, or when kcv is 8
        // bytes long; in any other case null is returned without contacting the device.
        if ((workingKeyType == WorkingKeyType.DATAENCRYPT || workingKeyType == WorkingKeyType.PININPUT || workingKeyType == WorkingKeyType.MAC) || kcv.length == 0x08) {
            LoadWorkingKeyCommand.Response response = (LoadWorkingKeyCommand.Response) this
                    .execute(new LoadWorkingKeyCommand(KeyWorkingMode.ENCRYPT,
                            workingKeyType, masterKeyIndex, workingIndex, key,
                            extInfo, kcv));
            String answerCode = response.getAnswerCode();
            if (!"00".equals(answerCode)) {
                String errorTxt;
                if ("41".equals(answerCode)) {
                    errorTxt = "Kcv error";
                } else if ("43".equals(answerCode)) {
                    errorTxt = "Invalid index";
                } else if ("45".equals(answerCode)) {
                    errorTxt = "Mainkey data length error";
                } else if ("46".equals(answerCode)) {
                    errorTxt = "Invalid TR31 format";
                } else if ("47".equals(answerCode)) {
                    errorTxt = "Read key records error";
                }else {
                    errorTxt = "Error";
                }
                throw new DeviceRTException(-103,
                        "load working key failed: AnswerCode = " + answerCode + "，"
                                + "ERROR=" + errorTxt);
            }
            // Returns the key value from the response, only after the answer code was "00".
            return response.getKeyValue();
        }
        return null;
    }

    @Override
    public void startStandardOfflinePinInput(int pinAlgorithm, byte[] pinAttr, final PinConfirmType pinConfirmType, long timeUnit, TimeUnit timeout, byte[] cardRandom, byte[] cardModulus, final DeviceEventListener<K21PininutEvent> listener) {
        // Parameter names are swapped: timeUnit holds the amount and timeout the unit. Example:
        // 60000 with MILLISECONDS gives 60 seconds for the device, and executeAsync waits 63 so
        // the device can report its own timeout first.
        int timeout1 = (int) timeout.toSeconds(timeUnit);
        final PinInputCommand command;

        command = new PinInputCommand(pinAlgorithm, pinConfirmType, timeout1, pinAttr, cardRandom, cardModulus);
        // Results arrive on the listener through the converter below, so this method returns as
        // soon as the command is dispatched.
        this.executeAsync(command, timeout1 + 3, TimeUnit.SECONDS, listener, new EventConverter() {
            public K21PininutEvent toEvent(CommandResponse originRsp) {
                K21PininutEvent event;
                try {
                    // processResponse, inherited from the superclass, may return null; that case
                    // yields an event from the no-argument constructor, the same form used for
                    // cancel.
                    CommandResponse response = processResponse(originRsp);
                    if (response == null) {
                        event = new K21PininutEvent();
                    } else if (response instanceof PinInputCommand.Notification) {
                        PinInputCommand.Notification notification = (PinInputCommand.Notification) response;
                        // 0x0D maps to ENTER, 0x0A to BACKSPACE and 0x0f to CLEAR. Any other code
                        // becomes an error event.
                        if (notification.getNotifyCode() == 0x0D) {
                            event = new K21PininutEvent(PinInputEvent.NotifyStep.ENTER);
                        } else if (notification.getNotifyCode() == 0x0A) {
                            event = new K21PininutEvent(PinInputEvent.NotifyStep.BACKSPACE);
                        } else if (notification.getNotifyCode() == 0x0f) {
                            event = new K21PininutEvent(PinInputEvent.NotifyStep.CLEAR);
                        } else {
                            DeviceInvokeException e = new DeviceInvokeException("unknown notification type!" + Dump.getHexDump(new byte[]{(byte) notification.getNotifyCode()}));
                            event = new K21PininutEvent(e);
                        }
                    } else {
                        PinInputCommand.Result result = (PinInputCommand.Result) response;
                        // Cancel, swipe and IC codes are checked before the PIN block is read, so
                        // those events carry no block and a length of -1.
                        if (CODE_CANCEL == result.getReturnCode()) {
                            logger.debug("user cancel input:return code:" + result.getReturnCode());
                            event = new K21PininutEvent();
                        } else if (CODE_SWIPE_CARD == result.getReturnCode()) {
                            event = new K21PininutEvent(K21PininutEvent.PinState.SWIPCARD, -1, null, null);
                        } else if (CODE_IC_CARD == result.getReturnCode()) {
                            // The IC-card result also records on the card reader module that the
                            // last reader used was the IC reader. If that module is not a
                            // K21CardReaderModule, the cast fails and the catch below turns this
                            // into an error event.
                            event = new K21PininutEvent(K21PininutEvent.PinState.ICCARD, -1, null, null);
                            ((K21CardReaderModule) getOwner().getStandardModule(ModuleType.COMMON_CARDREADER)).setLastReaderTypes(new ModuleType[]{ModuleType.COMMON_ICCARDREADER});
                        } else {
                            // Only this converter substitutes 8 zero bytes for a missing PIN
                            // block; the other converters pass null through.
                            byte[] pinBlock = result.getPinBlock();
                            if (pinBlock == null) {
                                pinBlock = new byte[8];
                            }
                            int pinLen = result.getPinLength();
                            byte[] ksn = result.getKsn();
                            event = new K21PininutEvent(pinLen, pinBlock, ksn);

                        }
                    }
                } catch (Exception e) {
                    // Any failure while converting, including a cast of an unexpected response
                    // type, becomes an error event instead of escaping to the caller of convert.
                    event = new K21PininutEvent(e);
                }
                return event;
            }

            @Override
            public DeviceEvent convert(CommandResponse originRsp) {
                return toEvent(originRsp);
            }
        });
        // Recorded after dispatch, so pendingInput refers to this command while the asynchronous
        // input runs.
        pendingInput = command;
    }

    @Override
    public PinInputEvent startStandardPinInput(WorkingKey workingKey,
                                               KeyManageType keyManageType, AccountInputType accountInputMode,
                                               String accountNumber, int pinMode, byte[] pinEncryptData,
                                               boolean pinEnter, String inputNotify, long timeUnit,
                                               TimeUnit timeout) {
        // Same amount-and-unit conversion as the other entry methods; the extra 3 seconds are
        // added only to the host-side wait.
        int timeout1 = (int) timeout.toSeconds(timeUnit);
        int timeout2 = timeout1 + 3;
        PinInputEvent event;
        // FIXED key management uses FixedPinInputCommand, and every other type uses
        // PinInputCommand with a trailing -1.
        if (KeyManageType.FIXED.equals(keyManageType)) {
            FixedPinInputCommand command = new FixedPinInputCommand(workingKey,
                    keyManageType, accountInputMode, accountNumber, pinMode,
                    pinEncryptData,
                    pinEnter ? PinConfirmType.ENABLE_ENTER
                            : PinConfirmType.DISABLE_ENTER, inputNotify,
                    timeout1, null, null, null);
            // Stored before the blocking execute, so pendingInput already refers to this command
            // while the call waits.
            pendingInput = command;
            CommandResponse readerResponse = this
                    .execute(command, timeout2, TimeUnit.SECONDS);
            // A null response, a key notification and a user cancel all return null, so callers
            // cannot tell these cases apart.
            if (readerResponse == null) {
                return null;
            } else {
                // A blocking call has no listener to receive per-key notifications, so a
                // notification ends the call with null.
                if (readerResponse instanceof FixedPinInputCommand.Notification) {
                    logger.debug("not support notification using blocking method!");
                    return null;
                }
                FixedPinInputCommand.Result result = (FixedPinInputCommand.Result) readerResponse;
                if (CODE_CANCEL == result.getReturnCode()) {
                    logger.debug("user cancel input:return code:"
                            + result.getReturnCode());
                    return null;
                }
                // Swipe and IC return codes are not told apart here; any result other than cancel
                // becomes a PIN event.
                event = new PinInputEvent(result.getPinLength(),
                        result.getPinBlock(), result.getKsn());
                return event;
            }
        } else {
            PinInputCommand command = new PinInputCommand(workingKey,
                    keyManageType, accountInputMode, accountNumber, pinMode,
                    pinEncryptData,
                    pinEnter ? PinConfirmType.ENABLE_ENTER
                            : PinConfirmType.DISABLE_ENTER, inputNotify,
                    timeout1, null, null, null, -1);
            pendingInput = command;
            CommandResponse readerResponse = this
                    .execute(command, timeout2, TimeUnit.SECONDS);
            if (readerResponse == null) {
                return null;
            } else {
                if (readerResponse instanceof PinInputCommand.Notification) {
                    logger.debug("not support notification using blocking method!");
                    return null;
                }
                PinInputCommand.Result result = (PinInputCommand.Result) readerResponse;
                if (CODE_CANCEL == result.getReturnCode()) {
                    logger.debug("user cancel input:return code:"
                            + result.getReturnCode());
                    return null;
                }
                event = new PinInputEvent(result.getPinLength(),
                        result.getPinBlock(), result.getKsn());
                return event;
            }
        }
    }

    @Override
    public void startStandardPinInput(WorkingKey workingKey,
                                      KeyManageType keyManageType, AccountInputType accountInputMode,
                                      String accountNumber, int pinMode, byte[] panBlock,
                                      boolean pinEnter, String inputNotify, long timeUnit,
                                      TimeUnit timeout, DeviceEventListener<PinInputEvent> listener) {
        // The asynchronous variant takes the same command selection as the blocking one, but
        // reports through the listener.
        final int timeout1 = (int) timeout.toSeconds(timeUnit);
        int timeout2 = timeout1 + 3;
        InputSession inputSession;
        EventConverter converter;
        // Command and converter are chosen together so that each converter casts to the
        // Notification and Result types of its own command.
        if (KeyManageType.FIXED.equals(keyManageType)) {
            inputSession = new FixedPinInputCommand(workingKey, keyManageType, accountInputMode,
                    accountNumber, pinMode, panBlock,
                    pinEnter ? PinConfirmType.ENABLE_ENTER : PinConfirmType.DISABLE_ENTER,
                    inputNotify, timeout1, null, null, null);
            // This converter has no swipe or IC handling; any result other than cancel is reported
            // as a completed PIN entry.
            converter = new EventConverter() {
                public PinInputEvent toEvent(CommandResponse originRsp) {
                    PinInputEvent event;
                    try {
                        CommandResponse response = processResponse(originRsp);
                        if (response == null) {
                            event = new PinInputEvent();
                        } else if (response instanceof FixedPinInputCommand.Notification) {
                            FixedPinInputCommand.Notification notification = (FixedPinInputCommand.Notification) response;
                            if (notification.getNotifyCode() == 0x0D) {
                                event = new PinInputEvent(PinInputEvent.NotifyStep.ENTER);
                            } else if (notification.getNotifyCode() == 0x0A) {
                                event = new PinInputEvent(PinInputEvent.NotifyStep.BACKSPACE);
                            } else if (notification.getNotifyCode() == 0x0f) {
                                event = new K21PininutEvent(PinInputEvent.NotifyStep.CLEAR);
                            } else {
                                DeviceInvokeException e = new DeviceInvokeException("unknown notification type!" + Dump.getHexDump(new byte[]{(byte) notification.getNotifyCode()}));
                                event = new PinInputEvent(e);
                            }
                        } else {
                            FixedPinInputCommand.Result result = (FixedPinInputCommand.Result) response;
                            if (CODE_CANCEL == result.getReturnCode()) {
                                logger.debug("user cancel input:return code:" + result.getReturnCode());
                                event = new PinInputEvent();
                            } else {
                                event = new PinInputEvent(result.getPinLength(),
                                        result.getPinBlock(), result.getKsn());
                            }
                        }
                    } catch (Exception e) {
                        event = new PinInputEvent(e);
                    }
                    return event;
                }

                @Override
                public DeviceEvent convert(CommandResponse originRsp) {
                    return toEvent(originRsp);
                }
            };
        } else {
            inputSession = new PinInputCommand(workingKey, keyManageType, accountInputMode,
                    accountNumber, pinMode, panBlock,
                    pinEnter ? PinConfirmType.ENABLE_ENTER : PinConfirmType.DISABLE_ENTER, inputNotify,
                    timeout1, null, null, null, -1);
            // Mirrors the FIXED converter for PinInputCommand responses, with the same cancel and
            // notification handling.
            converter = new EventConverter() {
                public PinInputEvent toEvent(CommandResponse originRsp) {
                    PinInputEvent event;
                    try {
                        CommandResponse response = processResponse(originRsp);
                        if (response == null) {
                            event = new PinInputEvent();
                        } else if (response instanceof PinInputCommand.Notification) {
                            PinInputCommand.Notification notification = (PinInputCommand.Notification) response;
                            if (notification.getNotifyCode() == 0x0D) {
                                event = new PinInputEvent(PinInputEvent.NotifyStep.ENTER);
                            } else if (notification.getNotifyCode() == 0x0A) {
                                event = new PinInputEvent(PinInputEvent.NotifyStep.BACKSPACE);
                            } else if (notification.getNotifyCode() == 0x0f) {
                                event = new PinInputEvent(PinInputEvent.NotifyStep.CLEAR);
                            } else {
                                DeviceInvokeException e = new DeviceInvokeException("unknown notification type!" + Dump.getHexDump(new byte[]{(byte) notification.getNotifyCode()}));
                                event = new PinInputEvent(e);
                            }
                        } else {
                            PinInputCommand.Result result = (PinInputCommand.Result) response;
                            if (CODE_CANCEL == result.getReturnCode()) {
                                logger.debug("user cancel input:return code:" + result.getReturnCode());
                                event = new PinInputEvent();
                            } else {
                                event = new PinInputEvent(result.getPinLength(),
                                        result.getPinBlock(), result.getKsn());
                            }
                        }
                    } catch (Exception e) {
                        event = new PinInputEvent(e);
                    }
                    return event;
                }

                @Override
                public DeviceEvent convert(CommandResponse originRsp) {
                    return toEvent(originRsp);
                }
            };

        }
        // Dispatch happens before pendingInput is updated, so a response arriving very quickly can
        // be handled before the field refers to this session.
        this.executeAsync(inputSession, timeout2, TimeUnit.SECONDS, listener, converter);
        this.pendingInput = inputSession;

    }


    @Override
    public void startStandardPinInput(String icTradeSequence,
                                      WorkingKey workingKey, KeyManageType keyManageType,
                                      AccountInputType accountInputMode, String acctSymbol, int pinMode,
                                      byte[] pinEncryptData, byte[] pinRandom,
                                      PinConfirmType pinConfirmType, long timeUnit, TimeUnit timeout,
                                      KeySoundParams keySoundParams, PeripheralMonitor[] monitorevents,
                                      final DeviceEventListener<K21PininutEvent> listener) {
        // Converted once; the device gets the plain timeout and the host waits 3 seconds longer.
        int timeout1 = (int) timeout.toSeconds(timeUnit);
        int timeout2 = timeout1 + 3;

        // step 1.an account symbol is required unless the account is unused
        if (acctSymbol == null && accountInputMode != AccountInputType.UNUSE_ACCOUNT) {
            // Fails before any command is built, so nothing is sent to the device when the account
            // symbol is missing.
            throw new DeviceRTException(-113,
                    "startstandardPininput failed:acctSymbol is null");
        }

        // step 2.build command deepend on keyManageType
        if (KeyManageType.FIXED.equals(keyManageType)) {
            // Argument order differs from the simpler overloads: pinRandom takes the data slot and
            // pinEncryptData is passed last, after the monitor events.
            final FixedPinInputCommand fixedpin = new FixedPinInputCommand(
                    workingKey, keyManageType, accountInputMode, acctSymbol,
                    pinMode, pinRandom, pinConfirmType, icTradeSequence, timeout1,
                    keySoundParams, monitorevents, pinEncryptData);
            this.executeAsync(fixedpin, timeout2, TimeUnit.SECONDS, listener,
                    new EventConverter() {
                        public K21PininutEvent toEvent(
                                CommandResponse originRsp) {
                            K21PininutEvent event;
                            try {
                                CommandResponse response = processResponse(originRsp);
                                if (response == null) {
                                    event = new K21PininutEvent();
                                } else if (response instanceof FixedPinInputCommand.Notification) {
                                    FixedPinInputCommand.Notification notification = (FixedPinInputCommand.Notification) response;
                                    if (notification.getNotifyCode() == 0x0D) {
                                        event = new K21PininutEvent(PinInputEvent.NotifyStep.ENTER);
                                    } else if (notification.getNotifyCode() == 0x0A) {
                                        event = new K21PininutEvent(PinInputEvent.NotifyStep.BACKSPACE);
                                    } else if (notification.getNotifyCode() == 0x0f) {
                                        event = new K21PininutEvent(PinInputEvent.NotifyStep.CLEAR);
                                    } else {
                                        DeviceInvokeException e = new DeviceInvokeException("unknown notification type!" + Dump.getHexDump(new byte[]{(byte) notification.getNotifyCode()}));
                                        event = new K21PininutEvent(e);
                                    }
                                } else {
                                    FixedPinInputCommand.Result result = (FixedPinInputCommand.Result) response;
                                    // Logs length, block and KSN before the return code is
                                    // checked, so cancelled or card results are logged as well.
                                    logger.debug("len=" + result.getPinLength() + "pinblock="+result.getPinBlock() + "ksn="+result.getKsn());
                                    // Cancel, swipe and IC codes are checked in that order; only
                                    // other codes produce a PIN length, block and KSN.
                                    if (CODE_CANCEL == result.getReturnCode()) {
                                        logger.debug("user cancel input:return code:" + result.getReturnCode());
                                        event = new K21PininutEvent();
                                    } else if (CODE_SWIPE_CARD == result.getReturnCode()) {
                                        event = new K21PininutEvent(K21PininutEvent.PinState.SWIPCARD, -1, null, null);
                                    } else if (CODE_IC_CARD == result.getReturnCode()) {
                                        event = new K21PininutEvent(K21PininutEvent.PinState.ICCARD, -1, null, null);
                                        ((K21CardReaderModule) getOwner().getStandardModule(ModuleType.COMMON_CARDREADER)).setLastReaderTypes(new ModuleType[]{ModuleType.COMMON_ICCARDREADER});
                                    } else {
                                        event = new K21PininutEvent(result.getPinLength(),
                                                result.getPinBlock(), result.getKsn());
                                    }
                                }
                            } catch (Exception e) {
                                event = new K21PininutEvent(e);
                            }
                            return event;
                        }

                        @Override
                        public DeviceEvent convert(CommandResponse originRsp) {
                            return toEvent(originRsp);
                        }
                    });
            // Set after executeAsync in each branch, so pendingInput always matches the branch's
            // command.
            pendingInput = fixedpin;
        } else if (KeyManageType.SM4.equals(keyManageType)) {
            // SM4 key management gets its own command type, and its converter casts to
            // SM4PinInputCommand responses.
            final SM4PinInputCommand sm4pin = new SM4PinInputCommand(workingKey, keyManageType, accountInputMode, acctSymbol,
                    pinMode, pinRandom, pinConfirmType, icTradeSequence,
                    timeout1, keySoundParams, monitorevents, pinEncryptData, -1);
            this.executeAsync(sm4pin, timeout2, TimeUnit.SECONDS, listener,
                    new EventConverter() {
                        public K21PininutEvent toEvent(
                                CommandResponse originRsp) {
                            K21PininutEvent event;
                            try {
                                CommandResponse response = processResponse(originRsp);
                                if (response == null) {
                                    event = new K21PininutEvent();
                                } else if (response instanceof SM4PinInputCommand.Notification) {
                                    SM4PinInputCommand.Notification notification = (SM4PinInputCommand.Notification) response;
                                    if (notification.getNotifyCode() == 0x0D) {
                                        event = new K21PininutEvent(PinInputEvent.NotifyStep.ENTER);
                                    } else if (notification.getNotifyCode() == 0x0A) {
                                        event = new K21PininutEvent(PinInputEvent.NotifyStep.BACKSPACE);
                                    } else if (notification.getNotifyCode() == 0x0f) {
                                        event = new K21PininutEvent(PinInputEvent.NotifyStep.CLEAR);
                                    } else {
                                        DeviceInvokeException e = new DeviceInvokeException("unknown notification type!" + Dump.getHexDump(new byte[]{(byte) notification.getNotifyCode()}));
                                        event = new K21PininutEvent(e);
                                    }
                                } else {
                                    SM4PinInputCommand.Result result = (SM4PinInputCommand.Result) response;
                                    if (CODE_CANCEL == result.getReturnCode()) {
                                        logger.debug("user cancel input:return code:" + result.getReturnCode());
                                        event = new K21PininutEvent();
                                    } else if (CODE_SWIPE_CARD == result.getReturnCode()) {
                                        event = new K21PininutEvent(K21PininutEvent.PinState.SWIPCARD, -1, null, null);
                                    } else if (CODE_IC_CARD == result.getReturnCode()) {
                                        event = new K21PininutEvent(K21PininutEvent.PinState.ICCARD, -1, null, null);
                                        ((K21CardReaderModule) getOwner().getStandardModule(ModuleType.COMMON_CARDREADER)).setLastReaderTypes(new ModuleType[]{ModuleType.COMMON_ICCARDREADER});
                                    } else {
                                        event = new K21PininutEvent(result.getPinLength(),
                                                result.getPinBlock(), result.getKsn());
                                    }
                                }
                            } catch (Exception e) {
                                event = new K21PininutEvent(e);
                            }
                            return event;
                        }

                        @Override
                        public DeviceEvent convert(CommandResponse originRsp) {
                            return toEvent(originRsp);
                        }
                    });
            pendingInput = sm4pin;
        } else {
            // Every key-management type other than FIXED and SM4 ends up here with
            // PinInputCommand.
            final PinInputCommand dukptpin = new PinInputCommand(workingKey,
                    keyManageType, accountInputMode, acctSymbol, pinMode,
                    pinRandom, pinConfirmType, icTradeSequence, timeout1,
                    keySoundParams, monitorevents, pinEncryptData, -1);
            this.executeAsync(dukptpin, timeout2, TimeUnit.SECONDS, listener,
                    new EventConverter() {
                        public K21PininutEvent toEvent(
                                CommandResponse originRsp) {
                            K21PininutEvent event;
                            try {
                                CommandResponse response = processResponse(originRsp);
                                if (response == null) {
                                    event = new K21PininutEvent();
                                } else if (response instanceof PinInputCommand.Notification) {
                                    PinInputCommand.Notification notification = (PinInputCommand.Notification) response;
                                    if (notification.getNotifyCode() == 0x0D) {
                                        event = new K21PininutEvent(PinInputEvent.NotifyStep.ENTER);
                                    } else if (notification.getNotifyCode() == 0x0A) {
                                        event = new K21PininutEvent(PinInputEvent.NotifyStep.BACKSPACE);
                                    } else if (notification.getNotifyCode() == 0x0f) {
                                        event = new K21PininutEvent(PinInputEvent.NotifyStep.CLEAR);
                                    } else {
                                        DeviceInvokeException e = new DeviceInvokeException("unknown notification type!" + Dump.getHexDump(new byte[]{(byte) notification.getNotifyCode()}));
                                        event = new K21PininutEvent(e);
                                    }
                                } else {
                                    PinInputCommand.Result result = (PinInputCommand.Result) response;
                                    if (CODE_CANCEL == result.getReturnCode()) {
                                        logger.debug("user cancel input:return code:" + result.getReturnCode());
                                        event = new K21PininutEvent();
                                    } else if (CODE_SWIPE_CARD == result.getReturnCode()) {
                                        event = new K21PininutEvent(K21PininutEvent.PinState.SWIPCARD, -1, null, null);
                                    } else if (CODE_IC_CARD == result.getReturnCode()) {
                                        event = new K21PininutEvent(K21PininutEvent.PinState.ICCARD, -1, null, null);
                                        ((K21CardReaderModule) getOwner().getStandardModule(ModuleType.COMMON_CARDREADER)).setLastReaderTypes(new ModuleType[]{ModuleType.COMMON_ICCARDREADER});
                                    } else {
                                        event = new K21PininutEvent(result.getPinLength(),
                                                result.getPinBlock(), result.getKsn());
                                    }
                                }
                            } catch (Exception e) {
                                event = new K21PininutEvent(e);
                            }
                            return event;
                        }

                        @Override
                        public DeviceEvent convert(CommandResponse originRsp) {
                            return toEvent(originRsp);
                        }
                    });
            pendingInput = dukptpin;
        }
    }

    @Override
    public void startStandardPlainPinInput(String icTradeSequence,
                                           WorkingKey workingKey, int pinMode, byte[] pinEncryptData,
                                           byte[] pinRandom, PinConfirmType pinConfirmType, long timeUnit,
                                           TimeUnit timeout, KeySoundParams keySoundParams,
                                           PeripheralMonitor[] monitorevents, final DeviceEventListener<K21PininutEvent> listener) {
        int timeout1 = (int) timeout.toSeconds(timeUnit);
        int timeout2 = timeout1 + 3;
        // Forces MKSK key management and UNUSE_ACCOUNT with no account symbol, and passes 1 as the
        // final argument where the other PinInputCommand calls pass -1.
        PinInputCommand command = new PinInputCommand(workingKey,
                KeyManageType.MKSK, AccountInputType.UNUSE_ACCOUNT, null,
                pinMode, pinRandom, pinConfirmType, icTradeSequence,
                timeout1, keySoundParams, monitorevents, pinEncryptData, 1);

        this.executeAsync(command, timeout2, TimeUnit.SECONDS, listener,
                new EventConverter() {
                    public K21PininutEvent toEvent(
                            CommandResponse originRsp) {
                        K21PininutEvent event;
                        try {
                            CommandResponse response = processResponse(originRsp);
                            if (response == null) {
                                event = new K21PininutEvent();
                            } else if (response instanceof PinInputCommand.Notification) {
                                PinInputCommand.Notification notification = (PinInputCommand.Notification) response;
                                // Like the offline method, ENTER, BACKSPACE and CLEAR are mapped
                                // here.
                                if (notification.getNotifyCode() == 0x0D) {
                                    event = new K21PininutEvent(PinInputEvent.NotifyStep.ENTER);
                                } else if (notification.getNotifyCode() == 0x0A) {
                                    event = new K21PininutEvent(PinInputEvent.NotifyStep.BACKSPACE);
                                } else if (notification.getNotifyCode() == 0x0f) {
                                    event = new K21PininutEvent(PinInputEvent.NotifyStep.CLEAR);
                                } else {
                                    DeviceInvokeException e = new DeviceInvokeException("unknown notification type!" + Dump.getHexDump(new byte[]{(byte) notification.getNotifyCode()}));
                                    event = new K21PininutEvent(e);
                                }
                            } else {
                                PinInputCommand.Result result = (PinInputCommand.Result) response;
                                // Same return-code order as the other K21 converters: cancel, then
                                // swipe, then IC, then a finished PIN.
                                if (CODE_CANCEL == result.getReturnCode()) {
                                    logger.debug("user cancel input:return code:" + result.getReturnCode());
                                    event = new K21PininutEvent();
                                } else if (CODE_SWIPE_CARD == result.getReturnCode()) {
                                    event = new K21PininutEvent(K21PininutEvent.PinState.SWIPCARD, -1, null, null);
                                } else if (CODE_IC_CARD == result.getReturnCode()) {
                                    event = new K21PininutEvent(K21PininutEvent.PinState.ICCARD, -1, null, null);
                                    ((K21CardReaderModule) getOwner().getStandardModule(ModuleType.COMMON_CARDREADER)).setLastReaderTypes(new ModuleType[]{ModuleType.COMMON_ICCARDREADER});
                                } else {
                                    event = new K21PininutEvent(result.getPinLength(),
                                            result.getPinBlock(), result.getKsn());
                                }
                            }
                        } catch (Exception e) {
                            event = new K21PininutEvent(e);
                        }
                        return event;
                    }

                    @Override
                    public DeviceEvent convert(CommandResponse originRsp) {
                        return toEvent(originRsp);
                    }
                });

        // Records the command only after dispatch, matching the other asynchronous entry methods.
        pendingInput = command;
    }
}
