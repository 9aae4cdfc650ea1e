package unnamed;

/**
 * Deflate parameters per compression level 0-9 (0 stores, 1-3 fast, 4-9 lazy matching).
 */
interface Compressor {
    int[] GOOD_LENGTH = { 0, 4, 4, 4, 4, 8, 8, 8, 32, 32 };
    int[] MAX_LAZY = { 0, 4, 5, 6, 4, 16, 16, 32, 128, 258 };
    int[] NICE_LENGTH = { 0, 8, 16, 32, 16, 32, 128, 128, 258, 258 };
    int[] MAX_CHAIN = { 0, 4, 8, 32, 16, 32, 128, 256, 1024, 4096 };
    /** 0 stored, 1 fast (greedy), 2 lazy. */
    int[] COMPRESSION_FUNCTION = { 0, 1, 1, 1, 2, 2, 2, 2, 2, 2 };
    /** Largest stored block: fits the 16-bit length and, with its 5 header bytes, the BitWriter. */
    int MAX_STORED_BLOCK = 65531;
}
