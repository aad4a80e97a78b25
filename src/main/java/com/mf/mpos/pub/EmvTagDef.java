/*
 * Lists EMV data-element tags as BER-TLV tag byte arrays, grouped under card, terminal, issuer
 * script, private, electronic cash and contactless headings. Each array holds the raw tag bytes,
 * one or two of them, to compare against a parsed item's tag the way EmvTlvData.isTag does, by
 * length and content. There are no methods and no state beyond these static fields.
 */
package com.mf.mpos.pub;

/**
 * A first tag byte whose low five bits are all ones (mask 0x1F) means the tag continues in the
 * next byte. 0x9F is 1001 1111, and 0x5F, 0xBF and 0xDF also qualify, so those arrays have two
 * bytes while 0x82 or 0x94 stand alone.
 */
public class EmvTagDef {
	/* IC card */
	public static byte[] EMV_TAG_9F26_IC_AC = { (byte) 0x9F, 0x26 }; /* 卡片应用密文*/
	public static byte[] EMV_TAG_9F42_IC_APPCURCODE = { (byte) 0x9F, 0x42 }; /* 卡片应用币种代码 */
	public static byte[] EMV_TAG_9F44_IC_APPCUREXP = { (byte) 0x9F, 0x44 }; /* 卡片应用币种指数 */
	public static byte[] EMV_TAG_9F05_IC_APPDISCDATA = { (byte) 0x9F, 0x05 }; /* 应用自定义数据 */
	public static byte[] EMV_TAG_5F25_IC_APPEFFECTDATE = { 0x5F, 0x25 }; /* 应用生效日期 */
	public static byte[] EMV_TAG_5F24_IC_APPEXPIREDATE = { 0x5F, 0x24 }; /* 应用失效日期 */
	/**
	 * 0x94 is 1001 0100: top bits 10 mark the context-specific class, bit 0x20 clear means
	 * primitive, and the low bits are not 11111, so this one byte is the whole tag.
	 */
	public static byte[] EMV_TAG_94_IC_AFL = { (byte) 0x94 }; /* 应用文件定位器 */
	public static byte[] EMV_TAG_4F_IC_AID = { 0x4F }; /* 专用文件名称 */
	public static byte[] EMV_TAG_82_IC_AIP = { (byte) 0x82 }; /* 应用交互特性 */
	public static byte[] EMV_TAG_50_IC_APPLABEL = { 0x50 }; /* 应用标签 */
	public static byte[] EMV_TAG_9F12_IC_APNAME = { (byte) 0x9F, 0x12 }; /* 应用名字 */
	public static byte[] EMV_TAG_5A_IC_PAN = { (byte) 0x5A }; /* 应用主帐号 */
	public static byte[] EMV_TAG_5F34_IC_PANSN = { 0x5F, 0x34 }; /* 应用主帐号序列号 */
	public static byte[] EMV_TAG_87_IC_APID = { (byte) 0x87 }; /* 应用优先指示符 */
	public static byte[] EMV_TAG_9F3B_IC_APCUR = { (byte) 0x9F, 0x3B }; /* 应用参考币种 */
	public static byte[] EMV_TAG_9F43_IC_APCUREXP = { (byte) 0x9F, 0x43 }; /* 应用币种指数 */
	/**
	 * 0x61 has bit 0x20 set, so in BER-TLV it is a constructed tag whose value is itself a run of
	 * TLV items, as are 0x6F, 0xA5, 0x73, 0x70, 0x77 and 0xBF0C here.
	 */
	public static byte[] EMV_TAG_61_IC_APPTEMP = { 0x61 }; /* 应用模板 */
	public static byte[] EMV_TAG_9F36_IC_ATC = { (byte) 0x9F, 0x36 }; /* 应用交易计数器 */
	public static byte[] EMV_TAG_9F07_IC_AUC = { (byte) 0x9F, 0x07 }; /* 应用使用控制 */
	public static byte[] EMV_TAG_9F08_IC_APPVERNO = { (byte) 0x9F, 0x08 }; /* 应用版本号 */
	public static byte[] EMV_TAG_5F54_IC_BIC = { 0x5F, 0x54 }; /* 银行ID识别代码 */
	/**
	 * 8C, 8D, 9F49, 9F38 and 97 hold data object lists: their values are sequences of tag and
	 * length pairs naming data to send, not the data itself.
	 */
	public static byte[] EMV_TAG_8C_IC_CDOL1 = { (byte) 0x8C }; /* 卡片风险管理数据对象列表1 */
	public static byte[] EMV_TAG_8D_IC_CDOL2 = { (byte) 0x8D }; /* 卡片风险管理数据对象列表2 */
	public static byte[] EMV_TAG_5F20_IC_HOLDERNAME = { 0x5F, 0x20 }; /* 持卡人姓名 */
	public static byte[] EMV_TAG_9F0B_IC_HOLDERNAMEEX = { (byte) 0x9F, 0x0B }; /* 持卡人姓名扩展 */
	public static byte[] EMV_TAG_8E_IC_CVMLIST = { (byte) 0x8E }; /* 持卡人验证方法CVM列表 */
	public static byte[] EMV_TAG_8F_IC_CAPKINDEX = { (byte) 0x8F }; /* CA公钥索引 */
	public static byte[] EMV_TAG_9F27_IC_CID = { (byte) 0x9F, 0x27 }; /* 加密信息数据 */
	public static byte[] EMV_TAG_9F45_IC_DTAUTHCODE = { (byte) 0x9F, 0x45 }; /* 数据认证代码 */
	public static byte[] EMV_TAG_84_IC_DFNAME = { (byte) 0x84 }; /* 专用文件（DF）名字 */
	public static byte[] EMV_TAG_9D_IC_DDFNAME = { (byte) 0x9D }; /* 目录定义文件（DDF）名字 */
	public static byte[] EMV_TAG_73_IC_DIRDISCTEMP = { (byte) 0x73 }; /* 目录自定义模板 */
	public static byte[] EMV_TAG_9F49_IC_DDOL = { (byte) 0x9F, 0x49 }; /* DDOL的数据对象列表（DOL） */
	public static byte[] EMV_TAG_BF0C_IC_FCIDISCDATA = { (byte) 0xBF, 0x0C }; /* 文件控制信息（FCI）发卡机构自定义数据 */
	public static byte[] EMV_TAG_A5_IC_FCIPROPTEMP = { (byte) 0xA5 }; /* 文件控制信息（FCI）专用模板 */
	public static byte[] EMV_TAG_6F_IC_FCITEMP = { (byte) 0x6F }; /* 文件控制信息（FCI）模板 */
	public static byte[] EMV_TAG_9F4C_IC_ICCDYNNUM = { (byte) 0x9F, 0x4C }; /* ICC 动态数 */
	public static byte[] EMV_TAG_9F2D_IC_PECERT = { (byte) 0x9F, 0x2D }; /* IC PIN加密证书 */
	public static byte[] EMV_TAG_9F2E_IC_PEEXP = { (byte) 0x9F, 0x2E }; /* IC PIN加密指数 */
	public static byte[] EMV_TAG_9F2F_IC_PERMD = { (byte) 0x9F, 0x2F }; /* IC PIN加密模数 */
	public static byte[] EMV_TAG_9F46_IC_ICCPKCERT = { (byte) 0x9F, 0x46 }; /* IC 公钥证书 */
	public static byte[] EMV_TAG_9F47_IC_ICCPKEXP = { (byte) 0x9F, 0x47 }; /* IC 公钥指数 */
	public static byte[] EMV_TAG_9F48_IC_ICCPKRMD = { (byte) 0x9F, 0x48 }; /* IC 公钥模数 */
	public static byte[] EMV_TAG_5F53_IC_IBAN = { 0x5F, 0x53 }; /* 国际银行帐户号码（IBAN） */
	public static byte[] EMV_TAG_9F0D_IC_IAC_DEFAULT = { (byte) 0x9F, 0x0D }; /* 发卡机构行为代码（缺省） */
	public static byte[] EMV_TAG_9F0E_IC_IAC_DENIAL = { (byte) 0x9F, 0x0E }; /* 发卡机构行为代码（拒绝） */
	public static byte[] EMV_TAG_9F0F_IC_IAC_ONLINE = { (byte) 0x9F, 0x0F }; /* 发卡机构行为代码（联机） */
	public static byte[] EMV_TAG_9F10_IC_ISSAPPDATA = { (byte) 0x9F, 0x10 }; /* 发卡机构应用数据 */
	public static byte[] EMV_TAG_9F11_IC_ISSCTINDEX = { (byte) 0x9F, 0x11 }; /* 发卡机构密钥索引 */
	public static byte[] EMV_TAG_5F28_IC_ISSCOUNTRYCODE = { 0x5F, 0x28 }; /* 发卡机构国家代码 */
	public static byte[] EMV_TAG_5F55_IC_ALPHA2 = { 0x5F, 0x55 }; /* 发卡机构国家代码二位AB */
	public static byte[] EMV_TAG_5F56_IC_ALPHA3 = { 0x5F, 0x56 }; /* 发卡机构国家代码三位AAB */
	public static byte[] EMV_TAG_42_IC_IIN = { 0x42 }; /* 发卡机构标识 */
	public static byte[] EMV_TAG_90_IC_ISSPKCERT = { (byte) 0x90 }; /* 发卡机构公钥证书 */
	public static byte[] EMV_TAG_9F32_IC_ISSPKEXP = { (byte) 0x9F, 0x32 }; /* 发卡机构公钥指数 */
	public static byte[] EMV_TAG_92_IC_ISSPKRMD = { (byte) 0x92 }; /* 发卡机构公钥模数 */
	public static byte[] EMV_TAG_5F50_IC_ISSURL = { 0x5F, 0x50 }; /* 发卡机构URL */
	public static byte[] EMV_TAG_5F2D_IC_LANGPREF = { 0x5F, 0x2D }; /* 语言首选项 */
	public static byte[] EMV_TAG_9F13_IC_LASTATC = { (byte) 0x9F, 0x13 }; /* 最后联机应用交易计数器（ATC）寄存器 */
	public static byte[] EMV_TAG_9F14_IC_LCOL = { (byte) 0x9F, 0x14 }; /* 最低连续离线界限 */
	public static byte[] EMV_TAG_9F17_IC_PINTRYCNTR = { (byte) 0x9F, 0x17 }; /* PIN尝试计数器 */
	public static byte[] EMV_TAG_9F38_IC_PDOL = { (byte) 0x9F, 0x38 }; /* PDOL */
	public static byte[] EMV_TAG_80_IC_RMTF1 = { (byte) 0x80 }; /* 响应报文模板格式1 */
	public static byte[] EMV_TAG_77_IC_RMTF2 = { (byte) 0x77 }; /* 响应报文模板格式2 */
	public static byte[] EMV_TAG_5F30_IC_SERVICECODE = { 0x5F, 0x30 }; /* 服务码 */
	public static byte[] EMV_TAG_88_IC_SFI = { (byte) 0x88 }; /* 短文件标识符 */
	public static byte[] EMV_TAG_9F4B_IC_SIGNDYNAPPDT = { (byte) 0x9F, 0x4B }; /* 签名的动态认证数据 */
	public static byte[] EMV_TAG_93_IC_SIGNSTAAPPDT = { (byte) 0x93 }; /* 签名的静态认证数据 */
	public static byte[] EMV_TAG_9F4A_IC_SDATAGLIST = { (byte) 0x9F, 0x4A }; /* 静态数据认证标签列表 */
	public static byte[] EMV_TAG_9F1F_IC_TRACK1DATA = { (byte) 0x9F, 0x1F }; /* 磁道1数据 */
	public static byte[] EMV_TAG_9F20_IC_TRACK2DATA = { (byte) 0x9F, 0x20 }; /* 磁道2数据 */
	public static byte[] EMV_TAG_57_IC_TRACK2EQUDATA = { 0x57 }; /* 磁道2等效数据 */
	public static byte[] EMV_TAG_97_IC_TDOL = { (byte) 0x97 }; /* TDOL */
	public static byte[] EMV_TAG_9F23_IC_UCOL = { (byte) 0x9F, 0x23 }; /* 上次连续离线界限 */
	public static byte[] EMV_TAG_70_TEMP = { (byte) 0x70 }; /* TEMP */
	public static byte[] EMV_TAG_9F61_IC_CERTNO = { (byte) 0x9F, 0x61 }; /* 持卡人证件号码 */
	public static byte[] EMV_TAG_9F62_IC_CERTTYPE = { (byte) 0x9F, 0x62 }; /* 持卡人证件类型 */
	public static byte[] EMV_TAG_9F4D_IC_PBOCLOG = { (byte) 0x9F, 0x4D }; /* 交易日志 */
	public static byte[] EMV_TAG_9F4F_IC_PBOCLOGFORMAT = { (byte) 0x9F, 0x4F }; /* 交易日志格式 */
	/**
	 * DF4D shares its second byte with 9F4D above but has a private-class first byte, so the two
	 * never match each other.
	 */
	public static byte[] EMV_TAG_DF4D_IC_UPLOAD_FORMAT = {(byte)0xDF,(byte)0x4D};/*电子现金上送数据格式*/
	/**
	 * 9F69 and 9F63 carry no description. 9F63 has the same content as EMV_TAG_9F63_TM_BIN, so
	 * isTag matches both names against one item.
	 */
	public static byte[] EMV_TAG_9F69_IC_CERTIFCATION_DATA = {(byte)0x9F,(byte)0x69};
	public static byte[] EMV_TAG_9F63_IC_IDENTIFY_INFOR = {(byte)0x9F,(byte)0x63};

