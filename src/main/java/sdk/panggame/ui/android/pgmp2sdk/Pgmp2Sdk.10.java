package sdk.panggame.ui.android.pgmp2sdk;
import android.util.Log;
import android.widget.Toast;

import lorrevex.util.DataMap;
import lorrevex.util.SimpleJSONUtils;
import lorrevex.util.Utils;
import lorrevex.util.cryptology.AESUtils;
import lorrevex.util.cryptology.RSAUtils;
import lorrevex.util.cryptology.SHAHashUtils;
import java.security.PublicKey;
import org.json.simple.JSONObject;
import sdk.android.util.AppUtils;
import sdk.android.util.SharedPreferencesUtils;
import sdk.android.util.SubHttpURLObj;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.thirdparty.pay.PurchaseVO;

public class Pgmp2Sdk {

	
	private boolean debugMode = false;
	
	private InitGameVO initGameVO;
	private AppInfoVO appInfoVO;
	
	private PublicKey payserver_publickey;
	
	
	private int pgpApiConnectTimeout;
	

	/**
	 * Builds the Google pay-server auth token as JSON with key/data (whole request under a
	 * SHA-256-derived AES key) and key2/data2 (extended request under a 16-char random key).
	 * Returns "" when not logged in, when the public key is missing, when purchase info is empty,
	 * or on any exception, so callers must treat "" as failure.
	 */
	private String getPayServerGoogleAuthData(PurchaseVO purchaseVO) {
		
		String payServerAuthData = "";
		
		if (this.debugMode) {
			Log.d("PGMP2SDK", "PGMP2SDK, START > getPayServerGoogleAuthData() ===========  ");
		}

		JSONObject jsonObj = new JSONObject();
		
		try {
			JSONObject purchaseInfo = purchaseVO.getPurchaseInfoJSON();
			long guid = purchaseVO.getGuid();    			// purchaseVO 로부터 설정
			String game_ver = purchaseVO.getGame_ver();    	// purchaseVO 로부터 설정
			String device_model = purchaseVO.getDevice_model();
			
			int price_unit = purchaseVO.getPrice_unit();
			String product_price = purchaseVO.getProduct_price();
			int product_count = purchaseVO.getProduct_count();
			
			String char_name = purchaseVO.getChar_name();
			String cur_game_server = purchaseVO.getCur_game_server();
			String pgp4purchasetoken = purchaseVO.getPgp4purchasetoken();
			
			// The guard runs after the getters, so a null purchaseVO lands in the catch and still
			// yields "".
			if (this.payserver_publickey == null || purchaseInfo == null || purchaseInfo.size() <= 0 || !isLogined()) {
				return payServerAuthData;
			}
			
			if (this.debugMode) {
				Log.d("PGMP2SDK", "PGMP2SDK, Start >>> getPayServerGoogleAuthData : " + purchaseInfo.size());
			}
			
			jsonObj.put("appno", this.appInfoVO.getAppno());
			jsonObj.put("market_type", this.appInfoVO.getMarket_type());
			
	        JSONObject subJsonObj = new JSONObject();
	        subJsonObj.put("product_id", (purchaseInfo.get("product_id")!=null ? purchaseInfo.get("product_id").toString() : ""));
	        subJsonObj.put("product_price", product_price);
	        subJsonObj.put("price_unit", price_unit);
	        subJsonObj.put("product_count", product_count);
	        subJsonObj.put("orderId", (purchaseInfo.get("orderId")!=null ? purchaseInfo.get("orderId").toString() : ""));
	        subJsonObj.put("receipt_json", (purchaseInfo.get("receipt_json")!=null ? purchaseInfo.get("receipt_json").toString() : ""));
	        subJsonObj.put("payload", (purchaseInfo.get("payload")!=null ? purchaseInfo.get("payload").toString() : ""));
	        
	        subJsonObj.put("sign_token", (purchaseInfo.get("sign_token")!=null ? purchaseInfo.get("sign_token").toString() : ""));
	        
	        jsonObj.put("payinfo", subJsonObj);
	        
	        JSONObject gameInfoJsonObj = new JSONObject();
	        gameInfoJsonObj.put("guid", guid);
	        gameInfoJsonObj.put("game_ver", game_ver);
	        gameInfoJsonObj.put("device_model", device_model);
			
	        gameInfoJsonObj.put("cur_game_server", cur_game_server);
	        gameInfoJsonObj.put("char_name", char_name);
	        gameInfoJsonObj.put("pgp4purchasetoken", pgp4purchasetoken);
			
	        jsonObj.put("gameinfo", gameInfoJsonObj);
			
			// The AES key is the hex SHA-256 of 32 random characters; hexToByteArray turns its 64
			// hex chars into 32 raw bytes. The hex string itself, not the bytes, is what gets
			// RSA-encrypted for the server.
			String randomKey = SHAHashUtils.getSHA256Hash(Utils.makeRandomString(32));
			
			// data is encrypted from jsonObj before the extra fields below are added, so it holds
			// only appno, market_type, payinfo and gameinfo. Moving this line down would change
			// the payload the server reads under "key".
			String encData = AESUtils.cbcEncryptBase64(Utils.hexToByteArray(randomKey), jsonObj.toString());
			String encKey = RSAUtils.encryptPangGame(this.payserver_publickey, randomKey);
			/*
			psToken =
					{ "key" : ... enc rsa(randomKey),
				  "data"  : ... enc aes(jsonObj) + aes key = randomKey (hex of a SHA-256 hash) ... }
			 * */
			JSONObject tokenJSONObj = new JSONObject();
			tokenJSONObj.put("key", encKey);
			tokenJSONObj.put("data", encData);
			
			/*
			key2/data2: jsonObj extended with appkey, packageName and url-encoded
			game_ver, char_name, cur_game_server, encrypted with a new random key
			*/
			jsonObj.put("appkey", this.appInfoVO.getAppkey());
			jsonObj.put("packageName", this.appInfoVO.getCurPackageName());
			// game_ver here comes from appInfoVO, not purchaseVO, and overwrites nothing in the
			// nested gameinfo, which keeps the unencoded purchaseVO value.
			jsonObj.put("game_ver", Utils.urlEncode(this.appInfoVO.getGame_ver()));
			
			jsonObj.put("char_name", Utils.urlEncode(char_name));
			jsonObj.put("cur_game_server", Utils.urlEncode(cur_game_server));
		
			// A second, independent key: key2 is passed to AES as a 16-character string rather
			// than hex bytes, so the two halves use different key formats.
			String key2 = Utils.makeRandomString(16);
			String data2 = AESUtils.cbcEncryptBase64(key2, jsonObj.toString());
			String encKey2 = RSAUtils.encryptPangGame(this.payserver_publickey, key2);
			
			if (tokenJSONObj == null){
				tokenJSONObj = new JSONObject();
			}
			tokenJSONObj.put("key2", encKey2);
			tokenJSONObj.put("data2", data2);
			
			payServerAuthData = tokenJSONObj.toJSONString();
	
			
			if (this.debugMode) {
				AppUtils.showVeryLongLog("PGMP2SDK", "getPayServerGoogleAuthData(). 1.5.payServerAuthData : ", payServerAuthData);
			}
		} catch(Exception e) {
			e.printStackTrace();
			payServerAuthData = "";
			Log.d("PGMP2SDK", Utils.printStackTraceToString(e));
		}
		
		return payServerAuthData;
	}
	
