/*
 * Splits one hex parameter string into system-parameter fields, each kept as hex text, at fixed
 * byte offsets. The constructor logs a tag and runs parse. parse turns the input into bytes and
 * moves a startIndex cursor that often jumps past more bytes than it just read, so gaps between
 * fields are skipped. logOutputLevel is set to a constant instead of being read. Several declared
 * fields are never filled by parse and stay null until their setters are called. toString reports
 * eight of the parsed fields.
 */
package com.gardazo.xpos.bean;

import android.text.TextUtils;

import com.gardazo.xpos.HexUtils;
import com.gardazo.xpos.LogUtils;

public class SysParamEntity extends BaseEntity {

    /**
     * Holds only the first 4 bytes of a slot that parse treats as 32 bytes wide.
     */
    private String usedFlag;
    private String tpCaliFlag;                    // 触屏校准状态标志
    /**
     * Read as one 24-byte block and hex-encoded as a whole; it is not split into separate
     * readings.
     */
    private String battLevelAdc;
    private String engineeringCmdFlag;            // 工程指令标识
    private String cardSerialNumber;              // 卡序列号
    private String apduDencryptKey;               // APDU通道解密密钥
    private String posRsaIsvaildFlag;             // POS RSA秘钥是否有效
    private String btMacAddress;
    private String showSleepmodeTime;
    private String sleepDelayTime;                // 自动休眠时间
    private String selfDestructStatus;            // Pos机自毁状态
    private String shutdownTime;                  // 关机时间
    private String generalFlag;                   // 通用标识
    /**
     * Never taken from the input; parse sets the fixed value "00000009".
     */
    private String logOutputLevel;                // 日志输出等级
    /**
     * This field and the six declared below it are not set by parse, so on a new instance they are
     * null until their setters run.
     */
    private String updateWorkKeyFlag;             // 更新工作密钥模式标志
    private String bluetoothTestResult;           // 蓝牙测试结果
    private String posTestResult;
    private String posInputAmountFlag;
    private String clientModeFlag;                // 终端使用模式
    private String workKeyMode;                   // 工作密钥管理标志
    private String lowBattShutdownFlag;           // 防止电池耗尽关机标识

    public String getClientModeFlag() {
        return clientModeFlag;
    }

    public void setClientModeFlag(String clientModeFlag) {
        this.clientModeFlag = clientModeFlag;
    }

    public String getShutdownTime() {
        return shutdownTime;
    }

    public void setShutdownTime(String shutdownTime) {
        this.shutdownTime = shutdownTime;
    }

    public String getGeneralFlag() {
        return generalFlag;
    }

    public void setGeneralFlag(String generalFlag) {
        this.generalFlag = generalFlag;
    }

    public String getLogOutputLevel() {
        return logOutputLevel;
    }

    public void setLogOutputLevel(String logOutputLevel) {
        this.logOutputLevel = logOutputLevel;
    }

    public String getUpdateWorkKeyFlag() {
        return updateWorkKeyFlag;
    }

    public void setUpdateWorkKeyFlag(String updateWorkKeyFlag) {
        this.updateWorkKeyFlag = updateWorkKeyFlag;
    }

    public String getBluetoothTestResult() {
        return bluetoothTestResult;
    }

    public void setBluetoothTestResult(String bluetoothTestResult) {
        this.bluetoothTestResult = bluetoothTestResult;
    }

    public String getPosTestResult() {
        return posTestResult;
    }

    public void setPosTestResult(String posTestResult) {
        this.posTestResult = posTestResult;
    }

    public String getPosInputAmountFlag() {
        return posInputAmountFlag;
    }

    public void setPosInputAmountFlag(String posInputAmountFlag) {
        this.posInputAmountFlag = posInputAmountFlag;
    }

    public String getWorkKeyMode() {
        return workKeyMode;
    }

    public void setWorkKeyMode(String workKeyMode) {
        this.workKeyMode = workKeyMode;
    }

    public String getLowBattShutdownFlag() {
        return lowBattShutdownFlag;
    }

    public void setLowBattShutdownFlag(String lowBattShutdownFlag) {
        this.lowBattShutdownFlag = lowBattShutdownFlag;
    }

    public String getShowSleepmodeTime() {
        return showSleepmodeTime;
    }

    public void setShowSleepmodeTime(String showSleepmodeTime) {
        this.showSleepmodeTime = showSleepmodeTime;
    }

    public String getSleepDelayTime() {
        return sleepDelayTime;
    }

    public void setSleepDelayTime(String sleepDelayTime) {
        this.sleepDelayTime = sleepDelayTime;
    }

    public String getSelfDestructStatus() {
        return selfDestructStatus;
    }

    public void setSelfDestructStatus(String selfDestructStatus) {
        this.selfDestructStatus = selfDestructStatus;
    }

    /**
     * Logs, then parses; a null or empty param throws NullPointerException out of the constructor.
     */
    public SysParamEntity(String param) {
        LogUtils.log("SYSEntity");
        parse(param);
    }

