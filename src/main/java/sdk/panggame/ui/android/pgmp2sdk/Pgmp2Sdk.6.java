package sdk.panggame.ui.android.pgmp2sdk;
import android.Manifest;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import lorrevex.util.DataMap;
import lorrevex.util.SimpleJSONUtils;
import lorrevex.util.Utils;
import lorrevex.util.cryptology.AESUtils;
import lorrevex.util.cryptology.RSAUtils;
import java.security.PublicKey;
import org.json.simple.JSONObject;
import sdk.android.util.AppUtils;
import sdk.android.util.SubHttpURLObj;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;
import sdk.panggame.ui.thirdparty.MAppPermission.AppPermissionUtils;
import sdk.panggame.ui.xml.Activity.WebSiteActivity;

public class Pgmp2Sdk {
    private boolean debugMode       = false;

    private int pgpApiConnectTimeout;
    private JSONObject devicePermissionsJSON = null;

    private AppInfoVO appInfoVO     = null;
    private InitGameVO initGameVO   = null;
    private LoginVO loginVO         = null;

    private PublicKey payserver_publickey = null;
    private String clientMPermmsionAgreeDrawableMpermissionImageName;

    public PgmpApiResultVO gameUserLevelAPI(String gameServer, int levelNo, String charName ) {
        PgmpApiResultVO pgmpApiResultVO = new PgmpApiResultVO();
        try {
            if(    appInfoVO != null
                && initGameVO != null
            )
            {
                // A missing login does not stop the level log: an empty LoginVO is created and
                // kept in the field, so later calls here see a non-null loginVO.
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

                // A null server or character name is sent as an empty string, so these keys are
                // always present in the request.
                netJsonObj.put("cur_game_server", gameServer==null?"":gameServer);
                netJsonObj.put("char_name"      , charName!=null?charName:"");
                netJsonObj.put("level_no"       , levelNo);

                String appdata = AppDataUtils.encryptJson(appJsonObj);
                String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

                String path = "pgmp/api/client/log_gameuser_level.jsp";
                // The same connect timeout is used both to choose the server URL and for the
                // request itself.
                String responseData = getResponseData( getInstance().getPGPSeverURL( getInstance().getPGPApiConnectTimeout() ) , path , getInstance().getPGPApiConnectTimeout() , appdata , netdata );

                pgmpApiResultVO  = apiResponseToJSONObject( responseData );
                // The error handler runs only when a parsed response map exists and its code is
                // not 1; a null result or a missing map is returned without it.
                if(    pgmpApiResultVO != null
                    && pgmpApiResultVO.getResponseMap() != null
                    && pgmpApiResultVO.getCode() != 1
                )
                {
                    apiErrorResult( pgmpApiResultVO );
                }
            }
            // This log also runs when appInfoVO or initGameVO is null and no request was sent, and
            // then reports the code of the empty result object.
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
            // On any exception the caller gets whatever result object was current, either the
            // empty one made at the start or the parsed response.
            return pgmpApiResultVO;
        }
    }


    /**
     * getServerCheckTokenData() -> 토큰 체크 API에 전송할 파라메터를 생성하여 제공합니다.
     * getServerCheckTokenURL() -> 토큰 체크 API URL입니다.
     */
    public String getServerCheckTokenData() {
        String data = "";
        if( debugMode ) Log.d("PGMP2SDK", "PGMP2SDK, START > getServerCheckTokenData() ===========  ");
        try {
            // Returns an empty string, not null, when server API calls are not allowed or no login
            // is held; callers should treat an empty result as "no token data".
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

            // A new key is drawn on every call, so two calls with the same login state still give
            // different data2 values.
            String hashKey      = Utils.makeRandomString(16) ;
            String encData      = AESUtils.cbcEncryptBase64( hashKey, jsonObj.toString() );
            // The random 16-character key encrypts the payload with AES, and only that key is
            // sealed with the pay server's RSA public key, so the server must unwrap key2 before
            // it can read data2.
            String encKey       = RSAUtils.encryptPangGame( payserver_publickey , hashKey );

            JSONObject requestJSONObj = new JSONObject();
            requestJSONObj.put("key2"           , encKey);
            requestJSONObj.put("data2"          , encData);
            data   = requestJSONObj.toJSONString();

            if( debugMode ) AppUtils.showVeryLongLog("PGMP2SDK", "1.5.getCheckTokenData : ", data );
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building or encrypting gives an empty string, the same result as
            // the not-logged-in case.
            return "";
        }
    }

