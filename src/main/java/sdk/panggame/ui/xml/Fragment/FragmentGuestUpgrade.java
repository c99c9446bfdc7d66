/*
 * Shows the guest upgrade panel, where a guest chooses Pang, Google, Naver or Facebook to attach
 * to the account. onCreate reads the app and game settings from the Pgmp2Sdk singleton and parses
 * the fragment arguments. onCreateView then inflates the layout, sets text and icons, hides each
 * provider whose login is switched off, and sizes the button panel by how many buttons stay
 * visible. One click listener routes every button. A provider button finishes the host activity
 * and opens that provider's upgrade flow, while the close button first runs onBackPressed so the
 * game gets a close callback.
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

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.xml.FragmentConst;
import sdk.panggame.ui.xml.IntentKeyVO;

import user.sdk.thirdparty.sns.facebook.PgpFaceBook;
import user.sdk.thirdparty.sns.google.PgpGoogle;
import user.sdk.thirdparty.sns.naver.PgpNaver;

public class FragmentGuestUpgrade extends Fragment {
    private int fragmentTp = 0;

    private IntentKeyVO intentKeyVO = null;

    private RelativeLayout wrapGuestUpgradeLeft = null;

    private TextView textGuestUpgradeTitle = null;

    private ImageButton ibtnGuestUpgradePang = null;
    private ImageButton ibtnGuestUpgradeGoogle = null;
    private ImageButton ibtnGuestUpgradeNaver = null;
    private ImageButton ibtnGuestUpgradeFaceBook = null;
    private ImageButton ibtnGuestUpgradeClose = null;

    private AppInfoVO appInfoVO = null;
    /**
     * Set in onCreate and read in onCreateView to decide which third-party buttons show, so it
     * must be filled before the view is built.
     */
    private InitGameVO initGameVO = null;

    /**
     * One listener serves all five buttons. It tells them apart by comparing the clicked view id
     * with ids resolved by name through PgpLink, so these names must match the ids used in
     * onCreateView.
     */
    private View.OnClickListener setOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(v.getId() == PgpLink.getResourceId("ibtnGuestUpgradeClose")) {
                // The close callback is sent first, and only then is the host activity finished.
                onBackPressed();
                if(getActivity() != null) {
                    getActivity().finish();
                }
            }else if(v.getId() == PgpLink.getResourceId("ibtnGuestUpgradePang")) {
                // Each provider branch finishes the host activity before opening its upgrade
                // screen; unlike the close button, it sends no close callback.
                if(getActivity() != null) {
                    getActivity().finish();
                }
                Pgmp2Sdk.getInstance().openUpgradeGuestToPangMember();
            }else if(v.getId() == PgpLink.getResourceId("ibtnGuestUpgradeGoogle")) {
                if(getActivity() != null) {
                    getActivity().finish();
                }
                PgpGoogle.getInstance().openUpgradeGuestToGooglePlusSignInActivity();
            }else if(v.getId() == PgpLink.getResourceId("ibtnGuestUpgradeNaver")) {
                if(getActivity() != null) {
                    getActivity().finish();
                }
                PgpNaver.getInstance().openUpgradeGuestToNaverLoginActivity();
            }else if(v.getId() == PgpLink.getResourceId("ibtnGuestUpgradeFaceBook")) {
                if(getActivity() != null) {
                    getActivity().finish();
                }
                PgpFaceBook.getInstance().openUpgradeGuestToFaceBookLoginActivity();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
        initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
        try {
            // If parsing the arguments throws, the trace is printed and intentKeyVO stays null.
            intentKeyVO = FragmentConst.setIntentKeyVO(getArguments());
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = null;
        try {
            // Counts the provider buttons left visible; the panel height near the end of setup is
            // chosen from this count.
            int showLoginBtnCnt = 0;
            String layoutResDefName = "";

            //레이아웃
            if (Pgmp2Sdk.getInstance().isGameOrientationLandScape()) {
                layoutResDefName = "pgmpsdk_fragment_guest_upgrade";
            }else {
                layoutResDefName = "pgmpsdk_fragment_guest_upgrade";
            }

            // Layout and views are looked up by name through PgpLink; a view missing from the
            // layout comes back null from findViewById, and each block below skips a null view.
            v = inflater.inflate(PgpLink.getResourceIdToLayout(layoutResDefName), container, false);

            wrapGuestUpgradeLeft = (RelativeLayout)v.findViewById(PgpLink.getResourceId("wrapGuestUpgradeLeft"));

            textGuestUpgradeTitle = (TextView)v.findViewById(PgpLink.getResourceId("textGuestUpgradeTitle"));

            ibtnGuestUpgradePang = (ImageButton)v.findViewById(PgpLink.getResourceId("ibtnGuestUpgradePang"));
            ibtnGuestUpgradeGoogle = (ImageButton)v.findViewById(PgpLink.getResourceId("ibtnGuestUpgradeGoogle"));
            ibtnGuestUpgradeNaver = (ImageButton)v.findViewById(PgpLink.getResourceId("ibtnGuestUpgradeNaver"));
            ibtnGuestUpgradeFaceBook = (ImageButton)v.findViewById(PgpLink.getResourceId("ibtnGuestUpgradeFaceBook"));
            ibtnGuestUpgradeClose = (ImageButton)v.findViewById(PgpLink.getResourceId("ibtnGuestUpgradeClose"));

            if(textGuestUpgradeTitle != null){
                // The title text is set from PgpLink.getLanguageString() rather than left to the
                // layout.
                textGuestUpgradeTitle.setText(PgpLink.getLanguageString().getXml_textGuestUpgradeTitle());
            }

            if(ibtnGuestUpgradePang != null) {
                ibtnGuestUpgradePang.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_guest_upgrade_pang"));

            }
            if(ibtnGuestUpgradeGoogle != null) {
                ibtnGuestUpgradeGoogle.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_guest_upgrade_google"));

            }
            if(ibtnGuestUpgradeNaver != null) {
                ibtnGuestUpgradeNaver.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_guest_upgrade_naver"));

            }
            if(ibtnGuestUpgradeFaceBook != null) {
                ibtnGuestUpgradeFaceBook.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_guest_upgrade_facebook"));

            }

            if(ibtnGuestUpgradeClose != null) {
                ibtnGuestUpgradeClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));

            }

            // Listeners are attached to every found button, including ones hidden further down, so
            // only visibility decides what can be tapped.
            if(ibtnGuestUpgradePang != null){
                ibtnGuestUpgradePang.setOnClickListener(setOnClick);
            }
            if(ibtnGuestUpgradeGoogle != null){
                ibtnGuestUpgradeGoogle.setOnClickListener(setOnClick);
            }
            if(ibtnGuestUpgradeNaver != null){
                ibtnGuestUpgradeNaver.setOnClickListener(setOnClick);
            }
            if(ibtnGuestUpgradeFaceBook != null){
                ibtnGuestUpgradeFaceBook.setOnClickListener(setOnClick);
            }
            if(ibtnGuestUpgradeClose != null){
                ibtnGuestUpgradeClose.setOnClickListener(setOnClick);
            }

            // Pang shows when the SDK reports Pang login as in use. Each shown button adds one to
            // showLoginBtnCnt, and a hidden one uses GONE so it takes no space in the panel.
            if(ibtnGuestUpgradePang != null){
                if(Pgmp2Sdk.getInstance().isUsePangLogin()){
                    showLoginBtnCnt++;
                    ibtnGuestUpgradePang.setVisibility(View.VISIBLE);
                }else {
                    ibtnGuestUpgradePang.setVisibility(View.GONE);
                }
            }

            if(ibtnGuestUpgradeGoogle != null){
                // A third-party button shows only when its API map from InitGameVO exists and its
                // use_app_login value is exactly 1; a null map or any other value hides it.
                if(initGameVO.getGoogleApiMap() != null && initGameVO.getGoogleApiMap().getInt("use_app_login") == 1){
                    showLoginBtnCnt++;
                    ibtnGuestUpgradeGoogle.setVisibility(View.VISIBLE);
                }else {
                    ibtnGuestUpgradeGoogle.setVisibility(View.GONE);
                }
            }
            if(ibtnGuestUpgradeNaver != null){
                if(initGameVO.getNaverApiMap() != null && initGameVO.getNaverApiMap().getInt("use_app_login") == 1){
                    showLoginBtnCnt++;
                    ibtnGuestUpgradeNaver.setVisibility(View.VISIBLE);
                }else {
                    ibtnGuestUpgradeNaver.setVisibility(View.GONE);
                }
            }
            if(ibtnGuestUpgradeFaceBook != null){
                if(initGameVO.getFacebookApiMap() != null && initGameVO.getFacebookApiMap().getInt("use_app_login") == 1){
                    showLoginBtnCnt++;
                    ibtnGuestUpgradeFaceBook.setVisibility(View.VISIBLE);
                }else {
                    ibtnGuestUpgradeFaceBook.setVisibility(View.GONE);
                }
            }

            // Size the button panel to the number of visible login buttons
            if(wrapGuestUpgradeLeft != null){
                ViewGroup.LayoutParams params = wrapGuestUpgradeLeft.getLayoutParams();
                // Without an attached activity no dimension is read, and the unchanged params are
                // set back on the panel.
                if(getActivity() != null) {
                    // Example: Pang and Naver on, Google and Facebook off gives a count of 2 and
                    // the pgmp_height_choice2 height. A count of 0 or 1 falls to the else branch
                    // and uses pgmp_height_choice1.
                    if(showLoginBtnCnt == 2) {
                        params.height = getActivity().getResources().getDimensionPixelSize(PgpLink.getResourceIdToDimen("pgmp_height_choice2"));
                    }else if(showLoginBtnCnt == 3){
                        params.height = getActivity().getResources().getDimensionPixelSize(PgpLink.getResourceIdToDimen("pgmp_height_choice3"));
                    }else if(showLoginBtnCnt == 4){
                        params.height = getActivity().getResources().getDimensionPixelSize(PgpLink.getResourceIdToDimen("pgmp_height_choice4"));
                    }else if(showLoginBtnCnt == 5){
                        params.height = getActivity().getResources().getDimensionPixelSize(PgpLink.getResourceIdToDimen("pgmp_height_choice5"));
                    }else {
                        params.height = getActivity().getResources().getDimensionPixelSize(PgpLink.getResourceIdToDimen("pgmp_height_choice1"));
                    }
                }
                wrapGuestUpgradeLeft.setLayoutParams(params);
            }

        }catch(Exception ex) {
            // Any failure during setup is swallowed and printed only in debug mode. The view is
            // returned as far as setup got, or null if inflation itself failed.
            if (Pgmp2Sdk.getInstance().isDebug()) {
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
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called here from the close button. It sends at most one close callback to the registered
     * listener and returns true in every case.
     */
    public boolean onBackPressed() {
        if (Pgmp2Sdk.getInstance().isDebug()) {
            Log.d("PGMP2SDK", "PGMP2SDK,GuestUpgrade. Fragment onBackPressed");
        }

        // A check-game session takes precedence and gets OnCheckActivityCloseListener. Otherwise a
        // user who is not logged in gets OnNoLoginCloseListener, and a logged-in user or a missing
        // listener gets no callback.
        if (Pgmp2Sdk.getInstance().isCheckGame() && PgpLink.getCallBackListener() != null) {
            PgpLink.getCallBackListener().OnCheckActivityCloseListener();

            if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnCheckActivityCloseListener(BackButton)");
        } else if (!Pgmp2Sdk.getInstance().isLogined() && PgpLink.getCallBackListener() != null) {

            PgpLink.getCallBackListener().OnNoLoginCloseListener();

            if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");

        }

        return true;
    }
}
