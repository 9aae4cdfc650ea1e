package unnamed;

/** LZ77 stage of the deflate encoder.
 *
 */
final class LzEncoder implements Compressor {

    private DeflateEncoder blockEncoder;
    private BitWriter source;

    private ChecksumCalculator checksum;

    /** The LZ77 sliding window: 32K of already encoded data followed by
     * the lookahead. When pos comes near the end, the upper half is moved
     * down (see slideWindow).
     */
    private byte window[];

    /** Hash chains of the 3 byte sequences.
     *
     * head[hash] contains the last pos of 3 letters with the given hash
     * (or 0, if no such pos exists).
     *
     * prev[pos & 0x7fff] contains the old value of head[hash], so all
     * positions with the same hash can be walked through.
     */
    private int hash;
    private short[] head;
    private short[] prev;

    /** The current position. */
    private int pos;

    /** The start position of the current matches. */
    private int matchStart;

    /** The match length of the current matches. */
    private int matchLength;

    /** True, if the byte before pos still has to be written as a literal. */
    private boolean matchAvailable;

    /** The start of the data not yet written as a block. */
    private int windowPos;

    /** The number of valid bytes after the current position. */
    private int lookahead;

    /** The compression strategy. */
    private int level;

    /** Matches up to this length are inserted into the hash table. */
    private int lazyLimit;

    /** Gives an upper bound on how much work we do when replacing a
     * previous match.
     */
    private int chainLimit;

    /** Matches longer than this are accepted immediately. */
    private int niceLength;

    /** All matches longer than this do only a quarter of the work as
     * before replacing.
     */
    private int goodLength;

    /** The current compression function.
     */
    private int compressionFunction;

    /** The input data. */
    private byte[] input;
    /** The start of the input */
    private int inputPos, inputEnd;

    /** The total number of input bytes read.
     */
    private long totalIn;

   /**
    * Creates a new LZ77 engine.
    * @param writer the sink where the compressed data is send to
    */
    LzEncoder(BitWriter writer) {
	source = writer;
	blockEncoder = new DeflateEncoder(writer);

        checksum = new ChecksumCalculator();
        
    // 64K window: 32K history plus room for lookahead. head and prev have 32K entries, indexed by
    // 15-bit hash and by pos & 0x7fff.
    window = new byte[65536];
	head = new short[32768];
    prev = new short[32768];
	// Positions start at 1 because 0 in head/prev means "no entry"; position 0 could never be
	// chained.
	pos      = 1;
    windowPos = 1;
    }

    public final void reset() {
        blockEncoder.reset();
        checksum.reset();
	pos      = 1;
    windowPos = 1;
    lookahead = 0;
    totalIn = 0;
    matchAvailable = false;
    // Length 2 means no usable match, since matches need at least 3 bytes.
    matchLength = 2;
        for(int i = 0; i < 32768; i++)
                head[i] = 0;

            for(int i = 0; i < 32768; i++)
                prev[i] = 0;

    }


    public final void flushChecksum() {
        checksum.reset();
    }

    public final int getChecksum() {
        // Checksum value is truncated to int.
        int value = (int)checksum.getValue();
        return value;
    }
    
    public final void setLevel(int level) {
        this.level = level;
    }

    /**
     * When the mode changes, data pending under the old mode is written out first, so the new mode
     * starts on a block boundary. Stored mode keeps no hash, so leaving it reseeds the hash. Lazy
     * mode first emits its held-back literal.
     */
    public final void setParams(int l) {

        goodLength = Compressor.GOOD_LENGTH[l];
        lazyLimit = Compressor.MAX_LAZY[l];
        niceLength = Compressor.NICE_LENGTH[l];
        chainLimit = Compressor.MAX_CHAIN[l];

        if (Compressor.COMPRESSION_FUNCTION[l] != compressionFunction) {
            switch(compressionFunction) {
            case 0: // stored
                if(pos > windowPos) {
                    blockEncoder.writeStoredBlock(window, windowPos, pos - windowPos, false);
                    windowPos = pos;
                }
                updateHash();
                break;
            case 1: // fast
                if(pos > windowPos) {
                    blockEncoder.flushBlock(window, windowPos, pos - windowPos, false);
                    windowPos = pos;
                }
                break;
            case 2: // lazy
                if(matchAvailable) {
                    blockEncoder.addLiteral(window[pos - 1] & 0xff);
                }
                if(pos > windowPos) {
                    blockEncoder.flushBlock(window, windowPos, pos - windowPos, false);
                    windowPos = pos;
                }
                matchAvailable = false;
                matchLength = 2;
                break;
            }
            compressionFunction = COMPRESSION_FUNCTION[l];
        }
    }

