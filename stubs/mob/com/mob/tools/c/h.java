// Stands in for MobTools' MobRSA (obfuscated com.mob.tools.c.h): a(data, modulus, exponent) is
// encode, plain RSA of the bytes read as one unsigned number.
package com.mob.tools.c;

import java.math.BigInteger;

public class h {
    private final int keySize;

    public h(int keySize) {
        this.keySize = keySize;
    }

    public byte[] a(byte[] data, BigInteger modulus, BigInteger exponent) {
        if (data.length * 8 >= keySize) {
            throw new IllegalArgumentException("data longer than the " + keySize + "-bit key");
        }
        return new BigInteger(1, data).modPow(exponent, modulus).toByteArray();
    }
}
