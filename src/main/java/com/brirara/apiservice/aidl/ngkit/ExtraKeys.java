package com.brirara.apiservice.aidl.ngkit;

/**
 * KEY_GROUP_ID holds "KEY_GROUPID" with no underscore before ID, so code that builds the key from
 * the constant's name will not match it.
 */
public class ExtraKeys {
    /**
     * 设置state()方法的描述文本水平
     * <p>
     * 设置全局常量，用于NGKit设置默认的描述性文本水平,
     * 使用state()方法中可以获得对应级别的描述
     * DescriptionLevels
     */
    public static final String STATE_DESCRIPTION_LEVEL = "STATE_DESCRIPTION_LEVEL";
    /**
     * 设置errorDescription()方法的描述文本水平
     * <p>
     * 设置全局常量，用于NGKit设置默认的描述性文本水平,
     * 使用errorDescription()方法中可以获得对应级别的描述
     * DescriptionLevels
     */
    public static final String ERROR_DESCRIPTION_LEVEL = "ERROR_DESCRIPTION_LEVEL";
    /**
     * 证书列表
     */
    public static final String CERT_LIST = "CERT_LIST";
    /**
     * 获取加密信息(GroupId)
     * <p>
     * 读取密钥的groupId
     */
    public static final String KEY_GROUP_ID = "KEY_GROUPID";

    /**
     * 设置接入点
     * <p>
     * 在初始化绑定服务前初始化接入点列表
     */
    public static final String ACCESS_POINT = "ACCESS_POINT";

}
