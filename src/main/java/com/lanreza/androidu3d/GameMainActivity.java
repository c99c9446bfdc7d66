/*
 * Bridges a Unity game to an account, payment and social SDK that it reaches through SGGameProxy,
 * and also wires in CrashReport, GCloudVoiceEngine and the ImageCrop helper. Unity calls the
 * public methods by name. Most of them post their work with runOnUiThread, call
 * SGGameProxy.instance(), and answer later through UnityPlayer.UnitySendMessage to the
 * "OnNativeMessage" handler of "_AppRoot", using a tag followed by '#'-separated fields. onCreate
 * does the one-time setup: SDK init, the login listener, the capture listener and the crop
 * callback. The lifecycle overrides then forward each Activity event to the proxy. Two static
 * strings carry state between calls: the uid used for authorization and the directory that screen
 * capture reads from.
 */
package com.lanreza.androidu3d;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bririrex.game.SGGameProxy;
import com.bririrex.game.interf.IScreenCaptureListener;
import com.bririrex.game.interf.SGCallBackInf;
import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGExitCallbackInf;
import com.bririrex.game.interf.SGPayCallBackInf;
import com.bririrex.game.interf.SGReportDataBackInf;
import com.bririrex.game.interf.SGRoleOptCallBackInf;
import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.model.InterType;
import com.bririrex.game.model.SGGameConfig;
import com.bririrex.game.model.SGResult;
import com.bririrex.sdk.utils.SGToast;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unity's player activity extended so that SDK lifecycle forwarding, dialogs and the
 * Unity-callable bridge methods all live on the one Activity that UnityPlayer.currentActivity
 * refers to.
 */
public class GameMainActivity extends UnityPlayerActivity 
{
	
	
	/**
	 * Set by CallSetUID and read by QQAuthorization; stays "" until Unity calls CallSetUID, and
	 * that empty value is what gets sent if authorization runs first.
	 */
	static String s_Uid = "";
	/**
	 * Capture directory set by CallSetCaptureImageDir; while it is "", both the capture listener
	 * and UnityCaptureImage return null without asking Unity for a screenshot.
	 */
	static String s_CaptureImageDir = "";
	
	/**
	 * Fixed at compile time, it picks which text table GetText reads and is the value the XgPush
	 * methods test.
	 */
	static final District district = District.Korea;
	
    /**
     * Selects one of the three parallel text tables; each constant pairs with one array below.
     */
    enum District
    {
    	Normal,
    	GangAoTai,
    	Korea,
    };
    
    
    
    /**
     * All three tables must keep the same seven entries in the same order, because GetText indexes
     * them by position: 0 to 3 feed the quit alert, 4 to 6 the SDK-init failure dialog.
     */
    static String s_NormalTextArray[] = 
    {
		"退出确认",
		"确定要退出游戏吗？",
		"继续游戏",
		"退出游戏",
		"网络异常",
		"请检查网络，再重新打开游戏。",
		"确定",
    };
    
    static String s_GangAoTaiTextArray[] = 
    {
		"退出確認",
		"確定要退出遊戲嗎？",
		"繼續遊戲",
		"退出遊戲",
		"網路異常",
		"請檢查網路，再重新打開遊戲。",
		"確定",
    };
    
    static String s_KoreaTextArray[] = 
    {
		"나가기",
		"나가시겠습니까？",
		"계속하기",
		"게임 나가기",
		"네트워크 오류",
		"네트워크 확인 후 다시 시도해주세요",
		"확인",
    };
    
    /**
     * Returns the entry at nIndex from the table matching district. With district Korea,
     * GetText(4) returns the fifth Korea string. An index outside 0..6 throws
     * ArrayIndexOutOfBoundsException, and the "" branch would only be reached by a District value
     * that none of the tests cover.
     */
    private String GetText(int nIndex)
    {
    	return (district == District.Normal) ? s_NormalTextArray[nIndex] :
    		   (district == District.GangAoTai) ? s_GangAoTaiTextArray[nIndex] :
    		   (district == District.Korea) ? s_KoreaTextArray[nIndex] : "";
    }
    
	/**
	 * Runs once per Activity creation. It builds the SDK config and starts asynchronous init, then
	 * registers listeners and forwards applicationInit and onCreate, and finally sets up crash
	 * reporting, voice and image crop, whose results flow back to Unity as messages.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The Unity player activity is created first, so UnityPlayer is ready before any SDK
		// callback sends it a message.
		super.onCreate(savedInstanceState);
		
	    // Installs a VM policy built from an empty builder; the detect call comes after the policy
	    // has been built and set.
	    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
	    StrictMode.setVmPolicy(builder.build());
	    builder.detectFileUriExposure();
	    
		// Config handed to initWithConfig: debug off, location "cn", orientation 1, plus the
		// product id and sign key the SDK is configured with.
		SGGameConfig config = new SGGameConfig();
		config.setDebugState(false);
		config.setLocation("cn");
		config.setorientation(1);
		config.setProductId("YOUR_PRODUCT_ID");
		config.setSignKey("YOUR_SIGN_KEY");
		
		// Init reports through onComplete. Only a non-null OK result whose message is JSON with a
		// "server" string reaches Unity, as "SyncDitchID#<server>". Every other outcome, a JSON
		// parse failure included, falls through to the failure dialog.
		SGGameProxy.instance().initWithConfig(this, config, new SGCommonResult()
		{
			@Override
			public void onComplete(SGResult result, Bundle extras)
			{
				if (result != null && result.isOK())
				{
					try
					{
						// getString throws JSONException if "server" is missing, which lands in
						// the empty catch and so on the dialog below.
						String strServerName = new JSONObject(result.getMsg()).getString("server");
			        	UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "SyncDitchID#" + strServerName);
						return;
					}
					catch (JSONException e)
					{
						
					}
				}
				
				// Reached on a null result, a not-OK result or a parse failure, because the
				// success path returns early.
				ShowInitSdkFailDialog();
			}
		});
		
		// mSDKListener turns login and logout results into AuthSuccess/AuthFail and
		// LogoutSuccess/LogoutFail messages.
		SGGameProxy.instance().setUserListener(this, mSDKListener);
		SGGameProxy.instance().applicationInit(this);
		SGGameProxy.instance().onCreate(this);
		
		// The SDK pulls a screenshot through this listener. It goes through
		// UnityPlayer.currentActivity cast to GameMainActivity, so that activity must be this
		// class, and it reuses the fixed name "screen_shot2.png".
		SGGameProxy.instance().setCaptureListener(new IScreenCaptureListener(){
			@Override
			public Bitmap getCaptureImage2Bitmap()
			{
				// Same empty-directory guard as in UnityCaptureImage; it returns null before the
				// cast and the one-second wait.
				if(s_CaptureImageDir.equals(""))
				{
					return null;
				}
				
				return ((GameMainActivity)UnityPlayer.currentActivity).UnityCaptureImage("screen_shot2.png");
			}
		});
		
		// Both libraries get the application context, not the Activity, so they do not hold on to
		// this Activity instance.
		CrashReport.initCrashReport(getApplicationContext());
		GCloudVoiceEngine.getInstance().init(getApplicationContext(), this);
		
		ImageCrop.getInstance().init(this);
		// Crop results come back through onActivityResult into ImageCrop and then to this
		// callback, which tells Unity the saved photo's name as "ImageCrop#<name>".
		ImageCrop.getInstance().setImageCropCallback(new ImageCropCallbackListener()
		{
			@Override
			public void onImageCropCallback(String photoName) 
			{
				UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "ImageCrop#" + photoName);
			}
		});
	}
	
	/**
	 * Shown when SDK init fails. Its single button does not finish the Activity itself; it sends
	 * "QuitGame" so that Unity handles shutdown.
	 */
	private void ShowInitSdkFailDialog()
	{
		// onComplete may arrive on a non-UI thread, and dialogs must be built on the UI thread.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
            	AlertDialog.Builder builder = new AlertDialog.Builder(GameMainActivity.this);
	            builder.setTitle(GetText(4));
	            builder.setMessage(GetText(5));

	            builder.setPositiveButton(GetText(6), new DialogInterface.OnClickListener()
	            {
	            	public void onClick(DialogInterface dialog, int whichButton)
	            	{
			        	UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "QuitGame");
	            	}
	            });

