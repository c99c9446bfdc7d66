/*
 * Shows the expired-game notice. onCreate reads the app and init-game data from the Pgmp2Sdk
 * singleton and parses the arguments. onCreateView inflates a layout looked up by name, sets a
 * localized title, and replaces the subject with a server-supplied expiry text when one is given.
 * Both image buttons share one listener that calls onBackPressed to notify the SDK callback
 * listener and then finishes the host activity.
 */
package sdk.panggame.ui.xml.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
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

public class FragmentCheckGameExpired extends Fragment {
	private int						fragmentTp						= 0;							
	/**
	 * Filled from the fragment's arguments in onCreate; it stays null if that parsing throws.
	 */
	private IntentKeyVO 			intentKeyVO						= null;

	private TextView	 			textCheckGameExpiredTitle		= null;
	private TextView	 			textCheckGameExpiredSubject		= null;	
	private ImageButton 			ibtnCheckGameExpiredYes			= null;	
	private ImageButton 			ibtnCheckGameExpiredClose		= null;
	
	private AppInfoVO 				appInfoVO 				= null;
	/**
	 * Read once in onCreate and used by onCreateView to decide whether the server's expiry text
	 * replaces the subject.
	 */
	private InitGameVO       		initGameVO				= null;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
		initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();		
	
		// A failure while reading the arguments is printed and does not stop onCreate.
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
				layoutName = "pgmpsdk_fragment_check_game_expired";
			}else{				
				layoutName = "pgmpsdk_fragment_check_game_expired";
			}
			// The layout and view ids are found by name through PgpLink, so renamed resources
			// surface as null views, which the checks below tolerate.
			v = inflater.inflate(PgpLink.getResourceIdToLayout(layoutName), container, false);			
					
			textCheckGameExpiredTitle 	   = (TextView)  v.findViewById(PgpLink.getResourceId("textCheckGameExpiredTitle"));
			textCheckGameExpiredSubject    = (TextView)  v.findViewById(PgpLink.getResourceId("textCheckGameExpiredSubject"));			
			ibtnCheckGameExpiredYes 	   = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnCheckGameExpiredYes"));
			ibtnCheckGameExpiredClose 	   = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnCheckGameExpiredClose"));

			if (textCheckGameExpiredTitle != null) {
				// The title always comes from the language strings; only the subject can be
				// overridden by the server.
				textCheckGameExpiredTitle.setText(PgpLink.getLanguageString().getXml_textCheckGameExpiredTitle());
			}
			
			if(ibtnCheckGameExpiredYes != null){
				ibtnCheckGameExpiredYes.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_confirm"));
			}
			
			if(ibtnCheckGameExpiredClose != null){
				ibtnCheckGameExpiredClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));				
			}			
			
			// One listener serves both buttons and tells them apart by resource id.
			if(ibtnCheckGameExpiredYes != null){
				ibtnCheckGameExpiredYes.setOnClickListener(setOnClick);
			}			
			
			if(ibtnCheckGameExpiredClose != null){
				ibtnCheckGameExpiredClose.setOnClickListener(setOnClick);
			}

			if(initGameVO!= null){
				// The subject is replaced only when the check result is not 1 and the option map's
				// "game_expire_contents" is non-empty; otherwise the subject text from the layout
				// stays.
				if(initGameVO.getCheck_result() != 1){
					// A missing subject view skips the lookup entirely. If the option value cannot
					// be read, the exception reaches the outer catch, and the rest of the view is
					// already set up by then.
					if(textCheckGameExpiredSubject != null && initGameVO.getGameOptionMap().getString("game_expire_contents").isEmpty() == false) {
						textCheckGameExpiredSubject.setText(initGameVO.getGameOptionMap().getString("game_expire_contents"));
					}
				}
			}			

		}catch(Exception ex){  
			// Errors are swallowed, and the stack is printed only in debug mode. A failed
			// inflation returns null to the framework.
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
		super.onDestroy();			
	}	
	
	private OnClickListener setOnClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// Both buttons run the same path: notify the callback listener through onBackPressed,
			// then finish the activity if the fragment is still attached.
			if(v.getId() == PgpLink.getResourceId("ibtnCheckGameExpiredClose")){
				onBackPressed();
				if(getActivity() != null){
					getActivity().finish();
				}
			}else if(v.getId() == PgpLink.getResourceId("ibtnCheckGameExpiredYes")){
				onBackPressed();
				if(getActivity() != null){
					getActivity().finish();
				}
			}			
		}
	};	
	
	/**
	 * Fires at most one callback: the check-activity close takes precedence when the SDK reports a
	 * game check, otherwise the no-login close when no user is logged in. Nothing fires without a
	 * registered callback listener.
	 */
	public boolean onBackPressed() {
		if (Pgmp2Sdk.getInstance().isDebug()) {
			Log.d("PGMP2SDK", "PGMP2SDK,CheckGameExpired. Fragment onBackPressed");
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
		// Returns true in every case.
		return true;
	}			
}
