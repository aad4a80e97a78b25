/*
 * Turns one hex string of packed key material into named hex fields by walking a fixed byte
 * layout. The constructor passes the string to parseKeyData. That method decodes it to bytes once,
 * then reads field after field at a running offset and stores each slice back as hex through the
 * setters. The order of those reads is the layout, so no field can be moved or resized without
 * shifting every field after it. A block of DUKPT entries in the middle is cut into nine groups of
 * six strings. Getters return the stored strings afterwards, and toString lists every field, each
 * on its own line using the inherited lineSeparator.
 */
package com.gardazo.xpos.bean;

import android.text.TextUtils;

import com.gardazo.xpos.HexUtils;
import com.gardazo.xpos.LogUtils;

import java.util.ArrayList;

/**
 * Every field is assigned during construction, in the order parseKeyData walks the bytes. A later
 * setter call overwrites the parsed value, and nothing re-checks its length.
 */
public class CustomEntity extends com.gardazo.xpos.bean.BaseEntity {
    /**
     * Key slots 0 to 4 take 16 bytes per key, in the order pink, mack, trk, tmk within each slot.
     * The twenty of them fill offsets 0 to 319; for example, slot 1's pink key starts at 64.
     */
    private String pinkKey0;
    private String mackKey0;
    private String trkKey0;
    private String tmkKey0;

    private String pinkKey1;
    private String mackKey1;
    private String trkKey1;
    private String tmkKey1;

    private String pinkKey2;
    private String mackKey2;
    private String trkKey2;
    private String tmkKey2;

    private String pinkKey3;
    private String mackKey3;
    private String trkKey3;
    private String tmkKey3;

    private String pinkKey4;
    private String mackKey4;
    private String trkKey4;
    private String tmkKey4;
    /**
     * tckKey and magkKey follow slot 4's tmk key and are read from offsets 320 and 336, 16 bytes
     * each.
     */
    private String tckKey;
    private String magkKey;

    /**
     * Slots 5 to 9 do not follow slot 4 in the byte layout: they start at offset 1552, after the
     * RSA, mpos and transmit fields, and end at 1871.
     */
    private String pinkKey5;
    private String mackKey5;
    private String trkKey5;
    private String tmkKey5;

    private String pinkKey6;
    private String mackKey6;
    private String trkKey6;
    private String tmkKey6;

    private String pinkKey7;
    private String mackKey7;
    private String trkKey7;
    private String tmkKey7;

    private String pinkKey8;
    private String mackKey8;
    private String trkKey8;
    private String tmkKey8;

    private String pinkKey9;
    private String mackKey9;
    private String trkKey9;
    private String tmkKey9;
    /**
     * Slot 10 differs from the others because each of its four keys is 24 bytes. They are read
     * from offset 2628, after the DUKPT block, so the set ends at 2723.
     */
    private String pinkKey10;
    private String mackKey10;
    private String trkKey10;
    private String tmkKey10;

    /**
     * The four RSA fields are 264 bytes each, at offsets 352, 616, 880 and 1144, ending just
     * before 1408.
     */
    private String posRsaPuk;
    private String posRsaPrk;
    private String configRsaPuk;
    private String mangeRsaPuk;
    /**
     * mposTek, mposAuk and the five mposTsk values are 16 bytes each and are read back to back
     * from offset 1408 to 1519.
     */
    private String mposTek;
    private String mposAuk;
    private String mposTsk0;
    private String mposTsk1;
    private String mposTsk2;
    private String mposTsk3;
    private String mposTsk4;
    /**
     * The two transmit parts are 16 bytes each, at offsets 1520 and 1536.
     */
    private String transmitPart1;
    private String transmitPart2;

    /**
     * rsaStrLen holds the single byte at offset 2724 as hex. rsaStr is the 128 bytes from offset
     * 2725, a fixed length that does not depend on the value stored in rsaStrLen.
     */
    private String rsaStrLen;
    private String rsaStr;
    /**
     * Nine String[6] entries, one per DUKPT group, built by parseKeyData. Positions 0 to 2 of each
     * array hold 11-byte values and positions 3 to 5 hold 17-byte values.
     */
    private ArrayList<String[]> dukptGroup;