	/* TM */
	public static byte[] EMV_TAG_9F01_TM_ACQID = { (byte) 0x9F, 0x01 }; /* 收款机构标识码 */
	public static byte[] EMV_TAG_9F40_TM_CAP_AD = { (byte) 0x9F, 0x40 }; /* 附加终端能力 */
	public static byte[] EMV_TAG_81_TM_AUTHAMNTB = { (byte) 0x81 }; /* 授权金额(二进制格式) */
	/**
	 * The amount appears in two encodings, 0x81 binary and 9F02 numeric. For the other amount it
	 * is 9F04 binary and 9F03 numeric, so the binary tag has the higher number only there.
	 */
	public static byte[] EMV_TAG_9F02_TM_AUTHAMNTN = { (byte) 0x9F, 0x02 }; /* 授权金额(数字型格式) */
	public static byte[] EMV_TAG_9F04_TM_OTHERAMNTB = { (byte) 0x9F, 0x04 }; /* 其他金额(二进制格式) */
	public static byte[] EMV_TAG_9F03_TM_OTHERAMNTN = { (byte) 0x9F, 0x03 }; /* 其他金额(数字数) */
	public static byte[] EMV_TAG_9F3A_TM_REFCURAMNT = { (byte) 0x9F, 0x3A }; /* 参考货币金额 */
	public static byte[] EMV_TAG_9F06_TM_AID = { (byte) 0x9F, 0x06 }; /* 专用文件名 */
	public static byte[] EMV_TAG_9F09_TM_APPVERNO = { (byte) 0x9F, 0x09 }; /* 应用版本号 */
	public static byte[] EMV_TAG_5F57_TM_ACCOUNTTYPE = { 0x5F, 0x57 }; /* 账号类型 */
	public static byte[] EMV_TAG_8A_TM_ARC = { (byte) 0x8A }; /* 授权响应码 */
	public static byte[] EMV_TAG_9F34_TM_CVMRESULT = { (byte) 0x9F, 0x34 }; /*  持卡人验证和结果 */
	public static byte[] EMV_TAG_9F22_TM_CAPKINDEX = { (byte) 0x9F, 0x22 }; /* CA公钥索引 */
	public static byte[] EMV_TAG_9F1E_TM_IFDSN = { (byte) 0x9F, 0x1E }; /* 接口设备序列号 */
	public static byte[] EMV_TAG_83_TM_COMTEM = { (byte) 0x83 }; /* 命令模板 */
	public static byte[] EMV_TAG_86_TM_ISSSCRCMD = { (byte) 0x86 }; /* 发卡机构认证脚本命令 */
	public static byte[] EMV_TAG_9F18_TM_ISSSCRID = { (byte) 0x9F, 0x18 }; /* 发卡机构认证脚本标识符 */
	public static byte[] EMV_TAG_9F15_TM_MCHCATCODE = { (byte) 0x9F, 0x15 }; /* 收单商户分类码 */
	public static byte[] EMV_TAG_9F16_TM_MCHID = { (byte) 0x9F, 0x16 }; /* 商户标识 */
	public static byte[] EMV_TAG_9F39_TM_POSENTMODE = { (byte) 0x9F, 0x39 }; /* POS输入方式 */
	public static byte[] EMV_TAG_9F33_TM_CAP = { (byte) 0x9F, 0x33 }; /* 终端能力 */
	public static byte[] EMV_TAG_9F1A_TM_CNTRYCODE = { (byte) 0x9F, 0x1A }; /* 终端国家代码 */
	public static byte[] EMV_TAG_9F1B_TM_FLOORLMT = { (byte) 0x9F, 0x1B }; /* 终端最低限额 */
	public static byte[] EMV_TAG_9F1C_TM_TERMID = { (byte) 0x9F, 0x1C }; /* 终端标识 */
	public static byte[] EMV_TAG_9F1D_TM_RMDATA = { (byte) 0x9F, 0x1D }; /* 终端风险管理数据 */
	public static byte[] EMV_TAG_9F35_TM_TERMTYPE = { (byte) 0x9F, 0x35 }; /* 终端类型 */
	public static byte[] EMV_TAG_95_TM_TVR = { (byte) 0x95 }; /* 终端验证结果(TVR) */
	public static byte[] EMV_TAG_98_TM_TCHASH = { (byte) 0x98 }; /* 交易证书散列值 */
	public static byte[] EMV_TAG_5F2A_TM_CURCODE = { 0x5F, 0x2A }; /* 交易货币代码 */
	public static byte[] EMV_TAG_5F36_TM_CUREXP = { 0x5F, 0x36 }; /* 交易货币指数 */
	public static byte[] EMV_TAG_9A_TM_TRANSDATE = { (byte) 0x9A }; /* 交易日期 */
	public static byte[] EMV_TAG_99_TM_PINDATA = { (byte) 0x99 }; /* 联机PIN密码 */
	public static byte[] EMV_TAG_9F3C_TM_REFCURCODE = { (byte) 0x9F, 0x3C }; /* 参考货币代码 */
	public static byte[] EMV_TAG_9F3D_TM_REFCUREXP = { (byte) 0x9F, 0x3D }; /* 参考货币指数 */
	public static byte[] EMV_TAG_9F41_TM_TRSEQCNTR = { (byte) 0x9F, 0x41 }; /* 交易序列计数器 */
	public static byte[] EMV_TAG_9B_TM_TSI = { (byte) 0x9B }; /* 交易状态信息(TSI) */
	public static byte[] EMV_TAG_9F21_TM_TRANSTIME = { (byte) 0x9F, 0x21 }; /* 交易时间 */
	public static byte[] EMV_TAG_9C_TM_TRANSTYPE = { (byte) 0x9C }; /* 交易类型 */
	public static byte[] EMV_TAG_9F37_TM_UNPNUM = { (byte) 0x9F, 0x37 }; /* 不可预知数 */
	public static byte[] EMV_TAG_9F4E_TM_NAMELOC = { (byte) 0x9F, 0x4E }; /* 商户名称及地址 */
	public static byte[] EMV_TAG_89_TM_AUTHCODE = { (byte) 0x89 }; /* 授权代码 */
	public static byte[] EMV_TAG_91_TM_ISSAUTHDT = { (byte) 0x91 }; /* 发卡机构认证数据 */

