/*
 * A mutable bean holding four strings that describe a device: name, code, remark and extra. Each
 * field has a plain getter and setter with no validation, so every field reads null until it is
 * set.
 */
package com.dorvafen.model2;

/**
 * 设备信息
 */
public class DeviceInfo2 {

    private String name;

    private String code;

    /** 备注 */
    private String remark;

    /** 额外信息 */
    private String extra;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
