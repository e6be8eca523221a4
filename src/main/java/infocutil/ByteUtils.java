/*
 * Turns integers into little-endian byte arrays of their own width, shifting right by eight bits
 * per step and keeping the low byte each time.
 */
package infocutil;

/**
 * Numbers as report bytes, low byte first.
 */
public class ByteUtils {
    public static byte[] byteToBytes(byte value) {
        return new byte[]{value};
    }

    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    public static byte[] intToBytes(int value) {
        // E.g. 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}. Negative values keep their
        // two's-complement bytes.
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static byte[] longToBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }
}
