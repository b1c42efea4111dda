/*
 * Reads and writes whole files as UTF-8 text or raw bytes, gathers an input stream into one array,
 * and prints bytes to standard output under a file-name header. Text writes go through writeText,
 * writeBytes and then writeFile. readText closes its own stream, while readAllBytes leaves closing
 * to the caller.
 */
package eu.zentadex.soap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

	public static String readText(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		try {
			byte[] data = readAllBytes(in);
			return new String(data, "UTF-8");
		} finally {
			in.close();
		}
	}


	public static void writeText(String content, File file) throws IOException {
		byte[] data = content.getBytes("UTF-8");
		writeBytes(data, file);
	}


	public static void writeBytes(byte[] data, File file) throws IOException {
		writeFile(data, file);
	}


	public static byte[] readAllBytes(InputStream in) throws IOException {
		List<byte[]> bytes = new ArrayList<byte[]>();
		byte[] buffer = new byte[8192];
		int ln;

		int size = 0;
		// Ends at end of stream, when read returns -1. Each chunk keeps only the ln bytes read,
		// because the buffer is reused; 20000 bytes read in full buffers become chunks of 8192,
		// 8192 and 3616, and size reaches 20000.
		while ((ln = in.read(buffer)) > 0) {
			byte[] bcopy = new byte[ln];
			System.arraycopy(buffer, 0, bcopy, 0, ln);
			bytes.add(bcopy);
			size += ln;
		}

		byte[] allBytes = new byte[size];
		int destPos = 0;
		for (int i = 0; i < bytes.size(); i++) {
			byte[] e = bytes.get(i);
			System.arraycopy(e, 0, allBytes, destPos, e.length);
			bytes.set(i, null);
			destPos += e.length;
		}
		return allBytes;
	}


	public static void writeToStdout(byte[] data, File file) throws IOException {
		System.out.println("FILE: " + file.getName());
		OutputStream out = System.out;
		try {
			out.write(data);
		} finally {
			// Flushes without closing, since closing this stream would close System.out.
			out.flush();
		}
		System.out.println();
	}


	private static void writeFile(byte[] data, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
