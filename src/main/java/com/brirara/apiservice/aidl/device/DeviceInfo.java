/*
 * A parcelable bag of terminal facts is passed between processes: serial numbers, SIM and modem
 * identifiers, software and hardware versions, an operating mode and an overseas flag. Producers
 * fill it through setters, and writeToParcel flattens all twenty-five fields in one fixed order.
 * CREATOR's readDeviceInfo rebuilds a new instance by reading that same order back through the
 * setters. The class holds no logic of its own, so its one invariant is that the write sequence
 * and the read sequence stay identical field by field.
 */
package com.brirara.apiservice.aidl.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备信息实体
 */
public class DeviceInfo implements Parcelable {

    // 硬件序列号
    private String serialNo;
    // psam名称
    private String psamId;
    // 设备型号
    private String model;
    // 厂商
    private String manufacture;
    // imsi号
    private String imsi;
    // imei
    private String imei;
    // sim卡id
    private String iccid;
    // 系统版本
    private String romVersion;
    // 内核版本
    private String androidKernelVersion;
    // android的os版本
    private String androidOSVersion;
    // 硬件版本
    private String hardwareVersion;
    // 固件版本
    private String firmwareVersion;
    // hardware sn
    private String hardWareSn;
    // 设备的操作模式
    private int mode;
    // 是否海外机器
    private boolean ovsTerm;
    //csn
    private String csn;
    //产品名称
    private String productName;
    //产品处理商信息
    private String processorInfo;
    //baseband版本
    private String basebandVersion;
    //boot版本
    private String bootVersion;
    //系统编译版本号
    private String buildNumber;
    //pay组件版本号
    private String payComponentVersion;
    //安全版本
    private String secfwVersion;
    //PN
    private String pn;
    //终端属性
    private String terminalType;

    /**
     * Returns 0 because no field holds a file descriptor; all content is strings and ints.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: readDeviceInfo must read the same 23 strings and 2
        // ints in this sequence. Inserting a field on one side only would shift each later value
        // into the wrong field on the reading side.
        dest.writeString(serialNo);
        dest.writeString(psamId);
        dest.writeString(model);
        dest.writeString(manufacture);
        dest.writeString(imsi);
        dest.writeString(imei);
        dest.writeString(iccid);
        dest.writeString(romVersion);
        dest.writeString(androidKernelVersion);
        dest.writeString(androidOSVersion);
        dest.writeString(hardwareVersion);
        dest.writeString(firmwareVersion);
        dest.writeString(hardWareSn);
        // mode is sent as a raw int with no range check, so any value the setter accepted crosses
        // unchanged.
        dest.writeInt(mode);
        // The flag travels as an int, 1 for true and 0 for false; readDeviceInfo maps it back by
        // comparing with 1.
        dest.writeInt(ovsTerm ? 1 : 0);
        // The strings from csn onward follow the two ints, and their order must match the reads
        // that come after setOvsTerm.
        dest.writeString(csn);
        dest.writeString(productName);
        dest.writeString(processorInfo);
        dest.writeString(basebandVersion);
        dest.writeString(bootVersion);
        dest.writeString(buildNumber);
        dest.writeString(payComponentVersion);
        dest.writeString(secfwVersion);
        dest.writeString(pn);
        dest.writeString(terminalType);
    }

    /**
     * 获取固件版本
     *
     * @return 固件版本
     */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * 设置固件版本
     *
     * @param firmwareVersion 固件版本
     */
    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * 获取硬件序列号
     *
     * @return 硬件序列号
     */
    public String getSerialNo() {
        return serialNo;
    }

    /**
     * 设置硬件序列号
     *
     * @param serialNo 硬件序列号
     */
    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    /**
     * 获取PSAM名称
     *
     * @return PSAM名称
     */
    public String getPsamId() {
        return psamId;
    }

