/*
 * Splits one hex parameter string into fixed-width RTC fields and keeps each field as hex text.
 * The constructor logs a tag and then runs parse. parse turns the input into a byte array and
 * moves one startIndex cursor through the layout: nine single fields first, then a block of nine
 * groups of three 3-byte pieces, kept as ksnParts. Each slice goes back through
 * HexUtils.bytesToHex, so the getters return hex strings, not bytes. toString puts each field on
 * its own line using LINE_SEPARATOR from BaseEntity.
 */
package com.gardazo.xpos.bean;

import android.text.TextUtils;

import com.gardazo.xpos.HexUtils;
import com.gardazo.xpos.LogUtils;

import java.util.ArrayList;

/**
 * Parsing runs only from the constructor; the public setters later overwrite single fields with no
 * width or format check.
 */
public class RtcParamEntity extends BaseEntity {

    @Override
    public String toString() {
        String brLine = LINE_SEPARATOR;
        // ksnParts is appended through the list's own toString, not formatted field by field like
        // the others.
        return brLine + "RTCPARAMEntity{" +
                brLine + "rtc_para_used_flag='" + usedFlag+ "'" +
                brLine + ", rtc_para_mkey='" + mKey + "'" +
                brLine + ", rtc_para_track_ksn_part='" + trackKsnPart + "'" +
                brLine + ", rtc_para_emv_ksn_part='" + emvKsnPart + "'" +
                brLine + ", rtc_para_track_ipek_part='" + trackIpekPart + "'" +
                brLine + ", rtc_para_pin_ksn_part='" + pinKsnPart + "'" +
                brLine + ", rtc_para_emv_ipek_part='" + emvIpekPart + "'" +
                brLine + ", rtc_para_pin_ipek_part='" + pinIpekPart + "'" +
                brLine + ", rtc_para_reserved1_part='" + reserved1Part + "'" +
                brLine + ", Param_Ksn_Part_t=" + ksnParts +
                brLine + "}";
    }

    /**
     * A null or empty param makes the NullPointerException from parse leave the constructor, so no
     * instance is returned for such input.
     */
    public RtcParamEntity(String param) {
        LogUtils.log("RTCPARAMEntity");
        parse(param);
    }

    /**
     * Offsets count bytes of the decoded array; the last read, the KSN block, ends at byte 147 (66
     * + 81).
     */
    private void parse(String param) {
        // TextUtils.isEmpty is true for both null and an empty string, so both raise the same
        // exception with the message "param is null".
        if (TextUtils.isEmpty(param)) {
            throw new NullPointerException("param is null");
        }
        int startIndex = 0;
        byte[] bytes = HexUtils.hexToBytes(param);
        // rtc_para_used_flag[5];只取前4字节
        setUsedFlag(HexUtils.bytesToHex(subBytes(bytes, startIndex, 4)));
        // The cursor moves 5 past the 4 bytes read, so the fifth flag byte is skipped and mKey
        // starts at offset 5.
        startIndex += 5;
        // rtc_para_mkey[8]
        setMKey(HexUtils.bytesToHex(subBytes(bytes, startIndex, 8)));
        // Resulting start offsets: trackKsnPart 13, emvKsnPart 16, trackIpekPart 19, pinKsnPart
        // 27, emvIpekPart 30, pinIpekPart 38, reserved1Part 46.
        startIndex += 8;
        //rtc_para_track_ksn_part[3]
        setTrackKsnPart(HexUtils.bytesToHex(subBytes(bytes, startIndex, 3)));
        startIndex += 3;
        //rtc_para_emv_ksn_part[3]
        setEmvKsnPart(HexUtils.bytesToHex(subBytes(bytes, startIndex, 3)));
        startIndex += 3;
        //rtc_para_track_ipek_part[8]
        setTrackIpekPart(HexUtils.bytesToHex(subBytes(bytes, startIndex, 8)));
        startIndex += 8;
        //rtc_para_pin_ksn_part[3]
        setPinKsnPart(HexUtils.bytesToHex(subBytes(bytes, startIndex, 3)));
        startIndex += 3;
        //rtc_para_emv_ipek_part[8]
        setEmvIpekPart(HexUtils.bytesToHex(subBytes(bytes, startIndex, 8)));
        startIndex += 8;
        //rtc_para_pin_ipek_part[8]
        setPinIpekPart(HexUtils.bytesToHex(subBytes(bytes, startIndex, 8)));
        startIndex += 8;
        //rtc_para_reserved1_part[8];预留
        setReserved1Part(HexUtils.bytesToHex(subBytes(bytes, startIndex, 8)));
        // Moves 20 instead of the 8 bytes just read, so 12 bytes after reserved1Part are skipped
        // and the KSN block starts at 66 (46 + 20).
        startIndex += 20;
        //Param_Ksn_Part_t[9]
        //每组3个分片,每片3字节. 长度9*3*3 = 81
        byte[] paramPart = subBytes(bytes, startIndex, 81);
        ArrayList<String[]> ksnParts = new ArrayList<>();
        // index is never reset between groups, so piece i of group j starts at (j*3 + i)*3; for j
        // = 2, i = 1 that is 21, which is byte 87 of the whole input.
        int index = 0;
        for (int j = 0; j < 9; j++) {
            // Each group gets a new array, so no two list entries share the same String[].
            String[] ksnPart = new String[3];
            for (int i = 0; i < ksnPart.length; i++) {
                // key_ksn_part_ksn 3字节
                byte key_ksn_part_ksn[] = subBytes(paramPart, index, 3);
                ksnPart[i] = HexUtils.bytesToHex(key_ksn_part_ksn);
                index += 3;
            }
            ksnParts.add(ksnPart);
        }
        // The list is stored only after all 27 pieces are read; if a read throws first, ksnParts
        // keeps its earlier value.
        setKsnParts(ksnParts);
    }

