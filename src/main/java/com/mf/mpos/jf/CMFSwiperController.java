/*
 * Wraps the static Controler device API and the raw MessageComm channel behind a listener-based
 * card reader, and reports results by callbacks instead of return values. A connect method caches
 * the device info in the shared field `result`, and startCSwiper later reads its version string to
 * choose one of two card-reading paths. setAmount stores the amount, description and transaction
 * type that both paths read, so it has to run before startCSwiper. Errors go to listener.onError
 * with a numeric code: 1 for communication, 2 for a failed read, 3 for an EMV rejection, 4 for any
 * other swipe outcome and 5 for an online authorisation failure.
 */
package com.mf.mpos.jf;

import android.content.Context;
import android.util.Log;

import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.CommEnum.COMMRET;
import com.mf.mpos.pub.CommEnum.ECASHPERMIT;
import com.mf.mpos.pub.CommEnum.EMVDEALONLINERSP;
import com.mf.mpos.pub.CommEnum.EMVEXECTYPE;
import com.mf.mpos.pub.CommEnum.FORCEONLINE;
import com.mf.mpos.pub.CommEnum.MACALG;
import com.mf.mpos.pub.CommEnum.OPENCARDTYPE;
import com.mf.mpos.pub.CommEnum.STARTEMVRESULT;
import com.mf.mpos.pub.CommEnum.SWIPECARDTYPE;
import com.mf.mpos.pub.CommEnum.TRANSTYPE;
import com.mf.mpos.pub.param.ReadCardParam;
import com.mf.mpos.pub.result.CalMacResult;
import com.mf.mpos.pub.result.EmvDealOnlineRspResult;
import com.mf.mpos.pub.result.OpenCardReaderResult;
import com.mf.mpos.pub.result.ReadCardResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.pub.result.StartEmvResult;
import com.dorvafen.comm.MessageComm;
import com.dorvafen.comm.MessageRecv;
import com.dorvafen.comm.MessageSend;

import java.util.ArrayList;
import java.util.List;

import static com.mf.mpos.pub.EmvTagDef.*;
import static com.mf.mpos.util.Misc.asc2hex;
import static com.mf.mpos.util.Misc.hex2asc;
import static com.mf.mpos.util.Misc.removef;
import static com.mf.mpos.util.Misc.traceHex;

public class CMFSwiperController {
    private CMFSwiperStateChangedListener listener;
    private String TAG = "CMFSwiperController";
    private Context cxt;


    /**
     * Assigns the static Controler.listener, so device plug and unplug events go to this
     * instance's listener. Constructing another controller replaces that routing.
     */
    public CMFSwiperController(Context cxt0, CMFSwiperStateChangedListener listener0) {
        listener = listener0;
        cxt = cxt0;
        Controler.listener = new Controler.IControlerListener() {

            @Override
            public void device_Plugin(String arg0) {
                Log.i(TAG, "listener device_Plugin " + arg0);
                listener.onDevicePlugged();
            }

            @Override
            public void device_Plugout(String arg0) {
                Log.i(TAG, "listener device_Plugout " + arg0);
                listener.onDeviceUnplugged();
            }
        };
    }

    public void restartCSwiper() {
        Controler.ResetPos();
    }

    public void stopCSwiper() {
        Controler.CancelComm();
    }

    public void disconnectBT() {
        Controler.disconnectPos();
    }

    /**
     * Connects to the given address and checks posConnected. Only when the device is connected
     * does it refresh the cached device info that startCSwiper depends on.
     */
    public boolean connectBluetoothDevice(int timeout, String address) {

        Controler.connectPos(address);
        boolean blueToothConnected = Controler.posConnected();
        if (blueToothConnected == true) {
            result = Controler.ReadPosInfo2();
        }
        return blueToothConnected;
    }

    public void printData(String s) {

    }

    /**
     * Device info from the last successful connect. It stays null until connectBluetoothDevice or
     * connectCSwiper finds the device connected.
     */
    ReadPosInfoResult result;

    /**
     * Sends command 32775. On NOERROR it reads a 20-character id and a 16-character KSN and joins
     * them into one 36-character string, which it reports and returns. On failure it reports error
     * 1 and returns an empty string.
     */
    public String getCSwiperKsn() {
        MessageSend send = new MessageSend(32775);
        MessageRecv recv = MessageComm.sendAndReceive(send);
        COMMRET result = recv.getCommRet();
        if (result == COMMRET.NOERROR) {
            String dId = recv.readString(20);
            String dKsn = recv.readString(16);
            String ks = dId + dKsn;
            listener.onGetKsnCompleted(ks);
            return ks;

        } else {
            listener.onError(1, result.toDisplayName());
            return "";
        }
    }

