package sdk.panggame.ui.android.pgmp2sdk;
import android.util.Log;
import lorrevex.util.SimpleJSONUtils;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import sdk.android.util.AppUtils;
import sdk.android.util.SharedPreferencesUtils;
import sdk.android.util.StorageManager;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;
import sdk.panggame.ui.android.pgmp2sdk.model.SaveLoginVO;
import sdk.panggame.ui.thirdparty.pay.PayPlugin;
import sdk.panggame.ui.thirdparty.pay.PurchaseVO;
import user.sdk.thirdparty.sns.naver.PgpNaver;

public class Pgmp2Sdk {

    private boolean DEV = false;
    private boolean debugMode = false;

    private LoginVO loginVO = null;
    private SaveLoginVO saveLoginVO = null;

    private AppInfoVO appInfoVO = null;
    private JSONObject devicePermissionsJSON = null;
    private InitGameVO initGameVO = null;

    public int saveFirstAgree;
    private String upgradeGuestToPangId;

    /**
     * Opens the register page only when no one is logged in. openUpgradeGuestToPangMember below is
     * the opposite case.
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
                // The permissions object is put in as is and may be null if it was never set.
                netJsonObj.put("device_permissions_json", devicePermissionsJSON);

                String appdata = AppDataUtils.encryptJson(appJsonObj);
                // The net payload is encrypted with the netkey from initGameVO. The same netkey is
                // also placed in the app payload so both sides can pair them.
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
     * Runs only while logged in, because the guid and loginkey of the current login are sent in
     * the net payload.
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
     * Copies the login response into loginVO and picks the follow-up screen through setOpenType.
     * Any exception is caught and printed, and the same result object is returned either way.
     * Fields set before the exception keep their values.
     */
    public PgmpApiResultVO setLoginCompleteVO(PgmpApiResultVO pgmpApiResultVO) {
        try {
            int callBackLoginListener = 0;
            int autoOpenNoticeActivity = 0;
            int autoOpenPopupActivity = 0;

            String key = "";
            if(pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null) {
                // An existing loginVO is reused, so fields are overwritten one by one rather than
                // replaced as a whole.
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

                // Everything below needs a positive guid and a non-empty loginkey. Otherwise
                // loginVO keeps the parsed fields but no status handling or open type is applied.
                if(loginVO.getGuid() > 0 && loginVO.getLoginkey() != null && loginVO.getLoginkey().isEmpty() == false) {
                    boolean isOpenPoupList = false;

                    if(loginVO.getStatus() == 0) {              // Login Ready
                        loginVO.setStatus_name(PgpLink.getLanguageString().getLogin_status_ready_text());
                        // For status 0, clearGameUser deletes the saved credentials and sets
                        // loginVO to null. Callers must not expect a login after this status.
                        clearGameUser();
                    } else if(loginVO.getStatus() == 1) {       // Login Normal

                        loginVO.setStatus_name(PgpLink.getLanguageString().getLogin_status_normal_text());
                        // The credentials are saved before the pay plugin and the listener run, so
                        // they are already stored when the game is notified.
                        setStorageGameUser(loginVO);
                        PayPlugin.getInstance().init(PgpLink.getCurAct());

                        if(loginVO.getPopupListMap() != null && loginVO.getPopupListMap().size() > 0) isOpenPoupList = true;
                        // These three flags stay 0 unless initGameVO and its option map exist.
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
                            // The popup list takes priority over the notice when both auto-open
                            // options are on.
                            if(isOpenPoupList && autoOpenPopupActivity == 1) {
                                pgmpApiResultVO.setOpenType(4130);
                                isAfterOpen = true;
                            } else if(autoOpenNoticeActivity == 1) {
                                pgmpApiResultVO.setOpenType(4100);
                                isAfterOpen = true;
                            }

                            // Naver Cafe Plug Widget Open.
                            if(isAfterOpen == false) {
                                // initGameVO and its option map are not checked again here. This
                                // branch is only reached when callBackLoginListener was read as 1
                                // from that map, so both are non-null.
                                if(initGameVO.getGameOptionMap().getInt("android_show_naver_cafe_widget") == 1) {
                                    PgpNaver.getInstance().showNaverCafePlugWidget();
                                }
                            }
                        } else if(isOpenPoupList && autoOpenPopupActivity == 1) {
                            pgmpApiResultVO.setOpenType(4130);
                        } else {
                            pgmpApiResultVO.setOpenType(4100);
                        }
                    } else if(loginVO.getStatus() == 2) {       // Login Resigned
                        loginVO.setStatus_name(PgpLink.getLanguageString().getLogin_status_resign_text());
                        // The guid and loginkey are copied into the resign fields so they survive
                        // a later clearGameUser, which sets loginVO to null.
                        loginVO.setResign_guid(loginVO.getGuid());
                        loginVO.setResign_loginkey(loginVO.getLoginkey());

                        pgmpApiResultVO.setOpenType(460);
                    } else if(loginVO.getStatus() == 51) {      // Login Blocked
                        loginVO.setStatus_name(PgpLink.getLanguageString().getLogin_status_block_text());

                        pgmpApiResultVO.setOpenType(420);
                    } else if(loginVO.getStatus() == 52) {      // Login Period Blocked
                        loginVO.setStatus_name(PgpLink.getLanguageString().getLogin_status_period_block_text());

                        pgmpApiResultVO.setOpenType(420);
                    } else if(loginVO.getStatus() == 53) {      // Login Abusing Blocked
                        loginVO.setStatus_name(PgpLink.getLanguageString().getLogin_status_abusing_block_text());

                        pgmpApiResultVO.setOpenType(420);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pgmpApiResultVO;
    }

    /**
     * Reads the saved guid and loginkey, first from file storage and then from shared preferences.
     * Returns null when appInfoVO is null, when both sources are empty or undecodable, or when an
     * exception is caught.
     */
    private SaveLoginVO getSaveGameUser() {
        SaveLoginVO saveLoginVO = null;
        String saveJSONText = "";
        JSONObject tmpObj = null;
        String key = "";

        try {
            if(appInfoVO != null) {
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
                    // Shared preferences are read only when file storage gave no usable object. An
                    // empty decrypted object counts as unusable.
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

                        // The raw encrypted text is copied back to file storage whenever it was
                        // non-empty. This happens even when decryption gave nothing usable, so an
                        // undecodable value is written to file storage as well.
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
     * Writes the guid and loginkey to both file storage and shared preferences. Returns true if at
     * least one write succeeds.
     */
    private boolean setStorageGameUser(LoginVO pLoginVO) {
        boolean sw = false;
        JSONObject tmpObj = null;

        try {
            if(pLoginVO != null && appInfoVO != null) {
                // saveLoginVO is reset to an empty object here, not filled from pLoginVO.
                // isSaveLogined therefore stays false until the next read of the saved data.
                saveLoginVO = new SaveLoginVO();
                tmpObj = new JSONObject();
                tmpObj.put("guid",pLoginVO.getGuid());
                tmpObj.put("loginkey", pLoginVO.getLoginkey());

                if(StorageManager.getInstance().write((appInfoVO.getAppno() + "_saveGuidInfo"), AppDataUtils.encryptJson(tmpObj), PgpLink.getCurCtx(), "/com.panggame/psmpsdk")) sw = true;
                if(SharedPreferencesUtils.getInstance().write((appInfoVO.getAppno() + "_saveGuidInfo"), AppDataUtils.encryptJson(tmpObj), PgpLink.getCurCtx())) {
                    if(sw == false) sw = true;
                }
            }

            // This runs even when pLoginVO or appInfoVO is null, as long as no exception was
            // thrown first.
            upgradeGuestToPangId = "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sw;
    }

    /**
     * Returns true if either store reports a removal. saveLoginVO is replaced with an empty
     * object, so isSaveLogined turns false.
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
     * With false, the saved credentials stay on disk and only the in-memory state is dropped.
     */
    public void clearGameUser(boolean isDelStorage) {
        if(isDelStorage) deleteStorageGameUser();
        loginVO = null;
        saveLoginVO = null;
    }

    /**
     * This check also refreshes the public saveFirstAgree field as a side effect. Any stored value
     * other than 1 counts as not yet agreed.
     */
    public boolean isBeforeFirstAgree() {
        boolean sw = true;

        saveFirstAgree = getSharedPreferencesFirstAgree();

        if(saveFirstAgree == 1) sw = false;

        return sw;
    }

    /**
     * Returns true for any check_result other than 1. It needs initGameVO to be set first, since
     * it is not null-checked here.
     */
    public boolean isCheckGame() {
        boolean sw = false;

        if(initGameVO.getCheck_result() != 1) sw = true;

        return sw;
    }

    /**
     * A saved login counts only with a positive guid and a non-empty loginkey.
     */
    public boolean isSaveLogined() {
        boolean sw = false;

        if(saveLoginVO != null && saveLoginVO.getSaveGuid() > 0 && saveLoginVO.getSaveLoginkey() != null && saveLoginVO.getSaveLoginkey().isEmpty() == false) sw = true;

        return sw;
    }

    public void deleteLoginVO() {
        this.loginVO = null;
    }

    /**
     * Only a positive guid is required here, unlike isSaveLogined, which also needs a loginkey.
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
     * The call is ignored while no one is logged in.
     */
    public void setLevelProductJsonInLoginVO(JSONArray level_product_json) {
        if(isLogined()) loginVO.setLevel_product_json(level_product_json);
    }

    /**
     * Does nothing unless DEV is true, and DEV starts as false.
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
     * Returns an empty string when the purchase info is missing, when market is absent or not
     * above 0, or when market is neither 2 nor 8. A non-numeric market value throws inside the
     * try, is caught, and also ends in the empty string.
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
}
