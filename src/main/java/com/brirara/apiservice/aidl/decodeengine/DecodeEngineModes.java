package com.brirara.apiservice.aidl.decodeengine;

/**
 * 解码引擎操作模式
 */
public interface DecodeEngineModes {
    /**
     * 使能连续解码, 常量值0
     */
    public static final int DecodeFlag01 = 0;

    /**
     * 使能一次性解码, 常量值1
     */
    public static final int DecodeFlag02 = 1;

    /**
     * 使能CODABAR解码 , 常量值0
     */
    public static final int DecodeFlag03 = 0;

    /**
     * 禁能CODABAR解码 , 常量值1
     */
    public static final int DecodeFlag04 = 1;

    /**
     * 使能CODABAR解码校验 , 常量值2
     */
    public static final int DecodeFlag05 = 2;

    /**
     * 禁能返回参数, 常量值0
     */
    public static final int DecodeFlag06 = 0;

    /**
     * 使能返回参数, 常量值1
     */
    public static final int DecodeFlag07 = 1;

    /**
     * 禁能连同解码, 常量值0
     */
    public static final int DecodeFlag08 = 0;

    /**
     * 使能连同解码, 常量值1
     */
    public static final int DecodeFlag09 = 1;

    /**
     * 连同解码到组合符结尾, 常量值1
     */
    public static final int DecodeFlag10 = 1;

    /**
     * 连同解码到组合符缺省宽度结尾, 常量值2
     */
    public static final int DecodeFlag11 = 2;

    /**
     * 连同解码到组合符特殊宽度结尾, 常量值3
     */
    public static final int DecodeFlag12 = 3;

    /**
     * 连同解码到字母数字的固定长度的结尾, 常量值4
     */
    public static final int DecodeFlag13 = 4;

    /**
     * 禁能CODE BC412解码, 常量值0
     */
    public static final int DecodeFlag14 = 0;

    /**
     * 使能CODE BC412解码, 常量值1
     */
    public static final int DecodeFlag15 = 1;

    /**
     * 禁能CODE 128解码, 常量值0
     */
    public static final int DecodeFlag16 = 0;

    /**
     * 使能CODE 128解码, 常量值1
     */
    public static final int DecodeFlag17 = 1;

    /**
     * 禁能EAN-8解码, 常量值0
     */
    public static final int DecodeFlag18 = 0;

    /**
     * 使能EAN-8解码, 常量值1
     */
    public static final int DecodeFlag19 = 1;

    /**
     * 禁能U.P.C.A.解码, 常量值0
     */
    public static final int DecodeFlag20 = 0;

    /**
     * 使能U.P.C.A.解码, 常量值1
     */
    public static final int DecodeFlag21 = 1;

    /**
     * 使能U.P.C.A.到EAN-13解码, 常量值2
     */
    public static final int DecodeFlag22 = 2;

    /**
     * 禁能CODE 39解码, 常量值0
     */
    public static final int DecodeFlag23 = 0;

    /**
     * 使能CODE 39解码, 常量值1
     */
    public static final int DecodeFlag24 = 1;

    /**
     * 允许全字节输出到CODE 39解码, 常量值2
     */
    public static final int DecodeFlag25 = 2;

    /**
     * 允许CODE 32解码, 常量值3
     */
    public static final int DecodeFlag26 = 3;

    /**
     * 允许全字节输出到CODE 32解码, 常量值4
     */
    public static final int DecodeFlag27 = 4;

    /**
     * 允许CODE 39长度为1的条码解码, 常量值5
     */
    public static final int DecodeFlag28 = 5;

    /**
     * 允许CODE 39长度为2的条码解码, 常量值6
     */
    public static final int DecodeFlag29 = 6;

    /**
     * 禁止校验码输出, 常量值0
     */
    public static final int DecodeFlag30 = 0;

    /**
     * 允许校验码输出, 常量值1
     */
    public static final int DecodeFlag31 = 1;

