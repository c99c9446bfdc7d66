/*
 * Holds the rating-prompt settings for the current store and drives the prompt's life cycle.
 * Texts, the background colour name and the two rating URLs come from the map returned by
 * InitGameVO.getGoogleApiMap(), under google_ keys when the market type is 2 and onestore_ keys
 * when it is 8. Empty texts fall back to language strings, and empty URLs to store links built
 * from the package name or store app id. openGameGradeActivity checks isUseGameGrade, starts
 * GameGradeAcitvity with its extras and logs type 1. The activity then calls init(), reads the
 * protected fields directly, and logs type 2 when the user goes to the store. One shared instance
 * keeps these fields between calls.
 */
package sdk.panggame.ui.android.gamegrade;

import android.content.Intent;
import android.util.Log;

import lorrevex.util.Utils;

import org.json.simple.JSONObject;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.AppDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.NetDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;

/**
 * 게임평점 Plugin 클래스
 */
public class GameGradePlugin {

    /**
     * Colour resource name; the activity uses it as the background only when it resolves to a
     * non-zero resource ID.
     */
    protected String transparent              = null; // 배경 색상 리소스명
    protected String txtTitle                 = null;                  // 공통 - Title 텍스트
    protected String txtSubject               = null;                  // 공통 - 제목 텍스트
    protected String txtDescription           = null;                  // 공통 - 설명 텍스트
    
    protected String btnMoveMarket            = null;                  // 이동 - 마켓으로 이동 버튼
             
    /**
     * Opened first by the activity; if no app can handle it, gradeHttpURL is opened instead.
     */
    protected String gradeAppURL              = null;                  // App 평점URL
    protected String gradeHttpURL             = null;                  // HTTP 평가URL

    //=================================================
    //============= getInstance Start =================
    //=================================================
    private static class Singleton {
        /**
         * Created by the JVM when this holder class is first loaded, which happens on the first
         * getInstance call; class initialisation makes that creation happen once even with several
         * threads.
         */
        private static final GameGradePlugin instance = new GameGradePlugin();
    }

    public static GameGradePlugin getInstance() {
        return Singleton.instance;
    }

    /**
     * Private so that getInstance is the only way to reach the object.
     */
    private GameGradePlugin() {

    }
    //=================================================
    //============= getInstance End ===================
    //=================================================

