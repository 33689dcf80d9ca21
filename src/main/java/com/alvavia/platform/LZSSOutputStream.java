/*
 * Buffers everything written and, on each flush, compresses the buffered bytes as one block: a
 * length int, then groups of up to eight items, each group led by a flag byte. compress finds
 * back-references through hash chains over three-byte prefixes. Searches are limited to a
 * 4096-byte window, 18-byte matches and 128 candidates per position. close flushes and then closes
 * the wrapped stream.
 */
package com.alvavia.platform;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * LZSS 압축 OutputStream.
 * 쓴 데이터를 모아 두었다가 flush() 할 때 한 블록으로 압축해서 내보낸다.
 * 블록: 원래 길이(int), 압축 데이터. 압축 데이터는 플래그 바이트(하위 비트부터 1 이면 문자 1바이트,
 * 0 이면 일치 2바이트: 거리 하위 8비트, 거리 상위 4비트와 길이-3 의 4비트) 뒤에 8개의 항목이 온다.
 */
public class LZSSOutputStream extends OutputStream {
	static final int WINDOW = 4096;
	static final int MIN_MATCH = 3;
	static final int MAX_MATCH = 18;
	/**
	 * Caps how many earlier positions are compared per search, bounding the time spent on highly
	 * repetitive input.
	 */
	private static final int MAX_CHAIN = 128;

	private OutputStream out;
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	public LZSSOutputStream(OutputStream out) {
		this.out = out;
	}

	public void write(int b) {
		buffer.write(b);
	}

	public void write(byte[] b, int off, int len) {
		buffer.write(b, off, len);
	}

	/** 모아 둔 데이터를 압축해서 모두 내보낸다. */
	public void flush() throws IOException {
		// A flush with an empty buffer writes no block and only flushes the wrapped stream.
		if (buffer.size() > 0) {
			byte[] data = buffer.toByteArray();
			buffer.reset();
			DataOutputStream dos = new DataOutputStream(out);
			dos.writeInt(data.length);
			dos.write(compress(data));
		}
		out.flush();
	}

	public void close() throws IOException {
		flush();
		out.close();
	}

	static byte[] compress(byte[] data) {
		ByteArrayOutputStream coded = new ByteArrayOutputStream(data.length / 2 + 16);
		// head maps a 16-bit hash to the latest position with that hash, and prev links each
		// position to the previous one with the same hash; together they form the chain walked
		// below.
		int[] head = new int[1 << 16];
		int[] prev = new int[data.length];
		java.util.Arrays.fill(head, -1);
		byte[] group = new byte[16];
		int flags = 0, items = 0, glen = 0;
		int pos = 0;
		while (pos < data.length) {
			int bestLen = 0, bestDist = 0;
			// Positions with fewer than three bytes left are never hashed, so they are always
			// written as literals.
			if (pos + MIN_MATCH <= data.length) {
				int cand = head[hash(data, pos)];
				// Stops when the chain ends, when a candidate is 4096 or more bytes back (beyond
				// the 12-bit distance), or after 128 candidates.
				for (int chain = 0; cand >= 0 && pos - cand < WINDOW && chain < MAX_CHAIN; chain++, cand = prev[cand]) {
					int len = 0;
					// Equal hashes do not imply equal bytes, so the bytes are compared directly;
					// the compared range may run into pos itself.
					while (len < MAX_MATCH && pos + len < data.length && data[cand + len] == data[pos + len]) {
						len++;
					}
					if (len > bestLen) {
						bestLen = len;
						bestDist = pos - cand;
						if (len == MAX_MATCH) {
							break;
						}
					}
				}
			}
			int step;
			if (bestLen >= MIN_MATCH) {
				group[glen++] = (byte)bestDist;
				// Puts dist's high 4 bits in the upper nibble and length minus 3 in the lower. For
				// example, dist 528 with length 8 gives the bytes 0x10 and 0x25.
				group[glen++] = (byte)(((bestDist >> 4) & 0xf0) | (bestLen - MIN_MATCH));
				step = bestLen;
			} else {
				flags |= 1 << items;
				group[glen++] = data[pos];
				step = 1;
			}
			// Every consumed position, including those inside a match, joins its chain so later
			// searches can reach it.
			for (int i = 0; i < step; i++, pos++) {
				if (pos + MIN_MATCH <= data.length) {
					int h = hash(data, pos);
					prev[pos] = head[h];
					head[h] = pos;
				}
			}
			// A group is emitted after eight items or at the end of the data, so the last group
			// may hold fewer items; the decoder stops at the block length.
			if (++items == 8 || pos >= data.length) {
				coded.write(flags);
				coded.write(group, 0, glen);
				flags = items = glen = 0;
			}
		}
		return coded.toByteArray();
	}

	private static int hash(byte[] data, int pos) {
		return ((data[pos] & 0xff) << 8 ^ (data[pos + 1] & 0xff) << 4 ^ (data[pos + 2] & 0xff)) & 0xffff;
	}
}
