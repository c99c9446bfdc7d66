/*
 * Shows a web page in a WebView and lets that page call back into the app through a JavaScript
 * bridge. onCreate reads SDK settings and the fragment arguments. onCreateView sets up the WebView
 * only when game init data exists, and loads the page only if a connection check to its URL
 * succeeds. Page popups open as child WebViews, JS alerts and confirms become native dialogs, and
 * bridge calls are posted to mHandler so they can decode a payload, update SDK state, fire
 * callbacks and finish the hosting activity.
 */
package sdk.panggame.ui.xml.Fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Toast;

import lorrevex.util.Utils;

import sdk.android.util.AppUtils;
import sdk.android.util.SubHttpURLObj;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.xml.FragmentConst;
import sdk.panggame.ui.xml.IntentKeyVO;
import sdk.panggame.ui.xml.PgmpWebViewClient;

public class FragmentSimpleApiSdkAdWebSite extends Fragment  {
	private int fragmentTp = 0;
	private boolean isInputForm;    // Form Input 여부
	private IntentKeyVO intentKeyVO = null;
	
	private WebView webViewSimpleApiSdkAdWebSite = null;
	private Context curCtx = null;
	private AppInfoVO appInfoVO = null;
	private InitGameVO initGameVO = null;
	private String curWebUrl = null;
	/**
	 * Bound to the looper of the thread that builds the fragment. WebView runs bridge methods on a
	 * background thread, so they post here before touching the activity or the SDK.
	 */
	private Handler mHandler = new Handler();
	private boolean isNotUseWebViewCaChe = true;
	private boolean isFullScreen = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
		initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
		isInputForm = false;
		try {
			try {
				// If this throws, intentKeyVO stays null. The getPath() call in onCreateView then
				// throws inside its try, so nothing is loaded, but the inflated view is still
				// returned.
				intentKeyVO = FragmentConst.setIntentKeyVO(getArguments());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
		}
		isNotUseWebViewCaChe = Pgmp2Sdk.getInstance().isNotUseWebViewCaChe();
		isFullScreen = Pgmp2Sdk.getInstance().isSimpleApiSdkAdWebSiteFullScreen();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
								Bundle savedInstanceState) {
		View v = null;
		// This line sits outside the try below, so container must not be null.
		curCtx = container.getContext();
		try {
			String layoutResDefName = "";
			if ( Pgmp2Sdk.getInstance().isGameOrientationLandScape() ) {
				layoutResDefName = "pgmpsdk_fragment_simpleapi_ad_website";
			} else {
				layoutResDefName = "pgmpsdk_fragment_simpleapi_ad_website";
			}
			// Layout and view IDs are looked up by resource name through PgpLink rather than
			// through R constants.
			v = inflater.inflate(PgpLink.getResourceIdToLayout(layoutResDefName), container, false);
			webViewSimpleApiSdkAdWebSite = (WebView) v.findViewById(PgpLink.getResourceId("webViewSimpleApiSdkAdWebSite"));
			// Without init game data, the WebView is left unconfigured and no page is loaded.
			if ( initGameVO != null ) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					webViewSimpleApiSdkAdWebSite.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				}
				webViewSimpleApiSdkAdWebSite.setWebViewClient(new PgmpWebViewClient(curCtx, null));
				webViewSimpleApiSdkAdWebSite.setWebChromeClient(new MyWebChromeClient());
				// Every @JavascriptInterface method of JavaScriptMethods can be called by script
				// under this name by whatever page is loaded.
				webViewSimpleApiSdkAdWebSite.addJavascriptInterface(new JavaScriptMethods(), "smilemeka_android_bridge");

				// Settings Option
				WebSettings webSettings = webViewSimpleApiSdkAdWebSite.getSettings();
				webSettings.setJavaScriptEnabled(true);
				webSettings.setDomStorageEnabled(true);
				// Both multiple-window settings are needed for window.open to reach
				// MyWebChromeClient.onCreateWindow instead of replacing the current page.
				webSettings.setSupportMultipleWindows(true);
				webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
				webSettings.setSavePassword(false);
				webSettings.setSaveFormData(false);

				// onCreate always sets isInputForm to false, so zoom and the built-in zoom
				// controls end up disabled.
				webSettings.setSupportZoom(isInputForm);
				webSettings.setBuiltInZoomControls(isInputForm);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) webSettings.setDisplayZoomControls(false);

