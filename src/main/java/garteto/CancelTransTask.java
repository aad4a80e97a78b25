/*
 * Sends the same 0x1D/0x08 command with a one-byte zero payload and waits for the reader's reply
 * through sendAndReceive, with 10 as its second argument. The reply is only checked and logged;
 * nothing is returned or stored.
 */
package garteto;

public final class CancelTransTask implements Runnable {
	public final SwipeControllerHolder controller;

	public CancelTransTask(final SwipeControllerHolder controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		final BlueManager blueManager = this.controller.swipeController.blueManager;
		CommonUtil.logD("BlueManager", "cancleTrans()");
		blueManager.reset();
		final byte[] payload = CommonUtil.hexToBytes("00");
		blueManager.sendBytes = PacketBuilder.build('\u001d', '\b', blueManager.packetSequence, payload);
		final byte[] response = blueManager.sendAndReceive(blueManager.sendBytes, 10);
		LogHelper.logBytes(response, LogHelper.newBuilder("receiveRes::"), "BlueManager");
		// At least six bytes are needed because indexes 1, 2, 4 and 5 are read; a null or shorter
		// reply is ignored.
		if (response != null && response.length >= 6) {
			final byte cmdHigh = response[1];
			final byte cmdLow = response[2];
			CommonUtil.logD("BlueManager", LogHelper.newBuilder("id::").append(CommonUtil.bytesToHex(new byte[]{cmdHigh, cmdLow})).toString());
			// Masking with 0xff compares the bytes as unsigned values. Bytes 4 and 5 are logged
			// only when the reply echoes command 0x1D/0x08.
			if ((char) ((char) cmdHigh & '\u00ff') == '\u001d' && (char) ((char) cmdLow & '\u00ff') == '\b') {
				final byte statusHigh = response[4];
				final byte statusLow = response[5];
				CommonUtil.logD("BlueManager", LogHelper.newBuilder("id::").append(CommonUtil.bytesToHex(new byte[]{statusHigh, statusLow})).toString());
			}
		}
	}
}