    /**
     * Parsing runs inside the constructor. An empty or null string therefore makes construction
     * throw, and any exception from decoding or slicing also escapes from here, so no instance is
     * returned.
     */
    public CustomEntity(String data) {
        LogUtils.debug("CUSTOMEEntity");
        parseKeyData(data);
    }

    @Override
    public String toString() {
        // Fields are listed in the same order parseKeyData reads them, with the DUKPT list placed
        // between slot 9 and slot 10 as in the byte layout. The labels use an encryp_key_ prefix
        // rather than the Java field names, so a search by field name will not match the output.
        return lineSeparator + "CUSTOMEEntity{" +
                lineSeparator + "encryp_key_pink_0='" + pinkKey0 + '\'' +
                lineSeparator + ", encryp_key_mack_0='" + mackKey0 + '\'' +
                lineSeparator + ", encryp_key_trk_0='" + trkKey0 + '\'' +
                lineSeparator + ", encryp_key_tmk_0='" + tmkKey0 + '\'' +
                lineSeparator + ", encryp_key_pink_1='" + pinkKey1 + '\'' +
                lineSeparator + ", encryp_key_mack_1='" + mackKey1 + '\'' +
                lineSeparator + ", encryp_key_trk_1='" + trkKey1 + '\'' +
                lineSeparator + ", encryp_key_tmk_1='" + tmkKey1 + '\'' +
                lineSeparator + ", encryp_key_pink_2='" + pinkKey2 + '\'' +
                lineSeparator + ", encryp_key_mack_2='" + mackKey2 + '\'' +
                lineSeparator + ", encryp_key_trk_2='" + trkKey2 + '\'' +
                lineSeparator + ", encryp_key_tmk_2='" + tmkKey2 + '\'' +
                lineSeparator + ", encryp_key_pink_3='" + pinkKey3 + '\'' +
                lineSeparator + ", encryp_key_mack_3='" + mackKey3 + '\'' +
                lineSeparator + ", encryp_key_trk_3='" + trkKey3 + '\'' +
                lineSeparator + ", encryp_key_tmk_3='" + tmkKey3 + '\'' +
                lineSeparator + ", encryp_key_pink_4='" + pinkKey4 + '\'' +
                lineSeparator + ", encryp_key_mack_4='" + mackKey4 + '\'' +
                lineSeparator + ", encryp_key_trk_4='" + trkKey4 + '\'' +
                lineSeparator + ", encryp_key_tmk_4='" + tmkKey4 + '\'' +
                lineSeparator + ", encryp_key_tck='" + tckKey + '\'' +
                lineSeparator + ", encryp_key_magk='" + magkKey + '\'' +
                lineSeparator + ", encryp_key_pos_rsa_puk='" + posRsaPuk + '\'' +
                lineSeparator + ", encryp_key_pos_rsa_prk='" + posRsaPrk + '\'' +
                lineSeparator + ", encryp_key_config_rsa_puk='" + configRsaPuk + '\'' +
                lineSeparator + ", encryp_key_mange_rsa_puk='" + mangeRsaPuk + '\'' +
                lineSeparator + ", encryp_key_mpos_tek='" + mposTek + '\'' +
                lineSeparator + ", encryp_key_mpos_auk='" + mposAuk + '\'' +
                lineSeparator + ", encryp_key_mpos_tsk_0='" + mposTsk0 + '\'' +
                lineSeparator + ", encryp_key_mpos_tsk_1='" + mposTsk1 + '\'' +
                lineSeparator + ", encryp_key_mpos_tsk_2='" + mposTsk2 + '\'' +
                lineSeparator + ", encryp_key_mpos_tsk_3='" + mposTsk3 + '\'' +
                lineSeparator + ", encryp_key_mpos_tsk_4='" + mposTsk4 + '\'' +
                lineSeparator + ", encryp_key_transmit_part_1='" + transmitPart1 + '\'' +
                lineSeparator + ", encryp_key_transmit_part_2='" + transmitPart2 + '\'' +
                lineSeparator + ", encryp_key_pink_5='" + pinkKey5 + '\'' +
                lineSeparator + ", encryp_key_mack_5='" + mackKey5 + '\'' +
                lineSeparator + ", encryp_key_trk_5='" + trkKey5 + '\'' +
                lineSeparator + ", encryp_key_tmk_5='" + tmkKey5 + '\'' +
                lineSeparator + ", encryp_key_pink_6='" + pinkKey6 + '\'' +
                lineSeparator + ", encryp_key_mack_6='" + mackKey6 + '\'' +
                lineSeparator + ", encryp_key_trk_6='" + trkKey6 + '\'' +
                lineSeparator + ", encryp_key_tmk_6='" + tmkKey6 + '\'' +
                lineSeparator + ", encryp_key_pink_7='" + pinkKey7 + '\'' +
                lineSeparator + ", encryp_key_mack_7='" + mackKey7 + '\'' +
                lineSeparator + ", encryp_key_trk_7='" + trkKey7 + '\'' +
                lineSeparator + ", encryp_key_tmk_7='" + tmkKey7 + '\'' +
                lineSeparator + ", encryp_key_pink_8='" + pinkKey8 + '\'' +
                lineSeparator + ", encryp_key_mack_8='" + mackKey8 + '\'' +
                lineSeparator + ", encryp_key_trk_8='" + trkKey8 + '\'' +
                lineSeparator + ", encryp_key_tmk_8='" + tmkKey8 + '\'' +
                lineSeparator + ", encryp_key_pink_9='" + pinkKey9 + '\'' +
                lineSeparator + ", encryp_key_mack_9='" + mackKey9 + '\'' +
                lineSeparator + ", encryp_key_trk_9='" + trkKey9 + '\'' +
                lineSeparator + ", encryp_key_tmk_9='" + tmkKey9 + '\'' +
                lineSeparator + ", dukpt_group=" + dukptGroup +
                lineSeparator + ", encryp_key_pink_10='" + pinkKey10 + '\'' +
                lineSeparator + ", encryp_key_mack_10='" + mackKey10 + '\'' +
                lineSeparator + ", encryp_key_trk_10='" + trkKey10 + '\'' +
                lineSeparator + ", encryp_key_tmk_10='" + tmkKey10 + '\'' +
                lineSeparator + ", encryp_rsa_str_len='" + rsaStrLen + '\'' +
                lineSeparator + ", encryp_rsa_str='" + rsaStr + '\'' +
                lineSeparator + '}';
    }

