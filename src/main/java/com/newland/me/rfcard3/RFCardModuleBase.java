/*
 * Drives a contactless card reader by wrapping each operation in a request object and passing it
 * to the inherited execute. Power-on, card search and raw APDU calls also pass an explicit
 * host-side timeout. Methods that return data cast the result to the matching response type and
 * throw NullPointerException when execute returns null. call() turns a 61xx status word into a
 * follow-up GET RESPONSE through sendGetResponse, so the caller receives the pending data instead
 * of the status. Card presence is judged only by whether a search-config request throws.
 */
package com.newland.me.rfcard3;

import com.newland.me.rfcard.ApduRequest;
import com.newland.me.rfcard.ApduRequest.ApduResponse;
import com.newland.me.rfcard.ChooseCardRequest;
import com.newland.me.rfcard.DecrementRequest;
import com.newland.me.rfcard.GetSerialRequest;
import com.newland.me.rfcard.GetSerialRequest.GetSerialResponse;
import com.newland.me.rfcard.LoadRfKeyRequest;
import com.newland.me.rfcard.LoadedKeyAuthRequest;
import com.newland.me.rfcard.ExtendKeyAuthRequest;
import com.newland.me.rfcard.PowerOffRequest;
import com.newland.me.rfcard.PowerOnWithTimeoutRequest;
import com.newland.me.rfcard.PowerOnWithTimeoutRequest.PowerOnWithTimeoutResponse;
import com.newland.me.rfcard.ReadBlockRequest;
import com.newland.me.rfcard.ReadBlockRequest.ReadBlockResponse;
import com.newland.me.rfcard.SearchCardRequest;
import com.newland.me.rfcard.SearchCardRequest.SearchCardResponse;
import com.newland.me.rfcard.SelectRfKeyModeRequest;
import com.newland.me.rfcard.SearchCardConfigRequest;
import com.newland.me.rfcard.WriteBlockDataRequest;
import com.newland.me.rfcard.WriteBlockRequest;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.rfcard.RFCardModule;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtype.module.common.rfcard.RFKeyMode;
import com.newland.mtype.module.common.rfcard.RFResult;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.BaseModule;
import com.newland.mtypex.DeviceContext;

import java.util.concurrent.TimeUnit;

public class RFCardModuleBase extends BaseModule implements RFCardModule {

    public RFCardModuleBase(DeviceContext deviceContext) {
        super(deviceContext);
    }

    /**
     * 发送获取卡片应答命令
     *
     * @param lengthByte 请求应答的数据长度
     * @return 应答数据
     */
    public byte[] sendGetResponse(byte[] lengthByte) {
        // The four bytes are the ISO 7816 CLA, INS, P1 and P2 of a GET RESPONSE command, with INS
        // C0.
        byte[] apduByte = ISOUtils.hex2byte("00C00000");
        // The command is the header followed by the caller's length bytes. For example, lengthByte
        // {0x1A} gives 00 C0 00 00 1A, five bytes in all.
        byte[] requestByte = new byte[apduByte.length + lengthByte.length];
        System.arraycopy(apduByte, 0, requestByte, 0, apduByte.length);
        System.arraycopy(lengthByte, 0, requestByte, apduByte.length, lengthByte.length);

        // Uses the execute overload with no explicit timeout, unlike call(). Only one fetch is
        // made, so a further 61xx in this reply is returned to the caller as plain data.
        ApduResponse resp = (ApduResponse) super.execute(new ApduRequest(requestByte));
        if (resp == null) {
            throw new NullPointerException("response is null!");
        }
        return resp.getData();
    }

    @Override
    public void authenticateByExtendKey(RFKeyMode keyMode, byte[] password,
                                        int blockNo, byte[] serial) {
        super.execute(new ExtendKeyAuthRequest(keyMode, password, blockNo, serial));
    }

    @Override
    public void authenticateByLoadedKey(RFKeyMode keyMode, byte[] serial,
                                        int blockNo) {
        super.execute(new LoadedKeyAuthRequest(keyMode, serial, blockNo));
    }

    @Override
    public byte[] call(byte[] args, long timeout, TimeUnit timeUnit) {
        // The caller's timeout and unit are passed straight through to the reader exchange.
        ApduResponse resp = (ApduResponse) super.execute(new ApduRequest(args), timeout, timeUnit);
        if (resp != null) {
            byte[] recvData = resp.getData();
            if (recvData != null) {
                String respStr = ISOUtils.hexString(recvData);
                // status word 61xx: more response data is waiting, fetch it
                if ((recvData.length == 2) && (respStr.startsWith("61"))) {
                    // For a reply of 61 1A, the second byte 0x1A is sent back as the length, which
                    // requests 26 pending bytes. A longer reply that merely begins with 61 is
                    // returned unchanged because the length check fails.
                    return sendGetResponse(new byte[] { recvData[1] });
                }
                return recvData;
            }
        }
        // Reached when either the response or its data is null, so both cases surface as the same
        // exception.
        throw new NullPointerException("response is null!");
    }

