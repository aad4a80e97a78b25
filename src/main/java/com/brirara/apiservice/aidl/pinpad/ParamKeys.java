/*
 * Defines string names for pinpad parameters and results: device-description keys first, then
 * operation keys. The constants carry only their string values, and these mix PascalCase
 * ("KeyHandle"), camelCase ("dstKeyHandle") and snake_case ("hits_num"). An exact string
 * comparison that uses the wrong case would not match, so use the constants rather than retyping
 * the text.
 */
package com.brirara.apiservice.aidl.pinpad;

public interface ParamKeys {

    /**
     * Counts and limits for stored symmetric keys, stored asymmetric keys and KAPs, all with
     * PascalCase values.
     */
    String STORED_SYMMETRIC_KEYS_NUM = "StoredSymmetricKeysNum";
    String STORED_ASYMMETRIC_KEYS_NUM = "StoredAsymmetricKeysNum";
    String EXISTENT_KAPS_NUM = "ExistentKapsNum";
    String MAX_ASYMMETRIC_KEYS_NUM = "MaxAsymmetricKeysNum";
    String MAX_KAPS_NUM = "MaxKapsNum";
    String MAX_SYMMETRIC_KEYS_NUM = "MaxSymmetricKeysNum";
    String CAN_SUPPORT_DUKPT_KEY_SYS = "CanSupportDukptKeySys";
    String CAN_SUPPORT_FIXED_KEY_KEY_SYS = "CanSupportFixedKeyKeySys";
    String CAN_SUPPORT_MK_SK_KEY_SYS = "CanSupportMkSkKeySys";
    String BOOT_VER = "BootVer";
    String CTRL_VER = "CtrlVer";
    String HW_VER = "HwVer";
    String PRE_INSTALLED_SW_VER = "PreInstalledSwVer";
    String USER_VER = "UserVer";
    String DOES_ENTER_KEY_CLEAR_DISPLAY = "DoesEnterKeyClearDisplay";
    /**
     * The value is "EnableKeyTone"; the _NAME suffix of the constant is not part of the string.
     */
    String ENABLE_KEY_TONE_NAME = "EnableKeyTone";
    String HW_TYPE = "HwType";
    String PIN_ENTRY_WAY = "PinEntryWay";
    String DEV_DESC = "DevDesc";
    String DEV_NAME = "DevName";
    String VENDOR_SN = "VendorSn";
    String SERIAL_NUM = "SerialNum";
    /**
     * These four values are lower snake_case, unlike the device keys above them.
     */
    String PIN_TRIGGER_MODE_NAME = "pin_trigger_mode";
    String T_LONG_DOWN_MS = "t_long_down_ms";
    String T_UP_MS = "t_up_ms";
    String T_DOWN_MS = "t_down_ms";

    /**
     * Operation keys. The constant names are mostly camelCase, but the values vary: keyHandle maps
     * to "KeyHandle", while dstKeyHandle and srcKeyHandle keep a lower-case first letter.
     */
    String pinLimit = "pinLimit";
    String betweenPinKeyTimeout = "betweenPinKeyTimeout";
    String panBlock = "panBlock";
    String cardNo = "cardNo";
    String pinBlockFormat = "pinBlockFormat";
    String reactionMode = "reactionMode";
    String generateMode = "generateMode";
    String exportMode = "exportMode";
    String isOnline = "isOnline";
    String keyHandle = "KeyHandle";
    String keyInfo = "KeyInfo";
    String keyInfos = "KeyInfos";
    String kapId = "KapId";
    String rkiMsg = "RkiMsg";
    String asn1DerX690Cert = "ASN1DERX690Cert";
    String oaepLabel = "OAEPLabel";
    String validationData = "ValidationData";
    String hashAlgorithm = "HashAlgorithm";
    String macKeyType = "macKeyType";
    String keySize = "keySize";
    String dstKeyHandle = "dstKeyHandle";
    String keyCfg = "keyCfg";
    String srcKeyHandle = "srcKeyHandle";
    String encKeyFmt = "encKeyFmt";
    String encKey = "encKey";
    String checkValue = "checkValue";
    String iv = "IV";
    /**
     * The value is snake_case "hits_num", unlike the camelCase constant name.
     */
    String hitsNum = "hits_num";
    String signAlg = "SignAlg";
    String saltLen = "SaltLen";
    String cipherAlg = "CipherAlg";
    String signDataHashAlg = "SignDataHashAlg";
    String signMgfHashAlg = "SignMgfHashAlg";
    String cipherDataHashAlg = "CipherDataHashAlg";
    String cipherMgfHashAlg = "CipherMgfHashAlg";
    String signData = "SignData";
    String userData = "UserData";
    String cipherData = "CipherData";
    String verifyData = "VerifyData";
    String simpleX509Cert = "SimpleX509Cert";
    String certificateSubjectPublicKeyInfo = "CertificateSubjectPublicKeyInfo";
    String certificateSn = "CertificateSN";
    String certificateStartDate = "CertificateStartDate";
    String certificateEndDate = "CertificateEndDate";
    String certificateSubject = "CertificateSubject";
    String certificateIssuer = "CertificateIssuer";
    String certificate = "Certificate";
    String rsaMaterial = "rsaMaterial";
    String superiorKeyHandle = "SuperiorKeyHandle";
    String keyNum = "KeyNum";
    String keyCfgs = "KeyCfgs";
    String keyHandles = "KeyHandles";
    /**
     * TIMEOUT and SCHEME are upper-case constants with lower-case values, while result maps to the
     * capitalised "Result".
     */
    String TIMEOUT = "timeout";
    String result = "Result";
    String SCHEME = "scheme";
    String PUBLIC_KEY = "publicKey";

    /**
     * 模式
     */
    String MODE = "Mode";

    /**
     * Capitalised like MODE: the value is "Format", not "format".
     */
    String FORMAT = "Format";
}