	// PayServer에서 사용할 결제 API 접속정보 jSONText 생성 함수
	private String getPayServerOneStoreAuthData(PurchaseVO purchaseVO){
		String payServerAuthData = "";
		
		if (this.debugMode) {
			Log.d("PGMP2SDK", "PGMP2SDK, START > getPayServerOneStoreAuthData() ===========  ");
		}

		JSONObject jsonObj = new JSONObject();
		
		try {
			JSONObject purchaseInfo = purchaseVO.getPurchaseInfoJSON();
			
			long guid = purchaseVO.getGuid();    			// purchaseVO 로부터 설정
			String game_ver = purchaseVO.getGame_ver();    	// purchaseVO 로부터 설정
			String device_model = purchaseVO.getDevice_model();
			
			int price_unit = purchaseVO.getPrice_unit();
			String product_price = purchaseVO.getProduct_price();
			int product_count = purchaseVO.getProduct_count();
			
			String char_name = purchaseVO.getChar_name();
			String cur_game_server = purchaseVO.getCur_game_server();
			String pgp4purchasetoken = purchaseVO.getPgp4purchasetoken();
			
			if (this.payserver_publickey == null || purchaseInfo == null || purchaseInfo.size() <= 0 || !isLogined()) {
				return payServerAuthData;
			}
			
			if (this.debugMode) {
				Log.d("PGMP2SDK", "PGMP2SDK, Start >>> getPayServerOneStoreAuthData : " + purchaseInfo.size());
			}
			
			// These three are URL-encoded before being put in the JSON, matching the key2 payload
			// of the Google variant.
			game_ver = Utils.urlEncode(game_ver);
			char_name = Utils.urlEncode(char_name);
			cur_game_server = Utils.urlEncode(cur_game_server);
			
			jsonObj.put("appno", this.appInfoVO.getAppno());
			jsonObj.put("appkey", this.appInfoVO.getAppkey());
			jsonObj.put("guid", guid);
			jsonObj.put("market_type", this.appInfoVO.getMarket_type());
			jsonObj.put("game_ver", game_ver);
			jsonObj.put("device_model", device_model);
			
			// The field names differ from the Google payload: order_price and order_count instead
			// of product_price and product_count.
			jsonObj.put("order_price", product_price);
			jsonObj.put("price_unit", price_unit);
			jsonObj.put("order_count", product_count);
			
			jsonObj.put("receipt_json", (purchaseInfo.get("receipt_json")!=null ? purchaseInfo.get("receipt_json").toString() : ""));
			
			jsonObj.put("cur_game_server", cur_game_server);
			jsonObj.put("char_name", char_name);
			
			jsonObj.put("pgp4purchasetoken", pgp4purchasetoken);
			
			jsonObj.put("product_id", (purchaseInfo.get("product_id")!=null ? purchaseInfo.get("product_id").toString() : ""));
			jsonObj.put("orderId", (purchaseInfo.get("orderId")!=null ? purchaseInfo.get("orderId").toString() : ""));
			jsonObj.put("payload", (purchaseInfo.get("payload")!=null ? purchaseInfo.get("payload").toString() : ""));
			jsonObj.put("purchaseId", (purchaseInfo.get("purchaseId") != null ? purchaseInfo.get("purchaseId").toString() : ""));
			jsonObj.put("packageName", (purchaseInfo.get("packageName") != null ? purchaseInfo.get("packageName").toString() : ""));
			jsonObj.put("sign_token", (purchaseInfo.get("sign_token") != null ? purchaseInfo.get("sign_token").toString() : ""));
			
			if (this.debugMode) {
				Log.d("PGMP2SDK", "PGMP2SDK, 1.1.pgpJSONText : " + jsonObj.toString());
			}
			
			String key2 = Utils.makeRandomString(16);
			String data2 = AESUtils.cbcEncryptBase64(key2, jsonObj.toString());
			String encKey2 = RSAUtils.encryptPangGame(this.payserver_publickey, key2);
			JSONObject tokenJSONObj = new JSONObject();
			tokenJSONObj.put("key2", encKey2);
			tokenJSONObj.put("data2", data2);
			
			payServerAuthData = tokenJSONObj.toJSONString();
			if (this.debugMode) {
				AppUtils.showVeryLongLog("PGMP2SDK", "getPayServerOneStoreAuthData(). 1.5.payServerAuthData : ", payServerAuthData);
			}
		} catch(Exception e) {
			e.printStackTrace();
			payServerAuthData = "";
			Log.d("PGMP2SDK", Utils.printStackTraceToString(e));
		}
		
		return payServerAuthData;
	}
	
	
	/**
	 * Maps a market type to its auth endpoint: 2 is Google, 8 is OneStore. Any other value, a
	 * non-positive type, a missing initGameVO or an empty server URL returns "".
	 */
	public String getPayServerURL(int market_type){
		String payServerURL = "";
		
		try {
			if (market_type > 0 && this.initGameVO != null) {
				String serverURL = getPGPSeverURL(this.pgpApiConnectTimeout);
				if (serverURL != null && !serverURL.isEmpty()) {
					switch (market_type) {
					case 2:
						payServerURL = serverURL + "/pgp4/pgmp/payapi/google/auth.jsp";
						break;
					case 8:
						payServerURL = serverURL + "/pgp4/pgmp/payapi/onestore/auth.jsp";
						break;
					}
				}
			}
			
			if (this.debugMode) {
				Log.d("PGMP2SDK", "PGMP2SDK, PayServerURL(" + payServerURL + ")");
			}
		} catch(Exception e) { 
			e.printStackTrace(); 
		}
		
		return payServerURL;
		
	}
	
