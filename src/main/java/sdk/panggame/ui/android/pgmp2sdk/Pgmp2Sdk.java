/*
 * Holds the process-wide state of a mobile game client SDK and runs its server calls, login flow,
 * web pages, permission checks and in-app purchase authentication. makeApplication must run first
 * to build appInfoVO from the Base64 app id. initApi or reLoadInitApi then calls init_game and
 * fills initGameVO with the net key and option maps that many later methods read. Most API methods
 * build an appdata JSON (app number, key, net key) and a netdata JSON (user and device fields),
 * encrypt both, pick a reachable server with getPGPSeverURL, send them through getResponseData and
 * unwrap the reply with apiResponseToJSONObject. Login replies go through setLoginCompleteVO into
 * loginVO, whose guid and key are persisted to both file storage and shared preferences so
 * gameStart can auto-login on a later start, and screens are opened through intents built by
 * executeWebSiteActivity or executeBaseActivity.
 */
package sdk.panggame.ui.android.pgmp2sdk;

import android.util.Log;

import lorrevex.util.DataMap;
import lorrevex.util.DateUtils;
import lorrevex.util.SimpleJSONUtils;
import lorrevex.util.Utils;
import java.security.PublicKey;
import org.json.simple.JSONObject;

import sdk.AndroidConfig;
import sdk.android.util.SubHttpURLObj;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;
import sdk.panggame.ui.android.pgmp2sdk.model.SaveLoginVO;
import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import lorrevex.util.cryptology.AESUtils;
import lorrevex.util.cryptology.Base64Utils;
import lorrevex.util.cryptology.RSAUtils;
import lorrevex.util.cryptology.SHAHashUtils;
import org.json.simple.JSONArray;
import sdk.android.util.AppUtils;
import sdk.android.util.SharedPreferencesUtils;
import sdk.android.util.StorageManager;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.thirdparty.MAppPermission.AppPermissionCheckActivity;
import sdk.panggame.ui.thirdparty.MAppPermission.AppPermissionUtils;
import sdk.panggame.ui.thirdparty.pay.PayPlugin;
import sdk.panggame.ui.thirdparty.pay.PurchaseVO;
import sdk.panggame.ui.xml.Activity.PopupListActivity;
import sdk.panggame.ui.xml.Activity.WebSiteActivity;
import sdk.panggame.ui.xml.FragmentConst;
import sdk.panggame.ui.xml.IntentKeyVO;
import sdk.panggame.ui.xml.PgmpSdkBaseActivity;
import user.sdk.thirdparty.sns.facebook.PgpFaceBook;
import user.sdk.thirdparty.sns.google.PgpGoogle;
import user.sdk.thirdparty.sns.naver.PgpNaver;

public class Pgmp2Sdk {
	
	// PGMP SDK 로그 검색태그 :  PGMP2SDK
	
	////////////////////////////////////////////////////////////////////////
	private static class Singleton {
		private static final Pgmp2Sdk instance = new Pgmp2Sdk();
	}
	
	/**
	 * Only a default: makeApplication overwrites it from the "dev" field of the app id. When true,
	 * getPGPSeverURL probes only the development hosts, the startup log prints its full summary,
	 * and clearSaveDataToDevelopment is allowed to wipe stored data.
	 */
	private boolean DEV = false; // 릴리즈 반영시 반드시 false 설정.
	/**
	 * Besides this default, executeInitGameApi turns it on when this device's Android id appears
	 * in the server's debug_use_device_id_list. Nothing in this class turns it back off. It gates
	 * much of the logging and several stack trace prints.
	 */
	private boolean debugMode = false; // 릴리즈 반영시 반드시 false 설정.
	
	/**
	 * Both web view flags are recomputed by executeInitGameApi from pgmp_option_json: hardware
	 * acceleration only when the option equals 1 and the OS is Honeycomb or newer, and caching on
	 * (this second flag false) only when android_use_webview_cache equals 1.
	 */
	private boolean useWebViewHardWareAcceleration = false;
	private boolean notUseWebViewCaChe = true; // 웹뷰 CaChe 사용 안함.
	
	public final int DOWNLOAD_FILE_COMPLETE_INDEX = 999999999;
	
	public final int INPUT_FILE_REQUEST_CODE = 1;
	public final int ON_ACTIVITY_REQUEST_CODE_PGMP = 501;
	public final int ON_ACTIVITY_RESULT_CODE_LOGOUT = 603;
	public final int ON_ACTIVITY_RESULT_CODE_ACTIVITY_CLOSE = 666;

	/**
	 * Private so that the holder's instance is the only one; every caller goes through
	 * getInstance.
	 */
	private Pgmp2Sdk() {
	}

	public static Pgmp2Sdk getInstance() {
		return Singleton.instance;
	}

	public boolean isDev() {
		return DEV;
	}
	public boolean isDebug() {
		return debugMode;
	}

	public boolean isUseWebViewHardWareAcceleration() {
		return useWebViewHardWareAcceleration;
	}

	public boolean isNotUseWebViewCaChe() {
		return notUseWebViewCaChe;
	}
	
	////////////////////////////////////////////////////////////////////////
	
	private AppInfoVO appInfoVO = null;
	/**
	 * Filled by executeInitGameApi when init_game returns code 1. isServerApiExecute treats null
	 * as not connected, which blocks every call gated by isClientApiExecute.
	 */
	private InitGameVO initGameVO = null;
	/**
	 * The current session: set by setLoginCompleteVO (or created empty by gameUserLevelAPI),
	 * cleared by clearGameUser and deleteLoginVO. isLogined means non-null with a guid above 0.
	 */
	private LoginVO loginVO = null;
	/**
	 * Cached copy of the stored first-agreement flag; isBeforeFirstAgree refreshes it from shared
	 * preferences on each call, and only the value 1 counts as agreed.
	 */
	public int saveFirstAgree = 0;
	/**
	 * Guid and login key read back from storage by getSaveGameUser for auto-login.
	 * setStorageGameUser and deleteStorageGameUser replace it with a new empty SaveLoginVO, and
	 * clearGameUser sets it to null.
	 */
	private SaveLoginVO saveLoginVO = null;
	/**
	 * Set to the upgrade_id of a guest upgrade reply by openGuestUpgradeSuccessActivity, and reset
	 * to empty whenever setStorageGameUser stores a new login.
	 */
	private String upgradeGuestToPangId = "";
	
	/**
	 * RSA public key loaded from the raw resource pgmpsdk_pay_public_key during makeApplication.
	 * The two pay auth builders return an empty string while it is null, and the token data
	 * builder encrypts its key with it.
	 */
	private PublicKey payserver_publickey = null;
	/**
	 * Recomputed from game_option_json on each init, where game_orientation 1 means portrait. It
	 * drives resizeDisplay and getGameOrientationResId, and through them every screen that follows
	 * the game's orientation.
	 */
	private boolean isGameOrientationLandScape = true; // 기본은 가로모드임.
	/**
	 * Recomputed from android_use_first_agree, where 1 turns the first-agreement screen off, so
	 * isClientApiExecute then skips the agreement check entirely.
	 */
	private boolean isUseFirsAgree = true;  // 기본은 최초동의를 사용하는 것임.
	
	/**
	 * Read from first_agree_display; the value 1 makes openFirstAgreeActivity show
	 * TYPE_FirstAgreeCCorp, any other value TYPE_FirstAgree.
	 */
	private int firstAgreeDisplay = 0;
	/**
	 * Both screen types are read from the google_api_json map rather than the game options, and
	 * stay 0 when that map is empty.
	 */
	private int webViewScreenType = 0;
	private int webPopupScreenType = 0;
	/**
	 * Raw pixel size captured in makeApplication only while still 0, then swapped into orientation
	 * order by resizeDisplay whenever a getter or init runs.
	 */
	private int displayWidth = 0;
	private int displayHeight = 0;
	public AppInfoVO getAppInfoVO() {
		return appInfoVO;
	}
	public InitGameVO getInitGameVO() {
		return initGameVO;
	}
	public LoginVO getLoginVO() {
		return loginVO;
	}
	public String getUpgradeGuestToPangId() {
		return upgradeGuestToPangId;
	}
	public PublicKey getPayserver_publickey() {
		return payserver_publickey;
	}
	public boolean isGameOrientationLandScape() {
		return isGameOrientationLandScape;
	}

	public boolean isUseFirsAgree() {
		return isUseFirsAgree;
	}
	
	public int getWebViewScreenType() {
		return webViewScreenType;
	}
	
	public int getPopupScreenType() {
		return webPopupScreenType;
	}
	
	/**
	 * Normalises before returning, so the width is the longer side in landscape mode and the
	 * shorter side in portrait, whatever rotation the device reported when the size was captured.
	 */
	public int getDisplayWidth() {
		resizeDisplay();
		return displayWidth;
	}
	public int getDisplayHeight() {
		resizeDisplay();
		return displayHeight;
	}
	
	/**
	 * Reorders the stored pair so it matches the game's orientation rather than the device's
	 * rotation at capture time; no value is computed, the two sides are only swapped or kept.
	 * Example: stored 1080x2340 with landscape set becomes width 2340, height 1080, and the same
	 * pair with portrait set stays 1080x2340. Equal sides stay as they are. Results are written
	 * back to the fields, so repeated calls give the same answer until the orientation flag
	 * changes.
	 */
	private void resizeDisplay() {
		
		// Starting from the current values means each assignment below can only pick one of the
		// two stored sides, never a new number.
		int chkDisplayWidth = displayWidth;
		int chkDisplayHeight = displayHeight;

		if( isGameOrientationLandScape ) { // 가로모드 인경우
			if( displayWidth > displayHeight ) {
				chkDisplayWidth = displayWidth;
			} else {
				chkDisplayWidth = displayHeight;
			}
			
			if( displayWidth > displayHeight ) {
				chkDisplayHeight = displayHeight;
			} else {
				chkDisplayHeight = displayWidth;
			}
		} else { // 세로모드인경우
			if( displayWidth > displayHeight ) {
				chkDisplayWidth = displayHeight;
			} else {
				chkDisplayWidth = displayWidth;
			}
			
			if( displayWidth > displayHeight ) {
				chkDisplayHeight = displayWidth;
			} else {
				chkDisplayHeight = displayHeight;
			}
		}
		
		displayWidth = chkDisplayWidth;
		displayHeight = chkDisplayHeight;

	}
	
	//////////////////////////////////////////////////////////////////////////

	private String[] clientMPermmsionAgreeRequirePermissions = null;
	private String clientMPermmsionAgreeDrawableMpermissionImageName = null;
	/**
	 * Built by makeApplication from getDevicePermissions and sent as device_permissions_json by
	 * the web page openers; null when there was no current activity.
	 */
	private JSONObject devicePermissionsJSON = null;
	/**
	 * Read from the app's manifest in makeApplication and only printed in the startup log.
	 */
	private int targetSdkVersion = 0;
	private String meta_data_google_games_app_id = null;
	/**
	 * The Facebook app id decides whether init keeps fb_api_json at all; the two values after it
	 * are read from the manifest and only logged in debug mode.
	 */
	private String meta_data_facebook_app_id = null;
	private int meta_data_igaworks_app_key = 0;
	private String meta_data_igaworks_hash_key = null;

	public String getClientMPermmsionAgreeDrawableMpermissionImageName() {
		return clientMPermmsionAgreeDrawableMpermissionImageName;
	}
	public JSONObject getDevicePermissionsJSON() {
		return devicePermissionsJSON;
	}
	
	public int getTargetSdkVersion() {
		return targetSdkVersion;
	}

	public String getMeta_data_google_games_app_id() {
		return meta_data_google_games_app_id;
	}
	public String getMeta_data_facebook_app_id() {
		return meta_data_facebook_app_id;
	}
	
	
	//////////////////////////////////////////////////////////////////////////

	private final int initConnectTimeout = 30000; // 타임아웃(30초)
	/**
	 * Timeout in milliseconds for server probes and reads. executeInitGameApi sets it to 30000
	 * whenever game options exist and then to connect_timeout when that is positive, so this 5000
	 * only applies before a successful init.
	 */
	private int pgpApiConnectTimeout = 5000;  // 타임아웃(5초)
	/**
	 * Settings below are filled by executeInitGameApi from game_option_json and
	 * company_common_json; blank messages and titles fall back to the localized texts from
	 * PgpLink's language strings.
	 */
	private String unConsumePurchaseMessage = null;
	private int usePurchaseDuplication = 0;
	private String purchaseDoingMessage = null;
	private String companyName = "SampleSoft";
	private String firstAgreeTitleUselaw = "";
	private String firstAgreeTitlePrivacy = "";
	private String firstAgreeTitleChangeCompany = "";
	private boolean usePangLogin = false;
	/**
	 * Stored here and handed out through its getter; this class does not read its bits itself.
	 */
	private int androidCSCenterDisplayBitValue = 0;
	/**
	 * Both price units default to 2 when the server sends 0 or omits the field.
	 */
	private int google_market_money_unit = 0; // 구글마켓 아이템 가격구간
	private int onestore_market_money_unit = 0; // 원스토어 아이템 가격구간
	
	public int getPGPApiConnectTimeout() {
		return pgpApiConnectTimeout;
	}
	public String getUnConsumePurchaseMessage() {
		return unConsumePurchaseMessage;
	}
	public int getUsePurchaseDuplication() {
		return usePurchaseDuplication;
	}
	public String getPurchaseDoingMessage() {
		return purchaseDoingMessage;
	}
	public String getCompanyName() {
		return companyName;
	}
	public String getFirstAgreeTitleUselaw() {
		return firstAgreeTitleUselaw;
	}
	public String getFirstAgreeTitlePrivacy() {
		return firstAgreeTitlePrivacy;
	}
	public String getFirstAgreeTitleChangeCompany() {
		return firstAgreeTitleChangeCompany;
	}
	public boolean isUsePangLogin() {
		return usePangLogin;
	}
	public int getAndroidCSCenterDisplayBitValue() {
		return androidCSCenterDisplayBitValue;
	}
	public int getGoogleMarketMoneyUnit() {
		return google_market_money_unit;
	}
	public int getOnestoreMarketMoneyUnit() {
		return onestore_market_money_unit;
	}
	
	////////////////////////////////////////////////////////////////////////////////
	
	public String getPGPSeverURL( int timeout ) {
		
		String serverUrl = null;
		
		try {
			
			SubHttpURLObj subHttpURLObj = new SubHttpURLObj();

			String checkURL = "";
			
			// The setting points the SDK at this machine; when it is set, no other address is tried.
			if(!Utils.isNull(AndroidConfig.SDK_PGP4_localApiURL).isEmpty()) return subHttpURLObj.isConnected(AndroidConfig.SDK_PGP4_localApiURL, timeout) ? AndroidConfig.SDK_PGP4_localApiURL : null;
			
			// DEV comes from the app id rather than the build, so the same binary probes different
			// hosts depending on how it was configured.
			if(DEV) {
				
				// serverUrl starts null, so the first block always runs; each later block runs
				// only while no earlier candidate has answered.
				if(Utils.isNull(serverUrl).isEmpty()) {
					checkURL = "http://alpha.sdkhost.example:8999";
					if(!isExceptPgpServerUrl(checkURL)) {
						if( subHttpURLObj.isConnected(checkURL, timeout) ) {
							serverUrl = checkURL;
						}
					}
				}
	
				if(Utils.isNull(serverUrl).isEmpty()) {
					checkURL = "http://203.0.113.10:8999";
					if(!isExceptPgpServerUrl(checkURL)) {
						if( subHttpURLObj.isConnected(checkURL, timeout) ) {
							serverUrl = checkURL;
						}
					}
				}
				
			} else {
				
				if(Utils.isNull(serverUrl).isEmpty()) {
					checkURL = "http://pgplb.sdkhost.example:9090";
					if(!isExceptPgpServerUrl(checkURL)) {
						if( subHttpURLObj.isConnected(checkURL, timeout) ) {
							serverUrl = checkURL;
						}
					}
				}
				
				if(Utils.isNull(serverUrl).isEmpty()) {
					
					// The real list is rebuilt on every call, so its order can differ from call to
					// call; the loop stops at the first server that answers and skips excluded
					// entries.
					String[] apiHttpList = makeRealApiUrlArrays();
					
					if(apiHttpList != null && apiHttpList.length > 0) {
						for(int i=0; i<apiHttpList.length; i++) {
							checkURL = apiHttpList[i];
							if(!isExceptPgpServerUrl(checkURL)) {
								if( subHttpURLObj.isConnected(checkURL, timeout) ) {
									serverUrl = checkURL;
									break;
								}
							}
						}
					}
					
				}
				
			}

			// 디버깅 메시지...
			if(debugMode) {
				Log.d("PGMP2SDK", "PGMP2SDK, Pgmp2Sdk. getPGPSeverURL(). timeout(" + timeout + ") serverUrl : " + serverUrl);
			}
			
		} catch(Exception e) {
			if(debugMode) {
				e.printStackTrace();
			}
		} finally {
			
		}
		
		//////////////////////////////////////////////////////////////////////////
		
		return serverUrl;
		
	}
	
