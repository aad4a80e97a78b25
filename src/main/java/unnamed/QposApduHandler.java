/*
 * Runs three device exchanges, an APDU, a status request and a card query, each as a CommandPacket
 * whose first argument is 23, passed with the timeout to the bl object; the returned
 * ResponseParser is checked through QPOSService and its decoded fields go back to QPOSService
 * instead of being returned.
 */
package unnamed;

import com.gardazo.xnpos.QPOSService;
import com.gardazo.xnpos.bl;

public class QposApduHandler{
	private QPOSService qposService;
	
	public QposApduHandler(QPOSService qPOSService){
		qposService = qPOSService;
	}
	
	/**
	 * 发送APDU指令，结果通过QPOSService回调返回
	 */
	public void sendApduCommand(bl posDevice, String apduHexString, int timeout){
		CommandPacket chip = new CommandPacket(23, 16, timeout,
				ByteUtil.hexToBytes(apduHexString));
		posDevice.a(chip);
		ResponseParser response = posDevice.e(timeout);

		boolean isValid = qposService.a(response);
		if (!isValid)
			return;

		int posIndex = 0;

		// Reply layout: byte 0 result code, byte 1 data length, byte 2 package length, data from
		// byte 3. Code 0 is reported as false with null data; code 0x11 adds 0xFF to both lengths,
		// so length bytes of 0x05 become 260 and 260 bytes are sliced from offset 3.
		int resultCode = response.byteAt(posIndex++);

		if (resultCode == 0){
			qposService.b(false, null, 0);
			return;
		} else{

			Logger2.error("Read: " + ByteUtil.bytesToHex(response.getBytes()));

			int dataLen = ByteUtil.bytesToInt(new byte[]{ response
					.byteAt(posIndex++) });
			int dataPkgLen = ByteUtil.bytesToInt(new byte[]{ response
					.byteAt(posIndex++) });
			if (resultCode == 0x11){
				dataLen = dataLen + 0xFF;
				dataPkgLen = dataPkgLen + 0xFF;
			}
			String result = ByteUtil.bytesToHex(response.slice(posIndex,
					dataPkgLen));
			qposService.a(true, result, dataLen);
		}
	}
	
	/**
	 * 发送状态指令
	 */
	public void sendStatusCommand(bl posDevice, int timeout){
		CommandPacket chip = new CommandPacket(23, 32, timeout);
		posDevice.a(chip);
		ResponseParser resultBytes = posDevice.e(timeout);
		boolean isValid = qposService.a(resultBytes);
		if (!isValid)
			return;
		
		qposService.B(true);

	}
	
	/**
	 * 寻卡，返回KSN和ATR数据
	 */
	public void queryCardInfo(bl posDevice, int timeout){
		CommandPacket chip = new CommandPacket(23, 0x00, timeout);
		posDevice.a(chip);
		ResponseParser response = posDevice.e(timeout);
		Logger2.error("end uc: " + ByteUtil.bytesToHex(response.slice(
				0, response.getLength())));
		boolean isValid = qposService.a(response);

		if (!isValid)
			return;

		int posIndex = 0;
		int resultCode = response.byteAt(posIndex++);
		if (resultCode == 0){
			qposService.a(false, null, null, 0);
			return;
		}
		// Card reply layout: byte 0 result code, bytes 1 to 10 the KSN, byte 11 ATR length, byte
		// 12 ATR package length, then the ATR from byte 13.
		String ksn = ByteUtil.bytesToHex(response.slice(posIndex, 10));
		posIndex += 10;
		int atrLen = response.byteAt(posIndex++);
		int atrPkgLen = response.byteAt(posIndex++);
			String atr = ByteUtil.bytesToHex(response.slice(posIndex, atrPkgLen));
			qposService.a(true, ksn, atr, atrLen);
		
	}
	
}