    @Override
    public void chooseCard(byte[] serial) {
        super.execute(new ChooseCardRequest(serial));
    }

    @Override
    public void decrementOperation(int blockNo, byte[] value) {
        super.execute(new DecrementRequest(blockNo, value));
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_RFCARDREADER;
    }

    @Override
    public void incrementOperation(int blockNo, byte[] value) {
        super.execute(new WriteBlockRequest(blockNo, value));
    }

    @Override
    public boolean isRfcardExist() {
        try {
            // The response is discarded. Any exception, including a timeout or a device error, is
            // reported as no card present.
            execute(new SearchCardConfigRequest());
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }

    @Override
    public void loadKey(RFKeyMode cardType, int slotNo) {
        super.execute(new SelectRfKeyModeRequest(cardType, slotNo));
    }

    @Override
    public void powerOff(int delay) {
        super.execute(new PowerOffRequest(delay));
    }

    @Override
    public RFResult powerOn(RFCardType cardType, int waitTimeSec) {
        // Delegates with a null device number. In a subclass, dynamic dispatch sends this to that
        // subclass's three-argument override.
        return powerOn(cardType, waitTimeSec, null);
    }

    @Override
    public RFResult powerOn(RFCardType cardType, int waitTimeSec, String deviceNo) {
        // The host waits three seconds longer than the reader's own wait, so the reader can answer
        // before the host gives up. For example, waitTimeSec 10 gives a 13 second host timeout.
        PowerOnWithTimeoutResponse resp = (PowerOnWithTimeoutResponse) super.execute(new PowerOnWithTimeoutRequest(cardType,
                waitTimeSec, deviceNo), waitTimeSec + 3, TimeUnit.SECONDS);
        if (resp == null) {
            throw new NullPointerException("response is null!");
        }
        return new RFResult(resp.getSerial(), resp.getAtqa(), resp.getAts());
    }

    @Override
    public RFResult powerOn(RFCardType[] cardTypeList, int waitTime, TimeUnit timeUnit) {
        // toSeconds truncates before the int cast. For example, 1500 milliseconds becomes 1
        // second, which gives a host timeout of 4 seconds.
        int time = (int) timeUnit.toSeconds(waitTime);
        PowerOnWithTimeoutResponse resp = (PowerOnWithTimeoutResponse) super.execute(new PowerOnWithTimeoutRequest(cardTypeList,
                time), time + 3, TimeUnit.SECONDS);
        if (resp == null) {
            throw new NullPointerException("response is null!");
        }
        return new RFResult(resp.getSerial(), resp.getAtqa(), resp.getAts());
    }

    @Override
    public byte[] preventConflict() {
        // The returned serial comes from GetSerialRequest and can be passed to chooseCard or to
        // the key authentication methods.
        GetSerialResponse resp = (GetSerialResponse) super.execute(new GetSerialRequest());
        if (resp == null) {
            throw new NullPointerException("response is null!");
        }
        return resp.getSerial();
    }

    @Override
    public byte[] readDataBlock(int blockNo) {
        ReadBlockResponse resp = (ReadBlockResponse) super.execute(new ReadBlockRequest(blockNo));
        if (resp == null) {
            throw new NullPointerException("response is null!");
        }
        return resp.getData();
    }

    @Override
    public RFResult searchCard(RFCardType rfCardType, int time) {
        SearchCardResponse resp = (SearchCardResponse) super.execute(new SearchCardRequest(rfCardType, time),
                time + 3, TimeUnit.SECONDS);
        if (resp == null) {
            throw new NullPointerException("response is null!");
        }
        // Unlike powerOn, this result carries the detected card type and no ATS.
        return new RFResult(resp.getRfCardType(), resp.getSerial(), resp.getAtqa());
    }

    @Override
    public void storeKey(RFKeyMode keyMode, int blockNo, byte[] value) {
        super.execute(new LoadRfKeyRequest(keyMode, blockNo, value));
    }

    @Override
    public void writeDataBlock(int blockNo, byte[] value) {
        super.execute(new WriteBlockDataRequest(blockNo, value));
    }
}
