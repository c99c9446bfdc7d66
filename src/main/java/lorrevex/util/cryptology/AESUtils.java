/*
 * Encrypts UTF-8 text to AES ciphertext and decrypts it back, in ECB or CBC mode with PKCS5
 * padding, as raw bytes or as Base64 text through Base64Utils. Each operation has a byte-key form
 * that does the cipher work and a String-key form that turns the key into UTF-8 bytes and
 * delegates to it. The Base64 variants wrap those two forms. Every method catches all exceptions,
 * prints the stack trace and returns null, so callers must treat null as failure, and that
 * includes null or empty input. No state is shared between calls, and each call builds its own
 * Cipher.
 */
package lorrevex.util.cryptology;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
	/**
	 * Transformation string for Cipher.getInstance; ECB takes no IV, so init receives only the
	 * key.
	 */
	private static final String algorithm_ASE_ECB = "AES/ECB/PKCS5Padding";
	/**
	 * CBC transformation; both CBC paths derive the IV from the key bytes, so encryption and
	 * decryption agree whenever the same key is used.
	 */
	private static final String algorithm_ASE_CBC = "AES/CBC/PKCS5Padding";

	/**
	 * @param aeskeyBytes
	 *            密钥
	 * @param text
	 *            待加密的文本
	 * @return 加密得到的字节数组
	 */
	public static byte[] ecbEncrypt(byte[] aeskeyBytes, String text) {
		// Stays null when the key or text is null or empty, or when the key is not a length AES
		// accepts (16, 24 or 32 bytes), because init then throws and the exception is swallowed.
		byte[] encryptedData = null;
		if (aeskeyBytes != null) {
			try {
				if (aeskeyBytes.length > 0) {
					if (text != null && !text.isEmpty()) {
						SecretKeySpec skeySpec = new SecretKeySpec(aeskeyBytes,
								"AES");
						try {
							Cipher cipher = Cipher
									.getInstance(algorithm_ASE_ECB);
							cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
							byte[] originalData = text.getBytes("UTF-8");
							// PKCS5 padding always adds 1 to 16 bytes, so a 5-byte text yields 16
							// bytes of ciphertext and a 16-byte text yields 32.
							encryptedData = cipher.doFinal(originalData);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return encryptedData;
	}

	/**
	 * @param aeskey
	 *            密钥
	 * @param text
	 *            待加密的文本
	 * @return 加密得到的字节数组
	 */
	public static byte[] ecbEncrypt(String aeskey, String text) {
		byte[] encryptedData = null;
		if (aeskey != null) {
			try {
				if (!aeskey.isEmpty() && text != null && !text.isEmpty()) {
					// Key length counts UTF-8 bytes, not characters: a 16-letter ASCII key gives
					// 16 bytes and AES-128, while "abc" gives 3 bytes and the call ends in null; a
					// CJK character takes 3 bytes.
					encryptedData = ecbEncrypt(aeskey.getBytes("UTF-8"), text);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return encryptedData;
	}

	/**
	 * @param aeskeyBytes
	 *            密钥
	 * @param text
	 *            待加密的文本
	 * @return 加密得到的字符串形式字节数组（base64编码）
	 */
	public static String ecbEncryptBase64(byte[] aeskeyBytes, String text) {
		byte[] encrypted = null;
		String encryptedText = null;
		try {
			// When encryption fails, the null array is handed on to Base64Utils.encode; any
			// exception from that call is caught and null is returned.
			encrypted = ecbEncrypt(aeskeyBytes, text);
			encryptedText = Base64Utils.encode(encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedText;
	}

	/**
	 * @param aeskey
	 *            密钥
	 * @param text
	 *            待加密的文本
	 * @return 加密得到的字符串形式字节数组（base64编码）
	 */
	public static String ecbEncryptBase64(String aeskey, String text) {
		byte[] encrypted = null;
		String encryptedText = null;
		try {
			encrypted = ecbEncrypt(aeskey, text);
			encryptedText = Base64Utils.encode(encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedText;
	}

	/**
	 * @param aeskeyBytes
	 *            密钥
	 * @param encrypted
	 *            加密得到的字节数组
	 * @return 解密后的文本
	 */
	public static String ecbDecrypt(byte[] aeskeyBytes, byte[] encrypted) {
		String decryptedData = null;
		if (aeskeyBytes != null) {
			try {
				if (aeskeyBytes.length > 0) {
					// An empty ciphertext is rejected here rather than left to doFinal.
					if (encrypted != null&&encrypted.length>0) {
						SecretKeySpec skeySpec = new SecretKeySpec(aeskeyBytes,
								"AES");
						try {
							Cipher cipher = Cipher
									.getInstance(algorithm_ASE_ECB);
							cipher.init(Cipher.DECRYPT_MODE, skeySpec);
							// doFinal throws if the length is not a multiple of 16 or the padding
							// does not check out, as happens with a wrong key; the method then
							// returns null.
							byte[] originalData = cipher.doFinal(encrypted);
							// 使用UTF-8字符集解码
							decryptedData = new String(originalData, "UTF-8");
							// Trimming removes leading and trailing whitespace, so a round trip of
							// " a " returns "a"; text with meaningful edge whitespace does not
							// survive unchanged.
							decryptedData = decryptedData.trim();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return decryptedData;
	}

	/**
	 * @param aeskey
	 *            密钥
	 * @param encrypted
	 *            加密得到的字节数组
	 * @return 解密后的文本
	 */
	public static String ecbDecrypt(String aeskey, byte[] encrypted) {
		String decryptedData = null;
		if (aeskey != null) {
			try {
				if (!aeskey.isEmpty() && encrypted != null
						&& encrypted.length > 0) {
					// The String-key form repeats the null and empty checks so that empty input
					// returns null before the key is encoded.
					decryptedData = ecbDecrypt(aeskey.getBytes("UTF-8"),
							encrypted);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return decryptedData;
	}

	/**
	 * @param aeskeyBytes
	 *            密钥
	 * @param encryptedText
	 *            加密得到的字符串形式字节数组（base64编码）
	 * @return 解密后的文本
	 */
	public static String ecbDecryptBase64(byte[] aeskeyBytes,
			String encryptedText) {
		String decrypted = null;
		try {
			// A null encryptedText throws NullPointerException at trim, and the catch turns that
			// into a null result.
			byte[] encrypted = Base64Utils.decode(encryptedText.trim());
			decrypted = ecbDecrypt(aeskeyBytes, encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypted;
	}

	/**
	 * @param aeskey
	 *            密钥
	 * @param encryptedText
	 *            加密得到的字符串形式字节数组（base64编码）
	 * @return 解密后的文本
	 */
	public static String ecbDecryptBase64(String aeskey, String encryptedText) {
		String decrypted = null;
		try {
			byte[] encrypted = Base64Utils.decode(encryptedText.trim());
			decrypted = ecbDecrypt(aeskey, encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypted;
	}

	/**
	 * @param aeskeyBytes
	 *            密钥
	 * @param text
	 *            待加密的文本
	 * @return 加密得到的字节数组
	 */
	public static byte[] cbcEncrypt(byte[] aeskeyBytes, String text) {
		byte[] encryptedData = null;
		if (aeskeyBytes != null) {
			try {
				if (aeskeyBytes.length > 0) {
					if (text != null && !text.isEmpty()) {
						SecretKeySpec skeySpec = new SecretKeySpec(aeskeyBytes,
								"AES");
						try {
							Cipher cipher = Cipher
									.getInstance(algorithm_ASE_CBC);
							cipher.init(Cipher.ENCRYPT_MODE, skeySpec,
									new IvParameterSpec(aeskeyBytes, 0, 16));
							byte[] originalData = text.getBytes("UTF-8");
							encryptedData = cipher.doFinal(originalData);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return encryptedData;
	}

	/**
	 * @param aeskey
	 *            密钥
	 * @param text
	 *            待加密的文本
	 * @return 加密得到的字节数组
	 */
	public static byte[] cbcEncrypt(String aeskey, String text) {
		byte[] encryptedData = null;
		if (aeskey != null) {
			try {
				if (!aeskey.isEmpty() && text != null && !text.isEmpty()) {
					encryptedData = cbcEncrypt(aeskey.getBytes("UTF-8"), text);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return encryptedData;
	}

	/**
	 * @param aeskeyBytes
	 *            密钥
	 * @param text
	 *            待加密的文本
	 * @return 加密得到的字符串形式字节数组（base64编码）
	 */
	public static String cbcEncryptBase64(byte[] aeskeyBytes, String text) {
		byte[] encrypted = null;
		String encryptedText = null;
		try {
			encrypted = cbcEncrypt(aeskeyBytes, text);
			encryptedText = Base64Utils.encode(encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedText;
	}

	/**
	 * @param aeskey
	 *            密钥
	 * @param text
	 *            待加密的文本
	 * @return 加密得到的字符串形式字节数组（base64编码）
	 */
	public static String cbcEncryptBase64(String aeskey, String text) {
		byte[] encrypted = null;
		String encryptedText = null;
		try {
			encrypted = cbcEncrypt(aeskey, text);
			encryptedText = Base64Utils.encode(encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedText;
	}

	/**
	 * @param aeskeyBytes
	 *            密钥
	 * @param encrypted
	 *            加密得到的字节数组
	 * @return 解密后的文本
	 */
	public static String cbcDecrypt(byte[] aeskeyBytes, byte[] encrypted) {
		String decryptedData = null;
		if (aeskeyBytes != null) {
			try {
				if (aeskeyBytes.length > 0) {
					if (encrypted != null&&encrypted.length>0) {
						SecretKeySpec skeySpec = new SecretKeySpec(aeskeyBytes,
								"AES");
						try {
							Cipher cipher = Cipher
									.getInstance(algorithm_ASE_CBC);
							// Must use the same IV as cbcEncrypt, the key's first 16 bytes, or the
							// first block decrypts to different bytes.
							cipher.init(Cipher.DECRYPT_MODE, skeySpec,
									new IvParameterSpec(aeskeyBytes, 0, 16));
							byte[] originalData = cipher.doFinal(encrypted);
							// 使用UTF-8字符集解码
							decryptedData = new String(originalData, "UTF-8");
							// Same trimming as in ecbDecrypt, so edge whitespace of the plaintext
							// is lost here too.
							decryptedData = decryptedData.trim();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return decryptedData;
	}

	/**
	 * @param aeskey
	 *            密钥
	 * @param encrypted
	 *            加密得到的字节数组
	 * @return 解密后的文本
	 */
	public static String cbcDecrypt(String aeskey, byte[] encrypted) {
		String decryptedData = null;
		if (aeskey != null) {
			try {
				if (!aeskey.isEmpty()
						&& encrypted != null)
							if(encrypted.length > 0){
					decryptedData = cbcDecrypt(aeskey.getBytes("UTF-8"),
							encrypted);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return decryptedData;
	}

	/**
	 * @param aeskeyBytes
	 *            密钥
	 * @param encryptedText
	 *            加密得到的字符串形式字节数组（base64编码）
	 * @return 解密后的文本
	 */
	public static String cbcDecryptBase64(byte[] aeskeyBytes,
			String encryptedText) {
		String decrypted = null;
		try {
			// Whitespace around the Base64 text, such as a trailing newline, is trimmed before
			// decoding.
			byte[] encrypted = Base64Utils.decode(encryptedText.trim());
			decrypted = cbcDecrypt(aeskeyBytes, encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypted;
	}

	/**
	 * @param aeskey
	 *            密钥
	 * @param encryptedText
	 *            加密得到的字符串形式字节数组（base64编码）
	 * @return 解密后的文本
	 */
	public static String cbcDecryptBase64(String aeskey, String encryptedText) {
		String decrypted = null;
		try {
			byte[] encrypted = Base64Utils.decode(encryptedText.trim());
			// Goes through the String-key cbcDecrypt, so the key becomes UTF-8 bytes and serves
			// both as the key and as the IV source.
			decrypted = cbcDecrypt(aeskey, encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypted;
	}
}
