/*
 * Shows a choice between Naver login and the general login chooser, and presses the Naver button
 * itself once a countdown ends. onCreateView inflates the layout, wires three buttons to one
 * listener, reads the countdown length from the game options and starts a main-thread Handler
 * runnable that redraws the message each second. onDestroy removes that runnable. Every button
 * finishes the host activity. The two login choices then open their login screens, while Close
 * reports back through PgpLink's callback listener.
 */
package sdk.panggame.ui.xml.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.xml.FragmentConst;
import sdk.panggame.ui.xml.IntentKeyVO;

import user.sdk.thirdparty.sns.naver.PgpNaver;

/**
 * Offers Naver login or another login method, and clicks the Naver button by itself once a
 * countdown of seconds runs out (type 443, like the Facebook one).
 */
public class FragmentChoiceNaverAutoLogin extends Fragment {
	private IntentKeyVO 			intentKeyVO						= null;

	private TextView	 			textChoiceNaverAutoTitle		= null;
	private TextView	 			textChoiceNaverAutoContents		= null;
	private ImageButton 			ibtnChoiceNaverAutoLogin		= null;
	private ImageButton 			ibtnChoiceNaverAutoChoiceLogin	= null;
	private ImageButton 			ibtnChoiceNaverAutoClose		= null;

	private AppInfoVO 				appInfoVO 				= null;
	private InitGameVO       		initGameVO				= null;

	/**
	 * mRunnable and mHandler are set only once the countdown starts, so both stay null if reading
	 * the options failed.
	 */
	private Runnable 				mRunnable;
	private Handler 				mHandler;
	private int						delaySeconds			= 0;
	/**
	 * Seconds already counted; the runnable shows delaySeconds minus this value.
	 */
	private int						processImageCnt			= 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
		initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

		try {
			intentKeyVO = FragmentConst.setIntentKeyVO(getArguments());
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container,
	                         Bundle savedInstanceState) {
		View v = null;
		try{
			v = inflater.inflate(PgpLink.getResourceIdToLayout("pgmpsdk_fragment_choice_naver_auto_login"), container, false);

			textChoiceNaverAutoTitle 	    = (TextView)  v.findViewById(PgpLink.getResourceId("textChoiceNaverAutoTitle"));
			textChoiceNaverAutoContents     = (TextView)  v.findViewById(PgpLink.getResourceId("textChoiceNaverAutoContents"));
			ibtnChoiceNaverAutoLogin 	    = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnChoiceNaverAutoLogin"));
			ibtnChoiceNaverAutoChoiceLogin  = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnChoiceNaverAutoChoiceLogin"));
			ibtnChoiceNaverAutoClose 	    = (ImageButton) v.findViewById(PgpLink.getResourceId("ibtnChoiceNaverAutoClose"));

			if (textChoiceNaverAutoTitle != null) {
				textChoiceNaverAutoTitle.setText(PgpLink.getLanguageString().getXml_textChoiceNaverAutoTitle());
			}
			if(ibtnChoiceNaverAutoLogin != null){
				ibtnChoiceNaverAutoLogin.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_naver"));
				ibtnChoiceNaverAutoLogin.setOnClickListener(setOnClick);
			}
			if(ibtnChoiceNaverAutoChoiceLogin != null){
				ibtnChoiceNaverAutoChoiceLogin.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_other"));
				ibtnChoiceNaverAutoChoiceLogin.setOnClickListener(setOnClick);
			}
			if(ibtnChoiceNaverAutoClose != null){
				ibtnChoiceNaverAutoClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
				ibtnChoiceNaverAutoClose.setOnClickListener(setOnClick);
			}

			try {
				// A stored 0 means the default of 3 seconds. If this read or the text update
				// throws, the countdown never starts and the user must choose by hand.
				delaySeconds = initGameVO.getGameOptionMap().getInt("login_layout_auto_seconds");
				if(delaySeconds ==0) delaySeconds=3;

				textChoiceNaverAutoContents.setText(String.format(PgpLink.getLanguageString().getAutologin_naver_message(),delaySeconds));

				// Count down once per second, then trigger the Naver login button
				processImageCnt = 0;
				mRunnable = new Runnable() {
					@Override
					public void run() {
						// With delaySeconds 3, the runs at 0, 1, 2 and 3 seconds show 3, 2, 1 and
						// 0. The run that reaches 0 posts nothing further and clicks the Naver
						// button, so the click comes about delaySeconds seconds after the view is
						// made.
						int cntTmp = delaySeconds -processImageCnt;
						textChoiceNaverAutoContents.setText(String.format(PgpLink.getLanguageString().getAutologin_naver_message(),cntTmp));

						if (cntTmp>0) {
							processImageCnt++;
							mHandler.postDelayed(mRunnable, 1000);
						} else {
							ibtnChoiceNaverAutoLogin.performClick();
						}
					}
				};
				mHandler = new Handler();
				// A delay of 0 shows the first number at once rather than a second later.
				mHandler.postDelayed(mRunnable, 0);
			}catch(Exception e){
				e.printStackTrace();
			}

		}catch(Exception ex){
			if(Pgmp2Sdk.getInstance().isDebug()){
				ex.printStackTrace();
			}
		}

		return v;
	}

	@Override
	public void onDestroy() {
		if(mHandler!=null) {
			// Stops a pending run so the countdown cannot click a button after the screen is
			// destroyed.
			mHandler.removeCallbacks(mRunnable);
		}
		super.onDestroy();
	}

	private OnClickListener setOnClick = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// Close sends the back callbacks before finishing. The two login choices finish first
			// and only then open the next screen, so the new login activity starts after this one
			// has been told to finish.
			if(v.getId() == PgpLink.getResourceId("ibtnChoiceNaverAutoClose")){
				onBackPressed();
				if(getActivity() != null){
					getActivity().finish();
				}
			}else if(v.getId() == PgpLink.getResourceId("ibtnChoiceNaverAutoLogin")){
				if(getActivity() != null){
					getActivity().finish();
				}
				PgpNaver.getInstance().openNaverLoginActivity();
			}else if(v.getId() == PgpLink.getResourceId("ibtnChoiceNaverAutoChoiceLogin")){
				if(getActivity() != null){
					getActivity().finish();
				}
				Pgmp2Sdk.getInstance().openChoiceLoginActivity();
			}
		}
	};

	/**
	 * Same rule as the user-center screen: the check-game close comes first, else the no-login
	 * close for a logged-out user, and nothing is sent without a listener. Always returns true.
	 */
	public boolean onBackPressed() {
		if (Pgmp2Sdk.getInstance().isDebug()) {
			Log.d("PGMP2SDK", "PGMP2SDK,ChoiceNaverAuto. Fragment onBackPressed");
		}

		if (Pgmp2Sdk.getInstance().isCheckGame() && PgpLink.getCallBackListener() != null) {
			PgpLink.getCallBackListener().OnCheckActivityCloseListener();
		} else if ((Pgmp2Sdk.getInstance().isLogined()) == false && PgpLink.getCallBackListener() != null) {
			PgpLink.getCallBackListener().OnNoLoginCloseListener();
		}
		return true;
	}
}
