/*
 * Holds string keys for the protocol type and PKI file parameters.
 */
package com.brirara.apiservice.aidl.tgkit;

public interface TgkitParamKeys {

    /** 协议类型 */
    String PROTOCOL_TYPE_KEY = "protocolType";

    /** pki证书文件 */
    String PKI_FILE_KEY = "pkiFile";


}
