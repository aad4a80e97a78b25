/*
 * Builds the device command that manages EMV CA public keys, with one-byte operation codes for
 * clear, add, delete, fetch all and fetch one. Most factories create an empty CAPublicKey by
 * reflection and fill in the RID and, where needed, the key index. They then pack it with a static
 * EmvPackager. addCapk packs the caller's key, and addCapkRaw passes bytes through unchanged.
 * CapkResponse unpacks the reply into one key or a list. WorkingModeCodec also serializes the
 * working-mode field of every other request class in these files.
 */
package com.newland.me.emv2;

import com.newland.me.a.serializer.ByteArraySerializer;
import com.newland.me.a.serializer.IntegerSerializer;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.message.CommandEntity;
import com.newland.mtypex.message.CommandField;
import com.newland.mtypex.message.CommandResponse;
import com.newland.mtypex.message.ResponseEntity;
import com.newland.mtypex.module.common.emv.EmvPackager;
import com.newland.mtypex.serializer.EnumSerializer;

import java.util.List;

@CommandEntity(code = {28, 1}, responseClass = CapkRequest.CapkResponse.class)
public class CapkRequest extends AbstractCommand {

    // Field order follows index: the operation byte, then a packed payload of up to 1024 bytes,
    // then the one-byte working mode.
    @CommandField(name = "操作码",index = 0,maxLength = 1,fixedLength = 1,serializer = IntegerSerializer.class)
    private int operateCode;
    @CommandField(name = "参数",index = 1,maxLength = 1024,serializer = ByteArraySerializer.class)
    private byte[] pkPayload;

    @CommandField(name = "标识",index = 2,maxLength = 1,fixedLength = 1,serializer = WorkingModeCodec.class)
    private EmvWorkingMode emvAlgorithmType;

    private static final int OPERATECODE_CLEARALL = 0x01;
    private static final int OPERATECODE_ADDCAPK = 0x02;
    private static final int OPERATECODE_DELCAPK = 0x03;
    private static final int OPERATECODE_FETCH_ALL_CAPK = 0x04;
    private static final int OPERATECODE_FETCH_ONE_CAPK = 0x05;
    // Static and shared with CapkResponse, so one packager serves both requests and replies.
    private static final EmvPackager packager = ISOUtils.newEmvPackager();

    // Protected, so a subclass or another class in this package can also build a request directly
    // instead of through the factories.
    protected CapkRequest(EmvWorkingMode emvAlgorithmType,int operateCode,byte[] pkPayload){
        this.operateCode = operateCode;
        this.pkPayload = pkPayload;
        this.emvAlgorithmType = emvAlgorithmType;
    }


    public static CapkRequest fetchAllCapk(EmvWorkingMode workingMode){
        // Fetching all keys needs no selector, so the payload stays null.
        return new CapkRequest(workingMode,OPERATECODE_FETCH_ALL_CAPK,null);
    }

    public static CapkRequest clearCapkByRid(EmvWorkingMode workingMode,byte[] rid){
        // Sent with OPERATECODE_CLEARALL, but the payload is a packed key that carries only the
        // RID.
        CAPublicKey publicKey = newCapkKey();
        publicKey.setRid(rid);
        byte[] pack = packager.pack(publicKey);
        return new CapkRequest(workingMode, OPERATECODE_CLEARALL, pack);
    }


    // A single key is named by RID plus index, so both are set before packing.
    public static CapkRequest deleteCapk(EmvWorkingMode workingMode,byte[] ridBytes,int pubkeyIndex){
        CAPublicKey publicKey = newCapkKey();
        publicKey.setRid(ridBytes);
        publicKey.setIndex(pubkeyIndex);
        byte[] pack = packager.pack(publicKey);
        return new CapkRequest(workingMode, OPERATECODE_DELCAPK, pack);
    }

    public static CapkRequest addCapk(EmvWorkingMode workingMode,byte[] ridBytes,CAPublicKey capk){
        // Writes the RID into the caller's CAPublicKey, so the passed object is changed as a side
        // effect.
        capk.setRid(ridBytes);
        byte[] pack = packager.pack(capk);
        return new CapkRequest(workingMode,OPERATECODE_ADDCAPK,pack);
    }

    //添加公钥文件字节流
    public static CapkRequest addCapkRaw(EmvWorkingMode workingMode,byte[] capkbytes){
        // Bytes go out as given, without packing, so they must already be in the packager's key
        // format.
        return new CapkRequest(workingMode,OPERATECODE_ADDCAPK,capkbytes);
    }

    public static CapkRequest fetchOneCapk(EmvWorkingMode workingMode,byte[] ridBytes,int capkIndex){
        CAPublicKey publicKey = newCapkKey();
        publicKey.setRid(ridBytes);
        publicKey.setIndex(capkIndex);
        byte[] pack = packager.pack(publicKey);
        return new CapkRequest(workingMode, OPERATECODE_FETCH_ONE_CAPK, pack);
    }


    // Opens CAPublicKey's no-argument constructor by reflection, as AidRequest does for AIDConfig;
    // any failure becomes DeviceInvokeException.
    private static CAPublicKey newCapkKey(){
        try {
            java.lang.reflect.Constructor<CAPublicKey> constructor =
                    CAPublicKey.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new DeviceInvokeException("failed to create new instance of : CAPublicKey!");
        }
    }


    @ResponseEntity
    public static final class CapkResponse extends CommandResponse {
        @CommandField(name = "交易相关数据",index = 0,maxLength = 3096,serializer = ByteArraySerializer.class)
        private byte[] transData;

        public CAPublicKey toCapKey() {
            return packager.unpack(transData, CAPublicKey.class, null);
        }

        public List<CAPublicKey> toCapKeyList(){
           // Passes 2 as the packager's third argument, where AidResponse's list passes 1.
           return packager.unpackList(transData, CAPublicKey.class, 2);
        }
    }

    public static class WorkingModeCodec extends EnumSerializer{
        public WorkingModeCodec() {
            // Gives the EnumSerializer base three one-byte codes for EmvWorkingMode; each request
            // here that carries a working-mode byte uses this codec.
            super(EmvWorkingMode.class, new byte[][]{{0x00},{0x01},{0x02}});
        }
    }
}
