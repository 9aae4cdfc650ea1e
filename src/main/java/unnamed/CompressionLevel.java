package unnamed;

/**
 * The zlib deflater at one compression level: a 2-byte header, the deflate blocks LzEncoder
 * writes into a BitWriter, and the Adler-32 of the input at the end. deflate hands out the bytes.
 */
final class CompressionLevel {
    private static final int FLUSH = 4;
    private static final int FINISH = 8;
    private static final int BUSY = 16;
    private static final int FLUSHING = BUSY | FLUSH;
    private static final int FINISHING = BUSY | FLUSH | FINISH;
    private static final int FINISHED = FINISHING | 2;

    private final int level;
    private final BitWriter output = new BitWriter(65536);
    private final LzEncoder encoder = new LzEncoder(output);
    private int state;

    CompressionLevel(int level) {
        this.level = level;
        encoder.setParams(level);
        encoder.reset();
    }

    void setInput(byte[] b, int off, int len) {
        encoder.setInput(b, off, len);
    }

    boolean needsInput() {
        return encoder.isInputConsumed();
    }

    /** The next deflate ends the input given so far on a byte boundary. */
    void flush() {
        state |= FLUSH;
    }

    /** No more input: the next deflate calls write the last block and the checksum. */
    void finish() {
        state |= FLUSH | FINISH;
    }

    boolean isFinished() {
        return state == FINISHED && output.isFlushed();
    }

    /** Puts up to len compressed bytes into b at off and returns how many. */
    int deflate(byte[] b, int off, int len) {
        int wanted = len;
        if (state < BUSY) {
            // CM 8 (deflate), 32K window; FLEVEL from the level; FCHECK makes it a multiple of 31
            int header = 0x7800 | (level < 2 ? 0 : level < 6 ? 1 : level == 6 ? 2 : 3) << 6;
            output.writeShortMSB(header + 31 - header % 31);
            state |= BUSY;
        }
        for (;;) {
            int n = output.flush(b, off, len);
            off += n;
            len -= n;
            if (len == 0 || state == FINISHED) {
                break;
            }
            if (!encoder.encodeBlock((state & FLUSH) != 0, (state & FINISH) != 0)) {
                if (state == BUSY) {
                    break;
                }
                if (state == FLUSHING) {
                    // an empty stored block puts the end of this input on a byte boundary
                    output.writeBits(0, 3);
                    output.alignToByte();
                    output.writeShort(0);
                    output.writeShort(0xffff);
                    state = BUSY;
                } else {
                    output.alignToByte();
                    int adler = encoder.getChecksum();
                    output.writeShortMSB(adler >>> 16);
                    output.writeShortMSB(adler);
                    state = FINISHED;
                }
            }
        }
        return wanted - len;
    }
}
