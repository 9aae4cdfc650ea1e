/*
 * Table-driven CRC-32 over byte arrays with the reflected polynomial 0xedb88320; the table is
 * built once in the static initializer and each update folds bytes into the running value.
 */
package unnamed;

public final class Crc32 {
    private int crc = 0;
    private static int[] crcTable;

    public final long getValue() {
        // Masks to the unsigned 32-bit value, so an int crc of -1 reads as 4294967295.
        return (long) crc & 0xffffffffL;
    }

    public final void reset() {
        crc = 0;
    }

    public final void update(byte[] buf, int off, int len) {
        int c = ~crc;
        while (--len >= 0)
            c = crcTable[(c ^ buf[off++]) & 0xff] ^ (c >>> 8);
        crc = ~c;
    }

    public final void update(byte[] buf) {
        update(buf, 0, buf.length);
    }

    // Make the table for a fast CRC.
    static {
        int poly = 0xedb88320;
        crcTable = new int[256];
        for (int n = 0; n < 256; n++) {
            int c = n;
            for (int k = 8; --k >= 0;)
                if ((c & 1) != 0) 
                    c = poly ^ (c >>> 1);
                else
                    c = c >>> 1;
            crcTable[n] = c;
        }
    }
}