    /**
     * 设置PSAM名称
     *
     * @param psamId PSAM名称
     */
    public void setPsamId(String psamId) {
        this.psamId = psamId;
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public String getModel() {
        return model;
    }

    /**
     * 设置设备型号
     *
     * @param model 设备型号
     */
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * 获取厂商
     *
     * @return 厂商
     */
    public String getManufacture() {
        return manufacture;
    }

    /**
     * 设置厂商
     *
     * @param manufacture 厂商
     */
    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    /**
     * 获取IMSI
     *
     * @return IMSI
     */
    public String getImsi() {
        return imsi;
    }

    /**
     * 设置IMSI
     *
     * @param imsi IMSI
     */
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * 获取IMEI
     *
     * @return IMEI
     */
    public String getImei() {
        return imei;
    }

    /**
     * 设置IMEI
     *
     * @param imei IMEI
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * 获取SIM卡ID
     *
     * @return SIM卡ID
     */
    public String getIccid() {
        return iccid;
    }

    /**
     * 设置SIM卡ID
     *
     * @param iccid SIM卡ID
     */
    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    /**
     * 获取rom版本号
     *
     * @return rom版本号
     */
    public String getRomVersion() {
        return romVersion;
    }

    /**
     * 设置rom版本号
     *
     * @param romVersion rom版本号
     */
    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    /**
     * 获取内核版本号
     *
     * @return 内核版本号
     */
    public String getAndroidKernelVersion() {
        return androidKernelVersion;
    }

    /**
     * 设置内核版本号
     *
     * @param androidKernelVersion 内核板本号
     */
    public void setAndroidKernelVersion(String androidKernelVersion) {
        this.androidKernelVersion = androidKernelVersion;
    }

    /**
     * 获取Android的os版本号
     *
     * @return Android的os版本号
     */
    public String getAndroidOSVersion() {
        return androidOSVersion;
    }

    /**
     * 设置Android的os版本号
     *
     * @param androidOSVersion Android的os版本号
     */
    public void setAndroidOSVersion(String androidOSVersion) {
        this.androidOSVersion = androidOSVersion;
    }

    /**
     * 获取硬件版本号
     *
     * @return 硬件版本号
     */
    public String getHardwareVersion() {
        return hardwareVersion;
    }

    /**
     * 设置硬件版本号
     *
     * @param hardwareVersion 硬件版本号
     */
    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    /**
     * 获取硬件序列号
     *
     * @return 硬件序列号
     */
    public String getHardWareSn() {
        return hardWareSn;
    }

    /**
     * 设置硬件序列号
     *
     * @param hardWareSn 硬件序列号
     */
    public void setHardWareSn(String hardWareSn) {
        this.hardWareSn = hardWareSn;
    }

    /**
     * 获取设备的操作模式
     *
     * @return 设备的操作模式
     */
    public int getMode() {
        // Returns whatever int was set or read from the parcel, or 0 if neither happened, since
        // int fields default to 0.
        return mode;
    }

    /**
     * 设置设备的操作模式
     *
     * @param mode 设备的操作模式
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 是否是海外机器
     *
     * @return 是否是海外机器
     */
    public boolean isOvsTerm() {
        // False on a freshly constructed object, and false after unparceling unless the sender
        // wrote exactly 1.
        return ovsTerm;
    }

    /**
     * 设置是否是海外机器
     *
     * @param ovsTerm 是否是海外机器
     */
    public void setOvsTerm(boolean ovsTerm) {
        this.ovsTerm = ovsTerm;
    }

    /**
     * csn and the fields below have no javadoc; like the others they are plain accessors with no
     * validation, and an unset String reads as null.
     */
    public String getCsn() {
        return csn;
    }

    public void setCsn(String csn) {
        this.csn = csn;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProcessorInfo() {
        return processorInfo;
    }

    public void setProcessorInfo(String processorInfo) {
        this.processorInfo = processorInfo;
    }

    public String getBasebandVersion() {
        return basebandVersion;
    }

    public void setBasebandVersion(String basebandVersion) {
        this.basebandVersion = basebandVersion;
    }

    public String getBootVersion() {
        return bootVersion;
    }

    public void setBootVersion(String bootVersion) {
        this.bootVersion = bootVersion;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public String getPayComponentVersion() {
        return payComponentVersion;
    }

    public void setPayComponentVersion(String payComponentVersion) {
        this.payComponentVersion = payComponentVersion;
    }

    public String getSecfwVersion() {
        return secfwVersion;
    }

    public void setSecfwVersion(String secfwVersion) {
        this.secfwVersion = secfwVersion;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    /**
     * Required static CREATOR; Android looks up this field to rebuild DeviceInfo objects from a
     * Parcel.
     */
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel parcel) {
            // Delegates to readDeviceInfo so the read sequence lives in one method.
            return readDeviceInfo(parcel);
        }

        @Override
        public DeviceInfo[] newArray(int i) {
            return newDeviceInfoArray(i);
        }

        public DeviceInfo readDeviceInfo(Parcel source) {
            // Builds the object empty and fills it through setters rather than a Parcel
            // constructor, so each read value passes through the same setter any producer would
            // call.
            DeviceInfo d = new DeviceInfo();
            // Each read consumes the next value in the parcel; the first 13 strings line up with
            // serialNo through hardWareSn as written by writeToParcel.
            d.setSerialNo(source.readString());
            d.setPsamId(source.readString());
            d.setModel(source.readString());
            d.setManufacture(source.readString());
            d.setImsi(source.readString());
            d.setImei(source.readString());
            d.setIccid(source.readString());
            d.setRomVersion(source.readString());
            d.setAndroidKernelVersion(source.readString());
            d.setAndroidOSVersion(source.readString());
            d.setHardwareVersion(source.readString());
            d.setFirmwareVersion(source.readString());
            d.setHardWareSn(source.readString());
            // The two ints sit right after the thirteenth string; reading a string here instead
            // would throw off every read after it.
            d.setMode(source.readInt());
            // Only the value 1 yields true; 0 and any other int yield false, which matches the 1/0
            // encoding used when writing.
            d.setOvsTerm(source.readInt() == 1);
            // The remaining ten strings, csn through terminalType, are read in the same order they
            // were written.
            d.setCsn(source.readString());
            d.setProductName(source.readString());
            d.setProcessorInfo(source.readString());
            d.setBasebandVersion(source.readString());
            d.setBootVersion(source.readString());
            d.setBuildNumber(source.readString());
            d.setPayComponentVersion(source.readString());
            d.setSecfwVersion(source.readString());
            d.setPn(source.readString());
            d.setTerminalType(source.readString());
            // Returns a fully populated instance; strings the sender left null come back null.
            return d;
        }

        // Allocates an array of nulls of the requested size, which Parcel uses when reading typed
        // arrays of DeviceInfo.
        public DeviceInfo[] newDeviceInfoArray(int arraySize) {
            return new DeviceInfo[arraySize];
        }
    };
}
