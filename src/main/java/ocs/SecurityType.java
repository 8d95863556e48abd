/*
 * Gives each security option its own bit so several fit in one byte. For example, SECURE |
 * FINGERPRINT masks to 0x03.
 */
package ocs;

/**
 * The security options of a pop-up item, a bit each in its security type.
 */
public enum SecurityType {
    SECURE(0x01),
    FINGERPRINT(0x02),
    SECURE_FINGERPRINT(0x04);

    private final byte bit;

    SecurityType(int bit) {
        this.bit = (byte) bit;
    }

    public byte byteValue() {
        return bit;
    }
}
