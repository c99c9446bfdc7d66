/*
 * Shows a countdown screen that starts Google sign-in on its own when the countdown ends, with
 * buttons to sign in now, go to the general login chooser, or close. onCreate reads the app and
 * game settings from the SDK singleton and parses the fragment arguments. onCreateView inflates
 * the layout, picks the button images, and starts a Handler loop that updates the message every
 * second until it triggers the Google button itself. All three buttons share one click listener,
 * and each action finishes the host activity. onDestroy cancels any pending tick so the countdown
 * cannot fire after teardown.
 */
package sdk.panggame.ui.xml.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import user.sdk.thirdparty.sns.google.PgpGoogle;

public class FragmentChoiceGoogleAutoLogin extends Fragment
{
	
	private int fragmentTp = 0;
	private IntentKeyVO intentKeyVO = null;
	
	private TextView textChoiceGoogleAutoTitle = null;
	private TextView textChoiceGoogleAutoContents = null;
	
	private ImageButton ibtnChoiceGoogleAutoLogin = null;
	private ImageButton ibtnChoiceGoogleAutoChoiceLogin = null;
	private ImageButton ibtnChoiceGoogleAutoClose = null;
	
	private AppInfoVO appInfoVO = null;
	private InitGameVO initGameVO = null;
	
	/**
	 * Countdown length in seconds, read from the game options, with 0 replaced by 3.
	 */
	private int delaySeconds = 0;
	
