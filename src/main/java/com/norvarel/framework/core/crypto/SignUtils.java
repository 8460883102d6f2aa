/*
 * Turns a hex digest and a key into a hex string of the same length, using Md5Utils.hex for output
 * and giving null on any failure.
 */
package com.norvarel.framework.core.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Keyed signatures of a hex digest: each byte of the digest XOR the MD5 of the key, as lower-case
 * hex. Signing a signed digest with the same key gives the digest back, so the update check signs
 * the MD5 the server signed and compares it with the file's own.
 */
public class SignUtils {

    public static String sign(String key, String hexDigest) {
        try {
            byte[] mask = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // Two hex characters make one byte, so an odd final character is ignored.
            byte[] signed = new byte[hexDigest.length() / 2];
            for (int i = 0; i < signed.length; i++) {
                // The 16-byte mask repeats for longer digests: for example, digest byte 0x3c with
                // mask byte 0x0f gives 0x33. A non-hex pair throws and gives null.
                signed[i] = (byte) (Integer.parseInt(hexDigest.substring(2 * i, 2 * i + 2), 16) ^ mask[i % mask.length]);
            }
            return Md5Utils.hex(signed);
        } catch (Exception e) {
            return null;
        }
    }
}
