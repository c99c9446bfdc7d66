/*
 * Computes the MD5 digest of a string's UTF-8 bytes and renders it as lowercase hex, with
 * md5String feeding the private digest step into the hex step.
 */
package lorrevex.util.cryptology;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5HashUtils {
	private static byte[] md5(String data) {
		byte[] rtnByte = null;
		 MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
			byte[] dat = data.getBytes("UTF-8");
			md.update(dat);
			rtnByte = md.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		 
		// Stays null if either exception is caught; the loop in hashByte2MD5 then throws on the
		// null array, its catch prints the trace, and md5String returns null.
		return rtnByte;
	}
	
	// 以十六进制输出
	private static String hashByte2MD5(byte[] hash) {
		String hexStr = null;
        try {  
        	StringBuilder sb = new StringBuilder();  
            for (byte b : hash) {  
                // The mask turns signed bytes like -1 into 255, and padding keeps two digits per
                // byte, e.g. 0x0A gives "0a".
                if ((b & 0xFF) < 0x10)  
                    sb.append("0" + Integer.toHexString((b & 0xFF)));  
                else  
                    sb.append(Integer.toHexString(b & 0xFF));  
            }  
            hexStr=sb.toString();
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return hexStr;
	}

	public static String md5String(String data){
		return hashByte2MD5(md5(data));
	}

}
