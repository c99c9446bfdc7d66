/*
 * Shows a logout confirmation popup whose layout, strings and drawables are looked up by name
 * through PgpLink, and reacts to its three buttons. onCreateView inflates the view, fills the
 * title, subject and body text from the SDK language strings, sets the button images and attaches
 * one shared click listener. Cancel and close both run onBackPressed, which may notify the SDK
 * callback listener, and then finish the hosting activity. Confirm finishes the activity, asks
 * Pgmp2Sdk to log out, and shows a localized failure toast unless the result code is 1.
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
import android.widget.Toast;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.xml.FragmentConst;
import sdk.panggame.ui.xml.IntentKeyVO;

/**
 * 팝업 Fragment<br>
 * 이 Fragment 클래스는 pgmpsdk_fragment_logout Layout 화면에 사용됩니다.<br>
 */
public class FragmentLogout extends Fragment {
    private int fragmentTp = 0; // 프래그먼트 타입번호 기본값
    private IntentKeyVO intentKeyVO = null; //Fragment로 부터 전달받은 파라미터  
 
    private TextView textLogoutTitle = null; //로그아웃Title
    private TextView textLogoutSubject = null;  //로그아웃안내제목
    private TextView textLogoutContents = null; //로그아웃안내문구
    private ImageButton ibtnLogoutNo = null;   //취소 버튼
    private ImageButton ibtnLogoutYes = null;   //로그아웃 버튼
    private ImageButton ibtnLogoutClose = null; //닫기버튼

    
    /**
     * Read from the Pgmp2Sdk singleton in onCreate and not consulted anywhere else in this class.
     */
    private AppInfoVO appInfoVO = null;
    private InitGameVO initGameVO = null;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
        initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
        
        try {
            // Converts the fragment arguments into an IntentKeyVO through FragmentConst; if that
            // throws, the stack trace is printed and intentKeyVO stays null.
            this.intentKeyVO = FragmentConst.setIntentKeyVO(this.getArguments());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//onCreate

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        try {
            String layoutResDefName = "";
            // Both branches pick the same layout name, so orientation does not change which view
            // is inflated.
            if (Pgmp2Sdk.getInstance().isGameOrientationLandScape()) {
                layoutResDefName = "pgmpsdk_fragment_logout";
            } else {
                layoutResDefName = "pgmpsdk_fragment_logout";
            }
            // Any exception from here on is handled by the catch below; if inflation itself fails,
            // v stays null and null is returned as the fragment's view.
            v = inflater.inflate(PgpLink.getResourceIdToLayout(layoutResDefName), container, false);
            //텍스트 정의부분
            this.textLogoutTitle = (TextView) v.findViewById(PgpLink.getResourceId("textLogoutTitle"));  //로그아웃Title
            this.textLogoutSubject = (TextView) v.findViewById(PgpLink.getResourceId("textLogoutSubject"));  //로그아웃제목
            this.textLogoutContents = (TextView) v.findViewById(PgpLink.getResourceId("textLogoutContents")); //로그아웃안내문구

            //버튼 정의부분
            this.ibtnLogoutNo = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnLogoutNo"));   //취소 버튼
            this.ibtnLogoutYes = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnLogoutYes"));   //로그아웃 버튼
            this.ibtnLogoutClose = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnLogoutClose")); //닫기버튼
            

            // findViewById returns null when the inflated layout lacks that id, so each view is
            // checked before use and a missing one is simply skipped.
            if(textLogoutTitle != null){   //로그아웃Title 
                this.textLogoutTitle.setText(PgpLink.getLanguageString().getXml_textLogoutTitle());
            }
            if(textLogoutSubject != null){   // 로그아웃안내제목 
                this.textLogoutSubject.setText(PgpLink.getLanguageString().getXml_textLogoutSubject());
            }
            if(textLogoutContents != null){   // 로그아웃안내문구  
                this.textLogoutContents.setText(PgpLink.getLanguageString().getXml_textLogoutContents());
               
            }
            
          //button image
            if(ibtnLogoutNo != null){   //취소 버튼 
                this.ibtnLogoutNo.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_cancel"));
            }
            if(ibtnLogoutYes != null){   //로그아웃 버튼 
                this.ibtnLogoutYes.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_logout"));
            }if(ibtnLogoutClose != null){   //닫기버튼 
                this.ibtnLogoutClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
            }
          
            
//버튼 클릭 이벤트처리부분
            if(ibtnLogoutNo != null){   //취소 버튼 이벤트처리 
                // All three buttons share setOnClick, which tells them apart by comparing view ids
                // rather than by separate listeners.
                ibtnLogoutNo.setOnClickListener(setOnClick);
            }if(ibtnLogoutYes != null){   //로그아웃 버튼
                ibtnLogoutYes.setOnClickListener(setOnClick);
            }if(ibtnLogoutClose != null){   //닫기버튼 
                ibtnLogoutClose.setOnClickListener(setOnClick);
            }
            if(ibtnLogoutNo != null){
                ibtnLogoutNo.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_cancel"));
            }
            
            
        } catch (Exception e) {
            // The stack trace is printed only in debug mode; otherwise the failure is silent and
            // the method returns whatever view was built before the exception.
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
        // Ids are resolved by name on each click and compared with the clicked view's id; a view
        // matching none of the three names does nothing.
        public void onClick(View v) {
        	
            if (v.getId() == PgpLink.getResourceId("ibtnLogoutClose")) {                      // 닫기버튼
                 // Close and cancel behave the same: the SDK callback is notified first, then the
                 // activity is finished only if the fragment is still attached.
                 onBackPressed();
                if(getActivity() != null){
                    getActivity().finish();
                }
            } else if (v.getId() == PgpLink.getResourceId("ibtnLogoutNo")) {              //취소 버튼
            	onBackPressed();
                if(getActivity() != null){
                    getActivity().finish();
                }
            } else if (v.getId() == PgpLink.getResourceId("ibtnLogoutYes")) {              //로그아웃 버튼
		           // On this path onBackPressed is not called, so no close callback is sent; the
		           // activity finish is requested before the logout call runs.
		           if(getActivity() != null){
		                getActivity().finish();
		            }
                PgmpApiResultVO result01 = Pgmp2Sdk.getInstance().logoutListener();                
                // A code of 1 means the logout succeeded; any other code shows the localized
                // logout failure message as a short toast.
                if(result01.getCode() != 1){   // 1: 로그아웃 성공
                    Toast.makeText(getActivity(), PgpLink.getLanguageString().getLogout_fail_message(), Toast.LENGTH_SHORT).show();
                }
                
            }   
            
        }//onClick
    };

    /**
     * 공통 백버튼 리스너 클릭 이벤트<br>
     */
    public boolean onBackPressed() {
        // Not a framework override; in this class it is called only from the close and cancel
        // branches of setOnClick.
        if (Pgmp2Sdk.getInstance().isDebug()) {
            Log.d("PGMP2SDK", "PGMP2SDK,Logout. Fragment onBackPressed");
        }


        // The game check takes priority: while it is active only OnCheckActivityCloseListener
        // fires; otherwise, with no user logged in, OnNoLoginCloseListener fires. A logged-in user
        // outside the check, or a null callback listener, gets no callback.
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
       
        // Always returns true; the click handler ignores this value.
        return true;
    }


    
}