	            builder.show();
			}
		});
	}
	
    /**
     * Registered in onCreate via setUserListener. Each callback maps the result's isOK onto a
     * success or failure tag for Unity.
     */
    private SGUserListenerInf mSDKListener = new SGUserListenerInf()
    {

		@Override
		public void onLogin(SGResult ret)
		{
			if (ret.isOK())
			{
	            String data = ret.getMsg();
	            // The login message is forwarded unparsed after the '#', so Unity must parse
	            // whatever format the SDK returns.
	            UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "AuthSuccess#" + data);
			}
			else
			{
	            UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "AuthFail");
			}
		}
		
		@Override
		public void onLogout(SGResult ret)
		{
			if (ret.isOK())
				UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "LogoutSuccess");
			else
				UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "LogoutFail");
		}
    	
    };
    
    /**
     * Each lifecycle override below forwards the event to the SDK before passing it to the Unity
     * activity.
     */
    @Override
    protected void onResume()
    {
    	SGGameProxy.instance().onResume(this);
    	
    	super.onResume();
    }
    
    @Override
    protected void onRestart()
    {
    	SGGameProxy.instance().onRestart(this);
    	
    	super.onRestart();
    }
    
    @Override
    protected void onStart()
    {
    	SGGameProxy.instance().onStart(this);
    	
    	super.onStart();
    }
    
    @Override
    protected void onPause()
    {
    	SGGameProxy.instance().onPause(this);
    	
    	super.onPause();
    }
    
    @Override
    protected void onStop()
    {
    	SGGameProxy.instance().onStop(this);
    	
    	super.onStop();
    }
    
    @Override
    protected void onDestroy()
    {
    	SGGameProxy.instance().onDestroy(this);
    	
    	super.onDestroy();
    }
    
    /**
     * Every result goes first to the Unity activity, then to the SDK, then to ImageCrop. Each
     * receiver gets all request codes and has to ignore the ones that are not its own.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	SGGameProxy.instance().onActivityResult(this, requestCode, resultCode, data);
    	
    	ImageCrop.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
    	SGGameProxy.instance().onNewIntent(intent);
    	
    	super.onNewIntent(intent);
    }
    
    /**
     * Login results arrive asynchronously through mSDKListener.onLogin rather than as a return
     * value.
     */
    public void CallSDKLogin()
    {
    	runOnUiThread(new Runnable()
    	{
			@Override
			public void run()
			{
		        SGGameProxy.instance().login(GameMainActivity.this, null);
			}
		});
    }
    
    /**
     * Uses the SDK's account switch when it reports support. Otherwise it logs out and leaves
     * Unity to start a new login after it receives LogoutSuccess.
     */
    public void CallSDKSwitchLogin()
    {
    	runOnUiThread(new Runnable()
    	{
			@Override
			public void run()
			{
		        if (SGGameProxy.instance().isSupportChangeAccount(GameMainActivity.this, null))
		        {
		        	SGGameProxy.instance().changeAccount(GameMainActivity.this, null);
		        }
		        else
		        {
		        	// Posts another runnable. Because this code is already on the UI thread,
		        	// runOnUiThread runs it at once.
		        	CallSDKLogout();
		        }
			}
		});
    }
    
    public void CallSDKLogout()
    {
    	runOnUiThread(new Runnable()
    	{
			@Override
			public void run()
			{
		        SGGameProxy.instance().logout(GameMainActivity.this, null);
			}
		});
    }
    
    /**
     * Does nothing, and sends no message, when the SDK reports it has no user center.
     */
    public void CallSDKShowAccountCenter()
    {
    	runOnUiThread(new Runnable()
    	{
			@Override
			public void run()
			{
		        if (SGGameProxy.instance().isHasUserCenter())
		        {
		        	SGGameProxy.instance().userCenter(GameMainActivity.this);
		        }
			}
		});
    }
    
    public void CallSDKShowMenu()
    {
    	runOnUiThread(new Runnable()
    	{
			@Override
			public void run()
			{
		        SGGameProxy.instance().showFloatMenu(GameMainActivity.this);
			}
		});
    }
    
    public void CallSDKHideMenu()
    {
    	runOnUiThread(new Runnable()
    	{
			@Override
			public void run()
			{
		        SGGameProxy.instance().hideFloatMenu(GameMainActivity.this);
			}
		});
    }
    
    /**
     * Runs on the caller's thread; the stored copy is what QQAuthorization later puts in its
     * bundle.
     */
    public void CallSetUID(String uID)
    {
    	s_Uid = uID;
    	
    	SGGameProxy.instance().setUid(uID);
    }
    
    /**
     * Runs synchronously on the caller's thread. All values are strings for the SDK map; nServerID
     * is turned into text by concatenation, so 12 becomes "12".
     */
    public void CallSetRoleInfo(
    		int nServerID, String strServerName,
    		String strRoleID, String strRoleName,
    		String strRoleLev, String strRoleLevUpTime)
    {
    	HashMap<String, String> roleDataMap = new HashMap<String,String>();
    	roleDataMap.put("roleId", strRoleID);
    	roleDataMap.put("roleName", strRoleName);
    	roleDataMap.put("roleCreateTime", strRoleLevUpTime);
    	roleDataMap.put("roleLevel", strRoleLev);
    	roleDataMap.put("zoneId", nServerID + "");
    	roleDataMap.put("zoneName", strServerName);
    	
    	SGGameProxy.instance().submitExtendData(this, roleDataMap);
    }
    
	/**
	 * Dispatches on nType: 2 creates a role and reports it, 4 upgrades a role and reports it, and
	 * 3 and 5 only report. Any other value does nothing. Only some of the arguments reach the SDK;
	 * which ones depends on the case.
	 */
	public void CallSDKSendData(
			final int nType,
			final int nServerID, final String strServerName, final String strRoleID, final String strRoleName, final String strRoleLev, final int nMoneyNum, final int nRoleCreateTime, final int nRoleLevelUpTime, final String strVip, final String strUid)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				switch (nType)
				{
				// Two SDK calls are made in sequence without waiting for each other: createRole
				// with the server and role map, then reportOptData with code "4".
				case 2:
					 // 创建角色
					{
						// Integers are converted with Integer.toString, so for example
						// nRoleCreateTime 1700 becomes "1700" in the map.
						Map<String, String> roleDataMap = new HashMap<String, String>();
						roleDataMap.put("serverId", Integer.toString(nServerID));
						roleDataMap.put("serverName", strServerName);
						roleDataMap.put("roleId", strRoleID);
						roleDataMap.put("roleName", strRoleName);
						roleDataMap.put("roleCreateTime", Integer.toString(nRoleCreateTime));
						SGGameProxy.instance().createRole(GameMainActivity.this, roleDataMap, new SGRoleOptCallBackInf()
						{
							@Override
							public void onUpgrade(SGResult result)
							{
								
							}
							@Override
							public void onCreate(SGResult roleOptResult)
							{
								if (roleOptResult.isOK())
								{
									
								}
							}
						});
						
						SGGameProxy.instance().reportOptData(GameMainActivity.this, strRoleName, strRoleID, strRoleLev, "4", "", "", new SGReportDataBackInf()
						{
							@Override
							public void onCallBack(SGResult result)
							{
								if (result.isOK())
								{
									
								}
							}
						});
					}
					
					break;
				// Report only; no role map is built for this type.
				case 3:
					SGGameProxy.instance().reportOptData(GameMainActivity.this, strRoleName, strRoleID, strRoleLev, "1", "", "", new SGReportDataBackInf()
					{
						@Override
						public void onCallBack(SGResult result)
						{
							if (result.isOK())
							{
								
							}
						}
					});
					
					break;
				// upgradeRole gets "roleLevel" in place of the create time, then reportOptData
				// follows with code "3".
				case 4:
					// 角色升级
					{
						Map<String, String> roleDataMap = new HashMap<String, String>();
						roleDataMap.put("serverId", Integer.toString(nServerID));
						roleDataMap.put("serverName", strServerName);
						roleDataMap.put("roleId", strRoleID);
						roleDataMap.put("roleName", strRoleName);
						roleDataMap.put("roleLevel", strRoleLev);
						SGGameProxy.instance().upgradeRole(GameMainActivity.this, roleDataMap, new SGRoleOptCallBackInf()
						{
							@Override
							public void onUpgrade(SGResult result)
							{
								
							}
							@Override
							public void onCreate(SGResult result)
							{
								if (result.isOK())
								{
									
								}
							}
						});
						
						SGGameProxy.instance().reportOptData(GameMainActivity.this, strRoleName, strRoleID, strRoleLev, "3", "", "", new SGReportDataBackInf()
						{
							@Override
							public void onCallBack(SGResult result)
							{
								if (result.isOK())
								{
									
								}
							}
						});
					}
					
					break;
				case 5:
					SGGameProxy.instance().reportOptData(GameMainActivity.this, strRoleName, strRoleID, strRoleLev, "2", "", "", new SGReportDataBackInf()
					{
						@Override
						public void onCallBack(SGResult result)
						{
							if (result.isOK())
							{
								
							}
						}
					});
					
					break;
				}
			}
		});
	}
    
    /**
     * Lets the SDK run its own exit flow. If it has none, onNo3rdExiterProvide falls back to this
     * class's quit alert, which routes the exit through Unity.
     */
    public void CallSDKExit()
    {
    	runOnUiThread(new Runnable()
    	{
			@Override
			public void run()
			{
		        SGGameProxy.instance().exit(GameMainActivity.this, new SGExitCallbackInf()
		        {
		            @Override
		            public void onNo3rdExiterProvide()
		            {
		            	ShowQuitAlert();
		            }
		            
		            @Override
		            public void onExit()
		            {
		            	// Hides the menu and tears down the SDK before finish(); the onDestroy
		            	// override that follows forwards onDestroy to the SDK again.
		            	SGGameProxy.instance().hideFloatMenu(GameMainActivity.this);
		    			
		    			SGGameProxy.instance().onDestroy(GameMainActivity.this);
		    			
		            	GameMainActivity.this.finish();
		            }
		        });
			}
		});
    }
    
    /**
     * Builds no order data itself. Product name, pay point, price, count and the extension string
     * go to payFixed, and the payment outcome goes only to the SDK callback.
     */
    public void CallSDKPay(
    		final String strPayPoint,
    		final String strProductID,
    		final String strProductName,
    		final String strProductDesc,
    		final int nProductPrice,
    		final int nProductPriceScale,
    		final int nProductNum,
    		final int nExchangeRatio,
    		final String strServerID,
    		final String strServerName,
    		final String strRoleID,
    		final String strRoleName,
    		final int nRoleLevel,
    		final String strVip,
    		final String strOrderNum,
    		final String strExtension,
    		final String strUid)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
            	SGGameProxy.instance().payFixed(GameMainActivity.this, strProductName, strPayPoint, nProductPrice, nProductNum, strExtension, new SGPayCallBackInf()
            	{
					@Override
					public void onPay(SGResult result)
					{
						if (result.isOK())
						{
							
						}
					}
				});
            }
        });
    }
    
    public String GetSDKTag()
    {
    	return "linyou";
    }
    
    /**
     * Offers two choices. "Continue" does nothing beyond the dialog closing itself, and the
     * neutral "quit" button sends "QuitGame" to Unity instead of finishing here.
     */
    public void ShowQuitAlert()
    {
    	runOnUiThread(new Runnable()
    	{
			public void run()
			{
            	AlertDialog.Builder builder = new AlertDialog.Builder(GameMainActivity.this);
	            builder.setTitle(GetText(0));
	            builder.setMessage(GetText(1));
	            // Lets the back key or an outside tap dismiss the alert, which has the same effect
	            // as choosing continue.
	            builder.setCancelable(true);

	            builder.setPositiveButton(GetText(2), new DialogInterface.OnClickListener()
	            {
	            	public void onClick(DialogInterface dialog, int whichButton) {}
	            });

	            builder.setNeutralButton(GetText(3), new DialogInterface.OnClickListener()
	            {
	            	public void onClick(DialogInterface dialog, int whichButton)
	            	{
			        	UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "QuitGame");
	            	}
	            });

	            builder.show();
			}
		});
    }
    
    /**
     * Channel and version are set on the crash reporter for the application context; Unity
     * supplies both strings.
     */
    public void SetBuglyAppInfo(String strChannel, String strVersion)
    {
    	CrashReport.setAppChannel(getApplicationContext(), strChannel);
    	CrashReport.setAppVersion(getApplicationContext(), strVersion);
    }
    
    /**
     * Always returns a non-null string: a missing service result or a refused permission both end
     * as "".
     */
    public String GetImei()
    {
    	TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
    	String toLoad = null;
    	try { toLoad = tm.getDeviceId(); } catch (SecurityException e) { } // refused from API 29 on
    	if(toLoad == null)
    		toLoad = "";
    	return toLoad;
    }
    
    /**
     * Converts the system brightness setting, an integer from 0 to 255, to a 0..1 fraction; 128
     * gives about 0.502.
     */
    public float GetScreenBrightness()
    {
    	float fBrightness = 0.5f;
    	
    	try
    	{
    		// Any failure, such as the setting not being found, leaves the 0.5 default in place.
    		fBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
    	}
    	catch (Exception e)
    	{
    		
    	}
    	
    	return fBrightness;
    }
    
    public void XgPushRegister(String strUserAccount, String strXiaomiAppID, String strXiaomiAppKey, String strMeizuAppID, String strMeizuAppKey)
    {
    	if (district == District.Korea)
    	{
    	}
    }
    
    public void XgPushSetTag(String strTag)
    {
    	if (district == District.Korea)
    	{
    	}
    }
    
    /**
     * Sends the share through the generic handle entry with a bundle. The callback always answers
     * Unity with "QQShare#true" or "QQShare#false", and a null result counts as false.
     */
    public void QQShare(final int type, final String title, final String summary, final String targetUrl, final String imageUrl)
    {
    	Log.i("Unity", "Enter QQShare()");
    	runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Log.i("Unity", "QQShare() 1");
				Bundle bundle = new Bundle();
				bundle.putInt("type", type);
				bundle.putString("imageUrl", imageUrl);
				
				Log.i("Unity", String.format("QQShare params type=%d title=%s summary=%s targetUrl=%s imageUrl=%s", type, title,summary, targetUrl, imageUrl));
				
				SGGameProxy.instance().handle(GameMainActivity.this, InterType.SHARE_QQ, bundle, new SGCallBackInf() {
					
					@Override
					public void callback(SGResult result)
					{
						Log.i("Unity", "QQShare callback()");
						boolean success = false;
						if (result != null && result.isOK())
						{
							Log.i("Unity", "QQShare callback: QQShare#true");
							success = true;
				        	UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "QQShare#" + Boolean.toString(success));
						}
						else
						{
							Log.i("Unity", "QQShare callback: QQShare#false");
							UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "QQShare#" + Boolean.toString(success));
						}
					}
				});
				
				Log.i("Unity", "Exit QQShare()");
			}
		});
    }
    
    /**
     * Passes all four strings in the bundle, and like QQShare always answers
     * "QQShareQzone#<bool>".
     */
    public void QQShareQzone(final String title, final String summary, final String targetUrl, final String imageUrl)
    {
    	Log.i("Unity", "Enter QQShareQzone()");
    	runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				
				Bundle bundle = new Bundle();
				bundle.putString("title", title);
				bundle.putString("summary", summary);
				bundle.putString("targetUrl", targetUrl);
				bundle.putString("imageUrl", imageUrl);
				
				Log.i("Unity", String.format("QQShareQzone params title=%s summary=%s targetUrl=%s imageUrl=%s", title,summary, targetUrl, imageUrl));
				
				SGGameProxy.instance().handle(GameMainActivity.this, InterType.SHARE_QZONE, bundle, new SGCallBackInf() {
					
					@Override
					public void callback(SGResult result) {
						boolean success = false;
						if (result != null && result.isOK()) {
							Log.i("Unity", "QQShareQzone callback: QQShareQzone#true");
							success = true;
				        	UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "QQShareQzone#" + Boolean.toString(success));
						}
						else {
							Log.i("Unity", "QQShareQzone callback: QQShareQzone#false");
							UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "QQShareQzone#" + Boolean.toString(success));
						}
					}
				});
				
				Log.i("Unity", "Exit QQShareQzone()");
			}
		});
    }
    

    /**
     * Reports back two flags, whether the player and the target are each authorized, as
     * "QQAddFriend#<player>#<target>". For example, errno "1000" yields "QQAddFriend#true#true".
     */
    public void QQAddFriend(final String uid, final String label, final String message)
    {
    	Log.i("Unity", "Enter QQAddFriend()");
    	runOnUiThread(new Runnable()
		{
			
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString("uid", uid);
				bundle.putString("label", label);
				bundle.putString("message", message);
				
				Log.i("Unity", String.format("QQAddFriend params uid=%s label=%s message=%s", uid,label, message));
				
				SGGameProxy.instance().handle(GameMainActivity.this, InterType.ADD_FRIEND, bundle, new SGCallBackInf() {
					
					@Override
					public void callback(SGResult result) {
						Log.i("Unity", "QQAddFriend callback");
						// The defaults assume the player is authorized and the target is not; a
						// null or failed result, or a JSON error, leaves them as they are.
						boolean playerAlreadyBindQQ = true; //表示自身是否已经绑定过QQ
						boolean targetAlreadyBindQQ = false;
						if (result != null && result.isOK()) {
							String msg = result.getMsg();
							try {
								// getString throws JSONException if "errno", "errmsg" or "uid" is
								// missing. The catch below then leaves both flags at their
								// defaults, but the reply is still sent.
								JSONObject json = new JSONObject(msg);
								String errno = json.getString("errno");
								String errmsg = json.getString("errmsg");
								String uid = json.getString("uid");
								// errno "12" starts QQAuthorization and clears
								// playerAlreadyBindQQ. That suppresses the QQAddFriend reply, and
								// Unity hears from the authorization callback instead.
								if (errno.equals("11")) {
									Log.i("Unity", "QQAddFriend 被加好友的玩家没有授权过手Q");
								}
								else if (errno.equals("1000")) {
									Log.i("Unity", "QQAddFriend 被加好友的玩家授权了手Q");
									targetAlreadyBindQQ = true;
								}
								else if (errno.equals("12")) {
									Log.i("Unity", "QQAddFriend 自身未授权手Q");
									QQAuthorization();
									playerAlreadyBindQQ = false;
								}
								else {
									Log.i("Unity", "QQAddFriend callback errmsg = " + errmsg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Log.i("Unity", "QQAddFriend callback 异常:" + e.toString());
							}
							
						}
						// No reply is sent when authorization was triggered, so Unity must not
						// wait for QQAddFriend in that case.
						if (playerAlreadyBindQQ) {
							Log.i("Unity", String.format("QQAddFriend 返回结果: playerAlreadyBindQQ = %b, targetAlreadyBindQQ = %b", playerAlreadyBindQQ, targetAlreadyBindQQ));
							UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "QQAddFriend#" + Boolean.toString(playerAlreadyBindQQ) + "#" + Boolean.toString(targetAlreadyBindQQ));
						}
						
					}
				});
				
				Log.i("Unity", "Exit QQAddFriend()");
			}
		});
    	
    }
    
    /**
     * Sends "QQBindGroup#<success>". success becomes true for any OK result, whatever errno is,
     * and the reply is dropped only when errno "12" triggers authorization.
     */
    public void QQBindGroup(final String unionId, final String unionName, final String zoneId, final String roleId)
    {
    	Log.i("Unity", "Enter QQBindGroup()");
    	runOnUiThread(new Runnable()
		{
			
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString("unionId", unionId);
				bundle.putString("unionName", unionName);
				bundle.putString("zoneId", zoneId);
				bundle.putString("roleId", roleId);
				Log.i("Unity", String.format("QQBindGroup params unionId=%s unionName=%s zoneId=%s roleId=%s", unionId,unionName, zoneId, roleId));
				SGGameProxy.instance().handle(GameMainActivity.this, InterType.BIND_GROUP, bundle, new SGCallBackInf() {
					
					@Override
					public void callback(SGResult result) {
						Log.i("Unity", "QQBindGroup callback");
						boolean success = false;
                        boolean playerAlreadyBindQQ = true; //表示自身是否已经绑定过QQ
						// A parse failure after this point keeps success true, because it was
						// already set before the JSON was read.
						if (result != null && result.isOK()) {
							Log.i("Unity", "QQBindGroup 成功");
							success = true;
							String msg = result.getMsg();
							try {
								JSONObject json = new JSONObject(msg);
								String errno = json.getString("errno");
								String errmsg = json.getString("errmsg");
								if (errno.equals("12")) {
									Log.i("Unity", "QQBindGroup 未授权手Q");
									QQAuthorization();
									playerAlreadyBindQQ = false;
								}
							} catch (JSONException e) {
								Log.i("Unity", "QQBindGroup 异常：" + e.toString());
								e.printStackTrace();
							}
							

						}
						else {
							Log.i("Unity", "QQBindGroup 失败");
						}
						if (playerAlreadyBindQQ) {
							Log.i("Unity", "QQBindGroup 返回:QQBindGroup#" + Boolean.toString(success));
							UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "QQBindGroup#" + Boolean.toString(success));
						}
						
					}
				});
				
				Log.i("Unity", "Exit QQBindGroup()");
			}
		});
    	
    }
    
    /**
     * Always answers "QQCheckBindGroup#<bound>#<authorized>#<gc>#<group_name>". For example,
     * linType "3", retCode "0", gc "123" and group_name "A" give
     * "QQCheckBindGroup#true#true#123#A".
     */
    public void QQCheckBindGroup(final String unionId, final String zoneId, final String roleId)
    {
    	Log.i("Unity", "Enter QQCheckBindGroup()");
    	runOnUiThread(new Runnable()
		{
			
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString("unionId", unionId);
				bundle.putString("zoneId", zoneId);
				bundle.putString("roleId", roleId);
				Log.i("Unity", String.format("QQCheckBindGroup params unionId=%s zoneId=%s roleId=%s", unionId, zoneId, roleId));
				SGGameProxy.instance().handle(GameMainActivity.this, InterType.CHECK_BIND_GROUP, bundle, new SGCallBackInf() {
					
					@Override
					public void callback(SGResult result) {
						// Defaults sent when the result fails or cannot be parsed: not bound,
						// authorized, and empty group number and name.
						boolean bAlreadyBindGroup = false;
						boolean bAlreadyBindQQ = true;
						String groupNumber = "";
						String groupName = "";
						if (result != null && result.isOK()) {
							String msg = result.getMsg();
							try {
								JSONObject json = new JSONObject(msg);
								String linType = json.getString("linType");
								// linType "2" only checks errno for "12" and clears the authorized
								// flag, without starting authorization. linType "3" carries the
								// group data, and any other linType leaves the defaults in place.
								if (linType.equals("2")) {
									String errno = json.getString("errno");
                                    if(errno.equals("12")){
										bAlreadyBindQQ = false;
									}
								}
								
								else if ( linType.equals("3")) {
									// The group number and name are read before retCode is tested,
									// so they are passed to Unity even when retCode is not "0".
									String retCode = json.getString("retCode");
								    groupNumber = json.getString("gc");
								    groupName = json.getString("group_name");
									if (retCode.equals("0"))
									{
										if(groupNumber.equals("") || groupNumber == null)
										{
											Log.i("Unity", "QQCheckBindGroup 群号为空代表没有绑定");
										}

										else
										{
											bAlreadyBindGroup = true;
											Log.i("Unity", "QQCheckBindGroup 群号不为空说明有绑定的群");
										}

									}
									else {
										Log.i("Unity", "QQCheckBindGroup 调用失败");
									}
								}
							} catch (JSONException e) {
								Log.i("Unity", "QQCheckBindGroup 异常：" + e.toString());

								e.printStackTrace();
							}
							
						}
						else {
							Log.i("Unity", "QQCheckBindGroup 失败");
						}
						
						// Sent on every path; an empty gc or group name gives empty fields between
						// the '#' separators.
						UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "QQCheckBindGroup#" + Boolean.toString(bAlreadyBindGroup) + "#" 
								+ Boolean.toString(bAlreadyBindQQ) +"#" + groupNumber + "#" + groupName);
					}
				});
				
				
			}
		});
    	
    	// Logged right after posting the runnable, so when the method is called off the UI thread
    	// this log can appear before the SDK call.
    	Log.i("Unity", "Exit QQCheckBindGroup()");
    }
    
    
    /**
     * Replies "QQUnbindGroup#<success>". Only errno "1000" counts as success, and errno "12"
     * starts authorization and suppresses the reply.
     */
    public void QQUnbindGroup(final String unionId, final String zoneId, final String roleId)
    {
    	Log.i("Unity", "Enter QQUnbindGroup()");
    	runOnUiThread(new Runnable()
		{
			
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString("unionId", unionId);
				bundle.putString("zoneId", zoneId);
				bundle.putString("roleId", roleId);
				
				Log.i("Unity", String.format("QQUnbindGroup params unionId=%s zoneId=%s roleId=%s", unionId, zoneId, roleId));
				SGGameProxy.instance().handle(GameMainActivity.this, InterType.UNBIND_GROUP, bundle, new SGCallBackInf() {
					
					@Override
					public void callback(SGResult result) {
						// Unlike QQBindGroup, success here depends on errno, so an OK result with
						// any other errno still answers false.
						boolean success = false; 
						boolean bAlreadyBindQQ = true;
						if (result != null && result.isOK()) {
							String msg = result.getMsg();
							try {
								JSONObject json = new JSONObject(msg);
								String errno = json.getString("errno");
								String errmsg = json.getString("errmsg");
								if (errno.equals("12")) {
									Log.i("Unity", "QQUnbindGroup 未授权手Q");
									QQAuthorization();
                                    bAlreadyBindQQ = false;
								}
								else if (errno.equals("1000")) {
									success = true;
									Log.i("Unity", "QQUnbindGroup 解绑成功");
								}
								else {
									Log.i("Unity", "QQUnbindGroup 解绑失败，可能还未绑定群");
								}
							} catch (JSONException e) {
								Log.i("Unity", "QQUnbindGroup 异常：" + e.toString());
								e.printStackTrace();
							}
							
						}
						else {
							Log.i("Unity", "QQUnbindGroup 失败");
						}
						if (bAlreadyBindQQ) {
							
							UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "QQUnbindGroup#" + Boolean.toString(success));
						}
						
					}
				});
			}
		});
    	
    	Log.i("Unity", "Exit QQUnbindGroup()");
    }
    
    /**
     * Posts a join request and answers "QQJoinGroup#<success>" unless the authorization branch
     * below cleared playerAlreadyBindQQ.
     */
    public void QQJoinGroup(final String unionId, final String zoneId, final String roleId)
    {
    	Log.i("Unity", "Enter QQJoinGroup()");
    	runOnUiThread(new Runnable()
		{
			
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString("unionId", unionId);
				bundle.putString("zoneId", zoneId);
				bundle.putString("roleId", roleId);
				Log.i("Unity", String.format("QQJoinGroup params unionId=%s zoneId=%s roleId=%s", unionId, zoneId, roleId));
				SGGameProxy.instance().handle(GameMainActivity.this, InterType.JOIN_GROUP, bundle, new SGCallBackInf() {
					
					@Override
					public void callback(SGResult result) {
						boolean success = false;
                        boolean playerAlreadyBindQQ = true; //表示自身是否已经绑定过QQ
						// success is set as soon as the SDK result is OK, before the JSON is
						// inspected.
						if (result != null && result.isOK()) {
							success = true;
							String msg = result.getMsg();
							try {
								JSONObject json = new JSONObject(msg);
								String errno = json.getString("errno");
								if (!errno.equals("12")) {
									Log.i("Unity", "QQJoinGroup 主动拉取授权");
									QQAuthorization();
                                    playerAlreadyBindQQ = false;
								}
							} catch (JSONException e) {
								Log.i("Unity", "QQJoinGroup 异常：" + e.toString());
								e.printStackTrace();
							}
							
						}
						else {
							Log.i("Unity", "QQJoinGroup 失败");
						}

						if (playerAlreadyBindQQ) {
							UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "QQJoinGroup#" + Boolean.toString(success));
						}
						
					}
				});
			}
		});
    		
		Log.i("Unity", "Exit QQJoinGroup()");
    }
    
    /**
     * Always replies "QQCheckJoinGroup#<member>#<authorized>". errno "1000" marks the player as a
     * member, and "12" clears the authorized flag without starting authorization.
     */
    public void QQCheckJoinGroup(final String unionId, final String zoneId)
    {
    	Log.i("Unity", "Enter QQCheckJoinGroup()");
    	
    	runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString("unionId", unionId);
				bundle.putString("zoneId", zoneId);
				
				Log.i("Unity", String.format("QQCheckJoinGroup params unionId=%s zoneId=%s", unionId, zoneId));
				SGGameProxy.instance().handle(GameMainActivity.this, InterType.CHECK_JOIN_GROUP, bundle, new SGCallBackInf() {
					
					@Override
					public void callback(SGResult result) {
						boolean groupMember = false;
						boolean playerAlreadyBindQQ = true; //表示自身是否已经绑定过QQ
						if (result != null && result.isOK()) {
							String msg = result.getMsg();
							try {

								JSONObject json = new JSONObject(msg);
								String errno = json.getString("errno");
								String errmsg = json.getString("errmsg");
								if (errno.equals("12")) {
										Log.i("Unity", "QQCheckJoinGroup 未授权");
		                                playerAlreadyBindQQ = false;
								}
								else if (errno.equals("1000")) {
									groupMember = true;
									Log.i("Unity", "QQCheckJoinGroup 查询成功，已经加群");
								}
								else {
									Log.i("Unity", "QQCheckJoinGroup 未加群");
								}
							} catch (JSONException e) {
								Log.i("Unity", "QQCheckJoinGroup 异常：" + e.toString());
								e.printStackTrace();
							}
							
						}
						else {
							Log.i("Unity", "QQCheckJoinGroup 失败");
						}
						
						// A null or failed result gives "QQCheckJoinGroup#false#true", the two
						// defaults.
						UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "QQCheckJoinGroup#" + Boolean.toString(groupMember) + "#" + Boolean.toString(playerAlreadyBindQQ));
					}
				});
			}
		});
    	
    	Log.i("Unity", "Exit QQCheckJoinGroup()");
    }
    
    //QQ侧展示部落
    public void QQBuLuo()
    {
    	// Opens the tribe page through handle with no bundle. The result is only logged and Unity
    	// gets no reply.
    	Log.i("Unity", "Enter QQBuLuo()");
    	
    	runOnUiThread(new Runnable()
		{
			
			@Override
			public void run() {
				SGGameProxy.instance().handle(GameMainActivity.this, InterType.BULUO, null, new SGCallBackInf() {
					
					@Override
					public void callback(SGResult result) {
						if (result != null && result.isOK()) {
							Log.i("Unity", "QQBuLuo 成功");
						}
						else {
							Log.i("Unity", "QQBuLuo 失败");
						}
					}
				});
			}
		});
    	
    	Log.i("Unity", "Exit QQBuLuo()");
    }
    
    /**
     * Passes the code and month count to the SDK and replies "QQOpenVip#<success>", where success
     * means the SDK result was OK. errno "12" starts authorization and suppresses the reply.
     */
    public void QQOpenVip(final String code, final int month)
    {
    	Log.i("Unity", "Enter QQOpenVip()");
    	
    	runOnUiThread(new Runnable()
		{
			
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString("code", code);
				bundle.putInt("month", month);
				SGGameProxy.instance().handle(GameMainActivity.this, InterType.OPEN_VIP, bundle, new SGCallBackInf() {
					
					@Override
					public void callback(SGResult result) {
						boolean success = false;
						boolean bAlreadyBindQQ = true; //表示自身是否已经绑定过QQ
						if (result != null && result.isOK()) {
							success = true;
							String msg = result.getMsg();
							try {
								JSONObject json = new JSONObject(msg);
								String errno = json.getString("errno");
								if (errno.equals("12")) {
									Log.i("Unity", "QQOpenVip 未授权");
									QQAuthorization();
									bAlreadyBindQQ = false;
								}
							} catch (JSONException e) {
								Log.i("Unity", "QQOpenVip 异常：" + e.toString());
								e.printStackTrace();
							}
							
						}
						else {
							Log.i("Unity", "QQOpenVip() 失败");
						}
						
						if (bAlreadyBindQQ) {
							UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "QQOpenVip#" + Boolean.toString(success));
						}
					}
				});
			}
		});
    	
    	Log.i("Unity", "Exit QQOpenVip()");
    }
     
    
    /**
     * Called by Unity and also by several callbacks above whenever errno is "12". It always posts
     * to the UI thread, so it is safe to call from an SDK callback thread.
     */
    public void QQAuthorization()
    {
    	Log.i("Unity", "Enter QQAuthorization()");
    	
    	runOnUiThread(new Runnable()
    	{
			@Override
			public void run() {
				
				Bundle bundle = new Bundle();
				// Sends the uid last stored by CallSetUID, or "" if none was stored.
				bundle.putString("uid", s_Uid);
				Log.i("Unity", "QQAuthorization() 2");
				SGGameProxy.instance().handle(GameMainActivity.this, InterType.QQ_AUTHORIZATION, bundle, new SGCallBackInf() {
					
					@Override
					public void callback(SGResult result) {
						Log.i("Unity","QQAuthorization callback：进入回调");
						// A null or failed result, or a JSON error, produces only a toast and a
						// log line; Unity gets no QQAuthorization message on those paths.
						if (result != null && result.isOK()) {
							Log.i("Unity","QQAuthorization callback：成功");
							String msg = result.getMsg();
							try {
								JSONObject json = new JSONObject(msg);
								String linType = json.getString("linType");
								String errno = json.getString("errno");
								String errmsg = json.getString("errmsg");
								boolean success = true;
								// Only errno "1000" counts as authorized. Any other errno shows
								// its errmsg in a toast and replies "QQAuthorization#false".
								if (!errno.equals("1000")) {
									success = false;
									Log.i("Unity","QQAuthorization callback：" + errmsg);
									SGToast.showMessage(GameMainActivity.this, "QQAuthorization callback: " + errmsg);
									
								}
								else {
									Log.i("Unity","QQAuthorization callback：授权成功");
									SGToast.showMessage(GameMainActivity.this, "QQAuthorization callback: 授权成功");
								}
								
								
								UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "QQAuthorization#" + Boolean.toString(success));
							} catch (JSONException e) {
								Log.i("Unity","QQAuthorization callback: 异常");
								SGToast.showMessage(GameMainActivity.this, "QQAuthorization callback: 异常");
								e.printStackTrace();
							}
						}
						else {
							Log.i("Unity","QQAuthorization callback：失败");
							SGToast.showMessage(GameMainActivity.this, "QQAuthorization callback: 失败");
						}
					}
				});
			}
		});
    	
    	
    }
    
    /**
     * Asks the SDK for the VIP flags and replies only on success. Unity gets no message on
     * failure, so it should not block waiting for one.
     */
    public void QQGetUserInfoVip()
    {
    	Log.i("Unity", "Enter QQGetUserInfoVip()");
    	
    	runOnUiThread(new Runnable()
    	{

			@Override
			public void run() {
				SGGameProxy.instance().handle(GameMainActivity.this, InterType.GET_USERINFO_VIP, null, new SGCallBackInf() {
					
					@Override
					public void callback(SGResult result) {
						if (result != null && result.isOK()) {
							String msg = result.getMsg();
							try {
								JSONObject json = new JSONObject(msg);
								// getString throws if "ret", "is_qq_vip" or "is_svip" is missing;
								// the catch only logs.
								String ret = json.getString("ret");
								// ret "0" forwards both flags as they came, for example
								// "QQGetUserInfoVip#1#0". ret "-1" and any other value are only
								// logged.
								if (ret.equals("0")) {
									String qqVip = json.getString("is_qq_vip");
									String qqSeniorVip = json.getString("is_svip");
									Log.i("Unity", "QQGetUserInfoVip() 获取成功 QQGetUserInfoVip#" + qqVip + "#" + qqSeniorVip);
									UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "QQGetUserInfoVip#" + qqVip + "#" + qqSeniorVip);
								}
								else if (ret.equals("-1")) {
									Log.i("Unity", "QQGetUserInfoVip() 代表客户端没有QQ登陆返回的信息，需要拉取手Q授权");
								}
								else {
									Log.i("Unity", "QQGetUserInfoVip() 获取失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Log.i("Unity", "QQGetUserInfoVip() 异常：" + e.toString());
							}
							
						} else {
							Log.i("Unity", "QQGetUserInfoVip() 失败");
						}
					}
				});
			}
		});
    	
    	Log.i("Unity", "Exit QQGetUserInfoVip()");
    }
    

    
    public void CallVPlusPerformFeature()
    {
    	runOnUiThread(new Runnable() {
			public void run() {
				// performFeature is given the fixed feature name "vplayer" and no extra data.
				SGGameProxy.instance().performFeature(GameMainActivity.this, "vplayer", null);
			}
		});
    }
    
    /*
     * 游戏截屏相关
     */
    
	public void CallSetCaptureImageDir(String captureDir)
	{
		// An empty string turns capture off for both capture entry points.
		s_CaptureImageDir = captureDir;
	}
    
	/**
	 * Asks Unity to write a screenshot to imageName, blocks the calling thread for one second,
	 * then reads the file back and shrinks it to about 200 KB. Returns null when the directory is
	 * unset, or when the file cannot be decoded because it is missing or not yet written.
	 */
	public Bitmap UnityCaptureImage(String imageName)
	{
		if(s_CaptureImageDir.equals(""))
		{
			return null;
		}
		
		// Unity receives "LYUnityCaptureImage#<name>" and is expected to save the image under
		// s_CaptureImageDir using that name.
		UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "LYUnityCaptureImage#" + imageName); //通知移动客户端截屏
		
		try
		{
			// A fixed wait with no check that the file exists. If Unity takes longer than a
			// second, decodeFile reads a missing or older file.
			Thread.sleep(1000);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		
		// The path is joined with '/', so the directory should be given without a trailing slash;
		// "/sdcard/shots" and "a.png" give "/sdcard/shots/a.png".
		String fileName = s_CaptureImageDir + "/" + imageName;
		Bitmap bitmap = BitmapFactory.decodeFile(fileName);
		// A null bitmap passes through CompressBitmap and comes back as null.
		bitmap  = CompressBitmap(bitmap, 200);
		
		return bitmap;
	}
	
	/**
	 * Re-encodes the bitmap as JPEG, lowering the quality until the encoded size, in whole KB, is
	 * no more than compressedSizeKB, then decodes those bytes into a new Bitmap. Returns null for
	 * a null input.
	 */
	private Bitmap CompressBitmap(Bitmap bitmap, long compressedSizeKB)
	{
		Bitmap bitmapRet = null;
		
		if(bitmap != null)
		{	//判断如果图片大于compressedSizeKB，则循环进行压缩直到图片不大于compressedSizeKB
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int quality = 100;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos); //按quality压缩，存放到baos中
			
			// Size is bytes/1024 truncated, so with a limit of 200, 205,823 bytes counts as 200 KB
			// and stops the loop, while 205,824 counts as 201 and loops again.
			while(baos.toByteArray().length/1024 > compressedSizeKB)
			{
				baos.reset();	//重置baos即清空baos
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
				quality -= 10; //每次都减少10
			}
			
			// Decoding the JPEG bytes yields a bitmap that carries the compression loss, not the
			// original pixels.
			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray()); //把压缩后的数据存放到内存中
			bitmapRet = BitmapFactory.decodeStream(bais, null, null); //把ByteArrayInputStream数据生成图片
		}
		
		return bitmapRet;
	}
	
	/*
	 * ImageCrop相关
	 */

	public void openPhoto(final String photo_name) {
		// Starts the picker on the UI thread; the chosen photo comes back via onActivityResult and
		// the crop callback registered in onCreate.
		runOnUiThread(new Runnable() {
			public void run() {
				ImageCrop.getInstance().openPhoto(photo_name);
			}
		});
	}

	/**
	 * Same flow as openPhoto, starting from the camera instead; the result reaches Unity as
	 * "ImageCrop#<name>".
	 */
	public void openCamera(final String photo_name) {
		runOnUiThread(new Runnable() {
			public void run() {
				ImageCrop.getInstance().openCamera(photo_name);
			}
		});
	}

	/*
	 * HKTW平台相关
	 */
	public void HKTWUserCenter()
    {
		// Opens the user center without the isHasUserCenter check that CallSDKShowAccountCenter
		// performs. The "Exit" log can come before the posted call runs.
		Log.i("Unity", "Enter HKTWUserCenter()");
		runOnUiThread(new Runnable() {
			public void run() {
				Log.i("Unity", "CallBack HKTWUserCenter()");
				SGGameProxy.instance().userCenter(GameMainActivity.this);
			}
		});
		
		Log.i("Unity", "Exit HKTWUserCenter()");
    }
	
	/**
	 * Passes title, description and picture URL straight to gameFaceBookShare and always replies
	 * "HKTWGameFaceBookShare#true" or "#false"; a null result counts as false.
	 */
	public void HKTWGameFaceBookShare(final String title, final String description, final String pictureUrl)
    {
		Log.i("Unity", "Enter HKTWGameFaceBookShare()");
		runOnUiThread(new Runnable() {
			public void run() {
				Log.i("Unity", String.format("HKTWGameFaceBookShare title=%s description=%s pictureUrl=%s",title, description,pictureUrl));
				SGGameProxy.instance().gameFaceBookShare(GameMainActivity.this, title, description,pictureUrl, new SGCallBackInf() {
					
					@Override
					public void callback(SGResult result)
					{
						Log.i("Unity", "HKTWFaceBookShare callback()");
						boolean success = false;
						if (result != null && result.isOK())
						{
							Log.i("Unity", "HKTWGameFaceBookShare callback: HKTWGameFaceBookShare#true");
							success = true;
				        	UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "HKTWGameFaceBookShare#" + Boolean.toString(success));
						}
						else
						{
							Log.i("Unity", "HKTWFaceBookShare callback: HKTWFaceBookShare#false");
							UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "HKTWGameFaceBookShare#" + Boolean.toString(success));
						}
					}
				});
				
				Log.i("Unity", "Exit HKTWGameFaceBookShare()");
			}
		});
    }
	
	/*
	 * Korea平台相关
	 */
	public void KoreaUserCenter()
    {
		// Same call as HKTWUserCenter; only the log tag differs.
		Log.i("Unity", "KoreaUserCenter");
		runOnUiThread(new Runnable() {
			public void run() {
				Log.i("Unity", "CallBack KoreaUserCenter()");
				SGGameProxy.instance().userCenter(GameMainActivity.this);
			}
		});
    }
	
	/**
	 * performFeature is called with null for both the feature name and the data, unlike
	 * CallVPlusPerformFeature.
	 */
	public void KoreaFirstRecharge()
    {
		Log.i("Unity", "KoreaFirstRecharge");
		runOnUiThread(new Runnable() {
			public void run() {
				SGGameProxy.instance().performFeature(GameMainActivity.this, null, null);
			}
		});
    }
	
	/**
	 * The VIP level goes to the SDK as the string Unity passed; the callback ignores the result
	 * and Unity gets no reply.
	 */
	public void KoreaVipUpgrade(final String vip_lv)
    {
		Log.i("Unity", "KoreaVipUpgrade " + vip_lv);
		runOnUiThread(new Runnable() {
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString("vipLevel", vip_lv);
				SGGameProxy.instance().handle(GameMainActivity.this, InterType.VIP_LEVEL_UP, bundle, new SGCallBackInf()
				{
					@Override
					public void callback(SGResult result)
					{
						
					}
				});
			}
		});
    }
	
	/**
	 * Converts Unity's string into a boolean "flag" for the SDK; no reply is sent.
	 */
	public void KoreaIsAcceptPush(final String is_push_str)
    {
		Log.i("Unity", "KoreaIsAcceptPush " + is_push_str);
		runOnUiThread(new Runnable() {
			public void run() {
				boolean is_push = false;
				// Only the exact lowercase "true" enables the flag; "True" or "1" give false, and
				// a null string throws NullPointerException on the UI thread.
				if(is_push_str.equals("true"))
					is_push = true;
				Bundle bundle = new Bundle();
				bundle.putBoolean("flag", is_push);
				SGGameProxy.instance().handle(GameMainActivity.this, InterType.BULUO, bundle, new SGCallBackInf()
				{
					@Override
					public void callback(SGResult result)
					{
						
					}
				});
			}
		});
    }
	
	/**
	 * Same string-to-flag rule as KoreaIsAcceptPush, sent with the NIGHT_PUSH type; the result is
	 * ignored.
	 */
	public void KoreaIsNightPush(final String is_push_str)
    {
		Log.i("Unity", "KoreaIsNightPush " + is_push_str);
		runOnUiThread(new Runnable() {
			public void run() {
				boolean is_push = false;
				if(is_push_str.equals("true"))
					is_push = true;
				Bundle bundle = new Bundle();
				bundle.putBoolean("flag", is_push);
				SGGameProxy.instance().handle(GameMainActivity.this, InterType.NIGHT_PUSH, bundle, new SGCallBackInf()
				{
					@Override
					public void callback(SGResult result)
					{
						
					}
				});
			}
		});
    }
	
	/**
	 * Opens the cafe screen through the SDK with no bundle; the outcome is not reported to Unity.
	 */
	public void KoreaOpenNaverCafe()
    {
		Log.i("Unity", "KoreaOpenNaverCafe");
		runOnUiThread(new Runnable() {
			public void run() {
				SGGameProxy.instance().handle(GameMainActivity.this, InterType.OPEN_NAVERCAFE, null, new SGCallBackInf()
				{
					@Override
					public void callback(SGResult result)
					{
						
					}
				});
			}
		});
    }
	
	/**
	 * Does the same as CallSDKShowMenu, with a log line added.
	 */
	public void KoreaShowFloatMenu()
	{
		Log.i("Unity", "KoreaShowFloatMenu");
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				SGGameProxy.instance().showFloatMenu(GameMainActivity.this);
			}
		});
	}
	
	/**
	 * Registers a callback for the cafe SDK's events under SET_CART. Each event is turned into a
	 * Unity message whose tag depends on "type", followed by guid, idsort, is_guest, email and any
	 * type-specific numbers.
	 */
	public void KoreaNaverCafeSDKCallBack()
	{
		Log.i("Unity", "KoreaNaverCafeSDKCallBack");
		runOnUiThread(new Runnable() {
			public void run() {
				SGGameProxy.instance().handle(GameMainActivity.this, InterType.SET_CART, null, new SGCallBackInf()
				{
					@Override
					public void callback(SGResult result)
					{
						// Failed or null results, and event types other than the four below, send
						// nothing to Unity.
						if (result != null && result.isOK())
						{
							String msg = result.getMsg();
							try {
								JSONObject json = new JSONObject(msg);
								// All five common keys must be present. If one is missing,
								// getString throws and the catch drops the whole event.
								String type = json.getString("type");
								String guid = json.getString("guid");
								String idsort = json.getString("idsort");
								String is_guest = json.getString("is_guest");
								String email = json.getString("email");
								
								// For example, guid "g", idsort "i", is_guest "false" and email
								// "e" give "KoreaNaverCafeJoin#g#i#false#e".
								if(type.equals("Join")) //가입
								{
									String callback_msg = "KoreaNaverCafeJoin#" + guid + "#" + idsort + "#" + is_guest + "#" + email;
									UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", callback_msg);
								}
								else if(type.equals("Article")) //글 작성
								{
									// The three counts are read with getInt and appended as
									// decimal text, so menuId 5, imageCount 2 and videoCount 0 add
									// "#5#2#0".
									int menuId = json.getInt("menuId");
									int imageCount = json.getInt("imageCount");
									int videoCount = json.getInt("videoCount");
									
									String callback_msg = "KoreaNaverCafeArticle#" + guid + "#" + idsort + "#" + is_guest + "#" + email
														+ "#" + Integer.toString(menuId) + "#" + Integer.toString(imageCount) + "#" + Integer.toString(videoCount);
									UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", callback_msg);
								}
								else if(type.equals("Comment")) //댓글 작성
								{
									int articleId = json.getInt("articleId");
									
									String callback_msg = "KoreaNaverCafeComment#" + guid + "#" + idsort + "#" + is_guest + "#" + email
														+ "#" + Integer.toString(articleId);
									UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", callback_msg);
								}
								else if(type.equals("Voted")) //추천 (찬성/반대)
								{
									int articleId = json.getInt("articleId");
									
									String callback_msg = "KoreaNaverCafeVoted#" + guid + "#" + idsort + "#" + is_guest + "#" + email
														+ "#" + Integer.toString(articleId);
									UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", callback_msg);
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
					}
				});
			}
		});
	}
}