	public String getPayServerURL(){
		String payServerURL = "";
		
		try {
			int market_type = 0;
			// Without appInfoVO the type stays 0, which the overload treats as "no URL".
			if (this.appInfoVO != null) {
				market_type = this.appInfoVO.getMarket_type();
			}
			
			payServerURL = getPayServerURL(market_type);
			
		} catch(Exception e) { 
			e.printStackTrace(); 
		}
		
		return payServerURL;
		
	}
	
	
	/**
	 * Returns 0 for non-test GUIDs, -51 for empty auth data, 6999 for an empty URL, -1 on an
	 * exception, and otherwise the server's api_result. An empty or unparsable response also
	 * leaves 0, so 0 does not mean success.
	 */
	public int testPayServerAuthAPI(String payServerAuthData, String payServerAuthURL){
		
		int api_result = 0;
		
		try {
			
			if (!isTestPurchaseGuid()) {
				Toast.makeText(PgpLink.getCurCtx(), "No Tester, No PayAuth!!!", Toast.LENGTH_SHORT).show();
				return api_result;
			}
			
			if (payServerAuthData == null || payServerAuthData.isEmpty()) {
				return -51;
			}
			if (payServerAuthURL == null || payServerAuthURL.isEmpty()) {
				return 6999;
			}
			
			SubHttpURLObj subHttpURLObj = new SubHttpURLObj();
			
			String responseData = subHttpURLObj.sendPostBody(payServerAuthURL, this.pgpApiConnectTimeout, "PGP", payServerAuthData);
			
			if (this.debugMode) {
				Log.d("PGMP2SDK", "PGMP2SDK, testPayServerAuthAPI. responseData: " + responseData);
			}
			
			// When the response JSON lacks api_result, the value depends on DataMap.getInt.
			if (responseData != null && !responseData.isEmpty()) {
				DataMap responseDataMap = SimpleJSONUtils.parsingJSONTextToDataMap(responseData);
				if (responseDataMap != null && responseDataMap.size() > 0) {
					api_result = responseDataMap.getInt("api_result");
				}
			}
			
			
		} catch(Exception e) { 
			e.printStackTrace();
			api_result = -1;
		}
		
		return api_result;
	}
	
	
	////////////////////// Push 관련 Sharedpreferences 적용 section ////////////////////////////////
	private boolean setSharedPreferencesPushInfo() {
		boolean sw = false;
		
		try {
			if (this.appInfoVO != null) {
				// Json Text 저장
				int config_notify = 0;
				String pushid = "";
				
				String sharedPreferencesName = this.appInfoVO.getAppno() + "_pushInfo";
				
				String saveJSONText = SharedPreferencesUtils.getInstance().read(sharedPreferencesName, PgpLink.getCurCtx());
				if (saveJSONText != null && !saveJSONText.isEmpty()) {
					// Json Text 가 존재하면...
					JSONObject tmpObj = SimpleJSONUtils.parsingJSON(AppDataUtils.decrypt(saveJSONText));
					if (tmpObj != null && tmpObj.size() > 0) {
						String key = "config_notify";
						if (tmpObj.get(key) != null) {
							// A non-numeric stored value throws here and skips the appInfoVO
							// update, leaving sw false.
							config_notify = Integer.parseInt(tmpObj.get(key).toString());
						}
						
						key = "pushid";
						if (tmpObj.get(key) != null) {
							pushid = tmpObj.get(key).toString();
						}
					}
				} else {
					// StringPreferences 가 저장된 것이 없으면 새로 만들고..
					config_notify = 1;
					pushid = "pgmp2sdk_android_push_id";
					
					JSONObject tmpObj = new JSONObject();
					try {
						tmpObj.put("config_notify", config_notify);
						tmpObj.put("pushid", pushid);
						
						SharedPreferencesUtils.getInstance().write(sharedPreferencesName, AppDataUtils.encryptJson(tmpObj), PgpLink.getCurCtx());
					} catch(Exception e) {
						e.printStackTrace();
						return false;
					}
				}
				
				// 푸쉬 사용여부 설정
				this.appInfoVO.setConfig_notify(config_notify);
				
				// pushid 값 설정
				this.appInfoVO.setPushid(pushid);
				sw = true;
			}
		} catch(Exception e) { 
			e.printStackTrace();
		}
	
		return sw;
	}
	
