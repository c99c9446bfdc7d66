/*
 * Loads the first PEM block, either from a file path built as directory plus "/" plus name or from
 * a UTF-8 stream, through Bouncy Castle's PemReader, and keeps it for getPemObject. Both
 * constructors print and swallow any failure, leaving the stored object null, and close the reader
 * afterwards.
 */
package lorrevex.util.cryptology;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemReader;

public class PemFileObj {
	private PemObject pemObject;

	public PemFileObj(String filePath, String fileName) {
		PemReader pemReader = null;
		try {
			pemReader = new PemReader(new InputStreamReader(
					new FileInputStream(filePath + "/" + fileName)));
			pemObject = pemReader.readPemObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(pemReader!=null){
				try {
					pemReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public PemFileObj(InputStream inputStream) {
		PemReader pemReader = null;
		try {
			pemReader = new PemReader(new InputStreamReader(
					inputStream,"UTF-8"));
			pemObject = pemReader.readPemObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			// Closing the reader also closes the wrapped stream, so the caller's InputStream is no
			// longer usable after construction.
			if(pemReader!=null){
				try {
					pemReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Null when construction failed.
	 */
	public PemObject getPemObject() {
		return pemObject;
	}

}
