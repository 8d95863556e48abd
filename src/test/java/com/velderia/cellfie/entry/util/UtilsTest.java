/*
 * Checks Utils' hex conversions, hashing, device-id format and the scaling of currency amounts,
 * using fixed inputs.
 */
package com.velderia.cellfie.entry.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void hexGoesBothWaysInEitherCase() {
        byte[] bytes = {0x0A, (byte) 0xFF};
        // byteArrayToHexString writes lower case and bytesToHex upper case; parsing accepts either
        // case, and a blank string gives null.
        assertEquals("0aff", Utils.byteArrayToHexString(bytes));
        assertEquals("0AFF", Utils.bytesToHex(bytes));
        assertArrayEquals(bytes, Utils.hexStringToByteArray("0aFF"));
        assertNull(Utils.hexStringToByteArray(" "));
    }

    @Test
    public void hashesAndDeviceIdsAreLowerCaseHex() {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                Utils.startHashString("abc"));
        assertTrue(Utils.setDeviceID().matches("[0-9a-f]{32}"));
    }

    @Test
    public void amountsScaleByTheCurrencysFractionDigits() {
        // Code 840 scales 12345 by two fraction digits to 123.45, while 410 has none and leaves
        // 12345.0; code 1 is rejected.
        assertEquals(123.45, Utils.transAmountValue(12345, Utils.setNumberFormatCurrency(840)), 1e-9);
        assertEquals(12345.0, Utils.transAmountValue(12345, Utils.setNumberFormatCurrency(410)), 1e-9);
        assertThrows(IllegalArgumentException.class, () -> Utils.setNumberFormatCurrency(1));
    }
}
