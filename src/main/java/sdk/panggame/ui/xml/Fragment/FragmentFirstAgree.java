/*
 * Shows a first-run agreement screen with two web-rendered documents, terms of use and privacy
 * policy, each paired with an on/off toggle button. onCreate reads shared SDK state and deletes
 * the SDK's first-agree preferences. onCreateView inflates a layout chosen by orientation and
 * loads each document URL only if a connection check succeeds. A shared click listener flips two
 * boolean fields and calls checkAgreeAll. Once both are on, checkAgreeAll finishes the host
 * activity, may show a configured toast, writes the preferences back and fires the listener
 * callback. onBackPressed reports a close through one of three callbacks, depending on SDK state.
 */
package sdk.panggame.ui.xml.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import sdk.android.util.SubHttpURLObj;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.xml.FragmentConst;
import sdk.panggame.ui.xml.IntentKeyVO;
import sdk.panggame.ui.xml.PgmpWebViewClient;

public class FragmentFirstAgree extends Fragment{


	/**
	 * Define
	 * 
	 */
	private int fragmentTp = 0;
	/**
	 * Built from the fragment arguments in onCreate; stays null if building it throws, since the
	 * exception is only printed.
	 */
	private IntentKeyVO intentKeyVO = null;
	/* ************** fragment_first_agree ******************************************************************** */
	/** 이용약관 프레그먼트 */
	private TextView textTitleUseLaw = null;
	private WebView webViewUseLaw = null;
	private ImageButton ibtnUseLaw = null;
	/** 개인정보처리방침 프레그먼트 */
	private TextView textTitlePrivacy = null;
	private WebView webViewPrivacy = null;
	private ImageButton ibtnPrivacy = null;
	/** 법인변경 프레그먼트 */
	private TextView textTitleChangeCorp = null;
	private WebView webViewChangeCorp = null;
	private ImageButton ibtnChangeCorp = null;
	/** ***************************************************************************************************** */
	private Context curCtx = null;
	/** App 정보*/
	private AppInfoVO appInfoVO = null;
	private InitGameVO initGameVO = null;


	/**
	 * Both flags start false on every new instance and change only in setOnClick; checkAgreeAll
	 * acts only when both are true.
	 */
	private boolean isUseLawAgree = false;
	private boolean isPrivacyAgree = false;

	// =================================================================================
	// Override method
	// =================================================================================
	public FragmentFirstAgree() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; if initGameVO is null, onCreateView skips the titles and web views
        // entirely, leaving them blank.
        appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
        initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

        try {
       		intentKeyVO = FragmentConst.setIntentKeyVO(this.getArguments());

        } catch (Exception e) {
        	e.printStackTrace();
        }

        // pgmp2 sdk FirstAgree 전용 preferences 삭제
        Pgmp2Sdk.getInstance().deleteSharedPreferencesFirstAgree();
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View v = null;
		
		try {
		
			// Sits outside the inner catch, and the outer catch rethrows, so a null container
			// throws to the caller instead of returning a null view.
			curCtx = container.getContext();
			try{

				String strTailFragment = "";
				// Picks the landscape or portrait layout name; both are expected to hold views
				// with the same ids looked up below.
				if(Pgmp2Sdk.getInstance().isGameOrientationLandScape()) {
					// 가로모드
					strTailFragment = "pgmpsdk_fragment_first_agree";
				}else {
					strTailFragment = "pgmpsdk_fragment_portrait_first_agree";
				}
				// Any failure from here on is caught by the inner catch, printed only in debug
				// mode, and v may then be returned as null.
				v = inflater.inflate(PgpLink.getResourceIdToLayout(strTailFragment), container, false);
		        
				textTitleUseLaw = (TextView) v.findViewById(PgpLink.getResourceId("textTitleUseLaw"));
				webViewUseLaw = (WebView) v.findViewById(PgpLink.getResourceId("webViewUseLaw"));
				ibtnUseLaw = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnUseLaw"));

				textTitlePrivacy = (TextView) v.findViewById(PgpLink.getResourceId("textTitlePrivacy"));
				webViewPrivacy = (WebView) v.findViewById(PgpLink.getResourceId("webViewPrivacy"));
				ibtnPrivacy = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnPrivacy"));

				/** 오프셋 */
				if(ibtnUseLaw != null) {
					ibtnUseLaw.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_off"));
				}

				if(ibtnPrivacy != null) {
					ibtnPrivacy.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_off"));
				}

				/** 버튼셋팅 */
				if(ibtnUseLaw != null) {
					// Both buttons share one listener, which tells them apart by view id.
					ibtnUseLaw.setOnClickListener(setOnClick);
				}

				if(ibtnPrivacy != null) {
					ibtnPrivacy.setOnClickListener(setOnClick);
				}

				/** 이용약관 */
				if(initGameVO != null) {
					try {	
                        // Title and web view references are not null-checked; a missing view
                        // throws into the catch below, skipping every remaining step including the
                        // privacy section.
                        textTitleUseLaw.setText(Pgmp2Sdk.getInstance().getFirstAgreeTitleUselaw());

                        SubHttpURLObj subHttpURLObj = new SubHttpURLObj();
                        // The URL is loaded only if the check passes within the SDK's connect
                        // timeout; otherwise the web view stays empty but is still configured
                        // below.
                        if(subHttpURLObj.isConnected(initGameVO.getTerms_rule_url(), Pgmp2Sdk.getInstance().getPGPApiConnectTimeout())) {
                            webViewUseLaw.loadUrl(initGameVO.getTerms_rule_url());
                        }
                        webViewUseLaw.getSettings().setJavaScriptEnabled(true);
                        webViewUseLaw.setWebViewClient(new PgmpWebViewClient(curCtx, null));
                        webViewUseLaw.setBackgroundColor(Color.TRANSPARENT);

						/** 개인정보처리방침 */
                        textTitlePrivacy.setText(Pgmp2Sdk.getInstance().getFirstAgreeTitlePrivacy());

                        if(subHttpURLObj.isConnected(initGameVO.getPrivacy_rule_url(), Pgmp2Sdk.getInstance().getPGPApiConnectTimeout())) {
                            webViewPrivacy.loadUrl(initGameVO.getPrivacy_rule_url());
                        }
                        webViewPrivacy.getSettings().setJavaScriptEnabled(true);
                        webViewPrivacy.setWebViewClient(new PgmpWebViewClient(curCtx, null));
                        webViewPrivacy.setBackgroundColor(Color.TRANSPARENT);

					}catch (Exception e) {
						e.printStackTrace();
					}				
				}		

				
			}catch(Exception e){
				if(Pgmp2Sdk.getInstance().isDebug()) {
					e.printStackTrace();
				}
			}

		} catch (Throwable th) {
			// Rethrows unchanged, so only errors outside the inner try, such as a null container,
			// reach the caller.
			throw th;
		}
		
