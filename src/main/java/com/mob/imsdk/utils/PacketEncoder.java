package com.mob.imsdk.utils;

/**
 * Writes the int fields of a frame header the way DataInputStream.readInt reads them (big-endian).
 */
public class PacketEncoder {

    public static byte[] intToBytes(int value) {
        // Example: 258 gives {0, 0, 1, 2}.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

}
