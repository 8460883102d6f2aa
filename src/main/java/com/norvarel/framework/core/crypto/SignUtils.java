package com.norvarel.framework.core.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keyed signatures of a hex digest: the update server encrypts the 16-byte digest with AES under
 * the MD5 of the key, and sign decrypts such a signed digest, as lower-case hex. So the update
 * check signs the MD5 the server signed and compares it with the file's own.
 */
public class SignUtils {

    public static String sign(String key, String hexDigest) {
        try {
            byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] signed = new byte[hexDigest.length() / 2];
            for (int i = 0; i < signed.length; i++) {
                signed[i] = (byte) Integer.parseInt(hexDigest.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            return Md5Utils.hex(cipher.doFinal(signed));
        } catch (Exception e) {
            return null;
        }
    }
}
