// Stands in for MobTools' Data (obfuscated com.mob.tools.c.c_2): a(key, data) is AES128Encode,
// b(data, key) AES128Decode, b(bytes) byteToHex. AES-128 in ECB mode with PKCS5 padding.
package com.mob.tools.c;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class c_2 {
    public static byte[] a(byte[] key, byte[] data) throws Throwable {
        return aes(Cipher.ENCRYPT_MODE, key, data);
    }

    public static byte[] b(byte[] data, byte[] key) throws Throwable {
        return aes(Cipher.DECRYPT_MODE, key, data);
    }

    public static String b(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) throws Throwable {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
        return cipher.doFinal(data);
    }
}
