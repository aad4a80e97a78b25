/*
 * Drives a card reader through the Controler API, turning reader results into CommandReturn
 * objects and CommunicationListener callbacks. isDevicePresent must succeed first, because it
 * caches the KSN and POS info that get_Ksn, the device info maps and isMP60NDevice read.
 * statEmvSwiper and GetCardNo use isMP60NDevice to pick a path. One path uses a single ReadCard
 * call with a separate PIN step; the other runs OpenCardReader, StartEmv and the EMV data reads. A
 * completed read stores the PAN, and on the ReadCard path also the reader random, for
 * getDeviceIdentifyInfo and PIN block assembly. Each outcome goes both into the returned object
 * and to the listener, and most errors return early with a partly filled result.
 */
package com.mf.mpos.ryx;

import android.content.Context;
import android.util.Log;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.EmvTagDef;
import com.mf.mpos.pub.param.ReadCardParam;
import com.mf.mpos.pub.result.CalMacResult;
import com.mf.mpos.pub.result.GetCSwiperKsnResult;
import com.mf.mpos.pub.result.GetEmvDataResult;
import com.mf.mpos.pub.result.GetEmvICDataResult;
import com.mf.mpos.pub.result.GetTusnInfoResult;
import com.mf.mpos.pub.result.InputPinResult;
import com.mf.mpos.pub.result.OpenCardReaderResult;
import com.mf.mpos.pub.result.ReadCardResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.pub.result.StartEmvResult;
import com.mf.mpos.util.Misc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommandController {
    private static final String TAG = "CommandController";

    protected Context ctx;
    protected CommunicationListener listener;
    /**
     * Set by isDevicePresent. get_Ksn and the Return_PSAMNo assignments dereference it, so they
     * throw NullPointerException until a device has been found.
     */
    protected GetCSwiperKsnResult ksnret = null;
    /**
     * Also set by isDevicePresent. While it is null, isMP60NDevice returns false and
     * getDeviceKSNInfo returns an empty map.
     */
    protected ReadPosInfoResult posinforet = null;
    /**
     * PAN of the most recent completed read. Both card-read paths set it, but only the ReadCard
     * path also sets lastexpData.
     */
    private String lastpan;
    private String lastexpData;

    /**
     * Random from the latest ReadCard result. Its first four bytes follow the PIN block in
     * Return_PSAMPIN.
     */
    private byte[] lastrandom;

    public CommandController(Context context, CommunicationListener l) {
        ctx = context;
        listener = l;
    }

    /**
     * Later callbacks, including those from a read that is still running, go to the new listener,
     * because every callback reads this field.
     */
    public void setCommunicationListener(CommunicationListener l) {
        listener = l;
    }

    /**
     * The connection state is reported through the listener as well as returned. The listener must
     * therefore be set before this is called. A present device's KSN and information are read here.
     */
    public boolean isDevicePresent() {
        // The KSN and POS info are refreshed only when a device is connected. A failed check keeps
        // the values cached by the last successful check.
        if (Controler.posConnected()) {
            ksnret = Controler.GetCSwiperKsn();
            posinforet = Controler.ReadPosInfo2();
            listener.OnDevicePresent();
            return true;
        } else {
            listener.onDeviceUnPresent();
            return false;
        }
    }

    /**
     * Teardown is left to Controler; the cached ksnret and posinforet are not cleared, so
     * isMP60NDevice keeps its last answer.
     */
    public void ReleaseDevice() {
        Controler.Destory();
    }

    /**
     * The KSN is sn immediately followed by padid, as isDevicePresent read them.
     */
    private String get_Ksn() {
        // For example, sn "A1" and padid "B2" give "A1B2". This throws NullPointerException while
        // ksnret is null.
        return ksnret.sn + ksnret.padid;
    }

    public String Get_Ksn() {
        // Public variant that also reports the KSN to OnGetKsn before returning it.
        String ksn = get_Ksn();
        listener.OnGetKsn(ksn);
        return ksn;
    }

    public CommandReturn Get_PsamRandom(int random) {

        return null;
    }

    /**
     * Logs its inputs, then computes an X99 MAC over the whole data array with Controler.CalMac.
     */
    public CommandReturn Get_MAC(int macmode, int MacKeyindex, byte[] random, byte[] data) {
        Log.d(TAG, "macMode:" + macmode);
        Log.d(TAG, "keyindex:" + MacKeyindex);
        Log.d(TAG, "Random:" + Misc.hex2asc(random));
        Log.d(TAG, "data:" + Misc.hex2asc(data));

        CommandReturn commandReturn = new CommandReturn();
        CalMacResult calMacResult = Controler.CalMac(CommEnum.MACALG.ENCRYPTION_MAC_X99, data, data.length);
        // Builds a 16-byte block with the MAC value in bytes 0-7 and the reader's MAC random in
        // bytes 8-15. hex2asc turns this into 32 hex characters, so Return_PSAMMAC is a 32-byte
        // array of those characters.
        byte[] macinit = new byte[16];
        Misc.memcpy(macinit, calMacResult.macvalue, 8);
        Misc.memcpy(macinit, 8, calMacResult.macrandom, 0, 8);
        String mac = Misc.hex2asc(macinit);
        commandReturn.Return_PSAMRandom = calMacResult.macrandom;
        commandReturn.Return_PSAMMAC = mac.getBytes();

        return commandReturn;
    }

    public CommandReturn UpdateTerminalParameters(int iType, int iLen, String pszAPDU) {

        return null;
    }

    public CommandReturn secondIssuance(String AuthCode, String IccData) {
        CommandReturn commandReturn = new CommandReturn();
        // IccData arrives as hex text and is converted to bytes before it is handed back with the
        // online response.
        byte[] data = Misc.asc2hex(IccData, IccData.length(), 0);
        // Approval is signalled only when AuthCode is exactly "00"; any other code passes false.
        // The auth result byte from the response becomes bReturn.
        commandReturn.bReturn = Controler.EmvDealOnlineRsp(AuthCode.equals("00"), data, data.length).authResult.toByte();
        return commandReturn;
    }

    /**
     * Reads a card and, when needed, a PIN, then fills a CommandReturn and fires OnReadCard.
     * Devices that isMP60NDevice recognises go to readCardMP60N; every other device uses one
     * Controler.ReadCard call. Money must be a decimal integer string, because Long.parseLong
     * throws otherwise.
     */
    public CommandReturn statEmvSwiper(int mode, int pinKeyIndex, int desKeyIndex, int macKeyIndex, int ctrlMode, byte[] random, String Money, byte[] appendData,
                                       int iTimeOut, Transactioninfo transactioninfo) {

        Log.d(TAG, "Mode:" + mode);
        Log.d(TAG, "Pinkeyindex:" + pinKeyIndex);
        Log.d(TAG, "DesKeyindex:" + desKeyIndex);
        Log.d(TAG, "MacKeyindexint:" + macKeyIndex);
        Log.d(TAG, "Ctrlmode:" + ctrlMode);
        Log.d(TAG, "Tandom:" + Misc.hex2asc(random));
        Log.d(TAG, "Money:" + Money);
        Log.d(TAG, "Appenddata:" + Misc.hex2asc(appendData));
        Log.d(TAG, "Time:" + iTimeOut);
        Log.d(TAG, "Transactioninfo" + transactioninfo);

        if (isMP60NDevice()) {
            return readCardMP60N(mode, pinKeyIndex, desKeyIndex, macKeyIndex, ctrlMode, random, Money, appendData, iTimeOut, transactioninfo);
        } else {
            CommandReturn commandReturn = new CommandReturn();
            ReadCardParam readCardParam = new ReadCardParam();
            // Maps reader progress to listener callbacks: step 1 means the reader is waiting for a
            // card, and step 2 means an IC card was inserted. Other steps are ignored.
            readCardParam.setOnSteplistener(new ReadCardParam.onStepListener() {
                @Override
                public void onStep(byte bStep) {
                    switch (bStep) {
                        case 1:
                            listener.OnWaitingcard();
                            break;
                        case 2:
                            listener.OnIcinsert();
                            break;
                        default:
                            break;

                    }
                }
            });
            long inputMoney = Long.parseLong(Money);
            // The transaction type comes from transactioninfo only when both it and its type are
            // non-null; otherwise a sale is used.
            if (transactioninfo != null) {
                if (transactioninfo.getTransType() != null) {
                    Log.d(TAG, "GetTransType:" + transactioninfo.getTransType());
                    readCardParam.setTransType(transactioninfo.getTransType());
                } else {
                    readCardParam.setTransType(CommEnum.TRANSTYPE.FUNC_SALE);
                }

            } else {
                readCardParam.setTransType(CommEnum.TRANSTYPE.FUNC_SALE);
            }
            // iTimeOut is in milliseconds and the reader takes whole seconds, so 30000 becomes 30
            // and 1500 becomes 1.
            readCardParam.setCardTimeout((byte) (iTimeOut / 1000));
            readCardParam.setAmount(inputMoney);
            String str = Misc.hex2asc(random);
            readCardParam.setLsh(str);    //业务流水号
            Log.w(TAG, "statEmvSwiper: PINkeyindex=" + pinKeyIndex);
            // PIN entry inside ReadCard is turned off; the PIN is collected separately below with
            // InputPin.
            readCardParam.setPinInput((byte) 0);
            // EMV tags requested for EmvDataInfo. readCardMP60N builds the same list for
            // GetEmvData, so a change here should be made there too.
            List arrayList = new ArrayList<>();
            arrayList.add(EmvTagDef.EMV_TAG_9F26_IC_AC);
            arrayList.add(EmvTagDef.EMV_TAG_9F27_IC_CID);
            arrayList.add(EmvTagDef.EMV_TAG_9F10_IC_ISSAPPDATA);
            arrayList.add(EmvTagDef.EMV_TAG_9F37_TM_UNPNUM);
            arrayList.add(EmvTagDef.EMV_TAG_9F36_IC_ATC);
            arrayList.add(EmvTagDef.EMV_TAG_95_TM_TVR);
            arrayList.add(EmvTagDef.EMV_TAG_9A_TM_TRANSDATE);
            arrayList.add(EmvTagDef.EMV_TAG_9C_TM_TRANSTYPE);
            arrayList.add(EmvTagDef.EMV_TAG_9F02_TM_AUTHAMNTN);
            arrayList.add(EmvTagDef.EMV_TAG_5F2A_TM_CURCODE);
            arrayList.add(EmvTagDef.EMV_TAG_82_IC_AIP);
            arrayList.add(EmvTagDef.EMV_TAG_9F1A_TM_CNTRYCODE);
            arrayList.add(EmvTagDef.EMV_TAG_9F03_TM_OTHERAMNTN);
            arrayList.add(EmvTagDef.EMV_TAG_9F33_TM_CAP);
            arrayList.add(EmvTagDef.EMV_TAG_9F34_TM_CVMRESULT);
            arrayList.add(EmvTagDef.EMV_TAG_9F35_TM_TERMTYPE);
            arrayList.add(EmvTagDef.EMV_TAG_9F1E_TM_IFDSN);
            arrayList.add(EmvTagDef.EMV_TAG_84_IC_DFNAME);
            arrayList.add(EmvTagDef.EMV_TAG_9F09_TM_APPVERNO);
            arrayList.add(EmvTagDef.EMV_TAG_9F63_TM_BIN);       //金卡新TAG
            arrayList.add(EmvTagDef.EMV_TAG_9F41_TM_TRSEQCNTR); //金卡新TAG
            readCardParam.setTags(arrayList);
            ReadCardResult readCardResult = Controler.ReadCard(readCardParam);
            Log.d(TAG, "ReadCardResult:" + readCardResult.commResult);
            // On a communication failure the listener gets the negated enum ordinal as its code,
            // so ordinal 4 becomes -4. An empty CommandReturn is returned.
            if (readCardResult.commResult != CommEnum.COMMRET.NOERROR) {
                listener.onError(readCardResult.commResult.ordinal() * -1, readCardResult.commResult.toDisplayName());
                return commandReturn;
            } else {
                // Reader card types 1, 2 and 3 become CardType 0, 1 and 3. Types 0, 5 and 6 report
                // cancel, timeout or error but still go on to the isSucc check below.
                switch (readCardResult.cardType) {
                    case 0:
                        listener.onCancleStatEmvSwiper();
                        break;
                    case 1:
                        commandReturn.CardType = 0;
                        break;
                    case 2:
                        commandReturn.CardType = 1;
                        break;
                    case 3:
                        commandReturn.CardType = 3;
                        break;
                    case 5:
                        listener.OnTimeout();
                        break;
                    case 6:
                        listener.onError(0, "Card reading error");
                        break;
                    default:
                        listener.onError(1, "Card reading error 2");
                        commandReturn.CardType = -1;
                        break;
                }
                // Card fields are filled and OnReadCard fires only when the reader reports
                // success; otherwise the result carries at most CardType.
                if (readCardResult.isSucc()) {
                    commandReturn.EmvDataInfo = readCardResult.GetBytes(ReadCardResult.Tag.icData.toByte());
                    commandReturn.cardexpiryDate = readCardResult.GetBytes(ReadCardResult.Tag.expData.toByte());
                    commandReturn.CardSerial = readCardResult.GetBytes(ReadCardResult.Tag.pansn.toByte());
                    commandReturn.Return_CardNo = readCardResult.GetBytes(ReadCardResult.Tag.pan.toByte());
                    commandReturn.Return_Track2 = readCardResult.GetBytes(ReadCardResult.Tag.track2.toByte());
                    commandReturn.Return_Track3 = readCardResult.GetBytes(ReadCardResult.Tag.track3.toByte());

                    // lastrandom holds the random returned by this read, or null when the reader
                    // returns no random data.
                    if (readCardResult.randomdata != null) {
                        commandReturn.Return_PSAMRandom = Misc.asc2hex(readCardResult.randomdata, readCardResult.randomdata.length(), 0);
                        lastrandom = commandReturn.Return_PSAMRandom;
                    } else {
                        lastrandom = null;
                    }
                    commandReturn.Return_PSAMMAC = readCardResult.GetBytes(ReadCardResult.Tag.mac.toByte());
                    // The PSAM number is the padid half of the cached KSN.
                    commandReturn.Return_PSAMNo = (ksnret.padid).getBytes();

                    if (readCardResult.cardType == 3 && pinKeyIndex == 1) {  // card type 3 with PIN key index 1 skips PIN entry
                        commandReturn.Return_PSAMPIN = null;
                    } else {
                        // A 12-byte buffer built from 24 hex digits. Below, 8 bytes of PIN block
                        // and then 4 bytes of random are copied over it.
                        commandReturn.Return_PSAMPIN = Misc.asc2hex("FFFFFFFFFFFFFFFFFFFFFFFF", 24, 0);

                        // The PIN length defaults to 12 unless transactioninfo supplies a non-zero
                        // maximum. Entry times out after 60 seconds.
                        byte pinlen = 12;
                        int timeout = 60;
                        if (transactioninfo != null) {
                            if (transactioninfo.getPinMaxLen() != 0) {
                                Log.d(TAG, "getPinMaxLen:" + transactioninfo.getPinMaxLen());
                                pinlen = transactioninfo.getPinMaxLen();
                            }

                        }

                        InputPinResult inputPinResult = Controler.InputPin(pinlen, (byte) timeout, readCardResult.pan);
                        // Cancelling at the PIN pad returns before Return_Ksn, lastpan and
                        // lastexpData are set and before OnReadCard fires, leaving a partly filled
                        // result.
                        if (inputPinResult.keyType == CommEnum.POSKEYTYPE.CANCEL) {
                            listener.onCancleStatEmvSwiper();
                            return commandReturn;
                        } else if (inputPinResult.pwdLen > 0) {
                            // Final layout: bytes 0-7 hold the PIN block and bytes 8-11 the first
                            // four bytes of lastrandom.
                            Misc.memcpy(commandReturn.Return_PSAMPIN, 0, inputPinResult.pinBlock, 0, 8);
                            Misc.memcpy(commandReturn.Return_PSAMPIN, 8, lastrandom, 0, 4);
                            Log.d(TAG, "Return_PSAMPIN set");
                        } else {
                            // When the entered PIN has zero length, no PIN block is sent.
                            commandReturn.Return_PSAMPIN = null;
                            Log.w(TAG, "Return_PSAMPIN  = null");
                        }
                    }
                    commandReturn.Return_Ksn = get_Ksn();
                    // Saved so that getDeviceIdentifyInfo can fetch TUSN data for this card later.
                    lastpan = readCardResult.pan;
                    lastexpData = readCardResult.expData;
                    listener.OnReadCard(commandReturn);
                }

                return commandReturn;
            }
        }
    }

    /**
     * Returns the KSN and, once a card has been read, the TUSN factor and cipher.
     */
    public HashMap<String, String> getDeviceIdentifyInfo() {
        Log.d(TAG, "getDeviceIdentifyInfo lastpan present:" + (lastpan != null));
        StringBuilder result = new StringBuilder();
        HashMap<String, String> infomap = new HashMap<String, String>();
        infomap.put("ksn", get_Ksn());

        // The factor and cipher keys are added only after a read has stored lastpan. Without it
        // the map holds just ksn, and the log shows null for the other two.
        if (lastpan != null) {
            // TUSN data is fetched from the reader on every call, using the stored PAN.
            GetTusnInfoResult info = Controler.GetTusnInfo(lastpan);
            infomap.put("factor", info.random);  //Random factor when random number
            infomap.put("cipher", info.sndata);   //Transaction ciphertext information
        }
        Log.d(TAG, "getDeviceIdentifyInfo:"
                + result.append("ksn:" + infomap.get("ksn"))
                .append("factor:" + infomap.get("factor"))
                .append("cipher:" + infomap.get("cipher")));
        return infomap;
    }

    /**
     * Devices service information
     */
    public HashMap<String, String> getDeviceKSNInfo() {
        // Returns an empty map while isDevicePresent has not cached POS info.
        HashMap<String, String> infomap = new HashMap<String, String>();
        ReadPosInfoResult posInfo = posinforet;
        StringBuilder result = new StringBuilder();
        if (posinforet != null) {
            infomap.put("ksn", get_Ksn());
            // deviceType and deviceModel both take the first four characters of posVer, so
            // "ABCD0102" gives "ABCD". softversion gets the full string, and company is a fixed
            // constant.
            infomap.put("deviceType", posinforet.posVer.substring(0, 4)); //标准化玛货号
            infomap.put("deviceModel", posinforet.posVer.substring(0, 4));
            infomap.put("company", "Dorvafen");
            infomap.put("softversion", posInfo.posVer);
        }
        Log.d(TAG, "getDeviceKSNInfo:" + result.append("ksn:" + infomap.get("ksn"))
                .append("deviceType:" + infomap.get("deviceType"))
                .append("deviceModel:" + infomap.get("deviceModel"))
                .append("company:" + infomap.get("company"))
                .append("softversion:" + infomap.get("softversion")));
        return infomap;
    }

    /**
     * Reads only the card number and expiry date from a contactless card and reports them through
     * OnGetCardNoExpiryDate. It uses a fixed amount of 1, a 30-second timeout and no PIN.
     */
    public CommandReturn MF60NGetCardNo() {
        Log.d(TAG, "MF60NGetCardNo");
        CommandReturn commandReturn = new CommandReturn();

        // 0.复位设备
        Controler.ResetPos();

        // 1.寻磁条卡/IC卡/PBOC卡
        OpenCardReaderResult openCardReaderResult = null;
        // A check error re-prompts with OnWaitingcard and retries. The loop ends on any other card
        // type or on any communication result other than NOERROR.
        do {
            listener.OnWaitingcard();
            openCardReaderResult = Controler.OpenCardReader("", 1L, 30, CommEnum.OPENCARDTYPE.RFID, "", "000000");
        } while (openCardReaderResult.commResult.equals(CommEnum.COMMRET.NOERROR) && openCardReaderResult.cardType.equals(CommEnum.SWIPECARDTYPE.CHECKERR));

        Log.d(TAG, "MF60NGetCardNo result:" + openCardReaderResult.commResult);
        Log.d(TAG, "MF60NGetCardNo cardType:" + openCardReaderResult.cardType);

        // 2.启动emv
        if (openCardReaderResult.commResult.equals(CommEnum.COMMRET.NOERROR)) {
            // Only a contactless card continues; any other card type reaches the final return with
            // an empty CommandReturn and no callback.
            if (openCardReaderResult.cardType.equals(CommEnum.SWIPECARDTYPE.RFID)) {
                // 2.1 启动EMV流程
                Log.d(TAG, "MF60NGetCardNo StartEmv");
                StartEmvResult startEmvResult = Controler.StartEmv(1L, 0L, CommEnum.TRANSTYPE.FUNC_SALE, CommEnum.ECASHPERMIT.FORBIT, CommEnum.EMVEXECTYPE.FULL, CommEnum.FORCEONLINE.YES);

                Log.d(TAG, "MF60NGetCardNo StartEmv commResult:" + startEmvResult.commResult);
                Log.d(TAG, "MF60NGetCardNo StartEmv execResult:" + startEmvResult.execResult);

                // Communication failures map to OnTimeout, onDeviceUnPresent or onError(-1, name),
                // each returning an empty result.
                if (!startEmvResult.commResult.equals(CommEnum.COMMRET.NOERROR)) {
                    if (startEmvResult.commResult.equals(CommEnum.COMMRET.TIMEOUT)) {
                        Log.d(TAG, "CommEnum.COMMRET.TIMEOUT");
                        listener.OnTimeout();
                        return commandReturn;
                    } else if (startEmvResult.commResult.equals(CommEnum.COMMRET.CONNDISCONNECT)) {
                        Log.d(TAG, "CommEnum.COMMRET.CONNDISCONNECT");
                        listener.onDeviceUnPresent();
                        return commandReturn;
                    } else {
                        Log.d(TAG, "onError" + startEmvResult.commResult.toDisplayName());
                        listener.onError(-1, startEmvResult.commResult.toDisplayName());
                        return commandReturn;
                    }

                } else {
                    if (startEmvResult.execResult.equals(CommEnum.STARTEMVRESULT.SUCC)
                            || startEmvResult.execResult.equals(CommEnum.STARTEMVRESULT.ONLINE)
                            || startEmvResult.execResult.equals(CommEnum.STARTEMVRESULT.ACCEPT)) {
                        // The card number and expiry come from the IC data. If GetEmvICData fails,
                        // none of the checks below match, so the method returns an empty result
                        // without a callback.
                        GetEmvICDataResult getEmvICDataResult = Controler.GetEmvICData();
                        if (getEmvICDataResult.commResult == CommEnum.COMMRET.NOERROR) {
                            commandReturn.CardType = 3; // PBOC卡
                            commandReturn.cardexpiryDate = Misc.hex2asc(getEmvICDataResult.APPEXPIREDATE_5F24).getBytes();
                            // The PAN is hex text with every F removed, so "1234567890123456789F"
                            // becomes "1234567890123456789".
                            commandReturn.Return_CardNo = Misc.hex2asc(getEmvICDataResult.PAN_5A).replace("F", "").getBytes();
                            Log.d(TAG, "MF60NGetCardNo commandReturn.cardexpiryDate length:" + commandReturn.cardexpiryDate.length);
                            Log.d(TAG, "MF60NGetCardNo commandReturn.Return_CardNo length:" + commandReturn.Return_CardNo.length);
                            listener.OnGetCardNoExpiryDate(new String(commandReturn.Return_CardNo), new String(commandReturn.cardexpiryDate));

                            return commandReturn;
                        }
                    }

                    // Reject or fail reports "Card reading failed", and fallback reports a
                    // downgrade error. Any other result ends at the final return with no callback.
                    if (startEmvResult.execResult.equals(CommEnum.STARTEMVRESULT.REJECT)
                            || startEmvResult.execResult.equals(CommEnum.STARTEMVRESULT.FAIL)) {
                        Log.d(TAG, "CommEnum.STARTEMVRESULT.REJECT");
                        listener.onError(-1, "Card reading failed");
                        return commandReturn;
                    } else if (startEmvResult.execResult.equals(CommEnum.STARTEMVRESULT.FALLBACK)) {
                        Log.d(TAG, "CommEnum.STARTEMVRESULT.FALLBACK");
                        listener.onError(-1, "IC card downgrade operation");
                        return commandReturn;
                    }
                }
            }
        } else {
            if (openCardReaderResult.commResult.equals(CommEnum.COMMRET.TIMEOUT)) {
                listener.OnTimeout();
                return commandReturn;
            } else if (openCardReaderResult.commResult.equals(CommEnum.COMMRET.CONNDISCONNECT)) {
                Log.d(TAG, "CommEnum.COMMRET.CONNDISCONNECT");
                listener.onDeviceUnPresent();
                return commandReturn;
            } else {
                Log.d(TAG, "onError" + openCardReaderResult.commResult.toDisplayName());
                listener.onError(-1, openCardReaderResult.commResult.toDisplayName());
                return commandReturn;
            }
        }
        return commandReturn;
    }

    /**
     * Get the debit card No.
     */
    public CommandReturn GetCardNo() {

        // Devices that isMP60NDevice recognises use MF60NGetCardNo. Others use ReadCard as a
        // balance request with a zero amount, no PIN and a 60-second card timeout.
        if (isMP60NDevice()) {
            return MF60NGetCardNo();
        } else {
            CommandReturn commandReturn = new CommandReturn();
            ReadCardParam readCardParam = new ReadCardParam();
            readCardParam.setTransType(CommEnum.TRANSTYPE.FUNC_BALANCE);
            readCardParam.setTransName("Get card number");
            readCardParam.setCardTimeout((byte) 60);
            readCardParam.setAmount(0L);
            readCardParam.setPinInput((byte) 0);
            readCardParam.setLsh(Misc.hex2asc(new byte[3]));    //业务流水号
            ReadCardResult readCardResult = Controler.ReadCard(readCardParam);
            // Same error code rule as statEmvSwiper: the negated ordinal of the communication
            // result.
            if (readCardResult.commResult != CommEnum.COMMRET.NOERROR) {
                listener.onError(readCardResult.commResult.ordinal() * -1, readCardResult.commResult.toDisplayName());
                return commandReturn;
            } else {
                // Unlike statEmvSwiper, reader type 0 falls into default here and gives CardType
                // -1 with no callback.
                switch (readCardResult.cardType) {
                    case 1:
                        commandReturn.CardType = 0;
                        break;
                    case 2:
                        commandReturn.CardType = 1;
                        break;
                    case 3:
                        commandReturn.CardType = 3;
                        break;
                    case 5:
                        listener.OnTimeout();
                        break;
                    case 6:
                        listener.onError(0, "Card reading error");
                        break;
                    default:
                        commandReturn.CardType = -1;
                        break;
                }
                // The card number and expiry are copied, and OnGetCardNoExpiryDate fires for every
                // card type that reaches this point, including after the timeout and error
                // callbacks above.
                commandReturn.cardexpiryDate = readCardResult.GetBytes(ReadCardResult.Tag.expData.toByte());
                commandReturn.Return_CardNo = readCardResult.GetBytes(ReadCardResult.Tag.pan.toByte());
                listener.OnGetCardNoExpiryDate(readCardResult.pan, readCardResult.expData);
                return commandReturn;
            }

        }

    }

    /**
     * Reads a contactless card with OpenCardReader, StartEmv, GetEmvData and GetEmvICData, using
     * the caller's amount and timeout. CardType is set to 3 as soon as a contactless card is
     * found, so later failures still return it. No PIN is requested, and of the stored fields only
     * lastpan is updated.
     */
    private CommandReturn readCardMP60N(int mode, int pinKeyIndex, int desKeyIndex, int macKeyIndex, int ctrlMode, byte[] random, String Money, byte[] appendData,
                                        int iTimeOut, Transactioninfo transactioninfo) {
        Log.d(TAG, "readCardMP60N");
        CommandReturn commandReturn = new CommandReturn();
        // Non-numeric Money throws NumberFormatException here, before the reader is reset.
        long inputMoney = Long.parseLong(Money);

        // 0. 复位设备
        Controler.ResetPos();
        // 1.寻磁条卡/IC卡/PBOC卡
        OpenCardReaderResult openCardReaderResult = null;
        do {
            listener.OnWaitingcard();
            // The caller's random is sent to the reader as hex text, and iTimeOut is converted
            // from milliseconds to seconds.
            openCardReaderResult = Controler.OpenCardReader("", inputMoney, iTimeOut / 1000, CommEnum.OPENCARDTYPE.RFID, "", Misc.hex2asc(random));
        } while (openCardReaderResult.commResult.equals(CommEnum.COMMRET.NOERROR) && openCardReaderResult.cardType.equals(CommEnum.SWIPECARDTYPE.CHECKERR));
        Log.d(TAG, "OpenCardReader result:" + openCardReaderResult.commResult);
        Log.d(TAG, "OpenCardReader cardType:" + openCardReaderResult.cardType);

        // 2.启动emv
        if (openCardReaderResult.commResult.equals(CommEnum.COMMRET.NOERROR)) {
            // Cards that are not contactless skip the EMV steps and return an empty CommandReturn.
            if (openCardReaderResult.cardType.equals(CommEnum.SWIPECARDTYPE.RFID)) { //EMV non-contact
                commandReturn.CardType = 3; // PBOC卡
                // 2.1 启动EMV流程
                Log.d(TAG, "OpenCardReader StartEmv");
                // StartEmv gets the parsed amount; the other arguments match MF60NGetCardNo, which
                // passes a fixed 1.
                StartEmvResult startEmvResult = Controler.StartEmv(inputMoney, 0L, CommEnum.TRANSTYPE.FUNC_SALE, CommEnum.ECASHPERMIT.FORBIT, CommEnum.EMVEXECTYPE.FULL, CommEnum.FORCEONLINE.YES);

                Log.d(TAG, "OpenCardReader StartEmv commResult:" + startEmvResult.commResult);
                Log.d(TAG, "OpenCardReader StartEmv execResult:" + startEmvResult.execResult);
                if (!startEmvResult.commResult.equals(CommEnum.COMMRET.NOERROR)) {
                    if (startEmvResult.commResult.equals(CommEnum.COMMRET.TIMEOUT)) {
                        Log.d(TAG, "CommEnum.COMMRET.TIMEOUT");
                        listener.OnTimeout();
                        return commandReturn;
                    } else if (startEmvResult.commResult.equals(CommEnum.COMMRET.CONNDISCONNECT)) {
                        Log.d(TAG, "CommEnum.COMMRET.CONNDISCONNECT");
                        listener.onDeviceUnPresent();
                        return commandReturn;
                    } else {
                        Log.d(TAG, "onError" + startEmvResult.commResult.toDisplayName());
                        listener.onError(-1, startEmvResult.commResult.toDisplayName());
                        return commandReturn;
                    }

                } else {
                    if (startEmvResult.execResult.equals(CommEnum.STARTEMVRESULT.SUCC)
                            || startEmvResult.execResult.equals(CommEnum.STARTEMVRESULT.ONLINE)
                            || startEmvResult.execResult.equals(CommEnum.STARTEMVRESULT.ACCEPT)) {
                        // 2.2 获取emv必要的tagdata
                        List arrayList = new ArrayList<>();
                        // Same tag list as the ReadCard request in statEmvSwiper. GetEmvData
                        // returns these tags as TLV bytes in tlvData.
                        arrayList.add(EmvTagDef.EMV_TAG_9F26_IC_AC);
                        arrayList.add(EmvTagDef.EMV_TAG_9F27_IC_CID);
                        arrayList.add(EmvTagDef.EMV_TAG_9F10_IC_ISSAPPDATA);
                        arrayList.add(EmvTagDef.EMV_TAG_9F37_TM_UNPNUM);
                        arrayList.add(EmvTagDef.EMV_TAG_9F36_IC_ATC);
                        arrayList.add(EmvTagDef.EMV_TAG_95_TM_TVR);
                        arrayList.add(EmvTagDef.EMV_TAG_9A_TM_TRANSDATE);
                        arrayList.add(EmvTagDef.EMV_TAG_9C_TM_TRANSTYPE);
                        arrayList.add(EmvTagDef.EMV_TAG_9F02_TM_AUTHAMNTN);
                        arrayList.add(EmvTagDef.EMV_TAG_5F2A_TM_CURCODE);
                        arrayList.add(EmvTagDef.EMV_TAG_82_IC_AIP);
                        arrayList.add(EmvTagDef.EMV_TAG_9F1A_TM_CNTRYCODE);
                        arrayList.add(EmvTagDef.EMV_TAG_9F03_TM_OTHERAMNTN);
                        arrayList.add(EmvTagDef.EMV_TAG_9F33_TM_CAP);
                        arrayList.add(EmvTagDef.EMV_TAG_9F34_TM_CVMRESULT);
                        arrayList.add(EmvTagDef.EMV_TAG_9F35_TM_TERMTYPE);
                        arrayList.add(EmvTagDef.EMV_TAG_9F1E_TM_IFDSN);
                        arrayList.add(EmvTagDef.EMV_TAG_84_IC_DFNAME);
                        arrayList.add(EmvTagDef.EMV_TAG_9F09_TM_APPVERNO);
                        arrayList.add(EmvTagDef.EMV_TAG_9F63_TM_BIN);//金卡新TAG
                        arrayList.add(EmvTagDef.EMV_TAG_9F41_TM_TRSEQCNTR);//金卡新TAG
                        Log.d(TAG, "OpenCardReader GetEmvData");
                        GetEmvDataResult getEmvDataResult = Controler.GetEmvData(arrayList, false);
                        Log.d(TAG, "OpenCardReader getdata result:" + getEmvDataResult.commResult);
                        // A failed tag read reports onError(-1, name) and returns a result
                        // carrying only CardType.
                        if (!getEmvDataResult.commResult.equals(CommEnum.COMMRET.NOERROR)) {
                            Log.d(TAG, "onError" + getEmvDataResult.commResult.toDisplayName());
                            listener.onError(-1, getEmvDataResult.commResult.toDisplayName());
                            return commandReturn;
                        } else {
                            GetEmvICDataResult getEmvICDataResult = Controler.GetEmvICData();
                            // If GetEmvICData fails, nothing is reported and the result carries
                            // only CardType.
                            if (getEmvICDataResult.commResult == CommEnum.COMMRET.NOERROR) {
                                commandReturn.EmvDataInfo = getEmvDataResult.tlvData;
                                commandReturn.cardexpiryDate = Misc.hex2asc(getEmvICDataResult.APPEXPIREDATE_5F24).getBytes();
                                commandReturn.CardSerial = getEmvICDataResult.PANSN_5F34;
                                commandReturn.Return_CardNo = Misc.hex2asc(getEmvICDataResult.PAN_5A).replace("F", "").getBytes();
                                commandReturn.Return_Track2 = getEmvICDataResult.TRACK2EQUDATA_57;
                                // The reader's random bytes hold hex text and are converted back
                                // to binary here.
                                commandReturn.Return_PSAMRandom = Misc.asc2hex(new String(getEmvICDataResult.random));
                                // This and Return_Ksn need ksnret, cached by isDevicePresent.
                                commandReturn.Return_PSAMNo = (ksnret.padid).getBytes();
                                commandReturn.Return_Ksn = get_Ksn();

                                Log.d(TAG, "OnReadCard commandReturn.EmvDataInfo length:" + (commandReturn.EmvDataInfo == null ? 0 : commandReturn.EmvDataInfo.length));
                                Log.d(TAG, "OnReadCard commandReturn.cardexpiryDate length:" + commandReturn.cardexpiryDate.length);
                                Log.d(TAG, "OnReadCard commandReturn.CardSerial length:" + (commandReturn.CardSerial == null ? 0 : commandReturn.CardSerial.length));
                                Log.d(TAG, "OnReadCard commandReturn.Return_CardNo length:" + commandReturn.Return_CardNo.length);
                                Log.d(TAG, "OnReadCard commandReturn.Return_Track2 length:" + (commandReturn.Return_Track2 == null ? 0 : commandReturn.Return_Track2.length));
                                Log.d(TAG, "OnReadCard commandReturn.Return_PSAMRandom:" + Misc.hex2asc(commandReturn.Return_PSAMRandom));
                                Log.d(TAG, "OnReadCard commandReturn.Return_PSAMNo:" + Misc.hex2asc(commandReturn.Return_PSAMNo));
                                Log.d(TAG, "OnReadCard commandReturn.Return_Ksn:" + commandReturn.Return_Ksn);
                                // lastpan is the cleaned PAN text, so getDeviceIdentifyInfo works
                                // with the same number as Return_CardNo.
                                lastpan = new String(commandReturn.Return_CardNo);
                                listener.OnReadCard(commandReturn);
                            }
                        }
                    }

                    // After a successful read execResult is SUCC, ONLINE or ACCEPT, so neither
                    // branch matches and control reaches the final return.
                    if (startEmvResult.execResult.equals(CommEnum.STARTEMVRESULT.REJECT)
                            || startEmvResult.execResult.equals(CommEnum.STARTEMVRESULT.FAIL)) {
                        Log.d(TAG, "CommEnum.STARTEMVRESULT.REJECT");
                        listener.onError(-1, "Card reading failed");
                        return commandReturn;
                    } else if (startEmvResult.execResult.equals(CommEnum.STARTEMVRESULT.FALLBACK)) {
                        Log.d(TAG, "CommEnum.STARTEMVRESULT.FALLBACK");
                        listener.onError(-1, "IC card downgrade operation");
                        return commandReturn;
                    }
                }
            }
        } else {
            // Same mapping of communication failures as after StartEmv, each returning an empty
            // result.
            if (openCardReaderResult.commResult.equals(CommEnum.COMMRET.TIMEOUT)) {
                listener.OnTimeout();
                return commandReturn;
            } else if (openCardReaderResult.commResult.equals(CommEnum.COMMRET.CONNDISCONNECT)) {
                Log.d(TAG, "CommEnum.COMMRET.CONNDISCONNECT");
                listener.onDeviceUnPresent();
                return commandReturn;
            } else {
                Log.d(TAG, "onError" + openCardReaderResult.commResult.toDisplayName());
                listener.onError(-1, openCardReaderResult.commResult.toDisplayName());
                return commandReturn;
            }
        }
        return commandReturn;

    }

    /**
     * Returns true only when the cached POS version starts with a fixed four-character prefix.
     * Until isDevicePresent has cached POS info it returns false.
     */
    private boolean isMP60NDevice() {
        if (posinforet != null) {
            if (posinforet.posVer.startsWith("M60F")) {
                Log.d(TAG, "isMP60NDevice:true");
                return true;
            }
        }
        Log.d(TAG, "isMP60NDevice:false");
        return false;
    }
}
