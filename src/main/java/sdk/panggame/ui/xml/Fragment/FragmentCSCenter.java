/*
 * Shows the user-center menu. onCreate reads the SDK's app and game settings and the screen's
 * start extras. onCreateView inflates the layout variant chosen by the game's display bit, sets
 * its title and wires each button in the table to one shared click listener. A click finishes the
 * host activity and then asks the Pgmp2Sdk singleton to open the matching page. Close and back
 * instead notify the host through PgpLink's callback listener.
 */
package sdk.panggame.ui.xml.Fragment;

import android.app.Fragment;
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

/**
 * 고객센터 화면 (type 450, the user center): one button per page of the user center. Each button
 * finishes this screen and opens its page; Close and back run the standard close callbacks.
 */
public class FragmentCSCenter extends Fragment {
    /**
     * Parallel to BUTTON_IMAGES: entry i of one goes with entry i of the other (13 each). A new
     * button needs an id and an image at the same index, plus a branch in the click listener.
     */
    private static final String[] BUTTON_IDS = {
            "ibtnCSCenterHome", "ibtnCSCenterMyQNA", "ibtnCSCenterNotice", "ibtnCSCenterFaq",
            "ibtnCSCenterGuide", "ibtnCSCenterTermsRule", "ibtnCSCenterPrivacyRule", "ibtnCSCenterOperationRule",
            "ibtnCSCenterMyInfo", "ibtnCSCenterCoupon", "ibtnCSCenterChangePassword", "ibtnCSCenterResignGame",
            "ibtnCSCenterClose"};
    private static final String[] BUTTON_IMAGES = {
            "pgmpsdk_cscenter_home", "pgmpsdk_qna", "pgmpsdk_cscenter_notice", "pgmpsdk_cscenter_faq",
            "pgmpsdk_cscenter_guide", "pgmpsdk_cscenter_terms", "pgmpsdk_cscenter_privacy", "pgmpsdk_cscenter_operation",
            "pgmpsdk_cscenter_myinfo", "pgmpsdk_cscenter_coupon", "pgmpsdk_cscenter_password", "pgmpsdk_withdrawal",
            "pgmpsdk_close"};

    private IntentKeyVO intentKeyVO = null;
    private TextView textCSCenterTitle = null;

    private AppInfoVO appInfoVO = null;
    private InitGameVO initGameVO = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
        initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
        try {
            // Unreadable arguments only print a trace, and intentKeyVO then stays null.
            intentKeyVO = FragmentConst.setIntentKeyVO(getArguments());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = null;
        try {
            // "pgmpsdk_fragment_cs_center<bit>" if the game has one, else the base layout
            v = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_cs_center", Pgmp2Sdk.getInstance().getAndroidCSCenterDisplayBitValue()), container, false);

            textCSCenterTitle = (TextView) v.findViewById(PgpLink.getResourceId("textCSCenterTitle"));
            if (textCSCenterTitle != null) textCSCenterTitle.setText(PgpLink.getLanguageString().getXml_textCSCenterTitle());

            // Buttons that the chosen layout variant lacks come back null and are skipped, so a
            // layout may show any subset of the menu.
            for (int i = 0; i < BUTTON_IDS.length; i++) {
                ImageButton ibtn = (ImageButton) v.findViewById(PgpLink.getResourceId(BUTTON_IDS[i]));
                if (ibtn != null) {
                    ibtn.setImageResource(PgpLink.getResourceIdToDrawable(BUTTON_IMAGES[i]));
                    ibtn.setOnClickListener(setOnClick);
                }
            }
        } catch (Exception ex) {
            // On any failure the method still returns whatever view was inflated, or null if
            // inflation itself threw.
            if (Pgmp2Sdk.getInstance().isDebug()) ex.printStackTrace();
        }
        return v;
    }

    private View.OnClickListener setOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Close runs the back callbacks, finishes the activity and then matches no branch
            // below, so it opens nothing.
            if (v.getId() == PgpLink.getResourceId("ibtnCSCenterClose")) {
                onBackPressed();
            }
            // The page opens after this screen has gone, since both may be the same activity.
            if (getActivity() != null) getActivity().finish();

            // Each id is looked up by name on every click, and at most one branch matches.
            Pgmp2Sdk sdk = Pgmp2Sdk.getInstance();
            if (v.getId() == PgpLink.getResourceId("ibtnCSCenterHome")) sdk.openHome();
            else if (v.getId() == PgpLink.getResourceId("ibtnCSCenterMyQNA")) sdk.openMyQNA();
            else if (v.getId() == PgpLink.getResourceId("ibtnCSCenterNotice")) sdk.openBoard();
            else if (v.getId() == PgpLink.getResourceId("ibtnCSCenterFaq")) sdk.openBoardFaq();
            else if (v.getId() == PgpLink.getResourceId("ibtnCSCenterGuide")) sdk.openBoardGuide();
            else if (v.getId() == PgpLink.getResourceId("ibtnCSCenterTermsRule")) sdk.openTermsRule();
            else if (v.getId() == PgpLink.getResourceId("ibtnCSCenterPrivacyRule")) sdk.openPrivacyRule();
            else if (v.getId() == PgpLink.getResourceId("ibtnCSCenterOperationRule")) sdk.openOperationRule();
            else if (v.getId() == PgpLink.getResourceId("ibtnCSCenterMyInfo")) sdk.openMyInfo();
            else if (v.getId() == PgpLink.getResourceId("ibtnCSCenterCoupon")) sdk.openCoupon();
            else if (v.getId() == PgpLink.getResourceId("ibtnCSCenterChangePassword")) sdk.openChangePassword();
            else if (v.getId() == PgpLink.getResourceId("ibtnCSCenterResignGame")) sdk.openResignGameActivity();
        }
    };

    /**
     * Returns true in every case. A check-game session takes precedence, and its close callback
     * fires even when the user is logged out. Otherwise the no-login close fires only for a
     * logged-out user. With no listener registered, nothing is sent.
     */
    public boolean onBackPressed() {
        if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK,CSCenter. Fragment onBackPressed");

        if (Pgmp2Sdk.getInstance().isCheckGame() && PgpLink.getCallBackListener() != null) {
            PgpLink.getCallBackListener().OnCheckActivityCloseListener();
        } else if (Pgmp2Sdk.getInstance().isLogined() == false && PgpLink.getCallBackListener() != null) {
            PgpLink.getCallBackListener().OnNoLoginCloseListener();
        }
        return true;
    }
}
