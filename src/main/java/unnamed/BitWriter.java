package unnamed;

/**
 * Collects deflate output: bits are packed least significant first into a byte buffer, which
 * the deflater drains with flush.
 */
final class BitWriter {
    private final byte[] buffer;
    private int start;
    private int end;
    private int bits;
    private int bitCount;

    BitWriter(int capacity) {
        buffer = new byte[capacity];
    }

    /** Appends the low count bits of value (count 0-16). */
    void writeBits(int value, int count) {
        bits |= (value & ((1 << count) - 1)) << bitCount;
        bitCount += count;
        while (bitCount >= 8) {
            buffer[end++] = (byte) bits;
            bits >>>= 8;
            bitCount -= 8;
        }
    }

    /** Pads the waiting bits with zeros to a whole byte. */
    void alignToByte() {
        if (bitCount > 0) {
            buffer[end++] = (byte) bits;
            bits = bitCount = 0;
        }
    }

    /** 16 bits, low byte first; only on a byte boundary. */
    void writeShort(int s) {
        buffer[end++] = (byte) s;
        buffer[end++] = (byte) (s >> 8);
    }

    /** 16 bits, high byte first; only on a byte boundary. */
    void writeShortMSB(int s) {
        buffer[end++] = (byte) (s >> 8);
        buffer[end++] = (byte) s;
    }

    void writeBlock(byte[] b, int off, int len) {
        System.arraycopy(b, off, buffer, end, len);
        end += len;
    }

    /** True when no whole byte waits to be taken. */
    boolean isFlushed() {
        return end == 0;
    }

    /** Moves up to len waiting bytes to out and returns how many. */
    int flush(byte[] out, int off, int len) {
        int n = Math.min(len, end - start);
        System.arraycopy(buffer, start, out, off, n);
        start += n;
        if (start == end) {
            start = end = 0;
        }
        return n;
    }
}
