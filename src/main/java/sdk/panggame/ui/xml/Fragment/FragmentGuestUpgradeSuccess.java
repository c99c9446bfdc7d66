/*
 * Shows the result screen after a guest account upgrade, listing the guest id, the upgraded id and
 * the email passed in the fragment arguments. onCreate parses the arguments into an IntentKeyVO.
 * onCreateView fills three value fields from it, or from fallback validation messages when it is
 * null. Both buttons run onBackPressed and then finish the host activity. onBackPressed either
 * sends the game a close callback or, in the remaining cases, calls the SDK logout and shows any
 * failure message as a toast.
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

public class FragmentGuestUpgradeSuccess extends Fragment {
    private int fragmentTp = 0;
    private IntentKeyVO intentKeyVO = null;

    private TextView textGuestUpgradeSuccessTitle = null;
    private TextView textGuestUpgradeSuccessCol1 = null;
    private TextView textGuestUpgradeSuccessCol2 = null;
    private ImageButton ibtnGuestUpgradeSuccessClose = null;
    /**
     * Carries the restart icon but behaves exactly like the close button.
     */
    private ImageButton ibtnGuestUpgradeSuccessYes = null;

    //Value
    private TextView textGuestUpgradeSuccessValue1 = null;
    private TextView textGuestUpgradeSuccessValue2 = null;
    private TextView textGuestUpgradeSuccessValue3 = null;

    private AppInfoVO appInfoVO = null;
    private InitGameVO initGameVO = null;

    /**
     * Close and Yes run the same steps. The callback or logout in onBackPressed happens first,
     * then the host activity is finished.
     */
    private View.OnClickListener setOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == PgpLink.getResourceId("ibtnGuestUpgradeSuccessClose")) {
                onBackPressed();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else if (v.getId() == PgpLink.getResourceId("ibtnGuestUpgradeSuccessYes")) {
                onBackPressed();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
        initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
        try {
            // If parsing throws, intentKeyVO stays null and onCreateView shows the fallback
            // validation messages instead of account values.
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
            String layoutResDefName = "";

            //레이아웃
            if (Pgmp2Sdk.getInstance().isGameOrientationLandScape()) {
                layoutResDefName = "pgmpsdk_fragment_guest_upgrade_success";
            }else {
                layoutResDefName = "pgmpsdk_fragment_guest_upgrade_success";
            }

            v = inflater.inflate(PgpLink.getResourceIdToLayout(layoutResDefName), container, false);

            // Views are looked up by name through PgpLink, and findViewById gives null for any id
            // not in the layout.
            textGuestUpgradeSuccessTitle = (TextView)v.findViewById(PgpLink.getResourceId("textGuestUpgradeSuccessTitle"));
            textGuestUpgradeSuccessCol1 = (TextView)v.findViewById(PgpLink.getResourceId("textGuestUpgradeSuccessCol1"));
            textGuestUpgradeSuccessCol2 = (TextView)v.findViewById(PgpLink.getResourceId("textGuestUpgradeSuccessCol2"));
            ibtnGuestUpgradeSuccessClose = (ImageButton)v.findViewById(PgpLink.getResourceId("ibtnGuestUpgradeSuccessClose"));
            ibtnGuestUpgradeSuccessYes = (ImageButton)v.findViewById(PgpLink.getResourceId("ibtnGuestUpgradeSuccessYes"));

            //value
            textGuestUpgradeSuccessValue1 = (TextView)v.findViewById(PgpLink.getResourceId("textGuestUpgradeSuccessValue1"));
            textGuestUpgradeSuccessValue2 = (TextView)v.findViewById(PgpLink.getResourceId("textGuestUpgradeSuccessValue2"));
            textGuestUpgradeSuccessValue3 = (TextView)v.findViewById(PgpLink.getResourceId("textGuestUpgradeSuccessValue3"));

            // Labels come from PgpLink.getLanguageString(), and each is set only when its view was
            // found.
            if(textGuestUpgradeSuccessTitle != null){
                textGuestUpgradeSuccessTitle.setText(PgpLink.getLanguageString().getXml_textGuestUpgradeSuccessTitle());
            }

            if(textGuestUpgradeSuccessCol1 != null){
                textGuestUpgradeSuccessCol1.setText(PgpLink.getLanguageString().getXml_textGuestUpgradeSuccessCol1());
            }

            if(textGuestUpgradeSuccessCol2 != null){
                textGuestUpgradeSuccessCol2.setText(PgpLink.getLanguageString().getXml_textGuestUpgradeSuccessCol2());
            }

            if(ibtnGuestUpgradeSuccessClose != null) {
                ibtnGuestUpgradeSuccessClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
            }

            if(ibtnGuestUpgradeSuccessYes != null) {
                // The confirm button is given the pgmpsdk_restart drawable.
                ibtnGuestUpgradeSuccessYes.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_restart"));
            }

            if(ibtnGuestUpgradeSuccessClose != null){
                ibtnGuestUpgradeSuccessClose.setOnClickListener(setOnClick);
            }

            if(ibtnGuestUpgradeSuccessYes != null){
                ibtnGuestUpgradeSuccessYes.setOnClickListener(setOnClick);
            }

            // The three value fields are used without null checks, so a layout lacking one ends
            // setup in the catch below, and any later fields stay unset.
            if(intentKeyVO != null) {
                // In order, the fields show the guest id, the upgraded id and the upgrade email,
                // taken as they come from the arguments.
                textGuestUpgradeSuccessValue1.setText(intentKeyVO.getGuest_id());
                textGuestUpgradeSuccessValue2.setText(intentKeyVO.getUpgrade_id());
                textGuestUpgradeSuccessValue3.setText(intentKeyVO.getUpgrade_email());
            } else {
                // Fallback when the arguments could not be parsed: the three validation messages
                // take the place of the account values.
                textGuestUpgradeSuccessValue1.setText(PgpLink.getLanguageString().getUpgrade_guest_validation1_message());
                textGuestUpgradeSuccessValue2.setText(PgpLink.getLanguageString().getUpgrade_guest_validation2_message());
                textGuestUpgradeSuccessValue3.setText(PgpLink.getLanguageString().getUpgrade_guest_validation3_message());
            }

        }catch(Exception ex) {
            // Setup errors are printed only in debug mode, and the view is returned as far as it
            // was built.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public boolean onBackPressed() {

        if (Pgmp2Sdk.getInstance().isDebug()) {
            Log.d("PGMP2SDK", "PGMP2SDK,GuestUpgradeSuccess. Fragment onBackPressed");
        }
        try {
            // A check-game session gets OnCheckActivityCloseListener first. Otherwise a user who
            // is not logged in gets OnNoLoginCloseListener.
            if (Pgmp2Sdk.getInstance().isCheckGame() && PgpLink.getCallBackListener() != null) {
                PgpLink.getCallBackListener().OnCheckActivityCloseListener();

                if (Pgmp2Sdk.getInstance().isDebug())
                    Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnCheckActivityCloseListener(BackButton)");
            } else if (!Pgmp2Sdk.getInstance().isLogined() && PgpLink.getCallBackListener() != null) {
                PgpLink.getCallBackListener().OnNoLoginCloseListener();

                if (Pgmp2Sdk.getInstance().isDebug())
                    Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
            } else {
                // Reached when neither callback branch applies, including when no listener is
                // registered. The SDK logs out, and a result code other than 1 counts as failure.
                PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance().logoutListener();

                if (pgmpApiResultVO.getCode() != 1) {
                    // The failure message is shown as a short toast only when it is not empty.
                    if (!pgmpApiResultVO.getMessage().isEmpty()) {
                        Toast.makeText(getActivity(), pgmpApiResultVO.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }catch(Exception ex) {
            // Any error in the callbacks or logout is printed, and true is still returned.
            ex.printStackTrace();
        }
        return true;
    }
}
