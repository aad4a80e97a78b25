/*
 * Builds the command 28/5 request that asks the device for transaction data together with
 * encrypted fields. The constructor stores the plain tag list in TransParams as BCD and packs it
 * with the shared EMV packager, then converts the cipher tag list from hex and copies key and
 * random data from PBOCEncryConfig. It looks up the configured algorithm in AlgorithmRegistry to
 * get the algorithm id, mode and public key index. The response decodes the returned data into an
 * EmvTransInfo. TransInfoCommand uses the same command code without the encryption fields.
 */
package com.newland.mpos.payswiff.me.emv;

import android.util.Log;

import com.newland.mpos.payswiff.emv.trans.TransParams;
import com.newland.mpos.payswiff.me.protocol.algorithm.AlgorithmRegistry;
import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.me.field.IntegerSerializer;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransInfo;
import com.newland.mpos.payswiff.mtype.module.common.emv.PBOCEncryConfig;
import com.newland.mpos.payswiff.mtype.util.ISOUtils;
import com.newland.mpos.payswiff.mtypex.entity.CommandEntity;
import com.newland.mpos.payswiff.mtypex.entity.CommandField;
import com.newland.mpos.payswiff.mtypex.entity.ResponseBase;
import com.newland.mpos.payswiff.mtypex.entity.ResponseEntity;
import com.newland.mpos.payswiff.mtypex.module.common.emv.EmvPackager;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

@CommandEntity(
        code = {28, 5},
        responseClass = com.newland.mpos.payswiff.me.emv.TransEncryptCommand.TransEncryptResponse.class
)
public class TransEncryptCommand extends PacketBase {
    private static EmvPackager packager = ISOUtils.newEmvPackager();
    @CommandField(
            description = "交易相关数据",
            index = 0,
            maxLength = 1024,
            serializer = ByteArraySerializer.class
    )
    private byte[] transData;
    @CommandField(
            description = "密文tag标签",
            index = 1,
            maxLength = 512,
            serializer = ByteArraySerializer.class
    )
    private byte[] cipherTag;
    // Field indexes here do not follow declaration order. publicKeyIndex, declared below, has
    // index 2, which puts it between cipherTag and encryptAlgorithm by index.
    @CommandField(
            description = "加密算法标识",
            index = 3,
            maxLength = 1,
            minLength = 1,
            serializer = IntegerSerializer.class
    )
    private int encryptAlgorithm;
    @CommandField(
            description = "密钥索引",
            index = 4,
            maxLength = 1,
            minLength = 1,
            serializer = IntegerSerializer.class
    )
    private int keyIndex;
    @CommandField(
            description = "公钥索引",
            index = 2,
            maxLength = 1,
            minLength = 1,
            serializer = IntegerSerializer.class
    )
    private int publicKeyIndex;
    // Up to 24 bytes with no minimum, so the key payload may be shorter or absent.
    @CommandField(
            description = "密钥",
            index = 5,
            maxLength = 24,
            serializer = ByteArraySerializer.class
    )
    private byte[] keyPayload;
    // Exactly 8 bytes, which the description gives as either random data or an amount.
    @CommandField(
            description = "随机数(或金额)",
            index = 6,
            maxLength = 8,
            minLength = 8,
            serializer = ByteArraySerializer.class
    )
    private byte[] random;
    @CommandField(
            description = "算法模式",
            index = 7,
            maxLength = 1,
            minLength = 1,
            serializer = IntegerSerializer.class
    )
    private int encryptModel;

    public TransEncryptCommand(TransParams transParams, PBOCEncryConfig encryConfig) {
        // This changes the caller's TransParams: its IC data is replaced before packing, so the
        // plain tags are sent inside transData.
        transParams.setIcData(ISOUtils.str2bcd(encryConfig.getPlainTag(), true));
        this.transData = packager.pack(transParams);
        // The cipher tag list arrives as a hex string and is sent as raw bytes.
        this.cipherTag = ISOUtils.hex2byte(encryConfig.getCipherTag());
        this.keyIndex = encryConfig.getKeyIndex();
        this.random = encryConfig.getRandom();
        this.keyPayload = encryConfig.getKeyPayload();
        // Each registry entry supplies all three values at once, which keeps the algorithm id,
        // mode and public key index consistent with each other.
        AlgorithmRegistry.AlgorithmSpec spec = AlgorithmRegistry.algorithms.get(encryConfig.getEncryptAlgorithm());
        if (spec == null) {
            Log.e("CmdExecuteStandardProcess2", "Not support this track algorithm : " + encryConfig.getEncryptAlgorithm());
        }

        this.encryptAlgorithm = spec.algorithmId;
        this.encryptModel = spec.mode;
        this.publicKeyIndex = spec.publicKeyIndex;
    }

    @ResponseEntity
    public static final class TransEncryptResponse extends ResponseBase {
        @CommandField(
                description = "交易相关数据",
                index = 0,
                maxLength = 1024,
                serializer = ByteArraySerializer.class
        )
        private byte[] params;

        public TransEncryptResponse() {
        }

        public EmvTransInfo unpackTransInfo(EmvTransInfo transInfo) {
            // Decodes params with the shared packager, passing the given transInfo along as the
            // target.
            return packager.unpack(this.params, EmvTransInfo.class, transInfo);
        }
    }
}