	/* 发卡机构脚本 */
	public static byte[] EMV_TAG_71_ISS_RMTF = { (byte) 0x71 }; /* 发卡机构脚本模板 */
	public static byte[] EMV_TAG_72_ISS_RMTF = { (byte) 0x72 }; /* 发卡机构脚本模板 */
	/**
	 * Unlike the rest, these two are single bytes rather than arrays, so they cannot be passed to
	 * EmvTlvData.isTag. Their values 0x3F and 0x7F differ from the template tags 0x71 and 0x72.
	 */
	public static byte EMV_TAG_71_ISS_SCRIPT = (byte) 0x3F; /* 发卡机构脚本(汇总变量) */
	public static byte EMV_TAG_72_ISS_SCRIPT = (byte) 0x7F; /* 发卡机构脚本(汇总变量) */

	/* 私有数据 */
	public static byte[] EMV_TAG_DF01_TM_ASI = {(byte)0xDF,(byte)0x01};/*有效服务指示*/
	/**
	 * The order here is default, online, refuse, whereas the 9F0D to 9F0F issuer codes run
	 * default, denial, online; pair them by meaning, not by position.
	 */
	public static byte[] EMV_TAG_DF11_TM_DEFAULTTAC = {(byte)0xDF,(byte)0x11};/*终端行为代码（缺省）*/
	public static byte[] EMV_TAG_DF12_TM_ONLINETAC = {(byte)0xDF,(byte)0x12};/*终端行为代码（联机）*/
	public static byte[] EMV_TAG_DF13_TM_REFUSETAC = {(byte)0xDF,(byte)0x13};/*终端行为代码（拒绝）*/
	public static byte[] EMV_TAG_DF14_TM_DDOL = {(byte)0xDF,(byte)0x14};/*缺省DDOL*/
	public static byte[] EMV_TAG_DF15_TM_RANHOLD = {(byte)0xDF,(byte)0x15};/*随机交易选择（获得随机数）*/
	public static byte[] EMV_TAG_DF16_TM_RANMAXPER = {(byte)0xDF,(byte)0x16};/*随机交易选择（最大偏度%）*/
	public static byte[] EMV_TAG_DF17_TM_RANTARPER = {(byte)0xDF,(byte)0x17};/*随机交易选择（目标偏差%）*/
	public static byte[] EMV_TAG_DF18_TM_ONLINEPINCAP = {(byte)0xDF,(byte)0x18};/*发卡机构可以提供联机PIN*/
	public static byte[] EMV_TAG_DF02_TM_CAPKMOD = {(byte)0xDF,(byte)0x02};/*CA公钥模数*/
	public static byte[] EMV_TAG_DF03_TM_CAPKCHECKSUM = {(byte)0xDF,(byte)0x03};/*CA公钥校验和*/
	public static byte[] EMV_TAG_DF04_TM_CAPKEXPONENT = {(byte)0xDF,(byte)0x04};/*CA公钥指数*/
	public static byte[] EMV_TAG_DF05_TM_CAPKEXPIRE = {(byte)0xDF,(byte)0x05};/*CA公钥到期日期*/
	public static byte[] EMV_TAG_DF06_TM_CAPKHASHFLAG = {(byte)0xDF,(byte)0x06};/*CA公钥散列算法*/
	public static byte[] EMV_TAG_DF07_TM_CAPKALGORITHM = {(byte)0xDF,(byte)0x07};/*CA公钥算法标志*/
	public static byte[] EMV_TAG_DF31_IC_IISSCRIRES = {(byte)0xDF,(byte)0x31};/*发卡机构脚本返回*/

