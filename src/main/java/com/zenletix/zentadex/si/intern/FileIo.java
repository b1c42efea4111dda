/*
 * Static byte and file helpers. writeBytes stores an array to a file, readAll drains a stream into
 * one array, and dumpToStdout prints a labelled copy of data to standard output. None of them
 * keeps state.
 */
package com.zenletix.zentadex.si.intern;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Static file and stream helpers. readString and writeString delegate to SignedSoapClient.
 */
public final class FileIo {

	private static String readString(final File file) throws IOException {
		final FileInputStream in = new FileInputStream(file);
		try {
			return new String(SignedSoapClient.readAll(in), "UTF-8");
		} finally {
			in.close();
		}
	}

	private static void writeString(final String s,final File file) throws IOException {
		SignedSoapClient.writeBytes(s.getBytes("UTF-8"), file);
	}

	/**
	 * Creates or truncates the file, and closes the stream even when the write fails.
	 */
	public static void writeBytes(final byte[] s, final File file)
			throws IOException {
		final FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(s);
		} finally {
			out.close();
		}
	}

	/**
	 * Each chunk is copied out of the shared 8 KB buffer because the next read overwrites it, and
	 * the chunks are then joined. Reading stops on the first call that returns 0 or -1.
	 */
	public static byte[] readAll(final InputStream is) throws IOException {
		final List<byte[]> bytez = new ArrayList<byte[]>();
		int totalReadCount = 0;
		final byte[] buf = new byte[8192];
		int readCount;
		while ((readCount = is.read(buf)) > 0) {
			final byte[] bb = new byte[readCount];
			System.arraycopy(buf, 0, bb, 0, bb.length);
			bytez.add(bb);
			totalReadCount += readCount;
		}
		final byte[] all = new byte[totalReadCount];
		int pos = 0;
		for (int j = 0; j < bytez.size(); ++j) {
			final byte[] bb = bytez.get(j);
			System.arraycopy(bb, 0, all, pos, bb.length);
			// Each chunk is released once it has been copied, so it can be collected while the
			// rest are joined.
			bytez.set(j, null);
			pos += bb.length;
		}
		return all;
	}

	/**
	 * Only the file's name is printed as a header; System.out is flushed, not closed.
	 */
	public static void dumpToStdout(final byte[] data, final File file)
			throws IOException {
		System.out.println("FILE: " + file.getName());
		final OutputStream out = System.out;
		try {
			out.write(data);
		} finally {
			out.flush();
		}
		System.out.println();
	}

	private static void writeFile(final byte[] buf, final File file)
			throws IOException {
		final FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(buf);
		} finally {
			out.close();
		}
	}
}
