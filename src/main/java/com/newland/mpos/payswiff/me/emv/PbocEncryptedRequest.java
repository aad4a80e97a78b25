/*
 * Builds command 1C 08 asking for EMV transaction data to be encrypted. A QpbocPackage is packed
 * into tag bytes and sent with the cipher tag list, key index, key bytes, random value and
 * algorithm settings taken from a PBOCEncryConfig. The config's algorithm id is looked up in
 * EncryptAlgorithms.SPECS, and that one entry supplies three fields together: algorithm flag, mode
 * and public key index. The response carries transaction data that the same class-wide packager
 * decodes into an EmvTransInfo.
 */
package com.newland.mpos.payswiff.me.emv;

import android.util.Log;

import com.newland.mpos.payswiff.emv.trans.QpbocPackage;
import com.newland.mpos.payswiff.me.protocol.crypto.EncryptAlgorithms;
import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.me.field.IntegerSerializer;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransInfo;
import com.newland.mpos.payswiff.mtype.module.common.emv.PBOCEncryConfig;
import com.newland.mpos.payswiff.mtype.util.ISOUtils;
import com.newland.mpos.payswiff.mtypex.command.Command;
import com.newland.mpos.payswiff.mtypex.command.CommandResponse;
import com.newland.mpos.payswiff.mtypex.command.Field;
import com.newland.mpos.payswiff.mtypex.command.Response;
import com.newland.mpos.payswiff.mtypex.module.common.emv.EmvPackager;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

/**
 * EMV交易数据加密
 */
@Command(code = {
        (byte) 0x1C, (byte) 0x08
}, response = PbocEncryptedRequest.PbocEncryptedResponse.class)
public class PbocEncryptedRequest extends PacketBase {

    private static final EmvPackager packager = ISOUtils.newEmvPackager();

    @Field(order = 0, maxLength = 1024, serializer = ByteArraySerializer.class,
            description = "交易相关数据")
    private byte[] transData;

    @Field(order = 1, maxLength = 512, serializer = ByteArraySerializer.class,
            description = "密文tag标签")
    private byte[] cipherTag;

    @Field(order = 2, maxLength = 1, fixedLength = 1, serializer = IntegerSerializer.class,
            description = "公钥索引")
    private int publicKeyIndex;

    @Field(order = 3, maxLength = 1, fixedLength = 1, serializer = IntegerSerializer.class,
            description = "加密算法标识")
    private int encryptAlgorithm;

    @Field(order = 4, maxLength = 1, fixedLength = 1, serializer = IntegerSerializer.class,
            description = "密钥索引")
    private int keyIndex;

    @Field(order = 5, maxLength = 24, serializer = ByteArraySerializer.class,
            description = "密钥")
    private byte[] keyPayload;

    @Field(order = 6, maxLength = 8, fixedLength = 8, serializer = ByteArraySerializer.class,
            description = "随机数(或金额)")
    private byte[] random;

    @Field(order = 7, maxLength = 1, fixedLength = 1, serializer = IntegerSerializer.class,
            description = "算法模式")
    private int encryptModel;
    

    public PbocEncryptedRequest(QpbocPackage qpbocPackage, PBOCEncryConfig config) {

        // The plain tag string is converted to BCD and set on the package before packing, so it
        // ends up inside transData; this changes the caller's qpbocPackage object.
        qpbocPackage.setPlainTag(ISOUtils.str2bcd(config.getPlainTag(), true));

        this.transData = packager.pack(qpbocPackage);

        // The cipher tag list arrives as a hex string and is sent as the decoded bytes, so for
        // example "9F26" becomes the two bytes 0x9F 0x26.
        this.cipherTag = ISOUtils.hex2byte(config.getCipherTag());

        this.keyIndex = config.getKeyIndex();

        // random is declared with fixedLength 8, so the config has to supply exactly eight bytes,
        // while keyPayload below may be up to 24 bytes.
        this.random = config.getRandom();

        this.keyPayload = config.getKeyPayload();

        // Algorithm flag, mode and public key index are read from the looked-up spec rather than
        // from the config, so the one algorithm id picks all three at once.
        EncryptAlgorithms.AlgorithmSpec spec = EncryptAlgorithms.SPECS.get(config.getEncryptAlgorithm());
        if (spec == null) {
            Log.e("CmdExecuteStandardProcess2", "Not support this track algorithm : " + config.getEncryptAlgorithm());
        }
        this.encryptAlgorithm = spec.algorithm;
        this.encryptModel = spec.model;
        this.publicKeyIndex = spec.publicKeyIndex;
    }

    @Response
    public static class PbocEncryptedResponse extends CommandResponse {
        @Field(order = 0, maxLength = 1024, serializer = ByteArraySerializer.class,
                description = "交易相关数据")
        private byte[] transData;
		
		public EmvTransInfo getTransInfo() {
			return packager.unpack(transData, EmvTransInfo.class, null);
		}

    }
}
