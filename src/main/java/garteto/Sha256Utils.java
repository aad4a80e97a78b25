/*
 * Hashes bytes with SHA-256 and returns the 32-byte digest. If no digest can be produced, it logs
 * and returns null.
 */
package garteto;

import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.security.MessageDigest;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public final class Sha256Utils {
    public static byte[] sha256(byte[] data) {
        // Re-registering the provider is a no-op once it is installed.
        Security.addProvider(new BouncyCastleProvider());
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.reset();
            messageDigest.update(data);
            return messageDigest.digest();
        } catch (Exception e) {
            Utils.logE(e);
            return null;
        }
    }
}
