/*
 * Turns bytes into standard Base64 text and back with java.util.Base64, and turns UTF-8 strings
 * into that text and back by chaining the byte methods.
 */
package lorrevex.util.cryptology;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Base64Utils {

	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String text) {
		// Throws IllegalArgumentException when the text is not valid standard Base64.
		return Base64.getDecoder().decode(text);
	}

	// UTF-8 문자열 인코딩
	public static String encodeText(String text) {
		return encode(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String decodeText(String text) {
		return new String(decode(text), StandardCharsets.UTF_8);
	}

}
