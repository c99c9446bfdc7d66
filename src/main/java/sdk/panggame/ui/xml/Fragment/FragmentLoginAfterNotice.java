/*
 * Shows a server page in a WebView after login and lets that page report back to the SDK. onCreate
 * copies the app and game configuration from the Pgmp2Sdk singleton and parses the fragment
 * arguments. onCreateView picks a layout from the screen type and orientation, wires the toolbar
 * buttons, configures the WebView, and loads the URL built from the arguments only if a connection
 * check passes. Page script calls back through the pgmpsdk_bridge object; each call is posted to
 * mHandler and usually ends by finishing the hosting activity. Closing from the toolbar runs
 * onBackPressed first, which reports the SDK state to the game through the PgpLink callback
 * listener.
 */
package sdk.panggame.ui.xml.Fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import lorrevex.util.SimpleJSONUtils;
import lorrevex.util.Utils;

import org.json.simple.JSONArray;

import sdk.android.util.AppUtils;
import sdk.android.util.SubHttpURLObj;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;
import sdk.panggame.ui.xml.FragmentConst;
import sdk.panggame.ui.xml.IntentKeyVO;
import sdk.panggame.ui.xml.PgmpWebViewClient;

import user.sdk.thirdparty.sns.naver.PgpNaver;

/**
 * 로그인 후 공지 Fragment
 */
public class FragmentLoginAfterNotice extends Fragment {
	private int fragmentTp = 0;
	/**
	 * Built from the fragment arguments in onCreate and left null if that parsing throws;
	 * onCreateView then fails at its first use, before inflating, and returns a null view.
	 */
	private IntentKeyVO intentKeyVO = null;
	private WebView webViewWebSite = null;
	
	private ImageButton ibtnWebSitePrev = null;
	private ImageButton ibtnWebSiteNext = null;
	private ImageButton ibtnWebSiteRefresh = null;
	private ImageButton ibtnWebSiteClose = null;
	private TextView textWebSiteCompanyName = null;
	/**
	 * Taken from the container in onCreateView and passed to the PgmpWebViewClient of both the
	 * main and the child WebViews.
	 */
	private Context curCtx = null;
	
	private AppInfoVO appInfoVO = null;
	private InitGameVO initGameVO = null;
	
	/**
	 * Reset to false in onCreate and used to switch WebView zoom support on or off.
	 */
	private boolean isInputForm = false;
	/**
	 * When non-empty at view creation this URL is loaded instead of the computed one, then
	 * cleared, so it applies to one load only.
	 */
	private String curWebUrl = null;
	/**
	 * Holds the computed URL from the last load that passed the connection check.
	 */
	private String homeWebViewUrl = null;
	/**
	 * A no-argument Handler binds to the looper of the thread that creates the fragment; bridge
	 * methods post to it because WebView calls them on its own thread, not the UI thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Overwritten from the SDK in onCreate; true sets LOAD_NO_CACHE on the main WebView.
	 */
	private boolean isNotUseWebViewCaChe = true;
	