	public static byte[] EMV_TAG_DF69_TM_SM = {(byte)0xDF,(byte)0x69};/*卡号明文传送*/
	public static byte[] EMV_TAG_9F63_TM_BIN = {(byte)0x9F,(byte)0x63};/*BIN码*/
	/**
	 * 0xB0 to 0xBD have class bits 10 and bit 0x20 set. Their low bits are never 11111, so no
	 * second byte follows.
	 */
	public static byte[] EMV_TAG_B0_TM_PDOL= {(byte)0xB0};/*PDOL*/
	public static byte[] EMV_TAG_B1_TM_DDOL1= {(byte)0xB1};/*DDOL*/
	public static byte[] EMV_TAG_B2_TM_DDOL2= {(byte)0xB2};/*DDOL*/
	public static byte[] EMV_TAG_B3_TM_DTDOL= {(byte)0xB3};/*TDOL*/
	public static byte[] EMV_TAG_B4_TM_ISSPK= {(byte)0xB4};/*ISSUER PK*/
	public static byte[] EMV_TAG_B8_TM_DYNAMICSIG= {(byte)0xB8};
	public static byte[] EMV_TAG_B9_TM_AUTHDATA = {(byte)0xB9};
	public static byte[] EMV_TAG_BD_TM_ONLINEPIN = {(byte)0xBD};
	public static byte[] EMV_TAG_BE_MSD_TRACK2= {(byte)0xBE};
	/**
	 * Holds the single byte 0xBA, so isTag matches items tagged BA, not BF.
	 */
	public static byte[] EMV_TAG_BF_IC_TRACK2_EXPIRY= {(byte)0xBA};

