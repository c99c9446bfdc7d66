package lorrevex.util.cryptology;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
	/**
	 * PKCS#1 v1.5 padding limits the plaintext to the key size minus 11 bytes, e.g. 245 bytes for
	 * a 2048-bit key; longer text makes doFinal throw.
	 */
	private static final String algorithm_RSA = "RSA/ECB/PKCS1Padding";

	/**
	 * @param inputStream
	 *            PEM 형식의 공개키 (X.509)
	 * @return 공개키, 읽지 못하면 null
	 */
	public static PublicKey getPublicKeyToFlie(InputStream inputStream) {
		// Any failure leaves null, so callers must check before encrypting.
		PublicKey publicKey = null;
		try {
			PemFileObj pemFileObj = new PemFileObj(inputStream);
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(pemFileObj.getPemObject().getContent());
			publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return publicKey;
	}

	/**
	 * @param publicKey
	 *            공개키
	 * @param text
	 *            암호화할 문자열
	 * @return 암호화된 바이트 배열의 base64 문자열, 실패하면 null
	 */
	public static String encryptPangGame(PublicKey publicKey, String text) {
		String encryptedText = null;
		try {
			Cipher cipher = Cipher.getInstance(algorithm_RSA);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// The padding is random, so the same text gives different output on each call.
			encryptedText = Base64Utils.encode(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedText;
	}

}