    private void updateHash() {
	    // Seeds the rolling hash from two bytes; insertHash folds in the third. Bytes are
	    // sign-extended here, and insertHash masks to 15 bits.
	    hash = (window[pos] << 5 ^ window[pos+1]);
    }

    /**
     * Links pos into the chain for the 3 bytes at pos. Positions go up to 65535 in a short, so the
     * return is read unsigned; 0 means no earlier occurrence.
     */
    private int insertHash() {
        int newHash = (hash << 5 ^ window[pos + 2]) & 0x7fff;
        short match = head[newHash];
        prev[pos & 0x7fff] = match;
        head[newHash] = (short)pos;
        hash = newHash;
        return match & 0xffff;
    }

    /**
     * Drops the lower 32K. Every stored position shifts down by 32768, and entries that pointed
     * into the dropped half become 0. 40000 becomes 7232; 1000 becomes 0.
     */
    private void slideWindow() {
	    System.arraycopy(window, 32768,
			     window, 0, 32768);
	    matchStart -= 32768;
        pos -= 32768;
        windowPos -= 32768;
        for(int i = 0; i < 32768; i++) {
            int val = head[i] & 0xffff;
            head[i] = val >= 32768 ? (short)(val - 32768) : 0;
        }

        for(int i = 0; i < 32768; i++) {
            int val = prev[i] & 0xffff;
            prev[i] = val >= 32768 ? (short)(val - 32768) : 0;
        }
    }

    /**
     * Find the longest match for the string starting at pos.
     * The result is true, if we found a match.
     */
    private boolean findLongestMatch(int curMatch) {
        // Walks the hash chain, checking at most chainLimit candidates (a quarter once the best
        // length reaches goodLength). It goes no farther back than 32506 bytes.
        int chainLength = chainLimit;
        int niceLength = this.niceLength;
        short[] prevs = this.prev;
        int scan = pos;
        int prevEnd = pos + matchLength;
        int bestLength = Math.max(matchLength, 2);
        // 32506 = 32768 - 262, the history distance that stays valid with a full lookahead.
        int limit = Math.max(pos - 32506, 0);

        // Matches are capped at 258 bytes.
        int stop = scan + 258 - 1;
        byte scan_end1 = window[prevEnd-1];
        byte scan_end  = window[prevEnd];

        if (bestLength >= goodLength)
            chainLength >>= 2;
        
        if (niceLength > lookahead)
            niceLength = lookahead;
        do {
				// Checks the bytes at the current best length first, so only candidates that could
				// be longer get a full scan.
				if (window[curMatch + bestLength] == scan_end
				&& window[curMatch + bestLength - 1] == scan_end1
				&& window[curMatch] == window[scan]
				&& window[curMatch + 1] == window[scan + 1]) {
		/* scan for the rest of the match */
				
					int scan2 = curMatch + 2;
					scan += 2;
					while (window[++scan] == window[++scan2]
						&& window[++scan] == window[++scan2]
						&& window[++scan] == window[++scan2]
						&& window[++scan] == window[++scan2]
						&& window[++scan] == window[++scan2]
						&& window[++scan] == window[++scan2]
						&& window[++scan] == window[++scan2]
						&& window[++scan] == window[++scan2]
						&& scan < stop) {
					}
	    
        if(scan > prevEnd) {
        // We have a new longest match!
            matchStart = curMatch;
            prevEnd = scan;
            bestLength = scan-pos;
            if (bestLength >= niceLength) {
                break;
            }
            scan_end1 = window[prevEnd-1];
            scan_end  = window[prevEnd];
				}
				// Start the next comparison at pos again
				scan = pos;
			}
		} while ((curMatch = prevs[curMatch & 0x7fff] & 0xffff) > limit
				     && --chainLength != 0);

        
            // The scan may run past valid data at the end of input, hence the cap to lookahead.
            matchLength = Math.min(bestLength, lookahead);

            if(matchLength >= 3) {
                return true;
            } else {
                return false;
            }        
    }