	public boolean deleteSharedPreferencesPushInfo(){
		boolean sw = false;
		
		try {
			if (this.appInfoVO != null) {
				String sharedPreferencesName = this.appInfoVO.getAppno() + "_pushInfo";
				// removeAll is scoped to this app's key, so other appnos keep their push info.
				if(SharedPreferencesUtils.getInstance().removeAll(sharedPreferencesName, PgpLink.getCurCtx())) {
					sw = true;
				}
			}
		} catch(Exception e) { 
			e.printStackTrace();
			sw = false;
		}
		
		return sw;
	}
	
	/////////////////////////////
	
	public int saveFirstAgree = 0;
	/**
	 * Returns 1 once the user agreed and 0 when nothing is stored, appInfoVO is null, or the
	 * stored data is unreadable.
	 */
	private int getSharedPreferencesFirstAgree(){
		int agree = 0;
		
		try {
			if (this.appInfoVO != null) {
				// The key spells "fistAgree"; the reader and the writer must keep the same
				// spelling or the stored agreement is lost.
				String sharedPreferencesName = this.appInfoVO.getAppno() + "_fistAgree";
				
				String saveJSONText = SharedPreferencesUtils.getInstance().read(sharedPreferencesName, PgpLink.getCurCtx());
				if (saveJSONText != null && !saveJSONText.isEmpty()) {
					// Json Text 가 존재하면...
					JSONObject tmpObj = AppDataUtils.decryptJson(saveJSONText);
					if (tmpObj != null && tmpObj.size() > 0) {
						String key = "agree";
						if (tmpObj.get(key) != null) {
							agree = Integer.parseInt(tmpObj.get(key).toString());
						}
					}
				}   // 값이 없으면 0을 리턴하도록...
			}
		} catch(Exception e) { 
			e.printStackTrace();
		}
	
		return agree;
	}
	
	public boolean setSharedPreferencesFirstAgree(){
		boolean sw = false;
		
		try {
			if (this.appInfoVO != null) {
				int agree = 1;
				JSONObject tmpObj = new JSONObject();
				tmpObj.put("agree", agree);
				
				String sharedPreferencesName = this.appInfoVO.getAppno() + "_fistAgree";
				
				if(SharedPreferencesUtils.getInstance().write(sharedPreferencesName, AppDataUtils.encryptJson(tmpObj), PgpLink.getCurCtx())) {
					// The field is updated only after a successful write, so it never claims
					// agreement that wasn't persisted.
					this.saveFirstAgree = agree;
					sw = true;
				}
			}
		} catch(Exception e) { 
			e.printStackTrace();
		}
	
		return sw;
	}
	
}
