/*
 * Package-private callbacks for card-info confirmation, AID choice, user authentication and
 * offline PIN status.
 */
package com.mf.mpos.pub;

import java.util.List;

interface EmvTransListener {

	public void onConfirmCardInfo(String info);
	public void requestAidSelect(List<String> aidserSet);
	public void requestUserAuth(int type, String hint);

	public void offlinePinConfirm(int status);
}
