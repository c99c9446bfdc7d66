package sdk.panggame.ui.android.pgmp2sdk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.util.Log;

import lorrevex.util.DataMap;
import lorrevex.util.SimpleJSONUtils;
import lorrevex.util.Utils;
import org.json.simple.JSONObject;
import sdk.android.util.SharedPreferencesUtils;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;
import sdk.panggame.ui.xml.IntentKeyVO;

/**
 * Singleton SDK facade; SharedPreferences keys are scoped by app number, and by login guid or
 * character where noted. Any method that needs appInfoVO or initGameVO returns its default (false,
 * null or 0) until they are set.
 */
public class Pgmp2Sdk {

    public boolean deleteSharedPreferencesFirstAgree() {
        boolean sw = false;
        try {
            if (appInfoVO != null) {
                // The "_fistAgree" spelling is part of the stored key. Changing it would orphan
                // prefs already saved under this name.
                String sharedPreferencesName = appInfoVO.getAppno() + "_fistAgree";
                if (SharedPreferencesUtils.getInstance().removeAll(sharedPreferencesName, PgpLink.getCurCtx())) {
                    // The in-memory flag is reset only when the stored prefs were actually
                    // removed, so the two stay consistent.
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
                // Popup expiry is stored per login guid, so nothing is deleted unless a user is
                // logged in.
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

    public DataMap getSharedPreferencesLastLoginPangAccount() {
        DataMap dMap = null;
        try {
            if (appInfoVO != null) {
                String sharedPreferencesName = appInfoVO.getAppno() + "_last_login_pang_account";
                String saveJSONText = SharedPreferencesUtils.getInstance().read(sharedPreferencesName, PgpLink.getCurCtx());
                if (saveJSONText != null && !saveJSONText.isEmpty()) {
                    // Stored text is encrypted JSON written by
                    // setSharedPreferencesLastLoginPangAccount. Returns null when nothing is
                    // stored or the decrypted object is empty.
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

    public boolean setSharedPreferencesLastLoginPangAccount(String id, String passwd) {
        boolean sw = false;
        try {
            // Both id and passwd must be non-empty; otherwise nothing is written and false is
            // returned.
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
     * Returns 1 if the marker is stored, otherwise 0. Also returns 0 on guid <= 0, empty charName,
     * levelNo <= 0 or any exception.
     */
    public int getSharedPrefGameGradeLevelInfo(long guid, String gameServer, int levelNo, String charName) {
        int resultCode = 0;
        try {
            if (guid > 0 && charName != null && !charName.isEmpty() && levelNo > 0) {
                // Key is "game_grade_level_info" + guid + charName + levelNo (+ gameServer when
                // given), then URL-encoded. The set, get and delete methods must build it in the
                // same order and encode it the same way, or they address different entries.
                // Example: guid 7, "Ann", level 3, server "s1" gives
                // "game_grade_level_info7Ann3s1".
                String sharedPreferencesName = "game_grade_level_info" + guid + charName + levelNo;
                if (gameServer != null && !gameServer.isEmpty()) {
                    sharedPreferencesName += gameServer;
                }
                sharedPreferencesName = Utils.urlEncode(sharedPreferencesName);
                String saveJSONText = SharedPreferencesUtils.getInstance().read(sharedPreferencesName, PgpLink.getCurCtx());
                Log.d("PGMP2SDK", "saveJSONText(" + saveJSONText + "), sharedPreferencesName(" + sharedPreferencesName + ")");
                if (saveJSONText != null && !saveJSONText.isEmpty()) {
                    // Only the exact value "y" written by setSharedPrefGameGradeLevelInfo counts;
                    // anything else, or a missing entry, returns 0.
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
     * True when url starts with a configured or built-in prefix, meaning it should be handed off
     * as an app or store link. Returns false for null or empty input.
     */
    public boolean isNewAppToURI(String url) {
        boolean sw = false;
        try {
            if (url != null && !url.isEmpty()) {
                if (initGameVO != null && initGameVO.getPgmpOptionMap() != null && !initGameVO.getPgmpOptionMap().getString("new_app_uri_list").isEmpty()) {
                    // The option holds one prefix per CRLF-separated line. Blank lines are skipped
                    // so an empty prefix cannot match every url. When this option is present, the
                    // built-in prefixes below are not consulted at all.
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
            // Both PgpLink.getCurAct() calls need a current activity; when there is none, the
            // resulting exception is caught and the copy is silently skipped.
            ClipboardManager clipboard = (ClipboardManager) PgpLink.getCurAct().getSystemService(PgpLink.getCurAct().CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("simple text", text);
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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

    /**
     * Never returns a different value on failure: any exception returns the url as it stood,
     * rewritten or not.
     */
    public String getFaceBookAppSchemURL(String url) {
        try {
            String pageId = null;
            boolean isPrevDomain = false;

            if ( url != null && !url.isEmpty() ) {
                String[] urlSplitArr = url.split("/");
                if ( urlSplitArr != null && urlSplitArr.length > 0 ) {
                    // the path segment right after the facebook domain is taken as the page id
                    for ( int i=0 ; i < urlSplitArr.length ; i++ ) {
                        // Checked before the domain tests so the loop stops on the segment
                        // following the first domain match. If the domain is the last segment,
                        // pageId stays null.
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

    private boolean isSimpleApiSdk() {
        // sdkType 16 marks the simple API SDK; the ad url and web url helpers below depend on it.
        return this.initGameVO != null && this.initGameVO.getSdkType() == 16;
    }

    public boolean isSimpleApiSdkAdUrl() {
        // Requires a non-empty "android_simpleapisdk_ad_url" game option in addition to the simple
        // SDK type.
        return isSimpleApiSdk() && this.initGameVO.getGameOptionMap() != null && !this.initGameVO.getGameOptionMap().getString("android_simpleapisdk_ad_url").isEmpty();
    }

    public void openSimpleApiSdkAdWebSiteActivity() {
        if ( isClientApiExecute() && isSimpleApiSdkAdUrl() ) {
            try {
                if ( PgpLink.getCurAct() == null ) {
                    return;
                }
                // 4900 is the fragment type passed to executeBaseActivity for the ad web page.
                int fragmentTp = 4900;
                IntentKeyVO intentKeyVO = new IntentKeyVO();
                intentKeyVO.setOrientationResId(getGameOrientationResId());
                intentKeyVO.setPath(this.initGameVO.getGameOptionMap().getString("android_simpleapisdk_ad_url"));
                executeBaseActivity(fragmentTp, intentKeyVO);
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    public boolean isSimpleApiSdkAdWebSiteFullScreen() {
        // Full screen is the default. Only an explicit "android_simpleapisdk_ad_config" value of 1
        // turns it off.
        return (this.initGameVO == null || this.initGameVO.getGameOptionMap() == null || this.initGameVO.getGameOptionMap().getInt("android_simpleapisdk_ad_config") != 1);
    }

    /**
     * tp selects a document url: 1 terms, 2 privacy, 3 operation, 128 corporate-change rule. Any
     * other tp, or no initGameVO, returns null.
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

    /**
     * Holder idiom: the instance is created lazily and thread-safely on first access to Singleton.
     */
    private static class Singleton {
        private static final Pgmp2Sdk instance = new Pgmp2Sdk();
    }

    private AppInfoVO appInfoVO;

    private InitGameVO initGameVO;

    public int saveFirstAgree = 0;

    private LoginVO loginVO;
}
