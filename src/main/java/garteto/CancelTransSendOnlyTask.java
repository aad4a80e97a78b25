/*
 * Sends the 0x1D/0x08 command packet, with a one-byte zero payload, to the card reader and does
 * not wait for a reply. It first resets the BlueManager, then builds the packet with the manager's
 * current sequence and stores it in blueManager.sendBytes. The packet is written once over classic
 * Bluetooth or over BLE, chosen by isBle. The only result is a logged send count.
 */
package garteto;

public final class CancelTransSendOnlyTask implements Runnable {
	public final SwipeControllerHolder controller;

	public CancelTransSendOnlyTask(final SwipeControllerHolder controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		final BlueManager blueManager = this.controller.swipeController.blueManager;
		blueManager.reset();
		final byte[] payload = CommonUtil.hexToBytes("00");
		blueManager.sendBytes = PacketBuilder.build('\u001d', '\b', blueManager.packetSequence, payload);
		final byte[] sendBytes = blueManager.sendBytes;
		if (sendBytes != null) {
			LogHelper.logBytes(sendBytes, LogHelper.newBuilder("sendOrder_onlySend::endBytes::"), "BlueManager");
		} else {
			CommonUtil.logE("BlueManager", "sendBytes is null...");
		}
		CommonUtil.logE("BlueManager", LogHelper.newBuilder("connectDevice == null:").append(blueManager.connectDevice == null).toString());
		// sendCount starts at 1, so the BLE path changes it only on failure. The classic path
		// replaces it with the byte count written, or 0 when the write is short, the link is down
		// or there are no bytes.
		int sendCount = 1;
		if (!blueManager.isBle) {
			final ConnectDevice connectDevice = blueManager.connectDevice;
			// The cached connected flag is refreshed from the transport before it is checked, so a
			// dropped link gives sendCount 0 and nothing is written.
			connectDevice.connected = connectDevice.transport.connected;
			if (connectDevice.connected) {
				if (sendBytes != null) {
					LogHelper.logBytes(sendBytes, LogHelper.newBuilder("orderStr::"), "ConnectDevice");
					sendCount = connectDevice.transport.write(sendBytes, 30);
					CommonUtil.logD("ConnectDevice", "l::" + sendCount);
					if (sendCount != sendBytes.length) {
						sendCount = 0;
					}
				} else {
					sendCount = 0;
				}
			} else {
				sendCount = 0;
			}
		} else {
			final BleDevice bleDevice = blueManager.bleDevice;
			if (sendBytes != null) {
				LogHelper.logBytes(sendBytes, LogHelper.newBuilder("orderStr::"), "BleDevice");
				// A BLE reply of one byte or less counts as failure; any longer reply leaves
				// sendCount at 1.
				if (bleDevice.transport.send(sendBytes, 30).length <= 1) {
					sendCount = 0;
				}
			} else {
				sendCount = 0;
			}
		}
		CommonUtil.logD("BlueManager", "cancleTrans_onlySend::sendCount::" + sendCount);
	}
}
