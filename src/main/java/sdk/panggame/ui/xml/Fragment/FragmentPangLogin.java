/*
 * Shows a Pang account login form and sends the entered credentials to the server. The title,
 * hints and button images come from resources looked up by name through PgpLink. The id field is
 * prefilled from a guest-upgrade id, or from the last saved account when the game option allows
 * it. One shared click listener tells the four buttons apart by view id: close fires the
 * back-press callbacks, join and find-password finish the host activity before opening their
 * screen through the Pgmp2Sdk singleton, and login calls pangLoginApi synchronously, then opens a
 * follow-up screen chosen by the result's open type. appInfoVO and initGameVO are read once in
 * onCreate and reused by pangLoginApi.
 */
package sdk.panggame.ui.xml.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import lorrevex.util.DataMap;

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

/**
 * 팝업 Fragment<br>
 * 이 Fragment 클래스는 pgmpsdk_fragment_pang_login Layout 화면에 사용됩니다.<br>
 *
 */
public class FragmentPangLogin extends Fragment {
    private int fragmentTp = 0; // 프래그먼트 타입번호 기본값
    /**
     * Built from the fragment arguments in onCreate; it stays null if that parsing throws.
     */
    private IntentKeyVO intentKeyVO = null; //Fragment로 부터 전달받은 파라미터  

    private TextView textPangLoginTitle = null; //로그인Title
    private EditText eTextPangLoginId = null; // 아이디입력
    private EditText eTextPangLoginPass = null; // 패스워드입력
    private ImageButton ibtnPangLogin1 = null; //Login버튼
    private ImageButton ibtnPangLoginJoin = null; //회원가입버튼
    private ImageButton ibtnPangLoginFind = null; // 비밀번호 찾기
    private ImageButton ibtnPangLoginClose = null; //close 버튼

    /**
     * Snapshot taken from the singleton in onCreate. pangLoginApi reads appno, appkey and device
     * fields from it when it builds a request.
     */
    private AppInfoVO appInfoVO = null;
    /**
     * Supplies the game option map for id prefill and the netkey used both as a request field and
     * as the key for encrypting the credentials.
     */
    private InitGameVO initGameVO = null;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
        initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
        
