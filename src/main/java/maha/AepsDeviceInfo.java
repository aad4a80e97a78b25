/*
 * Mutable holder for the values of one biometric capture: Aadhaar number, bank code and IIN,
 * capture and finger data, GPS location, and the short-named strings ci, dc, hmac, skey, mc, mi,
 * nmPoints and ts. Every field is public and also has a getter and a setter that read or assign it
 * directly, with no validation, conversion or copying. Callers may use either style, and any field
 * not yet set reads as null.
 */
package maha;

public class AepsDeviceInfo {
    /**
     * Because the fields are public, code can write them without the setters. A maintainer
     * therefore cannot rely on the setters as the only place a value changes.
     */
    public String aadhaarNo;
    public String bankCode;
    public String captureData;
    public String ci;
    public String dc;
    public String encryptedPid;
    public String fingerData;
    public String gpsLocation;
    public String hashData;
    public String iin;
    public String hmac;
    public String skey;
    public String mc;
    public String mi;
    public String nmPoints;
    /**
     * The ts value is kept as a plain string like the others, so no date parsing or ordering
     * happens in this class.
     */
    public String ts;

    /**
     * The accessors below only return the matching field. There is no trimming, defaulting or null
     * check.
     */
    public String getEncryptedPid() {
        return encryptedPid;
    }

    public String getAadhaarNo() {
        return aadhaarNo;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getCaptureData() {
        return captureData;
    }

    public String getFingerData() {
        return fingerData;
    }

    public String getGpsLocation() {
        return gpsLocation;
    }

    public String getHashData() { return hashData; }

    public String getIin() { return iin; }

    public String getCi() {
        return ci;
    }

    public String getDc() {
        return dc;
    }

    public String getHmac() {
        return hmac;
    }

    public String getMc() {
        return mc;
    }

    public String getMi() {
        return mi;
    }

    public String getNmPoints() {
        return nmPoints;
    }

    public String getSkey() {
        return skey;
    }

    public String getTs() {
        return ts;
    }

    /**
     * Each setter replaces the stored reference with the argument as given, including null or an
     * empty string.
     */
    public void setEncryptedPid(String encryptedPid) {
        this.encryptedPid = encryptedPid;
    }

    public void setAadhaarNo(String aadhaarNo) {
        this.aadhaarNo = aadhaarNo;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCaptureData(String captureData) {
        this.captureData = captureData;
    }

    public void setFingerData(String fingerData) {
        this.fingerData = fingerData;
    }

    public void setGpsLocation(String gpsLocation) {
        this.gpsLocation = gpsLocation;
    }

    public void setHashData(String hashData) {
        this.hashData = hashData;
    }

    public void setIin(String iin) {
        this.iin = iin;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public void setMi(String mi) {
        this.mi = mi;
    }

    public void setNmPoints(String nmPoints) {
        this.nmPoints = nmPoints;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }
}
