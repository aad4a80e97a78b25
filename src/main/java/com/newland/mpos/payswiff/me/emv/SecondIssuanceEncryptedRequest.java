/*
 * Builds an encrypted second-authorisation command with code 28, 6 (0x1C 0x06), pairing issuer
 * response items from a SecondIssuanceRequest with encryption settings from a PBOCEncryConfig. The
 * request body is a TLV block built by hand in the constructor instead of by the packager. It is
 * sent together with the cipher tag list, key index, key bytes, random value and the algorithm
 * triple from EncryptAlgorithms.SPECS. The reply's transaction data is decoded into an
 * EmvTransInfo by the class-wide packager.
 */
package com.newland.mpos.payswiff.me.emv;

import android.util.Log;

import com.newland.mpos.payswiff.me.protocol.crypto.EncryptAlgorithms;
import com.newland.mpos.payswiff.me.field.ByteArraySerializer;
import com.newland.mpos.payswiff.me.field.IntegerSerializer;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransInfo;
import com.newland.mpos.payswiff.mtype.module.common.emv.PBOCEncryConfig;
import com.newland.mpos.payswiff.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mpos.payswiff.mtype.tlv.TLVPackage;
import com.newland.mpos.payswiff.mtype.util.ISOUtils;
import com.newland.mpos.payswiff.mtypex.command.Command;
import com.newland.mpos.payswiff.mtypex.command.CommandResponse;
import com.newland.mpos.payswiff.mtypex.command.Field;
import com.newland.mpos.payswiff.mtypex.command.Response;
import com.newland.mpos.payswiff.mtypex.module.common.emv.EmvPackager;
import com.newland.mpos.payswiff.mtypex.packet.PacketBase;

import java.io.UnsupportedEncodingException;

/**
 * EMV第二次加密( 第二次授权)
 */
@Command(code = {
        (byte) 28, (byte) 6
}, response = SecondIssuanceEncryptedRequest.SecondIssuanceEncryptedResponse.class)
public class SecondIssuanceEncryptedRequest extends PacketBase {
	
	private static EmvPackager packager = ISOUtils.newEmvPackager();
	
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

    public SecondIssuanceEncryptedRequest(SecondIssuanceRequest request, PBOCEncryConfig config) {
    	
    	// Optional items are added only when the request holds them, giving a fixed sequence of
    	// 8A, 71, 72, 91 and then DF35 with absent items skipped.
    	TLVPackage tlvp = ISOUtils.newTlvPackage();
    	if (request.getAuthorisationResponseCode() != null) {
			try {
				// GBK turns the response code string into bytes, so "00" yields two bytes. If GBK
				// is missing, the exception is printed, tag 8A is dropped and the rest of the
				// block is still built.
				tlvp.append(0x8a, request.getAuthorisationResponseCode().getBytes("GBK"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (request.getIssuerScriptTemplate1() != null) {
			tlvp.append(0x71, request.getIssuerScriptTemplate1());
		}
		if (request.getIssuerScriptTemplate2() != null) {
			tlvp.append(0x72, request.getIssuerScriptTemplate2());
		}
		if (request.getIssuerAuthenticationData() != null) {
			tlvp.append(0x91, request.getIssuerAuthenticationData());
		}
    	// The config's plain tag is always appended under DF35 as the final entry, whether or not
    	// any issuer item came before it.
    	tlvp.append(0xDF35, config.getPlainTag());
    	// Packing here freezes the TLV block into transData before the remaining fields are filled
    	// from config.
    	this.transData = tlvp.pack();
        // The cipher tag hex string becomes raw bytes, as "9F26" becomes 0x9F 0x26.
        this.cipherTag = ISOUtils.hex2byte(config.getCipherTag());

        this.keyIndex = config.getKeyIndex();
        this.random = config.getRandom();
        this.keyPayload = config.getKeyPayload();

        // The config's algorithm id selects one spec entry, and that entry, not the config,
        // provides algorithm flag, mode and public key index together.
        EncryptAlgorithms.AlgorithmSpec spec = EncryptAlgorithms.SPECS.get(config.getEncryptAlgorithm());
        if (spec == null) {
            Log.e("CmdExecuteStandardProcess2", "Not support this track algorithm : " + config.getEncryptAlgorithm());
        }
        this.encryptAlgorithm = spec.algorithm;
        this.encryptModel = spec.model;
        this.publicKeyIndex = spec.publicKeyIndex;
    }

    @Response
    public static final class SecondIssuanceEncryptedResponse extends CommandResponse {
        @Field(order = 0, maxLength = 1024, serializer = ByteArraySerializer.class,
                description = "交易相关数据")
        private byte[] transData;
		
		/**
		 * Each call unpacks the stored transData again, passing the caller's tags object as the
		 * packager's third argument.
		 */
		public EmvTransInfo parseTransInfo(EmvTransInfo tags) {
			return packager.unpack(transData, EmvTransInfo.class, tags);
		}

    }
}