    /*########################################################################################
             Public Method
    #########################################################################################*/
    /**
     * GameGrade 환경 설정 값 초기화
     * 
     * @return (true, false)
     */
    protected boolean init() {
        if ( Pgmp2Sdk.getInstance().isDebug() == true ) {
            Log.d( "PGMP2SDK", "PGMP2SDK, " + this.getClass().getSimpleName() + " > Start init() =============" );
        }

        boolean    sw           = false;
        AppInfoVO  appInfoVO    = null;
        InitGameVO initGameVO   = null;

        String key = "";
        // Single-pass loop: the break is its only exit and leads to the shared return.
        do {
            try {
                appInfoVO  = Pgmp2Sdk.getInstance().getAppInfoVO();
                initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

                // A market type other than 2 or 8 takes neither branch, so the fields keep
                // whatever they held before (null on the first call) and only the text defaults
                // below are applied.
                if( appInfoVO.getMarket_type() == 2 ) {
                    //================= Google Start =================
                    key         = "google_game_grade_transparent";
                    transparent           = initGameVO.getGoogleApiMap().getString( key );

                    key         = "google_game_grade_title";
                    txtTitle          = initGameVO.getGoogleApiMap().getString( key );

                    key         = "google_game_grade_subject";
                    txtSubject        = initGameVO.getGoogleApiMap().getString( key );

                    key         = "google_game_grade_description";
                    txtDescription    = initGameVO.getGoogleApiMap().getString( key );


                    key         = "google_game_grade_btn_move_market";
                    btnMoveMarket         = initGameVO.getGoogleApiMap().getString( key );

                    key         = "google_game_grade_market";
                    // An empty value builds the link by appending the package name to the market
                    // details prefix, so package com.example.game gives a link ending in
                    // id=com.example.game.
                    if( initGameVO.getGoogleApiMap().getString( key ).isEmpty() == true ) {
                        gradeAppURL         = "market://details?id=" + appInfoVO.getCurPackageName();
                    } else {
                        gradeAppURL         = initGameVO.getGoogleApiMap().getString( key );
                    }

                    key         = "google_game_grade_httpurl";
                    // Same rule for the web page: the package name is appended after id= on the
                    // store's details page.
                    if( initGameVO.getGoogleApiMap().getString( key ).isEmpty() == true ) {
                        gradeHttpURL         = "https://play.google.com/store/apps/details?id=" + appInfoVO.getCurPackageName();
                    } else {
                        gradeHttpURL         = initGameVO.getGoogleApiMap().getString( key );
                    }
                    //================= Google End =================
                } else if ( appInfoVO.getMarket_type() == 8 ) {
                    //================= OneStore Start =================
                    key         = "onestore_game_grade_transparent";
                    // The OneStore keys are read from the same map that getGoogleApiMap returns.
                    transparent           = initGameVO.getGoogleApiMap().getString( key );

                    key         = "onestore_game_grade_title";
                    txtTitle          = initGameVO.getGoogleApiMap().getString( key );

                    key         = "onestore_game_grade_subject";
                    txtSubject        = initGameVO.getGoogleApiMap().getString( key );

                    key         = "onestore_game_grade_description";
                    txtDescription    = initGameVO.getGoogleApiMap().getString( key );


                    key         = "onestore_game_grade_btn_move_market";
                    btnMoveMarket         = initGameVO.getGoogleApiMap().getString( key );

                    key         = "onestore_game_grade_market";
                    if( initGameVO.getGoogleApiMap().getString( key ).isEmpty() == true ) {
                        // The default app link appends the onestore_appid value from that map to
                        // the product path.
                        gradeAppURL         = "onestore://common/product/" + initGameVO.getGoogleApiMap().getString( "onestore_appid" );
                    } else {
                        gradeAppURL         = initGameVO.getGoogleApiMap().getString( key );
                    }

                    key         = "onestore_game_grade_httpurl";
                    if( initGameVO.getGoogleApiMap().getString( key ).isEmpty() == true ) {
                        // The default web link is built from the same onestore_appid value.
                        gradeHttpURL         = "http://onesto.re/" + initGameVO.getGoogleApiMap().getString( "onestore_appid" );
                    } else {
                        gradeHttpURL         = initGameVO.getGoogleApiMap().getString( key );
                    }
                    //================= OneStore End =================
                }

                // 데이터가 없는 경우 기본 언어 문자열 사용
                if ( Utils.isNull( txtTitle ).isEmpty() == true )                    { txtTitle = PgpLink.getLanguageString().getXml_textGameGradeTitle(); }
                // Each text that the server left empty is replaced with the matching default from
                // PgpLink.getLanguageString(); the URLs get no such fallback here.
                if ( Utils.isNull( txtSubject ).isEmpty() == true )                    { txtSubject = PgpLink.getLanguageString().getXml_textGameGradeSubject(); }
                if ( Utils.isNull( txtDescription ).isEmpty() == true )                    { txtDescription = PgpLink.getLanguageString().getXml_textGameGradeContents(); }


                if ( Utils.isNull( btnMoveMarket ).isEmpty() == true )                { btnMoveMarket = PgpLink.getLanguageString().getXml_textGameGradeBtnMoveMarket(); }

                // init succeeds if at least one URL is non-empty, because the activity needs
                // either the app link or the web fallback; if both are empty it returns false and
                // the activity closes.
                if( Utils.isNull( gradeAppURL ).isEmpty() == true && Utils.isNull( gradeHttpURL ).isEmpty() == true ) {
                    sw          = false;
                } else {
                    sw          = true;
                }

                if( Pgmp2Sdk.getInstance().isDebug() == true ) {
                    Log.d("PGMP2SDK", "GameGradePlugin. init(). gradeAppURL(" + gradeAppURL + "), gradeHttpURL(" + gradeHttpURL +")" );
                }
            } catch ( Exception e ) {
                // Any exception while reading the settings, such as from a null AppInfoVO or
                // InitGameVO, makes init return false.
                if ( Pgmp2Sdk.getInstance().isDebug() == true ) { e.printStackTrace(); }
                sw = false;
            }

            break;
        } while ( true );

        return sw;
    }
    
    
    /*########################################################################################
             Action Method
    #########################################################################################*/
    /**
     * GameGrade 사용 여부 확인
     * 
     * @return ( true, false )
     */
    public boolean isUseGameGrade() {
        // Returns true only when the market type is 2 or 8 and that market's use_game_grade
        // integer equals 1; every other case, including an exception, returns false.
        boolean    sw           = false;
        AppInfoVO  appInfoVO    = null;
        InitGameVO initGameVO   = null;
        
        String key = "";
        do {
            try {
                appInfoVO  = Pgmp2Sdk.getInstance().getAppInfoVO();
                initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
    
                if( appInfoVO.getMarket_type() == 2 ) {
                    key         = "google_use_game_grade";
                    // The null checks on initGameVO and its map make a missing init result give
                    // false instead of throwing; a null appInfoVO still throws and is caught
                    // below.
                    sw     = ( initGameVO != null && initGameVO.getGoogleApiMap() != null && initGameVO.getGoogleApiMap().getInt( key ) == 1 ) ? true : false;
                } else if ( appInfoVO.getMarket_type() == 8 ) {
                    key         = "onestore_use_game_grade";
                    sw     = ( initGameVO != null && initGameVO.getGoogleApiMap() != null && initGameVO.getGoogleApiMap().getInt( key ) == 1 ) ? true : false;
                }
            } catch ( Exception e ) {
                e.printStackTrace();
                sw = false;
            }
            
            break;
        } while ( true );
        
        return sw;
    }


