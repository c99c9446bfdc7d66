/*
 * Shows the game-rating prompt screen and sends the user to a store page to rate the app. onCreate
 * asks GameGradePlugin to load its texts and URLs through init(). It closes at once if that fails
 * or the feature is switched off; otherwise it fills the layout from the plugin's fields and from
 * the extras that openGameGradeActivity put on the intent. The close button only finishes. The
 * confirm button finishes, opens the plugin's app URL with a fallback to its web URL, and logs
 * that move through executeLogApi with log type 2. Views and resources are looked up by name
 * through PgpLink, not by generated IDs.
 */
package sdk.panggame.ui.android.gamegrade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorrevex.util.Utils;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;

/**
 * 게임평점 설정/해제에 따른 앱평점 액티비티
 */
public class GameGradeAcitvity extends Activity {

    /**
     * Passed to setRequestedOrientation; it stays 0 when the intent carries no orientationResId
     * extra.
     */
    private int     orientationResId        = 0;
    private String  gameServer              = null;                 // 월드정보명
    private String  charName                = null;                 // 캐릭터명
    /**
     * When true, onCreate asks Pgmp2Sdk to rerun the init API after the screen is built;
     * openGameGradeActivity(String, String) always sends true.
     */
    private boolean isReloadInit            = false;

    private LinearLayout        outLineScreenGameGrade              = null;
    private TextView            textGameGradeTitle                  = null;
    private TextView            textGameGradeSubject                = null;
    private TextView            textGameGradeContents              = null;
    private Button              ibtnGameGradeYes                   = null;
    private ImageButton         ibtnGameGradeClose                  = null;

    /*
     * 현재 사용하는 액티비티 헬퍼
     */
    private Activity            curAct                              = null;
    private Context             curCtx                              = null;

    /*
        싱글톤 변수 셋팅 !!!
     */
    private AppInfoVO   appInfoVO   = null;
    private InitGameVO  initGameVO  = null;
    /**
     * Passed to executeLogApi when the confirm button is pressed; executeLogApi substitutes an
     * empty LoginVO if this is null.
     */
    private LoginVO     loginVO     = null;