    /**
     * rtc_para_used_flag[5];只取前4字节
     */
    private String usedFlag;
    /**
     * rtc_para_mkey[8]
     */
    private String mKey;
    /**
     * rtc_para_track_ksn_part[3]
     */
    private String trackKsnPart;
    /**
     * rtc_para_emv_ksn_part[3]
     */
    private String emvKsnPart;
    /**
     * rtc_para_track_ipek_part[8]
     */
    private String trackIpekPart;
    /**
     * rtc_para_pin_ksn_part[3]
     */
    private String pinKsnPart;
    /**
     * rtc_para_emv_ipek_part[8]
     */
    private String emvIpekPart;
    /**
     * rtc_para_pin_ipek_part[8]
     */
    private String pinIpekPart;
    /**
     * rtc_para_reserved1_part[8];预留
     */
    private String reserved1Part;
    /**
     * Param_Ksn_Part_t[9]
     */
    private ArrayList<String[]> ksnParts;

    public String getUsedFlag() {
        return usedFlag;
    }
    public void setUsedFlag(String usedFlag) {
        this.usedFlag = usedFlag;
    }
    public String getMKey() {
        return mKey;
    }
    public void setMKey(String mKey) {
        this.mKey = mKey;
    }
    public String getTrackKsnPart() {
        return trackKsnPart;
    }
    public void setTrackKsnPart(String trackKsnPart) {
        this.trackKsnPart = trackKsnPart;
    }
    public String getEmvKsnPart() {
        return emvKsnPart;
    }
    public void setEmvKsnPart(String emvKsnPart) {
        this.emvKsnPart = emvKsnPart;
    }
    public String getTrackIpekPart() {
        return trackIpekPart;
    }
    public void setTrackIpekPart(String trackIpekPart) {
        this.trackIpekPart = trackIpekPart;
    }
    public String getPinKsnPart() {
        return pinKsnPart;
    }
    public void setPinKsnPart(String pinKsnPart) {
        this.pinKsnPart = pinKsnPart;
    }
    public String getEmvIpekPart() {
        return emvIpekPart;
    }
    public void setEmvIpekPart(String emvIpekPart) {
        this.emvIpekPart = emvIpekPart;
    }
    public String getPinIpekPart() {
        return pinIpekPart;
    }
    public void setPinIpekPart(String pinIpekPart) {
        this.pinIpekPart = pinIpekPart;
    }
    public String getReserved1Part() {
        return reserved1Part;
    }
    public void setReserved1Part(String reserved1Part) {
        this.reserved1Part = reserved1Part;
    }
    /**
     * Returns the stored list itself, so a caller that changes it changes this object's state.
     */
    public ArrayList<String[]> getKsnParts() {
        return ksnParts;
    }
    public void setKsnParts(ArrayList<String[]> ksnParts) {
        this.ksnParts = ksnParts;
    }
}
