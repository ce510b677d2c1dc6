/*
 * Computes MD5 digests of a string or of a file's bytes and renders both through the same toHex.
 */
package com.quadarix.middleware.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex.
 */
public class Md5Util {
	private static MessageDigest newDigest() {
		try {
			// Every Java platform must provide MD5, so this checked exception is rethrown as
			// unchecked.
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking with 0xff turns a negative byte such as -1 into 255, so it prints as "ff",
			// always two digits.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	public static String digestString(String text) {
		// The bytes come from the platform default charset.
		return toHex(newDigest().digest(text.getBytes()));
	}

	public static String digestFile(File file) throws IOException {
		MessageDigest digest = newDigest();
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
		} finally {
			// Closed in finally so a read error still releases the file.
			in.close();
		}
		return toHex(digest.digest());
	}
}