    /** Encodes the buffered input into blocks.
     */

    public final boolean encodeBlock(boolean flush, boolean finish) {
	    boolean first;
	    do {
		    // 65274 = 65536 - 262: slide before the window can no longer hold a full lookahead.
		    if (pos >= 65274) {
		       	slideWindow();
		    }
            // Refill the lookahead
            while ((lookahead < 262)
                   && (inputPos < inputEnd)) {
    			// Copies no more than the free tail of the window.
    			int more = 65536 - lookahead - pos;
                if (more > inputEnd - inputPos)
                    more = inputEnd - inputPos;
                System.arraycopy(input, inputPos,
                                 window, pos+lookahead, more);

                // The checksum covers raw input as it enters the window.
                checksum.update(input, inputPos, more);
                inputPos += more;
                totalIn += more;
                lookahead += more;
            }

            if (lookahead >= 3)
                updateHash();                

            // Flush with all input consumed lets the modes below work with fewer than 262 bytes.
            boolean forceForInput = flush && (inputPos == inputEnd);

            switch(compressionFunction) {
            case 0: {
                /* Stored mode: the whole lookahead goes into the block,
                 * which is written once enough data is there or the
                 * input is to be flushed.
                 */

                if (forceForInput || lookahead != 0) {
                    pos += lookahead;
                    lookahead = 0;
                    
                    // A stored block is written at MAX_STORED_BLOCK, at 32506 bytes while
                    // windowPos < 32768, or when forced; otherwise more input is awaited.
                    int storedLength = pos - windowPos;

                    // Ask for more input if we don't have enough.
                    if (storedLength < Compressor.MAX_STORED_BLOCK
                        && (windowPos >= 32768
                        || storedLength < 32506)
                        && !forceForInput) {                        
                        first = true;
                    } else {
                        // Marked last only if everything fits; a capped block means another one
                        // follows.
                        boolean overFlush = finish; // last block only if everything fits
                                                
                        if (storedLength > Compressor.MAX_STORED_BLOCK) {
                            storedLength = Compressor.MAX_STORED_BLOCK;
                            overFlush = false;
                        }
                    
                        blockEncoder.writeStoredBlock(window, windowPos,
                                                      storedLength, overFlush);
                        windowPos += storedLength;
                        first = !overFlush;
                    }
                } else {
                    first = false;
                }
                break;
            }

            case 1: {
			/* fast mode is the fastest one. In this mode we never
			 * look back for a better match. I.e. we ignore the
			 * possibility that delaying the current match may lead to a
			 * better match later.
			 */
                if (lookahead >= 262 || forceForInput) {
                    while (true) {
				if (lookahead < 262 && !forceForInput) {
				    first = true;
				    break;
				}
				if (lookahead == 0) {
				    // We are flushing everything    
				    blockEncoder.flushBlock(window, windowPos,
						     pos - windowPos, finish);
				    windowPos = pos;
				    first = false;
				    break;
				}

				if (pos > 65274) {
				    /* slide window, as findLongestMatch need this.
				     * This should only happen when flushing and the window
				     * is almost full.
				     */
				    slideWindow();
				}
				int hashHead;
				// Level 2 never searches and emits literals only. A match also needs a chain
				// candidate within 32506 bytes.
				if (lookahead >= 3
				&& (hashHead = insertHash()) != 0
				&& level != 2
				&& pos - hashHead <= 32506
				&& findLongestMatch(hashHead)) {
		    	/* longest match found; output it */
				    boolean full = blockEncoder.addMatch(pos-matchStart, matchLength);
					lookahead -= matchLength;
					// Short matches have every covered position hashed. Longer ones are skipped
					// and the hash is just reseeded, trading ratio for speed.
					if (matchLength <= lazyLimit
					&& lookahead >= 3) {
				    	while (--matchLength > 0) {
					    	pos++;
							insertHash();
						}
						pos++;
					} else {
						pos += matchLength;
						if (lookahead >= 2)
		    				updateHash();
					}
					matchLength = 2;
					// A block that is not full skips the flush check below.
					if (!full)
						continue;
				} else {
				    /* No match found. */
					blockEncoder.addLiteral(window[pos] & 0xff); 
					pos++;
		    		lookahead--;
				}

				if (blockEncoder.isFull()) {
				    // Last block only when finishing with nothing left to look at.
				    boolean lastBlock = finish && (lookahead == 0);						
					blockEncoder.flushBlock(window, windowPos,
								 pos - windowPos, lastBlock);
				    windowPos = pos;
				    first = !lastBlock;
				    break;
				}
                    }
                } else {
                    first = false;
                }
                break;
            }
            case 2: {
			/* Do lazy evaluation.
			 * A match is only output, if the match at the next
			 * position is not better.
			 */
                if (lookahead >= 262 || forceForInput) {
                    lazy: {
                        do {
				if (lookahead < 262 && !forceForInput) {
				    first = true;
				    break lazy;
				}

				if (lookahead == 0) {
				    /* We are flushing everything */
				    if (matchAvailable)
				    	blockEncoder.addLiteral(window[pos-1] & 0xff);
				    matchAvailable = false;
				    
                			blockEncoder.flushBlock(window, windowPos,
							     pos - windowPos, finish);
				    windowPos = pos;
				    first = false;
				    break lazy;
				}

				if (pos >= 65274) {
					
				    /* slide window, as findLongestMatch need this.
				     * This should only happen when flushing and the window
				     * is almost full.
				     */
				    slideWindow();
				}
				// Saved before the search overwrites matchStart/matchLength.
				int prevStart = matchStart;
				int prevLength = matchLength;

				if (lookahead >= 3) {
					int hashHead = insertHash();					

				    if (level != 2
				    && hashHead != 0
				    && pos-hashHead <= 32506
				    && findLongestMatch(hashHead)
				    && matchLength <= 5
				    && (level == 1
				        || matchLength == 3 && pos - matchStart > 4096)) {
						/* Drop short matches: all of them in strategy 1,
						 * otherwise length 3 matches farther than 4K.
						 */
						matchLength = 2;
				    }
				}
				// The previous match wins unless the current one is longer.
				if (prevLength >= 3 
				&& matchLength <= prevLength) {
					/* There was a match at the previous step, and the
				     * current match is not better.  Output the previous
				     * match:
				     */
					blockEncoder.addMatch(pos-1-prevStart, prevLength );					
					prevLength -=2; // Length-2 was already inserted
					do {
					    pos++;
					    lookahead--;
					    if (lookahead >= 3)
					    	insertHash();
					} while(--prevLength > 0);
					pos++;
					lookahead--;
				    matchAvailable = false;
					matchLength = 2;
				} else {
				    /* No match found.
				     * Output a literal and try again at the next position
				     */
				    if (matchAvailable)
				    	blockEncoder.addLiteral(window[pos-1] & 0xff);
				    // This byte is held back and emitted next round, or at flush, if no match
				    // absorbs it.
				    matchAvailable = true;
				    pos++;
		    		lookahead--;
				}
                        } while (!blockEncoder.isFull());

					    /* It is time to flush */
					    int len = pos-windowPos;
					    // A held-back byte is left out of this block and belongs to the next.
					    if (matchAvailable)
				    		len--;
					    boolean lastBlock = 
						finish && lookahead == 0 && !matchAvailable;
					    blockEncoder.flushBlock(window, windowPos, len,
								 lastBlock);
					    windowPos += len;
					    first = !lastBlock;
                    }
                } else {
                    first = false;
                }
                break;
            }
            default:
                throw new Error();
            }

	    }
	    while(source.isFlushed() && first);
	    // true means work remains; the loop repeats only while the sink has drained.
	    return first;
    }

    /**
     * Sets input data to be compressed.
     *
     * @exception IllegalStateException if not all input is consumed.
     */
    public final void setInput(byte[] buf, int off, int len) {
        // New input is refused until the previous buffer is consumed.
        if (inputPos < inputEnd) 
            throw new IllegalStateException
                ("Old input was not completely processed");
	
	int end = off + len;
	
	/* We want to throw an ArrayIndexOutOfBoundsException early.  The
	 * check is very tricky: it also handles integer wrap around.
	 */
	if (0 > off || off > end || end > buf.length) {
	    throw new ArrayIndexOutOfBoundsException();
	}

		// The buffer is kept by reference; bytes are copied into the window only in encodeBlock.
		input = buf;
		inputPos = off;
		inputEnd = end;

    }


   /** 
    * Returns true, if the input buffer is empty.  You should then
    * call setInput.
    */
    public final boolean isInputConsumed() {
	return inputEnd == inputPos;
    }
}