    /**
     * 计算并不输出校验码, 常量值2
     */
    public static final int DecodeFlag32 = 2;

    /**
     * 计算并不输出校验码来校验条码,校验失败丢弃条码, 常量值4
     */
    public static final int DecodeFlag33 = 4;

    /**
     * 校验一个校验码, 常量值8
     */
    public static final int DecodeFlag34 = 8;

    /**
     * 校验两个校验码, 常量值16
     */
    public static final int DecodeFlag35 = 16;

    /**
     * 禁能INDUSTRIAL 25解码, 常量值0
     */
    public static final int DecodeFlag36 = 0;

    /**
     * 使能INDUSTRIAL 25解码, 常量值1
     */
    public static final int DecodeFlag37 = 1;

    /**
     * 禁能ISSN解码, 常量值0
     */
    public static final int DecodeFlag38 = 0;

    /**
     * 使能ISSN解码, 常量值1
     */
    public static final int DecodeFlag39 = 1;

    /**
     * 禁能ISBN解码, 常量值0
     */
    public static final int DecodeFlag40 = 0;

    /**
     * 使能ISBN解码, 常量值1
     */
    public static final int DecodeFlag41 = 1;

    /**
     * 禁能ISMN解码, 常量值0
     */
    public static final int DecodeFlag42 = 0;

    /**
     * 使能ISMN解码, 常量值1
     */
    public static final int DecodeFlag43 = 1;

    /**
     * 禁能INTERLEAVED 25解码, 常量值0
     */
    public static final int DecodeFlag44 = 0;

    /**
     * 使能INTERLEAVED 25解码, 常量值1
     */
    public static final int DecodeFlag45 = 1;

    /**
     * 禁能ITF6 解码, 常量值0
     */
    public static final int DecodeFlag46 = 0;

    /**
     * 使能ITF6 解码, 常量值1
     */
    public static final int DecodeFlag47 = 1;

    /**
     * 启用ITF6,ITF10和ITF14解码, 常量值2
     */
    public static final int DecodeFlag48 = 2;

    /**
     * 启用Interleaved 2 of 5 (解释编码解释数字对)解码, 常量值3
     */
    public static final int DecodeFlag49 = 3;

    /**
     * 启用MATRIX 25 解码, 常量值1
     */
    public static final int DecodeFlag50 = 1;

    /**
     * 禁能PDF417解码, 常量值0
     */
    public static final int DecodeFlag51 = 0;

    /**
     * 使能PDF417解码, 常量值1
     */
    public static final int DecodeFlag52 = 1;

    /**
     * 禁能MICRO PDF417解码, 常量值0
     */
    public static final int DecodeFlag53 = 0;

    /**
     * 使能MICRO PDF417解码, 常量值1
     */
    public static final int DecodeFlag54 = 1;

    /**
     * 禁能DATACODE解码（宽窄条码）, 常量值0
     */
    public static final int DecodeFlag55 = 0;

    /**
     * 使能DATACODE解码（宽窄条码）, 常量值1
     */
    public static final int DecodeFlag56 = 1;

    /**
     * 禁能MAXICODE解码, 常量值0
     */
    public static final int DecodeFlag57 = 0;

    /**
     * 使能MAXICODE解码, 常量值1
     */
    public static final int DecodeFlag58 = 1;

    /**
     * 禁能QRCODE解码, 常量值0
     */
    public static final int DecodeFlag59 = 0;

    /**
     * 使能QRCODE解码, 常量值1
     */
    public static final int DecodeFlag60 = 1;

    /**
     * 使能MICRO QR解码, 常量值2
     */
    public static final int DecodeFlag61 = 2;

    /**
     * 禁能US POSTNET解码, 常量值0
     */
    public static final int DecodeFlag62 = 0;

    /**
     * 使能US POSTNET解码, 常量值1
     */
    public static final int DecodeFlag63 = 1;

