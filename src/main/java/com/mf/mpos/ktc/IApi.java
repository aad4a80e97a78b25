package com.mf.mpos.ktc;

import java.util.Map;

/**
 * Key-management and hashing operations on the device. Each call returns a result map built from
 * the device reply. The implementation in DorvaFen sends each one as an indexed request on a single
 * command.
 */
public interface IApi {
	public Map<String, Object> ktcGetPublicKeyVersion();
	public Map<String, Object> ktcEncryptTransmitRandomNo(String r1, String r2);
	
	public Map<String, Object> ktcKeyVerification(String ipekKCV, String ksn, String ipek);
	public Map<String, Object> ktcEncryptCardInfo(String cardInfo, String cardTrack);
	public Map<String, Object> ktcCheckRenewKey(String ipek);
	public Map<String, Object> ktcCheckKeyIntegrity();
	public Map<String, Object> ktcSave1kRawAppHash(String hashVal);
	public Map<String, Object> ktcRead1kRawAppHash();
	public Map<String, Object> ktcMakeFileHash(String filehash);
	public Map<String, Object> ktcCrossCertification(String publicKey);
	public Map<String, Object> ktcSave1kRawPublicKey(String crossPublicKey);
	public Map<String, Object> ktcRead1kRawPublicKey();
	public Map<String, Object> ktcSave1kRawFutureKey(String futureKey);
	public Map<String, Object> ktcRead1kRawFutureKey(int idx);
	public Map<String, Object> ktcSave1kRawKek(String key);
	public Map<String, Object> ktcRead1kRawKek();
	public Map<String, Object> ktcSHA256Encrpyt(String str);
	public Map<String, Object> ktcTest5();
	public Map<String, Object> ktcTest6(String buf);
	public Map<String, Object> ktcTest7(String buf, String buf1);
	public Map<String, Object> ktcTest8(String buf, String buf1);
	public Map<String, Object> ktcTest9(String buf, String buf1);
	/**
	 * key and kcv are sent as hex in tags 1 and 2.
	 */
	public Map<String, Object> ktcLoadInitKey(String key, String kcv);
	
}
