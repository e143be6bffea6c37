/*
 * Hashes a string with SHA-1 and returns 40 lowercase hex characters.
 */
package com.mellevex.game.inApp;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 digest used to sign the Midas goods token.
 */
public class SHA {
	/** Returns the SHA-1 of the UTF-8 bytes of the string, as lowercase hex. */
	public String Digest(String strSrc) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(strSrc.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff maps a negative byte to 0–255, so 0xAB prints as ab; %02x keeps the
				// leading zero, so 0x05 prints as 05.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-1, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