    /**
     * Start offsets, in bytes: usedFlag 0, tpCaliFlag 32, battLevelAdc 36, shutdownTime 60,
     * engineeringCmdFlag 64, generalFlag 68, cardSerialNumber 73, apduDencryptKey 84,
     * posRsaIsvaildFlag 104, btMacAddress 112, showSleepmodeTime 120, sleepDelayTime 124,
     * selfDestructStatus 128; the last read ends at byte 132.
     */
    private void parse(String param){
        // TextUtils.isEmpty covers both null and an empty string, and both raise the same
        // exception.
        if (TextUtils.isEmpty(param)) {
            throw new NullPointerException("param is null");
        }
        int startIndex = 0;
        byte[] bytes = HexUtils.hexToBytes(param);
        setUsedFlag(HexUtils.bytesToHex(subBytes(bytes, startIndex,4)));
        // Skips 28 bytes past the 4-byte flag, so tpCaliFlag starts at 32.
        startIndex += 32;
        setTpCaliFlag(HexUtils.bytesToHex(subBytes(bytes, startIndex,4)));
        startIndex += 4;
        setBattLevelAdc(HexUtils.bytesToHex(subBytes(bytes, startIndex,24)));
        startIndex += 24;
        // shutdownTime is read before engineeringCmdFlag even though it is declared after it; the
        // order of these calls, not the order of declarations, sets each field's offset.
        setShutdownTime(HexUtils.bytesToHex(subBytes(bytes, startIndex,4)));
        startIndex += 4;
        setEngineeringCmdFlag(HexUtils.bytesToHex(subBytes(bytes, startIndex,4)));
        startIndex += 4;
        setGeneralFlag(HexUtils.bytesToHex(subBytes(bytes, startIndex,4)));
        // 日志输出等级固定,不从数据中读取
        setLogOutputLevel("00000009");
        // Moves 5 past the 4-byte generalFlag, leaving one byte unread, so cardSerialNumber starts
        // at 73.
        startIndex += 5;
        setCardSerialNumber(HexUtils.bytesToHex(subBytes(bytes, startIndex,10)));
        // Moves 11 past a 10-byte read, leaving one byte unread, so apduDencryptKey starts at 84.
        startIndex += 11;
        setApduDencryptKey(HexUtils.bytesToHex(subBytes(bytes, startIndex,16)));
        // Reads 16 and moves 20, so 4 bytes are skipped and posRsaIsvaildFlag starts at 104.
        startIndex += 20;
        setPosRsaIsvaildFlag(HexUtils.bytesToHex(subBytes(bytes, startIndex,4)));
        // Reads 4 and moves 8, so btMacAddress starts at 112.
        startIndex += 8;
        setBtMacAddress(HexUtils.bytesToHex(subBytes(bytes, startIndex,8)));
        // From here the steps match the widths read, so the last three 4-byte fields are packed
        // back to back from 120.
        startIndex += 8;
        setShowSleepmodeTime(HexUtils.bytesToHex(subBytes(bytes, startIndex,4)));
        startIndex += 4;
        setSleepDelayTime(HexUtils.bytesToHex(subBytes(bytes, startIndex,4)));
        startIndex += 4;
        // Last read; any input past byte 132 is ignored.
        setSelfDestructStatus(HexUtils.bytesToHex(subBytes(bytes, startIndex,4)));
    }
    public String getUsedFlag() {
        return usedFlag;
    }

    /**
     * Prints only usedFlag through btMacAddress; shutdownTime, generalFlag, the fixed log level,
     * the sleep and self-destruct fields and the unparsed fields are left out.
     */
    @Override
    public String toString() {
        String brLine = LINE_SEPARATOR;
        return brLine + "SYSEntity{" + brLine +
                "sys_para_used_flag='" + usedFlag + "'" + brLine +
                ", sys_para_tp_cali_flag='" + tpCaliFlag + "'" + brLine +
                ", sys_para_batt_level_adc='" + battLevelAdc + "'" + brLine +
                ", sys_para_engineering_cmd_flag='" + engineeringCmdFlag + "'" + brLine +
                ", sys_para_card_serial_number='" + cardSerialNumber + "'" + brLine +
                ", sys_para_apdu_dencrypt_key='" + apduDencryptKey + "'" + brLine +
                ", sys_para_pos_rsa_isvaild_flag='" + posRsaIsvaildFlag + "'" + brLine +
                ", sys_para_bt_mac_address='" + btMacAddress + "'" + brLine +
                '}';
    }

    public void setUsedFlag(String usedFlag) {
        this.usedFlag = usedFlag;
    }

    public String getTpCaliFlag() {
        return tpCaliFlag;
    }

    public void setTpCaliFlag(String tpCaliFlag) {
        this.tpCaliFlag = tpCaliFlag;
    }

    public String getBattLevelAdc() {
        return battLevelAdc;
    }

    public void setBattLevelAdc(String battLevelAdc) {
        this.battLevelAdc = battLevelAdc;
    }

    public String getEngineeringCmdFlag() {
        return engineeringCmdFlag;
    }

    public void setEngineeringCmdFlag(String engineeringCmdFlag) {
        this.engineeringCmdFlag = engineeringCmdFlag;
    }

    public String getCardSerialNumber() {
        return cardSerialNumber;
    }

    public void setCardSerialNumber(String cardSerialNumber) {
        this.cardSerialNumber = cardSerialNumber;
    }

    public String getApduDencryptKey() {
        return apduDencryptKey;
    }

    public void setApduDencryptKey(String apduDencryptKey) {
        this.apduDencryptKey = apduDencryptKey;
    }

    public String getPosRsaIsvaildFlag() {
        return posRsaIsvaildFlag;
    }

    public void setPosRsaIsvaildFlag(String posRsaIsvaildFlag) {
        this.posRsaIsvaildFlag = posRsaIsvaildFlag;
    }

    public String getBtMacAddress() {
        return btMacAddress;
    }

    public void setBtMacAddress(String btMacAddress) {
        this.btMacAddress = btMacAddress;
    }
}
