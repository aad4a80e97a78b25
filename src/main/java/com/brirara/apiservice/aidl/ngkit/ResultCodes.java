/*
 * Holds result codes as string constants: a success code, a no-error code, one internal error with
 * the USDK- prefix, and a long run of 01C12xxx codes. Comments group the codes by the module they
 * concern, such as serial port, communication module, printer, I2C, keys, UART, USB and Bluetooth
 * HID. The last two characters count upward in hexadecimal, so 01C12019 is followed by 01C1201A.
 * Because the values are strings, match a received code with equals: a string built at run time is
 * not the same object as the constant.
 */
package com.brirara.apiservice.aidl.ngkit;

public class ResultCodes {

	/**
	 * 成功
	 */
	public static final String RESULT_01C12001          = "01C12001";

	/**
	 * Internal USDK API error
	 */
	public static final String RESULT_USDK_0001         = "USDK-0001";

	/**
	 * Private, so it cannot be used outside this class. Its value is the leading part of
	 * RESULT_USDK_0001.
	 */
	private static final String USDK_PREFIX             = "USDK-";

	/**
	 * 没有错误
	 */
	public static final String RESULT_01C00000          = "01C00000";

	/**
	 * 是否已经初始化接口
	 */
	public static final String RESULT_01C12002          = "01C12002";

	/**
	 * 参数错误
	 */
	public static final String RESULT_01C12003          = "01C12003";

	/**
	 * 设备忙
	 */
	public static final String RESULT_01C12004          = "01C12004";

	/**
	 * 操作错误
	 */
	public static final String RESULT_01C12005          = "01C12005";

	/**
	 * 数据未绑定
	 */
	public static final String RESULT_01C12006          = "01C12006";

	/**
	 * 超时
	 */
	public static final String RESULT_01C12007          = "01C12007";

	/**
	 * 底层通讯故障
	 */
	public static final String RESULT_01C12008          = "01C12008";

	/**
	 * 版本号不匹配
	 */
	public static final String RESULT_01C12009          = "01C12009";

	/**
	 * 串口相关错误码
	 * 01C1200A-01C1200F
	 */
	public static final String RESULT_01C1200A          = "01C1200A";
	/**
	 * With the line above, the serial-port group has six codes, 0A through 0F.
	 */
	public static final String RESULT_01C1200B          = "01C1200B";
	public static final String RESULT_01C1200C          = "01C1200C";
	public static final String RESULT_01C1200D          = "01C1200D";
	public static final String RESULT_01C1200E          = "01C1200E";
	public static final String RESULT_01C1200F          = "01C1200F";

	/**
	 * 通讯模块相关错误码
	 * 01C12010-01C12012
	 */
	public static final String RESULT_01C12010          = "01C12010";
	/**
	 * With 01C12010, these make the three communication-module codes.
	 */
	public static final String RESULT_01C12011          = "01C12011";
	public static final String RESULT_01C12012          = "01C12012";

	/**
	 * 打印机模块错误码
	 * 01C12013-01C12015
	 */
	public static final String RESULT_01C12013          = "01C12013";
	/**
	 * With 01C12013, these make the three printer codes.
	 */
	public static final String RESULT_01C12014          = "01C12014";
	public static final String RESULT_01C12015          = "01C12015";

    /**
     * 回显的命令错误
     */
	public static final String RESULT_01C12016          = "01C12016";

	/**
	 * 升级文件错误
	 */
	public static final String RESULT_01C12017          = "01C12017";

	/**
	 *
	 * 磁条卡操作错误码
	 * 01C12018-01C12019
	 */
	public static final String RESULT_01C12018          = "01C12018";
	/**
	 * Second of the two magnetic-stripe codes, after 01C12018.
	 */
	public static final String RESULT_01C12019          = "01C12019";

	/**
	 * The 26 codes from 01C1201A through 01C12033 carry no description here, so only their string
	 * values identify them.
	 */
	public static final String RESULT_01C1201A          = "01C1201A";
	public static final String RESULT_01C1201B          = "01C1201B";
	public static final String RESULT_01C1201C          = "01C1201C";
	public static final String RESULT_01C1201D          = "01C1201D";
	public static final String RESULT_01C1201E          = "01C1201E";
	public static final String RESULT_01C1201F          = "01C1201F";
	public static final String RESULT_01C12020          = "01C12020";
	public static final String RESULT_01C12021          = "01C12021";
	public static final String RESULT_01C12022          = "01C12022";
	public static final String RESULT_01C12023          = "01C12023";
	public static final String RESULT_01C12024          = "01C12024";
	public static final String RESULT_01C12025          = "01C12025";
	public static final String RESULT_01C12026          = "01C12026";
	public static final String RESULT_01C12027          = "01C12027";
	public static final String RESULT_01C12028          = "01C12028";
	public static final String RESULT_01C12029          = "01C12029";
	public static final String RESULT_01C1202A          = "01C1202A";
	public static final String RESULT_01C1202B          = "01C1202B";
	public static final String RESULT_01C1202C          = "01C1202C";
	public static final String RESULT_01C1202D          = "01C1202D";
	public static final String RESULT_01C1202E          = "01C1202E";
	public static final String RESULT_01C1202F          = "01C1202F";
	public static final String RESULT_01C12030          = "01C12030";
	public static final String RESULT_01C12031          = "01C12031";
	public static final String RESULT_01C12032          = "01C12032";
	public static final String RESULT_01C12033          = "01C12033";

	/**
	 * 非接通讯不能停止寻卡指令
	 */
	public static final String RESULT_01C12034          = "01C12034";

