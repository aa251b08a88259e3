/*
 * Checks ConvertUtility at fixed widths: signed little-endian reading and writing, decimal
 * parsing, and MS932 text that ends at the first zero byte and is cut to the field.
 */
package net.ch2.ac.iidx.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ConvertUtilityTest {
    @Test
    public void numbersAreLittleEndianSignedOfTheArraysWidth() {
        // 0xFFF6, read signed through its top byte, is -10; the next line's 0x0578 is 1400.
        assertEquals(-10, ConvertUtility.byteArrayNumberToInt(new byte[] { (byte) 0xF6, (byte) 0xFF }));
        assertEquals("1400", ConvertUtility.byteArrayNumberToString(new byte[] { 0x78, 0x05 }));
        assertEquals(-1, ConvertUtility.byteArrayNumberToInt(new byte[] { (byte) 0xFF }));
        assertEquals(0x7F030201, ConvertUtility.byteArrayNumberToInt(new byte[] { 1, 2, 3, 0x7F }));

        byte[] two = new byte[2];
        ConvertUtility.intToNumberByteArray(-10, two);
        assertArrayEquals(new byte[] { (byte) 0xF6, (byte) 0xFF }, two);
        // In a wider array, -10 fills the extra bytes with 0xFF sign bytes.
        byte[] four = new byte[4];
        ConvertUtility.intToNumberByteArray(-10, four);
        assertArrayEquals(new byte[] { (byte) 0xF6, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF }, four);
        // Only the low bytes that fit are kept.
        ConvertUtility.intToNumberByteArray(0x12345, two);
        // 0x12345 loses its top byte, 0x01.
        assertArrayEquals(new byte[] { 0x45, 0x23 }, two);
    }

    @Test
    public void decimalTextBecomesANumberAndOtherTextThrows() {
        byte[] b = new byte[2];
        // Leading zeros are accepted, while "1B" is hex text and throws.
        ConvertUtility.stringToNumberByteArray("0037", b);
        assertArrayEquals(new byte[] { 37, 0 }, b);
        ConvertUtility.stringToNumberByteArray("-10", b);
        assertEquals(-10, ConvertUtility.byteArrayNumberToInt(b));
        try {
            ConvertUtility.stringToNumberByteArray("1B", b);
            fail();
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void textIsMs932UpToTheFirstZeroAndCutAtTheWidth() {
        // Decoding stops at the zero byte and ignores the 0x41 after it; without a zero, the whole
        // width is used.
        byte[] field = { (byte) 0x83, 0x6C, (byte) 0x81, 0x5B, 0, 0x41 };
        assertEquals("ネー", ConvertUtility.byteArrayStringToString(field));
        assertEquals("AB", ConvertUtility.byteArrayStringToString(new byte[] { 0x41, 0x42 }));

        // The 9s show that the tail is overwritten with zeros; "ABCDEF" is cut to four bytes with
        // no zero.
        byte[] four = { 9, 9, 9, 9 };
        ConvertUtility.stringToStringByteArray("A", four);
        assertArrayEquals(new byte[] { 0x41, 0, 0, 0 }, four);
        ConvertUtility.stringToStringByteArray("ABCDEF", four);
        assertArrayEquals(new byte[] { 0x41, 0x42, 0x43, 0x44 }, four);
        // Two two-byte characters fill the four bytes exactly.
        ConvertUtility.stringToStringByteArray("ネー", four);
        assertArrayEquals(new byte[] { (byte) 0x83, 0x6C, (byte) 0x81, 0x5B }, four);
    }
}
