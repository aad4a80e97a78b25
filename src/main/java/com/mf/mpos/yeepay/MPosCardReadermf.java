/*
 * Adapts Controler to the MPosCardReader contract. It builds a sale ReadCard request with PIN
 * entry and runs it synchronously. It then reports through the listener in a fixed order:
 * notifyReadCard first, then cancel, fail or readCardSuccess, then the PIN callbacks when a PIN
 * block came back.
 */
package com.mf.mpos.yeepay;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.param.ReadCardParam;
import com.mf.mpos.pub.result.ReadCardResult;
import com.mf.mpos.util.Misc;
import com.mf.yeepay.mpos.support.MPosCardReader;
import com.mf.yeepay.mpos.support.MposCardInfo;
import com.mf.yeepay.mpos.support.MposCardListener;

/**
 * Reads a card with its PIN in one ReadCard command and hands it on as an MposCardInfo.
 */
public class MPosCardReadermf implements MPosCardReader {

	@Override
	public void readCard(long amount, int timeout, MposCardListener listener) {
		listener.notifyReadCard();
		ReadCardParam param = new ReadCardParam();
		param.setAmount(amount);
		param.setTransType(CommEnum.TRANSTYPE.FUNC_SALE);
		// Only the low 8 bits of the timeout are sent, e.g. 300 becomes 44.
		param.setCardTimeout((byte) timeout);
		param.setPinInput((byte) 1);
		ReadCardResult r = Controler.ReadCard(param);
		if (!r.isSucc()) {
			// A card type of 0 is reported as a cancel even without a CANCEL result.
			if (r.commResult == CommEnum.COMMRET.CANCEL || r.cardType == 0) {
				listener.cancelReadCard();
			} else {
				listener.failReadCard();
			}
			return;
		}
		MposCardInfo info = new MposCardInfo();
		info.setAccount(r.pan);
		// Any card type except 1 is reported as an IC card.
		info.setICCard(r.cardType != 1);
		info.setTrack2Data(r.track2 == null ? null : r.track2.getBytes());
		info.setTrack3Data(r.track3 == null ? null : r.track3.getBytes());
		info.setIcCardExpDate(r.expData);
		info.setIcCardSeqNumber(r.pansn);
		info.setIcTag55Data(r.icData == null ? null : Misc.asc2hex(r.icData));
		listener.readCardSuccess(info);
		// The PIN block is set on the same info object already given to readCardSuccess, so a
		// listener that kept that object sees the PIN afterwards.
		if (r.pinblock != null) {
			info.setEncrypPin(Misc.asc2hex(r.pinblock));
			listener.notifyPinInput();
			listener.inputPinSuccess(info);
		}
	}
}