    private long amount;
    private String amountDescribe;
    private String currencyCode;
    private TRANSTYPE transactionType;

    /**
     * amountStr must be a plain integer string, because Long.parseLong throws
     * NumberFormatException on anything else, such as "12.50".
     */
    public void setAmount(String amountStr, String amountDescribe, String currencyCode, TRANSTYPE transactionType) {
        this.amount = Long.parseLong(amountStr);
        this.amountDescribe = amountDescribe;
        this.currencyCode = currencyCode;
        this.transactionType = transactionType;
    }

    /**
     * A posVer starting with "M60M-READER" selects the ReadCard-based path, and any other version
     * selects the OpenCardReader path. Requires a prior successful connect so that result is set.
     */
    public void startCSwiper(int timeout, byte[] transfee, byte[] random, int amount) {

        traceHex(TAG, "startCSwiper", transfee);
        if (!result.posVer.startsWith("M60M-READER")) {
            startCSwiper_shoushua(timeout, transfee, random, amount);
        } else {
            startCSwiper_mpos(timeout, transfee, random, amount);
        }
    }

    /**
     * Builds a new list on each call. The list is handed to ReadCardParam.setTags, so adding or
     * removing a tag here changes what the reader returns in its IC data.
     */
    private List<byte[]> gettags() {

        List<byte[]> list = new ArrayList<byte[]>();
        list.add(EMV_TAG_9F06_TM_AID);
        list.add(EMV_TAG_9F26_IC_AC);
        list.add(EMV_TAG_9F27_IC_CID);
        list.add(EMV_TAG_9F10_IC_ISSAPPDATA);
        list.add(EMV_TAG_9F37_TM_UNPNUM);
        list.add(EMV_TAG_9F36_IC_ATC);
        list.add(EMV_TAG_95_TM_TVR);
        list.add(EMV_TAG_9A_TM_TRANSDATE);
        list.add(EMV_TAG_9C_TM_TRANSTYPE);
        list.add(EMV_TAG_9F02_TM_AUTHAMNTN);
        list.add(EMV_TAG_5F2A_TM_CURCODE);     //货币代码，156=人民币，840=美元
        list.add(EMV_TAG_82_IC_AIP);
        list.add(EMV_TAG_9F1A_TM_CNTRYCODE);
        list.add(EMV_TAG_9F03_TM_OTHERAMNTN);
        list.add(EMV_TAG_9F33_TM_CAP);
        list.add(EMV_TAG_9F74_IC_EC_IAC);
        list.add(EMV_TAG_9F34_TM_CVMRESULT);
        list.add(EMV_TAG_9F35_TM_TERMTYPE);
        list.add(EMV_TAG_9F1E_TM_IFDSN);
        list.add(EMV_TAG_84_IC_DFNAME);
        list.add(EMV_TAG_9F09_TM_APPVERNO);
        list.add(EMV_TAG_9F41_TM_TRSEQCNTR);
        list.add(EMV_TAG_9F63_TM_BIN);
        list.add(EMV_TAG_5F34_IC_PANSN);
        list.add(EMV_TAG_5A_IC_PAN);

        list.add(EMV_TAG_57_IC_TRACK2EQUDATA);
        list.add(EMV_TAG_5F24_IC_APPEXPIREDATE);
        list.add(EMV_TAG_9F21_TM_TRANSTIME);
        list.add(EMV_TAG_9F40_TM_CAP_AD);
        list.add(EMV_TAG_9B_TM_TSI);
        list.add(EMV_TAG_9F12_IC_APNAME);
        list.add(EMV_TAG_50_IC_APPLABEL);
        list.add(EMV_TAG_9F39_TM_POSENTMODE);
        return list;
    }

