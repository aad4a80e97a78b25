/*
 * Gathers the options for a card read and EMV transaction request and writes them into a
 * MessageSend in a fixed field order through setMessageSend. Several getters fill gaps when the
 * message is built. A null transaction name becomes a label chosen from the transaction type and
 * Controler.locale, and null tags come from Controler.GetTags. An auth amount of -1 follows
 * amount, and an EMV type of -1 is taken from UpayPub.get_emv_trans_type. Optional prompt texts
 * are packed by makeTlvTip into a TLV block that is written last.
 */
package com.mf.mpos.pub.param;

import android.util.Log;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.UpayPub;
import com.mf.mpos.util.Misc;
import com.mf.mpos.util.TlvUtil;
import com.dorvafen.comm.MessageSend;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReadCardParam {

	private byte cardTimeout = 60; // 寻卡超时时间
	private String transName = null; // 交易名称
	/**
	 * 0x1|0x2|0x04 equals 0x07, so all three bits are set unless setCardmode replaces the value.
	 */
	private byte cardmode = 0x1|0x2|0x04; // 寻卡模式
	private long amount = 0; // 交易金额
	
	/**
	 * -1 is a marker, not an amount. While it holds, getAuthAmount returns amount, so setting
	 * amount to 500 afterwards still gives an auth amount of 500.
	 */
	private long authAmount = -1;  //默认为交易金额
	
	private long otherAmount = 0; //其他金额
	
	private List<byte[]> tags = null; // 终端要求返回的标签列表
	private CommEnum.TRANSTYPE transType = CommEnum.TRANSTYPE.FUNC_BALANCE; // 交易类型
	private CommEnum.EMVEXECTYPE emvexectype = CommEnum.EMVEXECTYPE.FULL;
	private CommEnum.ECASHPERMIT ecashpermit = CommEnum.ECASHPERMIT.FORBIT; // 是否允许电子现金
	boolean forceonline = true; // 是否强制联机
	private byte pinInput = 1; // 是否需要输入密码
	private byte pinMaxLen = 12;
	private byte pinTimeout = 60;
	private String lsh = "";	//流水号(6byte)
	private byte requiretype = 0;  //终端是否需要读取卡号
	
	private String orderid = "";	//第四行显示
	private int amountTimeout = 60; //金额超时时间
	private long pinPassAmt = 0; //免密金额
	/**
	 * -1 means "derive from transType". Because this is a byte, 0xFF cannot be requested
	 * explicitly, since it is the same value as -1.
	 */
	private byte emvTransactionType = -1;//EMV交易明细(9C)  默认采用预设规则
	
	private byte trackEncryptType = 0;
	
	private onStepListener onSteplistener;
	
	private String swipeCardTip;
	private String insertCardTip;
	private String insertTapCardTip;
	private String swipeInsertTapCardTip;
	private String inputPinLine1Tip;
	private String inputPinLine2Tip;
	private String inputPinLine3Tip;
	private String inputPinLine4Tip;
	
	private String readCardLine2Tip;
	
	private boolean allowfallback = true;
	
	public byte getTrackEncryptType() {
		return trackEncryptType;
	}

	public void setTrackEncryptType(byte trackEncryptType) {
		this.trackEncryptType = trackEncryptType;
	}

	public byte getEmvTransactionType() {
		return emvTransactionType;
	}

	public void setEmvTransactionType(byte emvTransactionType) {
		this.emvTransactionType = emvTransactionType;
	}

	public byte getRequiretype() {
		return requiretype;
	}

	public void setRequiretype(byte requiretype) {
		this.requiretype = requiretype;
	}
	
	public int getAmountTimeout() {
		return amountTimeout;
	}

	public void setAmountTimeout(int amountTimeout) {
		this.amountTimeout = amountTimeout;
	}

	public long getPinPassAmt() {
		return pinPassAmt;
	}

	public void setPinPassAmt(long pinPassAmt) {
		this.pinPassAmt = pinPassAmt;
	}

	public interface onStepListener{
		
		void onStep(byte step);
	}
	
	public onStepListener getOnSteplistener() {
		return onSteplistener;
	}

	public void setOnSteplistener(onStepListener onSteplistener) {
		this.onSteplistener = onSteplistener;
	}

	public String getLsh() {
		return lsh;
	}

	public void setLsh(String lsh) {
		this.lsh = lsh;
	}
	
	
	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public boolean isForceonline() {
		return forceonline;
	}

	public void setForceonline(boolean forceonline) {
		this.forceonline = forceonline;
	}

	public byte getCardTimeout() {
		return cardTimeout;
	}

	public void setCardTimeout(byte cardTimeout) {
		this.cardTimeout = cardTimeout;
	}

	/**
	 * With no name set, a locale whose string contains Locale.CHINA's string ("zh_CN") gets
	 * Chinese labels for four types. Any other locale gets English labels only for sale and
	 * balance. Every other type falls back to the enum constant name, for example FUNC_REFUND
	 * under en_US returns "FUNC_REFUND". A name that was set is always returned instead.
	 */
	public String getTransName() {
		if (transName == null) {
			if(!Controler.locale.toString().contains(Locale.CHINA.toString())){
				switch(transType){
					case FUNC_SALE:
						return "Sale";
					case FUNC_BALANCE:
						return "Balance";
				default:
						break;
				}
			}else{
				switch(transType){
					case FUNC_SALE:
						return "消费";
					case FUNC_BALANCE:
						return "余额查询";
					case FUNC_VOID_SALE:
						return "消费撤销";
					case FUNC_REFUND:
						return "退货";
				default:
						break;
				}
			}
			return transType.name();
		} else {
			return transName;
		}
	}

	public void setTransName(String transName) {
		this.transName = transName;
	}

	public byte getCardmode() {
		return cardmode;
	}

	public void setCardmode(byte cardmode) {
		this.cardmode = cardmode;
	}

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}
	
	
	public long getAuthAmount() {
		if (authAmount == -1) {
			return amount;
		}
		return authAmount;
	}

	public void setAuthAmount(long authAmount) {
		this.authAmount = authAmount;
	}

	public long getOtherAmount() {
		return otherAmount;
	}

	public void setOtherAmount(long otherAmount) {
		this.otherAmount = otherAmount;
	}

	/**
	 * A null list is resolved on each call from Controler.GetTags for the current transType, so
	 * changing the type also changes the default tags.
	 */
	public List<byte[]> getTags() {
		if (tags == null) {
			return Controler.GetTags(transType);
		} else {
			return tags;
		}
	}

	public void setTags(List<byte[]> tags) {
		this.tags = tags;
	}

	public CommEnum.TRANSTYPE getTransType() {
		return transType;
	}

	public void setTransType(CommEnum.TRANSTYPE transType) {
		this.transType = transType;
	}

	public CommEnum.EMVEXECTYPE getEmvexectype() {
		return emvexectype;
	}

	public void setEmvexectype(CommEnum.EMVEXECTYPE emvexectype) {
		this.emvexectype = emvexectype;
	}

	public CommEnum.ECASHPERMIT getEcashpermit() {
		return ecashpermit;
	}

	public void setEcashpermit(CommEnum.ECASHPERMIT ecashpermit) {
		this.ecashpermit = ecashpermit;
	}

	/**
	 * Despite its is prefix, this returns the byte that setMessageSend sends unchanged, not a
	 * boolean.
	 */
	public byte isPinInput() {
		return pinInput;
	}

	public void setPinInput(byte pinInput) {
		this.pinInput = pinInput;
	}

	public byte getPinMaxLen() {
		return pinMaxLen;
	}

	public void setPinMaxLen(byte pinMaxLen) {
		this.pinMaxLen = pinMaxLen;
	}

	public byte getPinTimeout() {
		return pinTimeout;
	}

	public void setPinTimeout(byte pinTimeout) {
		this.pinTimeout = pinTimeout;
	}
	
	public boolean isAllowfallback() {
		return allowfallback;
	}

	public void setAllowfallback(boolean allowfallback) {
		this.allowfallback = allowfallback;
	}

	/**
	 * The order of the writes is the message layout: adding, removing or reordering one shifts
	 * every later field. Values are read through the getters, so defaults for name, auth amount,
	 * tags and EMV type are resolved here rather than at set time.
	 */
	public void setMessageSend(MessageSend messageSend) {
		messageSend.writeByte(cardmode);
		messageSend.writeByte(cardTimeout);
		
		messageSend.writeByte((byte) 1);
		
		messageSend.writeStrLLxx(getTransName());
		// An amount of 0 is sent as an empty string rather than "0"; any other value is sent as
		// its decimal digits.
		messageSend.writeStrLLxx(amount == 0 ? "" : String.valueOf(amount));
		messageSend.writeInt(Controler.s_nManufacturerID);
		
		// The auth amount is read through getAuthAmount, so the -1 marker never reaches the
		// message. Both amounts go through Misc.fillstr with "0" and width 12, then Misc.asc2hex,
		// and are added with a length of 6.
		String v_sAuthAmount = Misc.fillstr(String.valueOf(getAuthAmount()), "0", 12, 0);
		messageSend.addPayloadCopy(Misc.asc2hex(v_sAuthAmount, 0, 12, 0), 6); //授权金额
		
		String v_sOtherAmount = Misc.fillstr(String.valueOf(otherAmount), "0", 12, 0);
		messageSend.addPayloadCopy(Misc.asc2hex(v_sOtherAmount, 0, 12, 0), 6); //其他金额
		
		// An explicitly set type is sent as is; otherwise it is derived from transType.
		messageSend.writeByte(getEmvTransactionType() != -1 ? getEmvTransactionType() : UpayPub.get_emv_trans_type(transType)); //EMV交易明细(9C)
		
		// The first pass adds up the tag lengths so tagsData is sized exactly. The second pass
		// copies each tag back to back, with no length or separator between tags.
		int nLen = 0;
		for (byte[] tag : getTags()) {
			nLen += tag.length;
		}
		byte[] tagsData = new byte[nLen];
		int nOff = 0;
		for (byte[] tag : getTags()) {
			System.arraycopy(tag, 0, tagsData, nOff, tag.length);
			nOff += tag.length;
		}
		messageSend.writeBytesLLxx(tagsData);
		messageSend.writeByte(emvexectype.toByte());
		messageSend.writeByte(ecashpermit.toByte());
		// forceonline is sent as ASCII '1' or '0' (0x31 or 0x30), whereas allowfallback below is
		// sent as a raw 1 or 0.
		messageSend.writeByte(forceonline ? (byte)0x31 : (byte)0x30);
		messageSend.writeByte(pinInput);
		messageSend.writeByte(pinMaxLen);
		messageSend.writeByte(pinTimeout);
		messageSend.writeByte(allowfallback ? (byte)1 : (byte)0);
		// %-6s pads lsh with trailing spaces to six characters. A longer value is sent whole, and
		// a null lsh is sent as "null".
		messageSend.writeString(String.format("%-6s", lsh));
		messageSend.writeStrLLxx(orderid);
		messageSend.writeByte(requiretype);
		messageSend.writeByte(getTrackEncryptType());
		
		// The prompt block is written last, with writeBytesLLxx. With no prompts set, it is the
		// encoding of an empty map.
		messageSend.writeBytesLLxx(makeTlvTip());
	}

	/**
	 * Writes the same field as setOrderid, so whichever is called last wins.
	 */
	public void setMposFourthLineContent(String orderid) {
		this.orderid = orderid;
	}

	/**
	 * Writes the same field as setRequiretype, so whichever is called last wins.
	 */
	public void setRequireReturnCardNo(byte requiretype) {
		this.requiretype = requiretype;
	}

	public String getSwipeCardTip() {
		return swipeCardTip;
	}

	public void setSwipeCardTip(String swipeCardTip) {
		this.swipeCardTip = swipeCardTip;
	}

	public String getInsertCardTip() {
		return insertCardTip;
	}

	public void setInsertCardTip(String insertCardTip) {
		this.insertCardTip = insertCardTip;
	}

	public String getInsertTapCardTip() {
		return insertTapCardTip;
	}

	public void setInsertTapCardTip(String insertTapCardTip) {
		this.insertTapCardTip = insertTapCardTip;
	}

	public String getSwipeInsertTapCardTip() {
		return swipeInsertTapCardTip;
	}

	public void setSwipeInsertTapCardTip(String swipeInsertTapCardTip) {
		this.swipeInsertTapCardTip = swipeInsertTapCardTip;
	}

	public String getInputPinLine1Tip() {
		return inputPinLine1Tip;
	}

	public void setInputPinLine1Tip(String inputPinLine1Tip) {
		this.inputPinLine1Tip = inputPinLine1Tip;
	}

	public String getInputPinLine2Tip() {
		return inputPinLine2Tip;
	}

	public void setInputPinLine2Tip(String inputPinLine2Tip) {
		this.inputPinLine2Tip = inputPinLine2Tip;
	}

	public String getInputPinLine3Tip() {
		return inputPinLine3Tip;
	}

	public void setInputPinLine3Tip(String inputPinLine3Tip) {
		this.inputPinLine3Tip = inputPinLine3Tip;
	}

	public String getInputPinLine4Tip() {
		return inputPinLine4Tip;
	}

	public void setInputPinLine4Tip(String inputPinLine4Tip) {
		this.inputPinLine4Tip = inputPinLine4Tip;
	}

	public String getReadCardLine2Tip() {
		return readCardLine2Tip;
	}

	public void setReadCardLine2Tip(String readCardLine2Tip) {
		this.readCardLine2Tip = readCardLine2Tip;
	}
	
	/**
	 * Keys are two lowercase hex digits: "01" to "05" for the card prompts and "0a" to "0d" for
	 * the four PIN lines. These are the same keys InputPinParam uses for its lines.
	 */
	private byte[] makeTlvTip(){
		HashMap<String, String> v_tCfgMap = new HashMap<String, String>();
		
		addMap(v_tCfgMap,String.format("%02x", 1),getSwipeInsertTapCardTip());
		addMap(v_tCfgMap,String.format("%02x", 2),getSwipeCardTip());
		addMap(v_tCfgMap,String.format("%02x", 3),getInsertCardTip());
		addMap(v_tCfgMap,String.format("%02x", 4),getInsertTapCardTip());
		addMap(v_tCfgMap,String.format("%02x", 5),getReadCardLine2Tip());
		addMap(v_tCfgMap,String.format("%02x", 10),getInputPinLine1Tip());
		addMap(v_tCfgMap,String.format("%02x", 11),getInputPinLine2Tip());
		addMap(v_tCfgMap,String.format("%02x", 12),getInputPinLine3Tip());
		addMap(v_tCfgMap,String.format("%02x", 13),getInputPinLine4Tip());
		
		String v_sData = TlvUtil.mapToTlv(v_tCfgMap);
		Log.d("ReadCardParam", "tlv:"+v_sData);
		return Misc.asc2hex(v_sData);
	}
	
	/**
	 * Null or empty values and null keys add nothing. Values are turned into bytes with the
	 * platform default charset before Misc.hex2asc.
	 */
	private void addMap(Map<String, String> map,String key,String value){
		if(map != null){
			if(value != null && (!value.isEmpty()) && key != null){
				map.put(key, Misc.hex2asc(value.getBytes()));
			}
		}
	}
}