	public static byte[] EMV_TAG_BB_IC_PK= {(byte)0xBB};
	/**
	 * 0xC5 and 0xC6 are 1100 0101 and 1100 0110: private class, primitive, and one byte long.
	 */
	public static byte[] EMV_TAG_C5_IC_CTTA= {(byte)0xC5};
	public static byte[] EMV_TAG_C6_IC_CTTAL= {(byte)0xC6};

	/*电子现金*/
	public static byte[] EMV_TAG_DF79_IC_DOUBLE_CUR_EC_BALANCE = {(byte)0xDF,(byte)0x79}; /*双币种电子现金余额*/

	/**
	 * The double-currency DF7x tags reuse the low byte of the 9F7x electronic cash tags for
	 * balance 79, limit 77 and single limit 78. The reset threshold (DF76 and 9F6D) and the
	 * currency code (DF71 and 9F51) do not line up this way.
	 */
	public static byte[] EMV_TAG_DF77_IC_DOUBLE_CUR_EC_BALANCELIMIT = {(byte)0xDF,(byte)0x77}; /*双币种电子现金余额上限*/
	public static byte[] EMV_TAG_DF78_IC_DOUBLE_CUR_EC_STL = {(byte)0xDF,(byte)0x78}; /*双币种电子现金单笔限额*/
	public static byte[] EMV_TAG_DF76_IC_DOUBLE_CUR_EC_RESETTHRESHOLD = {(byte)0xDF,(byte)0x76}; /*双币种电子现金重置阈值*/
	public static byte[] EMV_TAG_DF71_IC_DOUBLE_CUR_EC_CURCODE  = {(byte)0xDF,(byte)0x71}; /*双币种电子货币代码*/

