/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns the digest as lowercase hex, or null if
 * the digest cannot be made.
 */
package lorrevex.util.cryptology;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SHAHashUtils {

	// SHA-256 해시를 64자리 16진수 문자열로
	public static String getSHA256Hash(String data) {
		String hexStr = null;
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				// Masking to 0..255 with %02x keeps two digits per byte, so 32 bytes give 64
				// characters; the byte -1 prints as ff.
				sb.append(String.format("%02x", b & 0xFF));
			}
			hexStr = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hexStr;
	}

}
