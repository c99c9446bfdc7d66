/*
 * Offers a Facebook auto-login screen with a countdown. onCreateView inflates the layout by name,
 * wires three image buttons to one listener, and starts a Handler-driven runnable that updates the
 * countdown text each second. When the countdown reaches zero, it clicks the Facebook login button
 * itself. Facebook login and the other-login choice finish the activity and open the next screen.
 * Close calls onBackPressed to notify the SDK callback listener. onDestroy removes the pending
 * runnable so the countdown stops with the fragment.
 */
package sdk.panggame.ui.xml.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.xml.FragmentConst;
import sdk.panggame.ui.xml.IntentKeyVO;

import user.sdk.thirdparty.sns.facebook.PgpFaceBook;

public class FragmentChoiceFaceBookAutoLogin extends Fragment {
	private int						fragmentTp						= 0;							
	private IntentKeyVO 			intentKeyVO						= null;

	private TextView	 			textChoiceFaceBookAutoTitle			= null;
	private TextView	 			textChoiceFaceBookAutoContents		= null;	
	private ImageButton 			ibtnChoiceFaceBookAutoLogin			= null;
	private ImageButton 			ibtnChoiceFaceBookAutoChoiceLogin	= null;
	private ImageButton 			ibtnChoiceFaceBookAutoClose			= null;
	
	private AppInfoVO 				appInfoVO 				= null;
	private InitGameVO       		initGameVO				= null;
	
	/**
	 * Self-rescheduling countdown step; created in onCreateView and cancelled through mHandler in
	 * onDestroy.
	 */
	private Runnable 				mRunnable;
	private Handler 				mHandler;
	/**
	 * Total countdown length in seconds, taken from the "login_layout_auto_seconds" game option.
	 */
	private int						delaySeconds			= 0;						
	/**
	 * Number of seconds already counted; the remaining time shown is delaySeconds minus this.
	 */
	private int						processImageCnt			= 0;						
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
		initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();		
	
		// An argument-parsing failure is printed and leaves intentKeyVO null.
		try {
		    // Fragment에서 전달한 Tag를 가지고 오는 부분 				
			intentKeyVO = FragmentConst.setIntentKeyVO(getArguments());
		} catch(Exception ex) { 
			ex.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container,
	                         Bundle savedInstanceState) {	
		View v = null;
		try{
			String layoutName = null; 
			if (Pgmp2Sdk.getInstance().isGameOrientationLandScape()) {
				layoutName = "pgmpsdk_fragment_choice_facebook_auto_login";
			}else{
				layoutName = "pgmpsdk_fragment_choice_facebook_auto_login";
			}
			// The layout and view ids are resolved by name through PgpLink; a view missing from
			// the layout comes back null.
			v = inflater.inflate(PgpLink.getResourceIdToLayout(layoutName), container, false);			
					
			textChoiceFaceBookAutoTitle 	   = (TextView)  v.findViewById(PgpLink.getResourceId("textChoiceFaceBookAutoTitle"));
			textChoiceFaceBookAutoContents 	   = (TextView)  v.findViewById(PgpLink.getResourceId("textChoiceFaceBookAutoContents"));			
			ibtnChoiceFaceBookAutoLogin 	   = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnChoiceFaceBookAutoLogin"));
			ibtnChoiceFaceBookAutoChoiceLogin  = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnChoiceFaceBookAutoChoiceLogin"));
			ibtnChoiceFaceBookAutoClose 	   = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnChoiceFaceBookAutoClose"));			
			
			if (textChoiceFaceBookAutoTitle != null) {
				textChoiceFaceBookAutoTitle.setText(PgpLink.getLanguageString().getXml_textChoiceFaceBookAutoTitle());
			}			

			if(ibtnChoiceFaceBookAutoLogin != null){
				ibtnChoiceFaceBookAutoLogin.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_facebook"));				
			}
			
			if(ibtnChoiceFaceBookAutoChoiceLogin != null){
				ibtnChoiceFaceBookAutoChoiceLogin.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_other"));				
			}
			
			if(ibtnChoiceFaceBookAutoClose != null){
				ibtnChoiceFaceBookAutoClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));				
			}			
			
			// All three buttons share setOnClick, which tells them apart by resource id.
			if(ibtnChoiceFaceBookAutoLogin != null){
				ibtnChoiceFaceBookAutoLogin.setOnClickListener(setOnClick);
			}	
			
