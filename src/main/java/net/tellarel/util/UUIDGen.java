/*
 * Removing the four hyphens from randomUUID's 36-character form leaves 32 characters.
 */
package net.tellarel.util;

import java.util.UUID;

public class UUIDGen {

	private UUIDGen() {

	}

	/**
	 * 32 位十六进制字符
	 */
	public static String generateUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