    /**
     * GameGrade 화면 호출
     *
     * @param gameServer String, 월드정보
     * @param charName String, 캐릭터정보
     * @param isReloadInit boolean, 게임평점 화면에서 init Api를 재실행할 것인지 여부
     */
    public void openGameGradeActivity( String gameServer, String charName, boolean isReloadInit ) {
        do {
            try {
                if( Pgmp2Sdk.getInstance().isDebug() == true ) {
                    Log.d( "PGMP2SDK", "GameGradePlugin. openGameGradeActivity()" );
                }

                // Nothing is started or logged when the feature is off.
                if ( isUseGameGrade() == false ) {
                    if( Pgmp2Sdk.getInstance().isDebug() == true ) { Log.d( "PGMP2SDK", "PGMP2SDK, GameGradePlugin > No Use openRewardedVideo." ); }
                    break;
                }


                // The context comes from PgpLink.getCurCtx() but the start goes through
                // PgpLink.getCurAct(), so both must be set before this call.
                Intent myIntent = new Intent( PgpLink.getCurCtx(), GameGradeAcitvity.class );
                // CLEAR_TOP with SINGLE_TOP reuses an instance already on top of the stack instead
                // of adding a second prompt; a reused instance gets onNewIntent, not onCreate, so
                // its extras are not read again.
                myIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
                myIntent.putExtra( "orientationResId", Pgmp2Sdk.getInstance().getGameOrientationResId() ); // 화면 모드 방향전환을 위해
                myIntent.putExtra( "game_server", gameServer ); // onCreate 활성화 전에 미리 받아둠
                myIntent.putExtra( "char_name", charName ); // onCreate 활성화 전에 미리 받아둠
                myIntent.putExtra( "isReloadInit", isReloadInit ); // onCreate 활성화 전에 미리 받아둠
                PgpLink.getCurAct().startActivity( myIntent );
                // Log type 1 records that the screen was shown; it is sent right after
                // startActivity returns, with no gradeURL.
                getInstance().executeLogApi( gameServer, Pgmp2Sdk.getInstance().getLoginVO(), charName, 1, null );
            } catch ( Exception e ) {
                e.printStackTrace();
            }

            break;
        } while ( true );
    }


    /**
     * GameGrade 화면 호출(isReloadInit 값은 true로 실행)
     *
     * @param gameServer String, 월드정보
     * @param charName String, 캐릭터정보
     */
    public void openGameGradeActivity( String gameServer, String charName ) {
        // Convenience form that always asks the activity to rerun the init API.
        openGameGradeActivity( gameServer, charName, true );
    }