	/**
	 * Copies the configured real server list in forward order when the current time is odd and in
	 * reverse when it is even, so first probes fall on both ends of the list. Example: list [A, B,
	 * C] at an odd time gives [A, B, C], at an even time [C, B, A]. Returns null when the list is
	 * missing or empty, which makes getPGPSeverURL return null in real mode if the load balancer
	 * also failed.
	 */
	private String[] makeRealApiUrlArrays() {
		
		String[] urlArr = null;
		
		try {
			
			if(AndroidConfig.SDK_PGP4_realApiRandomURL_LIST != null && AndroidConfig.SDK_PGP4_realApiRandomURL_LIST.length > 0) {
				urlArr = new String[AndroidConfig.SDK_PGP4_realApiRandomURL_LIST.length];
				
				// 현재 시각의 홀짝에 따라 정방향 또는 역방향 순서로 채움
				int gubun = (int)(DateUtils.getCurrentTime() % 2L);
				int num = 0;
				
				if(gubun > 0) {
					for(int i=0; i<AndroidConfig.SDK_PGP4_realApiRandomURL_LIST.length; i++) {
						urlArr[num] = AndroidConfig.SDK_PGP4_realApiRandomURL_LIST[i].toString();
						num++;
					}
				} else {
					for(int i=AndroidConfig.SDK_PGP4_realApiRandomURL_LIST.length-1; i>=0; i--) {
						urlArr[num] = AndroidConfig.SDK_PGP4_realApiRandomURL_LIST[i].toString();
						num++;
					}
				}
				
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
		}
		
		return urlArr;
		
	}
	
	/**
	 * Returns true only when checkURL exactly equals one line of except_pgp_server_url_list in the
	 * init options. Lines are split on CRLF, so a list separated by bare LF stays a single entry
	 * and matches nothing. The comparison is exact, so a trailing slash or a different scheme does
	 * not match. Before init has run, or with an empty option map, nothing is excluded, which
	 * means the very first init probe can reach any host.
	 */
	private boolean isExceptPgpServerUrl(String checkURL) {
		
		boolean sw = false;
		
		try {
			
			if(checkURL == null || checkURL.isEmpty()) {
				return sw;
			}
			
			DataMap pgmpOptionMap = null;
			
			if(initGameVO != null) {
				pgmpOptionMap = initGameVO.getPgmpOptionMap();
			}
			
			if(pgmpOptionMap == null || pgmpOptionMap.size() <= 0) {
				return sw;
			}
			
			String except_pgp_server_url_list = pgmpOptionMap.getString("except_pgp_server_url_list");
			
			if(except_pgp_server_url_list != null && !except_pgp_server_url_list.isEmpty()) {
				
				String[] exceptPGPServerUrlArr = except_pgp_server_url_list.split("\r\n");
				
				if(exceptPGPServerUrlArr != null && exceptPGPServerUrlArr.length > 0) {
					
					String exceptPGPServerUrl = "";
					
					for(int i=0; i<exceptPGPServerUrlArr.length; i++) {
						
						exceptPGPServerUrl = exceptPGPServerUrlArr[i];
						
						// Blank lines, such as the one a trailing CRLF leaves, are skipped rather
						// than compared.
						if(exceptPGPServerUrl == null || exceptPGPServerUrl.isEmpty()) continue;
						
						if( exceptPGPServerUrl.equals(checkURL) ) {
							sw = true;
							break;
						}
						
					}
					
				}
				
			}
			
			if(debugMode) {
				Log.d("PGMP2SDK", "sw(" + sw + "), checkURL(" + checkURL + "), except_pgp_server_url_list : " + except_pgp_server_url_list);
			}
			
		} catch(Exception e) {
			sw = false;
			e.printStackTrace();
		} finally {
		}
		
		return sw;
		
	}
	
	/**
	 * Reads base + "/pgp4/" + path + query and returns the raw body, or null when the base URL is
	 * empty or the read throws. The query always starts with "?" and each present parameter is
	 * appended with a leading "&", so with both values it reads "?&appdata=...&netdata=..." and
	 * with neither it is just "?". Both values are already encrypted by the caller and are
	 * URL-encoded here; null or empty values are left out of the query.
	 */
	public String getResponseData( String apiServerURL, String path, int timeout, String appdata, String netdata ) {
		
		String responseData = null;
		
		try {
			
			if(apiServerURL != null && !apiServerURL.isEmpty()) {
				
				SubHttpURLObj subHttpURLObj = new SubHttpURLObj();
				
				String qstr = "?";
				
				if(appdata != null && !appdata.isEmpty()) {
					qstr += "&appdata=" + Utils.urlEncode(appdata);
				}
				
				if(netdata != null && !netdata.isEmpty()) {
					qstr += "&netdata=" + Utils.urlEncode(netdata);
				}
				
				String fullurl = apiServerURL + "/pgp4/" + path + qstr;
				
				if(fullurl != null && !fullurl.isEmpty()) {
					responseData = subHttpURLObj.read(fullurl, timeout, "PGP");
				}
				
			}
			
			if(debugMode) {
				Log.d("PGMP2SDK", "PGMP2SDK, Pgmp2Sdk. getResponseData(). timeout(" + timeout + "), path : " + path);
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
		}
		
		return responseData;
		
	}
	
	/**
	 * Same read as getResponseData, but it selects the server itself with the configured timeout
	 * and appends qstr unchanged, so the caller must supply the leading "?" and any encoding.
	 */
	public String getServerResponseData( String path, String qstr ) {
		
		String responseData = null;
		
		try {
			
			String apiServerURL = getPGPSeverURL(pgpApiConnectTimeout);
			
			if(apiServerURL == null || apiServerURL.isEmpty()) return responseData;
			
			SubHttpURLObj subHttpURLObj = new SubHttpURLObj();
			
			String fullurl = apiServerURL + "/pgp4/" + path + qstr;
			
			if(fullurl != null && !fullurl.isEmpty()) {
				responseData = subHttpURLObj.read(fullurl, pgpApiConnectTimeout, "PGP");
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
		}
		
		return responseData;
		
	}
	
	/**
	 * Builds the full page URL only after the base address + "/pgp4" answers a second probe. If
	 * that probe fails the caller receives the bare base + "/pgp4" with no path or query, and an
	 * empty string when no server was reachable at all. The query is built the same way as in
	 * getResponseData.
	 */
	public String getWebViewUrl( String path, String appdata, String netdata ) {
		
		String webViewUrl = "";
		
		try {
			
			String apiServerURL = getPGPSeverURL(pgpApiConnectTimeout);
			
			if(apiServerURL == null || apiServerURL.isEmpty()) return webViewUrl;
			
			SubHttpURLObj subHttpURLObj = new SubHttpURLObj();
			
			String qstr = "?";
			
			if(appdata != null && !appdata.isEmpty()) {
				qstr += "&appdata=" + Utils.urlEncode(appdata);
			}
			
			if(netdata != null && !netdata.isEmpty()) {
				qstr += "&netdata=" + Utils.urlEncode(netdata);
			}
			
			webViewUrl = apiServerURL + "/pgp4";
			
			if(webViewUrl != null && !webViewUrl.isEmpty()) {
				if( subHttpURLObj.isConnected(webViewUrl, pgpApiConnectTimeout) ) {
					webViewUrl += "/" + path + qstr;
				}
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
		}
		
		return webViewUrl;
		
	}

	
	/**
	 * Unwraps a server reply into a PgmpApiResultVO. The outer JSON carries keytype and return:
	 * keytype 1 means return is decrypted with the init net key through NetDataUtils, any other
	 * value means AppDataUtils decryption followed by URL-decoding and parsing. On success the
	 * inner map becomes the response map, and its api_result and api_result_msg become the code
	 * and message. Empty input, unparsable or empty JSON, or any exception yields a fresh result
	 * whose response map was never set, which callers detect with getResponseMap() != null.
	 */
	public PgmpApiResultVO apiResponseToJSONObject(String responseData) {
		
		PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
		
		try {
			
			if(responseData == null || responseData.isEmpty()) return pgmpApiResultVO;
			
			JSONObject responseObj = SimpleJSONUtils.parsingJSON(responseData);
			
			if(responseObj == null || responseObj.size() <= 0) return pgmpApiResultVO;
			
			// A missing keytype or return field throws here and lands in the catch, so the caller
			// gets the empty result rather than an error.
			int decryptType = Integer.parseInt(responseObj.get("keytype").toString());
			JSONObject jsonObj = null;
			String returnData = responseObj.get("return").toString();
			
			if(decryptType == 1) {
				// keytype 1 replies can only be read once init has stored the net key in
				// initGameVO.
				jsonObj = NetDataUtils.decryptJson( initGameVO.getNetkey(), returnData ); // 암호화 JSON 파싱.
			} else {
				
				// This branch needs no key argument, which is why the init_game reply, read before
				// any net key exists, can only succeed through it.
				returnData = AppDataUtils.decrypt(returnData);
				
				if(returnData != null && !returnData.isEmpty()) {
					returnData = Utils.urlDecode(returnData);
				}
				
				jsonObj = SimpleJSONUtils.parsingJSON(returnData);
				
			}
			
			if(jsonObj == null || jsonObj.size() <= 0) return pgmpApiResultVO;
			
			String api_result_msg = null;
			
			// The message is normalised: absent becomes an empty string and present is
			// URL-decoded, so getMessage never returns the encoded form.
			if(jsonObj.get("api_result_msg") == null) {
				jsonObj.put("api_result_msg", "");
			} else {
				api_result_msg = jsonObj.get("api_result_msg").toString();
				jsonObj.put("api_result_msg", Utils.urlDecode(api_result_msg));
			}
			
			//////////////////////////////////////////////////////////////////////////
			
			pgmpApiResultVO.setResponseMap( SimpleJSONUtils.castJSONObjectToDataMap(jsonObj) );
			
			if(pgmpApiResultVO.getResponseMap() != null) {
				pgmpApiResultVO.setCode( pgmpApiResultVO.getResponseMap().getInt("api_result") );
				pgmpApiResultVO.setMessage( pgmpApiResultVO.getResponseMap().getString("api_result_msg") );
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
		}
		
		return pgmpApiResultVO;
		
	}
	
	
	/**
	 * Gate used by many client calls. It first needs init data, then redirects the user instead of
	 * letting the call proceed: a server check result other than 1 opens the check-game screen,
	 * otherwise, when first agreement is enabled and not yet given, the agreement screen opens.
	 * Each redirect returns false so the caller stops; true means the call may go ahead. Because
	 * redirects happen here, calling a gated method can open a screen even though the caller asked
	 * for something else.
	 */
	public boolean isClientApiExecute() {
		
		boolean sw = isServerApiExecute();
		
		if(sw) {
			
			if(isCheckGame()) {
				openCheckGameActivity();
				sw = false;
			} else if(isUseFirsAgree) {
				if(isBeforeFirstAgree()) {
					openFirstAgreeActivity();
					sw = false;
				}
			}
			
		}
		
		return sw;
		
	}
	
	/*
    * 서버 접속이 가능한지 체크한다.
    */
	public boolean isServerApiExecute() {
		final boolean sw = true; 
		String toastText = "";
		try {
			if (initGameVO == null) {
				toastText += PgpLink.getLanguageString().getCommon_not_connect_message();
				Toast.makeText(PgpLink.getCurCtx(), toastText, Toast.LENGTH_SHORT).show();
				clearGameUser(false);
				return false;
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
		}
		return sw;
	}
	/**
	 * Reacts to a failed result code: -2, -10, -11 and -4 each show their own not-connected toast,
	 * and -6 clears the session including stored credentials and restarts gameStart. Code 1, any
	 * other code and a null result do nothing. Every branch first requires app info and a current
	 * context, so before makeApplication nothing is shown.
	 */
	public void apiErrorResult(PgmpApiResultVO pgmpApiResultVO) {
		if (pgmpApiResultVO == null) {
			return;
		}
		if (pgmpApiResultVO.getCode() == 1) {
			return;
		}
		if (pgmpApiResultVO.getCode() == -2) {
			if (appInfoVO == null) {
				return;
			}
			if (PgpLink.getCurCtx() == null) {
				return;
			}
			Toast.makeText(PgpLink.getCurCtx(), PgpLink.getLanguageString().getCommon_not_connect2_message(), Toast.LENGTH_SHORT).show();
		} else if(pgmpApiResultVO.getCode() == -6) {
			if (appInfoVO == null) {
				return;
			}
			if (PgpLink.getCurCtx() == null) {
				return;
			}
			// Stored credentials are deleted first, so the restarted gameStart finds no saved
			// login and, once permissions pass, goes to the login choice flow instead of retrying
			// the rejected key.
			clearGameUser();
			gameStart();
		} else if(pgmpApiResultVO.getCode() == -10) {
			if (appInfoVO == null) {
				return;
			}
			if (PgpLink.getCurCtx() == null) {
				return;
			}
			Toast.makeText(PgpLink.getCurCtx(), PgpLink.getLanguageString().getCommon_not_connect3_message(), Toast.LENGTH_SHORT).show();
		} else if(pgmpApiResultVO.getCode() == -11) {
			if (appInfoVO == null) {
				return;
			}
			if (PgpLink.getCurCtx() == null) {
				return;
			}
			Toast.makeText(PgpLink.getCurCtx(), PgpLink.getLanguageString().getCommon_not_connect4_message(), Toast.LENGTH_SHORT).show();
		} else if(pgmpApiResultVO.getCode() == -4) {
			if (appInfoVO == null) {
				return;
			}
			if (PgpLink.getCurCtx() == null) {
				return;
			}
			Toast.makeText(PgpLink.getCurCtx(), PgpLink.getLanguageString().getCommon_not_connect5_message(), Toast.LENGTH_SHORT).show();
		}
	}
	/*
    * Application 생성될때 환경 값을 설정한다.
    */
	public boolean makeApplication(String appId, String game_ver) {
		boolean sw = false; 
		try {
			if (PgpLink.getCurAct() == null) {
				return false;
			}
			devicePermissionsJSON = getDevicePermissions();
			targetSdkVersion = AppUtils.getTargetSdkVersion(PgpLink.getCurAct());
			meta_data_google_games_app_id = AppUtils.getMetaDataString(PgpLink.getCurAct(), "com.google.android.gms.games.APP_ID");
			meta_data_facebook_app_id = AppUtils.getMetaDataString(PgpLink.getCurAct(), "com.facebook.sdk.ApplicationId");
			meta_data_igaworks_app_key = AppUtils.getMetaDataInt(PgpLink.getCurAct(), "igaworks_app_key");
			meta_data_igaworks_hash_key = AppUtils.getMetaDataString(PgpLink.getCurAct(), "igaworks_hash_key");
			
			// Captured only once; later calls keep the first measurement, which resizeDisplay may
			// already have reordered.
			if (displayWidth == 0) {
				displayWidth = AppUtils.getDisplayWidth(PgpLink.getCurCtx());
			}
			if (displayHeight == 0) {
				displayHeight = AppUtils.getDisplayHeight(PgpLink.getCurCtx());
			}

			DataMap appIdMap = SimpleJSONUtils.parsingJSONTextToDataMap(Base64Utils.decodeText(appId));
			if (appIdMap == null || appIdMap.size() <= 0) {
				return false;
			}
			if (appInfoVO == null) {
				// DEV is assigned before validation, so even an app id rejected just below has
				// already switched the server selection mode.
				DEV = appIdMap.getInt("dev") == 1 ? true : false;
				int appno = appIdMap.getInt("no");
				String appkey = appIdMap.getString("key");
				int market_type = appIdMap.getInt("mk");

				// A non-positive app number or empty key returns before appInfoVO is created,
				// leaving the SDK uninitialised so a later call with a valid id can still succeed.
				if (appno <= 0 || appkey == null || appkey.isEmpty()) {
					return false;
				}
				if (appInfoVO == null) {
					appInfoVO = new AppInfoVO();
				}
				appInfoVO.setAppId(appId);
				appInfoVO.setAppno(appno);
				appInfoVO.setAppkey(appkey);
				appInfoVO.setMarket_type(market_type);
				appInfoVO.setGame_ver(game_ver);
				appInfoVO.setDevice_model(android.os.Build.MODEL);
				appInfoVO.setAndroid_id(Settings.Secure.getString(PgpLink.getCurAct().getContentResolver(), Settings.Secure.ANDROID_ID));
				appInfoVO.setCurPackageName(PgpLink.getCurCtx().getPackageName());
				appInfoVO.setLocale_code(AppUtils.getLocaleLanguageCode());
				
				//결제 공개키	
				if (payserver_publickey == null) {
					try {
						int resid = PgpLink.getResourceIdToRaw("pgmpsdk_pay_public_key");
						InputStream is = PgpLink.getCurAct().getResources().openRawResource(resid);
						if (is != null) {
							this.payserver_publickey = RSAUtils.getPublicKeyToFlie(is);
							is.close();
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
				sw = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
		}
		return sw;
	}

    /**
     * Calls init_game and, on api_result 1, stores the net key and every option map in initGameVO,
     * creating it if needed. Whether or not this call succeeded, if initGameVO exists from this or
     * an earlier call the derived settings are recomputed from it: debug mode, web view flags,
     * timeout, orientation, first agreement, purchase messages, store product lists, company
     * texts, price units and screen types. Returns the api_result, or 0 when app info is missing
     * or the reply could not be read.
     */
    private int executeInitGameApi(AppInfoVO argAppInfoVO) {
        int api_result = 0;
        try {
            if (argAppInfoVO == null) {
                Log.d("PGMP2SDK", "PGMP2SDK, Application Information is null.");
                return api_result;
            }

            JSONObject appJsonObj = new JSONObject();
            appJsonObj.put("appno", argAppInfoVO.getAppno());
            appJsonObj.put("appkey", argAppInfoVO.getAppkey());
            appJsonObj.put("android_id", argAppInfoVO.getAndroid_id());
            appJsonObj.put("market_type", argAppInfoVO.getMarket_type());
            appJsonObj.put("game_ver", argAppInfoVO.getGame_ver());
            appJsonObj.put("device_model", argAppInfoVO.getDevice_model());
            appJsonObj.put("packagename", argAppInfoVO.getCurPackageName());
            appJsonObj.put("locale_code", argAppInfoVO.getLocale_code());

            // Init sends only appdata; netdata stays null and is left out of the query, because
            // the net key used to encrypt it does not exist until this call returns.
            String appdata = AppDataUtils.encryptJson(appJsonObj);
            String netdata = null;

            String api_url = "pgmp/api/init_game.jsp";
            // Probe and read both use a fixed 30000 ms here, independent of pgpApiConnectTimeout,
            // which this very call may change.
            String jsonText = getResponseData(this.getPGPSeverURL(30000), api_url, 30000, appdata, netdata);

            PgmpApiResultVO pgmpApiResultVO = apiResponseToJSONObject(jsonText);
            // Any code other than 1 leaves initGameVO as it was; the code is still returned to the
            // caller.
            if (pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null) {
                api_result = pgmpApiResultVO.getCode();

                if (api_result == 1) {
                    if (initGameVO == null) {
                        initGameVO = new InitGameVO();
                    }

                    // Each *_json field arrives as JSON text inside the reply and is parsed into
                    // its own DataMap; pgmp_option_json, game_option_json, google_api_json and
                    // company_common_json feed the settings derived below.
                    initGameVO.setNetkey(pgmpApiResultVO.getResponseMap().getString("netkey"));
                    initGameVO.setGoogleApiMap(SimpleJSONUtils.parsingJSONTextToDataMap(pgmpApiResultVO.getResponseMap().getString("google_api_json")));
                    initGameVO.setNaverApiMap(SimpleJSONUtils.parsingJSONTextToDataMap(pgmpApiResultVO.getResponseMap().getString("naver_api_json")));

                    // Facebook settings are only kept when the app declares a Facebook app id
                    if (meta_data_facebook_app_id == null || meta_data_facebook_app_id.isEmpty()) {
                        initGameVO.setFacebookApiMap(null);
                    } else {
                        initGameVO.setFacebookApiMap(SimpleJSONUtils.parsingJSONTextToDataMap(pgmpApiResultVO.getResponseMap().getString("fb_api_json")));
                    }

                    initGameVO.setKakaoApiMap(SimpleJSONUtils.parsingJSONTextToDataMap(pgmpApiResultVO.getResponseMap().getString("kakao_app_json")));

                    initGameVO.setCheck_result(pgmpApiResultVO.getResponseMap().getInt("check_result"));
                    initGameVO.setCheck_message(pgmpApiResultVO.getResponseMap().getString("check_message"));
                    initGameVO.setCheck_period(pgmpApiResultVO.getResponseMap().getString("check_period"));

                    initGameVO.setCafeUrlMap(SimpleJSONUtils.parsingJSONTextToDataMap(pgmpApiResultVO.getResponseMap().getString("cafe_url_json")));
                    initGameVO.setBlogUrlMap(SimpleJSONUtils.parsingJSONTextToDataMap(pgmpApiResultVO.getResponseMap().getString("blog_url_json")));
                    initGameVO.setPrivacy_rule_url(pgmpApiResultVO.getResponseMap().getString("privacy_rule_url"));
                    initGameVO.setTerms_rule_url(pgmpApiResultVO.getResponseMap().getString("terms_rule_url"));
                    initGameVO.setOperation_rule_url(pgmpApiResultVO.getResponseMap().getString("operation_rule_url"));
                    initGameVO.setChange_corp_rule_url(pgmpApiResultVO.getResponseMap().getString("change_corp_rule_url"));

                    initGameVO.setSdkType(pgmpApiResultVO.getResponseMap().getInt("pgmp_sdk_type"));

                    initGameVO.setGameOptionMap(SimpleJSONUtils.parsingJSONTextToDataMap(pgmpApiResultVO.getResponseMap().getString("game_option_json")));
                    initGameVO.setPgmpOptionMap(SimpleJSONUtils.parsingJSONTextToDataMap(pgmpApiResultVO.getResponseMap().getString("pgmp_option_json")));
                    initGameVO.setCompanyCommonMap(SimpleJSONUtils.parsingJSONTextToDataMap(pgmpApiResultVO.getResponseMap().getString("company_common_json")));
                    initGameVO.setCompanyAndroidMap(SimpleJSONUtils.parsingJSONTextToDataMap(pgmpApiResultVO.getResponseMap().getString("company_android_json")));
                    initGameVO.setCompanyiOSMap(SimpleJSONUtils.parsingJSONTextToDataMap(pgmpApiResultVO.getResponseMap().getString("company_ios_json")));
                }
            }

            // Also runs after a failed call when an earlier init left initGameVO set, so the
            // settings below then reflect that earlier data.
            if (initGameVO != null) {
                resizeDisplay();

                if (initGameVO.getPgmpOptionMap() != null && initGameVO.getPgmpOptionMap().size() > 0) {
                    try {
                        // Turn on debug mode when this device is in the server's debug device list
                        if (!debugMode) {
                            String android_id = null;
                            if (appInfoVO != null) {
                                android_id = appInfoVO.getAndroid_id();
                            }
                            if (android_id != null && !android_id.isEmpty()) {
                                String debug_use_device_id_list = initGameVO.getPgmpOptionMap().getString("debug_use_device_id_list");
                                if (debug_use_device_id_list != null && !debug_use_device_id_list.isEmpty()) {
                                    boolean isUseDeviceId = false;
                                    // Entries are CRLF separated and compared exactly with the
                                    // Android id, and the loop stops at the first match. Example:
                                    // a list "a1\r\nb2" with Android id b2 turns debug mode on; a
                                    // list "a1\nb2" is one entry and matches neither id.
                                    String[] debugDeviceIdArr = debug_use_device_id_list.split("\r\n");
                                    if (debugDeviceIdArr != null && debugDeviceIdArr.length > 0) {
                                        for(int i = 0; i < debugDeviceIdArr.length; i++) {
                                            String debugDeviceId = debugDeviceIdArr[i];
                                            if (debugDeviceId != null && !debugDeviceId.isEmpty()) {
                                                if (android_id.equals(debugDeviceId)) {
                                                    isUseDeviceId = true;
                                                }
                                            }
                                            if (isUseDeviceId) {
                                                break;
                                            }
                                        }
                                        if (isUseDeviceId) {
                                            debugMode = true;
                                        }
                                    }
                                }
                            }
                        }

                        Log.i("PGMP2SDK", "PGMP2SDK, Mode(" + debugMode + "),TP(Device)");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Both web view flags are reset to their defaults before the options are read,
                    // so a reload with an option removed restores the default rather than keeping
                    // the last value.
                    useWebViewHardWareAcceleration = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        if (initGameVO.getPgmpOptionMap().getInt("android_use_hardware_acceleration") == 1) {
                            useWebViewHardWareAcceleration = true;
                        }
                    }

                    notUseWebViewCaChe = true;
                    if (initGameVO.getPgmpOptionMap().getInt("android_use_webview_cache") == 1) {
                        notUseWebViewCaChe = false;
                    }
                }

                if (initGameVO.getGameOptionMap() != null && initGameVO.getGameOptionMap().size() > 0) {
                    // Example: connect_timeout 8000 gives 8000 ms; 0, a negative value or a
                    // missing field leaves 30000, not the 5000 field default.
                    pgpApiConnectTimeout = 30000;
                    if (initGameVO.getGameOptionMap().getInt("connect_timeout") > 0) {
                        pgpApiConnectTimeout = initGameVO.getGameOptionMap().getInt("connect_timeout");
                    }

                    // Orientation and first-agreement flags are likewise reset first, and only the
                    // value 1 flips each of them.
                    isGameOrientationLandScape = true;
                    if (initGameVO.getGameOptionMap().getInt("game_orientation") == 1) {
                        isGameOrientationLandScape = false;
                    }

                    isUseFirsAgree = true;
                    if (initGameVO.getGameOptionMap().getInt("android_use_first_agree") == 1) {
                        isUseFirsAgree = false;
                    }
                    firstAgreeDisplay = initGameVO.getGameOptionMap().getInt("first_agree_display");
                    androidCSCenterDisplayBitValue = initGameVO.getGameOptionMap().getInt("android_cscenter_display_bit_value");

                    // Blank purchase messages from the server fall back to the localized default
                    // texts.
                    unConsumePurchaseMessage = initGameVO.getGameOptionMap().getString("unconsume_purchase_message");
                    if (unConsumePurchaseMessage.isEmpty()) {
                        unConsumePurchaseMessage = PgpLink.getLanguageString().getUnconsume_purchase_message();
                    }
                    usePurchaseDuplication = initGameVO.getGameOptionMap().getInt("use_purchase_duplication");
                    purchaseDoingMessage = initGameVO.getGameOptionMap().getString("purchase_doing_message");
                    if (purchaseDoingMessage.isEmpty()) {
                        purchaseDoingMessage = PgpLink.getLanguageString().getPurchase_doing_message();
                    }

                    // Product ids are collected from the id field of each entry. An empty or
                    // missing list leaves the product list already in initGameVO unchanged, since
                    // the setter is not called. A failure here is caught so the company, price and
                    // screen settings below still run.
                    try {
                        initGameVO.setGooglePublicKey(initGameVO.getGoogleApiMap().getString("base64EncodedPublicKey"));
                        List<DataMap> listMap = SimpleJSONUtils.castJSONArrayToListMap(initGameVO.getGoogleApiMap().getString("in_app_product_list"));
                        if (listMap != null && listMap.size() > 0) {
                            ArrayList<String> googleInAppProducts = new ArrayList<String>();
                            for(int i = 0; i < listMap.size(); i++) {
                                googleInAppProducts.add(listMap.get(i).getString("id"));
                            }
                            initGameVO.setGoogleInAppProducts(googleInAppProducts);
                            if (debugMode) {
                                Log.i("PGMP2SDK", "PGMP2SDK, GoogleInAppProducts : "+initGameVO.getGoogleInAppProducts().toString());
                            }
                        }

                        initGameVO.setOneStoreAppId(initGameVO.getGoogleApiMap().getString("onestore_appid"));

                        initGameVO.setOneStorePublicKey(initGameVO.getGoogleApiMap().getString("onestore_public_key"));

                        listMap = SimpleJSONUtils.castJSONArrayToListMap(initGameVO.getGoogleApiMap().getString("onestore_in_app_product_list"));

                        if (listMap != null && listMap.size() > 0) {
                            ArrayList<String> oneStoreInAppProducts = new ArrayList<String>();
                            for(int i = 0; i < listMap.size(); i++) {
                                oneStoreInAppProducts.add(listMap.get(i).getString("id"));
                            }
                            initGameVO.setOneStoreInAppProducts(oneStoreInAppProducts);
                            if (debugMode) {
                                Log.i("PGMP2SDK", "PGMP2SDK, OneStoreInAppProducts : "+initGameVO.getOneStoreInAppProducts().toString());
                            }
                        }

                        listMap = SimpleJSONUtils.castJSONArrayToListMap(initGameVO.getGoogleApiMap().getString("onestore_in_app_product_auto_list"));

                        if (listMap != null && listMap.size() > 0) {
                            ArrayList<String> oneStoreInAppProductsAuto = new ArrayList<String>();
                            for(int i = 0; i < listMap.size(); i++) {
                                oneStoreInAppProductsAuto.add(listMap.get(i).getString("id"));
                            }
                            initGameVO.setOneStoreInAppProductsAuto(oneStoreInAppProductsAuto);
                            if (debugMode) {
                                Log.i("PGMP2SDK", "PGMP2SDK, OneStoreInAppProductsAuto : "+initGameVO.getOneStoreInAppProductsAuto().toString());
                            }
                        }

                    } catch(Exception e) {
                        e.printStackTrace();
                    }

                    // Company name falls back to a fixed name when the server sends it blank;
                    // use_pang_login equal to 1 enables openPangLoginActivity.
                    if (initGameVO.getCompanyCommonMap() != null) {
                        companyName = initGameVO.getCompanyCommonMap().getString("company_name");
                        if (companyName.isEmpty()) {
                            companyName = "PangSky";
                        }

                        firstAgreeTitleUselaw = initGameVO.getCompanyCommonMap().getString("first_agree_title_uselaw");
                        if (firstAgreeTitleUselaw.isEmpty()) {
                            firstAgreeTitleUselaw = PgpLink.getLanguageString().getAgree_userlaw_title();
                        }
                        firstAgreeTitlePrivacy = initGameVO.getCompanyCommonMap().getString("first_agree_title_privacy");
                        if (firstAgreeTitlePrivacy.isEmpty()) {
                            firstAgreeTitlePrivacy = PgpLink.getLanguageString().getAgree_privacy_title();
                        }
                        firstAgreeTitleChangeCompany = initGameVO.getCompanyCommonMap().getString("first_agree_title_ccorp");
                        if (firstAgreeTitleChangeCompany.isEmpty()) {
                            firstAgreeTitleChangeCompany = PgpLink.getLanguageString().getAgree_ccorp_title();
                        }
                        usePangLogin = initGameVO.getCompanyCommonMap().getInt("use_pang_login") == 1 ? true : false;

                    }

                    if (initGameVO.getCompanyAndroidMap() != null) {

                    }

                    if (initGameVO.getCompanyiOSMap() != null) {

                    }
                }

                // Price units and screen types come from google_api_json, not the game options;
                // this block runs even when the game option map is empty.
                if (initGameVO.getGoogleApiMap() != null && initGameVO.getGoogleApiMap().size() > 0) {
                    google_market_money_unit = initGameVO.getGoogleApiMap().getInt("google_market_money_unit");
                    if (google_market_money_unit == 0) {
                       google_market_money_unit = 2;
                    }
                    onestore_market_money_unit = initGameVO.getGoogleApiMap().getInt("onestore_market_money_unit");
                    if (onestore_market_money_unit == 0) {
                        onestore_market_money_unit = 2;
                    }
                    webViewScreenType = initGameVO.getGoogleApiMap().getInt("android_webview_screen_type");
                    webPopupScreenType = initGameVO.getGoogleApiMap().getInt("android_popup_screen_type");
                }

                // Startup summary: in DEV mode the game name, target SDK, market and package are
                // always printed and the app id and timeout only in debug mode; in real mode every
                // field is debug-gated. The device id is printed in both modes.
                StringBuilder logMessage = new StringBuilder("");

                if (DEV) {
                    logMessage.append("[Dev MODE] ");
                    if (initGameVO.getGameOptionMap() != null && initGameVO.getGameOptionMap().size() > 0) {
                        logMessage.append("게임명(").append(initGameVO.getGameOptionMap().getString("game_name")).append(")");
                    }
                    logMessage.append(", Target(").append(targetSdkVersion).append(")");
                    logMessage.append(", PGMP2SDK Version(pgmp2sdk_4.6.0.3-aar)");
                    logMessage.append(", Market(").append(appInfoVO.getMarket_type()).append(")");
                    logMessage.append(", Package(").append(appInfoVO.getCurPackageName()).append(")");

                    if (debugMode) {
                        logMessage.append(", PGMP2SDK AppID(").append(appInfoVO.getAppId()).append(")");
                    }

                    if (debugMode) {
                        logMessage.append(", ConnectTimeout(").append(pgpApiConnectTimeout).append(")");
                    }

                } else {

                    logMessage.append("[Real MODE] ");
                    if (debugMode && initGameVO.getGameOptionMap() != null && initGameVO.getGameOptionMap().size() > 0) {
                        logMessage.append("게임명(").append(initGameVO.getGameOptionMap().getString("game_name")).append(")");
                    }
                    if (debugMode) {
                        logMessage.append(", Target(").append(targetSdkVersion).append(")");
                    }
                    if (debugMode) {
                        logMessage.append(", PGMP2SDK Version(pgmp2sdk_4.6.0.3-aar)");
                    }
                    if (debugMode) {
                        logMessage.append(", Market(").append(appInfoVO.getMarket_type()).append(")");
                    }
                    if (debugMode) {
                        logMessage.append(", Package(").append(appInfoVO.getCurPackageName()).append(")");
                    }
                    if (debugMode) {
                        logMessage.append(", PGMP2SDK AppID(").append(appInfoVO.getAppId()).append(")");
                    }
                    if (debugMode) {
                        logMessage.append(", ConnectTimeout(").append(pgpApiConnectTimeout).append(")");
                    }
                }

                logMessage.append(", DeviceID(").append(appInfoVO.getAndroid_id()).append(")");
                Log.i("PGMP2SDK", "PGMP2SDK, "+logMessage.toString());

                if (debugMode) {
                    Log.d("PGMP2SDK", "PGMP2SDK, publickey(" + payserver_publickey + ")");
                }
                if (debugMode) {
                    Log.d("PGMP2SDK", "PGMP2SDK, igaworks_app_key(" + meta_data_igaworks_app_key + "), igaworks_hash_key(" + meta_data_igaworks_hash_key + ")");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return api_result;
    }
	
	/**
	 * Runs init only when no usable game options are cached, treating a missing or empty option
	 * map as not initialised; otherwise returns 1 without any network call. Use reLoadInitApi to
	 * force a fresh call.
	 */
	public int initApi() {
		int pgmpInitApiResult = 0;
		try {
			if (this.initGameVO == null || this.initGameVO.getGameOptionMap() == null || this.initGameVO.getGameOptionMap().size() <= 0 ) {
				pgmpInitApiResult = this.executeInitGameApi(appInfoVO);
			} else {
				pgmpInitApiResult = 1;
				if (this.debugMode) Log.d("PGMP2SDK", "PgmpSdk > initApi(). Aleady Set PGMP InitAPI.");
			}
			
		} catch (Exception ex) { ex.printStackTrace(); }//TryCatch END.
		return pgmpInitApiResult;
	}
	/**
	 * init API 재호출용.
	 */
	public int reLoadInitApi() {
		// Always contacts the server, even with cached init data, and recomputes every derived
		// setting from the result.
		return this.executeInitGameApi(appInfoVO);
	}
	
	/**
	 * 게임 화면 방향(가로/세로)에 맞는 Orientation 값을 돌려준다.
	 */
	public int getGameOrientationResId() {
		// The returned value is what the page and fragment launchers pass on as orientationResId.
		if (this.isGameOrientationLandScape) {
			return AppUtils.getScreenOrientationLandScape();
		} else {
			return AppUtils.getScreenOrientationPortrait();
		}
	}
	
	/***
	 * CallConsumePurchaseGuid설정을 이용해 미소비 구매 검증을 호출할지 판단.
	 * 1: 로그인 guid가 설정된 guid list에 있으면 true.
	 * 2: 미소비 구매 Yes 클릭 수가 설정된 limit 이상이면 true.
	 */
	public boolean isCallConsumePurchaseGuid() {
		// Mode 1 compares the comma-separated guid list against the login guid as text with no
		// trimming, so "12, 34" matches guid 12 but not 34. Mode 2 example: a limit of 3 with a
		// yes-click count of 3 or more gives true, while a limit of 0 never does. Any other mode,
		// no login or no game options gives false.
		boolean isBoolCallConsumePurchaseGuid = false;
		try {
			if (this.loginVO != null && this.loginVO.getGuid() > 0) {
				if (this.initGameVO != null && this.initGameVO.getGameOptionMap() != null) {
					int use_call_consume_purchase_guid = this.initGameVO.getGameOptionMap().getInt("use_call_consume_purchase_guid");
					String call_consume_purchase_guid_list = this.initGameVO.getGameOptionMap().getString("call_consume_purchase_guid_list");
					int call_consume_purchase_yes_click_limit = this.initGameVO.getGameOptionMap().getInt("call_consume_purchase_yes_click_limit");
					if (use_call_consume_purchase_guid == 1 && !call_consume_purchase_guid_list.isEmpty()) {
						String[] callConsumePurchaseGuidArr = call_consume_purchase_guid_list.split(",");
						if (callConsumePurchaseGuidArr != null && callConsumePurchaseGuidArr.length > 0) {
							for (String callConsumePurchaseGuid : callConsumePurchaseGuidArr) {
								if (callConsumePurchaseGuid.equals(String.valueOf(this.loginVO.getGuid()))) {
									isBoolCallConsumePurchaseGuid = true;
									break;
								}
							}//for.END.
						}//if.||callConsumePurchaseGuidArr.END	
					} else if (use_call_consume_purchase_guid == 2) {
						if (call_consume_purchase_yes_click_limit > 0 && call_consume_purchase_yes_click_limit <= PayPlugin.getInstance().getUnConsumePurchaseYesClickCount()) {
							isBoolCallConsumePurchaseGuid = true;
						}//if.||call_consume_purchase_yes_click_limit
					}//if.else.END
				}//if.END
			}//if.END
		} catch (Exception ex) { if (this.debugMode) ex.printStackTrace(); } finally { }
		return isBoolCallConsumePurchaseGuid;
	}
	
	/**
	 * True only for a logged-in user whose guid appears, as exact text, in the comma-separated
	 * test_not_consume_purchase_guid_list of the google api map while
	 * use_test_not_consume_purchase_guid equals 1. testPayServerAuthAPI and testServerCheckToken
	 * send their requests only when this holds.
	 */
	public boolean isTestPurchaseGuid() {
		boolean isBoolTestNotConsumePurchaseGuid = false;
		try {
			if (this.loginVO != null && this.loginVO.getGuid() > 0) {//current Login유저가 로그인 유저.
				if (this.initGameVO != null && this.initGameVO.getGoogleApiMap() != null) {//init의 값 정보가 있고.
					int use_test_not_consume_purchase_guid = this.initGameVO.getGoogleApiMap().getInt("use_test_not_consume_purchase_guid");
					if (use_test_not_consume_purchase_guid == 1) {//Test사용 자 게임을 설정하면.
						String test_not_consume_purchase_guid_list = this.initGameVO.getGoogleApiMap().getString("test_not_consume_purchase_guid_list");
						if (!test_not_consume_purchase_guid_list.isEmpty()) {//list가 있으면.
							String[] testNotConsumePurchaseGuidArr = test_not_consume_purchase_guid_list.split(",");
							if (testNotConsumePurchaseGuidArr != null && testNotConsumePurchaseGuidArr.length > 0) {//파싱된 list가 있으면.
								for (String testNotConsumePurchaseGuid : testNotConsumePurchaseGuidArr) {
									if (testNotConsumePurchaseGuid.equals(String.valueOf(this.loginVO.getGuid()))) {//현재 login정보가 list의 정보 중에 같은 것이 있으면.
										isBoolTestNotConsumePurchaseGuid = true;
										break;
									}//if. ||guid.END
								}//for.NEXT.END
							}//if. ||testNotConsumePurchaseGuidArr.END
						}//if. ||test_not_consume_purchase_guid_list.END.
					}//if. use_test_not_consume_purchase_guid .END
				}//if. ||getInitGameVOVO().END.
			}//if. ||getLoginVO()getGuid( END.
		} catch (Exception ex) { ex.printStackTrace(); } finally { }
		return isBoolTestNotConsumePurchaseGuid;
	}
	
	
////////////// M-Permision BEGIN //////////////
	/**
	 * API Level에 따라 AndroidManifest에 선언된 Permission을 추출한다.
	 * 선언된 Permission은 1, 현재 Activity가 없으면 Null.
	 */
	private JSONObject getDevicePermissions() {
		// Only manifest declarations are checked, not runtime grants. Either storage permission
		// sets the same external_storage key. Internet, storage and audio are checked only above
		// API 18 and camera from API 21, so on older devices the object is empty; null means there
		// was no current activity.
		JSONObject jsonObj = null;
		try {
			if (PgpLink.getCurAct() != null) {
				jsonObj = new JSONObject();
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
					if (AppUtils.isAndroidManifestInUserPermission(PgpLink.getCurAct(), Manifest.permission.INTERNET)) jsonObj.put("internet", 1);
					if (AppUtils.isAndroidManifestInUserPermission(PgpLink.getCurAct(), Manifest.permission.READ_EXTERNAL_STORAGE)) jsonObj.put("external_storage", 1);
					if (AppUtils.isAndroidManifestInUserPermission(PgpLink.getCurAct(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) jsonObj.put("external_storage", 1);
					if (AppUtils.isAndroidManifestInUserPermission(PgpLink.getCurAct(), Manifest.permission.RECORD_AUDIO)) jsonObj.put("record_audio", 1);
				}//if. ||Build.VERSION.SDK_INT > 18 END
				
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					if (AppUtils.isAndroidManifestInUserPermission(PgpLink.getCurAct(), Manifest.permission.CAMERA)) jsonObj.put("camera", 1);
				}//if. ||Build.VERSION.SDK_INT >= 21 END
			}//if. ||PgpLink.getCurAct() END
		} catch (Exception ex) { ex.printStackTrace(); } finally { }
		return jsonObj;
	}
	
	/**
	 * M-Permission을 체크해 pass/inPass를 판단한다.
	 * 허용되지 않은 Permission이 있으면 Permission 확인창을 띄우고 false를 돌려준다.
	 */
	public boolean isMAppPermissionPass(Activity activity, Context context, int onRequestPermissionCode, 
			String[] requirePermissions, String drawableMpermissionImageName) {
		// Returns true when the activity, context or list is null or the list is empty, so missing
		// arguments pass the check. The denied list is computed with the given activity, but the
		// permission screen is started from PgpLink's current activity with the request code, both
		// lists and the image name as extras.
		boolean isPass = true;
		if (activity != null && context != null && requirePermissions != null) {
			try {
				if (requirePermissions.length > 0) {
					String[] doNotAllowPermissions = this.getDoNotAllowPermissions(activity, context, requirePermissions);
					// A non-empty denied list means the permission screen opens and false is
					// returned, so the caller stops now even if the user grants everything on that
					// screen.
					if (doNotAllowPermissions != null && doNotAllowPermissions.length > 0) {
						isPass = false;
						Intent myIntent = new Intent(PgpLink.getCurCtx(), AppPermissionCheckActivity.class);
						myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);//activity Stack쌓지 않는다.
						myIntent.putExtra("onRequestPermissionCode", onRequestPermissionCode);
						myIntent.putExtra("requirePermissions", requirePermissions);
						myIntent.putExtra("doNotAllowPermissions", doNotAllowPermissions);
						myIntent.putExtra("drawableMpermissionImageName", drawableMpermissionImageName);
						PgpLink.getCurAct().startActivity(myIntent);
					} else {
						isPass = true;
					}
				}//if.END
			} catch (Exception ex) { ex.printStackTrace(); } finally { }
		}//if.||Permission을 적용하기 위해 3개의 값이 있어야 체크 가능
		return isPass;
	}//isMAppPermissionPass.END
	
	/**
	 * MPermissionCheck후 허용되지 않은 Permission 목록을 돌려준다.
	 */
	public String[] getDoNotAllowPermissions(Activity activity, Context context, String[] requirePermissions) {
		// Delegates to AppPermissionUtils and returns null rather than an empty array when inputs
		// are missing; callers treat null and empty alike as everything granted.
		String[] doNotAllowPermissions = null;
		try {
			if (activity != null && context != null && requirePermissions != null && requirePermissions.length > 0) {
				doNotAllowPermissions = AppPermissionUtils.getInstance().checkDoNotAllowPermissions(activity, context, requirePermissions);
			}
		} catch (Exception ex) { ex.printStackTrace(); } 
		return doNotAllowPermissions;
	}
	/**
	 * 동의하기 누를 시 호출.
	 * 요청 Permission을 보관한 뒤 M-Permission 체크를 실행한다.
	 */
	public void useMPermmsionAgree(String[] requirePermissions, String drawableMpermissionImageName) {
		// The list is stored before checking so that gameStart can later re-check the same
		// permissions; the result of the check is not used here.
		int onRequestPermissionCode = AppPermissionUtils.getInstance().ON_REQUEST_PERMISSION_RESULT_CLIENT_GAME;//동의하기 request code.
		try {
			this.clientMPermmsionAgreeRequirePermissions = requirePermissions;
			this.clientMPermmsionAgreeDrawableMpermissionImageName = drawableMpermissionImageName;
			this.isMAppPermissionPass(PgpLink.getCurAct(), PgpLink.getCurCtx(), onRequestPermissionCode, this.clientMPermmsionAgreeRequirePermissions, this.clientMPermmsionAgreeDrawableMpermissionImageName);
		} catch (Exception ex) { ex.printStackTrace(); } finally { }
	}
	
////////////// M-Permision END //////////////	
	/**
	 * 게임시작.
	 * M-Permission 체크 후 로그인 상태면 로그인 CallBack을, 아니면 자동로그인 또는 로그인 선택창을 실행하고 Widget을 설정한다.
	 */
	public void gameStart() {
		// The client's own list from useMPermmsionAgree is rechecked first; if any entry is denied
		// the agreement flow reruns and the game does not start. Otherwise the SDK's storage and
		// audio permissions must pass. An existing session then only replays the login callback,
		// while a fresh start loads push settings and either opens auto-login with stored
		// credentials or the login choice. The quick menu widget is configured last, even though
		// auto-login has only been opened, not finished.
		String[] doNotAllowPermissions = this.getDoNotAllowPermissions(PgpLink.getCurAct(), PgpLink.getCurCtx(), clientMPermmsionAgreeRequirePermissions);
		boolean isPass = false;
		int onRequestPermissionCode = AppPermissionUtils.getInstance().ON_REQUEST_PERMISSION_RESULT_PGMP_GAME_START;//재요청 request code.
		String[] requirePermissions = new String[] {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.RECORD_AUDIO
		};
				
		try {
			if (doNotAllowPermissions != null && doNotAllowPermissions.length > 0) {
				this.useMPermmsionAgree(clientMPermmsionAgreeRequirePermissions, clientMPermmsionAgreeDrawableMpermissionImageName);
			} else {
					isPass = this.isMAppPermissionPass(PgpLink.getCurAct(), PgpLink.getCurCtx(), onRequestPermissionCode, requirePermissions, clientMPermmsionAgreeDrawableMpermissionImageName);
				if (isPass) {
					if (this.isLogined()) {
						if (this.debugMode) Log.d("PGMP2SDK", "Call GameStart(). After Login and No Action !!!");
						if (PgpLink.getCallBackListener() != null) {	
							// The session already exists, so only the callback is replayed; no
							// server call or screen is involved.
							PgpLink.getCallBackListener().OnLoginListener(this.loginVO.getGuid(), this.loginVO.getIs_guest(),  this.loginVO.getEmail(), this.loginVO.getIdsort());//CallBack 호출.
							if (this.debugMode) Log.d("PGMP2SDK", "PGMP2SDK, Call GameStart(). CallBack OnLoginListener!!!");
						}
					} else {
						//set setSharedPreferencesPushInfo().
						this.setSharedPreferencesPushInfo();
						//loggingUser.
						saveLoginVO = this.getSaveGameUser();
						// Both a positive guid and a non-empty login key are required, the same
						// rule as isSaveLogined; otherwise the user picks a login method.
						if (saveLoginVO != null && saveLoginVO.getSaveGuid() > 0 && saveLoginVO.getSaveLoginkey() != null && !saveLoginVO.getSaveLoginkey().isEmpty()) {
							this.autoLogin(saveLoginVO.getSaveGuid(), saveLoginVO.getSaveLoginkey());
						} else {
							this.executeChoiceLoginActivity();
						}//if.Else.END
					}//if.else.END.
					//Widget 설정.
					if (this.initGameVO != null) {
						// android_use_quickmenu 1 enables the widget; showing mode 11 shows it
						// now, 12 opens the home page with the widget shown, and any other value
						// leaves it as it was. Any other quickmenu value hides the widget.
						if (this.initGameVO.getGameOptionMap().getInt("android_use_quickmenu") == 1) {
							if (this.initGameVO.getGameOptionMap().getInt("android_quickmenu_showing_logined") == 11) {
								PgpLink.showWidget();
							} else if (this.initGameVO.getGameOptionMap().getInt("android_quickmenu_showing_logined") == 12){
								//로그인 후 바로 펼쳐준다.
								Pgmp2Sdk.getInstance().openHome(true);
							}
						} else {
							PgpLink.hideWidget();
						}
						if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, PangWidget("+this.initGameVO.getGameOptionMap().getInt("android_use_quickmenu")+"), android_quickmenu_showing_logined("+this.initGameVO.getGameOptionMap().getInt("android_quickmenu_showing_logined")+")");
					}//if.END.
				} else {
					if (this.debugMode) Log.d("PGMP2SDK", "Call GameStart(). Don't agree M-Permission. ");
				}//if.else.END
			}//if.else.END.
		} catch (Exception ex) { ex.printStackTrace(); } finally { }
	}//gameStart().END.
	
	/**
	 * 로그아웃.
	 * 로그아웃 API 성공 시 저장된 로그인 정보를 지우고 로그아웃 CallBack을 호출한다.
	 */
	public PgmpApiResultVO logoutListener() {
		// Returns an empty result when the gate fails, code -5 when nobody is logged in, and
		// otherwise the server reply. Unlike most calls, failure codes are not passed to
		// apiErrorResult.
		PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
		String appdata = "";		//웹서버에 보낼 때 Json전체 암호화 데이터.
		String netdata = "";		//서비스 구분을 위한 Json전체 암호화 데이터.
		String path = "pgmp/api/client/logout.jsp";
		if (this.isClientApiExecute()) {
			if (this.isLogined()) {
				try {
					JSONObject appJsonObj = new JSONObject();
					appJsonObj.put("appno", this.appInfoVO.getAppno());//appInfoVO.
					appJsonObj.put("appkey", this.appInfoVO.getAppkey());//appInfoVO.
					appJsonObj.put("netkey", this.initGameVO.getNetkey());//initGameVO.
					JSONObject netJsonObj = new JSONObject();
					netJsonObj.put("guid", this.loginVO.getGuid());
					netJsonObj.put("loginkey", this.loginVO.getLoginkey());
	      
					appdata = AppDataUtils.encryptJson(appJsonObj);
					netdata = NetDataUtils.encryptJson(this.initGameVO.getNetkey(), netJsonObj);
					
					String responseData = this.getResponseData(this.getPGPSeverURL(pgpApiConnectTimeout), path, pgpApiConnectTimeout, appdata, netdata);
					
					pgmpApiResultVO = this.apiResponseToJSONObject(responseData);

					// Local logout and the logout callback happen only after the server confirmed
					// with code 1; a failed call leaves the session and stored credentials intact.
					if (pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null && pgmpApiResultVO.getCode() == 1) {
						this.appLogout();
						if (PgpLink.getCallBackListener() != null) {
							PgpLink.getCallBackListener().OnLogoutListener();//CallBack 호출.
							if (this.debugMode) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnLogoutListener(Pgmp2Sdk)");
						}//if.END
					}//if.responseMap != null.END.
				} catch (Exception ex) { ex.printStackTrace(); } finally{ }
			} else {//if.else.isLogined() End.
				pgmpApiResultVO.setCode(-5);//로그인 안됨.
			}
		}//if.||isClientApiExecute() End.
		return pgmpApiResultVO;
	}//PgmpApiResultVO logoutListener() End.
	
	/**
	 * 로그아웃 시 로그인 정보 삭제 및 SNS 로그아웃 처리.
	 */
	private void appLogout() {
		try {
			this.clearGameUser();//autoLogin작업 (게스트 및 id로그인) 초기화.
			PgpGoogle.getInstance().logout();
			PgpFaceBook.getInstance().logout();
			PgpNaver.getInstance().hideNaverCafePlugWidget();
		} catch (Exception ex) {
			if (this.debugMode) ex.printStackTrace();
		}
	}
							
	/**
	 * 캐릭터 레벨업 API
	 * 캐릭터 레벨에 해당하는 LevelProduct가 있으면 Server로 보내 지급을 요청한다.
	 */
	public PgmpApiResultVO sendCharacterLevel(int char_level, String char_name) {
		// Collects every product code whose level range contains char_level across all entries of
		// the login's level_product_json, then posts them with the character name and device
		// fields. Example: info [{from_level 1, to_level 10, pd_code A}, {from_level 11, to_level
		// 20, pd_code B}] with char_level 15 sends [{pd_code: B}]. The endpoint name is taken from
		// the entries' apiname. The reply's level_product_json is stored into the login through
		// setLevelProductJsonInLoginVO whether or not the code was 1.
		PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
		if (this.isClientApiExecute()) {
			if (this.isLogined()) {
				if (this.loginVO.getLevel_product_json() != null && this.loginVO.getLevel_product_json().size() > 0) {
					try {
						JSONArray giveJSONArr = new JSONArray();
						String apiname = "";
						for (int i=0; i<this.loginVO.getLevel_product_json().size(); i++) {
							JSONObject jobj = (JSONObject) this.loginVO.getLevel_product_json().get(i);
							if (jobj != null && jobj.size() > 0) {
								apiname = jobj.get("apiname") == null ?  "" : jobj.get("apiname").toString();
								JSONArray infoArr = (JSONArray) (jobj.get("info") == null ?  "" : jobj.get("info"));
								for (int x=0; x<infoArr.size(); x++) {
									JSONObject infoObj = (JSONObject) (infoArr.get(x));
									if (infoObj != null && infoObj.size() > 0) {
										int from_level = infoObj.get("from_level") == null ?  0 : Integer.parseInt(infoObj.get("from_level").toString());
										int to_level = infoObj.get("to_level") == null ?  0 : Integer.parseInt(infoObj.get("to_level").toString());
										// Both bounds are inclusive, and a range with either bound
										// 0 or missing is ignored.
										if (from_level > 0 && to_level > 0 && from_level <= char_level && char_level <= to_level) {
											JSONObject tmpObj = new JSONObject();
											if (infoObj.get("pd_code") != null) tmpObj.put("pd_code", infoObj.get("pd_code"));
											if (tmpObj.size() > 0) giveJSONArr.add(tmpObj);
										}//if. ||Level값 존재시 END.
									}//if. ||infoObj != null.END.
								}//for ||infoArr.size() END.
							}//if. ||jobj != null END.
						}//for.||this.loginVO.getLevel_product_json().size(). END.
						// When no range matches, no request is made and the caller gets the
						// default result.
						if (giveJSONArr.size() > 0) {
							JSONObject appJsonObj = new JSONObject();
							appJsonObj.put("appno", this.appInfoVO.getAppno());//APPInfoVO.
							appJsonObj.put("appkey", this.appInfoVO.getAppkey());//APPInfoVO.
							appJsonObj.put("netkey", this.initGameVO.getNetkey());//initGameVO.
							JSONObject netJsonObj = new JSONObject();
							netJsonObj.put("guid", this.loginVO.getGuid());//loginVO.
							netJsonObj.put("loginkey", this.loginVO.getLoginkey());//loginVO.
							netJsonObj.put("android_id", this.appInfoVO.getAndroid_id());//APPInfoVO.
							netJsonObj.put("market_type", this.appInfoVO.getMarket_type());//APPInfoVO.
							netJsonObj.put("game_ver", this.appInfoVO.getGame_ver());//APPInfoVO.
							netJsonObj.put("device_model", this.appInfoVO.getDevice_model());//APPInfoVO.
							netJsonObj.put("give_product_json", giveJSONArr);
							netJsonObj.put("char_level", char_level);
							netJsonObj.put("char_name", char_name);
							 
							String appdata = AppDataUtils.encryptJson(appJsonObj);
							String netdata = NetDataUtils.encryptJson(this.initGameVO.getNetkey(), netJsonObj);
							
							String path = "pgmp/api/client/";
							
							String responseData = this.getResponseData(this.getPGPSeverURL(pgpApiConnectTimeout), path+apiname, pgpApiConnectTimeout, appdata, netdata);
							
							pgmpApiResultVO = this.apiResponseToJSONObject(responseData);
							
							if (pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null) {//Loading Success Return JSONObject.
								if (pgmpApiResultVO.getCode() != 1) {//응답 code가 1이 아니면 에러 대처.
									this.apiErrorResult(pgmpApiResultVO);
								}
								String key;
								key = "level_product_json";
								JSONArray responseArr = SimpleJSONUtils.parsingJSONArray(pgmpApiResultVO.getResponseMap(), key);
								//Set loginVO.varialble
								this.setLevelProductJsonInLoginVO(responseArr);
							}//if.||pgmpApiResultVO != null.END.
						}//giveJSONArr.END.
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
					}
				}//if. loginVO.level_product_json != null  END.
			} else {//if || isLogined.ELSE.ERR.
				pgmpApiResultVO.setCode(-5);//로그인 안됨.
			}//if ||isLogined. END.
		}//if.||isClientApiExecute() End.
		return pgmpApiResultVO;
	}




    //  API 정의 부분--------------------------------------------------------------------

    /**
     * 인앱결제 인증데이터 가져오기 API를 호출한다.
     * @param orderId 주문 ID
     * @return API 결과
     */
    public PgmpApiResultVO getPurchaseAuthData(String orderId) {
        // Needs app info and init data but no login, so it can run before the user signs in. It
        // sends the market type and the order id as purchase_id, and routes non-1 replies to
        // apiErrorResult.
        PgmpApiResultVO resultVO = new PgmpApiResultVO();

        if(appInfoVO == null || initGameVO == null) {
            return resultVO;
        }

        try {
            Boolean apiPass = false;

            JSONObject appJsonObj = null;
            JSONObject netJsonObj = null;
            String appdata = "";
            String netdata = "";
            String pathURI = "";

            try {
                appJsonObj = new JSONObject();
                appJsonObj.put("appno", appInfoVO.getAppno());
                appJsonObj.put("appkey", appInfoVO.getAppkey());
                appJsonObj.put("netkey", initGameVO.getNetkey());

                netJsonObj = new JSONObject();
                netJsonObj.put("market_type", appInfoVO.getMarket_type());
                netJsonObj.put("purchase_id", orderId);
                // An exception while building or encrypting resets apiPass in the catch, so no
                // request is sent with partial data.
                apiPass = true;

                appdata = AppDataUtils.encryptJson(appJsonObj);
                netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

            } catch (Exception e) {
                apiPass = false;
                e.printStackTrace();
            }

            if(apiPass) {
                pathURI = "pgmp/api/client/purchase_auth_data.jsp";

                String pgpServerURL = getPGPSeverURL(pgpApiConnectTimeout);

                String responseData = getResponseData(pgpServerURL, pathURI, pgpApiConnectTimeout, appdata, netdata);

                resultVO = apiResponseToJSONObject(responseData);

                if(resultVO != null) {
                    if(resultVO.getResponseMap() != null) {
                        if(resultVO.getCode() != 1) {
                            apiErrorResult(resultVO);
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultVO;
    }

    /**
     * 인앱결제 정보 저장 API를 호출한다.
     * @param purchaseVO 결제 정보
     * @return API 결과
     */
    public PgmpApiResultVO purchaseAuthDataInsertAPI(PurchaseVO purchaseVO) {
        // Records a purchase on the server from the PurchaseVO. Field names differ between the two
        // sides: the product id is sent as orderid and the store order id as purchase_id. A null
        // purchaseVO throws inside the inner try, so no request is sent and the empty result is
        // returned.
        PgmpApiResultVO resultVO = new PgmpApiResultVO();

        if(appInfoVO == null || initGameVO == null) {
            return resultVO;
        }

        try {
            Boolean apiPass = false;

            JSONObject appJsonObj = null;
            JSONObject netJsonObj = null;
            String appdata = "";
            String netdata = "";
            String pathURI = "";

            try {
                appJsonObj = new JSONObject();
                appJsonObj.put("appno", appInfoVO.getAppno());
                appJsonObj.put("appkey", appInfoVO.getAppkey());
                appJsonObj.put("netkey", initGameVO.getNetkey());

                netJsonObj = new JSONObject();
                netJsonObj.put("guid", purchaseVO.getGuid());
                netJsonObj.put("market_type", appInfoVO.getMarket_type());
                netJsonObj.put("game_ver", purchaseVO.getGame_ver());
                netJsonObj.put("device_model", purchaseVO.getDevice_model());
                netJsonObj.put("orderid", purchaseVO.getProduct_id());
                netJsonObj.put("order_price", purchaseVO.getProduct_price());
                netJsonObj.put("price_unit", purchaseVO.getPrice_unit());
                netJsonObj.put("order_count", purchaseVO.getProduct_count());
                netJsonObj.put("purchase_id", purchaseVO.getOrderId());
                netJsonObj.put("receipt_json", purchaseVO.getPurchaseInfoJSON());
                netJsonObj.put("cur_game_server", purchaseVO.getCur_game_server());
                netJsonObj.put("char_name", purchaseVO.getChar_name());
                apiPass = true;

                appdata = AppDataUtils.encryptJson(appJsonObj);
                netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

            } catch (Exception e) {
                apiPass = false;
                e.printStackTrace();
            }

            if(apiPass) {
                pathURI = "pgmp/api/client/purchase_auth_data_insert.jsp";

                String pgpServerURL = getPGPSeverURL(pgpApiConnectTimeout);

                String responseData = getResponseData(pgpServerURL, pathURI, pgpApiConnectTimeout, appdata, netdata);

                resultVO = apiResponseToJSONObject(responseData);

                if(resultVO != null) {
                    if(resultVO.getResponseMap() != null) {
                        if(resultVO.getCode() != 1) {
                            apiErrorResult(resultVO);
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultVO;
    }

    /**
     * 구글 플레이 게임 업적 로그를 기록한다.
     * @param achievements_method : 업적 메서드
     * @param achievements_id : 업적 ID
     * @param achievements_num_steps : 단계 수치
     * @param google_id : 구글 아이디
     * @param google_email : 구글 이메일
     * @param extra_json : 기타정보
     * @return API 결과
     */
    public PgmpApiResultVO googlePlayGameAchievementsLog
    (
            String achievements_method,
            String achievements_id,
            int achievements_num_steps,
            String google_id,
            String google_email,
            JSONObject extra_json
    ) {

        // Logs only when use_achievements_log equals 1 in the google api map; otherwise, or
        // without app info or init data, it returns an empty result without a request. A login is
        // optional. Error codes are handed back to the caller without apiErrorResult.
        PgmpApiResultVO resultVO = new PgmpApiResultVO();

        if(appInfoVO == null || initGameVO == null) {
            return resultVO;
        }

        if(initGameVO == null) { return resultVO; }
        if(initGameVO.getGoogleApiMap() == null) { return resultVO; }

        // 로그 기록으로 설정되어 있는가? (조회 중 발생한 예외는 그대로 전달한다)
        boolean useLogYn;
        try {
            useLogYn = initGameVO.getGoogleApiMap().getInt("use_achievements_log") == 1 ? true: false;
        } catch (Throwable e) {
            throw e;
        }
        if(!useLogYn) {
            return resultVO;
        }

        // 로그인정보
        LoginVO lVO = getLoginVO();

        try {
            Boolean apiPass = false;

            JSONObject appJsonObj = null;
            JSONObject netJsonObj = null;
            String appdata = "";
            String netdata = "";
            String pathURI = "";

            try {
                appJsonObj = new JSONObject();
                appJsonObj.put("appno", appInfoVO.getAppno());
                appJsonObj.put("appkey", appInfoVO.getAppkey());
                appJsonObj.put("netkey", initGameVO.getNetkey());

                netJsonObj = new JSONObject();
                netJsonObj.put("android_id", appInfoVO.getAndroid_id());
                netJsonObj.put("market_type", appInfoVO.getMarket_type());
                netJsonObj.put("game_ver", appInfoVO.getGame_ver());
                netJsonObj.put("device_model", appInfoVO.getDevice_model());
                netJsonObj.put("achievements_method", achievements_method);
                netJsonObj.put("achievements_id", achievements_id);
                netJsonObj.put("achievements_num_steps", achievements_num_steps);
                netJsonObj.put("google_id", google_id);
                netJsonObj.put("google_email", google_email);
                // 로그인 정보 추가
                netJsonObj.put("guid_logined", (lVO != null) ? lVO.getGuid() : 0L);
                netJsonObj.put("idsort_logined", (lVO != null) ? lVO.getIdsort() : 0);
                netJsonObj.put("extra_json", extra_json);
                apiPass = true;

                appdata = AppDataUtils.encryptJson(appJsonObj);
                netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

            } catch (Exception e) {
                apiPass = false;
                e.printStackTrace();
            }

            if(apiPass) {
                pathURI = "pgmp/api/client/google_play_game_achievements.jsp";

                String pgpServerURL = getPGPSeverURL(pgpApiConnectTimeout);

                String responseData = getResponseData(pgpServerURL, pathURI, pgpApiConnectTimeout, appdata, netdata);

                resultVO = apiResponseToJSONObject(responseData);

                // 오류 응답은 별도로 처리하지 않는다.
                if(resultVO != null) {
                    if(resultVO.getResponseMap() != null) {
                        resultVO.getCode();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultVO;
    }

    /**
     * 구글 플레이 게임 리더보드 로그를 기록한다.
     * @param leaderboards_method : 리더보드 메서드
     * @param leaderboards_id : 리더보드 ID
     * @param leaderboards_score : 점수
     * @param google_id : 구글 아이디
     * @param google_email : 구글 이메일
     * @param extra_json : 기타정보
     * @return API 결과
     */
    public PgmpApiResultVO googlePlayGameLeaderBoardsLog
    (
            String leaderboards_method,
            String leaderboards_id,
            long leaderboards_score,
            String google_id,
            String google_email,
            JSONObject extra_json
    ) {

        // Same flow as the achievements log, gated on use_leaderboards_log instead; the score is
        // sent as a long.
        PgmpApiResultVO resultVO = new PgmpApiResultVO();

        if(appInfoVO == null || initGameVO == null) {
            return resultVO;
        }

        // 로그인정보
        LoginVO lVO = getLoginVO();

        try {
            Boolean apiPass = false;

            JSONObject appJsonObj = null;
            JSONObject netJsonObj = null;
            String appdata = "";
            String netdata = "";
            String pathURI = "";

            if(initGameVO == null) { return resultVO; }
            if(initGameVO.getGoogleApiMap() == null) { return resultVO; }
            if(initGameVO.getGoogleApiMap().getInt("use_leaderboards_log") != 1) { return resultVO; }

            try {
                appJsonObj = new JSONObject();
                appJsonObj.put("appno", appInfoVO.getAppno());
                appJsonObj.put("appkey", appInfoVO.getAppkey());
                appJsonObj.put("netkey", initGameVO.getNetkey());

                netJsonObj = new JSONObject();
                netJsonObj.put("android_id", appInfoVO.getAndroid_id());
                netJsonObj.put("market_type", appInfoVO.getMarket_type());
                netJsonObj.put("game_ver", appInfoVO.getGame_ver());
                netJsonObj.put("device_model", appInfoVO.getDevice_model());
                netJsonObj.put("leaderboards_method", leaderboards_method);
                netJsonObj.put("leaderboards_id", leaderboards_id);
                netJsonObj.put("leaderboards_score", leaderboards_score);
                netJsonObj.put("google_id", google_id);
                netJsonObj.put("google_email", google_email);
                // 로그인 정보 추가
                netJsonObj.put("guid_logined", (lVO != null) ? lVO.getGuid() : 0L);
                netJsonObj.put("idsort_logined", (lVO != null) ? lVO.getIdsort() : 0);
                netJsonObj.put("extra_json", extra_json);
                apiPass = true;

                appdata = AppDataUtils.encryptJson(appJsonObj);
                netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

            } catch (Exception e) {
                apiPass = false;
                e.printStackTrace();
            }

            if(apiPass) {
                pathURI = "pgmp/api/client/google_play_game_leaderboards.jsp";

                String pgpServerURL = getPGPSeverURL(pgpApiConnectTimeout);

                String responseData = getResponseData(pgpServerURL, pathURI, pgpApiConnectTimeout, appdata, netdata);

                resultVO = apiResponseToJSONObject(responseData);

                // 오류 응답은 별도로 처리하지 않는다.
                if(resultVO != null) {
                    if(resultVO.getResponseMap() != null) {
                        resultVO.getCode();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultVO;
    }

    /**
     * Asks the server to resign the logged-in user from the game. Non-1 codes go to
     * apiErrorResult; this method itself does not change loginVO or stored credentials.
     */
    public PgmpApiResultVO resignGameAPI() {
        PgmpApiResultVO resultVO = new PgmpApiResultVO();

        if(isClientApiExecute() == false) {
            return resultVO;
        }

        if(isLogined() == false) {
            resultVO.setCode(-5);
            return resultVO;
        }

        try {
            Boolean apiPass = false;

            JSONObject appJsonObj = null;
            JSONObject netJsonObj = null;
            String appdata = "";
            String netdata = "";
            String pathURI = "";

            try {
                appJsonObj = new JSONObject();
                appJsonObj.put("appno", appInfoVO.getAppno());
                appJsonObj.put("appkey", appInfoVO.getAppkey());
                appJsonObj.put("netkey", initGameVO.getNetkey());

                netJsonObj = new JSONObject();

                netJsonObj.put("guid", loginVO.getGuid());
                netJsonObj.put("loginkey", loginVO.getLoginkey());

                netJsonObj.put("market_type", appInfoVO.getMarket_type());
                netJsonObj.put("game_ver", appInfoVO.getGame_ver());
                netJsonObj.put("device_model", appInfoVO.getDevice_model());

                apiPass = true;

                appdata = AppDataUtils.encrypt(appJsonObj);
                netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

            } catch (Exception e) {
                apiPass = false;
                e.printStackTrace();
            }

            if(apiPass) {
                pathURI = "pgmp/api/client/resign_game.jsp";

                String pgpServerURL = getPGPSeverURL(pgpApiConnectTimeout);

                String responseData = getResponseData(pgpServerURL, pathURI, pgpApiConnectTimeout, appdata, netdata);

                resultVO = apiResponseToJSONObject(responseData);

                if(resultVO != null) {
                    if(resultVO.getResponseMap() != null) {
                        if(resultVO.getCode() != 1) {
                            apiErrorResult(resultVO);
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultVO;
    }

    /**
     * Sends the resign guid and key that setLoginCompleteVO saved when a login returned status 2,
     * not the current guid. On code 1 the reply is applied as a fresh login through
     * setLoginCompleteVO, so the returned result carries that login's open type for the caller to
     * act on.
     */
    public PgmpApiResultVO cancelResignGameAndReloginAPI() {
        PgmpApiResultVO resultVO = new PgmpApiResultVO();

        if(isClientApiExecute() == false) {
            return resultVO;
        }

        if(isLogined() == false) {
            resultVO.setCode(-5);
            return resultVO;
        }

        try {
            Boolean apiPass = false;

            JSONObject appJsonObj = null;
            JSONObject netJsonObj = null;
            String appdata = "";
            String netdata = "";
            String pathURI = "";

            try {
                appJsonObj = new JSONObject();
                appJsonObj.put("appno", appInfoVO.getAppno());
                appJsonObj.put("appkey", appInfoVO.getAppkey());
                appJsonObj.put("netkey", initGameVO.getNetkey());

                netJsonObj = new JSONObject();

                netJsonObj.put("resign_guid", loginVO.getResign_guid());
                netJsonObj.put("resign_loginkey", loginVO.getResign_loginkey());

                netJsonObj.put("market_type", appInfoVO.getMarket_type());
                netJsonObj.put("game_ver", appInfoVO.getGame_ver());
                netJsonObj.put("device_model", appInfoVO.getDevice_model());

                apiPass = true;

                appdata = AppDataUtils.encrypt(appJsonObj);

                netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

            } catch (Exception e) {
                apiPass = false;
                e.printStackTrace();
            }

            if(apiPass) {
                pathURI = "pgmp/api/client/cancel_resign_game_and_relogin.jsp";

                String pgpServerURL = getPGPSeverURL(pgpApiConnectTimeout);

                String responseData = getResponseData(pgpServerURL, pathURI, pgpApiConnectTimeout, appdata, netdata);

                resultVO = apiResponseToJSONObject(responseData);

                if(resultVO != null) {
                    if(resultVO.getResponseMap() != null) {
                        if(resultVO.getCode() == 1) {
                            // 성공이면 로그인 완료 정보로 반영한다.
                            resultVO = setLoginCompleteVO(resultVO);
                        } else {
                            apiErrorResult(resultVO);
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultVO;
    }

    /**
     * Same request fields as cancelResignGameAndReloginAPI but a different endpoint, and a success
     * does not update the login state.
     */
    public PgmpApiResultVO cancelResignGameAPI() {
        PgmpApiResultVO resultVO = new PgmpApiResultVO();

        if(isClientApiExecute() == false) {
            return resultVO;
        }

        if(isLogined() == false) {
            resultVO.setCode(-5);
            return resultVO;
        }

        try {
            Boolean apiPass = false;

            JSONObject appJsonObj = null;
            JSONObject netJsonObj = null;
            String appdata = "";
            String netdata = "";
            String pathURI = "";

            try {
                appJsonObj = new JSONObject();
                appJsonObj.put("appno", appInfoVO.getAppno());
                appJsonObj.put("appkey", appInfoVO.getAppkey());
                appJsonObj.put("netkey", initGameVO.getNetkey());

                netJsonObj = new JSONObject();

                netJsonObj.put("resign_guid", loginVO.getResign_guid());
                netJsonObj.put("resign_loginkey", loginVO.getResign_loginkey());

                netJsonObj.put("market_type", appInfoVO.getMarket_type());
                netJsonObj.put("game_ver", appInfoVO.getGame_ver());
                netJsonObj.put("device_model", appInfoVO.getDevice_model());

                apiPass = true;

                appdata = AppDataUtils.encrypt(appJsonObj);

                netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

            } catch (Exception e) {
                apiPass = false;
                e.printStackTrace();
            }

            if(apiPass) {
                pathURI = "pgmp/api/client/cancel_resign_game.jsp";

                String pgpServerURL = getPGPSeverURL(pgpApiConnectTimeout);

                String responseData = getResponseData(pgpServerURL, pathURI, pgpApiConnectTimeout, appdata, netdata);

                resultVO = apiResponseToJSONObject(responseData);

                if(resultVO != null) {
                    if(resultVO.getResponseMap() != null) {
                        if(resultVO.getCode() != 1) {
                            apiErrorResult(resultVO);
                        }
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultVO;
    }

    /**
     * Logs a character level without the client gate and without requiring a login; with no
     * session an empty LoginVO is created first and the guid is sent from it. A null server or
     * character name is sent as an empty string. Non-1 replies go to apiErrorResult, and a result
     * object is always returned, empty when app info or init data is missing.
     */
    public PgmpApiResultVO gameUserLevelAPI(String gameServer, int levelNo, String charName ) {
        PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
        try {
            if(    appInfoVO != null
                && initGameVO != null
            )
            {
                if(    loginVO == null
                )
                {
                    loginVO = new LoginVO();
                }

                JSONObject appJsonObj = new JSONObject();
                appJsonObj.put("appno"      , appInfoVO.getAppno());
                appJsonObj.put("appkey"     , appInfoVO.getAppkey());
                appJsonObj.put("netkey"     , initGameVO.getNetkey());
                appJsonObj.put("locale_code", appInfoVO.getLocale_code());

                JSONObject netJsonObj = new JSONObject();
                netJsonObj.put("guid"               , loginVO.getGuid());
                netJsonObj.put("android_id"         , appInfoVO.getAndroid_id());
                netJsonObj.put("market_type"        , appInfoVO.getMarket_type());
                netJsonObj.put("game_ver"           , appInfoVO.getGame_ver());
                netJsonObj.put("device_model"       , appInfoVO.getDevice_model());

                netJsonObj.put("cur_game_server", gameServer==null?"":gameServer);
                netJsonObj.put("char_name"      , charName!=null?charName:"");
                netJsonObj.put("level_no"       , levelNo);

                String appdata = AppDataUtils.encryptJson(appJsonObj);
                String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

                String path = "pgmp/api/client/log_gameuser_level.jsp";
                String responseData = getResponseData( getInstance().getPGPSeverURL( getInstance().getPGPApiConnectTimeout() ) , path , getInstance().getPGPApiConnectTimeout() , appdata , netdata );

                pgmpApiResultVO  = apiResponseToJSONObject( responseData );
                if(    pgmpApiResultVO != null
                    && pgmpApiResultVO.getResponseMap() != null
                    && pgmpApiResultVO.getCode() != 1
                )
                {
                    apiErrorResult( pgmpApiResultVO );
                }
            }
            if( debugMode )
            {
                Log.d("PGMP2SDK", "Pgmp2Sdk. gameUserLevelAPI()."
                        + " api_result(" + pgmpApiResultVO.getCode() + ")"
                        + ",levelNo(" + levelNo + ")"
                        + ",charName(" + charName + ")"
                );
            }
            return pgmpApiResultVO;
        } catch (Exception e) {
            if( debugMode ) e.printStackTrace();
            return pgmpApiResultVO;
        }
    }


    /**
     * getServerCheckTokenData() -> 토큰 체크 API에 전송할 파라메터를 생성하여 제공합니다.
     * getServerCheckTokenURL() -> 토큰 체크 API URL입니다.
     */
    public String getServerCheckTokenData() {
        // Builds the body for the token check endpoint. App number, key, guid, login key and token
        // are AES-CBC encrypted with a random 16-character key, and that key is RSA-encrypted with
        // the pay public key, giving {key2, data2}. Returns an empty string when init data or the
        // login object is missing (the missing init case also shows the not-connected toast), or
        // on any failure.
        String data = "";
        if( debugMode ) Log.d("PGMP2SDK", "PGMP2SDK, START > getServerCheckTokenData() ===========  ");
        try {
            if(    !isServerApiExecute()
                || loginVO == null
            )
            {
                return data;
            }

            JSONObject jsonObj = new JSONObject();
            jsonObj.put("appno"     , appInfoVO.getAppno());
            jsonObj.put("appkey"    , appInfoVO.getAppkey());
            jsonObj.put("guid"      , loginVO.getGuid());
            jsonObj.put("loginkey"  , loginVO.getLoginkey());
            jsonObj.put("token"     , loginVO.getToken());

            // Only the RSA-encrypted form of this key leaves the device; each call uses a new one.
            String hashKey      = Utils.makeRandomString(16) ;
            String encData      = AESUtils.cbcEncryptBase64( hashKey, jsonObj.toString() );
            String encKey       = RSAUtils.encryptPangGame( payserver_publickey , hashKey );

            JSONObject requestJSONObj = new JSONObject();
            requestJSONObj.put("key2"           , encKey);
            requestJSONObj.put("data2"          , encData);
            data   = requestJSONObj.toJSONString();

            if( debugMode ) AppUtils.showVeryLongLog("PGMP2SDK", "1.5.getCheckTokenData : ", data );
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the fixed check_token path on the server chosen now, or an empty string when none
     * answers; because selection runs again, it may be a different server than earlier calls used.
     */
    public String getServerCheckTokenURL() {
        String fullUrl = "";
        try {
            String apiServerURL = getPGPSeverURL( pgpApiConnectTimeout );
            if(   apiServerURL != null
               && !apiServerURL.isEmpty()
            )
            {
                fullUrl = apiServerURL + "/pgp4/pgmp/payapi/check_token.jsp";
            }
            if( debugMode ) Log.d("PGMP2SDK", "PGMP2SDK, getServerCheckTokenURL(). fullUrl: "  + fullUrl );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fullUrl;
    }

    /**
     * 테스트 계정에서만 토큰 체크 API를 직접 호출하여 api_result를 리턴한다.
     * @param checkTokeData getServerCheckTokenData() 로 생성한 파라메터
     * @param serverCheckTokenUrl getServerCheckTokenURL() 로 얻은 URL
     * @return api_result
     */
    public int testServerCheckToken( final String checkTokeData, final String serverCheckTokenUrl ) {
        // Posts the token data only for test guids. Returns -51 for empty data, 6999 for an empty
        // URL, 6001 when the URL does not answer a probe, the server's api_result when the reply
        // parses, 0 for a non-test user (after a toast) or an unreadable reply, and -1 on
        // exceptions.
        int api_result = 0;
        try {
            int paramType = 0;
            if( isTestPurchaseGuid() ) {
                if( checkTokeData == null
                    || checkTokeData.isEmpty()
                )
                {
                    api_result = -51;
                    return api_result;
                }
                if( serverCheckTokenUrl == null
                    || serverCheckTokenUrl.isEmpty()
                )
                {
                    api_result = 6999;
                    return api_result;
                }

                SubHttpURLObj subHttpURLObj = null;
                if (paramType == 0) {
                    subHttpURLObj = new SubHttpURLObj();
                }
                try {
                    if( !subHttpURLObj.isConnected( serverCheckTokenUrl, pgpApiConnectTimeout ) ) {
                        api_result = 6001;      //통신에러
                        return api_result;
                    }
                    if (subHttpURLObj == null) {
                        subHttpURLObj = new SubHttpURLObj();
                    }
                    String responseData = subHttpURLObj.sendPostBody(serverCheckTokenUrl, pgpApiConnectTimeout, "PGP", checkTokeData);
                    if( debugMode ) Log.d("PGMP2SDK", "PGMP2SDK, testServerCheckToken. responseData: " + responseData);
                    if (responseData != null && !responseData.isEmpty()) {
                        DataMap responseDataMap = SimpleJSONUtils.parsingJSONTextToDataMap(responseData);
                        if (responseDataMap != null && responseDataMap.size() > 0) {
                            api_result = responseDataMap.getInt("api_result");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    api_result = -1;
                }
            } else {
                Toast.makeText(PgpLink.getCurCtx(), "No Tester, No ServerCheckToken!!!", Toast.LENGTH_SHORT).show();
                api_result = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            api_result = -1;
        }
        return api_result;
    }


    /**
     * 웹페이지 Activity 실행
     * @param orientationResId
     * @param isUseBackButton
     * @param path
     * @param appdata
     * @param netdata
     * @param isCloseBtn
     */
    private void executeWebSiteActivity( int orientationResId, boolean isUseBackButton, String path, String appdata, String netdata, boolean isCloseBtn ){
        // Common launcher for the server web pages: orientation, back button, path, appdata,
        // netdata and close button travel as extras to WebSiteActivity. Nothing happens without a
        // current activity or with an empty path. Clear-top with single-top reuses an existing
        // instance of the activity instead of stacking another.
        try {
            if(   PgpLink.getCurAct() == null
               || path == null
               || path.isEmpty()
            )
            {
                return;
            }

            Intent myIntent=new Intent( PgpLink.getCurCtx(), WebSiteActivity.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);

            myIntent.putExtra( "orientationResId"       , orientationResId );   //현재게임 스크린 방향값 설정

            myIntent.putExtra("isUseBackButton" , isUseBackButton );
            myIntent.putExtra("path"            , path );
            myIntent.putExtra("appdata"         , appdata );
            myIntent.putExtra("netdata"         , netdata );
            myIntent.putExtra("isCloseBtn"      , isCloseBtn );

            PgpLink.getCurAct().startActivity(myIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 홈페이지 열기
     */
    public void openHome( boolean isShowWdiget ){
        // Opens the index page and may show the widget first. It is not gated by
        // isClientApiExecute, so the check-game and first-agreement redirects do not apply here,
        // and gameStart can call it right after login. Signed-out users are sent as guid 0 with an
        // empty login key.
        try {
            if( isShowWdiget ) {
                PgpLink.showWidget();
            }

            JSONObject appJsonObj = new JSONObject();

            appJsonObj.put("appno"      , appInfoVO.getAppno());
            appJsonObj.put("appkey"     , appInfoVO.getAppkey());
            appJsonObj.put("netkey"     , initGameVO.getNetkey());
            appJsonObj.put("locale_code", appInfoVO.getLocale_code());

            JSONObject netJsonObj = new JSONObject();
            netJsonObj.put("guid"               , (loginVO!=null)?loginVO.getGuid():0L);
            netJsonObj.put("loginkey"           , (loginVO!=null)?loginVO.getLoginkey():"");
            netJsonObj.put("device_permissions_json"   , devicePermissionsJSON);
            String appdata = AppDataUtils.encryptJson(appJsonObj );
            String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

            // The home page follows the game's orientation, while the password, inquiry,
            // registration and upgrade pages are forced to portrait.
            int orientationResId            = getGameOrientationResId();
            String path                     = "/index.jsp";
            boolean isCloseBtn              = true;
            boolean isUseBackButton         = true;
            executeWebSiteActivity( orientationResId, isUseBackButton, path, appdata, netdata, isCloseBtn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens the home page without changing the widget.
     */
    public void openHome(){
        openHome( false );
    }

    /**
     * 홈페이지 내 패스워드 변경화면 열기
     */
    public void openChangePassword(){
        // Requires a login, and shows the page in portrait whatever the game orientation; the page
        // has both close and back buttons.
        if(    isClientApiExecute()
            && isLogined()
        )
        {
            try {
                JSONObject appJsonObj = new JSONObject();

                appJsonObj.put("appno"      , appInfoVO.getAppno());
                appJsonObj.put("appkey"     , appInfoVO.getAppkey());
                appJsonObj.put("netkey"     , initGameVO.getNetkey());
                appJsonObj.put("locale_code", appInfoVO.getLocale_code());

                JSONObject netJsonObj = new JSONObject();
                netJsonObj.put("device_permissions_json"   , devicePermissionsJSON);
                netJsonObj.put("guid"               , loginVO.getGuid());
                netJsonObj.put("loginkey"           , loginVO.getLoginkey());
                String appdata = AppDataUtils.encryptJson(appJsonObj );
                String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

                int orientationResId            = AppUtils.getScreenOrientationPortrait();
                String path                     = "/mypage/change_password/index.jsp";
                boolean isCloseBtn              = true;
                boolean isUseBackButton         = true;
                executeWebSiteActivity( orientationResId, isUseBackButton, path, appdata, netdata, isCloseBtn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
   }


    /**
     * 홈페이지 내 나의1:1문의내역열기
     */
    public void openMyQNA(){
        // Needs camera permission on top of login: when it is missing the permission screen opens
        // instead and the page is not shown, so the caller has to open it again after the user
        // grants access.
        if(    isClientApiExecute()
            && isLogined()
        )
        {
            AppPermissionUtils.getInstance();
            int onRequestPermissionCode = AppPermissionUtils.getInstance().ON_REQUEST_PERMISSION_RESULT_PGMP_WEBVIEW_QNA;
            String[] requirePermissions = new String[]{Manifest.permission.CAMERA};
            try {
                if (!isMAppPermissionPass(PgpLink.getCurAct(), PgpLink.getCurCtx()
                        , onRequestPermissionCode, requirePermissions, clientMPermmsionAgreeDrawableMpermissionImageName ) ) {
                    return;
                }
                JSONObject appJsonObj = new JSONObject();

                appJsonObj.put("appno"      , appInfoVO.getAppno());
                appJsonObj.put("appkey"     , appInfoVO.getAppkey());
                appJsonObj.put("netkey"     , initGameVO.getNetkey());
                appJsonObj.put("locale_code", appInfoVO.getLocale_code());

                JSONObject netJsonObj = new JSONObject();
                netJsonObj.put("guid"               , loginVO.getGuid());
                netJsonObj.put("loginkey"           , loginVO.getLoginkey());
                netJsonObj.put("device_permissions_json"   , devicePermissionsJSON);
                String appdata = AppDataUtils.encryptJson(appJsonObj );
                String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

                int orientationResId            = AppUtils.getScreenOrientationPortrait();
                String path                     = "/mypage/myqna/list.jsp";
                boolean isCloseBtn              = false;
                boolean isUseBackButton         = true;
                executeWebSiteActivity( orientationResId, isUseBackButton, path, appdata, netdata, isCloseBtn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 공지사항 게시판 열기
     */
    public void openBoard() {
        // Open to signed-out users: guid and login key are added only when logged in. netJsonObj
        // always holds the device_permissions_json key, even when its value is null, so netdata is
        // always encrypted here.
        if( isClientApiExecute() ) {
            try {
                JSONObject appJsonObj = new JSONObject();

                appJsonObj.put("appno"      , appInfoVO.getAppno());
                appJsonObj.put("appkey"     , appInfoVO.getAppkey());
                if( initGameVO != null
                    && initGameVO.getNetkey() != null
                )
                {
                    appJsonObj.put("netkey"     , initGameVO.getNetkey() );
                }
                appJsonObj.put("locale_code", appInfoVO.getLocale_code());

                JSONObject netJsonObj = new JSONObject();
                netJsonObj.put("device_permissions_json"   , devicePermissionsJSON);
                if( isLogined() )
                {
                    netJsonObj.put("guid"               , loginVO.getGuid());
                    netJsonObj.put("loginkey"           , loginVO.getLoginkey());
                }

                String appdata  = AppDataUtils.encryptJson(appJsonObj );
                String netdata  = "";
                if(   netJsonObj != null
                    && netJsonObj.size() > 0
                )
                {
                    netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
                }

                int orientationResId            = getGameOrientationResId();
                String path                     = "/bbs/notice/list.jsp";
                boolean isCloseBtn              = true;
                boolean isUseBackButton         = true;
                executeWebSiteActivity( orientationResId, isUseBackButton, path, appdata, netdata, isCloseBtn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
   }

    /**
     * FAQ 게시판 열기
     */
    public void openBoardFaq() {
        // Same request as openBoard, for the FAQ list.
        if( isClientApiExecute() ) {
            try {
                JSONObject appJsonObj = new JSONObject();

                appJsonObj.put("appno"      , appInfoVO.getAppno());
                appJsonObj.put("appkey"     , appInfoVO.getAppkey());
                if( initGameVO != null
                    && initGameVO.getNetkey() != null
                )
                {
                    appJsonObj.put("netkey"     , initGameVO.getNetkey() );
                }
                appJsonObj.put("locale_code", appInfoVO.getLocale_code());

                JSONObject netJsonObj = new JSONObject();
                netJsonObj.put("device_permissions_json"   , devicePermissionsJSON);
                if( isLogined() )
                {
                    netJsonObj.put("guid"               , loginVO.getGuid());
                    netJsonObj.put("loginkey"           , loginVO.getLoginkey());
                }

                String appdata  = AppDataUtils.encryptJson(appJsonObj );
                String netdata  = "";
                if(   netJsonObj != null
                    && netJsonObj.size() > 0
                )
                {
                    netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
                }

                int orientationResId            = getGameOrientationResId();
                String path                     = "/bbs/faq/list.jsp";
                boolean isCloseBtn              = true;
                boolean isUseBackButton         = true;
                executeWebSiteActivity( orientationResId, isUseBackButton, path, appdata, netdata, isCloseBtn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
   }

	/**
	 * Same request as openBoard, for the guide list.
	 */
	public void openBoardGuide(){
		if (!isClientApiExecute()){
			return;
		}
		try {
			String path = "";
			JSONObject appJsonObj = new JSONObject();
			appJsonObj.put("appno", appInfoVO.getAppno());
			appJsonObj.put("appkey", appInfoVO.getAppkey());
			if(initGameVO != null && initGameVO.getNetkey() != null){
				appJsonObj.put("netkey", initGameVO.getNetkey());
			}
			appJsonObj.put("locale_code", appInfoVO.getLocale_code());
			String appdata = AppDataUtils.encryptJson(appJsonObj);

			JSONObject netJsonObj = new JSONObject();
			netJsonObj.put("device_permissions_json", devicePermissionsJSON);
			if(isLogined()){
				netJsonObj.put("guid", loginVO.getGuid());
				netJsonObj.put("loginkey", loginVO.getLoginkey());
			}
			String netdata = "";
			if(netJsonObj != null && netJsonObj.size() > 0){
				netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
			}

			boolean isCloseBtn = true;
			boolean isUseBackButton = true;
			path = "/bbs/guide/list.jsp";
			executeWebSiteActivity(getGameOrientationResId(), isUseBackButton, path, appdata, netdata, isCloseBtn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same request shape for the privacy rules page; getSimpleApiSdkWebUrl instead returns the
	 * direct rule URL from init.
	 */
	public void openPrivacyRule(){
		if (!isClientApiExecute()){
			return;
		}
		try {
			String path = "";
			JSONObject appJsonObj = new JSONObject();
			appJsonObj.put("appno", appInfoVO.getAppno());
			appJsonObj.put("appkey", appInfoVO.getAppkey());
			if(initGameVO != null && initGameVO.getNetkey() != null){
				appJsonObj.put("netkey", initGameVO.getNetkey());
			}
			appJsonObj.put("locale_code", appInfoVO.getLocale_code());
			String appdata = AppDataUtils.encryptJson(appJsonObj);

			JSONObject netJsonObj = new JSONObject();
			netJsonObj.put("device_permissions_json", devicePermissionsJSON);
			if(isLogined()){
				netJsonObj.put("guid", loginVO.getGuid());
				netJsonObj.put("loginkey", loginVO.getLoginkey());
			}
			String netdata = "";
			if(netJsonObj != null && netJsonObj.size() > 0){
				netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
			}

			boolean isCloseBtn = true;
			boolean isUseBackButton = true;
			path = "/bbs/privacy_rule.jsp";
			executeWebSiteActivity(getGameOrientationResId(), isUseBackButton, path, appdata, netdata, isCloseBtn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same request shape for the operation rules page.
	 */
	public void openOperationRule(){
		if (!isClientApiExecute()){
			return;
		}
		try {
			String path = "";
			JSONObject appJsonObj = new JSONObject();
			appJsonObj.put("appno", appInfoVO.getAppno());
			appJsonObj.put("appkey", appInfoVO.getAppkey());
			if(initGameVO != null && initGameVO.getNetkey() != null){
				appJsonObj.put("netkey", initGameVO.getNetkey());
			}
			appJsonObj.put("locale_code", appInfoVO.getLocale_code());
			String appdata = AppDataUtils.encryptJson(appJsonObj);

			JSONObject netJsonObj = new JSONObject();
			netJsonObj.put("device_permissions_json", devicePermissionsJSON);
			if(isLogined()){
				netJsonObj.put("guid", loginVO.getGuid());
				netJsonObj.put("loginkey", loginVO.getLoginkey());
			}
			String netdata = "";
			if(netJsonObj != null && netJsonObj.size() > 0){
				netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
			}

			boolean isCloseBtn = true;
			boolean isUseBackButton = true;
			path = "/bbs/operation_rule.jsp";
			executeWebSiteActivity(getGameOrientationResId(), isUseBackButton, path, appdata, netdata, isCloseBtn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same request shape for the terms page.
	 */
	public void openTermsRule(){
		if (!isClientApiExecute()){
			return;
		}
		try {
			String path = "";
			JSONObject appJsonObj = new JSONObject();
			appJsonObj.put("appno", appInfoVO.getAppno());
			appJsonObj.put("appkey", appInfoVO.getAppkey());
			if(initGameVO != null && initGameVO.getNetkey() != null){
				appJsonObj.put("netkey", initGameVO.getNetkey());
			}
			appJsonObj.put("locale_code", appInfoVO.getLocale_code());
			String appdata = AppDataUtils.encryptJson(appJsonObj);

			JSONObject netJsonObj = new JSONObject();
			netJsonObj.put("device_permissions_json", devicePermissionsJSON);
			if(isLogined()){
				netJsonObj.put("guid", loginVO.getGuid());
				netJsonObj.put("loginkey", loginVO.getLoginkey());
			}
			String netdata = "";
			if(netJsonObj != null && netJsonObj.size() > 0){
				netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
			}

			boolean isCloseBtn = true;
			boolean isUseBackButton = true;
			path = "/bbs/terms_rule.jsp";
			executeWebSiteActivity(getGameOrientationResId(), isUseBackButton, path, appdata, netdata, isCloseBtn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 로그인시 보여지는 My정보 화면에 대한 레이어 펼쳐보기
	 */
	public void openMyInfo(){
		// Requires a login; netdata carries the session together with the full device profile and
		// permissions.
		if (!isClientApiExecute()){
			return;
		}
		if (!isLogined()){
			return;
		}
		try {
			String path = "";
			JSONObject appJsonObj = new JSONObject();
			appJsonObj.put("appno", appInfoVO.getAppno());
			appJsonObj.put("appkey", appInfoVO.getAppkey());
			appJsonObj.put("netkey", initGameVO.getNetkey());
			appJsonObj.put("locale_code", appInfoVO.getLocale_code());
			String appdata = AppDataUtils.encryptJson(appJsonObj);

			JSONObject netJsonObj = new JSONObject();
			netJsonObj.put("guid", loginVO.getGuid());
			netJsonObj.put("loginkey", loginVO.getLoginkey());
			netJsonObj.put("android_id", appInfoVO.getAndroid_id());
			netJsonObj.put("market_type", appInfoVO.getMarket_type());
			netJsonObj.put("game_ver", appInfoVO.getGame_ver());
			netJsonObj.put("device_model", appInfoVO.getDevice_model());
			netJsonObj.put("device_permissions_json", devicePermissionsJSON);
			String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

			boolean isCloseBtn = true;
			boolean isUseBackButton = true;
			path = "/mypage/index.jsp";
			executeWebSiteActivity(getGameOrientationResId(), isUseBackButton, path, appdata, netdata, isCloseBtn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Launches the unrecover page and then at once logs out locally, clearing stored credentials
	 * and social sign-ins, without waiting for the page, without the server logout call and
	 * without the logout callback.
	 */
	public void openUnrecover(){
		if (!isClientApiExecute()){
			return;
		}
		if (!isLogined()){
			return;
		}
		try {
			String path = "";
			JSONObject appJsonObj = new JSONObject();
			appJsonObj.put("appno", appInfoVO.getAppno());
			appJsonObj.put("appkey", appInfoVO.getAppkey());
			appJsonObj.put("netkey", initGameVO.getNetkey());
			appJsonObj.put("locale_code", appInfoVO.getLocale_code());
			String appdata = AppDataUtils.encryptJson(appJsonObj);

			JSONObject netJsonObj = new JSONObject();
			netJsonObj.put("guid", loginVO.getGuid());
			netJsonObj.put("loginkey", loginVO.getLoginkey());
			netJsonObj.put("android_id", appInfoVO.getAndroid_id());
			netJsonObj.put("market_type", appInfoVO.getMarket_type());
			netJsonObj.put("game_ver", appInfoVO.getGame_ver());
			netJsonObj.put("device_model", appInfoVO.getDevice_model());
			netJsonObj.put("device_permissions_json", devicePermissionsJSON);
			String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

			boolean isCloseBtn = true;
			boolean isUseBackButton = true;
			path = "/mypage/unrecover.jsp";
			executeWebSiteActivity(getGameOrientationResId(), isUseBackButton, path, appdata, netdata, isCloseBtn);
			appLogout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The device fields go in appdata, so the page receives them even when nobody is logged in;
	 * for a signed-in user the Android id is repeated in netdata next to the session.
	 */
	public void openCoupon(){
		if (!isClientApiExecute()){
			return;
		}
		try {
			String path = "";
			JSONObject appJsonObj = new JSONObject();
			appJsonObj.put("appno", appInfoVO.getAppno());
			appJsonObj.put("appkey", appInfoVO.getAppkey());
			appJsonObj.put("android_id", appInfoVO.getAndroid_id());
			appJsonObj.put("market_type", appInfoVO.getMarket_type());
			appJsonObj.put("game_ver", appInfoVO.getGame_ver());
			appJsonObj.put("device_model", appInfoVO.getDevice_model());
			if(initGameVO != null && initGameVO.getNetkey() != null){
				appJsonObj.put("netkey", initGameVO.getNetkey());
			}
			appJsonObj.put("locale_code", appInfoVO.getLocale_code());
			String appdata = AppDataUtils.encryptJson(appJsonObj);

			JSONObject netJsonObj = new JSONObject();
			netJsonObj.put("device_permissions_json", devicePermissionsJSON);
			if(isLogined()){
				netJsonObj.put("guid", loginVO.getGuid());
				netJsonObj.put("loginkey", loginVO.getLoginkey());
				netJsonObj.put("android_id", appInfoVO.getAndroid_id());
			}
			String netdata = "";
			if(netJsonObj != null && netJsonObj.size() > 0){
				netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
			}

			boolean isCloseBtn = true;
			boolean isUseBackButton = true;
			path = "/mypage/product/list.jsp";
			executeWebSiteActivity(getGameOrientationResId(), isUseBackButton, path, appdata, netdata, isCloseBtn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 공용 공지사항 리스트 띄우기
	public void openPopupListActivity(){
		// Requires a current activity and a logged-in session but not the client gate; only the
		// orientation travels with the intent.
		try {
			if (PgpLink.getCurAct() == null){
				return;
			}
			// 회원로그인 되어있지 않으면 실행하지 않음.
			if(!isLogined()){
				return;
			}
			Intent myIntent = new Intent(PgpLink.getCurCtx(), PopupListActivity.class);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			myIntent.putExtra("orientationResId", getGameOrientationResId());
			PgpLink.getCurAct().startActivity(myIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Single launcher for every SDK fragment: fragmentTp selects the screen inside
	 * PgmpSdkBaseActivity, and every IntentKeyVO field is copied to extras, with a default
	 * IntentKeyVO when the caller passes null.
	 */
	private void executeBaseActivity(int fragmentTp, IntentKeyVO intentKeyVO){
		try {
			if (PgpLink.getCurAct() == null){
				return;
			}
			Intent myIntent = new Intent(PgpLink.getCurCtx(), PgmpSdkBaseActivity.class);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			myIntent.putExtra("fragmentTp", fragmentTp);
			if(intentKeyVO == null){
				intentKeyVO = new IntentKeyVO();
			}
			myIntent.putExtra("orientationResId", intentKeyVO.getOrientationResId());
			myIntent.putExtra("isUseBackButton", intentKeyVO.isUseBackButton());
			myIntent.putExtra("path", intentKeyVO.getPath());
			myIntent.putExtra("appdata", intentKeyVO.getAppdata());
			myIntent.putExtra("netdata", intentKeyVO.getNetdata());
			myIntent.putExtra("guid", intentKeyVO.getGuid());
			myIntent.putExtra("loginkey", intentKeyVO.getLoginkey());
			myIntent.putExtra("guest_id", intentKeyVO.getGuest_id());
			myIntent.putExtra("upgrade_id", intentKeyVO.getUpgrade_id());
			myIntent.putExtra("upgrade_email", intentKeyVO.getUpgrade_email());
			PgpLink.getCurAct().startActivity(myIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 첫번째 동의창 열기..
	 */
	public void openFirstAgreeActivity(){
		// Called from isClientApiExecute, so it does not go through that gate itself; otherwise
		// the gate would call back into it.
		try {
			int fragmentTp = 0;
			IntentKeyVO intentKeyVO = null;
			if(firstAgreeDisplay == 1){
				fragmentTp = FragmentConst.TYPE_FirstAgreeCCorp;
				intentKeyVO = new IntentKeyVO();
				intentKeyVO.setOrientationResId(getGameOrientationResId());
			}else{
				fragmentTp = FragmentConst.TYPE_FirstAgree;
				intentKeyVO = new IntentKeyVO();
				intentKeyVO.setOrientationResId(getGameOrientationResId());
			}
			executeBaseActivity(fragmentTp, intentKeyVO);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes no server call itself; it opens TYPE_AutoLogin without a back button and passes the
	 * stored guid and login key to it.
	 */
	public void autoLogin(long guid, String loginkey){
		try {
			if (!isClientApiExecute()){
				return;
			}
			int fragmentTp = FragmentConst.TYPE_AutoLogin;
			IntentKeyVO intentKeyVO = new IntentKeyVO();
			intentKeyVO.setOrientationResId(getGameOrientationResId());
			intentKeyVO.setUseBackButton(false);
			intentKeyVO.setGuid(guid);
			intentKeyVO.setLoginkey(loginkey);
			executeBaseActivity(fragmentTp, intentKeyVO);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

  /**
   * opend block member activity.
   */
  public void openBlockMemberActivity() {
    // Opens the blocked member screen; setLoginCompleteVO selects the same fragment type through
    // the open type for statuses 51 to 53.
    if(isClientApiExecute()) { // is api execute
      try {
        IntentKeyVO iKeyVO      = new IntentKeyVO();
        int fragmentTp          = FragmentConst.TYPE_BlockMember;
        iKeyVO.setOrientationResId(getGameOrientationResId());
        executeBaseActivity(fragmentTp, iKeyVO);
      } catch (Exception e) {
        e.printStackTrace();
      }

    } // is api execute
  }

  /**
   * open login aftr notice.
   */
  public void openLoginAftrNotice() {
    // Shows the notice list inside the SDK base activity rather than WebSiteActivity; unlike the
    // page openers, appdata carries no locale code.
    if(isClientApiExecute()) { // is api execute
      try {
        int fragmentTp          = FragmentConst.TYPE_LoginAfterNotice;

        JSONObject appJsonObj   = new JSONObject();

        appJsonObj.put("appno"  , appInfoVO.getAppno());
        appJsonObj.put("appkey" , appInfoVO.getAppkey());

        if (initGameVO != null && initGameVO.getNetkey() != null) {
          appJsonObj.put("netkey"   , initGameVO.getNetkey());
        }

        JSONObject netJsonObj   = new JSONObject();
        netJsonObj.put("device_permissions_json", devicePermissionsJSON);

        if (isLogined()) {
          netJsonObj.put("guid"      , loginVO.getGuid());
          netJsonObj.put("loginkey"  , loginVO.getLoginkey());
        }

        IntentKeyVO iKeyVO  = new IntentKeyVO();
        iKeyVO.setOrientationResId(getGameOrientationResId());
        iKeyVO.setAppdata(AppDataUtils.encryptJson(appJsonObj));

        if(netJsonObj != null && netJsonObj.size() > 0) { // netJsonObj is exsit
          iKeyVO.setNetdata(NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj));
        } // netJsonObj is exsit

        iKeyVO.setPath("/bbs/notice/list.jsp");
        executeBaseActivity(fragmentTp, iKeyVO);
      } catch (Exception e) {
        e.printStackTrace();
      }

    } // is api execute
  }

  /**
   * Shows the guest id, guid and login key from a guest login reply; nothing opens when the reply
   * has no response map.
   */
  public void openGuestLoginResultActivity(PgmpApiResultVO pgmpApiResultVO) {
    if(isClientApiExecute()) { // is api execute
      if(pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null) { // params is exist

        try {
          int fragmentTp                  = FragmentConst.TYPE_GuestLoginResult;
          IntentKeyVO iKeyVO     = new IntentKeyVO();
          iKeyVO.setOrientationResId(getGameOrientationResId());
          iKeyVO.setUseBackButton(false);
          iKeyVO.setGuest_id(pgmpApiResultVO.getResponseMap().getString("guest_id"));
          iKeyVO.setGuid(pgmpApiResultVO.getResponseMap().getLong("guid"));
          iKeyVO.setLoginkey(pgmpApiResultVO.getResponseMap().getString("loginkey"));

          executeBaseActivity(fragmentTp, iKeyVO);
        } catch (Exception e) {
          e.printStackTrace();
        }
      } // params is exist
    } // is api execute
  }

  /**
   * The upgraded id is kept in upgradeGuestToPangId for getUpgradeGuestToPangId. It is cleared
   * first, so a reply without a response map leaves it empty, and setStorageGameUser clears it
   * again at the next stored login.
   */
  public void openGuestUpgradeSuccessActivity(PgmpApiResultVO pgmpApiResultVO) {
    if(isClientApiExecute()) { // is api execute

      upgradeGuestToPangId            = "";

      if(pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null) { // params is exist

        try {
          int fragmentTp                  = FragmentConst.TYPE_GuestUpgradeSuccess;
          IntentKeyVO iKeyVO     = new IntentKeyVO();
          iKeyVO.setOrientationResId(getGameOrientationResId());
          iKeyVO.setGuest_id(pgmpApiResultVO.getResponseMap().getString("guest_id"));
          iKeyVO.setUpgrade_id(pgmpApiResultVO.getResponseMap().getString("upgrade_id"));
          iKeyVO.setUpgrade_email(pgmpApiResultVO.getResponseMap().getString("upgrade_email"));

          upgradeGuestToPangId            = pgmpApiResultVO.getResponseMap().getString("upgrade_id");

          executeBaseActivity(fragmentTp, iKeyVO);
        } catch (Exception e) {
          e.printStackTrace();
        }

      } // params is exist
    } // is api execute
  }

  /**
   * open choice login activity.
   */
  private void executeChoiceLoginActivity() {
    // Chooses a login screen from login_layout_type: 51, 52 and 53 start the PgpGoogle, PgpNaver
    // and PgpFaceBook sign-in directly, 1, 3 and 2 open the matching auto-login choice screen, and
    // any other value, including 0 when no game options exist, opens the general choice screen.
    // Runs only while nobody is logged in.
    try {
      if(isClientApiExecute() && !isLogined()) { // is api execute and is not logined

        int loginLayoutType = 0;
        if(initGameVO != null && initGameVO.getGameOptionMap() != null && initGameVO.getGameOptionMap().size() > 0) { // map is exist
          loginLayoutType   = initGameVO.getGameOptionMap().getInt("login_layout_type");
        } // map is exist

        if(loginLayoutType == 51) { // google - Automatic login start
          PgpGoogle.getInstance().openGooglePlusSignInActivity();
        } // google - Automatic login end

        else if(loginLayoutType == 52) { // naver - Automatic login start
          PgpNaver.getInstance().openNaverLoginActivity();
        } // naver - Automatic login end

        else if(loginLayoutType == 53) { // facebook - Automatic login start
          PgpFaceBook.getInstance().openFaceBookLoginActivity();
        } // facebook - Automatic login end

        else if(loginLayoutType == 1) { // choice auto login start
          openChoiceAutoLoginActivity(FragmentConst.TYPE_ChoiceGoogleAutoLogin);
        } // choice auto login end

        else if(loginLayoutType == 3) { // choice auto login start
          openChoiceAutoLoginActivity(FragmentConst.TYPE_ChoiceNaverAutoLogin);
        } // choice auto login end

        else if(loginLayoutType == 2) { // choice auto login start
          openChoiceAutoLoginActivity(FragmentConst.TYPE_ChoiceFaceBookAutoLogin);
        } // choice auto login end

        else { // choice login open
          openChoiceLoginActivity();
        }

      } // is api execute and is not logined
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * open choice auto login activity.
   *
   * @param fragmentTp the int fragment type
   */
  private void openChoiceAutoLoginActivity(int fragmentTp) {
    // Same gate as executeChoiceLoginActivity; the fragment type chosen there is passed straight
    // through.
    if(isClientApiExecute() && !isLogined()) { // is api execute and is not logined

      try {
        IntentKeyVO iKeyVO  = new IntentKeyVO();
        iKeyVO.setOrientationResId(getGameOrientationResId());
        executeBaseActivity(fragmentTp, iKeyVO);
      } catch (Exception e) {
        e.printStackTrace();
      }

    } // is api execute and is not logined
  }

  /**
   * opend choice login activity.
   */
  public void openChoiceLoginActivity() {
    // Opens the general login choice screen; callers can use it directly to let a signed-out user
    // pick a method.
    if(isClientApiExecute() && !isLogined()) { // is api execute and is not logined

      try {
        int fragmentTp  = FragmentConst.TYPE_ChoiceLogin;
        IntentKeyVO iKeyVO  = new IntentKeyVO();
        iKeyVO.setOrientationResId(getGameOrientationResId());
        executeBaseActivity(fragmentTp, iKeyVO);
      } catch (Exception e) {
        e.printStackTrace();
      }

    } // is api execute and is not logined
  }

  /**
   * open logout activity.
   */
  public void openLogoutActivity() {
    // Logout here only opens the logout screen; the server call is made by logoutListener.
    if(isClientApiExecute() && isLogined()) { // is api execute and is logined

      try {
        int fragmentTp  = FragmentConst.TYPE_Logout;
        IntentKeyVO iKeyVO  = new IntentKeyVO();
        iKeyVO.setOrientationResId(getGameOrientationResId());
        executeBaseActivity(fragmentTp, iKeyVO);
      } catch (Exception e) {
        e.printStackTrace();
      }

    } // is api execute and is logined
  }

  /**
   * open resign game activity.
   */
  public void openResignGameActivity() {
    if(isClientApiExecute() && isLogined()) { // is api execute and is logined

      try {
        int fragmentTp  = FragmentConst.TYPE_ResignGame;
        IntentKeyVO iKeyVO  = new IntentKeyVO();
        iKeyVO.setOrientationResId(getGameOrientationResId());
        executeBaseActivity(fragmentTp, iKeyVO);
      } catch (Exception e) {
        e.printStackTrace();
      }

    } // is api execute and is logined
  }

  public void openGuestUpgradeActivity() {
    try {
      // Only guests, is_guest equal to 1, can open the upgrade screen.
      if(isClientApiExecute() && isLogined() && loginVO.getIs_guest() == 1) { // is api execute and is logined guest

        int fragmentTp  = FragmentConst.TYPE_GuestUpgrade;
        IntentKeyVO iKeyVO  = new IntentKeyVO();
        iKeyVO.setOrientationResId(getGameOrientationResId());
        executeBaseActivity(fragmentTp, iKeyVO);

      } // is api execute and is logined guest
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * open CS center acitivity
   *
   */
  public void openCSCenterAcitivity() {
    // Requires a login; which entries the screen shows is not decided here, although
    // androidCSCenterDisplayBitValue is available through its getter.
    try {
      if(isClientApiExecute() && isLogined()) { // is api execute and is logined

        int fragmentTp	= FragmentConst.TYPE_CSCenter;
        IntentKeyVO iKeyVO  = new IntentKeyVO();
        iKeyVO.setOrientationResId(getGameOrientationResId());
        executeBaseActivity(fragmentTp, iKeyVO);

      } // is api execute and is logined
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * opend delete member activity.
   */
  public void openDeleteMemberActivity() {
    // Reachable without a login; setLoginCompleteVO also points to this screen through the open
    // type for a resigned account.
    if(isClientApiExecute()) { // is api execute

      try {
        int fragmentTp  = FragmentConst.TYPE_DeleteMemberInfo;
        IntentKeyVO iKeyVO  = new IntentKeyVO();
        iKeyVO.setOrientationResId(getGameOrientationResId());
        executeBaseActivity(fragmentTp, iKeyVO);
      } catch (Exception e) {
        e.printStackTrace();
      }

    } // is api execute
  }

  /**
   * openCheckGameActivity
   */
  public void openCheckGameActivity() {
    // Check result 9 selects the expired screen, any other value except 1 the regular check
    // screen, and 1 opens nothing. The screen is opened with the back button flag off. Like
    // openFirstAgreeActivity it is called from isClientApiExecute and does not use that gate.
    if(PgpLink.getCurAct() != null) { // is exsit curAct
      try {

        int fragmentTp = 0;

        if(initGameVO != null && initGameVO.getCheck_result() != 1) { // check result is not 1

          if(initGameVO.getCheck_result() == 9) {
            fragmentTp = FragmentConst.TYPE_CheckGameExpired;
          } else {
            fragmentTp = FragmentConst.TYPE_CheckGame;
          }
          IntentKeyVO iKeyVO  = new IntentKeyVO();
          iKeyVO.setOrientationResId(getGameOrientationResId());
          iKeyVO.setUseBackButton(false);
          executeBaseActivity(fragmentTp, iKeyVO);
        } // check result is not 1
      } catch (Exception e) {
        e.printStackTrace();
      }
    } // is exsit curAct
  }

  /**
   * openPangLoginActivity
   */
  public void openPangLoginActivity() {
    // Besides the signed-out gate, use_pang_login from the company options must be on.
    if(isClientApiExecute() && !isLogined()) { // is api execute and is not logined
      try {
        if(usePangLogin==false) {
          return;
        }

        int fragmentTp = FragmentConst.TYPE_PangLogin;
        IntentKeyVO iKeyVO  = new IntentKeyVO();
        iKeyVO.setOrientationResId(getGameOrientationResId());
        executeBaseActivity(fragmentTp, iKeyVO);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } // is api execute and is not logined
  }

  /**
   * openFindPassword
   */
  public void openFindPassword() {
    // Only for signed-out users. appdata leaves out the net key, but netdata is still encrypted
    // with it, which works because the gate guarantees init data.
    if(isClientApiExecute() && !isLogined()) { // is api execute and is not logined
      try {
        JSONObject appJsonObj   = new JSONObject();

        appJsonObj.put("appno"        , appInfoVO.getAppno());
        appJsonObj.put("appkey"       , appInfoVO.getAppkey());
        appJsonObj.put("locale_code"  , appInfoVO.getLocale_code());

        JSONObject netJsonObj   = new JSONObject();
        netJsonObj.put("device_permissions_json", devicePermissionsJSON);

        if (isLogined()) {
          netJsonObj.put("guid"      , loginVO.getGuid());
          netJsonObj.put("loginkey"  , loginVO.getLoginkey());
        }

        String appdata          = AppDataUtils.encryptJson(appJsonObj);

        String netdata          = "";
        if(netJsonObj != null && netJsonObj.size() > 0) { // netJsonObj is exsit
          netdata               = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
        } // netJsonObj is exsit

        executeWebSiteActivity(AppUtils.getScreenOrientationPortrait(), true, "/pang_member/find_password.jsp", appdata, netdata, true);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } // is api execute and is not logined
  }

    /**
     * Sends the push settings that setSharedPreferencesPushInfo copied into appInfoVO during
     * gameStart; before that they hold the AppInfoVO defaults.
     */
    public void openPangRegister() {
        if(isClientApiExecute() && isLogined() == false) {
            try {
                JSONObject appJsonObj = new JSONObject();
                appJsonObj.put("appno", appInfoVO.getAppno());
                appJsonObj.put("appkey", appInfoVO.getAppkey());
                appJsonObj.put("netkey", initGameVO.getNetkey());
                appJsonObj.put("locale_code", appInfoVO.getLocale_code());

                JSONObject netJsonObj = new JSONObject();
                netJsonObj.put("android_id", appInfoVO.getAndroid_id());
                netJsonObj.put("config_notify", appInfoVO.getConfig_notify());
                netJsonObj.put("pushid", appInfoVO.getPushid());
                netJsonObj.put("market_type", appInfoVO.getMarket_type());
                netJsonObj.put("game_ver", appInfoVO.getGame_ver());
                netJsonObj.put("device_model", appInfoVO.getDevice_model());
                netJsonObj.put("device_permissions_json", devicePermissionsJSON);

                String appdata = AppDataUtils.encryptJson(appJsonObj);
                String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
                int orientationResId = AppUtils.getScreenOrientationPortrait();
                String path = "/pang_member/register/index.jsp";
                boolean isCloseBtn = false;
                boolean isUseBackButton = true;

                executeWebSiteActivity(orientationResId, isUseBackButton, path, appdata, netdata, isCloseBtn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the guest-to-member upgrade page in portrait; unlike openGuestUpgradeActivity it does
     * not check is_guest.
     */
    public void openUpgradeGuestToPangMember() {
        if(isClientApiExecute() && isLogined()) {
            try {
                JSONObject appJsonObj = new JSONObject();
                appJsonObj.put("appno", appInfoVO.getAppno());
                appJsonObj.put("appkey", appInfoVO.getAppkey());
                appJsonObj.put("netkey", initGameVO.getNetkey());
                appJsonObj.put("locale_code", appInfoVO.getLocale_code());

                JSONObject netJsonObj = new JSONObject();
                netJsonObj.put("guid", loginVO.getGuid());
                netJsonObj.put("loginkey", loginVO.getLoginkey());
                netJsonObj.put("android_id", appInfoVO.getAndroid_id());
                netJsonObj.put("market_type", appInfoVO.getMarket_type());
                netJsonObj.put("game_ver", appInfoVO.getGame_ver());
                netJsonObj.put("device_model", appInfoVO.getDevice_model());
                netJsonObj.put("device_permissions_json", devicePermissionsJSON);

                String appdata = AppDataUtils.encryptJson(appJsonObj);
                String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
                int orientationResId = AppUtils.getScreenOrientationPortrait();
                String path = "/mypage/pang_guest/index.jsp";
                boolean isCloseBtn = false;
                boolean isUseBackButton = true;

                executeWebSiteActivity(orientationResId, isUseBackButton, path, appdata, netdata, isCloseBtn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies a login reply into loginVO, creating it if needed, and decides what happens next from
     * status. Beyond copying, nothing happens unless the guid is positive and the login key
     * non-empty. Status 0 clears the session and stored credentials; 1 stores credentials,
     * initialises PayPlugin and may call the login callback; 2 keeps the guid and key as resign
     * values; 51 to 53 point to the block screen. The returned object is the one passed in, with
     * only its open type changed.
     */
    public PgmpApiResultVO setLoginCompleteVO(PgmpApiResultVO pgmpApiResultVO) {
        try {
            int callBackLoginListener = 0;
            int autoOpenNoticeActivity = 0;
            int autoOpenPopupActivity = 0;

            String key = "";
            if(pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null) {
                if(loginVO == null) loginVO = new LoginVO();
                key = "guid";
                loginVO.setGuid(pgmpApiResultVO.getResponseMap().getLong(key));
                key = "loginkey";
                loginVO.setLoginkey(pgmpApiResultVO.getResponseMap().getString(key));
                key = "id";
                loginVO.setId(pgmpApiResultVO.getResponseMap().getString(key));
                key = "idsort";
                loginVO.setIdsort(pgmpApiResultVO.getResponseMap().getInt(key));
                key = "is_guest";
                loginVO.setIs_guest(pgmpApiResultVO.getResponseMap().getInt(key));
                key = "email";
                loginVO.setEmail(pgmpApiResultVO.getResponseMap().getString(key));
                key = "attendance";
                loginVO.setAttendance(pgmpApiResultVO.getResponseMap().getInt(key));
                key = "status";
                loginVO.setStatus(pgmpApiResultVO.getResponseMap().getInt(key));
                key = "token";
                loginVO.setToken(pgmpApiResultVO.getResponseMap().getString(key));

                key = "popup_json";
                loginVO.setPopupListMap(SimpleJSONUtils.castJSONArrayToListMap(pgmpApiResultVO.getResponseMap().getString(key)));
                key = "status_info_json";
                loginVO.setStatusInfoMap(SimpleJSONUtils.parsingJSONTextToDataMap(pgmpApiResultVO.getResponseMap(), key));
                key = "level_product_json";
                loginVO.setLevel_product_json(SimpleJSONUtils.parsingJSONArray(pgmpApiResultVO.getResponseMap().getString(key)));
                key = "upgrade_idsort";
                loginVO.setUpgrade_idsort(pgmpApiResultVO.getResponseMap().getInt(key));
                key = "upgrade_email";
                loginVO.setUpgrade_email(pgmpApiResultVO.getResponseMap().getString(key));
                key = "upgrade_id";
                loginVO.setUpgrade_id(pgmpApiResultVO.getResponseMap().getString(key));

                if(loginVO.getGuid() > 0 && loginVO.getLoginkey() != null && loginVO.getLoginkey().isEmpty() == false) {
                    boolean isOpenPoupList = false;

                    if(loginVO.getStatus() == 0) {              // Login Ready
                        loginVO.setStatus_name(PgpLink.getLanguageString().getLogin_status_ready_text());
                        clearGameUser();
                    } else if(loginVO.getStatus() == 1) {       // Login Normal

                        loginVO.setStatus_name(PgpLink.getLanguageString().getLogin_status_normal_text());
                        setStorageGameUser(loginVO);
                        // PayPlugin is initialised with the current activity on every normal
                        // login, after the credentials were stored.
                        PayPlugin.getInstance().init(PgpLink.getCurAct());

                        if(loginVO.getPopupListMap() != null && loginVO.getPopupListMap().size() > 0) isOpenPoupList = true;
                        if(initGameVO != null && initGameVO.getGameOptionMap() != null) callBackLoginListener = initGameVO.getGameOptionMap().getInt("android_callback_login_listener");
                        if(initGameVO != null && initGameVO.getGameOptionMap() != null) autoOpenNoticeActivity = initGameVO.getGameOptionMap().getInt("android_auto_open_notice");
                        if(initGameVO != null && initGameVO.getGameOptionMap() != null) autoOpenPopupActivity = initGameVO.getGameOptionMap().getInt("android_auto_open_popuplist");

                        // Pass the login result to the callback listener.
                        if(callBackLoginListener ==  1) {
                            if(PgpLink.getCallBackListener() != null) {
                                PgpLink.getCallBackListener().OnLoginListener(loginVO.getGuid(), loginVO.getIs_guest(), loginVO.getEmail(), loginVO.getIdsort());

                                if(debugMode) {
                                    Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnLoginListener(Pgmp2Sdk)");
                                }
                            }

                            // Choose the activity to open after login.
                            boolean isAfterOpen = false;
                            // With the callback on: a non-empty popup list plus auto-open popups
                            // gives open type 4130, otherwise auto-open notice gives the notice
                            // type, otherwise no open type is set and the cafe widget may show
                            // instead.
                            if(isOpenPoupList && autoOpenPopupActivity == 1) {
                                pgmpApiResultVO.setOpenType(4130);
                                isAfterOpen = true;
                            } else if(autoOpenNoticeActivity == 1) {
                                pgmpApiResultVO.setOpenType(FragmentConst.TYPE_LoginAfterNotice);
                                isAfterOpen = true;
                            }

                            // Naver Cafe Plug Widget Open.
                            if(isAfterOpen == false) {
                                if(initGameVO.getGameOptionMap().getInt("android_show_naver_cafe_widget") == 1) {
                                    PgpNaver.getInstance().showNaverCafePlugWidget();
                                }
                            }
                        } else if(isOpenPoupList && autoOpenPopupActivity == 1) {
                            pgmpApiResultVO.setOpenType(4130);
                        } else {
                            pgmpApiResultVO.setOpenType(FragmentConst.TYPE_LoginAfterNotice);
                        }
                    } else if(loginVO.getStatus() == 2) {       // Login Resigned
                        loginVO.setStatus_name(PgpLink.getLanguageString().getLogin_status_resign_text());
                        loginVO.setResign_guid(loginVO.getGuid());
                        loginVO.setResign_loginkey(loginVO.getLoginkey());

                        pgmpApiResultVO.setOpenType(FragmentConst.TYPE_DeleteMemberInfo);
                    } else if(loginVO.getStatus() == 51) {      // Login Blocked
                        loginVO.setStatus_name(PgpLink.getLanguageString().getLogin_status_block_text());

                        pgmpApiResultVO.setOpenType(FragmentConst.TYPE_BlockMember);
                    } else if(loginVO.getStatus() == 52) {      // Login Period Blocked
                        loginVO.setStatus_name(PgpLink.getLanguageString().getLogin_status_period_block_text());

                        pgmpApiResultVO.setOpenType(FragmentConst.TYPE_BlockMember);
                    } else if(loginVO.getStatus() == 53) {      // Login Abusing Blocked
                        loginVO.setStatus_name(PgpLink.getLanguageString().getLogin_status_abusing_block_text());

                        pgmpApiResultVO.setOpenType(FragmentConst.TYPE_BlockMember);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pgmpApiResultVO;
    }

    /**
     * Reads the encrypted guid and key saved under <appno>_saveGuidInfo from file storage first
     * and shared preferences second. When only the preferences copy exists it is written back to
     * storage so both copies agree again. Returns null when neither holds usable data; a record
     * missing a field gives an object with that field unset.
     */
    private SaveLoginVO getSaveGameUser() {
        SaveLoginVO saveLoginVO = null;
        String saveJSONText = "";
        JSONObject tmpObj = null;
        String key = "";

        try {
            if(appInfoVO != null) {
                // Records are keyed by the app number, so several games using this SDK on one
                // device keep separate saved logins.
                saveJSONText = StorageManager.getInstance().read((appInfoVO.getAppno() + "_saveGuidInfo"), PgpLink.getCurCtx(), "/com.panggame/psmpsdk");
                if(saveJSONText != null && saveJSONText.isEmpty() == false) {
                    tmpObj = AppDataUtils.decryptJson(saveJSONText);
                    if(tmpObj != null && tmpObj.size() > 0) {
                        saveLoginVO = new SaveLoginVO();
                        key = "guid";
                        if(tmpObj.get(key) != null) saveLoginVO.setSaveGuid(Long.parseLong(tmpObj.get(key).toString()));
                        key = "loginkey";
                        if(tmpObj.get(key) != null) saveLoginVO.setSaveLoginkey(tmpObj.get(key).toString());
                    }
                }

                // Fall back to shared preferences and copy the data back to storage.
                if(saveLoginVO == null) {
                    saveJSONText = SharedPreferencesUtils.getInstance().read((appInfoVO.getAppno() + "_saveGuidInfo"), PgpLink.getCurCtx());
                    if(saveJSONText != null && saveJSONText.isEmpty() == false) {
                        tmpObj = AppDataUtils.decryptJson(saveJSONText);
                        if(tmpObj != null && tmpObj.size() > 0) {
                            saveLoginVO = new SaveLoginVO();
                            key = "guid";
                            if(tmpObj.get(key) != null) saveLoginVO.setSaveGuid(Long.parseLong(tmpObj.get(key).toString()));
                            key = "loginkey";
                            if(tmpObj.get(key) != null) saveLoginVO.setSaveLoginkey(tmpObj.get(key).toString());
                        }

                        // The raw encrypted text is copied as it is, with no re-encryption.
                        StorageManager.getInstance().write((appInfoVO.getAppno() + "_saveGuidInfo"), saveJSONText, PgpLink.getCurCtx(), "/com.panggame/psmpsdk");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return saveLoginVO;
    }

    /**
     * Writes the same encrypted {guid, loginkey} to both stores and returns true if either write
     * worked. saveLoginVO is replaced by a new empty SaveLoginVO rather than filled with these
     * values.
     */
    private boolean setStorageGameUser(LoginVO pLoginVO) {
        boolean sw = false;
        JSONObject tmpObj = null;

        try {
            if(pLoginVO != null && appInfoVO != null) {
                saveLoginVO = new SaveLoginVO();
                tmpObj = new JSONObject();
                tmpObj.put("guid",pLoginVO.getGuid());
                tmpObj.put("loginkey", pLoginVO.getLoginkey());

                if(StorageManager.getInstance().write((appInfoVO.getAppno() + "_saveGuidInfo"), AppDataUtils.encryptJson(tmpObj), PgpLink.getCurCtx(), "/com.panggame/psmpsdk")) sw = true;
                if(SharedPreferencesUtils.getInstance().write((appInfoVO.getAppno() + "_saveGuidInfo"), AppDataUtils.encryptJson(tmpObj), PgpLink.getCurCtx())) {
                    if(sw == false) sw = true;
                }
            }

            upgradeGuestToPangId = "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sw;
    }

    /**
     * Removes both stored copies and returns true if either removal succeeded; without app info
     * nothing is touched.
     */
    public boolean deleteStorageGameUser() {
        boolean sw = false;
        try {
            if(appInfoVO != null) {
                saveLoginVO = new SaveLoginVO();

                if(StorageManager.getInstance().removeAll((appInfoVO.getAppno() + "_saveGuidInfo"), PgpLink.getCurCtx(), "/com.panggame/psmpsdk")) sw = true;
                if(SharedPreferencesUtils.getInstance().removeAll((appInfoVO.getAppno() + "_saveGuidInfo"), PgpLink.getCurCtx())) {
                    if(sw == false) sw = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sw;
    }

    public void clearGameUser() {
        this.clearGameUser(true);
    }

    /**
     * Passing false keeps stored credentials, so only the in-memory session ends;
     * isServerApiExecute uses that form.
     */
    public void clearGameUser(boolean isDelStorage) {
        if(isDelStorage) deleteStorageGameUser();
        loginVO = null;
        saveLoginVO = null;
    }

    /**
     * Reads shared preferences on every call and caches the value in saveFirstAgree; any stored
     * value other than 1, or no record at all, means agreement is still needed.
     */
    public boolean isBeforeFirstAgree() {
        boolean sw = true;

        saveFirstAgree = getSharedPreferencesFirstAgree();

        if(saveFirstAgree == 1) sw = false;

        return sw;
    }

    /**
     * Needs initGameVO; isClientApiExecute calls it only after isServerApiExecute confirmed init
     * data.
     */
    public boolean isCheckGame() {
        boolean sw = false;

        if(initGameVO.getCheck_result() != 1) sw = true;

        return sw;
    }

    public boolean isSaveLogined() {
        boolean sw = false;

        if(saveLoginVO != null && saveLoginVO.getSaveGuid() > 0 && saveLoginVO.getSaveLoginkey() != null && saveLoginVO.getSaveLoginkey().isEmpty() == false) sw = true;

        return sw;
    }

    public void deleteLoginVO() {
        this.loginVO = null;
    }

    /**
     * Only the guid is checked, not the login key.
     */
    public boolean isLogined() {
        boolean sw = false;

        if(loginVO != null && loginVO.getGuid() > 0) sw = true;

        return sw;
    }

    public boolean isGuest() {
        boolean sw = false;

        if(loginVO != null && loginVO.getGuid() > 0 && loginVO.getIs_guest() == 1) sw = true;

        return sw;
    }

    /**
     * Ignored when nobody is logged in.
     */
    public void setLevelProductJsonInLoginVO(JSONArray level_product_json) {
        if(isLogined()) loginVO.setLevel_product_json(level_product_json);
    }

    /**
     * Works only in DEV mode: wipes stored credentials, the first-agreement record, push info and
     * the popup-expiry record, so the next start behaves like a first install.
     */
    public void clearSaveDataToDevelopment() {
        if(DEV) {
            deleteStorageGameUser();
            this.loginVO = null;
            this.saveLoginVO = null;

            deleteSharedPreferencesFirstAgree();
            saveFirstAgree = 0;

            deleteSharedPreferencesPushInfo();
            deleteSharedPreferencesPopupExpired();
        }
    }

    /**
     * Dispatches on the market field of the purchase JSON: 2 and 8 select the two builders below;
     * any other value, a missing field or empty purchase info gives an empty string.
     */
    public String getPayServerAuthData(PurchaseVO purchaseVO) {
        int market = 0;
        String data = "";

        try {
            if(purchaseVO != null && purchaseVO.getPurchaseInfoJSON() != null && purchaseVO.getPurchaseInfoJSON().size() > 0) {
                if(purchaseVO.getPurchaseInfoJSON().get("market") != null) market = Integer.parseInt(purchaseVO.getPurchaseInfoJSON().get("market").toString());
                if (market > 0) {
                    if(market == 2) {                // Google Payment
                        data = getPayServerGoogleAuthData(purchaseVO);
                    } else if(market == 8) {         // ONE Store Payment
                        data = getPayServerOneStoreAuthData(purchaseVO);
                    }
                } else {
                    if(isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, getPayServerAuthData.market is null.");
                }
            } else {
                if(isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, getPayServerAuthData is null.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }
	

	/**
	 * Produces JSON with two encrypted pairs. key/data: app number, market type, payinfo and
	 * gameinfo are AES-CBC encrypted with the bytes of a SHA-256 hex digest of 32 random
	 * characters, and that hex string is RSA-encrypted with the pay key. key2/data2: the same
	 * object after appkey, package name and URL-encoded game_ver, char_name and cur_game_server
	 * are added, encrypted with a separate random 16-character key. Empty string when the key,
	 * purchase info or login is missing, or on failure.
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
			
			if (this.payserver_publickey == null || purchaseInfo == null || purchaseInfo.size() <= 0 || !isLogined()) {
				return payServerAuthData;
			}
			
			if (this.debugMode) {
				Log.d("PGMP2SDK", "PGMP2SDK, Start >>> getPayServerGoogleAuthData : " + purchaseInfo.size());
			}
			
			// jsonObj is serialised for data before the extra fields below are added, so data and
			// data2 carry different payloads from the same object.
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
			
			// The 64 hex characters of the digest become 32 bytes through hexToByteArray, giving a
			// 256-bit AES key, while the hex text itself is what gets RSA-encrypted.
			String randomKey = SHAHashUtils.getSHA256Hash(Utils.makeRandomString(32));
			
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
			// In the second payload game_ver comes from app info rather than the PurchaseVO used
			// in gameinfo.
			jsonObj.put("game_ver", Utils.urlEncode(this.appInfoVO.getGame_ver()));
			
			jsonObj.put("char_name", Utils.urlEncode(char_name));
			jsonObj.put("cur_game_server", Utils.urlEncode(cur_game_server));
		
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
			
			game_ver = Utils.urlEncode(game_ver);
			char_name = Utils.urlEncode(char_name);
			cur_game_server = Utils.urlEncode(cur_game_server);
			
			jsonObj.put("appno", this.appInfoVO.getAppno());
			jsonObj.put("appkey", this.appInfoVO.getAppkey());
			jsonObj.put("guid", guid);
			jsonObj.put("market_type", this.appInfoVO.getMarket_type());
			jsonObj.put("game_ver", game_ver);
			jsonObj.put("device_model", device_model);
			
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
	 * Market types 2 and 8 map to their auth paths on the server chosen now; any other type,
	 * missing init data or no reachable server gives an empty string.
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
	
	/**
	 * Uses the market type from the app id, which is 0, and so an empty URL, before
	 * makeApplication.
	 */
	public String getPayServerURL(){
		String payServerURL = "";
		
		try {
			int market_type = 0;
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
	 * Return codes match testServerCheckToken except that there is no reachability probe before
	 * the post; non-testers get 0 and a toast.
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
					// config_notify 1 with this fixed push id string is what a device without a
					// saved record reports.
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
	/**
	 * Returns the stored agree value, 0 when there is no record, no app info or a parse failure.
	 * The set and delete methods use the same _fistAgree name.
	 */
	private int getSharedPreferencesFirstAgree(){
		int agree = 0;
		
		try {
			if (this.appInfoVO != null) {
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
	
	/**
	 * Always stores 1, and updates the cached flag only when the write reports success.
	 */
	public boolean setSharedPreferencesFirstAgree(){
		boolean sw = false;
		
		try {
			if (this.appInfoVO != null) {
				int agree = 1;
				JSONObject tmpObj = new JSONObject();
				tmpObj.put("agree", agree);
				
				String sharedPreferencesName = this.appInfoVO.getAppno() + "_fistAgree";
				
				if(SharedPreferencesUtils.getInstance().write(sharedPreferencesName, AppDataUtils.encryptJson(tmpObj), PgpLink.getCurCtx())) {
					this.saveFirstAgree = agree;
					sw = true;
				}
			}
		} catch(Exception e) { 
			e.printStackTrace();
		}
	
		return sw;
	}

    /**
     * Resets the cached flag only when the removal succeeded, so isBeforeFirstAgree will ask
     * again.
     */
    public boolean deleteSharedPreferencesFirstAgree() {
        boolean sw = false;
        try {
            if (appInfoVO != null) {
                String sharedPreferencesName = appInfoVO.getAppno() + "_fistAgree";
                if (SharedPreferencesUtils.getInstance().removeAll(sharedPreferencesName, PgpLink.getCurCtx())) {
                    saveFirstAgree = 0;
                    sw = true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            sw = false;
        }
        return sw;
    }

    public boolean deleteSharedPreferencesPopupExpired() {
        boolean sw = false;
        try {
            if (appInfoVO != null && isLogined()) {
                // The name includes the guid, so each user has a separate popup-expiry record, and
                // nothing is removed while nobody is logged in.
                String sharedPreferencesName = appInfoVO.getAppno() + "_" + loginVO.getGuid() + "_popup_expired";
                if (SharedPreferencesUtils.getInstance().removeAll(sharedPreferencesName, PgpLink.getCurCtx())) {
                    sw = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            sw = false;
        }
        return sw;
    }

    /**
     * Returns the stored id and password as a DataMap, or null when nothing is saved or decryption
     * yields nothing.
     */
    public DataMap getSharedPreferencesLastLoginPangAccount() {
        DataMap dMap = null;
        try {
            if (appInfoVO != null) {
                String sharedPreferencesName = appInfoVO.getAppno() + "_last_login_pang_account";
                String saveJSONText = SharedPreferencesUtils.getInstance().read(sharedPreferencesName, PgpLink.getCurCtx());
                if (saveJSONText != null && !saveJSONText.isEmpty()) {
                    JSONObject tmpObj = AppDataUtils.decryptJson(saveJSONText);
                    if (tmpObj != null && tmpObj.size() > 0) {
                        dMap = SimpleJSONUtils.castJSONObjectToDataMap(tmpObj);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dMap;
    }

    /**
     * Both values must be non-empty; they are stored encrypted with AppDataUtils under
     * <appno>_last_login_pang_account.
     */
    public boolean setSharedPreferencesLastLoginPangAccount(String id, String passwd) {
        boolean sw = false;
        try {
            if (appInfoVO != null && id != null && !id.isEmpty() && passwd != null && !passwd.isEmpty()) {
                JSONObject tmpObj = new JSONObject();
                tmpObj.put("id", id);
                tmpObj.put("passwd", passwd);
                String sharedPreferencesName = appInfoVO.getAppno() + "_last_login_pang_account";
                sw = SharedPreferencesUtils.getInstance().write(sharedPreferencesName, AppDataUtils.encryptJson(tmpObj), PgpLink.getCurCtx());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sw;
    }

    public boolean deleteSharedPreferencesLastLoginPangAccount() {
        boolean sw = false;
        try {
            if (appInfoVO != null) {
                String sharedPreferencesName = appInfoVO.getAppno() + "_last_login_pang_account";
                sw = SharedPreferencesUtils.getInstance().removeAll(sharedPreferencesName, PgpLink.getCurCtx());
            }
        } catch (Exception e) {
            e.printStackTrace();
            sw = false;
        }
        return sw;
    }

    /**
     * Returns 1 when the flag for this guid, character, level and optional server was set to "y"
     * by setSharedPrefGameGradeLevelInfo, otherwise 0. The name is plain concatenation, then
     * URL-encoded: guid 7, charName "ab", level 3, server "s1" gives
     * "game_grade_level_info7ab3s1". Unlike the other records the name has no app number prefix. A
     * guid or level of 0 or an empty name returns 0 without reading.
     */
    public int getSharedPrefGameGradeLevelInfo(long guid, String gameServer, int levelNo, String charName) {
        int resultCode = 0;
        try {
            if (guid > 0 && charName != null && !charName.isEmpty() && levelNo > 0) {
                String sharedPreferencesName = "game_grade_level_info" + guid + charName + levelNo;
                if (gameServer != null && !gameServer.isEmpty()) {
                    sharedPreferencesName += gameServer;
                }
                sharedPreferencesName = Utils.urlEncode(sharedPreferencesName);
                String saveJSONText = SharedPreferencesUtils.getInstance().read(sharedPreferencesName, PgpLink.getCurCtx());
                Log.d("PGMP2SDK", "saveJSONText(" + saveJSONText + "), sharedPreferencesName(" + sharedPreferencesName + ")");
                if (saveJSONText != null && !saveJSONText.isEmpty()) {
                    if ( saveJSONText.equals("y") ) {
                        resultCode = 1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    /**
     * Must be called with the same four values as the getter, since they form the preference name.
     */
    public boolean setSharedPrefGameGradeLevelInfo(long guid, String gameServer, int levelNo, String charName) {
        boolean sw = false;
        try {
            if (guid > 0 && charName != null && !charName.isEmpty() && levelNo > 0) {
                String sharedPreferencesName = "game_grade_level_info" + guid + charName + levelNo;
                if (gameServer != null && !gameServer.isEmpty()) {
                    sharedPreferencesName += gameServer;
                }
                sharedPreferencesName = Utils.urlEncode(sharedPreferencesName);
                sw = SharedPreferencesUtils.getInstance().write(sharedPreferencesName, "y", PgpLink.getCurCtx());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sw;
    }

    /**
     * Removes the flag built from the same four values; the same argument checks apply.
     */
    public boolean deleteSharedPrefGameGradeLevelInfo(long guid, String gameServer, int levelNo, String charName) {
        boolean sw = false;
        try {
            if (guid > 0 && charName != null && !charName.isEmpty() && levelNo > 0) {
                String sharedPreferencesName = "game_grade_level_info" + guid + charName + levelNo;
                if (gameServer != null && !gameServer.isEmpty()) {
                    sharedPreferencesName += gameServer;
                }
                sharedPreferencesName = Utils.urlEncode(sharedPreferencesName);
                sw = SharedPreferencesUtils.getInstance().removeAll(sharedPreferencesName, PgpLink.getCurCtx());
            }
        } catch (Exception e) {
            e.printStackTrace();
            sw = false;
        }
        return sw;
    }

    /**
     * True when url starts with one of a set of prefixes. With new_app_uri_list in the options,
     * any CRLF-separated entry counts and the built-in list is ignored; without it, a fixed list
     * of store, short-link and app-scheme prefixes applies. Matching is by prefix and
     * case-sensitive, and an empty url gives false.
     */
    public boolean isNewAppToURI(String url) {
        boolean sw = false;
        try {
            if (url != null && !url.isEmpty()) {
                if (initGameVO != null && initGameVO.getPgmpOptionMap() != null && !initGameVO.getPgmpOptionMap().getString("new_app_uri_list").isEmpty()) {
                    String[] newAppURIArr = initGameVO.getPgmpOptionMap().getString("new_app_uri_list").split("\r\n");
                    if (newAppURIArr != null && newAppURIArr.length > 0) {
                        for (int i = 0; i < newAppURIArr.length; i++) {
                            if (newAppURIArr[i] != null && !newAppURIArr[i].isEmpty()) {
                                if (url.startsWith(newAppURIArr[i])) {
                                    sw = true;
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    //Default
                    if (
                            url.startsWith("http://goo.gl/")
                                    || url.startsWith("https://goo.gl/")
                                    || url.startsWith("https://play.google.com/")
                                    || url.startsWith("http://play.google.com/")
                                    || url.startsWith("http://ref.ad-brix.com/")
                                    || url.startsWith("https://ref.ad-brix.com/")
                                    || url.startsWith("http://tsto.re/")
                                    || url.startsWith("https://tsto.re/")
                                    || url.startsWith("http://onesto.re/")
                                    || url.startsWith("https://onesto.re/")
                                    || url.startsWith("http://m.onestore.co.kr/")
                                    || url.startsWith("https://m.onestore.co.kr/")
                                    || url.startsWith("tstore://")
                                    || url.startsWith("onestore://")
                                    || url.startsWith("market:")
                                    || url.startsWith("intent:")
                                    || url.startsWith("kakaolink:")
                            ) {

                        sw = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sw;
    }

    public void copyClipBoard(String text) {
        try {
            // Needs a current activity; any failure, including a missing activity, is caught and
            // the copy is skipped.
            ClipboardManager clipboard = (ClipboardManager) PgpLink.getCurAct().getSystemService(PgpLink.getCurAct().CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("simple text", text);
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts only the http and https forms of the two domains, with and without www, followed by
     * a slash; other subdomains do not match.
     */
    public boolean isFaceBookURL(String url) {
        boolean sw = false;
        try {
            if (url != null && !url.isEmpty()) {
                if (url.startsWith("https://www.facebook.com/") || url.startsWith("https://facebook.com/") || url.startsWith("http://www.facebook.com/") || url.startsWith("http://facebook.com/") ||
                    url.startsWith("https://www.facebook.co.kr/") || url.startsWith("https://facebook.co.kr/") || url.startsWith("http://www.facebook.co.kr/") || url.startsWith("http://facebook.co.kr/")
                ) {
                    sw = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sw;
    }

    public String getFaceBookAppSchemURL(String url) {
        try {
            String pageId = null;
            boolean isPrevDomain = false;

            if ( url != null && !url.isEmpty() ) {
                String[] urlSplitArr = url.split("/");
                if ( urlSplitArr != null && urlSplitArr.length > 0 ) {
                    // the path segment right after the facebook domain is taken as the page id
                    for ( int i=0 ; i < urlSplitArr.length ; i++ ) {
                        if ( isPrevDomain ) {
                            pageId = urlSplitArr[i];
                            break;
                        }

                        if ( !isPrevDomain ) {
                            isPrevDomain = urlSplitArr[i].startsWith("www.facebook.com");
                        }

                        if ( !isPrevDomain ) {
                            isPrevDomain = urlSplitArr[i].startsWith("facebook.com");
                        }

                        if ( !isPrevDomain ) {
                            isPrevDomain = urlSplitArr[i].startsWith("www.facebook.co.kr");
                        }

                        if ( !isPrevDomain ) {
                            isPrevDomain = urlSplitArr[i].startsWith("facebook.co.kr");
                        }
                    }
                }
                if ( pageId != null && !pageId.isEmpty() && Utils.isInteger(pageId) ) {
                    if (url.startsWith("https://www.facebook.com/") ) {
                        url = "fb://page/" + pageId;
                    }
                    if ( url.startsWith("https://facebook.com/") ) {
                        url = "fb://page/" + pageId;
                    }
                    if ( url.startsWith("http://www.facebook.com/") ) {
                        url = "fb://page/" + pageId;
                    }
                    if ( url.startsWith("http://facebook.com/") ) {
                        url = "fb://page/" + pageId;
                    }
                    if ( url.startsWith("https://www.facebook.co.kr/") ) {
                        url = "fb://page/" + pageId;
                    }
                    if ( url.startsWith("https://facebook.co.kr/") ) {
                        url = "fb://page/" + pageId;
                    }
                    if ( url.startsWith("http://www.facebook.co.kr/") ) {
                        url = "fb://page/" + pageId;
                    }
                    if ( url.startsWith("http://facebook.co.kr/") ) {
                        url = "fb://page/" + pageId;
                    }
                }
            }

            if ( Pgmp2Sdk.getInstance().isDebug() ) {
                Log.d("PGMP2SDK","PgpFaceBook. getAppSchemURL : " + url);
            }

        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * The numeric type comes from pgmp_sdk_type in the init reply.
     */
    private boolean isSimpleApiSdk() {
        return this.initGameVO != null && this.initGameVO.getSdkType() == 16;
    }

    /**
     * Needs that SDK type and a non-empty android_simpleapisdk_ad_url in the game options.
     */
    public boolean isSimpleApiSdkAdUrl() {
        return isSimpleApiSdk() && this.initGameVO.getGameOptionMap() != null && !this.initGameVO.getGameOptionMap().getString("android_simpleapisdk_ad_url").isEmpty();
    }

    /**
     * The ad URL from the game options is passed to the fragment as its path.
     */
    public void openSimpleApiSdkAdWebSiteActivity() {
        if ( isClientApiExecute() && isSimpleApiSdkAdUrl() ) {
            try {
                if ( PgpLink.getCurAct() == null ) {
                    return;
                }
                int fragmentTp = FragmentConst.TYPE_SimpleApiSdkAdWebSite;
                IntentKeyVO intentKeyVO = new IntentKeyVO();
                intentKeyVO.setOrientationResId(getGameOrientationResId());
                intentKeyVO.setPath(this.initGameVO.getGameOptionMap().getString("android_simpleapisdk_ad_url"));
                executeBaseActivity(fragmentTp, intentKeyVO);
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Full screen is the default: it is off only when init data exists and
     * android_simpleapisdk_ad_config equals 1.
     */
    public boolean isSimpleApiSdkAdWebSiteFullScreen() {
        return (this.initGameVO == null || this.initGameVO.getGameOptionMap() == null || this.initGameVO.getGameOptionMap().getInt("android_simpleapisdk_ad_config") != 1);
    }

    /**
     * Returns the stored rule URL for tp 1 terms, 2 privacy, 3 operation and 128 company change;
     * null for other values or before init.
     */
    public String getSimpleApiSdkWebUrl(int tp) {
        String url = null;

        if ( this.initGameVO != null ) {
            if ( tp == 1 ) {
                url = this.initGameVO.getTerms_rule_url();
            } else if ( tp == 2 ) {
                url = this.initGameVO.getPrivacy_rule_url();
            } else if ( tp == 3 ) {
                url = this.initGameVO.getOperation_rule_url();
            } else if ( tp == 128 ) {
                url = this.initGameVO.getChange_corp_rule_url();
            }
        }
        return url;
    }
}
