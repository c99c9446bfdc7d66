/*
 * Shows the login-choice screen. It reads the SDK's app info and init-game settings, shows only
 * the login buttons those settings enable, sizes the button panel to the number shown, and may ask
 * the SDK to reload its init API. A click on Pang, Google, Naver or Facebook finishes the host
 * activity and hands off to that provider's login activity. The guest button first registers a
 * guest account on the server through guestLoginApi, then opens the result screen or shows a
 * failure toast. Back and close both go through onBackPressed, which reports a close to the SDK
 * callback listener when a game check is running or no user is logged in.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.simple.JSONObject;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.AppDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.NetDataUtils;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.xml.FragmentConst;
import sdk.panggame.ui.xml.IntentKeyVO;

import user.sdk.thirdparty.sns.facebook.PgpFaceBook;
import user.sdk.thirdparty.sns.google.PgpGoogle;
import user.sdk.thirdparty.sns.naver.PgpNaver;

public class FragmentChoiceLogin extends Fragment{
	private int fragmentTp=0;
	private IntentKeyVO intentKeyVO=null;
	
	// XML
	private RelativeLayout wrapChoiceLoginLeft=null;
	private TextView textChoiceLoginTitle=null;
	private ImageButton ibtnChoiceLoginPang=null;
	private ImageButton ibtnChoiceLoginGoogle=null;
	private ImageButton ibtnChoiceLoginNaver=null;
	private ImageButton ibtnChoiceLoginFaceBook=null;
	private ImageButton ibtnChoiceLoginGuest=null;
	private ImageButton ibtnChoiceLoginClose=null;
	
	// InitVO, AppInfoVO
	private AppInfoVO appInfoVO=null;
	/**
	 * Both values are snapshots taken from the Pgmp2Sdk singleton in onCreate; guestLoginApi
	 * refreshes appInfoVO before use, but initGameVO is read as captured here.
	 */
	private InitGameVO initGameVO=null;
	
	
	public FragmentChoiceLogin(){
	//- default constructor	
	}
	
	
	
	//******************************* Fragment Life Circle Start *******************************//
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Read here because every visibility decision in onCreateView depends on initGameVO.
		appInfoVO=Pgmp2Sdk.getInstance().getAppInfoVO();
		initGameVO=Pgmp2Sdk.getInstance().getInitGameVO();
		
		// An argument parsing failure is printed and ignored, which leaves intentKeyVO null.
		try{
			//- IntentKeyVO 사용시
			intentKeyVO=FragmentConst.setIntentKeyVO(getArguments());
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, 
							 ViewGroup container, 
							 Bundle savedInstanceState){
	
		View v=null;
		 
		try{
			String layoutResDefName="";
			if(Pgmp2Sdk.getInstance().isGameOrientationLandScape()){
				layoutResDefName="pgmpsdk_fragment_choice_login";
			}else{
				layoutResDefName="pgmpsdk_fragment_choice_login";
			}
			
			// The layout, view ids and drawables are all looked up by resource name through
			// PgpLink. A missing name gives a null view, which is why each view below is
			// null-checked before use.
			v=inflater.inflate(PgpLink.getResourceIdToLayout(layoutResDefName), container, false);
			
			wrapChoiceLoginLeft=(RelativeLayout)v.findViewById(PgpLink.getResourceId("wrapChoiceLoginLeft"));
			textChoiceLoginTitle=(TextView)v.findViewById(PgpLink.getResourceId("textChoiceLoginTitle"));
			ibtnChoiceLoginPang=(ImageButton)v.findViewById(PgpLink.getResourceId("ibtnChoiceLoginPang"));
			ibtnChoiceLoginGoogle=(ImageButton)v.findViewById(PgpLink.getResourceId("ibtnChoiceLoginGoogle"));
			ibtnChoiceLoginNaver=(ImageButton)v.findViewById(PgpLink.getResourceId("ibtnChoiceLoginNaver"));
			ibtnChoiceLoginFaceBook=(ImageButton)v.findViewById(PgpLink.getResourceId("ibtnChoiceLoginFaceBook"));
			ibtnChoiceLoginGuest=(ImageButton)v.findViewById(PgpLink.getResourceId("ibtnChoiceLoginGuest"));
			ibtnChoiceLoginClose=(ImageButton)v.findViewById(PgpLink.getResourceId("ibtnChoiceLoginClose"));
			
			if(textChoiceLoginTitle!=null)textChoiceLoginTitle.setText(PgpLink.getLanguageString().getXml_textChoiceLoginTitle());
			
			if(ibtnChoiceLoginPang!=null)ibtnChoiceLoginPang.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_pang"));
			
			// The Play Games artwork is used only when both the app-login and Play Games flags are
			// on; otherwise the plain Google image is shown.
			if(PgpGoogle.getInstance().isUseAppLogin() && PgpGoogle.getInstance().isUsePlayGames()){
				if(ibtnChoiceLoginGoogle!=null)ibtnChoiceLoginGoogle.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_google_games2"));
			}else{
				if(ibtnChoiceLoginGoogle!=null)ibtnChoiceLoginGoogle.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_google2"));
			}
			
			if(ibtnChoiceLoginNaver!=null)ibtnChoiceLoginNaver.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_naver2"));
			
			if(ibtnChoiceLoginFaceBook!=null)ibtnChoiceLoginFaceBook.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_facebook2"));
			
			if(ibtnChoiceLoginGuest!=null)ibtnChoiceLoginGuest.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_guest"));
			if(ibtnChoiceLoginClose!=null)ibtnChoiceLoginClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
			
			// One shared listener serves all six buttons and tells them apart by view id.
			if(ibtnChoiceLoginPang!=null)ibtnChoiceLoginPang.setOnClickListener(setOnClick);
			if(ibtnChoiceLoginGoogle!=null)ibtnChoiceLoginGoogle.setOnClickListener(setOnClick);
			if(ibtnChoiceLoginNaver!=null)ibtnChoiceLoginNaver.setOnClickListener(setOnClick);
			if(ibtnChoiceLoginFaceBook!=null)ibtnChoiceLoginFaceBook.setOnClickListener(setOnClick);
			if(ibtnChoiceLoginGuest!=null)ibtnChoiceLoginGuest.setOnClickListener(setOnClick);
			if(ibtnChoiceLoginClose!=null)ibtnChoiceLoginClose.setOnClickListener(setOnClick);
			
			
			
			// Counts the visible login buttons, not the close button, so the panel height can
			// match. Each provider button is shown only when its config map exists and its flag
			// equals 1.
			int showLoginBtnCnt=0;
			
			//- pangapi
			if(ibtnChoiceLoginPang!=null){
				// Pang visibility comes from the SDK flag rather than from initGameVO.
				if(Pgmp2Sdk.getInstance().isUsePangLogin()){
					showLoginBtnCnt++;
					ibtnChoiceLoginPang.setVisibility(View.VISIBLE);
				}else{
					ibtnChoiceLoginPang.setVisibility(View.GONE);
				}
			}
			
			//- googleapi
			if(ibtnChoiceLoginGoogle!=null){
				if(initGameVO.getGoogleApiMap()!=null && initGameVO.getGoogleApiMap().getInt("use_app_login")==1){ 
					showLoginBtnCnt++;
					ibtnChoiceLoginGoogle.setVisibility(View.VISIBLE);
				}else{
					ibtnChoiceLoginGoogle.setVisibility(View.GONE);
				}
			}
			
			//- naverapi
			if(ibtnChoiceLoginNaver!=null){
				if(initGameVO.getNaverApiMap()!=null && initGameVO.getNaverApiMap().getInt("use_app_login")==1){
					showLoginBtnCnt++;
					ibtnChoiceLoginNaver.setVisibility(View.VISIBLE);
				}else{
					ibtnChoiceLoginNaver.setVisibility(View.GONE);
				}
			}
			
			//- facebookapi
			if(ibtnChoiceLoginFaceBook!=null){
				if(initGameVO.getFacebookApiMap()!=null && initGameVO.getFacebookApiMap().getInt("use_app_login")==1){
					showLoginBtnCnt++;
					ibtnChoiceLoginFaceBook.setVisibility(View.VISIBLE);
				}else{
					ibtnChoiceLoginFaceBook.setVisibility(View.GONE);
				}
			}
			
			//- guestlogin
			if(ibtnChoiceLoginGuest!=null){
				// Guest login is switched by the game option map's android_use_guestlogin flag
				// instead of a provider map.
				if(initGameVO.getGameOptionMap()!=null && initGameVO.getGameOptionMap().getInt("android_use_guestlogin")==1){
					showLoginBtnCnt++;
					ibtnChoiceLoginGuest.setVisibility(View.VISIBLE);
				}else{
					ibtnChoiceLoginGuest.setVisibility(View.GONE);
				}
			}
			
			if(wrapChoiceLoginLeft!=null){
				ViewGroup.LayoutParams params=wrapChoiceLoginLeft.getLayoutParams();
				// Counts 2 to 5 pick the matching pgmp_height_choiceN dimension, and any other
				// count, including 0 and 1, falls back to pgmp_height_choice1. For example, Pang
				// and guest enabled with the three providers off gives 2 and the choice2 height.
				// With no activity attached, the height is left as inflated.
				if(getActivity()!=null){
					//- showLoginBtnCnt에 따라서 z-height만 가변적으로 늘려주자
					if(showLoginBtnCnt==2){
						params.height=getActivity().getResources().getDimensionPixelSize(PgpLink.getResourceIdToDimen("pgmp_height_choice2"));
					}else if(showLoginBtnCnt==3){
						params.height=getActivity().getResources().getDimensionPixelSize(PgpLink.getResourceIdToDimen("pgmp_height_choice3"));
					}else if(showLoginBtnCnt==4){
						params.height=getActivity().getResources().getDimensionPixelSize(PgpLink.getResourceIdToDimen("pgmp_height_choice4"));
					}else if(showLoginBtnCnt==5){
						params.height=getActivity().getResources().getDimensionPixelSize(PgpLink.getResourceIdToDimen("pgmp_height_choice5"));
					}else{
						params.height=getActivity().getResources().getDimensionPixelSize(PgpLink.getResourceIdToDimen("pgmp_height_choice1"));
					}
				}
				// Setting the params again makes the view request a new layout with the changed
				// height.
				wrapChoiceLoginLeft.setLayoutParams(params);
			}
			
			
			//- jsoninitApi(googleapi) re-Call
			if(initGameVO!=null && initGameVO.getGoogleApiMap()!=null && initGameVO.getGoogleApiMap().getInt("is_choicelogin_activity_reinit")==1){
				if(Pgmp2Sdk.getInstance().isDebug()){Log.d("PGMP2SDK","FragmemtChoiceLogin. `Pgmp2Sdk.getInstance().reLoadInitApi()`!! ");}
				try{
					Pgmp2Sdk.getInstance().reLoadInitApi();//- jsoninitApi reload
				}catch(Exception e2){
					if(Pgmp2Sdk.getInstance().isDebug()){e2.printStackTrace();}
				}
			}
			
			
		}catch(Exception e){
			if(Pgmp2Sdk.getInstance().isDebug()){e.printStackTrace();}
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
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	
	/**
	 * Also called by the close button before the activity is finished. A running game check takes
	 * priority, so at most one of the two callbacks fires, and neither fires when no listener is
	 * registered.
	 */
	public boolean onBackPressed(){
		if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK","PGMP2SDK,ChoiceLogin. Fragment onBackPressed"); }
		
		if(Pgmp2Sdk.getInstance().isCheckGame() && PgpLink.getCallBackListener()!=null){
			
			PgpLink.getCallBackListener().OnCheckActivityCloseListener();
			if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK","PGMP2SDK, CallBack OnCheckActivityCloseListener(BackButton)"); }
			
		}else if(!Pgmp2Sdk.getInstance().isLogined() && PgpLink.getCallBackListener()!=null){
			
			PgpLink.getCallBackListener().OnNoLoginCloseListener();
			if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK","PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");}
			
		}
		
		// Always returns true, so the caller treats the back press as handled whichever branch
		// ran.
		return true;
	}
	
	
	
	private View.OnClickListener setOnClick =new View.OnClickListener() { 
		@Override
		public void onClick(View v) { 
			
			// Ids are compared against names resolved at click time. For the close button,
			// onBackPressed fires its callback before the activity is finished.
			if(v.getId()==PgpLink.getResourceId("ibtnChoiceLoginClose")){ //close
				
				onBackPressed();
				
				// For each provider button below, the host activity is finished first and the next
				// login activity is then opened through the SDK or provider singleton.
				if(getActivity()!=null)getActivity().finish();
			
			}else if(v.getId()==PgpLink.getResourceId("ibtnChoiceLoginPang")){
				
				//- closeActivity
				if(getActivity()!=null)getActivity().finish();
				
				//- 액티비티 띄우는 부분 한번에 처리
				Pgmp2Sdk.getInstance().openPangLoginActivity();
				
			}else if(v.getId()==PgpLink.getResourceId("ibtnChoiceLoginGoogle")){
				
				//- closeActivity
				if(getActivity()!=null)getActivity().finish();
				
				//- 액티비티 띄우는 부분 한번에 처리
				PgpGoogle.getInstance().openGooglePlusSignInActivity();
				
			}else if(v.getId()==PgpLink.getResourceId("ibtnChoiceLoginNaver")){
				
				//- closeActivity
				if(getActivity()!=null)getActivity().finish();
				
				//- 액티비티 띄우는 부분 한번에 처리
				PgpNaver.getInstance().openNaverLoginActivity();
				
			}else if(v.getId()==PgpLink.getResourceId("ibtnChoiceLoginFaceBook")){
				
				//- closeActivity
				if(getActivity()!=null)getActivity().finish();
				
				//- 액티비티 띄우는 부분 한번에 처리
				PgpFaceBook.getInstance().openFaceBookLoginActivity();
				
			}else if(v.getId()==PgpLink.getResourceId("ibtnChoiceLoginGuest")){
				
				// guestLoginApi is called directly in the click handler, and its result is checked
				// right away.
				PgmpApiResultVO pgmpApiResultVO=guestLoginApi();
				
				// Code 1 means the registration succeeded; only then is the result passed to the
				// guest result screen.
				if(pgmpApiResultVO.getCode()==1){
					//- closeActivity
					if(getActivity()!=null)getActivity().finish();
					
					//- 액티비티 띄우는 부분 한번에 처리
					Pgmp2Sdk.getInstance().openGuestLoginResultActivity(pgmpApiResultVO);
					
				}else{
                    // On any other code, including a result left unchanged by an early return or
                    // an exception, a toast is shown and the activity still closes.
                    Toast.makeText(getActivity(), PgpLink.getLanguageString().getGuestlogin_fail_message(), Toast.LENGTH_SHORT).show();
                   //- finish Activity
				   if(getActivity()!=null)getActivity().finish();
				}
			}
		} 
	};
	
	
	
	/**
	 * Returns a new, empty PgmpApiResultVO if the user is already logged in or if an exception
	 * occurs before parsing. Otherwise it returns whatever the SDK parser built from the server
	 * response.
	 */
	private PgmpApiResultVO guestLoginApi(){
		PgmpApiResultVO pgmpApiResultVO=new PgmpApiResultVO();
		try{
			// Logined()
			if(Pgmp2Sdk.getInstance().isLogined()){
				return pgmpApiResultVO;
			}
	
			//- appInfoVO Re-Setting
			appInfoVO=Pgmp2Sdk.getInstance().getAppInfoVO();
			
			//- Api Connect
			JSONObject appJsonObj=new JSONObject();
	        // The app identity is encrypted by AppDataUtils with no key argument, while the device
	        // details are encrypted with the netkey from the init data.
	        appJsonObj.put("appno", appInfoVO.getAppno());
	        appJsonObj.put("appkey", appInfoVO.getAppkey());
	        appJsonObj.put("netkey", initGameVO.getNetkey());
	        
	        JSONObject netJsonObj=new JSONObject();
	        netJsonObj.put("android_id", appInfoVO.getAndroid_id());
	        netJsonObj.put("market_type", appInfoVO.getMarket_type());
	        netJsonObj.put("game_ver", appInfoVO.getGame_ver());
	        netJsonObj.put("device_model", appInfoVO.getDevice_model());
	        	
	        String appdata=AppDataUtils.encryptJson(appJsonObj);
	        String netdata=NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);	
	        
	        //- ApiConnect
	        String getResponseData="";
			// This relative path is appended to the server URL that the SDK picks using the
			// connect timeout, and the same timeout is passed for the request.
			String apiURL="pgmp/api/client/register_guest.jsp";
			getResponseData=Pgmp2Sdk.getInstance().getResponseData(
					Pgmp2Sdk.getInstance().getPGPSeverURL(Pgmp2Sdk.getInstance().getPGPApiConnectTimeout()), 
					apiURL, Pgmp2Sdk.getInstance().getPGPApiConnectTimeout(), appdata, netdata);
			//- parsing
			pgmpApiResultVO=Pgmp2Sdk.getInstance().apiResponseToJSONObject(getResponseData);
			
			// A parsed response with a code other than 1 goes to the SDK error reporter. The
			// result is still returned so the caller can show the failure.
			if(pgmpApiResultVO!=null && pgmpApiResultVO.getResponseMap()!=null && pgmpApiResultVO.getCode()!=1){
				//- errorLog / console
				Pgmp2Sdk.getInstance().apiErrorResult(pgmpApiResultVO);
			}

		}catch(Exception e){
			// Exceptions from building, encrypting, sending or parsing end here, so the caller
			// gets the last result that was assigned.
			e.printStackTrace();
		}
		return pgmpApiResultVO;
	}
}
