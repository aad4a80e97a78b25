/*
 * Provides RSA helpers for text-encoded private keys and for data longer than one block.
 * readPrivateKey turns a PEM-style stream holding a PKCS#8 RSA private key into a PrivateKey,
 * wrapping each kind of failure in a plain Exception with its own message. rsaEncryptChunked
 * splits data into 117-byte pieces, encrypts each with PKCS#1 v1.5 padding, and concatenates the
 * resulting blocks.
 */
package garteto;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class RsaUtils {
    /**
     * This is the algorithm name passed to KeyFactory in readPrivateKey.
     */
    private static String algorithm = "RSA";

    public static PrivateKey readPrivateKey(InputStream inputStream) throws Exception {
        Exception er;
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                } else if (readLine.charAt(0) != '-') {
                    sb.append(readLine);
                    sb.append('\r');
                }
            }
            String keyData = sb.toString();
            try {
                byte[] keyBytes = Base64.decode(keyData, Base64.DEFAULT);


                // PKCS8EncodedKeySpec requires the decoded bytes to be a PKCS#8 structure. A
                // PKCS#1 "RSA PRIVATE KEY" body fails here with InvalidKeySpecException.
                return (RSAPrivateKey) KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
            } catch (NoSuchAlgorithmException e) {

                er = new Exception("无此算法");
            } catch (InvalidKeySpecException e2) {
                er = new Exception("私钥非法");
            } catch (NullPointerException e3) {
                er = new Exception("私钥数据为空");
            }
        } catch (IOException e4) {
            er = new Exception("私钥数据读取错误");
        } catch (NullPointerException e5) {
            er = new Exception("私钥输入流为空");
        }

        // Every catch branch assigns er, and a successful parse has already returned, so reaching
        // this line always throws the wrapped exception.
        throw er;

    }

    /**
     * 用给定密钥对数据按117字节分段进行RSA加密
     *
     * @param data 待加密数据
     * @param key  密钥
     * @return 加密结果，data为null时返回null
     */
    public static byte[] rsaEncryptChunked(byte[] data, Key key) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Null input returns null. An empty array skips the loop and yields an empty array.
        if (data == null)
            return null;
        // 加密数据
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // 初始化Cipher
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] result = null;
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段加密
        while (inputLen - offSet > 0) {

            // Example with 300 bytes: offsets 0, 117 and 234 give chunks of 117, 117 and 66 bytes.
            // Each doFinal emits one block as long as the key modulus, so the result is three such
            // blocks. 117 must not exceed the modulus length minus the 11-byte padding overhead,
            // or doFinal throws IllegalBlockSizeException.
            if (inputLen - offSet > 117) {
                cache = cipher.doFinal(data, offSet, 117);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            // The offset is derived from the chunk count rather than by adding chunk lengths. Only
            // the last chunk can be shorter, so both give the same value.
            offSet = i * 117;

        }
        result = out.toByteArray();


        out.close();
        return result;


    }
}
