/*
 * Shows a screen telling the logged-in user their account is barred from use. It fills a title,
 * the status name, a reason and, only for status 52, a period, all read from the SDK's current
 * login data. onCreate caches SDK app and game info, reads the argument bundle into an
 * IntentKeyVO, and finishes the host activity when no login is held. onCreateView inflates the
 * layout and finds its views by resource name, then sizes the left wrapper by whether a period is
 * shown. The No and close buttons both run onBackPressed and then finish the activity, while the
 * Q&A button opens the inquiry page.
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

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.xml.FragmentConst;
import sdk.panggame.ui.xml.IntentKeyVO;

/**
 * 사용금지회원안내에 대한 화면
 */
public class FragmentBlockMember extends Fragment {
    private int fragmentTp = 0;
    private IntentKeyVO intentKeyVO = null;
    /**
     * Wrapper whose height is switched between the two block dimens, depending on whether the
     * period line is shown.
     */
    private RelativeLayout wrapBlockMemberLeft = null;
    private TextView textBlockMemberTitle = null;
    private TextView textBlockMemberSubject = null;
    private TextView textBlockMemberContents = null;
    private TextView textBlockMemberContents2 = null;

    private ImageButton ibtnBlockMemberNo = null;
    private ImageButton ibtnBlockMemberMyQnA = null;
    private ImageButton ibtnBlockMemberClose = null;

    private AppInfoVO appInfoVO = null;
    private InitGameVO initGameVO = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values are snapshots taken from the SDK singleton once, when the fragment is
        // created.
        this.appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
        this.initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

