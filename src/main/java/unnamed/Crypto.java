package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Single DES in ECB mode with an 8-byte key (longer keys use their first 8 bytes); data is padded
 * with zeros to a whole number of 8-byte blocks.
 */
public class Crypto {

	public static byte[] encrypt(byte[] key, byte[] data) {
		try {
			byte[] k = new byte[8];
			System.arraycopy(key, 0, k, 0, Math.min(8, key.length));
			byte[] padded = new byte[(data.length + 7) / 8 * 8];
			System.arraycopy(data, 0, padded, 0, data.length);
			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DES"));
			return cipher.doFinal(padded);
		} catch (Exception e) {
			Logger2.logException(e);
			return null;
		}
	}
}