	public static byte[] EMV_TAG_9F79_IC_EC_BALANCE = {(byte)0x9F,(byte)0x79}; /*电子现金余额*/
	public static byte[] EMV_TAG_9F77_IC_EC_BALANCELIMIT = {(byte)0x9F,(byte)0x77}; /*电子现金余额上限*/
	public static byte[] EMV_TAG_9F74_IC_EC_IAC = {(byte)0x9F,(byte)0x74}; /*电子现金发卡机构授权码*/
	public static byte[] EMV_TAG_9F78_IC_EC_STL = {(byte)0x9F,(byte)0x78}; /*电子现金单笔交易限额*/
	public static byte[] EMV_TAG_9F6D_IC_EC_RESETTHRESHOLD = {(byte)0x9F,(byte)0x6D}; /*电子现金重置阈值*/
	public static byte[] EMV_TAG_9F51_IC_EC_CURCODE  = {(byte)0x9F,(byte)0x51}; /*电子现金（应用）货币代码*/
	public static byte[] EMV_TAG_9F7A_TM_EC_TSI  = {(byte)0x9F,(byte)0x7A}; /*电子现金终端支持指示器*/
	public static byte[] EMV_TAG_9F7B_TM_EC_TTL  = {(byte)0x9F,(byte)0x7B}; /*电子现金终端交易限额*/