    /**
     * Reads the stored amount, description and transaction type rather than the amount parameter.
     * The transfee bytes become the ReadCardParam lsh string, which is appended again to the PIN
     * data below.
     */
    public void startCSwiper_mpos(int timeout, byte[] transfee, byte[] random, int amount) {

        ReadCardParam par = new ReadCardParam();
        par.setAmount(this.amount);
        par.setTransName(this.amountDescribe);
        par.setTransType(this.transactionType);
        par.setPinInput((byte) 1);
        par.setOnSteplistener(new ReadCardParam.onStepListener() {

            @Override
            public void onStep(byte arg0) {
                // Step 1 means waiting for a swipe and step 2 means an IC card was seen. Any other
                // step value is ignored.
                switch (arg0) {
                    case 1:
                        listener.onWaitingForCardSwipe();
                        break;
                    case 2:
                        listener.onDetectIcc();
                        break;
                }
            }
        });
        List<byte[]> tags = gettags();
        par.setTags(tags);
        par.setLsh(new String(transfee));
        ReadCardResult result = Controler.ReadCard(par);


        if (result.isSucc()) {

            String ksn = result.ksn;
            String track2data = result.track2;
            int track2dataLen = 0;
            // The track 2 length passed on is fixed at 24 whenever the reader reports any track 2
            // data, whatever its actual length.
            if (result.track2Len > 0) {
                track2dataLen = 24;
            }
            int track3dataLen = result.track3Len;
            if (track3dataLen > 0) {
                // The track 3 length is derived from the combined track string. For a
                // 104-character track2 string, (104 - 48) / 2 gives 28.
                track3dataLen = (track2data.length() - 48) / 2;
            }
            String f55data = result.randomdata;
            String pan = result.pan;
            String posResult = "0";
            // Card type 2 maps to "1" and type 3 to "3", and anything else stays "0". A fallback
            // read then overrides the result to "2".
            switch (result.cardType) {
                case 2:
                    posResult = "1";
                    break;
                case 3:
                    posResult = "3";
                    break;
            }
            if (result.fallback) {
                posResult = "2";
            }
            String validData = result.expData;
            String respMsg = "";
            // The MAC input is the track string, randomdata, the KSN and the hex text of random,
            // joined in that order and turned back into bytes by asc2hex. Changing the order
            // changes the MAC.
            String macSource = track2data + f55data + ksn + hex2asc(random);
            byte[] macSource_hex = asc2hex(macSource, macSource.length(), 0);
            CalMacResult result1 = Controler.CalMac(MACALG.ENCRYPTION_MAC_X99, macSource_hex, macSource_hex.length);
            // The reported MAC is the MAC value text followed by the MAC random text.
            String mac = new String(result1.macvalue) + new String(result1.macrandom);
            String emvData = result.icData;


            // blob is true for every card type except 1.
            boolean blob = result.cardType != 1;
            String pindata = "";
            // With a PIN block, the PIN data is the pinblock, then f55data, then "FF", then the
            // lsh. Without one it is 24 'F' characters.
            if (result.pinblock != null && result.pinblock.length() != 0) {
                String f53data = result.pinblock + f55data + "FF" + par.getLsh();
                pindata = f53data;
            } else {
                pindata = "FFFFFFFFFFFFFFFFFFFFFFFF";
            }

            String panseq = result.pansn;

            listener.onDecodeCompleted("0", ksn, track2data, 0, track2dataLen, track3dataLen, f55data, pan, validData, respMsg, posResult, mac, emvData, blob, pindata, panseq);
        } else {
            listener.onError(1, result.commResult.toDisplayName());
        }
    }

