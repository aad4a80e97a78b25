/*
 * Runs one card-reading session on the reader through static Controler calls and packs the outcome
 * into a SwiperInfo. StartCSwiper resets the reader and waits for a card. Magnetic-stripe and
 * forced-IC cards are then read with ReadMagcardproc, while chip and contactless cards run an EMV
 * transaction that pulls PAN, expiry and track-2 data. When every chip read succeeds, the EMV
 * session is left open, so the caller must then call EmvDealOnlineRsp, which ends it on both of
 * its return paths. Progress text goes through ShowMsg, which uses the ISwiperMsg callback or a
 * Toast on the main thread.
 */
package com.mf.mpos.pub.swiper;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.mf.mpos.pub.CommEnum.COMMRET;
import com.mf.mpos.pub.CommEnum.ECASHPERMIT;
import com.mf.mpos.pub.CommEnum.EMVDEALONLINERSP;
import com.mf.mpos.pub.CommEnum.EMVEXECTYPE;
import com.mf.mpos.pub.CommEnum.FORCEONLINE;
import com.mf.mpos.pub.CommEnum.OPENCARDTYPE;
import com.mf.mpos.pub.CommEnum.PANMASK;
import com.mf.mpos.pub.CommEnum.READCARDTRACK;
import com.mf.mpos.pub.CommEnum.STARTEMVRESULT;
import com.mf.mpos.pub.CommEnum.SWIPECARDTYPE;
import com.mf.mpos.pub.CommEnum.TRANSTYPE;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.EmvTagDef;
import com.mf.mpos.pub.EmvTlvData;
import com.mf.mpos.pub.result.EmvDealOnlineRspResult;
import com.mf.mpos.pub.result.GetEmvDataResult;
import com.mf.mpos.pub.result.GetEmvICDataResult;
import com.mf.mpos.pub.result.OpenCardReaderResult;
import com.mf.mpos.pub.result.ReadMagcardResult;
import com.mf.mpos.pub.result.StartEmvResult;
import com.mf.mpos.util.Misc;
import com.dorvafen.comm.MessageComm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class BaseSwiper implements ISwiper {
    private String TAG = "BaseSwiper";
    private ISwiperMsg imsg = null;
    /**
     * Transaction display names keyed by type, filled once in the constructor in English or
     * Chinese depending on Controler.locale. StartCSwiper passes the name it looks up here to
     * OpenCardReader, so a type that was never put in this map sends null.
     */
    private HashMap<TRANSTYPE, String> transnames = new HashMap<TRANSTYPE, String>();


    /**
     * imsg may be null; in that case ShowMsg falls back to a Toast.
     */
    public BaseSwiper(ISwiperMsg imsg) {
        if (Controler.locale.equals(Locale.ENGLISH)) {
            this.transnames.put(TRANSTYPE.FUNC_BALANCE, "Balance");
            this.transnames.put(TRANSTYPE.FUNC_SALE, "Sale");
            this.transnames.put(TRANSTYPE.FUNC_PREAUTH, "Preauth");
            this.transnames.put(TRANSTYPE.FUNC_AUTHSALE, "AuthSale");
            this.transnames.put(TRANSTYPE.FUNC_REFUND, "Refund");
            this.transnames.put(TRANSTYPE.FUNC_VOID_SALE, "VoidSale");
            this.transnames.put(TRANSTYPE.FUNC_VOID_PREAUTH, "VoidPreauth");
            this.transnames.put(TRANSTYPE.FUNC_VOID_AUTHSALE, "VoidAuthSale");
            this.transnames.put(TRANSTYPE.FUNC_VOID_REFUND, "Refund");

        } else {
            this.transnames.put(TRANSTYPE.FUNC_BALANCE, "余额查询");
            this.transnames.put(TRANSTYPE.FUNC_SALE, "消费");
            this.transnames.put(TRANSTYPE.FUNC_PREAUTH, "预授权");
            this.transnames.put(TRANSTYPE.FUNC_AUTHSALE, "预授权完成");
            this.transnames.put(TRANSTYPE.FUNC_REFUND, "退货");
            this.transnames.put(TRANSTYPE.FUNC_VOID_SALE, "消费撤销");
            this.transnames.put(TRANSTYPE.FUNC_VOID_PREAUTH, "预授权撤销");
            this.transnames.put(TRANSTYPE.FUNC_VOID_AUTHSALE, "预授权完成撤销");
            this.transnames.put(TRANSTYPE.FUNC_VOID_REFUND, "撤销退货");
        }

        this.imsg = imsg;
    }

    /**
     * Reads combined track data with no PAN masking: the COMBINED variant when trackencry is true,
     * COMBINED_N otherwise. The result field is always overwritten with the read's comm status,
     * but card fields are copied only on NOERROR, so a failed read leaves earlier values in
     * swiperinfo.
     */
    void ReadMagcardproc(boolean trackencry, SwiperInfo swiperinfo) {
        ReadMagcardResult magresult = null;
        if (Controler.locale.equals(Locale.ENGLISH)) {
            ShowMsg("Reading magnetic stripe card information..");
        } else {
            ShowMsg("Reading magnetic stripe card information..");
        }
        magresult = Controler.ReadMagcard(trackencry ? READCARDTRACK.COMBINED : READCARDTRACK.COMBINED_N, PANMASK.NOMASK);
        swiperinfo.result = Error.COMMRET(magresult.commResult);
        if (magresult.commResult.equals(COMMRET.NOERROR)) {
            // Only isIcCard is cleared here; isMag and isRfid keep whatever the caller set.
            swiperinfo.isIcCard = false;
            swiperinfo.sPan = magresult.sPan;
            swiperinfo.sExpData = magresult.sExpData;
            swiperinfo.serviceCode = Misc.BytesToStr(magresult.serviceCode);
            swiperinfo.sTrack2 = magresult.sTrack2;
            swiperinfo.sTrack3 = magresult.sTrack3;
            swiperinfo.track2Len = magresult.track2Len;
            swiperinfo.track3Len = magresult.track3Len;
            swiperinfo.randomdata = magresult.randomdata;
        }
    }

    /**
     * Messages are posted to the main looper so the callback or Toast runs on the UI thread
     * whatever thread StartCSwiper runs on. If MessageComm.applicationContext is null, the message
     * is dropped silently, even when imsg is set.
     */
    public void ShowMsg(final String text) {
        Context context = MessageComm.applicationContext;
        if (context != null) {
            Handler handler = new Handler(MessageComm.applicationContext.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (imsg != null) {
                        imsg.onShowMsg(text);
                    } else {
                        Toast.makeText(MessageComm.applicationContext, text, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Wraps the arguments into a StartCSwiperParam with no custom tags, so the EMV read falls back
     * to the default tag set for transtype.
     */
    @Override
    public SwiperInfo StartCSwiper(long amount, TRANSTYPE transtype, int timeout, boolean trackencry) {
        StartCSwiperParam p = new StartCSwiperParam();
        p.setAmount(amount);
        p.setTransType(transtype);
        p.setTimeout(timeout);
        p.setTrackencry(trackencry);
        p.setTags(null);
        // When s_nManufacturerID equals 9, getmac is set and track encryption is forced on,
        // regardless of the trackencry argument.
        if (Controler.s_nManufacturerID == 9) {
            p.setGetmac(true);
            p.setTrackencry(true);
        }
        return StartCSwiper(p);
    }

    /**
     * Returns true only when commData is non-empty, the device call succeeds and authResult is
     * SUCC. EndEmv runs on both branches, closing the session that StartCSwiper leaves open after
     * a successful chip read.
     */
    @Override
    public boolean EmvDealOnlineRsp(boolean _isOnline, byte[] commData) {
        EmvDealOnlineRspResult emvDealOnlineRsp;
        // Short-circuit order matters: with empty commData, Controler.EmvDealOnlineRsp is never
        // called and the method goes straight to EndEmv and false.
        if (commData.length > 0
                && (emvDealOnlineRsp = Controler.EmvDealOnlineRsp(_isOnline, commData, commData.length)).commResult.equals(COMMRET.NOERROR)
                && emvDealOnlineRsp.authResult.equals(EMVDEALONLINERSP.SUCC))
        {
            Controler.EndEmv();
            return true;
        } else {
            Controler.EndEmv();
            return false;
        }
    }

    @Override
    public SwiperInfo StartCSwiper(StartCSwiperParam p) {
        long amount = p.getAmount();
        int timeout = p.getTimeout();
        TRANSTYPE transtype = p.getTransType();
        boolean trackencry = p.isTrackencry();

        Log.w(TAG, "StartCSwiper " + Controler.s_nManufacturerID);
        GetEmvDataResult emvresult = null;
        GetEmvICDataResult emviccarddata = null;
        StartEmvResult emvexecresult = null;
        OpenCardReaderResult opencardresult = null;
        // bExit has two jobs: first as the retry flag for the open-card loop, later as the flag
        // that decides whether the EMV session is ended before returning.
        boolean bExit = false;
        SwiperInfo swiperinfo = new SwiperInfo();

        if (Controler.locale.equals(Locale.ENGLISH)) {
            ShowMsg("Resetting the card reader..");
        } else {
            ShowMsg("Resetting card reader..");
        }
        Controler.ResetPos();
        // Reopens the reader as long as the device returns NOERROR with card type CHECKERR. Any
        // comm error, or any other card type, leaves the loop with that result.
        do {
            if (Controler.locale.equals(Locale.ENGLISH)) {
                ShowMsg("Please insert card or credit card..");
            } else {
                ShowMsg("Please insert or swipe card..");
            }
            opencardresult = Controler.OpenCardReader(transnames.get(transtype), amount, timeout, OPENCARDTYPE.MAG_IC_RFID, "");
            bExit = false;
            if (opencardresult.commResult.equals(COMMRET.NOERROR)
                    && opencardresult.cardType.equals(SWIPECARDTYPE.CHECKERR)) {
                bExit = true;
            }
        } while (bExit);
        // t1 is taken after a card is presented, so the logged time covers only the reading phase,
        // not the wait for the card.
        long t1 = System.currentTimeMillis();
        swiperinfo.result = Error.COMMRET(opencardresult.commResult);
        if (opencardresult.commResult.equals(COMMRET.NOERROR)) {
            // The comm-based result is replaced only when the card type is FORCEIC, USERCACEL or
            // TIMEOVER; other card types keep NOERROR here.
            swiperinfo.result = Error.SWIPECARDTYPE(swiperinfo.result, opencardresult.cardType);
            if (opencardresult.cardType.equals(SWIPECARDTYPE.MAGCARD)) {// 磁条卡
                swiperinfo.isIcCard = false;
                swiperinfo.isMag = true;
                swiperinfo.isRfid = false;
                ReadMagcardproc(trackencry, swiperinfo);
            } else if (opencardresult.cardType.equals(SWIPECARDTYPE.ICCARD)
                    || opencardresult.cardType.equals(SWIPECARDTYPE.RFID)) {// IC卡
                if (Controler.locale.equals(Locale.ENGLISH)) {
                    ShowMsg("Reading card, please don't pull out the card..");
                } else {
                    ShowMsg("正在读卡，请勿拔卡..");
                }
                long stime = 0;
                // Runs the full EMV flow with e-cash forbidden and online processing forced.
                emvexecresult = Controler.StartEmv(amount, stime, transtype, ECASHPERMIT.FORBIT, EMVEXECTYPE.FULL, FORCEONLINE.YES);
                // This assigns the StartEmv comm result, so a StartEmv comm error is reflected in
                // result.
                swiperinfo.result = Error.COMMRET(emvexecresult.commResult);
                if (emvexecresult.commResult.equals(COMMRET.NOERROR)) {
                    // stays true (EMV session ended below) unless the EMV data was read successfully
                    bExit = true;
                    // SUCC, ONLINE and ACCEPT are all treated as a completed EMV run that allows
                    // the data reads below.
                    if (emvexecresult.execResult.equals(STARTEMVRESULT.SUCC) || emvexecresult.execResult.equals(STARTEMVRESULT.ONLINE)
                            || emvexecresult.execResult.equals(STARTEMVRESULT.ACCEPT)) {
                        if (opencardresult.cardType.equals(SWIPECARDTYPE.RFID)) {
                            swiperinfo.isIcCard = false;
                            swiperinfo.isMag = false;
                            swiperinfo.isRfid = true;
                        } else {
                            swiperinfo.isIcCard = true;
                            swiperinfo.isMag = false;
                            swiperinfo.isRfid = false;
                        }
                        swiperinfo.isFallBack = false;
                        if (Controler.locale.equals(Locale.ENGLISH)) {
                            ShowMsg("Reading EMV data...");
                        } else {
                            ShowMsg("正在读取EMV数据..");
                        }
                        // A non-empty custom tag list from the parameter takes priority; otherwise
                        // the transaction type selects the tags.
                        if (p.getTags() != null && p.getTags().size() != 0)
                            emvresult = Controler.GetEmvData(p.getTags(), false);
                        else
                            emvresult = Controler.GetEmvData(transtype, false);
                        swiperinfo.tlvData = emvresult.tlvData;
                        swiperinfo.nDatalen = emvresult.nDatalen;
                        swiperinfo.randomdata = emvresult.randomdata;
                        // If this read fails, bExit stays true, so the session is ended below and
                        // result carries the read's comm error.
                        swiperinfo.result = Error.COMMRET(emvresult.commResult);
                        if (emvresult.commResult.equals(COMMRET.NOERROR)) {
                            Vector<EmvTlvData> tagList = null;
                            // With trackencry set, the card fields come from the structured
                            // GetEmvICData reply. Otherwise the four tags are requested explicitly
                            // and the TLV reply is unpacked.
                            if (trackencry) {
                                if (Controler.locale.equals(Locale.ENGLISH)) {
                                    ShowMsg("Reading IC card data..");
                                } else {
                                    ShowMsg("正在读取IC卡数据..");
                                }
                                emviccarddata = Controler.GetEmvICData();
                                // opencardresult.commResult is reused to hold the status of
                                // whichever card-data read ran, so the single check further down
                                // covers both branches.
                                opencardresult.commResult = emviccarddata.commResult;
                                if (opencardresult.commResult == COMMRET.NOERROR) {
                                    // The length passed is twice the byte count, one hex digit per
                                    // nibble; for example, a 1-byte PAN sequence number yields 2
                                    // characters.
                                    swiperinfo.pansn = Misc.hex2asc(emviccarddata.PANSN_5F34, (emviccarddata.PANSN_5F34.length * 2), 0, true);
                                    swiperinfo.sPan = Misc.hex2asc(emviccarddata.PAN_5A, (emviccarddata.PAN_5A.length * 2), 0, true);
                                    swiperinfo.sExpData = Misc.hex2asc(emviccarddata.APPEXPIREDATE_5F24, (emviccarddata.APPEXPIREDATE_5F24.length * 2), 0, false);
                                    swiperinfo.sTrack2 = Misc.hex2asc(emviccarddata.TRACK2EQUDATA_57, (emviccarddata.TRACK2EQUDATA_57.length * 2), 0, true);
                                    // track2Len is the length of the converted string, not the raw
                                    // byte count of tag 57.
                                    swiperinfo.track2Len = swiperinfo.sTrack2.length();
                                }
                            } else {
                                List<byte[]> tags = new ArrayList<byte[]>();
                                tags.add(EmvTagDef.EMV_TAG_5F34_IC_PANSN);
                                tags.add(EmvTagDef.EMV_TAG_5A_IC_PAN);
                                tags.add(EmvTagDef.EMV_TAG_57_IC_TRACK2EQUDATA);
                                tags.add(EmvTagDef.EMV_TAG_5F24_IC_APPEXPIREDATE);
                                emvresult = Controler.GetEmvData(tags);
                                opencardresult.commResult = emvresult.commResult;
                                if (opencardresult.commResult == COMMRET.NOERROR) {
                                    tagList = new Vector<EmvTlvData>();
                                    // Each unpacked entry is matched by tag; if a tag repeats, the
                                    // later entry overwrites the earlier value.
                                    Misc.unPackTlv(tagList, emvresult.tlvData, emvresult.nDatalen);
                                    try {
                                        for (EmvTlvData emvtlvdata : tagList) {
                                            if (emvtlvdata.isTag(EmvTagDef.EMV_TAG_5F34_IC_PANSN)) {
                                                swiperinfo.pansn = emvtlvdata.datahex2asc();
                                            } else if (emvtlvdata.isTag(EmvTagDef.EMV_TAG_5A_IC_PAN)) {
                                                swiperinfo.sPan = emvtlvdata.datahex2asc();
                                            } else if (emvtlvdata.isTag(EmvTagDef.EMV_TAG_5F24_IC_APPEXPIREDATE)) {
                                                swiperinfo.sExpData = emvtlvdata.datahex2asc();
                                            } else if (emvtlvdata.isTag(EmvTagDef.EMV_TAG_57_IC_TRACK2EQUDATA)) {
                                                swiperinfo.sTrack2 = emvtlvdata.datahex2asc();
                                                swiperinfo.track2Len = swiperinfo.sTrack2.length();
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                    // Always runs after the loop, even when no 5F24 entry was
                                    // found; the returned value replaces sExpData.
                                    swiperinfo.sExpData = Controler.Track2Expiredate(swiperinfo.sExpData, swiperinfo.sTrack2);
                                }
                            }
                            // Cleared only after successful EMV and card data reads, which leaves
                            // the EMV session open for EmvDealOnlineRsp to end later.
                            swiperinfo.result = Error.COMMRET(opencardresult.commResult);
                            // bExit becomes false only when this last read succeeded, which keeps
                            // the EMV session open for EmvDealOnlineRsp.
                            bExit = !opencardresult.commResult.equals(COMMRET.NOERROR);
                        }
                    }
                    // REJECT and FAIL override any comm-based result with FAIL. FALLBACK marks the
                    // card as fallback and reads the magnetic stripe instead, while bExit stays
                    // true so the chip session is still ended.
                    if (emvexecresult.execResult.equals(STARTEMVRESULT.REJECT)
                            || emvexecresult.execResult.equals(STARTEMVRESULT.FAIL)) {
                        swiperinfo.result = Error.FAIL;
                    } else if (emvexecresult.execResult.equals(STARTEMVRESULT.FALLBACK)) {
                        swiperinfo.isFallBack = true;
                        ReadMagcardproc(trackencry, swiperinfo);
                    }

                    // Ends the session on every path except a fully successful read of both the
                    // EMV data and the card data.
                    if (bExit)
                        Controler.EndEmv();
                }
            } else if (opencardresult.cardType.equals(SWIPECARDTYPE.FORCEIC)) {
                // ReadMagcardproc replaces result with its own comm status, so the FORCEIC result
                // set above is lost and only isForceic records this case.
                swiperinfo.isForceic = true;
                ReadMagcardproc(trackencry, swiperinfo);
            }
        }
        // Logs the reading-phase duration in milliseconds under the MessageComm tag.
        long t2 = System.currentTimeMillis();
        Log.w("MessageComm", String.format("StartCSwiper t=%d ", (t2 - t1)));
        return swiperinfo;
    }

}
