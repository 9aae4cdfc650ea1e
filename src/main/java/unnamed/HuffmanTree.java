/*
 * Builds a length-limited Huffman code for one deflate alphabet and writes symbols with it through
 * the owner's bit output. Callers fill freq; buildTree then sets codeLengths and numCodes, and
 * assignCodes turns those lengths into canonical codes. setCodes installs ready-made codes
 * instead, and writeSymbol needs one of the two first. countRunCodes and writeRunCodes encode this
 * tree's lengths with another tree's alphabet.
 */
package unnamed;

final class HuffmanTree {
	short[] freq;
	private short[] codes;
	byte[] codeLengths;
	/**
	 * blCount[k] counts codes of length k + 1.
	 */
	private int[] blCount;
	private int minCodes;
	int numCodes;
	private int maxBits;

	private final DeflateEncoder owner;

	/**
	 * elems is the number of symbols. minCodes is the fewest codes ever sent. maxBits is the
	 * longest code allowed.
	 */
	HuffmanTree(DeflateEncoder owner, int elems, int minCodes, int maxBits) {
		this.owner = owner;
		this.minCodes = minCodes;
		this.maxBits = maxBits;
		freq = new short[elems];
		blCount = new int[maxBits];
	}

	final void reset() {
		for (int N = 0; N < freq.length; N++) {
			freq[N] = 0;
		}
		codes = null;
		codeLengths = null;
	}

	final void writeSymbol(int code) {
		owner.output.writeBits(codes[code] & 0xFFFF, codeLengths[code]);
	}

	final void setCodes(short[] codes, byte[] codeLengths) {
		this.codes = codes;
		this.codeLengths = codeLengths;
	}

	/**
	 * Codes are built left-aligned in 16 bits, each length starting after all shorter codes.
	 * Lengths 1, 2, 2 give 0x0000, 0x8000, 0xC000, that is 0, 10, 11, before bitReverse.
	 */
	public final void assignCodes() {
		int[] nextCode = new int[this.maxBits];
		int code = 0;
		codes = new short[freq.length];

		for (int bits = 0; bits < this.maxBits; bits++) {
			nextCode[bits] = code;
			code += this.blCount[bits] << (15 - bits);
		}

		for (int n = 0; n < numCodes; n++) {
			int len = codeLengths[n];
			if (len > 0) {
				codes[n] = DeflateEncoder.bitReverse(nextCode[len - 1]);
				nextCode[len - 1] += (1 << (16 - len));
			}
		}
	}

	private void computeLengths(int[] child) {
		codeLengths = new byte[freq.length];
		int numNodes = child.length / 2;
		int numLeaves = (numNodes + 1) / 2;
		int overflow = 0;

		for (int k = 0; k < maxBits; k++) {
			blCount[k] = 0;
		}

		int[] lengths = new int[numNodes];
		lengths[numNodes - 1] = 0;


		// Parents have higher indices than their children, so walking down from the root (the last
		// node, depth 0) fixes each depth before it is read; depths above maxBits are clamped and
		// counted.
		for (int N = numNodes - 1; N >= 0; N--) {
			if (child[2 * N + 1] != -1) {
				
				int bitLength = lengths[N] + 1;
				if (bitLength > maxBits) {
					bitLength = maxBits;
					overflow++;
				}
				lengths[child[2 * N]] = lengths[child[2 * N + 1]] = bitLength;
			} else {
				
				int bitLength = lengths[N];
				blCount[bitLength - 1]++;
				codeLengths[child[2 * N]] = (byte) lengths[N];
			}
		}

		if (overflow == 0) {
			return;
		}

		// Moves codes from the longest non-empty length below maxBits one level deeper to make
		// room for the clamped ones. A negative remainder is then shifted back from length maxBits
		// to maxBits − 1.
		int iBits = maxBits - 1;
		do {
			// find the first bit length that can still grow
			while (blCount[--iBits] == 0) {
				;
			}

			do {
				blCount[iBits]--;

				blCount[++iBits]++;

				overflow -= 1 << (maxBits - 1 - iBits);
			} while (overflow > 0 && iBits < maxBits - 1);

		} while (overflow > 0);

		blCount[maxBits - 1] += overflow;
		blCount[maxBits - 2] -= overflow;
	
		// Lengths are then dealt out anew from blCount, reading leaves in merge order from the
		// internal nodes' child slots, so the earliest-merged, rarest symbols get maxBits.
		int node = numLeaves * 2;
		for (int bits = maxBits; bits != 0; bits--) {
			int n = blCount[bits - 1];
			while (n > 0) {
				int childPtr = 2 * child[node++];
				if (child[childPtr + 1] == -1) {
					
					codeLengths[child[childPtr]] = (byte) bits;
					n--;
				}
			}
		}
	}

