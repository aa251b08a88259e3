package net.ch2.ac.iidx.util;

import java.nio.charset.Charset;

/**
 * Conversions between the fixed-width fields of an eout record and Java values. Numbers are
 * little-endian and signed; text is MS932, ended by the first zero byte.
 */
public class ConvertUtility {
    private static final Charset MS932 = Charset.forName("MS932");

    /**
     * The array's bytes as one little-endian signed number of the array's width.
     */
    public static int byteArrayNumberToInt(byte[] b) {
        int value = b[b.length - 1];
        for (int i = b.length - 2; i >= 0; i--) {
            value = (value << 8) | (b[i] & 0xFF);
        }
        return value;
    }

    public static String byteArrayNumberToString(byte[] b) {
        return String.valueOf(byteArrayNumberToInt(b));
    }

    /**
     * Writes the value's low bytes into b, little-endian, over its whole length.
     */
    public static void intToNumberByteArray(int value, byte[] b) {
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (value >> Math.min(8 * i, 31));
        }
    }

    /**
     * Decimal text, so "0037" gives 37; text that is no number throws NumberFormatException.
     */
    public static void stringToNumberByteArray(String s, byte[] b) {
        intToNumberByteArray(Integer.parseInt(s, 10), b);
    }

    public static String byteArrayStringToString(byte[] b) {
        int length = 0;
        while (length < b.length && b[length] != 0) {
            length++;
        }
        return new String(b, 0, length, MS932);
    }

    /**
     * Encodes s into b itself, so the field keeps its width: cut at its length, the rest zero.
     */
    public static void stringToStringByteArray(String s, byte[] b) {
        byte[] encoded = s.getBytes(MS932);
        for (int i = 0; i < b.length; i++) {
            b[i] = i < encoded.length ? encoded[i] : 0;
        }
    }
}
