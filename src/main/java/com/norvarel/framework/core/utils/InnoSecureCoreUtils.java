/*
 * Hybrid encryption for request bodies: a 16-byte AES key encrypts the data, and RSA encrypts that
 * key, with extraKey appended, for the holder of the matching private key. Both public entry
 * points only choose the AES key and then share seal for the output layout.
 */
package com.norvarel.framework.core.utils;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Seals request data for the server. Output: a two-byte length n, n bytes of
 * RSA/ECB/PKCS1Padding under the Base64 X.509 public key of (16-byte AES key followed by
 * extraKey) (n is 0 when the client id is no such key), a 16-byte IV, then AES/CBC/PKCS5Padding
 * of the data. The AES key is random, or the
 * MD5 of key where one is given. Any failure gives null.
 */
public class InnoSecureCoreUtils {

    public static byte[] sealWithRandomKey(Context context, String publicKey, String extraKey, String data) {
        byte[] aesKey = new byte[16];
        // Each call gets a fresh key, so sealing the same data twice gives different output.
        new SecureRandom().nextBytes(aesKey);
        return seal(publicKey, aesKey, extraKey, data);
    }

    public static byte[] sealWithKey(Context context, String publicKey, String key, String extraKey, String data) {
        try {
            // MD5 yields exactly 16 bytes, the AES-128 key size, and the same key string always
            // gives the same AES key. A null key fails here and gives null.
            byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return seal(publicKey, aesKey, extraKey, data);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] seal(String publicKey, byte[] aesKey, String extraKey, String data) {
        try {
            byte[] sealedKey = new byte[0];
            PublicKey pub = publicKey(publicKey);
            if (pub != null) {
                ByteArrayOutputStream head = new ByteArrayOutputStream();
                head.write(aesKey);
                // extraKey travels inside the RSA block after the 16 key bytes. With PKCS1 padding
                // the total must stay 11 bytes under the modulus size (245 bytes for a 2048-bit
                // key), or doFinal throws and the result is null.
                if (extraKey != null) {
                    head.write(extraKey.getBytes(StandardCharsets.UTF_8));
                }
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.ENCRYPT_MODE, pub);
                sealedKey = rsa.doFinal(head.toByteArray());
            }

            byte[] iv = new byte[16];
            // A fresh random IV on every call. It is written in the clear right after the key
            // block so the reader can decrypt.
            new SecureRandom().nextBytes(iv);
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
            byte[] body = aes.doFinal(data.getBytes(StandardCharsets.UTF_8));

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The length is big-endian: write keeps only the low 8 bits, so a 256-byte block gives
            // 0x01 then 0x00, and an empty block gives two zero bytes.
            out.write(sealedKey.length >> 8);
            out.write(sealedKey.length & 0xff);
            out.write(sealedKey);
            out.write(iv);
            out.write(body);
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /** The client's RSA key, or null when the client id is not one: the head is then empty. */
    private static PublicKey publicKey(String publicKey) {
        try {
            // Bad Base64 or text that is not an X.509 RSA key throws here and ends in null.
            return KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        } catch (Exception e) {
            return null;
        }
    }
}
