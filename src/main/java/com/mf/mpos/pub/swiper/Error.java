/*
 * Maps device-level comm statuses and card-type outcomes to the result codes stored in
 * SwiperInfo.result, and gives each code an English display text.
 */
package com.mf.mpos.pub.swiper;

import com.mf.mpos.pub.CommEnum.COMMRET;
import com.mf.mpos.pub.CommEnum.SWIPECARDTYPE;

public enum Error {
	NOERROR,//成功
	USERCACEL,//用户取消
	FORCEIC,//强制ic卡
	TIMEOVER,//刷卡超时
	FAIL,//交易失败
	OTHERERR,//其他错误
	CONNFAIL,//设备连接失败
	CONNDISCONNECT,//设备已断开
	COMMTIMEOUT,//通讯超时

	;

	/**
	 * Five comm codes have their own mapping; any other value becomes OTHERERR. A null argument
	 * throws NullPointerException from the enum switch.
	 */
	public static Error COMMRET(COMMRET ret){
		switch (ret) {
			case NOERROR:
				return Error.NOERROR;
			case CANCEL:
				return Error.USERCACEL;
			case CONNFAIL:
				return Error.CONNFAIL;
			case CONNDISCONNECT:
				return Error.CONNDISCONNECT;
			case TIMEOUT:
				return Error.COMMTIMEOUT;
		}
		return Error.OTHERERR;
	}

	/**
	 * Keeps ret unless the card type is FORCEIC, USERCACEL or TIMEOVER, so a normal card type lets
	 * the comm-based result pass through.
	 */
	public static Error SWIPECARDTYPE(Error ret,SWIPECARDTYPE ret2){
		switch (ret2) {
		case FORCEIC:
			return  Error.FORCEIC;
		case USERCACEL:
			return  Error.USERCACEL;
		case TIMEOVER:
			return  Error.TIMEOVER;
		}
		return ret;
	}

	/**
	 * OTHERERR has no text here and falls back to name().
	 */
	public String toDisplayName(){
		if (this==NOERROR) return "success";
		if (this==USERCACEL) return "User Cancel";
		if (this==FORCEIC) return "Mandatory IC card";
		if (this==TIMEOVER) return "Timeout with card";
		if (this==FAIL) return "transaction failed";
		if (this==FAIL) return "transaction failed";
		if (this==CONNFAIL) return "Device connection failed";
		if (this==CONNDISCONNECT) return "Device is not connected";
		if (this==COMMTIMEOUT) return "Communication timeout";
		return name();
	}
}