        // If the arguments cannot be turned into an IntentKeyVO, the trace is printed and
        // intentKeyVO stays null.
        try {
            //IntentKeyVO setting;
            this.intentKeyVO = FragmentConst.setIntentKeyVO(getArguments());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a login there is nothing to show, so the host activity is closed; getActivity is
        // checked because the fragment may not be attached.
        if ( Pgmp2Sdk.getInstance().isLogined()  == false && getActivity()!=null){
            getActivity().finish();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v=null;

        try {
            String layoutResDefName;
            // Both branches choose the same layout name, so orientation does not change which
            // layout is inflated.
            if (Pgmp2Sdk.getInstance().isGameOrientationLandScape()) {
                layoutResDefName = "pgmpsdk_fragment_block_member";
            }else{
                layoutResDefName = "pgmpsdk_fragment_block_member";
            }

            // Layout and view ids are resolved from names through PgpLink rather than compiled
            // constants. attachToRoot is false because the fragment framework adds the returned
            // view itself.
            v = inflater.inflate(PgpLink.getResourceIdToLayout(layoutResDefName), container, false);

            wrapBlockMemberLeft = (RelativeLayout) v.findViewById(PgpLink.getResourceId("wrapBlockMemberLeft"));

            textBlockMemberTitle = (TextView) v.findViewById(PgpLink.getResourceId("textBlockMemberTitle"));
            textBlockMemberSubject = (TextView) v.findViewById(PgpLink.getResourceId("textBlockMemberSubject"));
            textBlockMemberContents = (TextView) v.findViewById(PgpLink.getResourceId("textBlockMemberContents"));
            textBlockMemberContents2 = (TextView) v.findViewById(PgpLink.getResourceId("textBlockMemberContents2"));


            ibtnBlockMemberNo = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnBlockMemberNo"));
            ibtnBlockMemberMyQnA = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnBlockMemberMyQnA"));
            ibtnBlockMemberClose = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnBlockMemberClose"));

            // Each view is null-checked because a lookup by name can find no matching view in the
            // inflated layout.
            if(textBlockMemberTitle != null) textBlockMemberTitle.setText(PgpLink.getLanguageString().getXml_textBlockMemberTitle());
            if(ibtnBlockMemberNo != null)    ibtnBlockMemberNo.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_restart"));
            if(ibtnBlockMemberMyQnA != null)ibtnBlockMemberMyQnA.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_qna"));
            if(ibtnBlockMemberClose != null)   ibtnBlockMemberClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));

            if (ibtnBlockMemberNo != null)   ibtnBlockMemberNo.setOnClickListener(setOnClick);
            if (ibtnBlockMemberMyQnA != null)   ibtnBlockMemberMyQnA.setOnClickListener(setOnClick);
            if (ibtnBlockMemberClose != null)   ibtnBlockMemberClose.setOnClickListener(setOnClick);


            // Reason and period start empty, so when the status map is missing or empty both text
            // fields are set to empty strings.
            String      blockSubject  = Pgmp2Sdk.getInstance().getLoginVO().getStatus_name();
            String      blockReson    = "";
            String      blockPeriod   = "";

            // Reason and period are read, and the wrapper resized, only when the status map exists
            // and has at least one entry.
            if ( Pgmp2Sdk.getInstance().getLoginVO().getStatusInfoMap() != null  &&  Pgmp2Sdk.getInstance().getLoginVO().getStatusInfoMap().size() > 0) {
                blockReson = Pgmp2Sdk.getInstance().getLoginVO().getStatusInfoMap().getString("reason");
                blockPeriod = Pgmp2Sdk.getInstance().getLoginVO().getStatusInfoMap().getString("period");

                // For example, status 52 keeps the period from the map, while any other status,
                // such as 51, blanks it so the second line is hidden.
                if ( Pgmp2Sdk.getInstance().getLoginVO().getStatus() != 52) {
                    blockPeriod = "";   // 일시사용금지 회원이 아니면 죽임
                }

                ViewGroup.LayoutParams params = wrapBlockMemberLeft.getLayoutParams();

                // An empty period hides the second contents line and uses the shorter block1
                // height; otherwise the line is shown and block2 is used.
                if(blockPeriod.isEmpty() == true) {
                    textBlockMemberContents2.setVisibility(View.GONE);
                    if (getActivity()!=null) params.height = getActivity().getResources().getDimensionPixelSize(PgpLink.getResourceIdToDimen("pgmp_height_block1"));
                }else{
                    textBlockMemberContents2.setVisibility(View.VISIBLE);
                    if (getActivity()!=null) params.height = getActivity().getResources().getDimensionPixelSize(PgpLink.getResourceIdToDimen("pgmp_height_block2"));
                }
                // The params object is set back on the view so the changed height takes effect in
                // layout.
                wrapBlockMemberLeft.setLayoutParams(params);

            }

            // Texts are set after the resizing, so the second line gets its text even while
            // hidden.
            if (textBlockMemberSubject != null) textBlockMemberSubject.setText(blockSubject);
            if (textBlockMemberContents != null) textBlockMemberContents.setText(blockReson);
            if (textBlockMemberContents2 != null) textBlockMemberContents2.setText(blockPeriod);

        } catch (Exception e) {
            // On any exception the view may be partly filled, or null if inflation failed; stack
            // traces print only in debug mode.
            if ( Pgmp2Sdk.getInstance().isDebug()) e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Returns true on every path, so a caller can treat the back press as consumed.
     */
    public boolean onBackPressed() {

        if (Pgmp2Sdk.getInstance().isDebug())
            Log.d("PGMP2SDK", "PGMP2SDK,BlockMember. Fragment onBackPressed");

        try {

            // Checks run in order: check-game mode first, then the not-logged-in case, and only
            // then logout. The first two only notify the callback and do not finish the activity.
            if (Pgmp2Sdk.getInstance().isCheckGame() && PgpLink.getCallBackListener()!=null) {
                PgpLink.getCallBackListener().OnCheckActivityCloseListener();
                if (Pgmp2Sdk.getInstance().isDebug())
                    Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnCheckActivityCloseListener(BackButton)");
            }else {
                if (Pgmp2Sdk.getInstance().isLogined() != true && PgpLink.getCallBackListener()!=null) {
                    PgpLink.getCallBackListener().OnNoLoginCloseListener();
                    if (Pgmp2Sdk.getInstance().isDebug())
                        Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
                } else {
                    // A logout result code of 1 means success. Any other code is treated as
                    // failure and shows the result message instead.
                    PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance().logoutListener();

                    if (pgmpApiResultVO.getCode() == 1) {
                        // The activity is finished before the follow-up screen is opened. openType
                        // picks that screen, and a value matching none of the branches opens
                        // nothing.
                        if (getActivity()!=null) getActivity().finish();
                        if (pgmpApiResultVO.getOpenType() == 4130) {     // 팝업창 읽음 처리 결과 리스트 띄우기
                            Pgmp2Sdk.getInstance().openPopupListActivity();
                        } else if (pgmpApiResultVO.getOpenType() == FragmentConst.TYPE_LoginAfterNotice) {     //  공지사항 띄우기
                            Pgmp2Sdk.getInstance().openLoginAftrNotice();
                        } else if(pgmpApiResultVO.getOpenType() == FragmentConst.TYPE_DeleteMemberInfo) {       // 동의철회 페이지 열기
                            Pgmp2Sdk.getInstance().openDeleteMemberActivity();
                        } else if(pgmpApiResultVO.getOpenType() == FragmentConst.TYPE_BlockMember) {       // 사용 금지회원 페이지 열기
                            Pgmp2Sdk.getInstance().openBlockMemberActivity();
                        }
                    } else {
                        // On failure the screen still closes, and a toast appears only when the
                        // message is non-empty.
                        if (getActivity()!=null) getActivity().finish();
                        if (pgmpApiResultVO.getMessage().isEmpty() == false)
                            Toast.makeText(getActivity(), pgmpApiResultVO.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * One listener serves all three buttons and tells them apart by comparing the clicked view's
     * id.
     */
    private View.OnClickListener setOnClick =
            new View.OnClickListener() {
                public void onClick(View v) {
                    // The view id is compared with the id looked up by name at click time.
                    if (v.getId() == PgpLink.getResourceId("ibtnBlockMemberClose")) {    // 팝업 닫기

                        onBackPressed();
                        // finish is called again here so the screen also closes on the callback
                        // paths of onBackPressed, which do not finish it themselves.
                        if (getActivity()!=null) getActivity().finish();

                    }else if(v.getId() == PgpLink.getResourceId("ibtnBlockMemberMyQnA")) {

                        // Opening the Q&A page leaves this screen open underneath.
                        Pgmp2Sdk.getInstance().openMyQNA();

                    }else if(v.getId() == PgpLink.getResourceId("ibtnBlockMemberNo")) {

                        onBackPressed();
                        // The No button behaves exactly like the close button: back handling
                        // first, then finishing the activity.
                        if (getActivity()!=null) getActivity().finish();

                    }
                }
            };
}
