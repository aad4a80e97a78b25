/*
 * Splits one hex parameter string into user-parameter slots, each kept as hex text. Each slot is a
 * 1-byte length followed by a fixed-width value. The value is always read at its fixed width, and
 * the length byte is only kept, as hex, in the matching ...Len field. The constructor calls parse
 * directly, and parse moves one startIndex cursor with no gaps. The layout therefore spans 224
 * bytes and ends with one byte that has no length prefix, battChargeCtrlStatus. toString lists all
 * fields in the same order parse reads them.
 */
package com.gardazo.xpos.bean;

import com.gardazo.xpos.HexUtils;

/**
 * Every field holds hex text; the setters overwrite values without checking width or agreement
 * with the paired length field.
 */
public class UserParamEntity extends BaseEntity {

    /**
     * The trailing numbers on these fields are the byte widths parse reads: 18 length bytes, 205
     * value bytes and one status byte, 224 in total.
     */
    private String pcbIdLen;                    //1
    private String pcbId;                       //16
    private String posIdLen;                    //1
    private String posId;                       //10
    private String psamIdLen;                   //1
    private String psamId;                      //8
    private String bankIdLen;                   //1
    private String bankId;                      //8
    private String merchantIdLen;               //1
    private String merchantId;                  //15
    private String vendorCodeLen ;              //1
    private String vendorCode;                  //8
    private String trackKsnLen;                 //1
    private String trackKsn;                    //10
    private String emvKsnLen;                   //1
    private String emvKsn;                      //10
    private String pinKsnLen;                   //1
    private String pinKsn;                      //10
    private String trackIpekLen;                //1
    private String trackIpek;                   //16
    private String emvIpekLen;                  //1
    private String emvIpek;                     //16
    private String pinIpekLen;                  //1
    private String pinIpek;                     //16
    private String reserved1Len;                //1
    private String reserved1Key;                //16
    private String deviceNumberLen;             //1
    private String deviceNumber;                //16
    private String dataEncryptionModeLen;       //1
    private String dataEncryptionMode;          //2
    private String psamNoLen;                   //1
    private String psamNo;                      //16
    private String transcreditLen;              //1
    private String transcredit;                 //8
    private String tscLen;                      //1
    private String tsc;                         //4
    /**
     * The only value with no length byte before it; parse reads it last, at offset 223.
     */
    private String battChargeCtrlStatus;        //1

    @Override
    public String toString() {
        String brLine = LINE_SEPARATOR;
        // Entries follow parse order, each on its own line, with the labels of the layout rather
        // than the Java field names.
        return brLine + "USEREntity{" +
                brLine + "user_para_pcb_id_len='" + pcbIdLen+ "'" +
                brLine + ", user_para_pcb_id='" + pcbId + "'" +
                brLine + ", user_para_pos_id_len='" + posIdLen + "'" +
                brLine + ", user_para_pos_id='" + posId + "'" +
                brLine + ", user_para_psam_id_len='" + psamIdLen + "'" +
                brLine + ", user_para_psam_id='" + psamId + "'" +
                brLine + ", user_para_bank_id_len='" + bankIdLen + "'" +
                brLine + ", user_para_bank_id='" + bankId + "'" +
                brLine + ", user_para_merchant_id_len='" + merchantIdLen + "'" +
                brLine + ", user_para_merchant_id='" + merchantId + "'" +
                brLine + ", user_para_vendor_code_len='" + vendorCodeLen + "'" +
                brLine + ", user_para_vendor_code='" + vendorCode + "'" +
                brLine + ", user_para_track_ksn_len='" + trackKsnLen + "'" +
                brLine + ", user_para_track_ksn='" + trackKsn + "'" +
                brLine + ", user_para_emv_ksn_len='" + emvKsnLen + "'" +
                brLine + ", user_para_emv_ksn='" + emvKsn + "'" +
                brLine + ", user_para_pin_ksn_len='" + pinKsnLen + "'" +
                brLine + ", user_para_pin_ksn='" + pinKsn + "'" +
                brLine + ", user_para_track_ipek_len='" + trackIpekLen + "'" +
                brLine + ", user_para_track_ipek='" + trackIpek + "'" +
                brLine + ", user_para_emv_ipek_len='" + emvIpekLen + "'" +
                brLine + ", user_para_emv_ipek='" + emvIpek + "'" +
                brLine + ", user_para_pin_ipek_len='" + pinIpekLen + "'" +
                brLine + ", user_para_pin_ipek='" + pinIpek + "'" +
                brLine + ", user_para_reserved1_len='" + reserved1Len + "'" +
                brLine + ", user_para_reserved1_key='" + reserved1Key + "'" +
                brLine + ", user_para_device_number_len='" + deviceNumberLen + "'" +
                brLine + ", user_para_device_number='" + deviceNumber + "'" +
                brLine + ", user_para_data_encryption_mode_len='" + dataEncryptionModeLen + "'" +
                brLine + ", user_para_data_encryption_mode='" + dataEncryptionMode + "'" +
                brLine + ", user_para_psam_no_len='" + psamNoLen + "'" +
                brLine + ", user_para_psam_no='" + psamNo + "'" +
                brLine + ", user_para_transcredit_len='" + transcreditLen + "'" +
                brLine + ", user_para_transcredit='" + transcredit + "'" +
                brLine + ", user_para_tsc_len='" + tscLen + "'" +
                brLine + ", user_para_tsc='" + tsc + "'" +
                brLine + ", user_para_batt_charge_ctrl_status='" + battChargeCtrlStatus + "'" +
                brLine + "}";
    }

