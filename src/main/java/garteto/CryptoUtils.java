/*
 * Supplies the encryption used for request bodies. generateAesKey makes a fresh 128-bit key,
 * aesEncrypt encrypts data with it, and encryptRsaWithCert encrypts that key with the RSA public
 * key from an X.509 certificate asset. Both encrypt methods return Base64 text with CRLF line
 * breaks removed, so the result fits in a header or a single-line body. The static block registers
 * the Bouncy Castle provider that the "BC" cipher lookup depends on.
 */
package garteto;

import android.content.Context;

import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.kobjects.base64.Base64;

public final class CryptoUtils {
    static {
        Security.addProvider(new BouncyCastleProvider());
    }

    /**
     * Opens and parses the certificate asset on every call, then encrypts with RSA and PKCS#1 v1.5
     * padding. The data must fit in one block, which is the key's modulus length minus 11 bytes; a
     * 16-byte AES key fits. Any failure, including a missing asset, is logged and returns null.
     */
    public static String encryptRsaWithCert(byte[] data, Context ctx) {
        try {
            SecureRandom random = new SecureRandom();
            // Security.addProvider returns -1 and changes nothing when the provider is already
            // installed, so this repeat after the static block has no effect.
            Security.addProvider(new BouncyCastleProvider());
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
            InputStream inputStream = ctx.getAssets().open("fingpay_public_production.cer");
            X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(inputStream);
            inputStream.close();
            cipher.init(Cipher.ENCRYPT_MODE, (RSAPublicKey) certificate.getPublicKey(), random);
            return Base64.encode(cipher.doFinal(data)).replace("\r\n", "");
        } catch (IOException e) {
            Utils.logE(e);
            return null;
        } catch (CertificateException e2) {
            Utils.logE(e2);
            return null;
        } catch (Exception e3) {
            Utils.logE(e3);
            return null;
        }
    }

    /**
     * mk must be 16, 24 or 32 bytes for AESEngine. No mode wraps the engine, so each 16-byte block
     * is encrypted on its own with PKCS7 padding.
     */
    public static String aesEncrypt(byte[] mk, byte[] text) throws InvalidCipherTextException {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new AESEngine(), new PKCS7Padding());
        cipher.init(true, new KeyParameter(mk));
        byte[] outputBuffer = new byte[cipher.getOutputSize(text.length)];
        int processed = cipher.processBytes(text, 0, text.length, outputBuffer, 0);
        // The length is what processBytes emitted plus what doFinal added. A 20-byte text gives 16
        // + 16 = 32. A 16-byte text also ends at 32, because padding then adds a whole block.
        // Trimming to this sum drops any unused tail of the buffer sized by getOutputSize.
        byte[] outputData = new byte[(processed + cipher.doFinal(outputBuffer, processed))];
        System.arraycopy(outputBuffer, 0, outputData, 0, outputData.length);
        return Base64.encode(outputData).replace("\r\n", "");
    }

    public static byte[] generateAesKey() throws NoSuchAlgorithmException {
        KeyGenerator aes = KeyGenerator.getInstance("AES");
        // 128 bits gives a 16-byte encoded key, which aesEncrypt accepts and which fits in one RSA
        // block in encryptRsaWithCert.
        aes.init(128);
        return aes.generateKey().getEncoded();
    }
}
