/*
 * Encrypts and decrypts local app data with AES in ECB mode plus Base64, under one fixed key held
 * in a constant. The JSON pair delegates to NetDataUtils with URL coding turned off, while encrypt
 * and decrypt call AESUtils directly on plain text.
 */
package sdk.panggame.ui.android.pgmp2sdk;

import lorrevex.util.cryptology.AESUtils;

import org.json.simple.JSONObject;

public class AppDataUtils {
    private static final String APP_PACKET_CIPHER_KEY = "LocalAppDataKey1";

    public static JSONObject decryptJson(String base64EnJsonText) {
        return NetDataUtils.decryptJson(APP_PACKET_CIPHER_KEY, base64EnJsonText, false);
    }

    public static String encryptJson(JSONObject jsonObj) {
        return NetDataUtils.encryptJson(APP_PACKET_CIPHER_KEY, jsonObj, false);
    }
    public static String encrypt(JSONObject jsonObj) {
        //JSONObject를 암호화한다.
        String encryptText = null;
        // A null or empty object yields null here, whereas encryptJson returns an empty string for
        // the same input.
        if (jsonObj != null && jsonObj.size() > 0) {
            encryptText = AESUtils.ecbEncryptBase64(APP_PACKET_CIPHER_KEY, jsonObj.toJSONString());
        }

        return encryptText;
    }

    public static String decrypt(String base64EncodedText) {
        //json text암호문을 복호한다.
        String decyrptText = "";
        // Null or empty input returns an empty string without calling the cipher.
        if (base64EncodedText != null && !base64EncodedText.isEmpty()) {
            decyrptText = AESUtils.ecbDecryptBase64(APP_PACKET_CIPHER_KEY, base64EncodedText);
        }

        return decyrptText;
    }
}
