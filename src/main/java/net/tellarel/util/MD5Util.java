/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 32-character lowercase hex digest; a null
 * argument throws NullPointerException.
 */
package net.tellarel.util;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.digest.DigestUtils;

public class MD5Util {

	private MD5Util() {

	}

	public final static String encode(String s) {
		try {
			return DigestUtils.md5Hex(s.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
