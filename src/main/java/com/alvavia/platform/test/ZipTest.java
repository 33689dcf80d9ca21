/*
 * Packs a file into a small container and unpacks it again: compress reads the whole input into
 * memory, LZSS-compresses it, and writes a 2-byte mark, a 4-byte CRC32 of the compressed bytes,
 * then those bytes. decompress reads the header in the same order, rejects a wrong mark or
 * checksum, and expands the rest into the output file. Both methods share one static CRC32 and
 * reset it before each use. main runs the pair on fixed paths.
 */
package com.alvavia.platform.test;

import com.alvavia.platform.LZSSInputStream;
import com.alvavia.platform.LZSSOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;

public class ZipTest {
	private static final CRC32 checksum = new CRC32();
	/**
	 * Written with writeShort and read back with readShort, so the value survives the two-byte
	 * round trip and decompress can compare it directly.
	 */
	private static final short TOBE_COMPRESS_MARK = -84;
	private static final short BUFFER_SIZE = 4096;

	public static void main(String[] args) throws IOException {
		compress( "D:\\4. TMP\\input.txt", "D:\\4. TMP\\output");
		decompress("D:\\4. TMP\\output", "D:\\4. TMP\\output.txt");
		System.out.println("DONE...");
	}
	
	public static void compress( String in, String out) throws IOException {
		File infile = new File(in);
		File outfile = new File(out);
		FileInputStream fistream = new FileInputStream(infile);
		FileOutputStream fostream = new FileOutputStream(outfile);

		ByteArrayOutputStream bufstream = new ByteArrayOutputStream(BUFFER_SIZE);
		byte[] buf = new byte[BUFFER_SIZE];
		int len = 0;
		// Reads the whole input into memory in BUFFER_SIZE chunks, stopping when available reports
		// nothing left or a read returns no bytes.
		while( fistream.available() > 0 ) {
			int _rsz = fistream.read(buf, 0, BUFFER_SIZE);
			if( _rsz <= 0 ) break;
			bufstream.write(buf, 0, _rsz);
			len += _rsz;
		}
		// A short read only prints a message; compression continues with the bytes that were read.
		if( len != infile.length() ) System.out.println("Error.....");
		
		ByteArrayOutputStream bastream = new ByteArrayOutputStream(BUFFER_SIZE);
		LZSSOutputStream lzostream = new LZSSOutputStream(bastream);
		lzostream.write(bufstream.toByteArray(), 0, bufstream.size());
		fistream.close();
		// Flushed before bastream is read below, so the compressed output taken for the checksum
		// and the file is complete.
		lzostream.flush();

		// compute CRC32 value
		checksum.reset();
		checksum.update(bastream.toByteArray(), 0, bastream.size());
		// The CRC value fits in 32 bits; casting to int keeps those bits, matching the int that
		// decompress gets from readInt, so the two compare equal.
		int crc = (int)checksum.getValue();
		
		short mark = TOBE_COMPRESS_MARK;
		
		DataOutputStream dostream = new DataOutputStream(fostream);
		dostream.writeShort(mark);
		dostream.writeInt(crc);
		// The file is 6 header bytes plus the compressed bytes, e.g. 1000 compressed bytes give a
		// 1006-byte file.
		dostream.write(bastream.toByteArray(), 0, bastream.size());
		fostream.flush();
		fostream.close();
	}
	
	public static void decompress( String in, String out ) throws IOException{
		File infile = new File(in);
		File outfile = new File(out);
		FileInputStream fistream = new FileInputStream(infile);
		FileOutputStream fostream = new FileOutputStream(outfile);
		ByteArrayOutputStream bastream = new ByteArrayOutputStream(BUFFER_SIZE);
		
		DataInputStream distream = new DataInputStream(fistream);
		short mark	= distream.readShort();
		int crc		= distream.readInt();
		// The output file was already created or truncated when its stream was opened, so on a
		// wrong mark it is left empty.
		if( mark != TOBE_COMPRESS_MARK ) {
			System.err.println("Unkonown magic number!!!");
			return;
		}
	
		byte[] buf = new byte[BUFFER_SIZE];
		// Everything after the header is the compressed payload, collected in memory before
		// checking.
		while(distream.available() > 0) {
			int _rsz = distream.read(buf, 0, BUFFER_SIZE);
			if( _rsz <= 0 ) break;
			bastream.write(buf, 0, _rsz);
		}
		distream.close();		
		// check CRC32;
		checksum.reset();
		checksum.update(bastream.toByteArray(), 0, bastream.size());
		// The checksum covers the compressed bytes, as in compress, so it is checked before any
		// expansion is tried.
		if( crc != (int) checksum.getValue() ) {
			System.err.println("CRC ERROR!!!");
			return;
		}
		
		ByteArrayInputStream baistream = new ByteArrayInputStream(bastream.toByteArray(), 0, bastream.size());
		LZSSInputStream lzistream = new LZSSInputStream(baistream);
		// Expands in BUFFER_SIZE chunks until the LZSS stream reports nothing available or a read
		// returns no bytes.
		while(lzistream.available() > 0) {
			int _rsz = lzistream.read(buf, 0, BUFFER_SIZE);
			if( _rsz <= 0 ) break;
			fostream.write(buf, 0, _rsz);
		}
		
		lzistream.close();
		fostream.flush();
		fostream.close();
	}
}
