package com.brirara.apiservice.aidl.networkmanager;

/**
 *
 * 定义传递给dial的config参数的key
 * 详细说明参看pppd官方文档
 *
 */
public class DialConfigKeys {
    /**
     * 设备名
     *
     * 如：/dev/umts
     */
    public static final String DEVICE_NAME = "device_name";
    /**
     * 本地地址
     *
     * 可选
     */
    public static final String LOCAL_ADDRESS = "local_address";
    /**
     * 远程地址
     *
     * 可选
     */
    public static final String REMOTE_ADDRESS = "remote_address";
    /**
     * 设为默认路由
     *
     * 可选
     */
    public static final String DEFAULT_ROUTE = "default_route";
    /**
     * 用户身份验证
     *
     * 可选
     * 若为新模块，则切换为 {@link DialConfigKeys#AUTH_MODE}
     */
    public static final String AUTH = "auth";
    /**
     * 用户身份验证
     *
     * {@link PppAuthTypes}
     */
    public static final String AUTH_MODE = "auth_mode";
    /**
     * 用户名
     *
     * 如存在|name|选项。 名称可以来自前面的/ etc / ppp / pap-secrets，/ etc / ppp / chap-secrets或/ etc / ppp / options之一文件
     * 启用ppp时必须输入
     */
    public static final String USER = "user";
    /**
     * 密码
     *
     * 如存在|name|选项。 名称可以来自前面的/ etc / ppp / pap-secrets，/ etc / ppp / chap-secrets或/ etc / ppp / options之一文件
     * 启用ppp时必须输入
     */
    public static final String PASSWORD = "password";
    /**
     * 禁用自动拨号断开连接请求
     *
     * 当数据发送到自动拨号设备不用于拨号时是否拨号
     */
    public static final String SILENT_MODE = "silent_mode";
    /**
     * 不使用默认路由
     */
    public static final String DISABLE_DEFAULT_IP = "disable_defaultip";
    /**
     * 是否使用服务器提供的ip地址
     */
    public static final String IPCP_ACCEPT_LOCAL = "ipcp_accept_local";
    /**
     * 是否使用服务器提供的ip地址
     */
    public static final String IPCP_ACCEPT_REMOTE = "ipcp_accept_remote";
    /**
     * 是否开启回环测试
     */
    public static final String LCP_ECHO = "lcp_echo";
    /**
     * 当没有收到回声应答时，将尝试N非应答后认为链接断开
     */
    public static final String LCP_ECHO_FAILURE = "lcp_echo_failure";
    /**
     * 回环测试间隔时间
     */
    public static final String LCP_ECHO_INTERVAL = "lcp_echo_interval";
    /**
     * These strings differ from USER and PASSWORD, so a config Bundle can hold both pairs without
     * one entry overwriting the other.
     */
    public static final String SECRET_USER = "secret_user";
    /**
     * Paired with SECRET_USER.
     */
    public static final String SECRET_PASSWORD = "secret_password";
}
