/*
 * Connects the game SDK's Pgmp2Sdk state to the Facebook Android SDK. It decides from server-sent
 * init data whether Facebook features are enabled, and launches FaceBookActionAcitvity with an
 * sns_action code for login, logout, guest upgrade, like and share. Each server call builds two
 * JSON maps: app-level keys encrypted with AppDataUtils, and request fields encrypted with
 * NetDataUtils under the init netkey. It sends them through Pgmp2Sdk.getResponseData, parses the
 * reply and passes any code other than 1 to apiErrorResult. A lazily built singleton also wraps
 * AppEventsLogger for purchase and level events, and static slots hold one share and one like
 * callback for callers to fetch.
 */
package user.sdk.thirdparty.sns.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;

import org.json.simple.JSONObject;

import sdk.android.util.AppUtils;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.AppDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.NetDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;

/**
 * Its only state is the event logger flag and the two static listener slots; every other method
 * reads Pgmp2Sdk state afresh on each call and swallows exceptions, printing them only in debug
 * mode.
 */
public class PgpFaceBook {
    /**
     * Static, so the slot is shared by all callers and outlives any activity; it stays null until
     * setCallBackShareListener first receives a listener.
     */
    private static PgpFaceBook.CallBackShareListener callBackShareListener = null;
    private static PgpFaceBook.CallBackLikeListener callBackLikeListener = null;
    /**
     * True only after initEventLogger found a non-empty meta-data app id and activateApp returned;
     * logPurchase and logEvent check it before each log and retry activation while it is false.
     */
    private boolean isEventLoggerActive = false;

    /**
     * Runs once, on the first getInstance call; it tries to activate event logging at once, and
     * any exception leaves the flag false so the logging methods retry later.
     */
    private PgpFaceBook() {
        if(Pgmp2Sdk.getInstance().isDebug()) {
            Log.d("PGMP2SDK", "PGMP2SDK, PgpFaceBook Consturctor Start =============");
        }

        try {
            if(!this.isEventLoggerActive) {
                this.initEventLogger();
            }
        } catch (Exception e) {
            if(Pgmp2Sdk.getInstance().isDebug()) {
                e.printStackTrace();
            }

            this.isEventLoggerActive = false;
        }

    }

    /**
     * Holder idiom: the nested Singleton class is initialised on the first call here, and JVM
     * class initialisation runs the constructor exactly once even with concurrent callers.
     */
    public static PgpFaceBook getInstance() {
        return PgpFaceBook.Singleton.instance;
    }

    private void initEventLogger() {
        try {
            // Activation needs a non-null, non-empty app id; with none, the flag is set false and
            // event logging stays off, with each later log call retrying this method.
            if(Pgmp2Sdk.getInstance().getMeta_data_facebook_app_id() != null && !Pgmp2Sdk.getInstance().getMeta_data_facebook_app_id().isEmpty()) {
                AppEventsLogger.activateApp(PgpLink.getCurApp());
                this.isEventLoggerActive = true;
            } else {
                this.isEventLoggerActive = false;
            }

            if(Pgmp2Sdk.getInstance().isDebug()) {
                // In debug mode each signing key hash that AppUtils.getKeyHash returns for the
                // current activity is logged; a null or empty list logs nothing.
                List<String> keyHashArr = AppUtils.getKeyHash(PgpLink.getCurAct());
                int i;
                if(keyHashArr != null && keyHashArr.size() > 0) {
                    for(i = 0; i < keyHashArr.size(); ++i) {
                        Log.d("PGMP2SDK", "PGMP2SDK, PgpFaceBook. KeyHash : " + keyHashArr.get(i));
                    }
                }
            }
        } catch (Exception e) {
            // An exception from activateApp or the key hash lookup is only printed; the flag keeps
            // the value it had before the throw, so a failing activateApp leaves it unchanged.
            if(Pgmp2Sdk.getInstance().isDebug()) {
                e.printStackTrace();
            }
        }

        if(Pgmp2Sdk.getInstance().isDebug()) {
            Log.d("PGMP2SDK", "PGMP2SDK, PgpFaceBook > initEventLogger(). isEventLoggerActive(" + this.isEventLoggerActive + ") ====================");
        }

    }

