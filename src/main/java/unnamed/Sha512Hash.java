/*
 * Hashes a string with SHA-512 and returns the 64-byte digest as hex text from ISOUtil.hexString,
 * turning a null input or a missing algorithm into a DeviceException carrying an error-code name.
 */
package unnamed;

import com.pnsol.sdk.enums.ErrorCodeEnum;
import com.pnsol.sdk.exception.DeviceException;
import com.pnsol.sdk.miura.emv.tlv.ISOUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha512Hash {

  public static String sha512Hex(String data) throws DeviceException {
    byte[] byteData = null;
    try {
      MessageDigest md = MessageDigest.getInstance("SHA-512");
      // getBytes uses the platform default charset, so the same text can hash differently where
      // that charset differs; a null data throws NullPointerException here.
      md.update(data.getBytes());
      byteData = md.digest();
    } catch (NullPointerException e) {
      e.printStackTrace();
      throw new DeviceException(ErrorCodeEnum.SHAH_512_HASH_NULL_POINTER_EXCEPTION.toString());
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      throw new DeviceException(ErrorCodeEnum.SHAH_512_HASH_NO_SUCH_ALGORITHM_EXCEPTION.toString());
    }
    return ISOUtil.hexString(byteData);
  }
}