				if ( isNotUseWebViewCaChe == true ) webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

				String webViewUrl = intentKeyVO.getPath();

				SubHttpURLObj subHttpURLObj = null;
				if ( subHttpURLObj == null ) subHttpURLObj = new SubHttpURLObj();
				// The page loads only when this check succeeds within the SDK's connect timeout;
				// otherwise the WebView stays blank. A non-empty curWebUrl takes priority over the
				// argument path and is then cleared, so it is used at most once.
				if ( subHttpURLObj.isConnected(webViewUrl, Pgmp2Sdk.getInstance().getPGPApiConnectTimeout() ) == true ) {
					if ( curWebUrl != null && !curWebUrl.isEmpty() ) {
						webViewSimpleApiSdkAdWebSite.loadUrl(curWebUrl);
					} else {
						webViewSimpleApiSdkAdWebSite.loadUrl(webViewUrl);
					}
					curWebUrl = null;
				}
			}
		} catch (Exception ex) {
			// Failures are swallowed and printed only in debug mode. The caller still receives v,
			// which is null if inflation itself failed.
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
	public void onDestroy() {
		super.onDestroy();
	}
	
	// onBackPressed
	public boolean onBackPressed() {
		// This is not a framework override and always returns true, so the caller treats Back as
		// consumed. It never finishes the activity itself. It fires the check-game close callback
		// when a check is running, otherwise the no-login close callback when no user is logged
		// in, and otherwise nothing.
		if ( Pgmp2Sdk.getInstance().isDebug() == true ) Log.d("PGMP2SDK", "PGMP2SDK,SimpleApiSdkAdWebSite. Fragment onBackPressed");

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
			
		}
	};
	
	final class MyWebChromeClient extends WebChromeClient {

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
			// The child WebView is attached inside the main one and reuses this chrome client, so
			// nested popups and their closing come back here. Handing it through the
			// WebViewTransport and sending resultMsg completes the window creation, and returning
			// true confirms it.
			WebView childView = new WebView(getActivity());
			childView.getSettings().setJavaScriptEnabled(true);
			childView.getSettings().setDomStorageEnabled(true);
			childView.getSettings().setJavaScriptEnabled(true);
			childView.getSettings().setAllowFileAccess(false);
			childView.getSettings().setAllowContentAccess(false);
			childView.setWebChromeClient(this);
			childView.setWebViewClient(new PgmpWebViewClient(curCtx, null));
			webViewSimpleApiSdkAdWebSite.addView(childView);
			WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
			transport.setWebView(childView);
			resultMsg.sendToTarget();
			return true;
		}

		@Override
		public void onCloseWindow(WebView view) {
			super.onCloseWindow(view);

			// Closing any window finishes the hosting activity. The one exception is a window
			// whose URL contains the Google OAuth2 accounts path on API levels below 21, which is
			// ignored.
			if ( view != null ) {
				if ( view.getUrl() != null && view.getUrl().indexOf("https://accounts.google.com/o/oauth2") > -1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {
					// 노 액션
				} else {
					if ( getActivity() != null) getActivity().finish();
				}
			} else {
				if ( getActivity() != null) getActivity().finish();
			}
		}

		// JS alert
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// The dialog cannot be cancelled, so OK is the only way out and the JsResult is always
			// confirmed. The page's script waits until then. Returning true suppresses WebView's
			// own dialog.
			new AlertDialog.Builder(view.getContext(), AppUtils.getThemeDialogAlert())
					.setCancelable(false)
					.setTitle(Pgmp2Sdk.getInstance().getCompanyName())
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									result.confirm();
								}
							}).create().show();
			return true;
		}

		// JS confirm 
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

			// OK maps to confirm() and Cancel to cancel(), which the page sees as true and false
			// from confirm().
			new AlertDialog.Builder(view.getContext(), AppUtils.getThemeDialogAlert())
			.setCancelable(false)
			.setTitle(Pgmp2Sdk.getInstance().getCompanyName())
			.setMessage(message)
			.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					})
			.setNegativeButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					})
			.create().show();
			return true;
		}

	}

	final class JavaScriptMethods {
		public JavaScriptMethods() {
		}

		@JavascriptInterface
		public void webViewClose( final String encdata ){

			mHandler.post( new Runnable() {
	            public void run() {
	            	try {
	            		// For a non-empty payload, it is URL-decoded and parsed. A parsed result
	            		// with a response map and a code below 1, for example 0, shows the
	            		// not-connected toast and finishes the activity. The unconditional finish
	            		// after it still runs, so the activity is finished whatever the code.
	            		if ( encdata != null && !encdata.isEmpty() ) {
							String responseData = Utils.urlDecode(encdata);
							PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(responseData);
							if ( pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null ) {
								if ( pgmpApiResultVO.getCode() < 1 ) {
									String errorText = "";
									try {
										errorText += PgpLink.getLanguageString().getCommon_not_connect_message();
										Toast.makeText(getActivity(), errorText, Toast.LENGTH_SHORT).show();
										// getActivity() is null once the fragment is detached, and
										// that throw is caught just below.
										getActivity().finish();
									} catch (Exception ex) {
										ex.printStackTrace();
									} finally {
									}
								}
							}
	            		}

						if (getActivity() != null) getActivity().finish();
	            	} catch (Exception ex) {
	            		ex.printStackTrace();
	            	} finally {
	            	}
				}
	        });
		}

		@JavascriptInterface
		public void webViewResponse( final String action, final String encdata, final String isFinish ) {
			mHandler.post( new Runnable() {
				public void run() {
					try {
						// The method acts only on a non-empty payload whose parsed code is exactly
						// 1. action and isFinish are used as receivers of equals, so a null value
						// throws and is caught and printed. Finishing happens only when isFinish
						// is exactly "true".
						if ( encdata != null && !encdata.isEmpty() ) {
							String responseData = Utils.urlDecode(encdata);
							PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(responseData);
							if ( pgmpApiResultVO != null && pgmpApiResultVO.getResponseMap() != null ) {
								if ( pgmpApiResultVO.getCode() == 1 ) {
									if ( action.equals("webview_response_logout") ) {
										// The game user is cleared on every successful logout. The
										// logout callback and finish happen only when isFinish is
										// "true", and the callback runs before the activity is
										// finished.
										Pgmp2Sdk.getInstance().clearGameUser();
										if ( isFinish.equals("true") ) {
											if ( PgpLink.getCallBackListener() != null ) {
												PgpLink.getCallBackListener().OnLogoutListener();
												if ( Pgmp2Sdk.getInstance().isDebug() == true ) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnLogoutListener(FragmentSimpleApiSdkAdWebSite)");
											}
										}
										if ( isFinish.equals("true") ) {
											if (getActivity() != null) getActivity().finish();
										}
									} else if ( action.equals("webview_response_login") ) {
										// The finish is requested first, and the login result is
										// stored afterwards. The follow-up screen chosen by the
										// returned open type is then opened through the SDK. The
										// literal 4130 is compared alongside the FragmentConst
										// types, and an unmatched type opens nothing.
										if ( isFinish.equals("true") ) {
											if (getActivity() != null) getActivity().finish();
										}

										pgmpApiResultVO = Pgmp2Sdk.getInstance().setLoginCompleteVO(pgmpApiResultVO);
										if (pgmpApiResultVO.getOpenType() == 4130) {
											Pgmp2Sdk.getInstance().openPopupListActivity();
										} else if (pgmpApiResultVO.getOpenType() == FragmentConst.TYPE_LoginAfterNotice) {
											Pgmp2Sdk.getInstance().openLoginAftrNotice();
										} else if ( pgmpApiResultVO.getOpenType() == FragmentConst.TYPE_DeleteMemberInfo ) {
											Pgmp2Sdk.getInstance().openDeleteMemberActivity();
										} else if ( pgmpApiResultVO.getOpenType() == FragmentConst.TYPE_BlockMember ) {
											Pgmp2Sdk.getInstance().openBlockMemberActivity();
										}
									} else if ( action.equals("webview_response_null") ) {
										// Here no state changes; the action only decides whether
										// the activity finishes.
										if ( isFinish.equals("true") ) {
											if ( getActivity() != null ) getActivity().finish();
										}
									}
								}
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
					}
				}
			});
		}

		@JavascriptInterface
		public void webViewClipBoard(final String clipdata) {
			mHandler.post(new Runnable() {
				public void run() {
					// A null or empty string is ignored, so nothing reaches the clipboard.
					if(clipdata != null && !clipdata.isEmpty()) {
						Pgmp2Sdk.getInstance().copyClipBoard(clipdata);
					}
				}
			});
		}

	}
}
