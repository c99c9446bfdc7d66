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

public class Pgmp2Sdk {
	
	// PGMP SDK 로그 검색태그 :  PGMP2SDK
	
	////////////////////////////////////////////////////////////////////////
	private static class Singleton {
		private static final Pgmp2Sdk instance = new Pgmp2Sdk();
	}
	
	private boolean DEV = false; // 릴리즈 반영시 반드시 false 설정.
	private boolean debugMode = false; // 릴리즈 반영시 반드시 false 설정.
	
	private boolean useWebViewHardWareAcceleration = false;
	private boolean notUseWebViewCaChe = true; // 웹뷰 CaChe 사용 안함.
	
	public final int DOWNLOAD_FILE_COMPLETE_INDEX = 999999999;
	
	public final int INPUT_FILE_REQUEST_CODE = 1;
	public final int ON_ACTIVITY_REQUEST_CODE_PGMP = 501;
	public final int ON_ACTIVITY_RESULT_CODE_LOGOUT = 603;
	public final int ON_ACTIVITY_RESULT_CODE_ACTIVITY_CLOSE = 666;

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
	private InitGameVO initGameVO = null;
	private LoginVO loginVO = null;
	public int saveFirstAgree = 0;
	private SaveLoginVO saveLoginVO = null;
	private String upgradeGuestToPangId = "";
	
	private PublicKey payserver_publickey = null;
	private boolean isGameOrientationLandScape = true; // 기본은 가로모드임.
	private boolean isUseFirsAgree = true;  // 기본은 최초동의를 사용하는 것임.
	
	private int firstAgreeDisplay = 0;
	private int webViewScreenType = 0;
	private int webPopupScreenType = 0;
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
	
	public int getDisplayWidth() {
		resizeDisplay();
		return displayWidth;
	}
	public int getDisplayHeight() {
		resizeDisplay();
		return displayHeight;
	}
	
	private void resizeDisplay() {
		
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
	private JSONObject devicePermissionsJSON = null;
	private int targetSdkVersion = 0;
	private String meta_data_google_games_app_id = null;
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
	private int pgpApiConnectTimeout = 5000;  // 타임아웃(5초)
	private String unConsumePurchaseMessage = null;
	private int usePurchaseDuplication = 0;
	private String purchaseDoingMessage = null;
	private String companyName = "SampleSoft";
	private String firstAgreeTitleUselaw = "";
	private String firstAgreeTitlePrivacy = "";
	private String firstAgreeTitleChangeCompany = "";
	private boolean usePangLogin = false;
	private int androidCSCenterDisplayBitValue = 0;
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
			
			if(DEV) {
				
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

	
	public PgmpApiResultVO apiResponseToJSONObject(String responseData) {
		
		PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
		
		try {
			
			if(responseData == null || responseData.isEmpty()) return pgmpApiResultVO;
			
			JSONObject responseObj = SimpleJSONUtils.parsingJSON(responseData);
			
			if(responseObj == null || responseObj.size() <= 0) return pgmpApiResultVO;
			
			int decryptType = Integer.parseInt(responseObj.get("keytype").toString());
			JSONObject jsonObj = null;
			String returnData = responseObj.get("return").toString();
			
			if(decryptType == 1) {
				jsonObj = NetDataUtils.decryptJson( initGameVO.getNetkey(), returnData ); // 암호화 JSON 파싱.
			} else {
				
				returnData = AppDataUtils.decrypt(returnData);
				
				if(returnData != null && !returnData.isEmpty()) {
					returnData = Utils.urlDecode(returnData);
				}
				
				jsonObj = SimpleJSONUtils.parsingJSON(returnData);
				
			}
			
			if(jsonObj == null || jsonObj.size() <= 0) return pgmpApiResultVO;
			
			String api_result_msg = null;
			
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
	
}
