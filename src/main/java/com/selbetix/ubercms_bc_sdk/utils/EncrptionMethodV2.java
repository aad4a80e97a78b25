/*
 * Works as static helpers with no shared state. A caller first makes a session key, encrypts the
 * body with it, then encrypts that same key for the server, and the server needs both outputs to
 * read the body.
 */
package com.selbetix.ubercms_bc_sdk.utils;

import android.content.Context;

import com.selbetix.ubercms_bc_sdk.R;

import org.bouncycastle.util.encoders.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request encryption: each request body is encrypted with a fresh AES session key, and the
 * session key travels in the eskey header, encrypted with the CMS server's RSA public key. Both
 * come out Base64. The public key (Base64 X.509) is the system property selbetix.cms.publicKey,
 * or else the string resource cms_public_key.
 */
public class EncrptionMethodV2 {

    private static final String SESSION_KEY_CIPHER = "AES/ECB/PKCS5Padding";
    private static final String PUBLIC_KEY_CIPHER = "RSA/ECB/PKCS1Padding";
    /**
     * 32 random bytes give a 256-bit AES key.
     */
    private static final int SESSION_KEY_BYTES = 32;

    public static byte[] generateSessionKey() {
        byte[] key = new byte[SESSION_KEY_BYTES];
        new SecureRandom().nextBytes(key);
        return key;
    }

    public static String encryptUsingSessionKey(byte[] skey, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(SESSION_KEY_CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(skey, "AES"));
        // PKCS5 padding rounds the output up to the next 16-byte block, so a 20-byte body becomes
        // 32 bytes and then 44 Base64 characters.
        return new String(Base64.encode(cipher.doFinal(data)), "UTF-8");
    }

    public static String encryptUsingPublicKey(byte[] skey, Context context) throws Exception {
        Cipher cipher = Cipher.getInstance(PUBLIC_KEY_CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(context));
        // RSA output is as long as the key modulus, so with a 2048-bit key the 32-byte session key
        // becomes 256 bytes, or 344 Base64 characters.
        return new String(Base64.encode(cipher.doFinal(skey)), "UTF-8");
    }

    private static PublicKey getPublicKey(Context context) throws Exception {
        // The resource is read even when the property is set, because Java evaluates the default
        // argument first, so the resource must exist either way.
        String key = System.getProperty("selbetix.cms.publicKey", context.getString(R.string.cms_public_key));
        // Trimming drops surrounding whitespace or line breaks in the stored text before Base64
        // decoding.
        byte[] encoded = Base64.decode(key.trim());
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }
}
