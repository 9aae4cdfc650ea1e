package unnamed;

/**
 * Adler-32 checksum of the bytes fed to the deflater (the zlib trailer).
 */
final class ChecksumCalculator {
    private int a = 1;
    private int b;

    void reset() {
        a = 1;
        b = 0;
    }

    void update(byte[] data, int off, int len) {
        while (len > 0) {
            // 3000 bytes keep b below 2^31 before the modulo
            int n = Math.min(len, 3000);
            len -= n;
            while (--n >= 0) {
                a += data[off++] & 0xff;
                b += a;
            }
            a %= 65521;
            b %= 65521;
        }
    }

    long getValue() {
        return ((long) b << 16) | a;
    }
}
