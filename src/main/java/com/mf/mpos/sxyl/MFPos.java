/*
 * Adapts the MposApi callback interface onto the static Controler API over Bluetooth, turning each
 * result object into a listener callback with a numeric error code. Every method that has a body
 * runs its Controler call on the caller's thread and then calls its listener once. Controler is
 * initialised only in the constructor, so an instance, normally obtained through sharedInstance,
 * must exist before any other call. The lastret field keeps the most recent successful card read
 * between calls.
 */
package com.mf.mpos.sxyl;

import android.content.Context;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.param.ReadCardParam;
import com.mf.mpos.pub.result.GetDateTimeResult;
import com.mf.mpos.pub.result.InputPinResult;
import com.mf.mpos.pub.result.ReadCardResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.util.Misc;
import com.mf.mpos.yj.ApiExecutorService;
import com.dorvafen.model2.DeviceInfo2;
import com.dorvafen.model2.TerminalInfo;
import com.dorvafen.mposcallback.AlertListener;
import com.dorvafen.mposcallback.AidListener;
import com.dorvafen.mposcallback.AWorkKeyListener;
import com.dorvafen.mposcallback.CapkListener;
import com.dorvafen.mposcallback.ConnectionListener;
import com.dorvafen.mposcallback.DisconnectListener;
import com.dorvafen.mposcallback.ElectricityListener;
import com.dorvafen.mposcallback.LoadListener;
import com.dorvafen.mposcallback.MainKeyListener;
import com.dorvafen.mposcallback.MposInfoListener;
import com.dorvafen.mposcallback.OperationListener;
import com.dorvafen.mposcallback.StateListener;
import com.dorvafen.mposcallback.StatusListener;
import com.dorvafen.mposcallback.TextResultListener;
import com.dorvafen.mposcallback.WorkKeyListener;
import com.dorvafen.mpos.MposApi;

public class MFPos implements MposApi {
    Context ctx;
    ApiExecutorService apr;
    public static MFPos instance=null;
    /**
     * Only the first call creates the instance; later calls return it and ignore the context they
     * are given.
     */
    public static MFPos sharedInstance(Context cx) {
        if(instance==null) {
           instance=new MFPos(cx);
        }
        return instance;
    }

    public MFPos(Context context) {
        // Stores the application context rather than the one passed in, so the singleton does not
        // keep a reference to the calling component.
        ctx=context.getApplicationContext();
        Controler.Init(ctx, CommEnum.CONNECTMODE.BLUETOOTH, 20);
    }

    @Override
    public void setMPosStatusL(StatusListener listener) {

    }

