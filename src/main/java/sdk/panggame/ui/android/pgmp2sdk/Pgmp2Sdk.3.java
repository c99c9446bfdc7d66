package sdk.panggame.ui.android.pgmp2sdk;
import android.os.Build;
import android.util.Log;

import lorrevex.util.DataMap;
import lorrevex.util.SimpleJSONUtils;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;
import org.json.simple.JSONObject;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;

public class Pgmp2Sdk {
    private boolean DEV = false;

    private boolean debugMode = false;

    private int targetSdkVersion;

    private AppInfoVO appInfoVO;

    private InitGameVO initGameVO;

    private PublicKey payserver_publickey;

    private String meta_data_facebook_app_id;

    private int meta_data_igaworks_app_key;
    private String meta_data_igaworks_hash_key;
    private int usePurchaseDuplication;
    private boolean isUseFirsAgree;
    private boolean usePangLogin;
    private int firstAgreeDisplay;
    private String unConsumePurchaseMessage;
    private String purchaseDoingMessage;
    private int pgpApiConnectTimeout;

    private int google_market_money_unit;
    private int onestore_market_money_unit;

    private boolean useWebViewHardWareAcceleration = false;
    private boolean notUseWebViewCaChe = true;
    private int webViewScreenType;
    private int webPopupScreenType;
    private int androidCSCenterDisplayBitValue;
    private boolean isGameOrientationLandScape;

    private String companyName;
    private String firstAgreeTitleUselaw;
    private String firstAgreeTitlePrivacy;
    private String firstAgreeTitleChangeCompany;

