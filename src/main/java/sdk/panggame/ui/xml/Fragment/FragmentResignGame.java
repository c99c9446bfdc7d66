/*
 * Shows a withdrawal confirmation screen and carries out the user's choice. onCreate reads the
 * shared Pgmp2Sdk state and the fragment arguments. onCreateView then inflates the layout by
 * resource name, fills its texts from the language strings and attaches one click listener to all
 * three buttons. The close and cancel buttons run the onBackPressed callback logic and then finish
 * the host activity. The confirm button calls resignGameAPI: on result code 1 it finishes the
 * activity and calls logoutListener, and otherwise it shows the returned message in a toast.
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

public class FragmentResignGame extends Fragment  {
	private int fragmentTp = 0;
	private IntentKeyVO intentKeyVO = null;
	
	private TextView textResignGameTitle = null;
	private TextView textResignGameContents = null;
	private TextView textResignGameContents2 = null;
	private ImageButton ibtnResignGameNo = null;
	private ImageButton ibtnResignGameYes = null;
	private ImageButton ibtnResignGameClose = null;

	private AppInfoVO appInfoVO = null;
	private InitGameVO initGameVO = null;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both values come from the Pgmp2Sdk singleton, so they reflect the SDK state at the
		// moment this fragment is created.
		appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
		initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
		
		try {
			try {
				// A failure here is only printed, so intentKeyVO stays null and creation
				// continues.
				intentKeyVO = FragmentConst.setIntentKeyVO(getArguments());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
								Bundle savedInstanceState) {
		View v = null;
		try {
			String layoutResDefName = "";
			if ( Pgmp2Sdk.getInstance().isGameOrientationLandScape() ) {
				layoutResDefName = "pgmpsdk_fragment_resign_game";
			} else {
				layoutResDefName = "pgmpsdk_fragment_resign_game";
			}
			// Layout, view and drawable ids are resolved by name through PgpLink. Any exception in
			// this block is swallowed and printed only in debug mode, so v may be returned as
			// null.
			v = inflater.inflate(PgpLink.getResourceIdToLayout(layoutResDefName), container, false);
			
			textResignGameTitle = (TextView) v.findViewById(PgpLink.getResourceId("textResignGameTitle"));
			textResignGameContents = (TextView) v.findViewById(PgpLink.getResourceId("textResignGameContents"));
			textResignGameContents2 = (TextView) v.findViewById(PgpLink.getResourceId("textResignGameContents2"));
			ibtnResignGameNo = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnResignGameNo"));
			ibtnResignGameYes = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnResignGameYes"));
			ibtnResignGameClose = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnResignGameClose"));

			// Each view is null-checked because a lookup by name may find nothing, and a missing
			// view is simply skipped.
			if (textResignGameTitle != null)
				textResignGameTitle.setText(PgpLink.getLanguageString().getXml_textResignGameTitle());
			if (textResignGameContents != null)
				textResignGameContents.setText(PgpLink.getLanguageString().getXml_textResignGameContents());
			if (textResignGameContents2 != null)
				textResignGameContents2.setText(PgpLink.getLanguageString().getXml_textResignGameContents2());
			if (ibtnResignGameNo != null )
				ibtnResignGameNo.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_cancel"));
			if (ibtnResignGameYes != null )
				ibtnResignGameYes.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_withdrawal"));
			if (ibtnResignGameClose != null )
				ibtnResignGameClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));

			// All three buttons share setOnClick, which tells them apart by view id.
			if (ibtnResignGameNo != null ) ibtnResignGameNo.setOnClickListener(setOnClick);
			if (ibtnResignGameYes != null ) ibtnResignGameYes.setOnClickListener(setOnClick);
			if (ibtnResignGameClose != null ) ibtnResignGameClose.setOnClickListener(setOnClick);
		} catch (Exception ex) {
			if ( Pgmp2Sdk.getInstance().isDebug() == true ) {
				ex.printStackTrace();
			}
		} finally {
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
	
	// onBackPressed
	public boolean onBackPressed() {
		// Always returns true. At most one callback fires: OnCheckActivityCloseListener when
		// isCheckGame is set, or otherwise OnNoLoginCloseListener if the user is not logged in.
		// Neither fires when no listener is registered.
		if ( Pgmp2Sdk.getInstance().isDebug() == true ) Log.d("PGMP2SDK", "PGMP2SDK,ResignGame. Fragment onBackPressed");
		
		if ( Pgmp2Sdk.getInstance().isCheckGame() == true && PgpLink.getCallBackListener() != null ) {
			PgpLink.getCallBackListener().OnCheckActivityCloseListener();
			if ( Pgmp2Sdk.getInstance().isDebug() == true ) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnCheckActivityCloseListener(BackButton)");
		} else {
			if ( Pgmp2Sdk.getInstance().isLogined() == false && PgpLink.getCallBackListener() != null ) {
				PgpLink.getCallBackListener().OnNoLoginCloseListener();
				if ( Pgmp2Sdk.getInstance().isDebug() == true ) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
			}
		}

		return true;
	}

	
	private android.view.View.OnClickListener setOnClick = new android.view.View.OnClickListener() {
		
		public void onClick(View v) {
			if ( v.getId() == PgpLink.getResourceId("ibtnResignGameClose") || v.getId() == PgpLink.getResourceId("ibtnResignGameNo") )
			{
				// Reuses the back-press logic so the close callbacks fire before the activity
				// finishes.
				onBackPressed();
				if (getActivity() != null) getActivity().finish();
			}
			else if ( v.getId() == PgpLink.getResourceId("ibtnResignGameYes") )
			{
				try {
					PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance().resignGameAPI();
					// A code of 1 counts as success. The activity is finished first, then
					// logoutListener runs, and only its non-empty failure message is shown.
					if ( pgmpApiResultVO.getCode() == 1 ) {
						if (getActivity() != null) getActivity().finish();

						pgmpApiResultVO = Pgmp2Sdk.getInstance().logoutListener();
						if ( pgmpApiResultVO.getCode() != 1 ) {
							if ( pgmpApiResultVO.getMessage().isEmpty() == false )
								Toast.makeText(getActivity(), pgmpApiResultVO.getMessage(), Toast.LENGTH_SHORT).show();
						}
					} else {
						// Any other code keeps the screen open and shows the message if it is
						// non-empty.
						if ( pgmpApiResultVO.getMessage().isEmpty() == false )
							Toast.makeText(getActivity(), pgmpApiResultVO.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// Exceptions from either call, including a NullPointerException from a null
					// result or message, are only printed.
					e.printStackTrace();
				} finally {
				}
			}
		}
	};

}
