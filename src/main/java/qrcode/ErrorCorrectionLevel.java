/*
 * QR error-correction levels, each with a bits value. VALUES is ordered by bits (M 0, L 1, H 2, Q
 * 3), so VALUES[b] maps a bits value back to its level.
 */
package qrcode;

public enum ErrorCorrectionLevel {
    L(1),
    M(0),
    Q(3),
    H(2);
    
    public static final ErrorCorrectionLevel[] VALUES = {M, L, H, Q};
    public final int bits;

    ErrorCorrectionLevel(int bits) {
        this.bits = bits;
    }

    public int getBits() {
        return this.bits;
    }
}
