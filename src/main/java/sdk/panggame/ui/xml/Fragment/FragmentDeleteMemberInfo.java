/*
 * onCreate caches the SDK's app and game info and parses the fragment arguments; onCreateView
 * inflates the layout and resolves every view and image by resource name through PgpLink. All
 * three buttons share setOnClick: Yes calls the resign-cancel API and, on success, passes its open
 * type to openAfterLogin, while No and Close run onBackPressed and then finish the activity.
 * Fragment has no back-key hook of its own, so onBackPressed runs only when something calls it, as
 * setOnClick does.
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
import android.widget.Toast;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.xml.FragmentConst;
import sdk.panggame.ui.xml.IntentKeyVO;

/**
 * 탈퇴회원안내 화면 (type 460): the member has resigned. Yes cancels the resignation on the server
 * and logs in again; No, Close and back leave like the block-member screen (logout).
 */
public class FragmentDeleteMemberInfo extends Fragment {
    private IntentKeyVO intentKeyVO = null;
    private TextView textDeleteMemberInfoTitle = null;
    private TextView textDeleteMemberInfoSubject = null;
    private TextView textDeleteMemberInfoContents = null;

    private ImageButton ibtnDeleteMemberInfoYes = null;
    private ImageButton ibtnDeleteMemberInfoNo = null;
    private ImageButton ibtnDeleteMemberInfoClose = null;

    private AppInfoVO appInfoVO = null;
    private InitGameVO initGameVO = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
        this.initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

        try {
            // A failure is only printed; intentKeyVO then stays null.
            this.intentKeyVO = FragmentConst.setIntentKeyVO(getArguments());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = null;
        try {
            v = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_delete_member_info"), container, false);

            // Each view is null-checked below, so a layout lacking one of these ids still shows
            // the rest.
            textDeleteMemberInfoTitle = (TextView) v.findViewById(PgpLink.getResourceId("textDeleteMemberInfoTitle"));
            textDeleteMemberInfoSubject = (TextView) v.findViewById(PgpLink.getResourceId("textDeleteMemberInfoSubject"));
            textDeleteMemberInfoContents = (TextView) v.findViewById(PgpLink.getResourceId("textDeleteMemberInfoContents"));

            ibtnDeleteMemberInfoYes = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnDeleteMemberInfoYes"));
            ibtnDeleteMemberInfoNo = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnDeleteMemberInfoNo"));
            ibtnDeleteMemberInfoClose = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnDeleteMemberInfoClose"));

            if (textDeleteMemberInfoTitle != null) textDeleteMemberInfoTitle.setText(PgpLink.getLanguageString().getXml_textDeleteMemberInfoTitle());
            // The subject is the status name from the current login, not a fixed string.
            if (textDeleteMemberInfoSubject != null) textDeleteMemberInfoSubject.setText(Pgmp2Sdk.getInstance().getLoginVO().getStatus_name());
            if (textDeleteMemberInfoContents != null) textDeleteMemberInfoContents.setText(PgpLink.getLanguageString().getXml_textDeleteMemberInfoContents());

            if (ibtnDeleteMemberInfoYes != null) ibtnDeleteMemberInfoYes.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_confirm"));
            if (ibtnDeleteMemberInfoNo != null) ibtnDeleteMemberInfoNo.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_cancel"));
            if (ibtnDeleteMemberInfoClose != null) ibtnDeleteMemberInfoClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));

            // One shared listener, which tells the buttons apart by comparing view ids.
            if (ibtnDeleteMemberInfoYes != null) ibtnDeleteMemberInfoYes.setOnClickListener(setOnClick);
            if (ibtnDeleteMemberInfoNo != null) ibtnDeleteMemberInfoNo.setOnClickListener(setOnClick);
            if (ibtnDeleteMemberInfoClose != null) ibtnDeleteMemberInfoClose.setOnClickListener(setOnClick);
        } catch (Exception e) {
            if (Pgmp2Sdk.getInstance().isDebug()) e.printStackTrace();
        }
        return v;
    }

    /**
     * Always returns true. A check game fires its close callback, no login fires the no-login
     * callback, and otherwise the resigned login is logged out.
     */
    public boolean onBackPressed() {
        if (Pgmp2Sdk.getInstance().isDebug())
            Log.d("PGMP2SDK", "PGMP2SDK,DeleteMemberInfo. Fragment onBackPressed");

        try {
            // Order matters: a check game comes before the login tests, and only a logged-in user
            // reaches logout.
            if (Pgmp2Sdk.getInstance().isCheckGame() && PgpLink.getCallBackListener() != null) {
                PgpLink.getCallBackListener().OnCheckActivityCloseListener();
            } else if (Pgmp2Sdk.getInstance().isLogined() != true && PgpLink.getCallBackListener() != null) {
                PgpLink.getCallBackListener().OnNoLoginCloseListener();
            } else {
                // The logout result comes back synchronously; the activity is finished before any
                // next screen opens.
                PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance().logoutListener();
                if (getActivity() != null) getActivity().finish();
                // Code 1 is the only case that opens a follow-up screen; otherwise a non-empty
                // message is shown as a toast.
                if (pgmpApiResultVO.getCode() == 1) {
                    openAfterLogin(pgmpApiResultVO);
                } else if (pgmpApiResultVO.getMessage().isEmpty() == false) {
                    Toast.makeText(getActivity(), pgmpApiResultVO.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and true is still returned, so the back press counts as
            // handled.
            e.printStackTrace();
        }
        return true;
    }

    private void openAfterLogin(PgmpApiResultVO pgmpApiResultVO) {
        // Each open type maps to one SDK screen; a type that matches none of the four opens
        // nothing.
        if (pgmpApiResultVO.getOpenType() == 4130) {
            Pgmp2Sdk.getInstance().openPopupListActivity();
        } else if (pgmpApiResultVO.getOpenType() == FragmentConst.TYPE_LoginAfterNotice) {
            Pgmp2Sdk.getInstance().openLoginAftrNotice();
        } else if (pgmpApiResultVO.getOpenType() == FragmentConst.TYPE_DeleteMemberInfo) {
            Pgmp2Sdk.getInstance().openDeleteMemberActivity();
        } else if (pgmpApiResultVO.getOpenType() == FragmentConst.TYPE_BlockMember) {
            Pgmp2Sdk.getInstance().openBlockMemberActivity();
        }
    }

    private View.OnClickListener setOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == PgpLink.getResourceId("ibtnDeleteMemberInfoYes")) {
                // cancel the resignation and log in again
                PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance().cancelResignGameAndReloginAPI();
                // The synchronous result decides the outcome: on success the activity finishes and
                // then the next screen opens; on failure the screen stays so the user can try
                // again, with any non-empty message shown as a toast.
                if (pgmpApiResultVO.getCode() == 1) {
                    if (getActivity() != null) getActivity().finish();
                    openAfterLogin(pgmpApiResultVO);
                } else if (pgmpApiResultVO.getMessage().isEmpty() == false) {
                    Toast.makeText(getActivity(), pgmpApiResultVO.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                // No and Close take the back path; finish is then called as well, which matters
                // for the check-game and no-login branches, which do not finish the activity
                // themselves.
                onBackPressed();
                if (getActivity() != null) getActivity().finish();
            }
        }
    };
}
