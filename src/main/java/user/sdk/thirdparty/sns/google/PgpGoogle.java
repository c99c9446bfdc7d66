/*
 * Bridges the game SDK's server-side settings to Google sign-in and Play Games flows through one
 * shared instance. Flags in the init-game settings held by Pgmp2Sdk (its google API map) decide
 * whether Google login or Play Games may run at all. The sign-in and logout openers start
 * GooglePlusActionActivity with extras naming the action and the server API, using Pgmp2Sdk's
 * request code so results return through the host activity. googleLogin and upgradeGuestToGoogle
 * build two JSON payloads, encrypt them, post them to the server and react to the returned code.
 * Most methods catch exceptions, print them and fall back to a default result.
 */
package user.sdk.thirdparty.sns.google;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import lorrevex.util.DataMap;

import java.util.ArrayList;

import org.json.simple.JSONObject;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.AppDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.NetDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;

public class PgpGoogle {
    protected GoogleSignInClient mGoogleSignInClient = null;
    protected GoogleSignInOptions gso = null;
    /**
     * Read by onlyGoogleSignIn: a non-null account means a Google account is already signed in, so
     * no sign-in activity is launched there.
     */
    protected GoogleSignInAccount account = null;

    protected final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000; //Google Play Service 구글 API 클라이언트 에러코드 9000
    /**
     * Default playGamesType sent to GooglePlusActionActivity by the no-argument overloads, the
     * guest upgrade opener and logout; these are instance fields, so callers reach them through
     * getInstance().
     */
    public final int GOOGLE_PLUS_SIGN_IN = 38001; //Google Plus Sign In 구글 사인인

    //Google Plus Sign In Action = 구글 사인인 액션값
    public final int GOOGLE_PLAY_GAMES_ACHIEVEMENTS_UNLOCK = 38051; //구글 플레이 게임 업적 달성
    public final int GOOGLE_PLAY_GAMES_ACHIEVEMENTS_VIEW = 38059; //구글 플레이 게임 업적 보기.
    public final String GOOGLE_PLAY_GAMES_ACHIEVEMENTS_METHOD_UNLOCK = "unlock"; //업적 달성 메소드 값

