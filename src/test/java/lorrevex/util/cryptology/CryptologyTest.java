/*
 * Checks the crypto helpers by round trips and by known output. AES text is encrypted in ECB and
 * CBC mode, Base64 encoded, and must decrypt back unchanged. An RSA public key is read from a PEM
 * stream, and its output must decrypt with the standard JCA RSA/PKCS1 cipher. SHA-256 text must
 * have a fixed form.
 */
package lorrevex.util.cryptology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import javax.crypto.Cipher;

import lorrevex.util.Utils;
import org.junit.Test;

public class CryptologyTest {

	@Test
	public void aesEcbAndCbcRoundTripThroughBase64() {
		// The JSON quotes and the Korean characters check that multibyte UTF-8 text survives
		// encryption, Base64 and decryption.
		String text = "{\"guid\":12,\"name\":\"한글 + text\"}";
		// The key is 16 ASCII characters; the same string must decrypt what it encrypted.
		String ecb = AESUtils.ecbEncryptBase64("0123456789abcdef", text);
		assertNotEquals(text, ecb);
		assertEquals(text, AESUtils.ecbDecryptBase64("0123456789abcdef", ecb));

		// the pay token: a 32-byte key from the hex SHA-256 of a random string
		byte[] key = Utils.hexToByteArray(SHAHashUtils.getSHA256Hash(Utils.makeRandomString(32)));
		String cbc = AESUtils.cbcEncryptBase64(key, text);
		assertEquals(text, AESUtils.cbcDecryptBase64(key, cbc));
		assertEquals(text, Base64Utils.decodeText(Base64Utils.encodeText(text)));
	}

	@Test
	public void rsaEncryptsWithTheKeyReadFromPem() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(2048);
		KeyPair pair = gen.generateKeyPair();
		// The key is wrapped at 64 characters per line between BEGIN and END lines, as in a PEM
		// file, so getPublicKeyToFlie has to strip the headers and line breaks.
		String pem = "-----BEGIN PUBLIC KEY-----\n"
				+ java.util.Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(pair.getPublic().getEncoded())
				+ "\n-----END PUBLIC KEY-----\n";
		PublicKey key = RSAUtils.getPublicKeyToFlie(new ByteArrayInputStream(pem.getBytes(StandardCharsets.UTF_8)));

		String enc = RSAUtils.encryptPangGame(key, "random-aes-key-16");
		// A plain JCA cipher with the private key decrypts the result, so encryptPangGame must
		// give RSA/ECB/PKCS1 output in Base64.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		assertEquals("random-aes-key-16", new String(cipher.doFinal(Base64Utils.decode(enc)), StandardCharsets.UTF_8));
	}

	@Test
	public void sha256IsSixtyFourHexChars() {
		// The hash must be 64 lowercase hex characters, 32 bytes, for this input.
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", SHAHashUtils.getSHA256Hash("abc"));
	}
}
