/*
 * Converts JSON objects to and from Base64 AES-ECB ciphertext under a caller-supplied key. It can
 * URL-encode the JSON text before encrypting and URL-decode it after decrypting, and the
 * two-argument overloads turn this on. Exceptions are printed and swallowed, so callers get null
 * from decryption or an empty string from encryption instead of a thrown error.
 */
package sdk.panggame.ui.android.pgmp2sdk;

import lorrevex.util.SimpleJSONUtils;
import lorrevex.util.Utils;
import lorrevex.util.cryptology.AESUtils;

import org.json.simple.JSONObject;

public class NetDataUtils {
    public static JSONObject decryptJson(String aeskey, String base64EnJsonText) {
        return decryptJson(aeskey, base64EnJsonText, true);
    }

    public static JSONObject decryptJson(String aeskey, String base64EnJsonText, boolean isURLDecode) {
        JSONObject jsonObj = null;

        try
        {
            String jsonText = AESUtils.ecbDecryptBase64(aeskey, base64EnJsonText);
            // URL decoding comes after decryption, the reverse of encryptJson, which URL-encodes
            // before encrypting.
            if (isURLDecode) jsonText = Utils.urlDecode(jsonText);

            if (jsonText != null && !jsonText.isEmpty()) {
                jsonText = jsonText.trim();

                try
                {
                    // A parse failure leaves jsonObj null, the same result as a failed decryption.
                    jsonObj = SimpleJSONUtils.parsingJSON(jsonText);
                }
                catch(Exception ie)
                {
                    ie.printStackTrace();
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return jsonObj;
    }

    public static String encryptJson(String aeskey, JSONObject jsonObj) {
        return encryptJson(aeskey, jsonObj, true);
    }

    public static String encryptJson(String aeskey, JSONObject jsonObj, boolean isURLEncode) {
        String encryptText = "";

        // Null or empty objects return an empty string without encrypting anything.
        if (jsonObj != null && jsonObj.size() > 0) {
            try
            {
                String jsonText = jsonObj.toJSONString();

                if (isURLEncode) {
                    if (jsonText != null && !jsonText.isEmpty()) {
                        jsonText = Utils.urlEncode(jsonText);
                    }
                }
                encryptText = AESUtils.ecbEncryptBase64(aeskey, jsonText);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        return encryptText;
    }
}