	/**
	 * Number of ticks already shown; the remaining time shown on screen is delaySeconds minus this
	 * value.
	 */
	private int processImageCnt = 0;
	/**
	 * The handler and its runnable are kept in fields so the runnable can re-post itself and
	 * onDestroy can remove it.
	 */
	private Handler mHandler;
	private Runnable mRunnable;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
		initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
		try
		{
			// If parsing the arguments throws, intentKeyVO stays null and creation still goes on.
			intentKeyVO = FragmentConst.setIntentKeyVO(getArguments());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = null;
		try
		{
			String layoutResDefName = "";
			// Both branches pick the same layout name, so the orientation does not change the
			// layout that is inflated.
			if(Pgmp2Sdk.getInstance().isGameOrientationLandScape() == true)
			{
				//Landscape
				layoutResDefName = "pgmpsdk_fragment_choice_google_auto_login";
			}
			else
			{
				//Portrait
				layoutResDefName = "pgmpsdk_fragment_choice_google_auto_login";
			}
			
			// The layout is looked up by name through PgpLink at runtime; if inflating throws, the
			// outer catch runs and a null view is returned.
			v = inflater.inflate(PgpLink.getResourceIdToLayout(layoutResDefName), container, false);
		
			textChoiceGoogleAutoTitle = (TextView)v.findViewById(PgpLink.getResourceId("textChoiceGoogleAutoTitle"));
			textChoiceGoogleAutoContents = (TextView)v.findViewById(PgpLink.getResourceId("textChoiceGoogleAutoContents"));
			
			ibtnChoiceGoogleAutoLogin = (ImageButton)v.findViewById(PgpLink.getResourceId("ibtnChoiceGoogleAutoLogin"));
			ibtnChoiceGoogleAutoChoiceLogin = (ImageButton)v.findViewById(PgpLink.getResourceId("ibtnChoiceGoogleAutoChoiceLogin"));
			ibtnChoiceGoogleAutoClose = (ImageButton)v.findViewById(PgpLink.getResourceId("ibtnChoiceGoogleAutoClose"));
			
			if (textChoiceGoogleAutoTitle != null)
			{
				textChoiceGoogleAutoTitle.setText(PgpLink.getLanguageString().getXml_textChoiceGoogleAutoTitle());
			}
			
			// The Play Games icon is used only when both app login and Play Games are enabled;
			// otherwise the plain Google icon is shown.
			if(PgpGoogle.getInstance().isUseAppLogin() == true && PgpGoogle.getInstance().isUsePlayGames() == true)
			{
				if (ibtnChoiceGoogleAutoLogin != null)
				{
					ibtnChoiceGoogleAutoLogin.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_google_games"));
				}
			}
			else
			{
				if (ibtnChoiceGoogleAutoLogin != null)
				{
					ibtnChoiceGoogleAutoLogin.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_google"));
				}
			}
			
			if (ibtnChoiceGoogleAutoChoiceLogin != null)
			{
				ibtnChoiceGoogleAutoChoiceLogin.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_other"));
			}
			if (ibtnChoiceGoogleAutoClose != null)
			{
				ibtnChoiceGoogleAutoClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close"));
			}
			
			// All buttons share setOnClick, which tells them apart by view id.
			if (ibtnChoiceGoogleAutoLogin != null)
			{
				ibtnChoiceGoogleAutoLogin.setOnClickListener(setOnClick);
			}
			if (ibtnChoiceGoogleAutoChoiceLogin != null)
			{
				ibtnChoiceGoogleAutoChoiceLogin.setOnClickListener(setOnClick);
			}
			if (ibtnChoiceGoogleAutoClose != null)
			{
				ibtnChoiceGoogleAutoClose.setOnClickListener(setOnClick);
			}
			
			
			
			/*================================================
			 * Next Process
			 ===============================================*/
			try
			{		
				//Default 3 seconds.
				delaySeconds = initGameVO.getGameOptionMap().getInt("login_layout_auto_seconds");
				// A stored value of 0 means no countdown length was given, so the 3-second default
				// applies.
				if(delaySeconds == 0)
				{
					delaySeconds = 3;
				}
				
				String strMsg = "";
				// Any exception in this block, such as a missing option map, is caught below, so
				// no countdown runs and the user must tap a button.
				strMsg = String.format(PgpLink.getLanguageString().getAutologin_google_message(), delaySeconds);
				
				textChoiceGoogleAutoContents.setText(strMsg);
									
				processImageCnt = 0;
				
				mRunnable = new Runnable()
				{
					@Override
					public void run()
					{
						int currentValue = 0;
				
						String strMsg = "";
						
						// With delaySeconds 3, the ticks at 0, 1, 2 and 3 seconds show 3, 2, 1 and
						// 0; the tick that shows 0 stops re-posting and simulates a click on the
						// Google button.
						currentValue = delaySeconds - processImageCnt;
						strMsg = String.format(PgpLink.getLanguageString().getAutologin_google_message(), currentValue);
						
						textChoiceGoogleAutoContents.setText(strMsg);
						
						if(currentValue > 0)
						{
							processImageCnt++;
							mHandler.postDelayed(mRunnable, 1000);
						}
						else
						{
							//클릭 효과.
							ibtnChoiceGoogleAutoLogin.performClick();
						}
						
					}
				};

				mHandler = new Handler();
				// A delay of 0 queues the first tick on the main looper right away, so the full
				// count shows at once.
				mHandler.postDelayed(mRunnable, 0);
				
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
		}
		catch (Exception e)
		{
			if(Pgmp2Sdk.getInstance().isDebug() == true)
			{
				e.printStackTrace();	
			}
		}
		
		return v;
				
	}
	
	private View.OnClickListener setOnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Close runs the back-press callbacks first, so the game is told the screen closed
			// without a login, and then it finishes the activity.
			if (v.getId() == PgpLink.getResourceId("ibtnChoiceGoogleAutoClose"))
			{
				onBackPressed();
				if(getActivity() != null)
				{
					getActivity().finish();
				}
				
			}
			else if (v.getId() == PgpLink.getResourceId("ibtnChoiceGoogleAutoLogin"))
			{
				// The activity is finished before the Google sign-in screen is opened, so this
				// screen does not stay on the back stack.
				if(getActivity() != null)
				{
					getActivity().finish();
				}
				
				PgpGoogle.getInstance().openGooglePlusSignInActivity();
				
			}
			else if (v.getId() == PgpLink.getResourceId("ibtnChoiceGoogleAutoChoiceLogin"))
			{
				// Leaves this screen and opens the SDK's normal login chooser.
				if(getActivity() != null)
				{
					getActivity().finish();
				}
				
				//기존 로그인창으로 이동.
				
				Pgmp2Sdk.getInstance().openChoiceLoginActivity();		
			}
		}
	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onPause()
	{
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
		if(mHandler != null)
		{
			// Removing the runnable keeps a pending tick from calling performClick on a destroyed
			// fragment.
			mHandler.removeCallbacks(mRunnable);	
		}
		
		super.onDestroy();
	}
	
	/**
	 * Always returns true. Check-game mode takes priority over the not-logged-in case, and only
	 * one of the two callbacks fires, and only when a listener is registered.
	 */
	public boolean onBackPressed()
	{
		
		
		if(Pgmp2Sdk.getInstance().isDebug() == true)
		{
			Log.d("PGMP2SDK", 
					"PGMP2SDK,ChoiceGoogleAuto. Fragment onBackPressed");
		}
		
		if(Pgmp2Sdk.getInstance().isCheckGame() == true && PgpLink.getCallBackListener() != null)
		{
			PgpLink.getCallBackListener().OnCheckActivityCloseListener();
			
			if(Pgmp2Sdk.getInstance().isDebug() == true)
			{
				Log.d("PGMP2SDK", 
						"PGMP2SDK, CallBack OnCheckActivityCloseListener(BackButton)");
			}
		}		
		else if(Pgmp2Sdk.getInstance().isLogined() == false && PgpLink.getCallBackListener() != null)
		{
			PgpLink.getCallBackListener().OnNoLoginCloseListener();
			if(Pgmp2Sdk.getInstance().isDebug() == true)
			{
				Log.d("PGMP2SDK", 
						"PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
			}
		}
		
		return true;
	}
	
}
