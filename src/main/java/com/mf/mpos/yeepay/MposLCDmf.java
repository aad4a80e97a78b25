/*
 * Display implementation whose methods accept calls and do nothing.
 */
package com.mf.mpos.yeepay;

import com.mf.yeepay.mpos.support.MposLCD;

public class MposLCDmf implements MposLCD {


	@Override
	public void showMesg(String strInfo, int iType) {
	}

	@Override
	public void clear() {
	}

}