	/**
	 * I2C操作错误码
	 * 01C12035-01C1203A
	 */
	public static final String RESULT_01C12035          = "01C12035";
	/**
	 * With 01C12035, the I2C group has six codes, 35 through 3A.
	 */
	public static final String RESULT_01C12036          = "01C12036";
	public static final String RESULT_01C12037          = "01C12037";
	public static final String RESULT_01C12038          = "01C12038";
	public static final String RESULT_01C12039          = "01C12039";
	public static final String RESULT_01C1203A          = "01C1203A";

	/**
	 * 加密错误码
	 * 01C1203B-01C1203D
	 */
	public static final String RESULT_01C1203B          = "01C1203B";
	/**
	 * With 01C1203B, the encryption group has three codes.
	 */
	public static final String RESULT_01C1203C          = "01C1203C";
	public static final String RESULT_01C1203D          = "01C1203D";

	/**
	 * 密钥错误码
	 * 01C1203E-01C12045
	 */
	public static final String RESULT_01C1203E          = "01C1203E";
	/**
	 * With 01C1203E, the key group has eight codes, 3E through 45.
	 */
	public static final String RESULT_01C1203F          = "01C1203F";
	public static final String RESULT_01C12040          = "01C12040";
	public static final String RESULT_01C12041          = "01C12041";
	public static final String RESULT_01C12042          = "01C12042";
	public static final String RESULT_01C12043          = "01C12043";
	public static final String RESULT_01C12044          = "01C12044";
	public static final String RESULT_01C12045          = "01C12045";

    /**
	 * UART操作错误码
	 * 01C12046-01C1204B
	 */
	public static final String RESULT_01C12046          = "01C12046";
	/**
	 * With 01C12046, the UART group has six codes, 46 through 4B.
	 */
	public static final String RESULT_01C12047          = "01C12047";
	public static final String RESULT_01C12048          = "01C12048";
	public static final String RESULT_01C12049          = "01C12049";
	public static final String RESULT_01C1204A          = "01C1204A";
	public static final String RESULT_01C1204B          = "01C1204B";

	/**
	 * USB Device错误码
	 * 01C1204C-01C1204F
	 */
	public static final String RESULT_01C1204C          = "01C1204C";
	/**
	 * With 01C1204C, the USB device group has four codes, 4C through 4F.
	 */
	public static final String RESULT_01C1204D          = "01C1204D";
	public static final String RESULT_01C1204E          = "01C1204E";
	public static final String RESULT_01C1204F          = "01C1204F";

    /**
     * 蓝牙hid错误码
     * 01C12050-01C12061
     * 01C12056 （对应 bluetooth hid_service -6, 6代表 BT_DISABLE, 01C12057~01C12060 对应其余的错误码）
     * 01c12061 读数据超时
     */
    public static final String RESULT_01C12050          = "01C12050";
    public static final String RESULT_01C12051          = "01C12051";
    public static final String RESULT_01C12052          = "01C12052";
    public static final String RESULT_01C12053          = "01C12053";
    public static final String RESULT_01C12054          = "01C12054";
    public static final String RESULT_01C12056          = "01C12056";
    public static final String RESULT_01C12057          = "01C12057";
    public static final String RESULT_01C12058          = "01C12058";
    public static final String RESULT_01C12059          = "01C12059";
    public static final String RESULT_01C1205A          = "01C1205A";
    public static final String RESULT_01C1205B          = "01C1205B";
    public static final String RESULT_01C1205C          = "01C1205C";
    public static final String RESULT_01C1205D          = "01C1205D";
    /**
     * This holds the same string as RESULT_01C1205D. A received 01C1205D therefore equals both
     * names, and a switch on these strings cannot use both as case labels.
     */
    public static final String RESULT_01C1205D_ALT      = "01C1205D";
    public static final String RESULT_01C1205E          = "01C1205E";
    public static final String RESULT_01C1205F          = "01C1205F";
    public static final String RESULT_01C12060          = "01C12060";
    public static final String RESULT_01C12061          = "01C12061";

    /**
     * Sits between the last Bluetooth HID code, 01C12061, and 01C12063, and has no description of
     * its own.
     */
    public static final String RESULT_01C12062          = "01C12062";

	/**
	 * 指示连接发生了变化(并不是错误码)
	 */
	public static final String RESULT_01C12063          = "01C12063";

	/**
	 * Conflict between NGPP and SFD
	 */
	public static final String RESULT_01C12064          = "01C12064";

	/**
	 * RESERVED
	 */
	public static final String RESULT_01C12065          = "01C12065";

	/**
	 * InvalidArgumentParamException
	 */
	public static final String RESULT_01C12066          = "01C12066";

	/**
	 * The destination device is not friendly
	 */
	public static final String RESULT_01C12067          = "01C12067";

	/**
	 * The destination device is not found
	 */
	public static final String RESULT_01C12068          = "01C12068";

	/**
	 * The destination device is not a device
	 */
	public static final String RESULT_01C12069          = "01C12069";

	/**
	 * A specific item is missing
	 */
	public static final String RESULT_01C1206A          = "01C1206A";

	/**
	 * Unlike its neighbours 01C1206A and 01C1206C, this code has no description. The final
	 * constant, 01C12111, lies well past this run.
	 */
	public static final String RESULT_01C1206B          = "01C1206B";

	/**
	 * Can't find or close the destination device
	 */
	public static final String RESULT_01C1206C          = "01C1206C";

	/**
	 * No answer from the destination device
	 */
	public static final String RESULT_01C1206D          = "01C1206D";

	/**
	 * The accessory index or bluetooth code is wrong
	 */
	public static final String RESULT_01C12111          = "01C12111";
}