    /**
     * Opens the reader in combined mode, then branches on the card type. A magnetic card sends
     * command 32773 and an IC card runs EMV and then sends 32774. Cancellation and timeout get
     * their own callbacks, and any other type is reported as error 4.
     */
    void startCSwiper_shoushua(int timeout, byte[] transfee, byte[] random, int amount) {
        listener.onWaitingForCardSwipe();

        OpenCardReaderResult oc1 = Controler.OpenCardReader(" ", this.amount,
                amount, OPENCARDTYPE.COMBINED, "");
        // A communication failure stops here, before the card type is examined.
        if (!oc1.commResult.equals(COMMRET.NOERROR)) {
            listener.onError(1, oc1.commResult.toDisplayName());
            return;
        } else if (oc1.cardType.equals(SWIPECARDTYPE.MAGCARD)) {
            MessageSend send = new MessageSend(32773);
            send.addPayload(transfee);
            send.writeBytesLLxx(random);
            MessageRecv recv = MessageComm.sendAndReceive(send);
            COMMRET result = recv.getCommRet();
            if (result == COMMRET.NOERROR) {
                // A non-zero status byte means the read failed, so nothing after it is parsed.
                byte swipeResult = recv.readByte();
                if (swipeResult != 0) {
                    listener.onError(2, "Card reading failed");
                    return;
                }
                // The fields must be read in exactly this order, because each read advances the
                // reply. Skipping or reordering one shifts every later field.
                String ksn = recv.readString(36);
                String track2Data = hex2asc(recv.readLLVar());
                byte card1Lenth = recv.readByte();
                byte track2Flag = recv.readByte();
                int card2Lenth = 0;
                if (track2Flag > 0) {
                    card2Lenth = 24;
                }
                byte track3Flag = recv.readByte();
                int card3Lenth = 0;
                if (track3Flag > 0) {
                    card3Lenth = (track2Data.length() - 48) / 2;
                } else {
                    // When track3Flag is zero or negative it is passed through unchanged, so a
                    // negative byte shows up as a negative length.
                    card3Lenth = track3Flag;
                }
                String f55data = hex2asc(recv.readBytes(4));
                String pan = recv.readText(true);
                pan = removef(pan);
                String validDate = hex2asc(recv.readBytes(2));

                // service code, not used
                recv.readString(3);
                byte[] macbytes = recv.readBytes(8);
                String macdata = hex2asc(macbytes);
                // Magnetic-stripe reads report swipe mode "0", blob false, and null EMV data, PIN
                // data and PAN sequence.
                listener.onDecodeCompleted("0", ksn, track2Data, card1Lenth, card2Lenth, card3Lenth, f55data, pan, validDate, "", "0", macdata, null, false, null, null);

            } else {
                listener.onError(1, result.toDisplayName());
                return;
            }

        } else if (oc1.cardType.equals(SWIPECARDTYPE.ICCARD)) {
            listener.onDetectIcc();
            listener.onDecodingStart();
            // The call forbids e-cash, runs the full EMV flow and forces online, with an
            // other-amount of 0.
            StartEmvResult oc2 = Controler.StartEmv(this.amount, 0l, this.transactionType, ECASHPERMIT.FORBIT, EMVEXECTYPE.FULL, FORCEONLINE.YES);
            if (!oc2.commResult.equals(COMMRET.NOERROR)) {
                listener.onError(1, oc2.commResult.toDisplayName());
            } else if (oc2.execResult.equals(STARTEMVRESULT.REJECT) || oc2.execResult.equals(STARTEMVRESULT.FAIL)) {
                listener.onError(3, oc2.execResult.name());
            } else {
                List<byte[]> tagList = new ArrayList<byte[]>();
                tagList.add(EMV_TAG_9F26_IC_AC);
                tagList.add(EMV_TAG_9F27_IC_CID);
                tagList.add(EMV_TAG_9F10_IC_ISSAPPDATA);
                tagList.add(EMV_TAG_9F37_TM_UNPNUM);
                tagList.add(EMV_TAG_9F36_IC_ATC);
                tagList.add(EMV_TAG_95_TM_TVR);
                tagList.add(EMV_TAG_9A_TM_TRANSDATE);
                tagList.add(EMV_TAG_9C_TM_TRANSTYPE);
                tagList.add(EMV_TAG_9F02_TM_AUTHAMNTN);
                tagList.add(EMV_TAG_5F2A_TM_CURCODE);     //货币代码，156=人民币，840=美元
                tagList.add(EMV_TAG_82_IC_AIP);
                tagList.add(EMV_TAG_9F1A_TM_CNTRYCODE);
                tagList.add(EMV_TAG_9F03_TM_OTHERAMNTN);
                tagList.add(EMV_TAG_9F33_TM_CAP);
                tagList.add(EMV_TAG_9F34_TM_CVMRESULT);
                tagList.add(EMV_TAG_9F35_TM_TERMTYPE);
                tagList.add(EMV_TAG_84_IC_DFNAME);
                tagList.add(EMV_TAG_9F09_TM_APPVERNO);
                tagList.add(EMV_TAG_9F1E_TM_IFDSN);
                tagList.add(EMV_TAG_9F63_TM_BIN);
                tagList.add(EMV_TAG_9F41_TM_TRSEQCNTR);
                tagList.add(EMV_TAG_57_IC_TRACK2EQUDATA);
                tagList.add(EMV_TAG_4F_IC_AID);
                tagList.add(EMV_TAG_9F21_TM_TRANSTIME);
                tagList.add(EMV_TAG_9F39_TM_POSENTMODE);
                tagList.add(EMV_TAG_9B_TM_TSI);
                tagList.add(EMV_TAG_9F12_IC_APNAME);
                tagList.add(EMV_TAG_50_IC_APPLABEL);
                tagList.add(EMV_TAG_5A_IC_PAN);
                tagList.add(EMV_TAG_5F34_IC_PANSN);
                tagList.add(EMV_TAG_5F24_IC_APPEXPIREDATE);
                tagList.add(EMV_TAG_9F40_TM_CAP_AD);


                // The first pass sums the tag lengths so that the buffer exactly fits all tags
                // placed end to end with no separators. For example, tags of 2, 2 and 1 bytes give
                // a 5-byte buffer.
                int len = 0;
                for (byte[] tag : tagList) {
                    len += tag.length;
                }

                byte[] emvTagListsenc = new byte[len];
                int pos = 0;
                for (byte[] tag : tagList) {
                    System.arraycopy(tag, 0, emvTagListsenc, pos, tag.length);
                    pos += tag.length;
                }

                // The message holds the transfee payload, the random bytes with a length prefix,
                // and the concatenated tag list with a length prefix.
                MessageSend send = new MessageSend(32774);
                send.addPayload(transfee);
                send.writeBytesLLxx(random);
                send.writeBytesLLxx(emvTagListsenc);

                MessageRecv recv = MessageComm.sendAndReceive(send);
                COMMRET result = recv.getCommRet();
                if (result == COMMRET.NOERROR) {
                    // The reply has no leading status byte here. Otherwise it starts with the same
                    // field layout as the magnetic reply, followed by two length-prefixed fields.
                    String ksn = recv.readString(36);
                    String track2Data = hex2asc(recv.readLLVar());
                    byte card1Lenth = recv.readByte();
                    byte track2Flag = recv.readByte();
                    int card2Lenth = 0;
                    if (track2Flag > 0) {
                        card2Lenth = 24;
                    }
                    byte track3Flag = recv.readByte();
                    int card3Lenth = 0;
                    if (track3Flag > 0) {
                        card3Lenth = (track2Data.length() - 48) / 2;
                    } else {
                        card3Lenth = track3Flag;
                    }
                    String f55data = hex2asc(recv.readBytes(4));
                    String pan = recv.readText(true);
                    pan = removef(pan);
                    String validDate = hex2asc(recv.readBytes(2));

                    // service code, not used
                    recv.readString(3);
                    byte[] macbytes = recv.readBytes(8);
                    String macdata = hex2asc(macbytes);
                    byte[] emvAidSend = recv.readLLVar();
                    String isserialNo = hex2asc(emvAidSend);
                    byte[] icbytes = recv.readLLVar();
                    String icData = hex2asc(icbytes);
                    // IC reads report swipe mode "1" and blob true. The first extra field is
                    // passed in the panseq position.
                    listener.onDecodeCompleted("0", ksn, track2Data, card1Lenth, card2Lenth, card3Lenth, f55data, pan, validDate, "", "1", macdata, icData, true, null, isserialNo);
                } else {
                    listener.onError(1, result.toDisplayName());
                }
            }
            // EndEmv runs after every IC attempt, including a failed StartEmv and a failed 32774
            // exchange.
            Controler.EndEmv();

        } else if (oc1.cardType.equals(SWIPECARDTYPE.USERCACEL)) {
            listener.onTradeCancel();
            return;
        } else if (oc1.cardType.equals(SWIPECARDTYPE.TIMEOVER)) {
            listener.onTimeout();
            return;
        } else {
            listener.onError(4, oc1.cardType.toDisplayName());
            return;
        }

    }