    /*########################################################################################
             Life Cycle Method
    #########################################################################################*/
    /**
     * Activity Create
     */
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // The do/while(true) loop runs once; each break is an early exit that skips the rest of
        // the setup after finish() has been called.
        do {
            try {
                curAct = this;
                curCtx = this;

                // 싱글톤 셋팅
                appInfoVO   = Pgmp2Sdk.getInstance().getAppInfoVO();
                initGameVO  = Pgmp2Sdk.getInstance().getInitGameVO();
                loginVO     = Pgmp2Sdk.getInstance().getLoginVO();

                // 각 Plugin 셋팅
                boolean sw = false;
                // init() must run before any plugin field is read below, because it is what fills
                // the texts, background name and URLs; it returns false when neither URL could be
                // set or when reading the settings threw.
                sw         = GameGradePlugin.getInstance().init();
                if ( sw == false ) {
                    if ( Pgmp2Sdk.getInstance().isDebug() == true ) { Log.d( "PGMP2SDK", "GameGradeAcitvity. GameGradePlugin init() is fail !!!" ); }
                    finish(); break;
                }

                // Checked again here because the activity can be started without going through
                // openGameGradeActivity; the flag is true only when the current market's
                // use_game_grade setting equals 1.
                if ( GameGradePlugin.getInstance().isUseGameGrade() == false ) {
                    finish(); break;
                }

                //================= Get Extra Start =================
                Bundle myBundle = getIntent().getExtras();
                // Each extra is read only when its key is present, so a missing key leaves the
                // field at its default (0, null or false).
                if ( myBundle != null && myBundle.size() > 0 ) {
                    if ( myBundle.containsKey( "orientationResId" ) == true ) {
                        this.orientationResId = myBundle.getInt( "orientationResId" );
                    }

                    if ( myBundle.containsKey( "game_server" ) == true ) {
                        this.gameServer = myBundle.getString( "game_server" );
                    }

                    if ( myBundle.containsKey( "char_name" ) == true ) {
                        this.charName = myBundle.getString( "char_name" );
                    }

                    if ( myBundle.containsKey( "isReloadInit" ) == true ) {
                        this.isReloadInit = myBundle.getBoolean( "isReloadInit" );
                    }
                }
                //================= Get Extra End =================


                try { setRequestedOrientation( this.orientationResId ); } catch ( IllegalStateException e ) { }
                // Layout and view IDs are resolved by resource name at runtime, so each name must
                // exist in the host app's resources; the null checks below let a view that was not
                // found be skipped instead of failing.
                setContentView( PgpLink.getResourceIdToLayout( "pgmpsdk_activity_game_grade" ) ); // 레이아웃 리소스를 이름으로 조회

                // 메인 레이아웃
                int res       = 0;
                outLineScreenGameGrade = ( LinearLayout ) findViewById( PgpLink.getResourceId( "outLineScreenGameGrade" ) );
                // The background is changed only when the plugin has a non-empty colour resource
                // name and PgpLink resolves it to a non-zero ID; otherwise the layout keeps its
                // own background.
                if ( Utils.isNull( GameGradePlugin.getInstance().transparent ).isEmpty() == false ) {
                    res = PgpLink.getResourceIdToColor( GameGradePlugin.getInstance().transparent );
                }
                if ( outLineScreenGameGrade != null && res != 0 ) {
                    outLineScreenGameGrade.setBackgroundResource( res );
                }


                textGameGradeTitle           = ( TextView ) findViewById( PgpLink.getResourceId( "textGameGradeTitle" ) );
                textGameGradeSubject         = ( TextView ) findViewById( PgpLink.getResourceId( "textGameGradeSubject" ) );
                textGameGradeContents        = ( TextView ) findViewById( PgpLink.getResourceId( "textGameGradeContents" ) );


                ibtnGameGradeYes     = ( Button ) findViewById( PgpLink.getResourceId( "ibtnGameGradeYes" ) );
                ibtnGameGradeClose   = ( ImageButton ) findViewById( PgpLink.getResourceId( "ibtnGameGradeClose" ) );


                //================= 각 플러스 설정 시작 =================
                // 각 아이템 텍스트 셋팅
                if ( textGameGradeTitle != null ) { textGameGradeTitle.setText( GameGradePlugin.getInstance().txtTitle ); }
                // These texts were already replaced with language defaults by init() wherever the
                // server left them empty.
                if ( textGameGradeSubject != null ) { textGameGradeSubject.setText( GameGradePlugin.getInstance().txtSubject ); }
                if ( textGameGradeContents != null ) { textGameGradeContents.setText( GameGradePlugin.getInstance().txtDescription ); }


                if ( ibtnGameGradeClose != null ) { ibtnGameGradeClose.setImageResource( PgpLink.getResourceIdToDrawable( "pgmpsdk_close" ) ); }
                if ( ibtnGameGradeYes != null ) { ibtnGameGradeYes.setText( GameGradePlugin.getInstance().btnMoveMarket ); }
                //================= 각 플러스 설정 끝 =================


                //================= Button Event Start =================
                if ( ibtnGameGradeYes != null ) { ibtnGameGradeYes.setOnClickListener( setOnClick ); }
                // Both buttons share one listener, which tells them apart by comparing the clicked
                // view's ID with the ID looked up by name.
                if ( ibtnGameGradeClose != null ) { ibtnGameGradeClose.setOnClickListener( setOnClick ); }
                //================= Button Event End =================

                if ( this.isReloadInit == true ) {
                    // init API 재실행
                    Pgmp2Sdk.getInstance().reLoadInitApi();
                }

            } catch ( Exception e ) {
                // Any failure while building the screen closes the activity instead of leaving a
                // half-filled screen.
                e.printStackTrace();
                finish(); break;
            }

            break;

        } while ( true );
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    /*########################################################################################
             Other Method
    #########################################################################################*/
    /**
     * Set OnClickListener
     */
    private View.OnClickListener setOnClick = new View.OnClickListener() {
        // IDs are looked up again by name on every click and compared with the clicked view's ID.
        @Override
        public void onClick( View v ) {
            if ( v.getId() == PgpLink.getResourceId( "ibtnGameGradeClose" ) ) {
                finish();
            } else if ( v.getId() == PgpLink.getResourceId( "ibtnGameGradeYes" ) ) {
                // The activity is finished before the store is opened, so this prompt is not left
                // on the back stack behind the store page.
                finish();

                String gradeURL = null;
                do {
                    try {
                        // The app URL is tried first; ActivityNotFoundException means no installed
                        // app handles it, and the web URL is opened instead.
                        gradeURL = GameGradePlugin.getInstance().gradeAppURL;
                        startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( gradeURL ) ) );
                    } catch ( ActivityNotFoundException e ) {
                        gradeURL = GameGradePlugin.getInstance().gradeHttpURL;
                        startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( gradeURL ) ) );
                    } finally {
                        // Because it runs in finally, the type 2 log is sent with whichever URL
                        // was last assigned, which is the web URL once the fallback was tried.
                        GameGradePlugin.getInstance().executeLogApi( gameServer, loginVO, charName, 2, gradeURL );
                        if ( Pgmp2Sdk.getInstance().isDebug() == true ) {
                            Log.d("PGMP2SDK", "GameGradeAcitvity. gradeURL(" + gradeURL + ")");
                        }
                    }
                    break;
                } while ( true );
            }
        }
    };
}