    /**
     * Private so that the Singleton holder's instance is the only one.
     */
    private PgpGoogle() {
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the instance, once, on
     * the first getInstance call, without explicit locking.
     */
    private static class Singleton {
        private static final PgpGoogle instance = new PgpGoogle();
    }

    public static PgpGoogle getInstance() {
        return Singleton.instance;
    }

    //셋팅 flag 에 Google Login 을 사용한다면.
    public boolean isUseAppLogin() {
        // Stays false unless settings exist and use_app_login is exactly 1; a missing map or an
        // exception from getInt leaves it false.
        boolean sw = false;

        try {
            InitGameVO init_game_vo = Pgmp2Sdk.getInstance().getInitGameVO();

            if( init_game_vo != null && init_game_vo.getGoogleApiMap() != null ) {
                if( init_game_vo.getGoogleApiMap().getInt("use_app_login") == 1 ) {
                    sw = true;
                }

            }

        } catch( Exception e ) {
            e.printStackTrace();
        }
        return sw;
    }

    //셋팅 flag 에 Google Play Games 를 사용한다면.
    public boolean isUsePlayGames() {
        // Play Games needs two things: the server flag use_play_games equal to 1 and a non-empty
        // Play Games app id held by Pgmp2Sdk. For example, flag 1 with an empty app id still
        // returns false.
        boolean sw = false;

        try {
            InitGameVO init_game_vo = Pgmp2Sdk.getInstance().getInitGameVO();

            if( init_game_vo != null && init_game_vo.getGoogleApiMap() != null ) {
                if( init_game_vo.getGoogleApiMap().getInt("use_play_games") == 1 ) {
                    if( Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id() != null && !Pgmp2Sdk.getInstance().getMeta_data_google_games_app_id().isEmpty() ) {
                        sw = true;
                    }

                }

            }

        } catch( Exception e ) {
            e.printStackTrace();
        }
        return sw;
    }

    //구글 사인인 액티비티 오픈
    public void openGooglePlusSignInActivity(int playGamesType, ArrayList<String> achievementsIDArr, String leaderBoardsID, long leaderBoardsScore, ArrayList<String> achievementsNumStepsArr) {
        Intent myIntent = null;

        // Each guard returns silently, so a caller gets no signal when the client API cannot run,
        // init has not produced settings, or Google login is switched off.
        try {
            if( !Pgmp2Sdk.getInstance().isClientApiExecute() ) {
                return;
            }

            InitGameVO init_game_vo = Pgmp2Sdk.getInstance().getInitGameVO();

            if( init_game_vo == null || init_game_vo.getGoogleApiMap() == null ) { //INIT 셋팅 값이 없다면.(init on) 실패.
                return;
            }

            if( init_game_vo.getGoogleApiMap().getInt("use_app_login") != 1 ) { //셋팅 flag 에 Google Login 을 사용하지 않는다면.
                return;
            }

            myIntent = new Intent( PgpLink.getCurCtx(), GooglePlusActionActivity.class );
            // CLEAR_TOP with SINGLE_TOP reuses a GooglePlusActionActivity already at the top of
            // the task (delivering the new intent to it) instead of stacking a second copy.
            myIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
            myIntent.putExtra("playGamesType", playGamesType);
            // apiName tells the activity which server API to run after sign-in; google_login.jsp
            // matches the endpoint googleLogin posts to.
            myIntent.putExtra("apiName", "google_login.jsp" );
            myIntent.putStringArrayListExtra("achievementsIDArr", achievementsIDArr);
            myIntent.putExtra("leaderBoardsID", leaderBoardsID);
            myIntent.putExtra("leaderBoardsScore", leaderBoardsScore);
            myIntent.putStringArrayListExtra("achievementsNumStepsArr", achievementsNumStepsArr);
            // The result comes back to the current activity's onActivityResult under
            // ON_ACTIVITY_REQUEST_CODE_PGMP, so the host must forward that code to the SDK.
            PgpLink.getCurAct().startActivityForResult( myIntent, Pgmp2Sdk.getInstance().ON_ACTIVITY_REQUEST_CODE_PGMP );

        } catch( Exception e ) {
            e.printStackTrace();
        }
    }
    /**
     * Plain sign-in: no achievements, leaderboard or step data, and a score of 0.
     */
    public void openGooglePlusSignInActivity() {
        openGooglePlusSignInActivity(GOOGLE_PLUS_SIGN_IN, null, null, 0, null );
    }

    //게스트에서 업그레이드 용 구글 사인인 액티비티 오픈
    public void openUpgradeGuestToGooglePlusSignInActivity() {
        Intent myIntent = null;

        try {
            // Upgrading needs an existing login (the guest session), the same precondition
            // upgradeGuestToGoogle checks before calling the server.
            if( !Pgmp2Sdk.getInstance().isClientApiExecute() || !Pgmp2Sdk.getInstance().isLogined() ) {
                return;
            }

            InitGameVO init_game_vo = Pgmp2Sdk.getInstance().getInitGameVO();

            if( init_game_vo == null || init_game_vo.getGoogleApiMap() == null ) { //INIT 셋팅 값이 없다면.(init on) 실패.
                return;
            }

            if( init_game_vo.getGoogleApiMap().getInt("use_app_login") != 1 ) { //셋팅 flag 에 Google Login 을 사용하지 않는다면.
                return;
            }

            myIntent = new Intent( PgpLink.getCurCtx(), GooglePlusActionActivity.class );
            myIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
            myIntent.putExtra("playGamesType", GOOGLE_PLUS_SIGN_IN);
            myIntent.putExtra("apiName", "upgrade_guest_to_google.jsp" );
            PgpLink.getCurAct().startActivityForResult( myIntent, Pgmp2Sdk.getInstance().ON_ACTIVITY_REQUEST_CODE_PGMP );

        } catch( Exception e ) {
            e.printStackTrace();
        }
    }

    //로그아웃 서버 구글 API 실행.
    public void logout() {
        Intent myIntent = null;

        try {
            // Unlike the sign-in openers, this checks neither client-API state nor the settings
            // flags before launching the activity with logout.jsp.
            myIntent = new Intent( PgpLink.getCurCtx(), GooglePlusActionActivity.class );
            myIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
            myIntent.putExtra("playGamesType", GOOGLE_PLUS_SIGN_IN);
            myIntent.putExtra("apiName", "logout.jsp" );
            PgpLink.getCurAct().startActivityForResult( myIntent, Pgmp2Sdk.getInstance().ON_ACTIVITY_REQUEST_CODE_PGMP );

        } catch( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Performs the server side of Google login: sends the Google profile data and device details,
     * and on success stores the login through Pgmp2Sdk.
     */
    public PgmpApiResultVO googleLogin(JSONObject data_json, String google_email) {
        PgmpApiResultVO pgmp_api_result_vo = new PgmpApiResultVO();
        String r_data = null;

        try {
            // A new login is attempted only from a logged-out state; otherwise the fresh, empty
            // result object is returned without any network call.
            if( !Pgmp2Sdk.getInstance().isClientApiExecute() || Pgmp2Sdk.getInstance().isLogined() ) {
                return pgmp_api_result_vo;
            }

            // A null or empty profile map also returns the empty result without contacting the
            // server.
            if( data_json == null || data_json.size() <= 0 ) {
                return pgmp_api_result_vo;
            }

            AppInfoVO app_info_vo = Pgmp2Sdk.getInstance().getAppInfoVO();
            InitGameVO init_game_vo = Pgmp2Sdk.getInstance().getInitGameVO();

            String api_name = "pgmp/api/client/google_login.jsp";

            // app_json identifies the app and carries the netkey; it is encrypted by AppDataUtils,
            // while the request body net_json is encrypted with that same netkey.
            JSONObject app_json = new JSONObject();
            app_json.put("appno", app_info_vo.getAppno() );
            app_json.put("appkey", app_info_vo.getAppkey() );
            app_json.put("netkey", init_game_vo.getNetkey() );

            JSONObject net_json = new JSONObject();
            net_json.put("data_json", data_json );
            net_json.put("google_email", google_email );
            net_json.put("android_id", app_info_vo.getAndroid_id() );
            net_json.put("config_notify", app_info_vo.getConfig_notify() );
            net_json.put("pushid", app_info_vo.getPushid() );
            net_json.put("market_type", app_info_vo.getMarket_type() );
            net_json.put("game_ver", app_info_vo.getGame_ver() );
            net_json.put("device_model", app_info_vo.getDevice_model() );

            String app_data = AppDataUtils.encrypt(app_json);
            String net_data = NetDataUtils.encryptJson(init_game_vo.getNetkey(), net_json);

            // The server URL is chosen by getPGPSeverURL from the connect timeout, and the same
            // timeout is passed to the request itself.
            r_data = Pgmp2Sdk.getInstance().getResponseData(Pgmp2Sdk.getInstance().getPGPSeverURL(Pgmp2Sdk.getInstance().getPGPApiConnectTimeout()), api_name, Pgmp2Sdk.getInstance().getPGPApiConnectTimeout(), app_data, net_data);
            pgmp_api_result_vo = Pgmp2Sdk.getInstance().apiResponseToJSONObject(r_data);

            if( pgmp_api_result_vo != null && pgmp_api_result_vo.getResponseMap() != null ) {
                // Code 1 means success: setLoginCompleteVO stores the login and its returned
                // object becomes the result. Any other code clears the stored login and logs the
                // server error. A null response map changes nothing, and an exception returns
                // whatever result was held at that point.
                if( pgmp_api_result_vo.getCode() == 1 ) {
                    pgmp_api_result_vo = Pgmp2Sdk.getInstance().setLoginCompleteVO(pgmp_api_result_vo);
                } else {
                    Pgmp2Sdk.getInstance().deleteLoginVO(); //login_vo 삭제.

                    Pgmp2Sdk.getInstance().apiErrorResult( pgmp_api_result_vo ); //서버 에러코드일때 에러로그.
                }
            }

        } catch( Exception e ) {
            e.printStackTrace();
        }
        return pgmp_api_result_vo;
    }

    /**
     * Convenience wrapper returning just the server code. id and displayName are added only when
     * non-empty; if both are null or empty, the map is empty and googleLogin returns its fresh
     * result without a request. 0 is returned when the result is null or an exception occurs.
     */
    public int googleLoginApi(String id, String displayName, String email) {
        int api_result = 0;
        PgmpApiResultVO pgmp_api_result_vo = null;

        try {
            JSONObject data_json = new JSONObject();
            if( id != null && !id.isEmpty() ) { data_json.put("id", id); }
            if( displayName != null && !displayName.isEmpty() ) { data_json.put("displayName", displayName); }

            pgmp_api_result_vo = googleLogin( data_json, email );
            if( pgmp_api_result_vo != null ) { api_result = pgmp_api_result_vo.getCode(); }

        } catch( Exception e ) {
            e.printStackTrace();
        }
        return api_result;
    }

    /**
     * Links the current guest login, identified by its guid and loginkey, to a Google account,
     * sending the Google data and device details.
     */
    public PgmpApiResultVO upgradeGuestToGoogle(JSONObject upgrade_data_json, String google_email) {
        PgmpApiResultVO pgmp_api_result_vo = new PgmpApiResultVO();
        String r_data = null;

        try {
            // Requires a logged-in user, the reverse of googleLogin's precondition; a null or
            // empty upgrade map also returns the empty result.
            if( !Pgmp2Sdk.getInstance().isClientApiExecute() || !Pgmp2Sdk.getInstance().isLogined() ) {
                return pgmp_api_result_vo;
            }

            if( upgrade_data_json == null || upgrade_data_json.size() <= 0 ) {
                return pgmp_api_result_vo;
            }

            AppInfoVO app_info_vo = Pgmp2Sdk.getInstance().getAppInfoVO();
            InitGameVO init_game_vo = Pgmp2Sdk.getInstance().getInitGameVO();
            LoginVO login_vo = Pgmp2Sdk.getInstance().getLoginVO();

            String api_name = "pgmp/api/client/upgrade_guest_to_google.jsp";

            JSONObject app_json = new JSONObject();
            app_json.put("appno", app_info_vo.getAppno() );
            app_json.put("appkey", app_info_vo.getAppkey() );
            app_json.put("netkey", init_game_vo.getNetkey() );

            JSONObject net_json = new JSONObject();
            net_json.put("guid", login_vo.getGuid() );
            net_json.put("loginkey", login_vo.getLoginkey() );
            net_json.put("android_id", app_info_vo.getAndroid_id() );
            net_json.put("market_type", app_info_vo.getMarket_type() );
            net_json.put("game_ver", app_info_vo.getGame_ver() );
            net_json.put("device_model", app_info_vo.getDevice_model() );
            net_json.put("upgrade_data_json", upgrade_data_json );
            net_json.put("google_email", google_email );

            AppDataUtils.encryptJson(app_json);
            NetDataUtils.encryptJson(init_game_vo.getNetkey(), net_json);

            String app_data = AppDataUtils.encryptJson(app_json);
            String net_data = NetDataUtils.encryptJson(init_game_vo.getNetkey(), net_json);

            r_data = Pgmp2Sdk.getInstance().getResponseData(Pgmp2Sdk.getInstance().getPGPSeverURL(Pgmp2Sdk.getInstance().getPGPApiConnectTimeout()), api_name, Pgmp2Sdk.getInstance().getPGPApiConnectTimeout(), app_data, net_data);

            pgmp_api_result_vo = Pgmp2Sdk.getInstance().apiResponseToJSONObject(r_data);

            if( pgmp_api_result_vo != null && pgmp_api_result_vo.getResponseMap() != null ) {
                // Only failure is handled here, by logging the server error. Unlike googleLogin,
                // stored login data is neither replaced on success nor deleted on failure; the
                // caller gets the raw result.
                if( pgmp_api_result_vo.getCode() != 1 ) {
                    Pgmp2Sdk.getInstance().apiErrorResult( pgmp_api_result_vo ); //서버 에러코드일때 에러로그.
                }
            }

        } catch( Exception e ) {
            e.printStackTrace();
        }
        return pgmp_api_result_vo;
    }

    /**
     * Turns an error code into user feedback and reports whether processing may go on. Only codes
     * not listed fall to default and return true; for example, 0 returns true, while 300 shows the
     * leaderboards message (when Play Games is enabled) and returns false.
     */
    protected boolean checkGoogleApiClientObject(Activity activity, int google_api_client_exception_code) {
        boolean sw = false;

        try {
            switch( google_api_client_exception_code ) {
                case 100: //Google Play Games APP_ID 값이 다릅니다.
                    if( isUsePlayGames() ) {
                        Toast.makeText( activity, PgpLink.getLanguageString().getGoogle_invalid_appid_message(), Toast.LENGTH_SHORT).show();
                    }
                    // The toast appears only when Play Games is enabled; the debug log is written
                    // either way.
                    if( Pgmp2Sdk.getInstance().isDebug() ) { Log.d("PGMP2SDK", "GooglePlusActionActivity. Google Play Games APP_ID 값이 다릅니다."); }
                    break;
                case 200: //Google Achievements Unlock 사용하지 않습니다.
                    if( isUsePlayGames() ) {
                        Toast.makeText( activity, PgpLink.getLanguageString().getGoogle_nouse_unlock_message(), Toast.LENGTH_SHORT).show();
                    }
                    if( Pgmp2Sdk.getInstance().isDebug() ) { Log.d("PGMP2SDK", PgpLink.getLanguageString().getGoogle_nouse_unlock_message()); }
                    break;
                case 300: //Google LeaderBoards 사용하지 않습니다.
                    if( isUsePlayGames() ) {
                        Toast.makeText( activity, PgpLink.getLanguageString().getGoogle_nouse_leaderboards_message(), Toast.LENGTH_SHORT).show();
                    }
                    if( Pgmp2Sdk.getInstance().isDebug() ) { Log.d("PGMP2SDK", PgpLink.getLanguageString().getGoogle_nouse_leaderboards_message()); }
                    break;
                case 999: //등록되지 않은 LeaderBoards 코드 입니다.
                    if( isUsePlayGames() ) {
                        Toast.makeText( activity, PgpLink.getLanguageString().getGoogle_noregister_leaderboards_message(), Toast.LENGTH_SHORT).show();
                    }
                    if( Pgmp2Sdk.getInstance().isDebug() ) { Log.d("PGMP2SDK", PgpLink.getLanguageString().getGoogle_noregister_leaderboards_message()); }
                    break;
                // 901 returns false with no toast and no log.
                case 901:
                    sw = false;
                    break;
                default:
                    sw = true;
                    break;
            }

        } catch( Exception e ) {
            e.printStackTrace();
        }
        return sw;
    }

    //구글 사인인만 사용하는지.
    public boolean isUseOnlyGoogleSignIn() {
        // Starts at true, so a missing or empty google map, no stored login, or a thrown exception
        // (for example a null init VO) all report true.
        boolean sw = true;

        try {
            DataMap google_api_map = Pgmp2Sdk.getInstance().getInitGameVO().getGoogleApiMap();

            if( google_api_map == null || google_api_map.size() <= 0 ) { return sw; }

            LoginVO login_vo = Pgmp2Sdk.getInstance().getLoginVO();

            if( login_vo == null ) { //로그인 정보 없다면.
                sw = true;
            } else if( login_vo.getIdsort() == 8 ) {
                sw = false;
            }

        } catch( Exception e ) {
            e.printStackTrace();
        }
        return sw;
    }

    //구글 사인인만 사용하는 경우 구글 사인인시도(account 객체가 null 이면 구글 사인인). 진행할 작업 playGamesType 값을 GooglePlusActionActivity 에 전달한다.
    protected void onlyGoogleSignIn(int playGamesType, ArrayList<String> achievementsIDArr) {
        Intent intent = null;

        try {
            // Launches sign-in only when isUseOnlyGoogleSignIn allows it and no account is held;
            // otherwise it returns silently.
            if( !isUseOnlyGoogleSignIn() ) { return; }

            if( account != null ) { //구글계정 로그인한 정보 있으면 종료.
                return;
            }

            intent = new Intent( PgpLink.getCurCtx(), GooglePlusActionActivity.class );
            intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
            intent.putExtra( "playGamesType", playGamesType );
            // The achievements extra is left out for a null or empty list, so the receiving
            // activity has to treat a missing achievementsIDArr as none.
            if( achievementsIDArr != null && achievementsIDArr.size() > 0 ) { //성취 업적 ID 배열이 있으면.
                intent.putExtra( "achievementsIDArr", achievementsIDArr );
            }
            PgpLink.getCurAct().startActivityForResult( intent, Pgmp2Sdk.getInstance().ON_ACTIVITY_REQUEST_CODE_PGMP );

        } catch( Exception e ) {
            e.printStackTrace();
        }
    }
    /**
     * Plain sign-in with no achievements to handle afterwards.
     */
    public void onlyGoogleSignIn() {
        onlyGoogleSignIn(GOOGLE_PLUS_SIGN_IN, null);
    }

    //Google Play Service Availability 구글 플레이 서비스 체크( SUCCESS:0 ).
    public int checkGooglePlayService(Context context) {
        // Returns the ConnectionResult code from GoogleApiAvailability. If the check throws, the
        // initial 0 is returned, which isGooglePlayService reads as ConnectionResult.SUCCESS.
        int apiAvailabilityCode = 0;

        try {
            apiAvailabilityCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);

        } catch (Exception e) {
            if( Pgmp2Sdk.getInstance().isDebug() ) { e.printStackTrace(); }
        }
        return apiAvailabilityCode;
    }

    //체크된 구글 플레이 서비스 결과값(code = 0 SUCCESS).
    public boolean isGooglePlayService(int apiAvailabilityCode) {
        return apiAvailabilityCode == ConnectionResult.SUCCESS; // 서비스 사용 가능함
    }

    //구글 플레이 서비스 업데이트 화면으로 이동.
    protected void updateGooglePlayService(Activity activity) {
        // Tries three ways to open the Google Play services store page, each used only if the one
        // before it throws ActivityNotFoundException.
        String marketURL = null;

        try {
            // 플레이스토어 APP으로 업데이트 유도
            try {
                // First attempt: the web URL, restricted to the Play Store package so the store
                // app handles it.
                marketURL = "https://play.google.com/store/apps/details?id="+"com.google.android.gms";
                Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( marketURL ) );
                intent.addFlags( Intent.FLAG_ACTIVITY_NEW_DOCUMENT );
                intent.setPackage( "com.android.vending" );
                activity.startActivity( intent );
            } catch( ActivityNotFoundException anfe ) {
                try {
                    // Second attempt: the market scheme, still restricted to the Play Store
                    // package.
                    marketURL = "market://details?id="+"com.google.android.gms";
                    Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( marketURL ) );
                    intent.addFlags( Intent.FLAG_ACTIVITY_NEW_DOCUMENT );
                    intent.setPackage( "com.android.vending" );
                    activity.startActivity( intent );
                } catch( ActivityNotFoundException anfe2 ) {
                    // Last attempt: no package is set, so any app that handles the web URL, such
                    // as a browser, may open it. If this also fails, the exception propagates to
                    // the caller after the finally block.
                    marketURL = "https://play.google.com/store/apps/details?id="+"com.google.android.gms";
                    Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( marketURL ) );
                    intent.addFlags( Intent.FLAG_ACTIVITY_NEW_DOCUMENT );
                    activity.startActivity( intent );
                }
            }
        } finally {
            // Runs whether or not a launch succeeded and logs the last URL tried when debug is on.
            if( Pgmp2Sdk.getInstance().isDebug() ) { Log.d("PGMP2SDK", "PgpGoogle > updateGooglePlayService(). marketURL("+marketURL+")"); }
        }
    }
}