    /**
     * There is no TextUtils.isEmpty guard here, unlike the other entities, so empty or null input
     * goes straight to HexUtils.hexToBytes.
     */
    private void parse(String param){
        int startIndex = 0;
        byte[] bytes = HexUtils.hexToBytes(param);
        // Each pair reads a 1-byte length and then a value of fixed width, and the cursor advances
        // by exactly the width read; pcbId spans bytes 1 to 16, so posIdLen sits at 17.
        setPcbIdLen(HexUtils.bytesToHex(subBytes(bytes, startIndex,1)));
        startIndex += 1;
        setPcbId(HexUtils.bytesToHex(subBytes(bytes, startIndex,16)));
        startIndex += 16;
        setPosIdLen(HexUtils.bytesToHex(subBytes(bytes, startIndex,1)));
        startIndex += 1;
        // posId starts at 18 and runs 10 bytes, so psamIdLen is at 28 and psamId at 29.
        setPosId(HexUtils.bytesToHex(subBytes(bytes, startIndex,10)));
        startIndex += 10;
        setPsamIdLen(HexUtils.bytesToHex(subBytes(bytes, startIndex,1)));
        startIndex += 1;
        setPsamId(HexUtils.bytesToHex(subBytes(bytes, startIndex,8)));
        startIndex += 8;
        setBankIdLen(HexUtils.bytesToHex(subBytes(bytes, startIndex,1)));
        startIndex += 1;
        // bankId starts at 38; adding its 8 bytes puts merchantIdLen at 46.
        setBankId(HexUtils.bytesToHex(subBytes(bytes, startIndex,8)));
        startIndex += 8;
        setMerchantIdLen(HexUtils.bytesToHex(subBytes(bytes, startIndex,1)));
        startIndex += 1;
        // merchantId, at 47, is the only 15-byte value and ends at byte 61, so vendorCodeLen lands
        // at 62.
        setMerchantId(HexUtils.bytesToHex(subBytes(bytes, startIndex,15)));
        startIndex += 15;
        setVendorCodeLen(HexUtils.bytesToHex(subBytes(bytes, startIndex,1)));
        startIndex += 1;
        setVendorCode(HexUtils.bytesToHex(subBytes(bytes, startIndex,8)));
        startIndex += 8;
        setTrackKsnLen(HexUtils.bytesToHex(subBytes(bytes, startIndex,1)));
        startIndex += 1;
        // The three 10-byte KSN values start at 72, 83 and 94, each one byte after its length
        // byte.
        setTrackKsn(HexUtils.bytesToHex(subBytes(bytes, startIndex,10)));
        startIndex += 10;
        setEmvKsnLen(HexUtils.bytesToHex(subBytes(bytes, startIndex,1)));
        startIndex += 1;
        setEmvKsn(HexUtils.bytesToHex(subBytes(bytes, startIndex,10)));
        startIndex += 10;
        setPinKsnLen(HexUtils.bytesToHex(subBytes(bytes, startIndex,1)));
        startIndex += 1;
        setPinKsn(HexUtils.bytesToHex(subBytes(bytes, startIndex,10)));
        startIndex += 10;
        setTrackIpekLen(HexUtils.bytesToHex(subBytes(bytes, startIndex,1)));
        startIndex += 1;
        // The three 16-byte IPEK values start at 105, 122 and 139.
        setTrackIpek(HexUtils.bytesToHex(subBytes(bytes, startIndex,16)));
        startIndex += 16;
        setEmvIpekLen(HexUtils.bytesToHex(subBytes(bytes, startIndex,1)));
        startIndex += 1;
        setEmvIpek(HexUtils.bytesToHex(subBytes(bytes, startIndex,16)));
        startIndex += 16;
        setPinIpekLen(HexUtils.bytesToHex(subBytes(bytes, startIndex,1)));
        startIndex += 1;
        setPinIpek(HexUtils.bytesToHex(subBytes(bytes, startIndex,16)));
        startIndex += 16;
        setReserved1Len(HexUtils.bytesToHex(subBytes(bytes, startIndex,1)));
        startIndex += 1;
        // reserved1Key starts at 156 and deviceNumber at 173, each 16 bytes wide.
        setReserved1Key(HexUtils.bytesToHex(subBytes(bytes, startIndex,16)));
        startIndex += 16;
        setDeviceNumberLen(HexUtils.bytesToHex(subBytes(bytes, startIndex,1)));
        startIndex += 1;
        setDeviceNumber(HexUtils.bytesToHex(subBytes(bytes, startIndex,16)));
        startIndex += 16;
        setDataEncryptionModeLen(HexUtils.bytesToHex(subBytes(bytes, startIndex,1)));
        startIndex += 1;
        // dataEncryptionMode is only 2 bytes wide, at 190, so psamNoLen falls at 192 and psamNo at
        // 193.
        setDataEncryptionMode(HexUtils.bytesToHex(subBytes(bytes, startIndex,2)));
        startIndex += 2;
        setPsamNoLen(HexUtils.bytesToHex(subBytes(bytes, startIndex,1)));
        startIndex += 1;
        setPsamNo(HexUtils.bytesToHex(subBytes(bytes, startIndex,16)));
        startIndex += 16;
        setTranscreditLen(HexUtils.bytesToHex(subBytes(bytes, startIndex,1)));
        startIndex += 1;
        // transcredit starts at 210 and runs 8 bytes; tscLen follows at 218 and tsc at 219 with 4
        // bytes.
        setTranscredit(HexUtils.bytesToHex(subBytes(bytes, startIndex,8)));
        startIndex += 8;
        setTscLen(HexUtils.bytesToHex(subBytes(bytes, startIndex,1)));
        startIndex += 1;
        setTsc(HexUtils.bytesToHex(subBytes(bytes, startIndex,4)));
        startIndex += 4;
        // The final byte is at 223; input past 224 bytes is never read.
        setBattChargeCtrlStatus(HexUtils.bytesToHex(subBytes(bytes, startIndex,1)));
    }

