/*
 * Public-field input for online PBOC processing, holding an authorization response code and an
 * online data string; each has a setter but no getter.
 */
package com.mf.mpos.lefu;

public class PBOCOnlineData {
    public String authRespCode;
    public String onlineData;

    public PBOCOnlineData() {
    }

    public void setAuthRespCode(String code) {
        this.authRespCode = code;
    }

    public void setOnlineData(String data) {
        this.onlineData = data;
    }
}