	public static byte[] EMV_TAG_DF4F_UPLOAD_FORMAT = {(byte)0xDF,(byte)0x4F};/*电子现金上送格式*/
	/**
	 * Has the same bytes as EMV_TAG_DF79_IC_DOUBLE_CUR_EC_BALANCE in a separate array. Either name
	 * matches a DF79 item in isTag, while == between the two arrays is false.
	 */
	public static byte[] EMV_TAG_DF79_UPLOAG_BALANCE = {(byte)0xDF,(byte)0x79};/*电子现金余额数据格式*/

	/*非接触式*/
	public static byte[] EMV_TAG_9F66_TM_RF_TRANSPROP= {(byte)0x9F,(byte)0x66}; /*终端交易属性*/
	public static byte[] EMV_TAG_DF19_TM_RF_LIMIT = {(byte)0xDF,(byte)0x19};/*非接RF交易限额*/
	public static byte[] EMV_TAG_DF20_TM_RF_OFFLINELIMIT = {(byte)0xDF,(byte)0x20};/*非接RF脱机限额*/
	public static byte[] EMV_TAG_9F5D_IC_RF_BALANCE = {(byte)0x9F,(byte)0x5D};/*电子现金非接RF余额*/
	public static byte[] EMV_TAG_9F6C_IC_RF_TRANSPROP= {(byte)0x9F,(byte)0x6C}; /*非接触式卡交易属性*/
	/**
	 * DF20 follows DF19 in the names, but as hex 0x19 is 25 and 0x20 is 32, so the second bytes
	 * are not consecutive numbers.
	 */
	public static byte[] EMV_TAG_DF21_TM_CVMLIMIT = {(byte)0xDF,(byte)0x21};/*持卡验证限额,结果(TVR-2个低位字节)*/


}