    @Override
    public int getMPosStatus() {
        // Reports 0 for connected and 1 otherwise; no other values are returned.
        if (Controler.posConnected()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void connectMPos(String deviceAddr, ConnectionListener listener) {
        //连接设备
        if (Controler.connectPos(deviceAddr).bConnected) {
            listener.onSuccess();
        } else {
            listener.onFailure(1001, "Bluetooth connection error");
        }
    }

    @Override
    public void disconnectMPos(DisconnectListener listener) {
        Controler.disconnectPos();
        listener.onSuccess();
    }

    @Override
    public void getMPosInfo(MposInfoListener listener) {
        // On success, posVer becomes the code, the serial number fills both remark and extra, and
        // the name is fixed as "M60".
        ReadPosInfoResult ret = Controler.ReadPosInfo2();
        if (ret.commResult == CommEnum.COMMRET.NOERROR) {
            DeviceInfo2 info = new DeviceInfo2();
            info.setCode(ret.posVer);
            info.setRemark(ret.sn);
            info.setExtra(ret.sn);
            info.setName("M60");
            listener.onSuccess(info);
        } else {
            listener.onFailure(2001, "Device information error");
        }

    }

    @Override
    public void getMPosElectricity(ElectricityListener listener) {
        ReadPosInfoResult ret = Controler.ReadPosInfo2();
        if (ret.commResult == CommEnum.COMMRET.NOERROR) {
            // The battery value is the btype field of the same device-info read, so each battery
            // query performs a full info read.
            listener.onSuccess(ret.btype);
        } else {
            listener.onFailure(2009, "Battery error");
        }
    }

    @Override
    public void getMPosDateTime(LoadListener listener) {
        GetDateTimeResult ret=Controler.GetDatetime();
        if (ret.commResult == CommEnum.COMMRET.NOERROR) {
           listener.onSuccess(ret.datetime);
        }else{
            listener.onFailure(2010, "Time error");
        }
    }

    @Override
    public void loadMainKey(int keyIndex, int arith, int keyLen, String pucKey, MainKeyListener listener) {

    }

    @Override
    public void loadWorkKey(int keyIndex, int arith, int keyLen, String pucKey, WorkKeyListener listener) {

    }

    @Override
    public void loadAWorkKey(int arith, int keyLen, String pucKey, AWorkKeyListener listener) {
        // The key text goes through Misc.asc2hex, and the resulting byte length is passed on
        // rather than keyLen; arith and keyLen are unused, and the key always goes to INDEX0 as
        // type DOUBLEMAG.
        byte[] workKey = Misc.asc2hex(pucKey, pucKey.length(), 0);
        if (Controler.LoadWorkKey(CommEnum.KEYINDEX.INDEX0, CommEnum.WORKKEYTYPE.DOUBLEMAG, workKey, workKey.length).commResult
                == CommEnum.COMMRET.NOERROR) {
            listener.onSuccess();
        } else {
            listener.onFailure(2011, "Incorrect work key");
        }
    }

    @Override
    public void loadAid(String[] aid, AidListener listener) {

    }

    @Override
    public void loadCapk(String[] lpCapk, CapkListener listener) {

    }

    @Override
    public void cancelOperate(OperationListener listener) {
        // Cancels any pending exchange and then resets the device; success is reported without
        // checking either call.
        Controler.CancelComm();
        Controler.ResetPos();
        listener.onSuccess();
    }

    @Override
    public void des3Encrypt(int keytype, int keyindex, String inData, AlertListener listener) {

    }

    /**
     * 上一次刷卡，保存结果
     */
    ReadCardResult lastret = null;

    /**
     * A successful read overwrites lastret, while a failed read leaves the previous value in
     * place.
     */
    @Override
    public void getCardInfo(int bType, byte cTimeout, int cType, int trade, int alAmount, int Flow, StateListener listener) {
        String str = "";
        ReadCardParam param = new ReadCardParam();
        param.setAmount(alAmount);
        byte cardmode = 0x00;
        // The card-type bits are mapped in reverse order: 0x04 adds 1, 0x02 adds 2 and 0x01 adds
        // 4, so cType 0x06 gives cardmode 3 and cType 0x05 gives 5.
        if ((cType & 0x04) != 0) cardmode += 1;
        if ((cType & 0x02) != 0) cardmode += 2;
        if ((cType & 0x01) != 0) cardmode += 4;
        param.setCardmode(cardmode);
        param.setPinInput((byte) 0);//不输入密码
        // Only trade 1 (sale) and trade 2 (balance) are recognised; any other value leaves the
        // transaction type and name unset on the parameter.
        if (trade == 0x01) {
            param.setTransType(CommEnum.TRANSTYPE.FUNC_SALE);
            str = "Consume";
            param.setTransName(str);
        } else if (trade == 0x02) {
            param.setTransType(CommEnum.TRANSTYPE.FUNC_BALANCE);
            str = "Balance";
            param.setTransName(str);
        }

        // cTimeout becomes the card timeout; Flow is not used.
        param.setCardTimeout(cTimeout);//超过操作超时时间自动退出
        //开始刷卡
        ReadCardResult ret = Controler.ReadCard(param);
        if (ret.isSucc()) {
            //成功读取到卡信息
            TerminalInfo terminalInfo = new TerminalInfo();
            // Card data is carried in TerminalInfo fields: the PAN goes in serialNo, track 2 in
            // model, track 3 in firmware, IC data in merchantId and the expiry data in terminalId.
            terminalInfo.setSerialNo(ret.pan);
            terminalInfo.setModel(ret.track2);
            terminalInfo.setFirmware(ret.track3);
            terminalInfo.setMerchantId(ret.icData);
            terminalInfo.setTerminalId(ret.expData);
            // The PAN sequence number gets a leading "0", so a pansn of "1" becomes "01".
            terminalInfo.setBatchNo("0" + ret.pansn);
            // Card types 1, 2 and 3 become status 0, 1 and 2; any other card type leaves the
            // status unset.
            if (ret.cardType == 1) {
                terminalInfo.setStatus(0);
            } else if (ret.cardType == 2) {
                terminalInfo.setStatus(1);
            } else if (ret.cardType == 3) {
                terminalInfo.setStatus(2);
            }
            lastret = ret;
            listener.onSuccess(terminalInfo);
        } else {

            // When communication succeeded but no card was read, cardType 0 is treated as a user
            // cancel (code 1) and any other type as a swipe error (code 2005).
            if (ret.commResult == CommEnum.COMMRET.NOERROR) {
                if (ret.cardType ==0) {
                    listener.onFailure(1, "User Cancel");
                } else {
                    listener.onFailure(2005, "Swipe error");
                }
            } else if (ret.commResult == CommEnum.COMMRET.CANCEL) {
                listener.onFailure(1, "User Cancel");
            } else {
                listener.onFailure(2005, "Swipe error");
            }
        }
    }

    /**
     * 输入密码并返回PIN block
     *
     * @param cardNo   卡号
     * @param resultL  响应结果回调
     */
    @Override
    public void getPinblock(int bPinType, int bMinLen, int bMaxLen, int bTimeout, int Flow, String cardNo, TextResultListener resultL) {
        // Only the timeout, minimum length and card number reach the device; bPinType, bMaxLen and
        // Flow are ignored. The ints are narrowed to byte, so a timeout of 300 arrives as 44.
        InputPinResult ret = Controler.InputPin((byte) bTimeout, (byte) bMinLen, cardNo);
        if (ret.commResult == CommEnum.COMMRET.NOERROR) {
            // Only an OK key yields a PIN block, which is turned into text by Misc.hex2asc; any
            // other key is reported as a user cancel.
            if (ret.keyType == CommEnum.POSKEYTYPE.OK) {
                resultL.onSuccess(Misc.hex2asc(ret.pinBlock));//SUCCESS
            } else {
                //Cancel
             resultL.onFailure(1, "User Cancel");
            }
        } else {
            if (ret.commResult == CommEnum.COMMRET.CANCEL) {
                resultL.onFailure(1, "User Cancel");
            } else {
                resultL.onFailure(2006, "Input error");
            }
        }
    }
}