			if(ibtnChoiceFaceBookAutoChoiceLogin != null){
				ibtnChoiceFaceBookAutoChoiceLogin.setOnClickListener(setOnClick);
			}	
			
			if(ibtnChoiceFaceBookAutoClose != null){
				ibtnChoiceFaceBookAutoClose.setOnClickListener(setOnClick);
			}

			// This inner try isolates the countdown, so a null initGameVO, an unreadable option or
			// a missing contents view stops only the auto-login and leaves the buttons usable.
			try {
				delaySeconds = initGameVO.getGameOptionMap().getInt("login_layout_auto_seconds");
				// A configured value of 0 means the 3-second default.
				if(delaySeconds ==0) delaySeconds=3;

				textChoiceFaceBookAutoContents.setText(String.format(PgpLink.getLanguageString().getAutologin_facebook_message(),delaySeconds));

				// Count down once per second, then trigger the Facebook login button
				processImageCnt = 0;
				mRunnable = new Runnable() {
					@Override
					public void run() {

						// With a delay of 3, the runs at about 0, 1, 2 and 3 seconds show 3, 2, 1
						// and 0. The last run clicks the login button instead of rescheduling, so
						// login fires about delaySeconds seconds after the view is created.
						int cntTmp = delaySeconds -processImageCnt;
						textChoiceFaceBookAutoContents.setText(String.format(PgpLink.getLanguageString().getAutologin_facebook_message(),cntTmp));

						if (cntTmp>0) {
							processImageCnt++;
							mHandler.postDelayed(mRunnable, 1000);
						} else {
							ibtnChoiceFaceBookAutoLogin.performClick();
						}
					}
				};
				mHandler = new Handler();
				// The first tick runs as soon as the main looper gets to it, replacing the text
				// set just above with the same starting count.
				mHandler.postDelayed(mRunnable, 0);
			}catch(Exception e){
				e.printStackTrace();
			}

		}catch(Exception ex){  
			if(Pgmp2Sdk.getInstance().isDebug()){
				ex.printStackTrace();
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
		// Removing the pending runnable stops a late tick from clicking the login button after the
		// fragment is gone. mHandler is null when the countdown never started.
		if(mHandler!=null) {
			mHandler.removeCallbacks(mRunnable);
		}
		super.onDestroy();			
	}	
	
	private OnClickListener setOnClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// Close notifies the callback listener through onBackPressed before finishing the
			// activity.
			if(v.getId() == PgpLink.getResourceId("ibtnChoiceFaceBookAutoClose")){
				onBackPressed();
				if(getActivity() != null){
					getActivity().finish();
				}
			}else if(v.getId() == PgpLink.getResourceId("ibtnChoiceFaceBookAutoLogin")){
				// Facebook login and the other-login choice finish this activity first and then
				// open the next screen. They do not call onBackPressed, so no close callback fires
				// on these paths.
				if(getActivity() != null){
					getActivity().finish();
				}
				PgpFaceBook.getInstance().openFaceBookLoginActivity();
			}else if(v.getId() == PgpLink.getResourceId("ibtnChoiceFaceBookAutoChoiceLogin")){
				if(getActivity() != null){
					getActivity().finish();
				}
				Pgmp2Sdk.getInstance().openChoiceLoginActivity();
			}
		}
	};	
	
	/**
	 * Fires at most one callback: the check-activity close when the SDK reports a game check,
	 * otherwise the no-login close when nobody is logged in. It returns true in every case.
	 */
	public boolean onBackPressed() {
		if (Pgmp2Sdk.getInstance().isDebug()) {
			Log.d("PGMP2SDK", "PGMP2SDK,ChoiceNaverAuto. Fragment onBackPressed");
		}
		
		if (Pgmp2Sdk.getInstance().isCheckGame() && PgpLink.getCallBackListener() != null) {
			PgpLink.getCallBackListener().OnCheckActivityCloseListener();
			if (Pgmp2Sdk.getInstance().isDebug()) {
				Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnCheckActivityCloseListener(BackButton)");
			}
		} else if ((Pgmp2Sdk.getInstance().isLogined()) == false && PgpLink.getCallBackListener() != null) {
			PgpLink.getCallBackListener().OnNoLoginCloseListener();
			if (Pgmp2Sdk.getInstance().isDebug()) {
				Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
			}
		}
		return true;
	}			
}
