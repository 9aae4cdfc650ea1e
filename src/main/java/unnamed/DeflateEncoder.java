/*
 * Buffers the literals and matches of one block, counting symbol frequencies and extra bits as
 * they arrive. flushBlock builds Huffman trees from those counts, compares the dynamic, fixed and
 * stored sizes, and writes the cheapest form to the shared BitWriter. addLiteral and addMatch
 * return true once the 16384-entry buffer is full, and the caller must then flush. Each block
 * write ends in reset, which clears the counts for the next block.
 */
package unnamed;

/**
 * Deflate block writer: collects the literals and matches LzEncoder finds and writes them as a
 * stored, fixed-code or dynamic-code block, whichever is shortest (RFC 1951).
 */
final class DeflateEncoder {
    private static final int BUFSIZE = 16384;
    /** Order in which the code-length code lengths are sent. */
    private static final int[] BL_ORDER = { 16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15 };
    private static final short[] STATIC_LIT_CODES = new short[286];
    private static final byte[] STATIC_LIT_LENGTHS = new byte[286];
    private static final short[] STATIC_DIST_CODES = new short[30];
    private static final byte[] STATIC_DIST_LENGTHS = new byte[30];

    static {
        for (int i = 0; i < 286; i++) {
            // These are the fixed literal/length codes of RFC 1951: 0-143 take 8 bits from 0x30,
            // 144-255 take 9 bits from 0x190, 256-279 take 7 bits from 0, and the rest take 8 bits
            // from 0xC0.
            int code = i < 144 ? 0x30 + i : i < 256 ? 0x190 + i - 144 : i < 280 ? i - 256 : 0xc0 + i - 280;
            int len = i < 144 ? 8 : i < 256 ? 9 : i < 280 ? 7 : 8;
            // Shifting the code to the top of 16 bits and reversing it leaves the code reversed in
            // the low len bits, because deflate sends Huffman codes from their top bit. Literal 0
            // has code 0x30, which becomes 0x0C.
            STATIC_LIT_CODES[i] = bitReverse(code << (16 - len));
            STATIC_LIT_LENGTHS[i] = (byte) len;
        }
        for (int i = 0; i < 30; i++) {
            STATIC_DIST_CODES[i] = bitReverse(i << 11);
            STATIC_DIST_LENGTHS[i] = 5;
        }
    }

    BitWriter output;
    private final HuffmanTree literals;
    private final HuffmanTree distances;
    private final HuffmanTree lengths;
    /** Per buffered symbol: the distance (0 for a literal) and the literal or length - 3. */
    private final short[] dist = new short[BUFSIZE];
    private final byte[] litOrLength = new byte[BUFSIZE];
    private int count;
    private int extraBits;

    DeflateEncoder(BitWriter output) {
        this.output = output;
        literals = new HuffmanTree(this, 286, 257, 15);
        distances = new HuffmanTree(this, 30, 1, 15);
        lengths = new HuffmanTree(this, 19, 4, 7);
    }

    /** Reverses the low 16 bits. */
    static short bitReverse(int value) {
        int r = 0;
        for (int i = 0; i < 16; i++) {
            r = (r << 1) | (value & 1);
            value >>= 1;
        }
        return (short) r;
    }

    void reset() {
        count = 0;
        extraBits = 0;
        literals.reset();
        distances.reset();
        lengths.reset();
    }

    boolean isFull() {
        return count == BUFSIZE;
    }

    boolean addLiteral(int literal) {
        dist[count] = 0;
        litOrLength[count++] = (byte) literal;
        literals.freq[literal]++;
        return isFull();
    }

    boolean addMatch(int distance, int length) {
        dist[count] = (short) distance;
        litOrLength[count++] = (byte) (length - 3);
        // Length 11 gives l 8, which is halved once to 4, so the code is 261 + 4 = 265 with (265 -
        // 261) / 4 = 1 extra bit. Length 258 is code 285 outright with no extra bits, so the range
        // test leaves it out.
        int lc = lengthCode(length - 3);
        literals.freq[lc]++;
        if (lc >= 265 && lc < 285) {
            extraBits += (lc - 261) / 4;
        }
        // Distance 5 gives d 4, halved to 2, so the code is 2 + 2 = 4 with 4 / 2 - 1 = 1 extra
        // bit; codes 0-3 have none.
        int dc = distanceCode(distance - 1);
        distances.freq[dc]++;
        if (dc >= 4) {
            extraBits += dc / 2 - 1;
        }
        return isFull();
    }