		return v;
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	}
    
	/**
	 * Not a framework override; the host must call it. Always returns true. Example: first-agree
	 * in use, listener set, not yet agreed calls OnNoAgreeNoLoginCloseListener; not in use and not
	 * logged in calls OnNoLoginCloseListener; logged in without first-agree calls nothing.
	 */
	public boolean onBackPressed() {

		if(Pgmp2Sdk.getInstance().isDebug()) {
			Log.d("PGMP2SDK", "PGMP2SDK,FirstAgree. Fragment onBackPressed");
		}

		// First Agree
		if(Pgmp2Sdk.getInstance().isUseFirsAgree() && PgpLink.getCallBackListener() != null) {
			// First Agree 동의전
			if(Pgmp2Sdk.getInstance().isBeforeFirstAgree()) {
				// Reached only when the first-agree feature is on and a listener exists.
				PgpLink.getCallBackListener().OnNoAgreeNoLoginCloseListener();
				if(Pgmp2Sdk.getInstance().isDebug()) {
					Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoAgreeNoLoginCloseListener(BackButton)");
				}
			}else {
				PgpLink.getCallBackListener().OnAllFirstAgreeNoLoginCloseListener();
				if(Pgmp2Sdk.getInstance().isDebug()) {
					Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnAllFirstAgreeNoLoginCloseListener(BackButton)");
				}
			}
		}else {
			// First Agree 를 사용하지 않고, 로그인을 하지않은 경우
			if(!Pgmp2Sdk.getInstance().isLogined() && PgpLink.getCallBackListener() != null) {
				PgpLink.getCallBackListener().OnNoLoginCloseListener();
				if(Pgmp2Sdk.getInstance().isDebug()) {
					Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
				}
			}
		}

		return true;
	}	


	// =================================================================================
	// 리스너 모음
	// =================================================================================



	private View.OnClickListener setOnClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Resource ids are resolved by name on each click and compared to the clicked view's
			// id.
			if(v.getId() == PgpLink.getResourceId("ibtnUseLaw")){
				// Each tap inverts the flag and swaps both image and background: on uses
				// pgmpsdk_text_agree_on with pgmpsdk_btn1, off uses the off image with
				// pgmpsdk_btn2.
				if(isUseLawAgree) {
					isUseLawAgree = false;
					((ImageView) v).setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_off"));
					((ImageView) v).setBackgroundResource(PgpLink.getResourceIdToDrawable("pgmpsdk_btn2"));
				}else {
					isUseLawAgree = true;
					((ImageView) v).setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_on"));
					((ImageView) v).setBackgroundResource(PgpLink.getResourceIdToDrawable("pgmpsdk_btn1"));
				}
			}else if(v.getId() == PgpLink.getResourceId("ibtnPrivacy")) {
				if(isPrivacyAgree) {
					isPrivacyAgree = false;
					((ImageView) v).setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_off"));
					((ImageView) v).setBackgroundResource(PgpLink.getResourceIdToDrawable("pgmpsdk_btn2"));
				}else {
					isPrivacyAgree = true;
					((ImageView) v).setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_on"));
					((ImageView) v).setBackgroundResource(PgpLink.getResourceIdToDrawable("pgmpsdk_btn1"));
				}
			
			}
			// Runs after every click, so the screen completes on whichever tap turns the second
			// toggle on.
			checkAgreeAll();
		}
	};

	private void checkAgreeAll(){

		try {
			if(isUseLawAgree && isPrivacyAgree) {
				if(getActivity() != null) {
					// Finishing comes first; the toast, preference write and callback below still
					// run in this call.
					getActivity().finish();
				}

				// first agree 동의후 알람문구 노출 설정값(GameOption alarm_first_agree:1, msg:alarm_first_msg)
				if(initGameVO != null && initGameVO.getGameOptionMap() != null && initGameVO.getGameOptionMap().getInt("alarm_first_agree") == 1 && !initGameVO.getGameOptionMap().getString("alarm_first_msg").isEmpty()){
					Toast.makeText(getActivity(), initGameVO.getGameOptionMap().getString("alarm_first_msg"), Toast.LENGTH_SHORT).show();
				}

				// first agree preferences 처리(All Agree)
				Pgmp2Sdk.getInstance().setSharedPreferencesFirstAgree();
				
				if(PgpLink.getCallBackListener() != null) {
					// The same callback onBackPressed uses after agreement, so the host gets one
					// signal for both paths.
					PgpLink.getCallBackListener().OnAllFirstAgreeNoLoginCloseListener();

					if(Pgmp2Sdk.getInstance().isDebug()) {
						Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnAllFirstAgreeNoLoginCloseListener(BackButton)");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	


}