    /**
     * Sends the app details to init_game.jsp and loads the response into initGameVO and this
     * object's option fields. Returns the server result code, with 1 meaning success, or 0 when
     * argAppInfoVO is null or the call throws before a code is read. Any exception is printed and
     * swallowed, so callers see only the returned code and may find fields only partly set.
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

            String appdata = AppDataUtils.encryptJson(appJsonObj);
            String netdata = null;

            String api_url = "pgmp/api/init_game.jsp";
            String jsonText = getResponseData(this.getPGPSeverURL(30000), api_url, 30000, appdata, netdata);

            PgmpApiResultVO pgmpApiResultVO = apiResponseToJSONObject(jsonText);
            if (pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null) {
                api_result = pgmpApiResultVO.getCode();

                if (api_result == 1) {
                    if (initGameVO == null) {
                        initGameVO = new InitGameVO();
                    }

                    // Every value below is read from the response map. Nested JSON strings are
                    // parsed into DataMaps, which the rest of this method reads.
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

            // This block runs whenever initGameVO exists, not only when this call succeeded. A
            // failed call can therefore re-apply options from an earlier successful call still
            // held in initGameVO.
            if (initGameVO != null) {
                resizeDisplay();

                if (initGameVO.getPgmpOptionMap() != null && initGameVO.getPgmpOptionMap().size() > 0) {
                    try {
                        // Turn on debug mode when this device is in the server's debug device list
                        if (!debugMode) {
                            String android_id = null;
                            // The id is taken from the appInfoVO field, not from argAppInfoVO, so
                            // a field that has not been set means no debug check.
                            if (appInfoVO != null) {
                                android_id = appInfoVO.getAndroid_id();
                            }
                            if (android_id != null && !android_id.isEmpty()) {
                                String debug_use_device_id_list = initGameVO.getPgmpOptionMap().getString("debug_use_device_id_list");
                                if (debug_use_device_id_list != null && !debug_use_device_id_list.isEmpty()) {
                                    boolean isUseDeviceId = false;
                                    // Device ids in the server list are separated by CRLF. Entries
                                    // split on a bare LF would keep their ending and fail to
                                    // match. Empty entries are skipped.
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

                    // Hardware acceleration is reset to false first and only enabled when the
                    // option is 1 on API level 11 or higher. On older devices the server value is
                    // ignored.
                    useWebViewHardWareAcceleration = false;
                    if (Build.VERSION.SDK_INT >= 11) {
                        if (initGameVO.getPgmpOptionMap().getInt("android_use_hardware_acceleration") == 1) {
                            useWebViewHardWareAcceleration = true;
                        }
                    }

                    // The cache flag is inverted: true means the cache is off. Only an option
                    // value of 1 turns the cache on.
                    notUseWebViewCaChe = true;
                    if (initGameVO.getPgmpOptionMap().getInt("android_use_webview_cache") == 1) {
                        notUseWebViewCaChe = false;
                    }
                }

                // Every field here is reset from the game option map on each call. Missing keys
                // fall back to the defaults below only where a check is coded.
                if (initGameVO.getGameOptionMap() != null && initGameVO.getGameOptionMap().size() > 0) {
                    // Falls back to 30000 ms unless the server sends a positive connect_timeout.
                    // Zero or negative values keep the default.
                    pgpApiConnectTimeout = 30000;
                    if (initGameVO.getGameOptionMap().getInt("connect_timeout") > 0) {
                        pgpApiConnectTimeout = initGameVO.getGameOptionMap().getInt("connect_timeout");
                    }

                    isGameOrientationLandScape = true;
                    // Any game_orientation value other than 1, including a missing key read as 0,
                    // means landscape.
                    if (initGameVO.getGameOptionMap().getInt("game_orientation") == 1) {
                        isGameOrientationLandScape = false;
                    }

                    isUseFirsAgree = true;
                    // This flag is inverted too: android_use_first_agree == 1 disables the
                    // first-agree step, and anything else enables it.
                    if (initGameVO.getGameOptionMap().getInt("android_use_first_agree") == 1) {
                        isUseFirsAgree = false;
                    }
                    firstAgreeDisplay = initGameVO.getGameOptionMap().getInt("first_agree_display");
                    androidCSCenterDisplayBitValue = initGameVO.getGameOptionMap().getInt("android_cscenter_display_bit_value");

                    unConsumePurchaseMessage = initGameVO.getGameOptionMap().getString("unconsume_purchase_message");
                    // unConsumePurchaseMessage is dereferenced without a null check, so a null
                    // from getString throws. The outer catch then ends the method, and the
                    // remaining options and the log below are skipped.
                    if (unConsumePurchaseMessage.isEmpty()) {
                        unConsumePurchaseMessage = PgpLink.getLanguageString().getUnconsume_purchase_message();
                    }
                    usePurchaseDuplication = initGameVO.getGameOptionMap().getInt("use_purchase_duplication");
                    purchaseDoingMessage = initGameVO.getGameOptionMap().getString("purchase_doing_message");
                    if (purchaseDoingMessage.isEmpty()) {
                        purchaseDoingMessage = PgpLink.getLanguageString().getPurchase_doing_message();
                    }

                    // The store settings have their own catch so that a bad Google or OneStore
                    // entry does not skip the company settings that follow. An exception partway
                    // through leaves the earlier product lists set and the later ones unchanged.
                    try {
                        initGameVO.setGooglePublicKey(initGameVO.getGoogleApiMap().getString("base64EncodedPublicKey"));
                        List<DataMap> listMap = SimpleJSONUtils.castJSONArrayToListMap(initGameVO.getGoogleApiMap().getString("in_app_product_list"));
                        // When a product list is absent or empty, the setter is not called, so any
                        // list from an earlier init stays in place.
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

                    // Empty company strings fall back to the default name or to localized titles
                    // from PgpLink. A null string would throw here, and the caller would be left
                    // with partial state.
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
                        // Only 1 enables Pang login; any other value disables it.
                        usePangLogin = initGameVO.getCompanyCommonMap().getInt("use_pang_login") == 1 ? true : false;

                    }

                    if (initGameVO.getCompanyAndroidMap() != null) {

                    }

                    if (initGameVO.getCompanyiOSMap() != null) {

                    }
                }

                // The market and screen settings are read from the Google API map, so they are
                // only updated when that map is non-empty.
                if (initGameVO.getGoogleApiMap() != null && initGameVO.getGoogleApiMap().size() > 0) {
                    google_market_money_unit = initGameVO.getGoogleApiMap().getInt("google_market_money_unit");
                    // A money unit of 0, which includes a missing key, is replaced with 2 for both
                    // markets.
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

                StringBuilder logMessage = new StringBuilder("");

                // DEV adds the game details to the summary log unconditionally. In real mode each
                // item appears only with debugMode, apart from the device id.
                if (DEV) {
                    logMessage.append("[Dev MODE] ");
                    if (initGameVO.getGameOptionMap() != null && initGameVO.getGameOptionMap().size() > 0) {
                        logMessage.append("게임명(").append(initGameVO.getGameOptionMap().getString("game_name")).append(")");
                    }
                    logMessage.append(", Target(").append(targetSdkVersion).append(")");
                    logMessage.append(", PGMP2SDK Version(pgmp2sdk_4.6.0.3-aar)");
                    // appInfoVO is dereferenced without a null check in this log block. A null
                    // throws, and the outer catch swallows it after all the options above are
                    // already set.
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

                // The device id is logged in every mode.
                logMessage.append(", DeviceID(").append(appInfoVO.getAndroid_id()).append(")");
                Log.i("PGMP2SDK", "PGMP2SDK, "+logMessage.toString());

                if (debugMode) {
                    // The key and tracking values are written to logcat only in debug mode.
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
}