    private static int lengthCode(int l) {
        if (l == 255) {
            return 285;
        }
        int code = 257;
        while (l >= 8) {
            code += 4;
            l >>= 1;
        }
        return code + l;
    }

    private static int distanceCode(int d) {
        int code = 0;
        while (d >= 4) {
            code += 2;
            d >>= 1;
        }
        return code + d;
    }

    /** Writes buf[off..off+len) as a stored block. */
    void writeStoredBlock(byte[] buf, int off, int len, boolean last) {
        output.writeBits(last ? 1 : 0, 3);
        output.alignToByte();
        output.writeShort(len);
        output.writeShort(~len);
        output.writeBlock(buf, off, len);
        reset();
    }

    /**
     * Writes the buffered symbols as one block; buf[off..off+len) is the input they stand for,
     * used when storing it is shorter (off is negative when it has left the window).
     */
    void flushBlock(byte[] buf, int off, int len, boolean last) {
        // Counts the end-of-block symbol written at the end, so that a code is built for it.
        literals.freq[256]++;
        literals.buildTree();
        distances.buildTree();
        literals.countRunCodes(lengths);
        distances.countRunCodes(lengths);
        lengths.buildTree();
        int blCodes = 4;
        // Keeps at least 4 code-length codes and trims the trailing zeros in BL_ORDER: scanning
        // down, the first nonzero length sets blCodes to i + 1, which ends the loop.
        for (int i = 18; i > blCodes; i--) {
            if (lengths.codeLengths[BL_ORDER[i]] > 0) {
                blCodes = i + 1;
            }
        }
        int optLen = 14 + blCodes * 3 + lengths.countBits() + literals.countBits() + distances.countBits() + extraBits;
        int staticLen = extraBits;
        for (int i = 0; i < 286; i++) {
            staticLen += literals.freq[i] * STATIC_LIT_LENGTHS[i];
        }
        for (int i = 0; i < 30; i++) {
            staticLen += distances.freq[i] * 5;
        }
        if (optLen >= staticLen) {
            optLen = staticLen;
        }
        // A stored block costs len bytes plus 4 bytes for LEN and NLEN, and it is only possible
        // while the input is still in the window. Ties between dynamic and fixed already went to
        // fixed above.
        if (off >= 0 && len + 4 < optLen >> 3) {
            writeStoredBlock(buf, off, len, last);
            return;
        }
        if (optLen == staticLen) {
            output.writeBits(2 | (last ? 1 : 0), 3);
            literals.setCodes(STATIC_LIT_CODES, STATIC_LIT_LENGTHS);
            distances.setCodes(STATIC_DIST_CODES, STATIC_DIST_LENGTHS);
        } else {
            output.writeBits(4 | (last ? 1 : 0), 3);
            lengths.assignCodes();
            literals.assignCodes();
            distances.assignCodes();
            output.writeBits(literals.numCodes - 257, 5);
            output.writeBits(distances.numCodes - 1, 5);
            output.writeBits(blCodes - 4, 4);
            for (int i = 0; i < blCodes; i++) {
                output.writeBits(lengths.codeLengths[BL_ORDER[i]], 3);
            }
            literals.writeRunCodes(lengths);
            distances.writeRunCodes(lengths);
        }
        for (int i = 0; i < count; i++) {
            int l = litOrLength[i] & 0xff;
            int d = dist[i];
            if (d == 0) {
                literals.writeSymbol(l);
                continue;
            }
            int lc = lengthCode(l);
            literals.writeSymbol(lc);
            // (lc - 261) / 4 is zero or negative for codes 257-264 and 6 for code 285, and none of
            // these has extra bits, hence the range test.
            int bits = (lc - 261) / 4;
            if (bits > 0 && bits <= 5) {
                output.writeBits(l & ((1 << bits) - 1), bits);
            }
            int dc = distanceCode(d - 1);
            distances.writeSymbol(dc);
            bits = dc / 2 - 1;
            if (bits > 0) {
                output.writeBits((d - 1) & ((1 << bits) - 1), bits);
            }
        }
        literals.writeSymbol(256);
        reset();
    }
}