    public String getPcbIdLen() {
        return pcbIdLen;
    }

    /**
     * Stores the length byte as hex text; nothing in this class turns it into a number or uses it
     * to cut the value.
     */
    public void setPcbIdLen(String pcbIdLen) {
        this.pcbIdLen = pcbIdLen;
    }

    /**
     * Returns all 16 bytes of the slot as hex, even bytes past the count in pcbIdLen.
     */
    public String getPcbId() {
        return pcbId;
    }

    public void setPcbId(String pcbId) {
        this.pcbId = pcbId;
    }

    public String getPosIdLen() {
        return posIdLen;
    }

    public void setPosIdLen(String posIdLen) {
        this.posIdLen = posIdLen;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getPsamIdLen() {
        return psamIdLen;
    }

    public void setPsamIdLen(String psamIdLen) {
        this.psamIdLen = psamIdLen;
    }

    public String getPsamId() {
        return psamId;
    }

    public void setPsamId(String psamId) {
        this.psamId = psamId;
    }

    public String getBankIdLen() {
        return bankIdLen;
    }

    public void setBankIdLen(String bankIdLen) {
        this.bankIdLen = bankIdLen;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getMerchantIdLen() {
        return merchantIdLen;
    }

    public void setMerchantIdLen(String merchantIdLen) {
        this.merchantIdLen = merchantIdLen;
    }

    /**
     * Always the full 15-byte slot as hex, whatever merchantIdLen holds.
     */
    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getVendorCodeLen() {
        return vendorCodeLen;
    }

    public void setVendorCodeLen(String vendorCodeLen) {
        this.vendorCodeLen = vendorCodeLen;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public String getTrackKsnLen() {
        return trackKsnLen;
    }

    public void setTrackKsnLen(String trackKsnLen) {
        this.trackKsnLen = trackKsnLen;
    }

    public String getTrackKsn() {
        return trackKsn;
    }

    public void setTrackKsn(String trackKsn) {
        this.trackKsn = trackKsn;
    }

    public String getEmvKsnLen() {
        return emvKsnLen;
    }

    public void setEmvKsnLen(String emvKsnLen) {
        this.emvKsnLen = emvKsnLen;
    }

    public String getEmvKsn() {
        return emvKsn;
    }

    public void setEmvKsn(String emvKsn) {
        this.emvKsn = emvKsn;
    }

    public String getPinKsnLen() {
        return pinKsnLen;
    }

    public void setPinKsnLen(String pinKsnLen) {
        this.pinKsnLen = pinKsnLen;
    }

    public String getPinKsn() {
        return pinKsn;
    }

    public void setPinKsn(String pinKsn) {
        this.pinKsn = pinKsn;
    }

    public String getTrackIpekLen() {
        return trackIpekLen;
    }

    public void setTrackIpekLen(String trackIpekLen) {
        this.trackIpekLen = trackIpekLen;
    }

    public String getTrackIpek() {
        return trackIpek;
    }

    public void setTrackIpek(String trackIpek) {
        this.trackIpek = trackIpek;
    }

    public String getEmvIpekLen() {
        return emvIpekLen;
    }

    public void setEmvIpekLen(String emvIpekLen) {
        this.emvIpekLen = emvIpekLen;
    }

    public String getEmvIpek() {
        return emvIpek;
    }

    public void setEmvIpek(String emvIpek) {
        this.emvIpek = emvIpek;
    }

    public String getPinIpekLen() {
        return pinIpekLen;
    }

    public void setPinIpekLen(String pinIpekLen) {
        this.pinIpekLen = pinIpekLen;
    }

    public String getPinIpek() {
        return pinIpek;
    }

    public void setPinIpek(String pinIpek) {
        this.pinIpek = pinIpek;
    }

    public String getReserved1Len() {
        return reserved1Len;
    }

    public void setReserved1Len(String reserved1Len) {
        this.reserved1Len = reserved1Len;
    }

    public String getReserved1Key() {
        return reserved1Key;
    }

    public void setReserved1Key(String reserved1Key) {
        this.reserved1Key = reserved1Key;
    }

    public String getDeviceNumberLen() {
        return deviceNumberLen;
    }

    public void setDeviceNumberLen(String deviceNumberLen) {
        this.deviceNumberLen = deviceNumberLen;
    }

    /**
     * Always the full 16-byte slot as hex, with no trimming by deviceNumberLen.
     */
    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getDataEncryptionModeLen() {
        return dataEncryptionModeLen;
    }

    public void setDataEncryptionModeLen(String dataEncryptionModeLen) {
        this.dataEncryptionModeLen = dataEncryptionModeLen;
    }

    /**
     * Two bytes as hex; this class does not interpret any mode value.
     */
    public String getDataEncryptionMode() {
        return dataEncryptionMode;
    }

    public void setDataEncryptionMode(String dataEncryptionMode) {
        this.dataEncryptionMode = dataEncryptionMode;
    }

    public String getPsamNoLen() {
        return psamNoLen;
    }

    public void setPsamNoLen(String psamNoLen) {
        this.psamNoLen = psamNoLen;
    }

    public String getPsamNo() {
        return psamNo;
    }

    public void setPsamNo(String psamNo) {
        this.psamNo = psamNo;
    }

    public String getTranscreditLen() {
        return transcreditLen;
    }

    public void setTranscreditLen(String transcreditLen) {
        this.transcreditLen = transcreditLen;
    }

    public String getTranscredit() {
        return transcredit;
    }

    public void setTranscredit(String transcredit) {
        this.transcredit = transcredit;
    }

    public String getTscLen() {
        return tscLen;
    }

    public void setTscLen(String tscLen) {
        this.tscLen = tscLen;
    }

    public String getTsc() {
        return tsc;
    }

    public void setTsc(String tsc) {
        this.tsc = tsc;
    }

    /**
     * The raw single status byte as hex; this class gives it no meaning.
     */
    public String getBattChargeCtrlStatus() {
        return battChargeCtrlStatus;
    }

    public void setBattChargeCtrlStatus(String battChargeCtrlStatus) {
        this.battChargeCtrlStatus = battChargeCtrlStatus;
    }

    /**
     * Parsing is the constructor's only step and there is no no-argument form, so each instance
     * comes from exactly one parameter string.
     */
    public UserParamEntity(String param) {
        parse(param);
    }
}