        // A failure to read the arguments is only printed, and creation goes on.
        try {
            this.intentKeyVO = FragmentConst.setIntentKeyVO(this.getArguments());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//onCreate

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        // Any exception during inflation or setup is swallowed and printed only in debug mode, so
        // v may come back null or only partly set up.
        try {
            String layoutResDefName = "";
            if (Pgmp2Sdk.getInstance().isGameOrientationLandScape()) {
                layoutResDefName = "pgmpsdk_fragment_pang_login";
            } else {
                layoutResDefName = "pgmpsdk_fragment_pang_login";
            }
            // The layout id is resolved from its name at runtime, so that name must exist among
            // the host app's layout resources.
            v = inflater.inflate(PgpLink.getResourceIdToLayout(layoutResDefName), container, false);
 
            // findViewById returns null for an id that is missing from the layout, which is why
            // every widget is null-checked before its text, image or listener is set.
            this.textPangLoginTitle = (TextView) v.findViewById(PgpLink.getResourceId("textPangLoginTitle")); // 로그인Title
            this.eTextPangLoginId = (EditText) v.findViewById(PgpLink.getResourceId("eTextPangLoginId"));  //아이디입력
            this.eTextPangLoginPass = (EditText) v.findViewById(PgpLink.getResourceId("eTextPangLoginPass"));  //비밀번호입력
            this.ibtnPangLogin1 = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnPangLogin1"));  //Login버튼
            this.ibtnPangLoginJoin = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnPangLoginJoin"));    //회원가입버튼
            this.ibtnPangLoginFind = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnPangLoginFind"));    //비밀번호 찾기
            this.ibtnPangLoginClose = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnPangLoginClose"));    //close
            
            if(textPangLoginTitle != null){   // 로그인Title
                this.textPangLoginTitle.setText(PgpLink.getLanguageString().getXml_textPangLoginTitle());
            }
            if(eTextPangLoginId != null){  //아이디입력 가이드 텍스트
                this.eTextPangLoginId.setHint(PgpLink.getLanguageString().getXml_eTextPangLoginId_hint());
            }
            if(eTextPangLoginPass != null){  //비밀번호입력 가이드 텍스트    
                this.eTextPangLoginPass.setHint(PgpLink.getLanguageString().getXml_eTextPangLoginPass_hint());
            }           
            if(ibtnPangLogin1 != null){   //LOGIN버튼
                this.ibtnPangLogin1.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_login"));
            }
            if(ibtnPangLoginJoin != null){   //회원가입버튼 
                this.ibtnPangLoginJoin.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_join"));
            }if(ibtnPangLoginFind != null){  //비밀번호 찾기
                this.ibtnPangLoginFind.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_pws"));
            }if(ibtnPangLoginClose != null){   //close 버튼 
                this.ibtnPangLoginClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
            }
                                 
            // All four buttons share setOnClick, which separates them by comparing the clicked
            // view's id with ids resolved by name.
            if(ibtnPangLogin1 != null){   //LOGIN버튼
                ibtnPangLogin1.setOnClickListener(setOnClick);
            }
            if(ibtnPangLoginJoin != null){   //회원가입버튼
                ibtnPangLoginJoin.setOnClickListener(setOnClick);
            }if(ibtnPangLoginFind != null){  //비밀번호 찾기
                ibtnPangLoginFind.setOnClickListener(setOnClick);
            }if(ibtnPangLoginClose != null){    //close 버튼 
                ibtnPangLoginClose.setOnClickListener(setOnClick);
            }
            
            // A non-empty guest-upgrade id takes priority, and the last-login prefill below is
            // then skipped entirely.
            if(!Pgmp2Sdk.getInstance().getUpgradeGuestToPangId().isEmpty()){
                eTextPangLoginId.setText(Pgmp2Sdk.getInstance().getUpgradeGuestToPangId());
            }else {
                try {
                    if(initGameVO != null && initGameVO.getGameOptionMap()!= null){
                        // Prefill happens only when the option value is exactly 1. For example,
                        // with option 1 and a saved map whose "id" is "abc", the field shows
                        // "abc"; with option 0 it stays empty.
                        if(initGameVO.getGameOptionMap().getInt("set_input_pang_account") == 1){
                            DataMap lastLoginPangAccount = Pgmp2Sdk.getInstance().getSharedPreferencesLastLoginPangAccount();
                            // A null or empty map means no earlier successful login was saved, so
                            // the field is left alone.
                            if(lastLoginPangAccount != null && lastLoginPangAccount.size() > 0){
                                eTextPangLoginId.setText(lastLoginPangAccount.getString("id"));
                            }
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            if (Pgmp2Sdk.getInstance().isDebug()) {
                e.printStackTrace();
            }
        }

        return v;
    }//onCreateView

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
       
    }//onActivityResult

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    
  //클릭 이벤트
    private View.OnClickListener setOnClick = new View.OnClickListener() {
        public void onClick(View v) {
        	
            if (v.getId() == PgpLink.getResourceId("ibtnPangLoginClose")) {                      // close button
                 // The back-press callbacks run first, then the host activity closes; the boolean
                 // result is ignored.
                 onBackPressed();
                if(getActivity() != null){
                    getActivity().finish();
                }
            } else if (v.getId() == PgpLink.getResourceId("ibtnPangLogin1")) {              // login button

                try {
                	String inputId = eTextPangLoginId.getText().toString();
                	String inputPass = eTextPangLoginPass.getText().toString();
                	
                	// If either field is empty, a validation toast is shown and no request is
                	// sent.
                	if(inputId == null || inputId.isEmpty() || inputPass == null || inputPass.isEmpty()){
                		Toast.makeText(getActivity(),PgpLink.getLanguageString().getPanglogin_validation1_message() , Toast.LENGTH_SHORT).show();
                	}else{
                        // The request runs on the thread that delivered the click and blocks until
                        // the server answers or fails.
                        PgmpApiResultVO loginResultVO = pangLoginApi(inputId,inputPass);
                        
                        // Only code 1 leads further. Results from skipped calls, the 1104 path and
                        // error codes all end the click here.
                        if(loginResultVO.getCode() == 1){   // 1: 로그인 성공
                            if(getActivity() != null){
                                getActivity().finish();
                            }
                            // The open type is read from the value setLoginCompleteVO returns. A
                            // type matching none of the four branches opens nothing after the
                            // activity closes.
                            loginResultVO = Pgmp2Sdk.getInstance().setLoginCompleteVO(loginResultVO);
                            if(loginResultVO.getOpenType() == 4130){
                                Pgmp2Sdk.getInstance().openPopupListActivity();//팝업오픈
                            }else if(loginResultVO.getOpenType() == FragmentConst.TYPE_LoginAfterNotice) {
                                Pgmp2Sdk.getInstance().openLoginAftrNotice();// 로그인 후 작업 실행
                            }else if(loginResultVO.getOpenType() == FragmentConst.TYPE_DeleteMemberInfo) {
                                Pgmp2Sdk.getInstance().openDeleteMemberActivity();//회원탈퇴 set화면으로 이동
                            }else if (loginResultVO.getOpenType() == FragmentConst.TYPE_BlockMember){
                                Pgmp2Sdk.getInstance().openBlockMemberActivity();//회원차단 set화면으로 이동
                            }
                        }
                	}               	
                    
                }catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (v.getId() == PgpLink.getResourceId("ibtnPangLoginJoin")) {              // 회원가입button
            	//회원가입 화면으로 이동은 Finish	              
            	
                if(getActivity() != null){
                    getActivity().finish();
                }
                Pgmp2Sdk.getInstance().openPangRegister();
            }else if (v.getId() == PgpLink.getResourceId("ibtnPangLoginFind")) {              // 비밀번호 찾기button
            	//비밀번호 찾기 화면으로 이동	              
            	
                if(getActivity() != null){
                    getActivity().finish();
                }
                Pgmp2Sdk.getInstance().openFindPassword();
            }
        }//onClick
    };

    /**
     * 공통 백버튼 리스너 클릭 이벤트<br>
     */
    public boolean onBackPressed() {
        // Public so the close button can reuse it; it always returns true.
        if (Pgmp2Sdk.getInstance().isDebug()) {
            Log.d("PGMP2SDK", "PGMP2SDK,PangLogin. Fragment onBackPressed");
        }


        // While the game check is running, only the check-close callback fires, even when the user
        // is not logged in. Otherwise the no-login callback fires before login. When the user is
        // logged in and no check is running, or no listener is set, nothing fires.
        if (Pgmp2Sdk.getInstance().isCheckGame() && PgpLink.getCallBackListener() != null) {     //게임인증과정일때
            PgpLink.getCallBackListener().OnCheckActivityCloseListener();
            if (Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnCheckActivityCloseListener(BackButton)");
            }
        } else if (!Pgmp2Sdk.getInstance().isLogined() && PgpLink.getCallBackListener() != null) {     // 로그인전.
            PgpLink.getCallBackListener().OnNoLoginCloseListener();
            if (Pgmp2Sdk.getInstance().isDebug()) {
                Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
            }
        }     
       
        return true;
    }


  //pang login action
    private PgmpApiResultVO pangLoginApi(String inputId,String inputPassword) {

        // This freshly constructed object is returned unchanged on every early exit.
        PgmpApiResultVO result01 = new PgmpApiResultVO();
        // The request is skipped when client API calls are off, when a login already exists, or
        // when either input is null.
        if(!Pgmp2Sdk.getInstance().isClientApiExecute()){
            return result01;
        }
        
        if(Pgmp2Sdk.getInstance().isLogined() || inputId == null || inputPassword == null){
            return result01;
        }
        
        JSONObject appJsonObj = null;
        JSONObject netJsonObj = null;


        try {

            // Holds the app identity fields. It is encrypted separately from the credential
            // payload below, which uses the netkey.
            appJsonObj = new JSONObject();
            appJsonObj.put("appno", appInfoVO.getAppno());
            appJsonObj.put("appkey", appInfoVO.getAppkey());
            appJsonObj.put("netkey", initGameVO.getNetkey());


            // Holds the id, password and device and market details for the login request.
            netJsonObj = new JSONObject();
            netJsonObj.put("id", inputId);
            netJsonObj.put("passwd", inputPassword);
            netJsonObj.put("android_id", appInfoVO.getAndroid_id());
            netJsonObj.put("config_notify", appInfoVO.getConfig_notify());
            netJsonObj.put("pushid", appInfoVO.getPushid());
            netJsonObj.put("market_type", appInfoVO.getMarket_type());
            netJsonObj.put("game_ver", appInfoVO.getGame_ver());
            netJsonObj.put("device_model", appInfoVO.getDevice_model()); 

            String appData = AppDataUtils.encryptJson(appJsonObj);
            String encNetData = NetDataUtils.encryptJson(initGameVO.getNetkey(), netJsonObj);              

            String urlPath = "pgmp/api/client/pang_login.jsp";
            // The same connect timeout is used to choose the base URL and to make the request.
            String baseURL = Pgmp2Sdk.getInstance().getPGPSeverURL(Pgmp2Sdk.getInstance().getPGPApiConnectTimeout());
            String result = Pgmp2Sdk.getInstance().getResponseData(baseURL,urlPath,Pgmp2Sdk.getInstance().getPGPApiConnectTimeout(), appData,encNetData);
            // The parsed response replaces the default result. If it is null or has no response
            // map, none of the code branches run and that value is returned as is.
            result01 = Pgmp2Sdk.getInstance().apiResponseToJSONObject(result);
            if(result01!= null && result01.getResponseMap() != null) {
            	if (result01.getCode() == 1){   // 1: 로그인 성공
            		// The id and password are saved as the last login account; onCreateView later
            		// uses only the id for prefill.
            		Pgmp2Sdk.getInstance().setSharedPreferencesLastLoginPangAccount(inputId,inputPassword);
            		return result01;                		
            	}else if (result01.getCode() == 1104) {
            		// Code 1104 completes the login state through setLoginCompleteVO and then
            		// opens the unrecover screen. onClick does nothing further because the code is
            		// not 1.
            		result01 = Pgmp2Sdk.getInstance().setLoginCompleteVO(result01);
            	    Pgmp2Sdk.getInstance().openUnrecover();
            	    return result01;
            	} else {
            		// Any other code clears the stored login and shows the server's message as a
            		// toast when it is not empty.
            		Pgmp2Sdk.getInstance().deleteLoginVO();
            	    if(!result01.getMessage().isEmpty()) {
            	    	Toast.makeText(getActivity(), result01.getMessage(), Toast.LENGTH_SHORT).show();
            	    }
            	}
            }


        } catch (Exception e) {
            // Errors while building, encrypting, sending or parsing are only printed, and whatever
            // result01 held at that moment is returned.
            e.printStackTrace();
        }
        return result01;
    }

    
}
