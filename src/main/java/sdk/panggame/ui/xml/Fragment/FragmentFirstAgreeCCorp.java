/*
 * Shows three agreement documents (use terms, privacy, change of company), each as a title, a web
 * view and a toggle button, and records consent once all three are switched on. onCreate takes the
 * game data from the Pgmp2Sdk singleton and clears any stored first-agree record. onCreateView
 * builds the view and loads each document URL only when a reachability check passes. One shared
 * click listener flips the matching flag and image, and once every flag is true checkAgreeAll
 * closes the host activity, stores the agreement and notifies the SDK callback. Back presses
 * report a close to the callback without storing anything.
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

public class FragmentFirstAgreeCCorp extends Fragment {
	private int fragmentTp = 0; 
	/**
	 * Parsed from the fragment arguments in onCreate; stays null when that parsing throws.
	 */
	private IntentKeyVO intentKeyVO = null;		

	private TextView		textTitleUseLaw = null; 
	private WebView			webViewUseLaw = null;
	private ImageButton 	ibtnUseLaw = null; 

	private TextView		textTitlePrivacy = null; 
	private WebView			webViewPrivacy = null;
	private ImageButton 	ibtnPrivacy = null; 

	private TextView		textTitleChangeCorp = null;
	private WebView			webViewChangeCorp = null;
	private ImageButton 	ibtnChangeCorp = null;

	/**
	 * Taken from the container in onCreateView and handed to each web view client.
	 */
	private Context curCtx 			= null; //디바이스 Context
	private AppInfoVO appInfoVO    	= null ;
	private InitGameVO initGameVO  	= null ;
	
	/**
	 * Consent flags, one per document. All start false, so the user must tap each button in every
	 * new instance of this fragment, and only checkAgreeAll reads the three together.
	 */
	private boolean isUseLawAgree = false;
	private boolean isPrivacyAgree = false;
	private boolean isChangeCorpAgree = false;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Cached references to the SDK's app and game data; initGameVO supplies the document URLs,
		// the titles' presence check and the optional alarm option read in checkAgreeAll.
		appInfoVO    = Pgmp2Sdk.getInstance().getAppInfoVO();
		initGameVO   = Pgmp2Sdk.getInstance().getInitGameVO(); 
		
		try{     
			intentKeyVO = FragmentConst.setIntentKeyVO(getArguments());
		}catch (Exception e){
			e.printStackTrace();
		}        
		
		//첫동의 관련 shared preference 삭제 
		Pgmp2Sdk.getInstance().deleteSharedPreferencesFirstAgree();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = null; 
		curCtx =container.getContext();
		try{       
			
			// LandScape Or Protfolio
			String layoutResDefName = "";
			// Landscape games get the wide layout and others the portrait variant; both must
			// define the view ids looked up below.
			if (Pgmp2Sdk.getInstance().isGameOrientationLandScape()){ //가로모드 
				layoutResDefName = "pgmpsdk_fragment_first_agree_ccorp";
			}else{
				layoutResDefName = "pgmpsdk_fragment_portrait_first_agree_ccorp";
			}
			// Any exception from here on is caught at the end of the method, so a failed inflate
			// makes onCreateView return null.
			v = inflater.inflate(PgpLink.getResourceIdToLayout(layoutResDefName), container, false); 

			//Contoller Setting		
			textTitleUseLaw = (TextView)v.findViewById(PgpLink.getResourceId("textTitleUseLaw"));
			webViewUseLaw 	= (WebView)v.findViewById(PgpLink.getResourceId("webViewUseLaw"));
			ibtnUseLaw 		= (ImageButton)v.findViewById(PgpLink.getResourceId("ibtnUseLaw"));

			textTitlePrivacy    = (TextView)v.findViewById(PgpLink.getResourceId("textTitlePrivacy"));
			webViewPrivacy 	    = (WebView)v.findViewById(PgpLink.getResourceId("webViewPrivacy"));
			ibtnPrivacy 		= (ImageButton)v.findViewById(PgpLink.getResourceId("ibtnPrivacy"));

			textTitleChangeCorp    = (TextView)v.findViewById(PgpLink.getResourceId("textTitleChangeCorp"));
			webViewChangeCorp 	   = (WebView)v.findViewById(PgpLink.getResourceId("webViewChangeCorp"));
			ibtnChangeCorp 		   = (ImageButton)v.findViewById(PgpLink.getResourceId("ibtnChangeCorp"));
			
			//Controller 값 Setting

			if (ibtnUseLaw !=null){
				ibtnUseLaw.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_off"));
			}
			if (ibtnPrivacy !=null){
				ibtnPrivacy.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_off"));
			}
			if (ibtnChangeCorp !=null){
				ibtnChangeCorp.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_off"));
			}

			// All three buttons share one listener, which tells them apart by view id.
			if (ibtnUseLaw != null){
				ibtnUseLaw.setOnClickListener(setOnClick);
			}
			if (ibtnPrivacy != null){
				ibtnPrivacy.setOnClickListener(setOnClick);
			}
			if (ibtnChangeCorp != null){
				ibtnChangeCorp.setOnClickListener(setOnClick);
			}

			// Without game data, the titles and web views stay as the layout defines them and no
			// URL is loaded, but the toggles still work.
			if (initGameVO !=null){
				try{
					SubHttpURLObj subUrl = null;
					textTitleUseLaw.setText(Pgmp2Sdk.getInstance().getFirstAgreeTitleUselaw());
					if (subUrl ==null){
						subUrl = new SubHttpURLObj();
					}
					// The URL is loaded only when SubHttpURLObj reports it reachable within the
					// SDK's API connect timeout. Otherwise the view stays blank, yet its button
					// still counts toward agreement.
					if (subUrl.isConnected(initGameVO.getTerms_rule_url(), Pgmp2Sdk.getInstance().getPGPApiConnectTimeout())){
						webViewUseLaw.loadUrl(initGameVO.getTerms_rule_url());
					}
					// Each web view gets JavaScript, its own PgmpWebViewClient and a transparent
					// background so the layout behind it shows through.
					webViewUseLaw.getSettings().setJavaScriptEnabled(true);
					webViewUseLaw.setWebViewClient(new PgmpWebViewClient(curCtx, null));
					webViewUseLaw.setBackgroundColor(Color.TRANSPARENT);

					textTitlePrivacy.setText(Pgmp2Sdk.getInstance().getFirstAgreeTitlePrivacy());
					if (subUrl ==null){
						subUrl = new SubHttpURLObj();
					}
					if (subUrl.isConnected(initGameVO.getPrivacy_rule_url(), Pgmp2Sdk.getInstance().getPGPApiConnectTimeout())){
						webViewPrivacy.loadUrl(initGameVO.getPrivacy_rule_url());
					}
					webViewPrivacy.getSettings().setJavaScriptEnabled(true);
					webViewPrivacy.setWebViewClient(new PgmpWebViewClient(curCtx, null));
					webViewPrivacy.setBackgroundColor(Color.TRANSPARENT);

					textTitleChangeCorp.setText(Pgmp2Sdk.getInstance().getFirstAgreeTitleChangeCompany());
					if (subUrl ==null){
						subUrl = new SubHttpURLObj();
					}
					if (subUrl.isConnected(initGameVO.getChange_corp_rule_url(), Pgmp2Sdk.getInstance().getPGPApiConnectTimeout())){
						webViewChangeCorp.loadUrl(initGameVO.getChange_corp_rule_url());
					}
					webViewChangeCorp.getSettings().setJavaScriptEnabled(true);
					webViewChangeCorp.setWebViewClient(new PgmpWebViewClient(curCtx, null));
					webViewChangeCorp.setBackgroundColor(Color.TRANSPARENT);
					
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}catch (Exception e){
			// Unlike the inner catch, this one prints only in debug mode.
			if (Pgmp2Sdk.getInstance().isDebug()){
				e.printStackTrace();
			}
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
	 * Returns true on every path, telling the host the press was handled. With first-agree in use
	 * and a callback set, isBeforeFirstAgree true sends OnNoAgreeNoLoginCloseListener and false
	 * sends OnAllFirstAgreeNoLoginCloseListener. Nothing is stored here, so the record cleared in
	 * onCreate stays cleared.
	 */
	public boolean onBackPressed() {
		if (Pgmp2Sdk.getInstance().isDebug()){
			Log.d ("PGMP2SDK", "PGMP2SDK,FirstAgreeCCorp. Fragment onBackPressed");
		}

		if (Pgmp2Sdk.getInstance().isUseFirsAgree() == true
				&& PgpLink.getCallBackListener() != null) {
			if (Pgmp2Sdk.getInstance().isBeforeFirstAgree() == true){
				PgpLink.getCallBackListener().OnNoAgreeNoLoginCloseListener();
				if (Pgmp2Sdk.getInstance().isDebug()){
					Log.d ("PGMP2SDK", "PGMP2SDK, CallBack OnNoAgreeNoLoginCloseListener(BackButton)");
				}
			}else{
				PgpLink.getCallBackListener().OnAllFirstAgreeNoLoginCloseListener();
				if (Pgmp2Sdk.getInstance().isDebug()){
					Log.d ("PGMP2SDK", "PGMP2SDK, CallBack OnAllFirstAgreeNoLoginCloseListener(BackButton)");
				}
			}
		} else {
			// Without first-agree in use, a close is reported only for a user who is not logged
			// in; for a logged-in user a back press notifies nothing.
			if (Pgmp2Sdk.getInstance().isLogined() == false 
					&& PgpLink.getCallBackListener() != null){
				PgpLink.getCallBackListener().OnNoLoginCloseListener();
				if (Pgmp2Sdk.getInstance().isDebug()){
					Log.d ("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
				}
			}
		}
		return true;
	}

	/**
	 * Each tap flips one flag and swaps the button to the matching on or off text and btn1 or btn2
	 * background. Example: after agreeing to use terms and privacy, a tap on change-company
	 * completes the agreement, while tapping an already-on button turns it off instead.
	 */
	private View.OnClickListener	setOnClick = new View.OnClickListener(){
		public void onClick(View v){
			if (v.getId() == (PgpLink.getResourceId("ibtnUseLaw"))){
				if (isUseLawAgree == true ){ //스위치 off 			
					isUseLawAgree = false;
					((ImageView) v).setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_off"));
					((ImageView) v).setBackgroundResource(PgpLink.getResourceIdToDrawable("pgmpsdk_btn2"));
				}else{
					isUseLawAgree = true;
					((ImageView) v).setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_on"));
					((ImageView) v).setBackgroundResource(PgpLink.getResourceIdToDrawable("pgmpsdk_btn1"));
				}
			}else if (v.getId() == (PgpLink.getResourceId("ibtnPrivacy"))){
				if (isPrivacyAgree == true ){ //스위치 off 			
					isPrivacyAgree = false;
					((ImageView) v).setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_off"));
					((ImageView) v).setBackgroundResource(PgpLink.getResourceIdToDrawable("pgmpsdk_btn2"));
				}else{
					isPrivacyAgree = true;
					((ImageView) v).setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_on"));
					((ImageView) v).setBackgroundResource(PgpLink.getResourceIdToDrawable("pgmpsdk_btn1"));
				}
			}else if (v.getId() == (PgpLink.getResourceId("ibtnChangeCorp"))){
				if (isChangeCorpAgree == true ){ //스위치 off 			
					isChangeCorpAgree = false;
					((ImageView) v).setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_off"));
					((ImageView) v).setBackgroundResource(PgpLink.getResourceIdToDrawable("pgmpsdk_btn2"));
				}else{
					isChangeCorpAgree = true;
					((ImageView) v).setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_text_agree_on"));
					((ImageView) v).setBackgroundResource(PgpLink.getResourceIdToDrawable("pgmpsdk_btn1"));
				}
			}
			// Runs after every tap, including taps that switch a flag off, where it changes
			// nothing.
			checkAgreeAll();
		}
	};
	
	//모든항목에 체크가 되어있는지 확인 한다. 
	private void checkAgreeAll(){
		try{
			if (isUseLawAgree == true && isPrivacyAgree == true 
					&& isChangeCorpAgree == true){
				
				// The activity is finished first, yet the toast, the stored record and the
				// callback below still run in this same call.
				if (getActivity()!=null){
					getActivity().finish();
				}
				
				
				// The toast shows only when the game option map has alarm_first_agree equal to 1
				// and a non-empty alarm_first_msg. Any exception in this check is caught below,
				// which also skips storing the record and the callback.
				if (initGameVO != null && initGameVO.getGameOptionMap() !=null
						&& initGameVO.getGameOptionMap().getInt("alarm_first_agree") == 1
						&& initGameVO.getGameOptionMap().getString("alarm_first_msg").isEmpty() == false){
					Toast.makeText(getActivity(),
							initGameVO.getGameOptionMap().getString("alarm_first_msg"),
							Toast.LENGTH_SHORT).show();
				}
				
				// Stores the agreement that onCreate deleted, so a record exists again only after
				// all three switches are on.
				Pgmp2Sdk.getInstance().setSharedPreferencesFirstAgree();
				if (PgpLink.getCallBackListener() != null) {
					// Sends the same callback that a back press sends once a first agreement
					// already exists.
					PgpLink.getCallBackListener().OnAllFirstAgreeNoLoginCloseListener();
					if (Pgmp2Sdk.getInstance().isDebug()){
						Log.d ("PGMP2SDK", "PGMP2SDK, CallBack OnAllFirstAgreeNoLoginCloseListener(BackButton)");
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