    public boolean isDevicePresent() {
        return Controler.posConnected();
    }

    /**
     * Converts respData from text to bytes and passes it to EmvDealOnlineRsp. SUCC produces
     * onICResponse(0). Any other result produces onICResponse(1) followed by error 5. A
     * communication failure produces only error 1.
     */
    public void sendOnlineProcessResult(String respData) {
        byte[] respData0 = asc2hex(respData, respData.length(), 0);
        EmvDealOnlineRspResult result = Controler.EmvDealOnlineRsp(true, respData0, respData0.length);
        if (result.commResult.equals(COMMRET.NOERROR)) {
            if (result.authResult.equals(EMVDEALONLINERSP.SUCC)) {
                listener.onICResponse(0, null, null);
            } else {
                listener.onICResponse(1, null, null);
                listener.onError(5, result.authResult.name());
            }

        } else {
            listener.onError(1, result.commResult.toDisplayName());
        }
    }

    /**
     * Works like connectBluetoothDevice but passes an empty address to connectPos.
     */
    public boolean connectCSwiper() {

        Controler.connectPos("");
        boolean blueToothConnected = Controler.posConnected();
        if (blueToothConnected == true) {
            result = Controler.ReadPosInfo2();
        }
        return blueToothConnected;
    }

    public void releaseCSwiper() {
        Controler.disconnectPos();
    }

}
