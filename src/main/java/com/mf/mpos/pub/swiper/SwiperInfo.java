/*
 * Plain data holder with no behaviour. The is* flags tell which fields apply: the track strings
 * and lengths for a magnetic read, and tlvData for chip and contactless reads.
 */
package com.mf.mpos.pub.swiper;

/**
 * The card read by BaseSwiper.StartCSwiper: tracks for a magnetic card, TLV data for IC and
 * contactless cards.
 */
public class SwiperInfo {
	public Error result;
	public boolean isIcCard;
	public boolean isMag;
	public boolean isRfid;
	public boolean isFallBack;
	public boolean isForceic;
	public String sPan;
	public String pansn;
	public String sExpData;
	public String serviceCode;
	public String sTrack2;
	public String sTrack3;
	public int track2Len;
	public int track3Len;
	public byte[] randomdata;
	public byte[] tlvData;
	public int nDatalen;
}