    /*########################################################################################
             Inner Method
    #########################################################################################*/
    /**
     * GameGrade API 로그 실행
     *
     * @param gameServer String, 월드정보
     * @param loginVO LoginVO, 로그인정보
     * @param charName String, 캐릭터정보
     * @param logType int, 로그 타입
     * @param gradeURL String, 평점URL
     * @return PgmpApiResultVO
     */
    protected PgmpApiResultVO executeLogApi( String gameServer, LoginVO loginVO, String charName, int logType, String gradeURL ) {
        // Starts as an empty result, so the caller still gets this object when an exception is
        // thrown before the response is parsed.
        PgmpApiResultVO resultVO   = new PgmpApiResultVO();
        do {
            try {
                AppInfoVO  appInfoVO    = Pgmp2Sdk.getInstance().getAppInfoVO();
                InitGameVO initGameVO   = Pgmp2Sdk.getInstance().getInitGameVO();
                // A null login is replaced with an empty LoginVO so that getGuid can still be
                // called below.
                if ( loginVO == null ) { loginVO = new LoginVO(); }


                //=================================================
                //========== AppData Create Start =================
                //=================================================
                JSONObject appJsonObj = new JSONObject();
                // appdata identifies the app and carries the netkey; AppDataUtils encrypts it
                // without a key argument.
                appJsonObj.put( "appno",         appInfoVO.getAppno() );
                appJsonObj.put( "appkey",        appInfoVO.getAppkey() );
                appJsonObj.put( "netkey",        initGameVO.getNetkey() );

                appJsonObj.put( "locale_code",   appInfoVO.getLocale_code() );
                //=================================================
                //========== AppData Create End ===================
                //=================================================

                //=================================================
                //========== NetData Create Start =================
                //=================================================
                JSONObject netJsonObj = new JSONObject();

                // netdata carries the device, account and prompt details and is encrypted with the
                // netkey from the init result.
                netJsonObj.put( "guid",          loginVO.getGuid() );
                netJsonObj.put( "android_id",    appInfoVO.getAndroid_id() );
                netJsonObj.put( "market_type",   appInfoVO.getMarket_type() );
                netJsonObj.put( "game_ver",      appInfoVO.getGame_ver() );
                netJsonObj.put( "device_model",  appInfoVO.getDevice_model() );
                netJsonObj.put( "cur_game_server", gameServer );
                netJsonObj.put( "char_name", charName );
                netJsonObj.put( "log_type", logType ); // Grade 화면 보기 : 1, 평점URL 이동 : 2
                // A null gradeURL becomes an empty string, so type 1 logs send grade_url as empty.
                netJsonObj.put( "grade_url", gradeURL == null ? "" : gradeURL ); // 평점URL 이동 로그인 경우 전달
                //=================================================
                //========== NetData Create End ===================
                //=================================================
                String appdata   = AppDataUtils.encryptJson( appJsonObj );
                String netdata   = NetDataUtils.encryptJson( initGameVO.getNetkey(), netJsonObj );

                String apiPage      = "pgmp/api/client/log_game_grade.jsp";
                // The connect timeout is passed both to choose the server URL and to the request
                // itself.
                String responseData = Pgmp2Sdk.getInstance().getResponseData( Pgmp2Sdk.getInstance().getPGPSeverURL( Pgmp2Sdk.getInstance().getPGPApiConnectTimeout() ), apiPage, Pgmp2Sdk.getInstance().getPGPApiConnectTimeout(), appdata, netdata );

                // Only a parsed response with a map and a code other than 1 is handed to
                // apiErrorResult; the activity and openGameGradeActivity ignore the returned
                // value.
                resultVO            = Pgmp2Sdk.getInstance().apiResponseToJSONObject( responseData );
                if ( resultVO != null && resultVO.getResponseMap() != null ) {
                    if ( resultVO.getCode() != 1 ) {
                        Pgmp2Sdk.getInstance().apiErrorResult( resultVO );
                    }
                }
            } catch ( Exception e ) {
                // Failures are only printed, so a failed log never stops the prompt flow.
                e.printStackTrace();
            }
            break;
        } while ( true );

        return resultVO;
    }
}
