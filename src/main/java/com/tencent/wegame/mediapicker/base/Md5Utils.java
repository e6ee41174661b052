/*
 * Computes MD5 digests of strings, either as raw bytes or as lowercase hex, using one lazily
 * created MessageDigest that every call shares. Digest calls are serialized on the class lock
 * because a MessageDigest keeps state between updates.
 */
package com.tencent.wegame.mediapicker.base;

import app.log2.Logger;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	private static MessageDigest digest;

	public static String md5(String str) {
		return toHex(md5Bytes(str));
	}

	public static byte[] md5Bytes(String str) {
		// Null or empty input yields null, so md5() returns null as well.
		if (str == null || str.length() == 0) {
			return null;
		}
		MessageDigest digest = getDigest();
		if (digest != null) {
			synchronized (Md5Utils.class) {
				// The string is encoded with the platform default charset, so the bytes that get
				// hashed depend on that default.
				return digest.digest(str.getBytes(Charset.defaultCharset()));
			}
		} else {
			// Reached only when getDigest could not obtain an MD5 instance.
			throw new IllegalAccessError("no md5 algorithm");
		}
	}

	private static synchronized MessageDigest getDigest() {
		if (digest == null) {
			try {
				digest = MessageDigest.getInstance("md5");
			} catch (NoSuchAlgorithmException e) {
				Logger.printException(e);
			}
		}
		return digest;
	}

	public static String toHex(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}

		StringBuffer buffer = new StringBuffer();
		int value = 0;
		for (byte b : bytes) {
			// Masking with 0xff maps a negative byte to 0..255, and values below 16 get a leading
			// zero so each byte gives two digits; for example 0x0a becomes "0a".
			value = (int) b & 0xff;
			if (value < 0x10) {
				buffer.append("0");
			}
			buffer.append(Integer.toHexString(value));
		}

		return buffer.toString();
	}
}
