package com.mf.mpos.pub.swiper;

import com.mf.mpos.pub.CommEnum.TRANSTYPE;

/**
 * Entry points for a card read and for returning the host's online reply to the EMV kernel.
 */
public interface ISwiper {

	/**
	 * 开启刷卡
	 */
	public SwiperInfo StartCSwiper(long amount,TRANSTYPE transtype,int timeout,boolean trackencry);

	/**
	 * 开启刷卡V2
	 */
	public SwiperInfo StartCSwiper(StartCSwiperParam p);

	/**
	 * 发送银行返回数据
	 * @param _isOnline
	 * 	是否在线成功
	 * @param commData
	 * 	服务器返回到数据
	 */
	public boolean EmvDealOnlineRsp(boolean _isOnline,byte[] commData);






}
