/*
 * Shows the game-check notice screen. onCreate reads the app and init-game data from the Pgmp2Sdk
 * singleton. onCreateView inflates a layout looked up by name and picks the title, subject and
 * period texts from the init-game check result. Both image buttons share one click listener, which
 * calls onBackPressed to notify the SDK callback listener and then finishes the host activity.
 * onCreate must run before onCreateView, because the text choice reads the initGameVO field that
 * onCreate fills.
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

public class FragmentCheckGame extends Fragment {
	private int						fragmentTp				= 0;							
	/**
	 * Built from the fragment's arguments in onCreate; it stays null if that parsing throws.
	 */
	private IntentKeyVO 			intentKeyVO				= null;

	private TextView	 			textCheckGameTitle		= null;
	private TextView	 			textCheckGameSubject	= null;
	private TextView	 			textCheckGameContents	= null;
	private ImageButton 			ibtnCheckGameYes		= null;	
	private ImageButton 			ibtnCheckGameClose		= null;
	
	/**
	 * Read once in onCreate, so if the SDK later holds a different object, this fragment keeps the
	 * old reference.
	 */
	private AppInfoVO 				appInfoVO 				= null;
	private InitGameVO       		initGameVO				= null;	
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
		initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
	
		// A failure while reading the arguments is only printed, so fragment creation still goes
		// on.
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
				layoutName = "pgmpsdk_fragment_check_game";
			}else{
				layoutName = "pgmpsdk_fragment_check_game";
			}
			// The layout and view ids are resolved by name at runtime through PgpLink, so the
			// layout must contain views with exactly these names; findViewById returns null for
			// any that are absent, which is why every view below is null-checked.
			v = inflater.inflate(PgpLink.getResourceIdToLayout(layoutName), container, false);			
			
			textCheckGameTitle 	   = (TextView)  v.findViewById(PgpLink.getResourceId("textCheckGameTitle"));
			textCheckGameSubject   = (TextView)  v.findViewById(PgpLink.getResourceId("textCheckGameSubject"));
			textCheckGameContents  = (TextView)  v.findViewById(PgpLink.getResourceId("textCheckGameContents"));
			ibtnCheckGameYes 	   = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnCheckGameYes"));
			ibtnCheckGameClose 	   = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnCheckGameClose"));			
			
			if(ibtnCheckGameYes != null){
				ibtnCheckGameYes.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_confirm"));			
			}
			
			if(ibtnCheckGameClose != null){
				ibtnCheckGameClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));				
			}
			
			// Both buttons share one listener, which tells them apart by comparing the clicked
			// view's id with the ids looked up by name.
			if(ibtnCheckGameYes != null){
				ibtnCheckGameYes.setOnClickListener(setOnClick);
			}			
			
			if(ibtnCheckGameClose != null){
				ibtnCheckGameClose.setOnClickListener(setOnClick);
			}			
			
			// These defaults are what gets shown when initGameVO is null or the check result is 1;
			// the contents line then stays empty.
			String textTitle 		= PgpLink.getLanguageString().getCheck_app_title();
			String textSubject 		= PgpLink.getLanguageString().getCheck_app_contents();
			String textContents 	= "";
			String appPeriodText	= PgpLink.getLanguageString().getCheck_app_period_title();	
			
			if(initGameVO!= null){
				// The result code picks the texts: 1 keeps the defaults, 0 uses the server-check
				// texts, 9 uses the expired-game texts, and any other value uses the app texts
				// with the server message and period.
				if(initGameVO.getCheck_result() == 1){
					// 정상 서비스
				} else if(initGameVO.getCheck_result() == 0){
					// 서버  점검 or 패치
					textTitle 		= PgpLink.getLanguageString().getCheck_server_title();
					// A non-empty server message replaces the localized subject; a null or empty
					// one falls back to the language string.
					if(initGameVO.getCheck_message() != null && initGameVO.getCheck_message().isEmpty() == false) {
						textSubject = initGameVO.getCheck_message();
					}else{
						textSubject 	= PgpLink.getLanguageString().getCheck_server_contents();
					}
					
					if (initGameVO.getCheck_period() != null && initGameVO.getCheck_period().isEmpty() == false) {
						// For example, with the period title "Period" and a server period P, the
						// contents become "Period : " followed by a newline and then P.
						textContents = appPeriodText + " : \n" + initGameVO.getCheck_period();
					} else {
						textContents = "";
					}
				} else if(initGameVO.getCheck_result() == 9) {
					// 종료 게임
					textTitle 		= PgpLink.getLanguageString().getCheck_expire_title();
					// Expired games show fixed language strings and ignore any server message or
					// period.
					textSubject 	= PgpLink.getLanguageString().getCheck_expire_contents();
					textContents 	= "";										
				}else{
					// 기타
					textTitle 		= PgpLink.getLanguageString().getCheck_app_title();
					
					// Same message and period handling as code 0; only the title differs.
					if(initGameVO.getCheck_message() != null && initGameVO.getCheck_message().isEmpty() == false) {
						textSubject = initGameVO.getCheck_message();
					}else{
						textSubject 	= PgpLink.getLanguageString().getCheck_app_contents();
					}

					if (initGameVO.getCheck_period() != null && initGameVO.getCheck_period().isEmpty() == false) {
						textContents = appPeriodText + " : \n" + initGameVO.getCheck_period();
					} else {
						textContents = "";
					}
				}
			}		
			
			// The texts are applied only after the branch above has settled all three, so each
			// view is set exactly once.
			if (textCheckGameTitle != null) {
				textCheckGameTitle.setText(textTitle);
			}
	
			if (textCheckGameSubject != null) {
				textCheckGameSubject.setText(textSubject);
			}
	
			if (textCheckGameContents != null) {
				textCheckGameContents.setText(textContents);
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
		super.onDestroy();			
	}	
	
	private OnClickListener setOnClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// Close and confirm do the same thing: notify the listener through onBackPressed, then
			// finish the host activity if the fragment is still attached.
			if(v.getId() == PgpLink.getResourceId("ibtnCheckGameClose")){
				onBackPressed();
				if(getActivity() != null){
					getActivity().finish();
				}
			}else if(v.getId() == PgpLink.getResourceId("ibtnCheckGameYes")){
				onBackPressed();
				if(getActivity() != null){
					getActivity().finish();
				}
			}			
		}
	};	
	
	/**
	 * Public so that whatever hosts this fragment can forward a back press. It fires at most one
	 * callback: the check-activity close when the SDK reports a game check, otherwise the no-login
	 * close when nobody is logged in. Nothing is called if no callback listener is registered.
	 */
	public boolean onBackPressed() {		
		if (Pgmp2Sdk.getInstance().isDebug()) {
			Log.d("PGMP2SDK", "PGMP2SDK,CheckGame. Fragment onBackPressed");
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
		// Always returns true, whether or not a callback fired.
		return true;
	}			
}