    /**
     * Reads a fixed layout of 2853 bytes in this order: 22 keys of 16 bytes, four 264-byte RSA
     * fields, nine 16-byte fields, twenty more 16-byte keys, a 756-byte DUKPT block, four 24-byte
     * keys, one length byte and 128 bytes of RSA data. Each step slices at start, stores the hex
     * of the slice, then adds the same length to start, so start always equals the sum of every
     * length read before it. Changing one field's size means changing both its slice length and
     * its increment; otherwise every later field shifts. Bytes past offset 2852 are never read.
     */
    private void parseKeyData(String keyDesc) {
        // TextUtils.isEmpty is true for both null and a zero-length string. Either case is
        // reported as the same NullPointerException before any decoding starts.
        if (TextUtils.isEmpty(keyDesc)) {
            throw new NullPointerException("param is null");
        }
        // The hex text is decoded once, up front. At two hex digits per byte, a complete record is
        // 5706 characters, and every offset below counts bytes of bs, not characters.
        byte[] bs = HexUtils.hexToBytes(keyDesc);
        // start is the running byte offset into bs and is the only state shared between the steps
        // below.
        int start = 0;
        //PINKey_0
        setPinkKey0(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //MACKey_0
        setMackKey0(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //TRKey_0
        setTrkKey0(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //TMKey_0
        setTmkKey0(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //PINKey_1
        setPinkKey1(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //MACKey_1
        setMackKey1(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //TRKey_1
        setTrkKey1(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //TMKey_1
        setTmkKey1(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //PINKey_2
        setPinkKey2(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //MACKey_2
        setMackKey2(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //TRKey_2
        setTrkKey2(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //TMKey_2
        setTmkKey2(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //PINKey_3
        setPinkKey3(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //MACKey_3
        setMackKey3(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //TRKey_3
        setTrkKey3(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //TMKey_3
        setTmkKey3(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //PINKey_4
        setPinkKey4(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //MACKey_4
        setMackKey4(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //TRKey_4
        setTrkKey4(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //TMKey_4
        setTmkKey4(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        // After TMKey_4 the offset is 320, the total of twenty 16-byte keys.
        start += 16;
        //TCKKey
        setTckKey(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //MAGKKey
        setMagkKey(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        // After MAGKKey start is 352, the offset of the first RSA field.
        start += 16;
        //POSRSAPUK
        setPosRsaPuk(HexUtils.bytesToHex(sliceBytes(bs, start, 264)));
        // The RSA fields advance start by 264 rather than 16; after the fourth one start has moved
        // from 352 to 1408.
        start += 264;
        //POSRSAPRK
        setPosRsaPrk(HexUtils.bytesToHex(sliceBytes(bs, start, 264)));
        start += 264;
        //CONFIGRSAPUK
        setConfigRsaPuk(HexUtils.bytesToHex(sliceBytes(bs, start, 264)));
        start += 264;
        //MANGERSAPUK
        setMangeRsaPuk(HexUtils.bytesToHex(sliceBytes(bs, start, 264)));
        start += 264;
        //MPOSTEK
        setMposTek(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //MPOSAUK
        setMposAuk(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //MPOSTSK_0
        setMposTsk0(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //MPOSTSK_1
        setMposTsk1(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //MPOSTSK_2
        setMposTsk2(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //MPOSTSK_3
        setMposTsk3(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //MPOSTSK_4
        setMposTsk4(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        // After the last mpos field start is 1520, where the two transmit parts begin.
        start += 16;
        //重要信息传输_part_1
        setTransmitPart1(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //重要信息传输_part_2
        setTransmitPart2(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        // After the second transmit part start is 1552, where key slot 5 begins.
        start += 16;
        //PINKey_5
        setPinkKey5(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //MACKey_5
        setMackKey5(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //TRKey_5
        setTrkKey5(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //TMKey_5
        setTmkKey5(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //PINKey_6
        setPinkKey6(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //MACKey_6
        setMackKey6(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //TRKey_6
        setTrkKey6(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //TMKey_6
        setTmkKey6(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //PINKey_7
        setPinkKey7(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //MACKey_7
        setMackKey7(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //TRKey_7
        setTrkKey7(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //TMKey_7
        setTmkKey7(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //PINKey_8
        setPinkKey8(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //MACKey_8
        setMackKey8(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //TRKey_8
        setTrkKey8(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //TMKey_8
        setTmkKey8(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //PINKey_9
        setPinkKey9(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //MACKey_9
        setMackKey9(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //TRKey_9
        setTrkKey9(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        start += 16;
        //TMKey_9
        setTmkKey9(HexUtils.bytesToHex(sliceBytes(bs, start, 16)));
        // start is now 1872, which is 1552 plus twenty 16-byte keys, the first byte of the DUKPT
        // block.
        start += 16;

        // 9 DUKPT groups, each with three 11-byte and three 17-byte entries
        byte[] dukpt1 = sliceBytes(bs, start, 756);
        // The block is handled as its own 756-byte slice, so the offsets inside the loop count
        // from 0. start is left untouched until the loop ends.
        ArrayList<String[]> dukptGroups = new ArrayList<>();
        // dust is never reset between groups, so group i begins at i * 84, which is 33 bytes of
        // short entries plus 51 of long ones. For example, group 2 begins at 168, its index 4
        // entry starts at 168 + 33 + 17 = 218, and group 8 ends exactly at 756.
        int dust = 0;
        for (int i = 0; i < 9; i++) {
            // A new array is created for each group because the list keeps references. Reusing one
            // array would make all nine entries show the last group's values.
            String[] dukptGroup = new String[6];
            for (int index = 0; index < dukptGroup.length; index++) {
                byte[] sliceBytes1 = null;
                // The index decides the width: positions 0 to 2 take 11 bytes and positions 3 to 5
                // take 17. That gives 9 * (3 * 11 + 3 * 17) = 756, matching the slice taken above.
                if (index < 3) {
                    sliceBytes1 = sliceBytes(dukpt1, dust, 11);
                    dust = dust + 11;
                } else {
                    sliceBytes1 = sliceBytes(dukpt1, dust, 17);
                    dust = dust + 17;
                }
                // Each entry is stored as the hex of its own slice, so short entries and long
                // entries differ in string length.
                dukptGroup[index] = HexUtils.bytesToHex(sliceBytes1);
            }
            dukptGroups.add(dukptGroup);
        }
        // The list is stored only after all nine groups are complete, so the field is not assigned
        // until the whole block has been read.
        setDukptGroup(dukptGroups);
        // start moves past the whole block here, from 1872 to 2628, because the loop only advanced
        // dust.
        start = start + 756;

        //PINKey_10
        setPinkKey10(HexUtils.bytesToHex(sliceBytes(bs, start, 24)));
        // Slot 10 keys are 24 bytes, so each step in this part adds 24 instead of 16.
        start += 24;
        //MACKey_10
        setMackKey10(HexUtils.bytesToHex(sliceBytes(bs, start, 24)));
        start += 24;
        //TRKey_10
        setTrkKey10(HexUtils.bytesToHex(sliceBytes(bs, start, 24)));
        start += 24;
        //TMKey_10
        setTmkKey10(HexUtils.bytesToHex(sliceBytes(bs, start, 24)));
        // After TMKey_10 start is 2724, the position of the single length byte.
        start += 24;

        //RSA加密长度标识
        setRsaStrLen(HexUtils.bytesToHex(sliceBytes(bs, start, 1)));
        // The length byte is stored only as hex text. It is not used to size the 128-byte read
        // that follows, which is also why start is not advanced after that last read.
        start += 1;
        //RSA加密数据
        setRsaStr(HexUtils.bytesToHex(sliceBytes(bs, start, 128)));
    }

    /**
     * The getters and setters below store and return the hex strings as given. parseKeyData writes
     * every field through these setters, which are public and not final.
     */
    public String getPinkKey0() {
        return pinkKey0;
    }

    public void setPinkKey0(String pinkKey0) {
        this.pinkKey0 = pinkKey0;
    }

    public String getMackKey0() {
        return mackKey0;
    }

    public void setMackKey0(String mackKey0) {
        this.mackKey0 = mackKey0;
    }

    public String getTrkKey0() {
        return trkKey0;
    }

    public void setTrkKey0(String trkKey0) {
        this.trkKey0 = trkKey0;
    }

    public String getTmkKey0() {
        return tmkKey0;
    }

    public void setTmkKey0(String tmkKey0) {
        this.tmkKey0 = tmkKey0;
    }

    public String getPinkKey1() {
        return pinkKey1;
    }

    public void setPinkKey1(String pinkKey1) {
        this.pinkKey1 = pinkKey1;
    }

    public String getMackKey1() {
        return mackKey1;
    }

    public void setMackKey1(String mackKey1) {
        this.mackKey1 = mackKey1;
    }

    public String getTrkKey1() {
        return trkKey1;
    }

    public void setTrkKey1(String trkKey1) {
        this.trkKey1 = trkKey1;
    }

    public String getTmkKey1() {
        return tmkKey1;
    }

    public void setTmkKey1(String tmkKey1) {
        this.tmkKey1 = tmkKey1;
    }

    public String getPinkKey2() {
        return pinkKey2;
    }

    public void setPinkKey2(String pinkKey2) {
        this.pinkKey2 = pinkKey2;
    }

    public String getMackKey2() {
        return mackKey2;
    }

    public void setMackKey2(String mackKey2) {
        this.mackKey2 = mackKey2;
    }

    public String getTrkKey2() {
        return trkKey2;
    }

    public void setTrkKey2(String trkKey2) {
        this.trkKey2 = trkKey2;
    }

    public String getTmkKey2() {
        return tmkKey2;
    }

    public void setTmkKey2(String tmkKey2) {
        this.tmkKey2 = tmkKey2;
    }

    public String getPinkKey3() {
        return pinkKey3;
    }

    public void setPinkKey3(String pinkKey3) {
        this.pinkKey3 = pinkKey3;
    }

    public String getMackKey3() {
        return mackKey3;
    }

    public void setMackKey3(String mackKey3) {
        this.mackKey3 = mackKey3;
    }

    public String getTrkKey3() {
        return trkKey3;
    }

    public void setTrkKey3(String trkKey3) {
        this.trkKey3 = trkKey3;
    }

    public String getTmkKey3() {
        return tmkKey3;
    }

    public void setTmkKey3(String tmkKey3) {
        this.tmkKey3 = tmkKey3;
    }

    public String getPinkKey4() {
        return pinkKey4;
    }

    public void setPinkKey4(String pinkKey4) {
        this.pinkKey4 = pinkKey4;
    }

    public String getMackKey4() {
        return mackKey4;
    }

    public void setMackKey4(String mackKey4) {
        this.mackKey4 = mackKey4;
    }

    public String getTrkKey4() {
        return trkKey4;
    }

    public void setTrkKey4(String trkKey4) {
        this.trkKey4 = trkKey4;
    }

    public String getTmkKey4() {
        return tmkKey4;
    }

    public void setTmkKey4(String tmkKey4) {
        this.tmkKey4 = tmkKey4;
    }

    /**
     * tckKey comes from offset 320, right after slot 4's tmk key.
     */
    public String getTckKey() {
        return tckKey;
    }

    public void setTckKey(String tckKey) {
        this.tckKey = tckKey;
    }

    public String getMagkKey() {
        return magkKey;
    }

    public void setMagkKey(String magkKey) {
        this.magkKey = magkKey;
    }

    /**
     * posRsaPuk is the first of the four 264-byte fields, read from offset 352.
     */
    public String getPosRsaPuk() {
        return posRsaPuk;
    }

    public void setPosRsaPuk(String posRsaPuk) {
        this.posRsaPuk = posRsaPuk;
    }

    public String getPosRsaPrk() {
        return posRsaPrk;
    }

    public void setPosRsaPrk(String posRsaPrk) {
        this.posRsaPrk = posRsaPrk;
    }

    public String getConfigRsaPuk() {
        return configRsaPuk;
    }

    public void setConfigRsaPuk(String configRsaPuk) {
        this.configRsaPuk = configRsaPuk;
    }

    public String getMangeRsaPuk() {
        return mangeRsaPuk;
    }

    public void setMangeRsaPuk(String mangeRsaPuk) {
        this.mangeRsaPuk = mangeRsaPuk;
    }

    /**
     * mposTek is read from offset 1408, immediately after the fourth RSA field.
     */
    public String getMposTek() {
        return mposTek;
    }

    public void setMposTek(String mposTek) {
        this.mposTek = mposTek;
    }

    public String getMposAuk() {
        return mposAuk;
    }

    public void setMposAuk(String mposAuk) {
        this.mposAuk = mposAuk;
    }

    public String getMposTsk0() {
        return mposTsk0;
    }

    public void setMposTsk0(String mposTsk0) {
        this.mposTsk0 = mposTsk0;
    }

    public String getMposTsk1() {
        return mposTsk1;
    }

    public void setMposTsk1(String mposTsk1) {
        this.mposTsk1 = mposTsk1;
    }

    public String getMposTsk2() {
        return mposTsk2;
    }

    public void setMposTsk2(String mposTsk2) {
        this.mposTsk2 = mposTsk2;
    }

    public String getMposTsk3() {
        return mposTsk3;
    }

    public void setMposTsk3(String mposTsk3) {
        this.mposTsk3 = mposTsk3;
    }

    public String getMposTsk4() {
        return mposTsk4;
    }

    public void setMposTsk4(String mposTsk4) {
        this.mposTsk4 = mposTsk4;
    }

    /**
     * transmitPart1 comes from offset 1520 and transmitPart2 from 1536.
     */
    public String getTransmitPart1() {
        return transmitPart1;
    }

    public void setTransmitPart1(String transmitPart1) {
        this.transmitPart1 = transmitPart1;
    }

    public String getTransmitPart2() {
        return transmitPart2;
    }

    public void setTransmitPart2(String transmitPart2) {
        this.transmitPart2 = transmitPart2;
    }

    /**
     * Slot 5 starts at offset 1552, not directly after slot 4, because the RSA, mpos and transmit
     * fields sit between them.
     */
    public String getPinkKey5() {
        return pinkKey5;
    }

    public void setPinkKey5(String pinkKey5) {
        this.pinkKey5 = pinkKey5;
    }

    public String getMackKey5() {
        return mackKey5;
    }

    public void setMackKey5(String mackKey5) {
        this.mackKey5 = mackKey5;
    }

    public String getTrkKey5() {
        return trkKey5;
    }

    public void setTrkKey5(String trkKey5) {
        this.trkKey5 = trkKey5;
    }

    public String getTmkKey5() {
        return tmkKey5;
    }

    public void setTmkKey5(String tmkKey5) {
        this.tmkKey5 = tmkKey5;
    }

    public String getPinkKey6() {
        return pinkKey6;
    }

    public void setPinkKey6(String pinkKey6) {
        this.pinkKey6 = pinkKey6;
    }

    public String getMackKey6() {
        return mackKey6;
    }

    public void setMackKey6(String mackKey6) {
        this.mackKey6 = mackKey6;
    }

    public String getTrkKey6() {
        return trkKey6;
    }

    public void setTrkKey6(String trkKey6) {
        this.trkKey6 = trkKey6;
    }

    public String getTmkKey6() {
        return tmkKey6;
    }

    public void setTmkKey6(String tmkKey6) {
        this.tmkKey6 = tmkKey6;
    }

    public String getPinkKey7() {
        return pinkKey7;
    }

    public void setPinkKey7(String pinkKey7) {
        this.pinkKey7 = pinkKey7;
    }

    public String getMackKey7() {
        return mackKey7;
    }

    public void setMackKey7(String mackKey7) {
        this.mackKey7 = mackKey7;
    }

    public String getTrkKey7() {
        return trkKey7;
    }

    public void setTrkKey7(String trkKey7) {
        this.trkKey7 = trkKey7;
    }

    public String getTmkKey7() {
        return tmkKey7;
    }

    public void setTmkKey7(String tmkKey7) {
        this.tmkKey7 = tmkKey7;
    }

    public String getPinkKey8() {
        return pinkKey8;
    }

    public void setPinkKey8(String pinkKey8) {
        this.pinkKey8 = pinkKey8;
    }

    public String getMackKey8() {
        return mackKey8;
    }

    public void setMackKey8(String mackKey8) {
        this.mackKey8 = mackKey8;
    }

    public String getTrkKey8() {
        return trkKey8;
    }

    public void setTrkKey8(String trkKey8) {
        this.trkKey8 = trkKey8;
    }

    public String getTmkKey8() {
        return tmkKey8;
    }

    public void setTmkKey8(String tmkKey8) {
        this.tmkKey8 = tmkKey8;
    }

    public String getPinkKey9() {
        return pinkKey9;
    }

    public void setPinkKey9(String pinkKey9) {
        this.pinkKey9 = pinkKey9;
    }

    public String getMackKey9() {
        return mackKey9;
    }

    public void setMackKey9(String mackKey9) {
        this.mackKey9 = mackKey9;
    }

    public String getTrkKey9() {
        return trkKey9;
    }

    public void setTrkKey9(String trkKey9) {
        this.trkKey9 = trkKey9;
    }

    public String getTmkKey9() {
        return tmkKey9;
    }

    public void setTmkKey9(String tmkKey9) {
        this.tmkKey9 = tmkKey9;
    }

    /**
     * Returns the list itself, not a copy. A caller that changes the list or one of its arrays
     * changes what this object holds and what toString prints.
     */
    public ArrayList<String[]> getDukptGroup() {
        return dukptGroup;
    }

    /**
     * Replaces the whole list. parseKeyData passes a freshly built list with one six-element array
     * for each of the nine groups.
     */
    public void setDukptGroup(ArrayList<String[]> dukptGroup) {
        this.dukptGroup = dukptGroup;
    }

    /**
     * Slot 10 keys are 24 bytes, so this hex string is longer than those returned for slots 0 to
     * 9.
     */
    public String getPinkKey10() {
        return pinkKey10;
    }

    public void setPinkKey10(String pinkKey10) {
        this.pinkKey10 = pinkKey10;
    }

    public String getMackKey10() {
        return mackKey10;
    }

    public void setMackKey10(String mackKey10) {
        this.mackKey10 = mackKey10;
    }

    public String getTrkKey10() {
        return trkKey10;
    }

    public void setTrkKey10(String trkKey10) {
        this.trkKey10 = trkKey10;
    }

    public String getTmkKey10() {
        return tmkKey10;
    }

    public void setTmkKey10(String tmkKey10) {
        this.tmkKey10 = tmkKey10;
    }

    /**
     * Returns the one length byte as hex text; it is not converted to a number anywhere here.
     */
    public String getRsaStrLen() {
        return rsaStrLen;
    }

    public void setRsaStrLen(String rsaStrLen) {
        this.rsaStrLen = rsaStrLen;
    }

    /**
     * Holds the 128 bytes read from offset 2725, taken in full whatever value rsaStrLen holds.
     */
    public String getRsaStr() {
        return rsaStr;
    }

    public void setRsaStr(String rsaStr) {
        this.rsaStr = rsaStr;
    }
}