    /**
     * Enabled only when init data holds a Facebook API map with use_app_login equal to 1, and,
     * when that map's check_app_id is 1, its app_id equals the meta-data app id. Example:
     * use_app_login 1, check_app_id 1, map app_id "A" and meta-data "B" give false; matching ids
     * or check_app_id 0 give true. Any exception in these lookups leaves the result false.
     */
    public boolean isUseFaceBook() {
        boolean sw = false;

        try {
            InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
            if(initGameVO != null && initGameVO.getFacebookApiMap() != null && initGameVO.getFacebookApiMap().getInt("use_app_login") == 1) {
                if(initGameVO.getFacebookApiMap().getInt("check_app_id") == 1 && !Pgmp2Sdk.getInstance().getMeta_data_facebook_app_id().equals(initGameVO.getFacebookApiMap().getString("app_id"))) {
                    sw = false;
                    if(Pgmp2Sdk.getInstance().isDebug()) {
                        Log.d("PGMP2SDK", "PGMP2SDK, Don\'t match `FaceBook App-ID`!!! ");
                    }
                } else {
                    sw = true;
                }
            } else if(Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "PGMP2SDK, No use `FaceBook API`!! ");
            }
        } catch (Exception e) {
            if(Pgmp2Sdk.getInstance().isDebug()) {
                e.printStackTrace();
            }
        }

