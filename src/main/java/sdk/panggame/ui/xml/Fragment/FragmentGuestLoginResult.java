/*
 * Shows the result of a guest login, with the guest id taken from the fragment arguments, and lets
 * the user confirm or close. onCreate parses the arguments into intentKeyVO, onCreateView fills
 * localized texts and button images, and one click listener handles both buttons. Confirming
 * finishes the host activity and starts an SDK auto login with the guid and login key from those
 * arguments. Closing reports to the SDK callback through onBackPressed.
 */
package sdk.panggame.ui.xml.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.xml.FragmentConst;
import sdk.panggame.ui.xml.IntentKeyVO;

public class FragmentGuestLoginResult extends Fragment {
	private int fragmentTp = 0; 
	/**
	 * Parsed from the fragment arguments in onCreate; null when parsing throws, which changes both
	 * the shown text and what the confirm button does.
	 */
	private IntentKeyVO intentKeyVO = null;		

	private TextView	textGuestLoginTitle = null;
	private TextView	textGuestLoginSubject = null;
	private TextView	textGuestLoginContents = null; 
	private TextView	textGuestLoginContents2 = null; 
	private ImageButton ibtnGuestLoginYes = null; 
	private ImageButton ibtnGuestLoginClose = null; 

	private AppInfoVO appInfoVO    	= null ;
	private InitGameVO initGameVO  	= null ;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		appInfoVO    = Pgmp2Sdk.getInstance().getAppInfoVO();
		initGameVO   = Pgmp2Sdk.getInstance().getInitGameVO(); 
		try{     
			intentKeyVO = FragmentConst.setIntentKeyVO(getArguments());
		}catch (Exception e){
			e.printStackTrace();
		}        
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = null; 
		try{
			
			// LandScape Or Protfolio
			String layoutResDefName = "";
			// Both orientations use the same layout name.
			if (Pgmp2Sdk.getInstance().isGameOrientationLandScape()){ //가로모드 
				layoutResDefName = "pgmpsdk_fragment_guest_login_result";
			}else{
				layoutResDefName = "pgmpsdk_fragment_guest_login_result";
			}
			v = inflater.inflate(PgpLink.getResourceIdToLayout(layoutResDefName), container, false); 

			//Contoller Setting	
			textGuestLoginTitle	 = (TextView)v.findViewById(PgpLink.getResourceId("textGuestLoginTitle"));
			textGuestLoginSubject   = (TextView)v.findViewById(PgpLink.getResourceId("textGuestLoginSubject"));
			textGuestLoginContents   = (TextView)v.findViewById(PgpLink.getResourceId("textGuestLoginContents"));
			textGuestLoginContents2   = (TextView)v.findViewById(PgpLink.getResourceId("textGuestLoginContents2"));
			ibtnGuestLoginYes	 = (ImageButton)v.findViewById(PgpLink.getResourceId("ibtnGuestLoginYes"));
			ibtnGuestLoginClose = (ImageButton)v.findViewById(PgpLink.getResourceId("ibtnGuestLoginClose"));

			//Controller 값 Setting
			if (textGuestLoginTitle !=null){
				textGuestLoginTitle.setText(PgpLink.getLanguageString().getXml_textGuestLoginTitle());
			}
			if (textGuestLoginSubject !=null){
				textGuestLoginSubject.setText(PgpLink.getLanguageString().getXml_textGuestLoginSubject());
			}
			if (textGuestLoginContents2 !=null){
				textGuestLoginContents2.setText(PgpLink.getLanguageString().getXml_textGuestLoginContents2());
			}
			if (ibtnGuestLoginYes !=null){
				ibtnGuestLoginYes.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_contact"));
			}
			if (ibtnGuestLoginClose !=null){
				ibtnGuestLoginClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
			}
			if (ibtnGuestLoginYes !=null){
				ibtnGuestLoginYes.setOnClickListener(setOnClick);
			}
			if (ibtnGuestLoginClose !=null){
				ibtnGuestLoginClose.setOnClickListener(setOnClick);
			}

			// With arguments the contents line reads as the guest id label, a colon and the guest
			// id; without them a generic text is shown instead.
			if (intentKeyVO !=null){
				textGuestLoginContents.setText(PgpLink.getLanguageString().getGuestlogin_id_text() + " : " +
						intentKeyVO.getGuest_id());
			}else{
				textGuestLoginContents.setText(PgpLink.getLanguageString().getGuestlogin_id_contents());
			}
 
			// The close button is hidden, so the close branch of the listener is reached only if
			// it is shown again; back presses still go through onBackPressed.
			ibtnGuestLoginClose.setVisibility(View.GONE);
			
		}catch (Exception e){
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
	 * Returns true on every path. When isCheckGame is true and a callback is set,
	 * OnCheckActivityCloseListener is sent; otherwise a user who is not logged in triggers
	 * OnNoLoginCloseListener, and a logged-in user triggers nothing.
	 */
	public boolean onBackPressed() {
		if (Pgmp2Sdk.getInstance().isDebug()){
			Log.d ("PGMP2SDK", "PGMP2SDK,GuestLoginResult. Fragment onBackPressed");
		}
		
		if (Pgmp2Sdk.getInstance().isCheckGame() == true
				&& PgpLink.getCallBackListener() != null) {
			PgpLink.getCallBackListener().OnCheckActivityCloseListener();
			if (Pgmp2Sdk.getInstance().isDebug()){
				Log.d ("PGMP2SDK", "PGMP2SDK, CallBack OnCheckActivityCloseListener(BackButton)");
			}
		} else {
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

	private View.OnClickListener	setOnClick = new View.OnClickListener(){
		public void onClick(View v){
			if(v.getId() == ( PgpLink.getResourceId("ibtnGuestLoginClose"))){ 
				// Reuses the back-press callback logic before finishing the activity.
				onBackPressed();			
				if (getActivity() !=null){
					getActivity().finish();
				}
			}else if(v.getId() == ( PgpLink.getResourceId("ibtnGuestLoginYes"))){   
				try{
					// The activity finishes before autoLogin is called; without intentKeyVO the
					// screen just closes and no login starts.
					if (getActivity() !=null){
						getActivity().finish();
					}
					if (intentKeyVO != null){
						Pgmp2Sdk.getInstance().autoLogin(intentKeyVO.getGuid(),
								intentKeyVO.getLoginkey());
					}
				}catch (Exception e){
					e.printStackTrace();
				}			
			}
		}
	};
	
}