	final void buildTree() {
		int length = freq.length;
		int[] heap = new int[length];
		int heapLen = 0;
		int maxNum = 0;

		for (int n = 0; n < length; n++) {
			int freq = this.freq[n];
			if (freq != 0) {
				
				int pos = heapLen++;
				int ppos;
				while (pos > 0 && this.freq[heap[ppos = (pos - 1) / 2]] > freq) {
					heap[pos] = heap[ppos];
					pos = ppos;
				}
				heap[pos] = n;

				maxNum = n;
			}
		}

		// Two leaves are needed, so zero-frequency padding adds symbol 1 or 2, or else 0. Only
		// symbol 0 used adds 1; only symbol 5 used adds 0.
		while (heapLen < 2) {
			int node = maxNum < 2 ? ++maxNum : 0;
			heap[heapLen++] = node;
		}

		this.numCodes = Math.max(maxNum + 1, this.minCodes);
		int numLeaves = heapLen;
		int[] child = new int[4 * heapLen - 2];
		int[] value = new int[2 * heapLen - 1];

		int numNodes = numLeaves;
	
		for (int N = 0; N < numLeaves; N++) {
			int node = heap[N];
			child[2 * N] = node;
			child[2 * N + 1] = -1;
			value[N] = freq[node] << 8;
			heap[N] = N;
		}

		do {
			// Pops the minimum: the smaller child slides up along a path to the bottom, then last
			// is sifted up into the hole.
			int first = heap[0];
			int last = heap[--heapLen];

			int ppos = 0;
			int path = 1;

			while (path < heapLen) {
				if (path + 1 < heapLen && value[heap[path]] > value[heap[path + 1]]) {
					path++;
				}

				heap[ppos] = heap[path];

				ppos = path;
				path = path * 2 + 1;
			}

			int val = value[last];
			while ((path = ppos) > 0
					&& value[heap[ppos = (path - 1) / 2]] > val) {
				heap[path] = heap[ppos];
			}
			heap[path] = last;

			int second = heap[0];

			last = numNodes++;
			child[2 * last] = first;
			child[2 * last + 1] = second;
			// value holds frequency above the low byte and subtree depth in it, so equal
			// frequencies favour the shallower subtree. Parent depth is the deeper child's plus
			// one: (3<<8|0) + (5<<8|2) − 0 + 1 = 8<<8|3.
			int mindepth = Math.min(value[first] & 0xff, value[second] & 0xff);
			value[last] = val = value[first] + value[second] - mindepth + 1;

			ppos = 0;
			path = 1;

			while (path < heapLen) {
				if (path + 1 < heapLen && value[heap[path]] > value[heap[path + 1]]) {
					path++;
				}

				heap[ppos] = heap[path];

				ppos = path;
				path = ppos * 2 + 1;
			}

			while ((path = ppos) > 0
					&& value[heap[ppos = (path - 1) / 2]] > val) {
				heap[path] = heap[ppos];
			}
			heap[path] = last;

		} while (heapLen > 1);

		if (heap[0] != child.length / 2 - 1) {
			throw new RuntimeException("Weird!");
		}

		computeLengths(child);
	}

	final int countBits() {
		int bits = 0;
		for (int N = 0; N < freq.length; N++) {
			bits += freq[N] * codeLengths[N];
		}
		return bits;
	}

	/**
	 * Deflate code-length run coding: 16 repeats the previous non-zero length 3–6 times, 17
	 * repeats zero 3–10 times and 18 repeats zero 11–138 times. A non-zero length that differs
	 * from the previous one is counted once first, so 4,4,4,4,4 counts one 4 and one 16, and
	 * twelve zeros count one 18.
	 */
	final void countRunCodes(HuffmanTree huffTree) {
		int n = 0;
		int prevLen = -1;
		while (n < numCodes) {
			int matchPrev = 1, minRepeat, maxRepeat;

			int curLen;
			if ((curLen = codeLengths[n]) == 0) {
				minRepeat = 3;
				maxRepeat = 138;
			} else {
				minRepeat = 3;
				maxRepeat = 6;

				if (prevLen != curLen) {
					
					huffTree.freq[curLen]++;
					matchPrev = 0;
				}
			}
			prevLen = curLen;
			n++;

			while (n < numCodes && prevLen == codeLengths[n]) {
				n++;
				if (++matchPrev >= maxRepeat) {
					break;
				}
			}

			if (matchPrev < minRepeat) {
				huffTree.freq[prevLen] += matchPrev;
			} else if (prevLen != 0) {
				huffTree.freq[16]++;
			} else if (matchPrev <= 10) {
				huffTree.freq[17]++;
			} else {
				huffTree.freq[18]++;
			}
		}
	}

	final void writeRunCodes(HuffmanTree huffTree) {
		int n = 0;
		int prevLen = -1;
		while (n < numCodes) {
			int matchPrev = 1, minRepeat, maxRepeat;
			int curLen;
			if ((curLen = codeLengths[n]) == 0) {
				minRepeat = 3;
				maxRepeat = 138;
			} else {
				minRepeat = 3;
				maxRepeat = 6;

				if (prevLen != curLen) {

					huffTree.writeSymbol(curLen);
					matchPrev = 0;
				}
			}
			prevLen = curLen;
			n++;

			while (n < numCodes && prevLen == codeLengths[n]) {
				n++;
				if (++matchPrev >= maxRepeat) {
					break;
				}
			}

			// Must branch exactly as countRunCodes did, since huffTree's codes came from those
			// counts. The extra bits hold the repeats minus the minimum, so four repeats give 16
			// then 1 in 2 bits.
			if (matchPrev < minRepeat) {
				while (matchPrev-- > 0) {
					huffTree.writeSymbol(prevLen);
				}
			} else if (prevLen != 0) {
				huffTree.writeSymbol(16);
				owner.output.writeBits(matchPrev - 3, 2);
			} else if (matchPrev <= 10) {
				huffTree.writeSymbol(17);
				owner.output.writeBits(matchPrev - 3, 3);
			} else {
				huffTree.writeSymbol(18);
				owner.output.writeBits(matchPrev - 11, 7);
			}
		}
	}
}
