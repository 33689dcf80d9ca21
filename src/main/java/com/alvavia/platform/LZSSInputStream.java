/*
 * Decompresses the block stream written by LZSSOutputStream into memory on the first read or
 * available call, then serves bytes from that array. decodeAll reads length-prefixed blocks until
 * the source ends exactly at a block boundary. It expands each literal or back-reference item into
 * a block of the declared length and concatenates the blocks into data, which pos walks through.
 */
package com.alvavia.platform;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * LZSSOutputStream 이 압축한 데이터를 푸는 InputStream.
 * 처음 읽을 때 원본 스트림의 블록을 모두 풀어 두고, available() 은 남은 바이트 수를 돌려준다.
 */
public class LZSSInputStream extends InputStream {
	private InputStream in;
	private byte[] data;
	private int pos;

	public LZSSInputStream(InputStream in) {
		this.in = in;
	}

	/**
	 * Runs only once, because data is non-null after the first decode.
	 */
	private void decodeAll() throws IOException {
		if (data != null) {
			return;
		}
		DataInputStream din = new DataInputStream(in);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		while (true) {
			int rawLen;
			try {
				// EOF before a length int ends decoding normally, while EOF inside a block
				// propagates as EOFException.
				rawLen = din.readInt();
			} catch (EOFException e) {
				break;
			}
			byte[] block = new byte[rawLen];
			int len = 0;
			while (len < rawLen) {
				int flags = din.readUnsignedByte();
				for (int bit = 0; bit < 8 && len < rawLen; bit++) {
					if ((flags & (1 << bit)) != 0) {
						block[len++] = din.readByte();
					} else {
						int b1 = din.readUnsignedByte();
						int b2 = din.readUnsignedByte();
						// The distance is 12 bits: the low 8 come from b1 and the high 4 from b2's
						// upper nibble. For example, b1=0x10 and b2=0x25 give dist 0x210=528 and
						// length 5+3=8.
						int dist = b1 | ((b2 & 0xf0) << 4);
						int mlen = (b2 & 0x0f) + LZSSOutputStream.MIN_MATCH;
						// Rejects a zero distance, a reference before the block start, or a copy
						// that would run past rawLen.
						if (dist == 0 || dist > len || len + mlen > rawLen) {
							throw new IOException("broken LZSS data");
						}
						// Copies byte by byte so a match can overlap its own output; for example,
						// dist 1 with length 5 repeats the last byte five times.
						for (int i = 0; i < mlen; i++, len++) {
							block[len] = block[len - dist];
						}
					}
				}
			}
			out.write(block);
		}
		data = out.toByteArray();
	}

	public int read() throws IOException {
		decodeAll();
		return pos < data.length ? (data[pos++] & 0xff) : -1;
	}

	public int read(byte[] b, int off, int len) throws IOException {
		decodeAll();
		if (pos >= data.length) {
			return -1;
		}
		// Returns fewer than len bytes only when fewer remain.
		int n = Math.min(len, data.length - pos);
		System.arraycopy(data, pos, b, off, n);
		pos += n;
		return n;
	}

	public int available() throws IOException {
		decodeAll();
		return data.length - pos;
	}

	public void close() throws IOException {
		in.close();
	}
}