        return sw;
    }

    /**
     * Launches the action activity with sns_action 1001 only when the client API is running, no
     * user is logged in and isUseFaceBook is true; otherwise it returns silently.
     */
    public void openFaceBookLoginActivity() {
        Intent myIntent = null;

        try {
            if(!Pgmp2Sdk.getInstance().isClientApiExecute() || Pgmp2Sdk.getInstance().isLogined() || !this.isUseFaceBook()) {
                return;
            }

            myIntent = new Intent(PgpLink.getCurCtx(), FaceBookActionAcitvity.class);
            // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the action activity and
            // drops the activities above it, instead of stacking a second copy.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            myIntent.putExtra("sns_action", 1001);
            Activity curAct = PgpLink.getCurAct();
            // Started for result with ON_ACTIVITY_REQUEST_CODE_PGMP, so the outcome returns to the
            // current activity's onActivityResult under that request code.
            curAct.startActivityForResult(myIntent, Pgmp2Sdk.getInstance().ON_ACTIVITY_REQUEST_CODE_PGMP);
        } catch (Exception e) {
            if(Pgmp2Sdk.getInstance().isDebug()) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends the Facebook user data to facebook_login.jsp and, on code 1, lets setLoginCompleteVO
     * store the session and supply the returned result. It is skipped, returning an unfilled
     * result object, when a user is already logged in or when data_json is null or empty.
     */
    protected PgmpApiResultVO facebookLogin(JSONObject data_json) {
        PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();

        try {
            if(Pgmp2Sdk.getInstance().isLogined() || data_json == null || data_json.size() <= 0) {
                return pgmpApiResultVO;
            }

            AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
            InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
            JSONObject appJsonObj = new JSONObject();
            // appdata carries the app number, key and netkey; netdata wraps data_json with device
            // and install fields and is encrypted with the init netkey, so init data must already
            // be loaded.
            appJsonObj.put("appno", appInfoVO.getAppno());
            appJsonObj.put("appkey", appInfoVO.getAppkey());
            appJsonObj.put("netkey", initGameVO.getNetkey());
            JSONObject netJsonObj = new JSONObject();
            netJsonObj.put("data_json", data_json);
            netJsonObj.put("android_id", appInfoVO.getAndroid_id());
            netJsonObj.put("config_notify", appInfoVO.getConfig_notify());
            netJsonObj.put("pushid", appInfoVO.getPushid());
            netJsonObj.put("market_type", appInfoVO.getMarket_type());
            netJsonObj.put("game_ver", appInfoVO.getGame_ver());
            netJsonObj.put("device_model", appInfoVO.getDevice_model());
            String appdata = AppDataUtils.encrypt(appJsonObj);
            String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
            String path = "pgmp/api/client/facebook_login.jsp";
            // The server URL and the connect timeout both come from Pgmp2Sdk; the same timeout is
            // passed both to URL selection and to the request.
            String responseData = Pgmp2Sdk.getInstance().getResponseData(Pgmp2Sdk.getInstance().getPGPSeverURL(Pgmp2Sdk.getInstance().getPGPApiConnectTimeout()), path, Pgmp2Sdk.getInstance().getPGPApiConnectTimeout(), appdata, netdata);
            pgmpApiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(responseData);
            // A reply without a response map is returned as parsed, with no change to the login;
            // any code other than 1 clears the stored login and reports the error.
            if(pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null) {
                if(pgmpApiResultVO.getCode() == 1) {
                    pgmpApiResultVO = Pgmp2Sdk.getInstance().setLoginCompleteVO(pgmpApiResultVO);
                } else {
                    Pgmp2Sdk.getInstance().deleteLoginVO();
                    Pgmp2Sdk.getInstance().apiErrorResult(pgmpApiResultVO);
                }
            }
        } catch (Exception e) {
            // If a step throws, the method returns whatever pgmpApiResultVO held at that point:
            // either the fresh object or the parsed reply.
            if(Pgmp2Sdk.getInstance().isDebug()) {
                e.printStackTrace();
            }
        }

        return pgmpApiResultVO;
    }

    /**
     * Builds data_json only from arguments that are non-null and non-empty, so id "123" with a
     * null name and an empty email gives {"id":"123"}. With all three empty the map is empty, and
     * facebookLogin returns without calling the server.
     */
    public int facebookLoginApi(String id, String name, String email) {
        int api_result = 0;

        try {
            JSONObject data_json = new JSONObject();
            if(id != null && !id.isEmpty()) {
                data_json.put("id", id);
            }

            if(name != null && !name.isEmpty()) {
                data_json.put("name", name);
            }

            if(email != null && !email.isEmpty()) {
                data_json.put("email", email);
            }

            PgmpApiResultVO pgmpApiResultVO = this.facebookLogin(data_json);
            if(pgmpApiResultVO != null) {
                // The server code is returned unchanged, so 1 means the login completed.
                api_result = pgmpApiResultVO.getCode();
            }
        } catch (Exception e) {
            // failures are reported as result code 0
        }

        return api_result;
    }

    /**
     * Sends sns_action -1001 to the action activity when isUseFaceBook is true; unlike the login
     * launch, it checks neither the client API nor the login state.
     */
    public void logout() {
        Intent snsIntent = null;

        try {
            if(!this.isUseFaceBook()) {
                return;
            }

            snsIntent = new Intent(PgpLink.getCurCtx(), FaceBookActionAcitvity.class);
            snsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            snsIntent.putExtra("sns_action", -1001);
            Activity curAct = PgpLink.getCurAct();
            curAct.startActivityForResult(snsIntent, Pgmp2Sdk.getInstance().ON_ACTIVITY_REQUEST_CODE_PGMP);
        } catch (Exception e) {
            if(Pgmp2Sdk.getInstance().isDebug()) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same launch as the login screen but with sns_action 1101 and the opposite login check: it
     * requires an existing logged-in session.
     */
    public void openUpgradeGuestToFaceBookLoginActivity() {
        Intent myIntent = null;

        try {
            if(!Pgmp2Sdk.getInstance().isClientApiExecute() || !Pgmp2Sdk.getInstance().isLogined() || !this.isUseFaceBook()) {
                return;
            }

            myIntent = new Intent(PgpLink.getCurCtx(), FaceBookActionAcitvity.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            myIntent.putExtra("sns_action", 1101);
            Activity curAct = PgpLink.getCurAct();
            curAct.startActivityForResult(myIntent, Pgmp2Sdk.getInstance().ON_ACTIVITY_REQUEST_CODE_PGMP);
        } catch (Exception e) {
            if(Pgmp2Sdk.getInstance().isDebug()) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Posts the current guid and loginkey, together with upgrade_data_json, to
     * upgrade_guest_to_facebook.jsp. It requires a logged-in session and non-empty data, or it
     * returns a fresh result. A code 1 reply is only returned, with no local login state changed
     * here, while other codes go to apiErrorResult.
     */
    protected PgmpApiResultVO upgradeGuestToFaceBook(JSONObject upgrade_data_json) {
        PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();

        try {
            if(!Pgmp2Sdk.getInstance().isLogined() || upgrade_data_json == null || upgrade_data_json.size() <= 0) {
                return pgmpApiResultVO;
            }

            AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
            InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
            LoginVO loginVO = Pgmp2Sdk.getInstance().getLoginVO();
            JSONObject appJsonObj = new JSONObject();
            appJsonObj.put("appno", appInfoVO.getAppno());
            appJsonObj.put("appkey", appInfoVO.getAppkey());
            appJsonObj.put("netkey", initGameVO.getNetkey());
            JSONObject netJsonObj = new JSONObject();
            netJsonObj.put("guid", loginVO.getGuid());
            netJsonObj.put("loginkey", loginVO.getLoginkey());
            netJsonObj.put("android_id", appInfoVO.getAndroid_id());
            netJsonObj.put("market_type", appInfoVO.getMarket_type());
            netJsonObj.put("game_ver", appInfoVO.getGame_ver());
            netJsonObj.put("device_model", appInfoVO.getDevice_model());
            netJsonObj.put("upgrade_data_json", upgrade_data_json);
            String appdata = AppDataUtils.encryptJson(appJsonObj);
            String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
            String path = "pgmp/api/client/upgrade_guest_to_facebook.jsp";
            String responseData = Pgmp2Sdk.getInstance().getResponseData(Pgmp2Sdk.getInstance().getPGPSeverURL(Pgmp2Sdk.getInstance().getPGPApiConnectTimeout()), path, Pgmp2Sdk.getInstance().getPGPApiConnectTimeout(), appdata, netdata);
            pgmpApiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(responseData);
            if(pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null && pgmpApiResultVO.getCode() != 1) {
                Pgmp2Sdk.getInstance().apiErrorResult(pgmpApiResultVO);
            }
        } catch (Exception e) {
            if(Pgmp2Sdk.getInstance().isDebug()) {
                e.printStackTrace();
            }
        }

        return pgmpApiResultVO;
    }

    /**
     * Opens the action activity with sns_action 1201, passing the page id, game server and
     * character name as extras; nothing happens for a null or empty page id or when isUseFaceBook
     * is false.
     */
    public void openLikeAPI(String pageId, String gameServer, String charName) {
        Intent myIntent = null;

        try {
            if(Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "PgpFaceBook. openLikeAPI() > pageId : " + pageId);
            }

            if(pageId == null || pageId.isEmpty() || !this.isUseFaceBook()) {
                return;
            }

            myIntent = new Intent(PgpLink.getCurCtx(), FaceBookActionAcitvity.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            myIntent.putExtra("sns_action", 1201);
            myIntent.putExtra("game_server", gameServer);
            myIntent.putExtra("char_name", charName);
            myIntent.putExtra("page_id", pageId);
            Activity curAct = PgpLink.getCurAct();
            curAct.startActivityForResult(myIntent, Pgmp2Sdk.getInstance().ON_ACTIVITY_REQUEST_CODE_PGMP);
        } catch (Exception e) {
            if(Pgmp2Sdk.getInstance().isDebug()) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Takes page_id from the init Facebook API map and delegates to the three-argument form; a
     * missing map or an empty id skips the launch.
     */
    public void openLikeAPI(String gameServer, String charName) {
        String pageId = null;

        try {
            InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
            if(initGameVO != null && initGameVO.getFacebookApiMap() != null) {
                pageId = initGameVO.getFacebookApiMap().getString("page_id");
            }

            if(pageId != null && !pageId.isEmpty()) {
                this.openLikeAPI(pageId, gameServer, charName);
            }
        } catch (Exception e) {
            if(Pgmp2Sdk.getInstance().isDebug()) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reports a like to facebook_like.jsp. It requires a Facebook user and a page id, or it
     * returns a fresh result. A null loginVO is replaced by a new LoginVO so getGuid still
     * answers, which means a caller without a session sends that object's default guid.
     */
    protected PgmpApiResultVO faceBookLikeAPI(FaceBookUserVO faceBookUserVO, String fbPageId, org.json.JSONObject dataJSON, String gameServer, LoginVO loginVO, String charName) {
        PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();

        try {
            if(faceBookUserVO != null && fbPageId != null) {
                AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
                InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
                if(loginVO == null) {
                    loginVO = new LoginVO();
                }

                JSONObject appJsonObj = new JSONObject();
                appJsonObj.put("appno", appInfoVO.getAppno());
                appJsonObj.put("appkey", appInfoVO.getAppkey());
                appJsonObj.put("netkey", initGameVO.getNetkey());
                // Unlike the login calls, appdata here also carries locale_code.
                appJsonObj.put("locale_code", appInfoVO.getLocale_code());
                JSONObject netJsonObj = new JSONObject();
                netJsonObj.put("guid", loginVO.getGuid());
                netJsonObj.put("android_id", appInfoVO.getAndroid_id());
                netJsonObj.put("market_type", appInfoVO.getMarket_type());
                netJsonObj.put("game_ver", appInfoVO.getGame_ver());
                netJsonObj.put("device_model", appInfoVO.getDevice_model());
                netJsonObj.put("fb_id", faceBookUserVO.getId());
                netJsonObj.put("fb_name", faceBookUserVO.getName());
                netJsonObj.put("fb_page_id", fbPageId);
                netJsonObj.put("data_json", dataJSON);
                netJsonObj.put("cur_game_server", gameServer);
                netJsonObj.put("char_name", charName);
                String appdata = AppDataUtils.encryptJson(appJsonObj);
                String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
                String path = "pgmp/api/client/facebook_like.jsp";
                String responseData = Pgmp2Sdk.getInstance().getResponseData(Pgmp2Sdk.getInstance().getPGPSeverURL(Pgmp2Sdk.getInstance().getPGPApiConnectTimeout()), path, Pgmp2Sdk.getInstance().getPGPApiConnectTimeout(), appdata, netdata);
                pgmpApiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(responseData);
                // Only failures are acted on here; a code 1 reply is returned for the caller to
                // handle.
                if(pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null && pgmpApiResultVO.getCode() != 1) {
                    Pgmp2Sdk.getInstance().apiErrorResult(pgmpApiResultVO);
                }
            }
        } catch (Exception e) {
            if(Pgmp2Sdk.getInstance().isDebug()) {
                e.printStackTrace();
            }
        }

        return pgmpApiResultVO;
    }

    /**
     * Share counterpart of openLikeAPI: sns_action 1301 with the share URL, game server and
     * character name as extras, skipped for a null or empty URL or when isUseFaceBook is false.
     */
    public void openShareAPI(String shareUrl, String gameServer, String charName) {
        Intent myIntent = null;

        try {
            if(Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "PgpFaceBook. openShareAPI() > shareUrl : " + shareUrl);
            }

            if(shareUrl == null || shareUrl.isEmpty() || !this.isUseFaceBook()) {
                return;
            }

            myIntent = new Intent(PgpLink.getCurCtx(), FaceBookActionAcitvity.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            myIntent.putExtra("sns_action", 1301);
            myIntent.putExtra("game_server", gameServer);
            myIntent.putExtra("char_name", charName);
            myIntent.putExtra("share_url", shareUrl);
            Activity curAct = PgpLink.getCurAct();
            curAct.startActivityForResult(myIntent, Pgmp2Sdk.getInstance().ON_ACTIVITY_REQUEST_CODE_PGMP);
        } catch (Exception e) {
            if(Pgmp2Sdk.getInstance().isDebug()) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reads share_url from the init Facebook API map and delegates to the three-argument form; a
     * missing map or an empty URL skips the launch.
     */
    public void openShareAPI(String gameServer, String charName) {
        String shareUrl = null;

        try {
            InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
            if(initGameVO != null && initGameVO.getFacebookApiMap() != null) {
                shareUrl = initGameVO.getFacebookApiMap().getString("share_url");
            }

            if(shareUrl != null && !shareUrl.isEmpty()) {
                this.openShareAPI(shareUrl, gameServer, charName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same request shape as faceBookLikeAPI, but sends fb_share_url to facebook_share.jsp; the
     * null checks, the LoginVO fallback and the error reporting match.
     */
    protected PgmpApiResultVO faceBookShareAPI(FaceBookUserVO faceBookUserVO, String fbShareUrl, JSONObject dataJSON, String gameServer, LoginVO loginVO, String charName) {
        PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();

        try {
            if(faceBookUserVO != null && fbShareUrl != null) {
                AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
                InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
                if(loginVO == null) {
                    loginVO = new LoginVO();
                }

                JSONObject appJsonObj = new JSONObject();
                appJsonObj.put("appno", appInfoVO.getAppno());
                appJsonObj.put("appkey", appInfoVO.getAppkey());
                appJsonObj.put("netkey", initGameVO.getNetkey());
                appJsonObj.put("locale_code", appInfoVO.getLocale_code());
                JSONObject netJsonObj = new JSONObject();
                netJsonObj.put("guid", loginVO.getGuid());
                netJsonObj.put("android_id", appInfoVO.getAndroid_id());
                netJsonObj.put("market_type", appInfoVO.getMarket_type());
                netJsonObj.put("game_ver", appInfoVO.getGame_ver());
                netJsonObj.put("device_model", appInfoVO.getDevice_model());
                netJsonObj.put("fb_id", faceBookUserVO.getId());
                netJsonObj.put("fb_name", faceBookUserVO.getName());
                netJsonObj.put("fb_share_url", fbShareUrl);
                netJsonObj.put("data_json", dataJSON);
                netJsonObj.put("cur_game_server", gameServer);
                netJsonObj.put("char_name", charName);
                String appdata = AppDataUtils.encryptJson(appJsonObj);
                String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
                String path = "pgmp/api/client/facebook_share.jsp";
                String responseData = Pgmp2Sdk.getInstance().getResponseData(Pgmp2Sdk.getInstance().getPGPSeverURL(Pgmp2Sdk.getInstance().getPGPApiConnectTimeout()), path, Pgmp2Sdk.getInstance().getPGPApiConnectTimeout(), appdata, netdata);
                pgmpApiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(responseData);
                if(pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null && pgmpApiResultVO.getCode() != 1) {
                    Pgmp2Sdk.getInstance().apiErrorResult(pgmpApiResultVO);
                }
            }
        } catch (Exception e) {
            if(Pgmp2Sdk.getInstance().isDebug()) {
                e.printStackTrace();
            }
        }

        return pgmpApiResultVO;
    }

    /**
     * Logs one purchase through AppEventsLogger with the product id as the pid parameter, and
     * returns true only when the event was handed to the logger. Example: pid "gem100", price 1.99
     * and "USD" log an amount of 1.99 US dollars; an unknown currency code makes
     * Currency.getInstance throw, so the result is false.
     */
    private boolean logPurchase(String pid, double product_price, String currencyCode) {
        boolean sw = false;

        try {
            AppEventsLogger logger = null;
            Bundle parameters = null;
            if(Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "PgpFaceBook. logPurchase(" + this.isEventLoggerActive + "), facebook_id(" + Pgmp2Sdk.getInstance().getMeta_data_facebook_app_id() + ")");
            }

            // not active yet: try to activate now, this purchase is not logged
            if(!this.isEventLoggerActive) {
                this.initEventLogger();
                return sw;
            }

            // A new logger is created from the current context on every call; no logger is cached
            // on this object.
            logger = AppEventsLogger.newLogger(PgpLink.getCurCtx());
            parameters = new Bundle();
            parameters.putString("pid", pid);
            // BigDecimal.valueOf uses the double's shortest decimal string, so 1.99 becomes
            // exactly 1.99 rather than the long binary expansion that new BigDecimal would give.
            logger.logPurchase(BigDecimal.valueOf(product_price), Currency.getInstance(currencyCode), parameters);
            sw = true;
            if(Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "PgpFaceBook. logPurchase Sucess. pid(" + pid + "), product_price(" + product_price + "), currencyCode(" + currencyCode + ")");
            }
        } catch (Exception e) {
            if(Pgmp2Sdk.getInstance().isDebug()) {
                e.printStackTrace();
            }

            sw = false;
        }

        return sw;
    }

    /**
     * Each wrapper fixes an ISO 4217 currency code; the price must already be in that currency,
     * for example 1200 for a KRW item.
     */
    public boolean logPurchaseSouthKorea(String pid, double product_price) {
        return this.logPurchase(pid, product_price, "KRW");
    }

    public boolean logPurchaseTaiwanDollar(String pid, double product_price) {
        return this.logPurchase(pid, product_price, "TWD");
    }

    public boolean logPurchaseUnitedStatesDollar(String pid, double product_price) {
        return this.logPurchase(pid, product_price, "USD");
    }

    public boolean logPurchaseJapan(String pid, double product_price) {
        return this.logPurchase(pid, product_price, "JPY");
    }

    public boolean logPurchaseYuan(String pid, double product_price) {
        return this.logPurchase(pid, product_price, "CNY");
    }

    /**
     * Logs a single named event with one string parameter, under the same activation rule as
     * logPurchase: while inactive it retries initEventLogger and returns false without logging.
     */
    private boolean logEvent(String paramKey, String paramValue, String eventName) {
        boolean sw = false;

        try {
            AppEventsLogger logger = null;
            Bundle parameters = null;
            if(Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "PgpFaceBook. logEvent(" + this.isEventLoggerActive + "), facebook_id(" + Pgmp2Sdk.getInstance().getMeta_data_facebook_app_id() + ")");
            }

            // not active yet: try to activate now, this event is not logged
            if(!this.isEventLoggerActive) {
                this.initEventLogger();
                return sw;
            }

            logger = AppEventsLogger.newLogger(PgpLink.getCurCtx());
            parameters = new Bundle();
            parameters.putString(paramKey, paramValue);
            logger.logEvent(eventName, parameters);
            sw = true;
            if(Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "PgpFaceBook. logEvent. paramKey(" + paramKey + "),paramValue(" + paramValue + "),eventName(" + eventName + ")");
            }
        } catch (Exception e) {
            if(Pgmp2Sdk.getInstance().isDebug()) {
                e.printStackTrace();
            }

            sw = false;
        }

        return sw;
    }

    /**
     * Sends level 7 as the string "7" under fb_level with the event name fb_mobile_level_achieved,
     * the names the Facebook SDK uses for its standard level-achieved event.
     */
    public boolean logLevelEvent(int levelNo) {
        return this.logEvent("fb_level", String.valueOf(levelNo), "fb_mobile_level_achieved");
    }

    /**
     * Returns the stored share listener, or null if none was ever set.
     */
    public static PgpFaceBook.CallBackShareListener getCallBackShareListener() {
        return callBackShareListener;
    }

    /**
     * A later call can neither replace nor clear an installed listener; passing null while the
     * slot is empty leaves it empty, so a real listener can still be set afterwards.
     */
    public static void setCallBackShareListener(PgpFaceBook.CallBackShareListener listener) {
        // only the first listener is kept
        if(callBackShareListener == null) {
            callBackShareListener = listener;
            if(Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "PGMP2SDK, FaceBook > CallBackShareListener(" + callBackShareListener + ")");
            }
        }

    }

    /**
     * Returns the stored like listener, or null if none was ever set.
     */
    public static PgpFaceBook.CallBackLikeListener getCallBackLikeListener() {
        return callBackLikeListener;
    }

    /**
     * Same first-wins rule as the share listener: once set, this method can neither replace nor
     * clear it.
     */
    public static void setCallBackLikeListener(PgpFaceBook.CallBackLikeListener listener) {
        // only the first listener is kept
        if(callBackLikeListener == null) {
            callBackLikeListener = listener;
            if(Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "PGMP2SDK, FaceBook > CallBackLikeListener(" + callBackLikeListener + ")");
            }
        }

    }

    /**
     * Holds the single instance; the class is loaded only when getInstance first reads it.
     */
    private static class Singleton {
        private static final PgpFaceBook instance = new PgpFaceBook();
    }

    /**
     * Callback for a share outcome: Success carries the Facebook id and name, the shared URL, the
     * game guid and an isGuest flag as an int.
     */
    public interface CallBackShareListener {
        void Success(String fbId, String fbName, String shareUrl, long guid, int isGuest);

        void Failure();
    }

    /**
     * Callback for a like outcome, shaped like the share callback but with the page id and a
     * like-time string in place of the URL.
     */
    public interface CallBackLikeListener {
        void Success(String fbId, String fbName, String pageId, String likeTime, long guid, int isGuest);

        void Failure();
    }
}