    /**
     * 禁能RSS14解码, 常量值0
     */
    public static final int DecodeFlag64 = 0;

    /**
     * 使能RSS14解码, 常量值1
     */
    public static final int DecodeFlag65 = 1;

    /**
     * 禁能AZTEC解码, 常量值0
     */
    public static final int DecodeFlag66 = 0;

    /**
     * 使能AZTEC解码, 常量值1
     */
    public static final int DecodeFlag67 = 1;

    /**
     * 禁能MESA解码, 常量值0
     */
    public static final int DecodeFlag68 = 0;

    /**
     * 使能MESA解码, 常量值1
     */
    public static final int DecodeFlag69 = 1;

    /**
     * 禁能IEE420解码, 常量值0
     */
    public static final int DecodeFlag70 = 0;

    /**
     * 使能IEE420解码, 常量值1
     */
    public static final int DecodeFlag71 = 1;

    /**
     * 启用IEE420解码并且设置各做成规则, 常量值2
     */
    public static final int DecodeFlag72 = 2;

    /**
     * 禁能PLESSEY解码, 常量值0
     */
    public static final int DecodeFlag73 = 0;

    /**
     * 启用PLESSEY解码, 常量值1
     */
    public static final int DecodeFlag74 = 1;

    /**
     * 忽略不正确条码，常量值0
     */
    public static final int DecodeFlag75 = 0;

    /**
     * 识别任意错误条码, 常量值0
     */
    public static final int DecodeFlag76 = 0;

    /**
     * 禁能延时解码, 常量值1
     */
    public static final int DecodeFlag77 = 1;

    /**
     * 使能延时解码但前提是解码必须在重复解码的时候解码条码, 常量值2
     */
    public static final int DecodeFlag78 = 2;

    /**
     * 解码100毫秒后延时解码(或使能同一个条码，不相同同），常量值3
     */
    public static final int DecodeFlag79 = 3;

    /**
     * 禁能文本模式（HID场景), 常量值0
     */
    public static final int DecodeFlag80 = 0;

    /**
     * 使能文本模式, 常量值1
     */
    public static final int DecodeFlag81 = 1;

    /**
     * 禁能增强模式（HID场景), 常量值0
     */
    public static final int DecodeFlag82 = 0;

    /**
     * 使能增强模式, 常量值1
     */
    public static final int DecodeFlag83 = 1;

    /**
     * 禁能文本模式（VCOM场景), 常量值0
     */
    public static final int DecodeFlag84 = 0;

    /**
     * 使能文本模式, 常量值1
     */
    public static final int DecodeFlag85 = 1;

    /**
     * 禁能增强模式（VCOM场景), 常量值0
     */
    public static final int DecodeFlag86 = 0;

    /**
     * 使能增强模式, 常量值1
     */
    public static final int DecodeFlag87 = 1;

    /**
     * 禁能would波形功能（电脑功能WEDGE),常量值0
     */
    public static final int DecodeFlag88 = 0;

    /**
     * 使能would波形功能（电脑功能WEDGE），常量值1
     */
    public static final int DecodeFlag89 = 1;

    /**
     * 启用目前默认的波形设置（无用广），常量值2
     */
    public static final int DecodeFlag90 = 2;

    /**
     * 禁止激活波形开启，常量值3
     */
    public static final int DecodeFlag91 = 3;

    /**
     * 禁止激活波形关闭，常量值4
     */
    public static final int DecodeFlag92 = 4;

    /**
     * 使能高解码，常量值8
     */
    public static final int DecodeFlag93 = 8;

    /**
     * 使能智能解码，常量值12
     */
    public static final int DecodeFlag94 = 12;

    /**
     * 关闭斑点检测,常量值0
     */
    public static final int DecodeFlag95 = 0;

    /**
     * 打开斑点检测,常量值1
     */
    public static final int DecodeFlag96 = 1;

}