	/* (non-Javadoc)
	 * @see android.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// One snapshot of the SDK configuration; onCreateView configures the WebView only when
		// initGameVO is non-null.
		appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
		initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
		isInputForm = false;
		
		try{
			intentKeyVO = FragmentConst.setIntentKeyVO(getArguments());
		}catch(Exception ne){
			ne.printStackTrace();
		}finally{
			
		}
		
		isNotUseWebViewCaChe = Pgmp2Sdk.getInstance().isNotUseWebViewCaChe();
	}

	/* (non-Javadoc)
	 * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = null;
		// Runs outside the try, so a null container throws here rather than being caught.
		this.curCtx = container.getContext();
		
		try{
			String layoutResDefName;
			// Screen type 1 selects the cafe layout and any other value the website layout.
			if(Pgmp2Sdk.getInstance().getWebViewScreenType()==1){
				layoutResDefName = "pgmpsdk_activity_webcafe";
			}else{
				layoutResDefName = "pgmpsdk_activity_website";
			}
			
			// Portrait orientation always forces the website layout. Example: screen type 1 in
			// portrait still inflates the website layout.
			if(intentKeyVO.getOrientationResId()==AppUtils.getScreenOrientationPortrait()){
				layoutResDefName = "pgmpsdk_activity_website";
			}
			
			// Layouts, views and drawables are looked up by name at runtime through PgpLink, not
			// through generated resource constants.
			v = inflater.inflate(PgpLink.getResourceIdToLayout(layoutResDefName), container, false);
			
			webViewWebSite = (WebView)v.findViewById(PgpLink.getResourceId("webViewWebSite"));
			
			textWebSiteCompanyName = (TextView)v.findViewById(PgpLink.getResourceId("textWebSiteCompanyName"));
			ibtnWebSitePrev = (ImageButton)v.findViewById(PgpLink.getResourceId("ibtnWebSitePrev"));
			ibtnWebSiteNext = (ImageButton)v.findViewById(PgpLink.getResourceId("ibtnWebSiteNext"));
			ibtnWebSiteRefresh = (ImageButton)v.findViewById(PgpLink.getResourceId("ibtnWebSiteRefresh"));
			ibtnWebSiteClose = (ImageButton)v.findViewById(PgpLink.getResourceId("ibtnWebSiteClose"));
			
			// Each toolbar button may be missing from the chosen layout; missing ones are skipped.
			if(ibtnWebSitePrev != null) {
				ibtnWebSitePrev.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_prev"));
			}
			if(ibtnWebSiteNext != null) {
				ibtnWebSiteNext.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_next"));
			}
			if(ibtnWebSiteRefresh != null) {
				ibtnWebSiteRefresh.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_reload"));
			}
			if(ibtnWebSiteClose != null) {
				ibtnWebSiteClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close3"));
			}
			
			if(ibtnWebSitePrev != null) {
				// All four buttons share one listener that tells them apart by view id.
				ibtnWebSitePrev.setOnClickListener(setOnClick);
			}
			if(ibtnWebSiteNext != null) {
				ibtnWebSiteNext.setOnClickListener(setOnClick);
			}
			if(ibtnWebSiteRefresh != null) {
				ibtnWebSiteRefresh.setOnClickListener(setOnClick);
			}
			if(ibtnWebSiteClose != null) {
				ibtnWebSiteClose.setOnClickListener(setOnClick);
			}
			
			// Without init data the WebView is left unconfigured and empty, and the company name
			// is not set.
			if(initGameVO != null) {
				try{
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
						webViewWebSite.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
					}
					
					webViewWebSite.setWebViewClient(new PgmpWebViewClient(curCtx,null));
					webViewWebSite.setWebChromeClient(new MyWebChromeClient());
					// Exposes JavaScriptMethods to page script under the name pgmpsdk_bridge.
					webViewWebSite.addJavascriptInterface(new JavaScriptMethods(), "pgmpsdk_bridge");
					
					WebSettings webSettings = webViewWebSite.getSettings();
					webSettings.setJavaScriptEnabled(true);
					webSettings.setDomStorageEnabled(true);
					// Together with the next line, these route window.open calls from the page to
					// MyWebChromeClient.onCreateWindow.
					webSettings.setSupportMultipleWindows(true);
					webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

					webSettings.setSavePassword(false);
					webSettings.setSaveFormData(false);
					
					webSettings.setSupportZoom(isInputForm);
					webSettings.setBuiltInZoomControls(isInputForm);
					
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						// Hides the on-screen zoom buttons on API 11 and later, while pinch zoom
						// still follows isInputForm.
						webSettings.setDisplayZoomControls(false);
					}
					
					if(isNotUseWebViewCaChe==true){
						webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
					}
					
					// The SDK web directory prefix plus the argument path; Pgmp2Sdk.getWebViewUrl
					// combines it with appdata and netdata.
					String url = PgpLink.getDirNameWebView()+intentKeyVO.getPath();
					String appdata = intentKeyVO.getAppdata();
					String netData = intentKeyVO.getNetdata();
					String webViewUrl = Pgmp2Sdk.getInstance().getWebViewUrl(url, appdata, netData);
					
					SubHttpURLObj subHttpURLObj = new SubHttpURLObj();
					boolean isConnect = subHttpURLObj.isConnected(webViewUrl, Pgmp2Sdk.getInstance().getPGPApiConnectTimeout());
					// When the check fails nothing is loaded, the page stays blank and
					// homeWebViewUrl keeps its old value.
					if(isConnect == true) {
						if(curWebUrl != null && !curWebUrl.isEmpty()){
							webViewWebSite.loadUrl(curWebUrl);
						}else{
							webViewWebSite.loadUrl(webViewUrl);
						}

						curWebUrl = null;
						homeWebViewUrl = webViewUrl;
					}
				}catch(Exception e) {
					e.printStackTrace();
				}
				
				// The title text is replaced only by a non-empty company name; otherwise the
				// layout default remains.
				if(Pgmp2Sdk.getInstance().getCompanyName() != null && !Pgmp2Sdk.getInstance().getCompanyName().isEmpty()) {
					textWebSiteCompanyName.setText(Pgmp2Sdk.getInstance().getCompanyName());
				}
			}
			
			// The close button is shown whatever visibility the layout gives it.
			ibtnWebSiteClose.setVisibility(View.VISIBLE);
		}catch(Exception e){
			// Errors are printed only in debug mode, and the view returns as far as it was built,
			// or null.
			if(Pgmp2Sdk.getInstance().isDebug()==true) {
				e.printStackTrace();
			}
		}finally{
			
		}
		
		return v;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Fragment#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Handles pop-up windows, window closing and JavaScript alert and confirm dialogs for the main
	 * WebView and its child windows.
	 */
	final class MyWebChromeClient extends WebChromeClient {
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
    		