    /**
     * Returns an empty string when no API server URL is available or an exception occurs.
     */
    public String getServerCheckTokenURL() {
        String fullUrl = "";
        try {
            String apiServerURL = getPGPSeverURL( pgpApiConnectTimeout );
            if(   apiServerURL != null
               && !apiServerURL.isEmpty()
            )
            {
                // The check path is added to the server URL as is, so the server URL must not end
                // with a slash.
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
        int api_result = 0;
        try {
            int paramType = 0;
            // Only test-purchase GUIDs reach the token check server; anyone else gets a toast and
            // a result of 0.
            if( isTestPurchaseGuid() ) {
                if( checkTokeData == null
                    || checkTokeData.isEmpty()
                )
                {
                    // -51 means the token data is missing, so call getServerCheckTokenData()
                    // first.
                    api_result = -51;
                    return api_result;
                }
                if( serverCheckTokenUrl == null
                    || serverCheckTokenUrl.isEmpty()
                )
                {
                    // 6999 means no check URL; getServerCheckTokenURL() returns an empty string
                    // when no server URL was found.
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
                            // api_result stays 0 when the response is empty or parses to an empty
                            // map.
                            api_result = responseDataMap.getInt("api_result");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // -1 covers any exception during the connection check, the post or parsing.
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
        try {
            // Nothing opens without a current activity or a non-empty path; the method returns
            // silently.
            if(   PgpLink.getCurAct() == null
               || path == null
               || path.isEmpty()
            )
            {
                return;
            }

            Intent myIntent=new Intent( PgpLink.getCurCtx(), WebSiteActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an open WebSiteActivity instead of stacking a
            // second copy.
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
        // The widget is shown before the page data is built, so it stays visible even if building
        // the page data fails later.
        try {
            if( isShowWdiget ) {
                PgpLink.showWidget();
            }

            JSONObject appJsonObj = new JSONObject();

            // appInfoVO and initGameVO are not checked here; if either is null the exception is
            // caught and the page does not open.
            appJsonObj.put("appno"      , appInfoVO.getAppno());
            appJsonObj.put("appkey"     , appInfoVO.getAppkey());
            appJsonObj.put("netkey"     , initGameVO.getNetkey());
            appJsonObj.put("locale_code", appInfoVO.getLocale_code());

            JSONObject netJsonObj = new JSONObject();
            // Without a login, guid is sent as 0 and loginkey as an empty string, so the home page
            // can still open as a guest.
            netJsonObj.put("guid"               , (loginVO!=null)?loginVO.getGuid():0L);
            netJsonObj.put("loginkey"           , (loginVO!=null)?loginVO.getLoginkey():"");
            netJsonObj.put("device_permissions_json"   , devicePermissionsJSON);
            String appdata = AppDataUtils.encryptJson(appJsonObj );
            String netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);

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
     * Opens the home page without showing the widget.
     */
    public void openHome(){
        openHome( false );
    }

    /**
     * 홈페이지 내 패스워드 변경화면 열기
     */
    public void openChangePassword(){
        // Needs a login, because guid and loginkey are read from loginVO with no null check.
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

                // Account pages always open in portrait, whatever orientation the game uses.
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
        if(    isClientApiExecute()
            && isLogined()
        )
        {
            // Camera permission is needed before the inquiry page opens; request code 7103 marks
            // the result of this permission request.
            AppPermissionUtils.getInstance();
            int onRequestPermissionCode = 7103;
            String[] requirePermissions = new String[]{Manifest.permission.CAMERA};
            try {
                if (!isMAppPermissionPass(PgpLink.getCurAct(), PgpLink.getCurCtx()
                        , onRequestPermissionCode, requirePermissions, clientMPermmsionAgreeDrawableMpermissionImageName ) ) {
                    // When the permission has not been granted, nothing opens; the user must call
                    // openMyQNA() again after granting it.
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
                // This page opens without a close button, so back is the only way out.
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
        if( isClientApiExecute() ) {
            try {
                JSONObject appJsonObj = new JSONObject();

                appJsonObj.put("appno"      , appInfoVO.getAppno());
                appJsonObj.put("appkey"     , appInfoVO.getAppkey());
                // The board can open before game init has finished, so netkey is left out when it
                // is missing.
                if( initGameVO != null
                    && initGameVO.getNetkey() != null
                )
                {
                    appJsonObj.put("netkey"     , initGameVO.getNetkey() );
                }
                appJsonObj.put("locale_code", appInfoVO.getLocale_code());

                JSONObject netJsonObj = new JSONObject();
                netJsonObj.put("device_permissions_json"   , devicePermissionsJSON);
                // Login fields are added only when logged in; guests see the board without them.
                if( isLogined() )
                {
                    netJsonObj.put("guid"               , loginVO.getGuid());
                    netJsonObj.put("loginkey"           , loginVO.getLoginkey());
                }

                String appdata  = AppDataUtils.encryptJson(appJsonObj );
                String netdata  = "";
                // device_permissions_json is always put, so this map is never empty and netdata is
                // always encrypted with the netkey.
                if(   netJsonObj != null
                    && netJsonObj.size() > 0
                )
                {
                    netdata = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);
                }

                // Boards follow the game's own orientation, unlike the account pages, which are
                // fixed to portrait.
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
        if( isClientApiExecute() ) {
            try {
                JSONObject appJsonObj = new JSONObject();

                appJsonObj.put("appno"      , appInfoVO.getAppno());
                appJsonObj.put("appkey"     , appInfoVO.getAppkey());
                // Same rules as openBoard(): netkey is optional and login fields are sent only
                // when logged in.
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
}
