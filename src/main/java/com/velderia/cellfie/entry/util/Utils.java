/*
 * Static helpers for hex conversion, buffer wiping, SHA-256 hashing, intent logging, minor-unit
 * amount scaling, currency formatting and random id generation. The only shared state is the hex
 * digit table used by bytesToHex. startHashString builds on byteArrayToHexString, and
 * setNumberFormatCurrency builds on getCurrencyInstance, whose resulting format can be passed to
 * transAmountValue.
 */
package com.velderia.cellfie.entry.util;

import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Currency;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class Utils {

    /**
     * Array of ASCII characters, for use in converting bytes to hex strings.
     */
    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Pads each byte's unsigned lowercase hex to two digits, so 0x0A gives "0a"; null or empty
     * input yields null rather than "".
     */
    public static String byteArrayToHexString(byte[] bytes) {
        String result = null;
        if (bytes != null && bytes.length != 0) {
            StringBuilder sb = new StringBuilder(2 * bytes.length);
            for (byte b : bytes) {
                String hexString = "0" + Integer.toHexString(b & 255);
                sb.append(hexString.substring(hexString.length() - 2));
            }

            result = sb.toString();
        }

        return result;
    }

    /**
     * Uppercase counterpart using the table, high nibble first, so byte -1 becomes v 255 and then
     * "FF"; empty input yields "" and null throws NullPointerException.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];

        for (int i = 0; i < bytes.length; ++i) {
            int v = bytes[i] & 255;
            hexChars[i * 2] = hexArray[v >>> 4];
            hexChars[i * 2 + 1] = hexArray[v & 15];
        }

        return new String(hexChars);
    }

    /**
     * Reads two hex digits per byte, so an odd final character is ignored ("ABC" gives one byte
     * 0xAB); a non-hex pair throws NumberFormatException, and blank or null input yields null.
     */
    public static byte[] hexStringToByteArray(String s) {
        byte[] result = null;
        if (!StringUtils.isBlank(s)) {
            result = new byte[s.length() / 2];

            for (int i = 0; i < result.length; ++i) {
                int offset = 2 * i;
                result[i] = (byte) Integer.parseInt(s.substring(offset, offset + 2), 16);
            }
        }

        return result;
    }

    /**
     * Overwrites the whole array with zeros, then 0xFF, then zeros again, leaving it all zero;
     * null or empty arrays are left alone.
     */
    public static void clearBuffer(byte[] buf) {
        if (buf != null && buf.length > 0) {
            Arrays.fill(buf, (byte) 0);
            Arrays.fill(buf, (byte) -1);
            Arrays.fill(buf, (byte) 0);
        }

    }

    /**
     * Keeps only the low 8 bits of each char, so only characters up to 0xFF convert unchanged;
     * null or empty input yields null.
     */
    public static byte[] convertStringBuilderToByteArray(StringBuilder strBuilder) {
        byte[] result = null;
        if (strBuilder != null && strBuilder.length() != 0) {
            result = new byte[strBuilder.length()];

            for (int i = 0; i < result.length; ++i) {
                result[i] = (byte) strBuilder.charAt(i);
            }
        }

        return result;
    }

    /**
     * Any interruption is swallowed, so the sleep can end early with the thread's interrupt status
     * cleared.
     */
    public static void sleep(long delay) {
        try {
            Thread.sleep(delay);
        } catch (Exception ignore) {
        }

    }

    /**
     * Appends one <key:value> entry for each extra; a null intent or one with no extras gives "".
     */
    public static String printIntentLog(Intent intent) {
        String log = "";
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    log = log + "<" + key + ":" + bundle.get(key) + ">";
                }
            }
        }

        return log;
    }

    /**
     * Returns the SHA-256 of the UTF-8 bytes as 64 lowercase hex characters; any failure,
     * including null input, is rethrown as RuntimeException.
     */
    public static String startHashString(String strSource) {
        String hashString = "";

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(strSource.getBytes(StandardCharsets.UTF_8));
            hashString = byteArrayToHexString(hash);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return hashString;
    }

    /**
     * Divides by 10 to the format's maximum fraction digits, so 12345 with 2 digits gives 123.45,
     * and with 0 digits the amount comes back unchanged.
     */
    public static double transAmountValue(long amount, NumberFormat format) {
        return (double) amount / Math.pow(10.0D, format.getMaximumFractionDigits());
    }

    /**
     * Linear search of all available currencies by ISO 4217 numeric code; throws
     * IllegalArgumentException when none matches.
     */
    public static Currency getCurrencyInstance(int numericCode) {
        Iterator<Currency> currencies = Currency.getAvailableCurrencies().iterator();

        Currency currency;
        do {
            if (!currencies.hasNext()) {
                throw new IllegalArgumentException("Currency with number code " + numericCode + " not found.");
            }

            currency = currencies.next();
        } while (currency.getNumericCode() != numericCode);

        return currency;
    }

    /**
     * Formats with Korean locale conventions but the currency found by code, and limits fraction
     * digits to that currency's default.
     */
    public static NumberFormat setNumberFormatCurrency(int numericCode) {
        Currency currency = getCurrencyInstance(numericCode);
        NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.KOREA);
        nf.setCurrency(currency);
        nf.setMaximumFractionDigits(currency.getDefaultFractionDigits());
        return nf;
    }

    /**
     * A random UUID with its hyphens removed, giving 32 hex characters and a new value on each
     * call.
     */
    public static String setDeviceID() {
        String uniqueID = UUID.randomUUID().toString();
        uniqueID = StringUtils.replace(uniqueID, "-", "");
        return uniqueID;
    }
}