            // Each pop-up becomes a child WebView placed inside the main one and reuses this
            // chrome client, so its own pop-ups and closes take the same path.
            WebView childView = new WebView(getActivity());
            WebSettings webSettings = childView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowContentAccess(true);

            childView.setWebChromeClient(this);
            childView.setWebViewClient(new PgmpWebViewClient(curCtx,null));
            
            webViewWebSite.addView(childView);
            
            // 새 창을 자식 WebView에 연결
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
	        transport.setWebView(childView);
	        resultMsg.sendToTarget();
			return true;
        }
        
		public void onCloseWindow(WebView view) {
			super.onCloseWindow(view);
			
			if(view != null) {
				// Below Lollipop, closing a window whose URL contains the Google OAuth2 address
				// returns without finishing; any other close finishes the activity.
				if(view.getUrl() != null && view.getUrl().indexOf("https://accounts.google.com/o/oauth2") > -1) {
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
						return;
					}
				}
			}
			
			if(getActivity() != null) {
				getActivity().finish();
			}
		}
        
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// The dialog cannot be cancelled, so OK is the only exit and result.confirm always
			// runs, resuming the paused page script.
			new AlertDialog.Builder(view.getContext(), AppUtils.getThemeDialogAlert()).setCancelable(false).setTitle(Pgmp2Sdk.getInstance().getCompanyName()).setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    result.confirm();
	                }
	            }).create().show();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
	        // OK maps to confirm, so the script's confirm() returns true; Cancel maps to cancel,
	        // so it returns false.
	        new AlertDialog.Builder(view.getContext(), AppUtils.getThemeDialogAlert()).setCancelable(false).setTitle(Pgmp2Sdk.getInstance().getCompanyName()).setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	result.confirm();
                }
            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		                result.cancel();
		            }
		        }).create().show();
	        return true;
	    }
    }
	
	private View.OnClickListener setOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Ids are resolved by name on each click and compared with the clicked view's id.
			if(v.getId()==PgpLink.getResourceId("ibtnWebSiteClose")) {
				// Fires the state callbacks to the game before finishing; the boolean it returns
				// is not used here.
				onBackPressed();
				
				if(getActivity() != null){
					getActivity().finish();
				}

			} else if(v.getId()==PgpLink.getResourceId("ibtnWebSitePrev")) {
				webViewWebSite.goBack();
				
			} else if(v.getId()==PgpLink.getResourceId("ibtnWebSiteNext")) {
				webViewWebSite.goForward();
				
			} else if(v.getId()==PgpLink.getResourceId("ibtnWebSiteRefresh")) {

				webViewWebSite.reload();
				
			}
		}//END#onClick
	};
	
	final class JavaScriptMethods {
		public JavaScriptMethods() {
			
		}
		
		@JavascriptInterface
		public void webViewClose(final String encdata){
			mHandler.post(new Runnable() {
				public void run() {
					try{
						// encdata is URL-encoded; once decoded, the SDK parses it into a result VO
						// with a code and a response map.
						if(encdata != null && encdata.isEmpty() == false) {
							String responseData = Utils.urlDecode(encdata);
							PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(responseData);
							
							if(pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null) {
								// A code below 1, for example 0, shows the not-connected toast and
								// finishes the activity.
								if(pgmpApiResultVO.getCode() < 1){
									String toastText = "";
									
									try{
										toastText = toastText + PgpLink.getLanguageString().getCommon_not_connect_message();
										
										Toast.makeText(getActivity(), toastText, Toast.LENGTH_SHORT).show();
										getActivity().finish();
									}catch(Exception e){
										e.printStackTrace();
									}finally{
										
									}
								}
							}
						}
						
						// Reached for any code and for empty data, so a page calling webViewClose
						// always closes the activity while it is still attached.
						if(getActivity() != null){
							getActivity().finish();
						}
					}catch(Exception e){
						e.printStackTrace();
					}finally{
						
					}
				}
			});
		}//END#webViewClose
		
		@JavascriptInterface
		public void webViewResponse(final String action, final String encdata, final String isFinish){
			mHandler.post(new Runnable() {
				public void run() {
					try{
						// Only a parsed result with code 1 is acted on; any other code or empty
						// data leaves the activity open.
						if(encdata != null && encdata.isEmpty() == false) {
							String responseData = Utils.urlDecode(encdata);
							PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(responseData);

							if(pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null) {
								if(pgmpApiResultVO.getCode() == 1){
									// Actions and isFinish are compared with equals, so null
									// values throw and the catch swallows them.
									if(action.equals("webview_response_logout")) {
										// The game user is cleared on logout whatever isFinish is;
										// only the string true also notifies the listener and
										// finishes.
										Pgmp2Sdk.getInstance().clearGameUser();
										if(isFinish.equals("true") && PgpLink.getCallBackListener() != null){
											PgpLink.getCallBackListener().OnLogoutListener();
											
											if(Pgmp2Sdk.getInstance().isDebug()==true) {
												Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnLogoutListener(FragmentWebSite)");
											}
										}
										
										if(isFinish.equals("true") && getActivity() != null){
											getActivity().finish();
										}
										
									}else if(action.equals("webview_response_login")) {
										// The activity is finished before the login result is
										// stored, and the open type of the returned VO chooses at
										// most one follow-up screen.
										if(isFinish.equals("true") && getActivity() != null){
											getActivity().finish();
										}
										
										pgmpApiResultVO = Pgmp2Sdk.getInstance().setLoginCompleteVO(pgmpApiResultVO);
										// Open type 4130 opens the popup list; the three
										// FragmentConst types open their screens; any other value
										// opens nothing.
										if(pgmpApiResultVO.getOpenType()==4130) {
											Pgmp2Sdk.getInstance().openPopupListActivity();
										
										}else if(pgmpApiResultVO.getOpenType()==FragmentConst.TYPE_LoginAfterNotice) {
											Pgmp2Sdk.getInstance().openLoginAftrNotice();
											
										}else if(pgmpApiResultVO.getOpenType()==FragmentConst.TYPE_DeleteMemberInfo) {
											Pgmp2Sdk.getInstance().openDeleteMemberActivity();
											
										}else if(pgmpApiResultVO.getOpenType()==FragmentConst.TYPE_BlockMember) {
											Pgmp2Sdk.getInstance().openBlockMemberActivity();
										}
									}else if(action.equals("webview_response_null")) {
										if(isFinish.equals("true") && getActivity() != null){
											getActivity().finish();
										}

									}else if(action.equals("webview_response_level_product_json")) {
											// The level_product_json string in the response is
											// parsed into a JSONArray and stored on the current
											// LoginVO.
											JSONArray level_product_json = SimpleJSONUtils.parsingJSONArray(pgmpApiResultVO.getResponseMap().getString("level_product_json"));
											Pgmp2Sdk.getInstance().getLoginVO().setLevel_product_json(level_product_json);
										
										if(isFinish.equals("true") && getActivity() != null){
											getActivity().finish();
										}
									}
								}
								
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}finally{
						
					}
				}
			});
		}//END#webViewResponse
		
		@JavascriptInterface
		public void webViewClipBoard(final String clipdata){
			mHandler.post(new Runnable() {
				public void run() {
					
					// Only non-empty text is copied; this method never finishes the activity.
					if(clipdata != null && clipdata.isEmpty() == false) {
						Pgmp2Sdk.getInstance().copyClipBoard(clipdata);
					}
					
				}
			});
		}//END#webViewClipBoard
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	public boolean onBackPressed() {
		// Picks one callback in priority order: check-game state first, then not logged in, then
		// logged in; with no listener registered nothing is reported. Always returns true.
		if(Pgmp2Sdk.getInstance().isDebug()==true) {
			Log.d("PGMP2SDK", "PGMP2SDK,WebSite. Fragment onBackPressed");
		}
		
		if(Pgmp2Sdk.getInstance().isCheckGame() == true && PgpLink.getCallBackListener() != null) {
			PgpLink.getCallBackListener().OnCheckActivityCloseListener();
			
			if(Pgmp2Sdk.getInstance().isDebug()==true) {
				Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnCheckActivityCloseListener(BackButton)");
			}
			
		}else if(Pgmp2Sdk.getInstance().isLogined() == false && PgpLink.getCallBackListener() != null) {
			PgpLink.getCallBackListener().OnNoLoginCloseListener();

			if(Pgmp2Sdk.getInstance().isDebug()==true) {
				Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(BackButton)");
			}
			
		}else if(Pgmp2Sdk.getInstance().isLogined() == true && PgpLink.getCallBackListener() != null) {
			
			try{
				int callBackLoginListener = 0;
				// Defaults to 0 when no init data or game option map exists.
				if(initGameVO != null && initGameVO.getGameOptionMap() != null){
					callBackLoginListener = initGameVO.getGameOptionMap().getInt("android_callback_login_listener");
				}
				
				// A value of 1 skips both the login callback and the Naver widget. Example: with
				// 0, OnLoginListener receives the stored guid, guest flag, email and idsort.
				if(callBackLoginListener != 1) {
					LoginVO loginVO = Pgmp2Sdk.getInstance().getLoginVO();
					if(loginVO == null){
						// A missing LoginVO is replaced by an empty one, so the login callback
						// still fires.
						loginVO = new LoginVO();
					}
					
					if(PgpLink.getCallBackListener() != null){
						PgpLink.getCallBackListener().OnLoginListener(loginVO.getGuid(), loginVO.getIs_guest(), loginVO.getEmail(), loginVO.getIdsort());
						
						if(Pgmp2Sdk.getInstance().isDebug()==true) {
							Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnLoginListener(BackButton)");
						}
					}
					
					int isShowNaverCafePlugWidget = 0;
					if(initGameVO != null && initGameVO.getGameOptionMap() != null){
						isShowNaverCafePlugWidget = initGameVO.getGameOptionMap().getInt("android_show_naver_cafe_widget");
					}
					
					// The Naver cafe widget is shown only when the option equals 1 exactly.
					if(isShowNaverCafePlugWidget == 1) {
						PgpNaver.getInstance().showNaverCafePlugWidget();
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				
			}
		}
		
		return true;
	}
}
