/*
 * Shows one of the SDK's web pages in a full-screen WebView with back, forward, reload and close
 * buttons, and lets that page talk back to the SDK. onCreate reads the launch extras, picks a
 * layout, sets up the WebView and loads the page only if a connection check succeeds. The page
 * reaches native code through JavaScriptMethods, which posts every call to the UI thread and
 * usually ends by clicking the close button. The close button's listener is the single exit path
 * that fires the SDK callbacks. MyWebChromeClient opens an image chooser whose pending callback is
 * stored in a field and completed in onActivityResult.
 */
package sdk.panggame.ui.xml.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import lorrevex.util.SimpleJSONUtils;
import lorrevex.util.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.simple.JSONArray;

import sdk.android.util.AppUtils;
import sdk.android.util.RealPathUtils;
import sdk.android.util.SubHttpURLObj;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.xml.FragmentConst;
import sdk.panggame.ui.xml.PgmpWebViewClient;

public class WebSiteActivity extends Activity {

	/**
	 * Stays 0 unless the launch extras carry "orientationResId"; passed straight to
	 * setRequestedOrientation.
	 */
	private int orientationResId = 0;						// 화면 방향 값 (ActivityInfo.screenOrientation)

	/**
	 * Decides at the end of onCreate whether the close button is visible; the back key and the
	 * bridge still click it when it is hidden.
	 */
	private boolean isCloseBtn = true;

	private WebView webViewWebSite = null;
	private ImageButton ibtnWebSitePrev = null;
	private ImageButton ibtnWebSiteNext = null;
	private ImageButton ibtnWebSiteRefresh = null;
	private ImageButton ibtnWebSiteClose = null;

	private TextView textWebSiteCompanyName = null;

	private Activity curAct = null;
	private Context curCtx = null;

	private AppInfoVO appInfoVO = null;
	private InitGameVO initGameVO = null;

	private Handler mHandler = new Handler();

	private String path;
	private String appdata;
	private String netdata;

	/**
	 * Set only after the connection check passes and the page is loaded; otherwise it stays null.
	 */
	private String homeWebViewUrl;

	/**
	 * Always false in onCreate, so zoom and built-in zoom controls are turned off.
	 */
	private boolean isInputForm;

	private boolean isNotUseWebViewCaChe = true;


	/*
	 * FileChooser 관련 시작
	 */
	private static final String TYPE_IMAGE = "image/*";

	/**
	 * Pending chooser callback on API 21+; it must get exactly one onReceiveValue call before it
	 * is dropped or replaced.
	 */
	private ValueCallback<Uri[]> mFilePathCallback;
	/**
	 * Pending single-URI callback used by the pre-API-21 openFileChooser path.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * "file:" URI of the temp photo for the camera option; getResultUri falls back to it when the
	 * result intent has no data.
	 */
	private String mCameraPhotoPath;
	/*
	 * FileChooser 관련 종료
	 */


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		curAct = this;
		curCtx = this;

		appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
		initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

		this.isInputForm = false;

		// A missing extras bundle throws here and is caught, so every field keeps its default and
		// onCreate continues.
		try {
			Bundle b = getIntent().getExtras();
			if(b.containsKey("orientationResId")) {
				orientationResId = b.getInt("orientationResId");
			}
			if(b.containsKey("path")) {
				path = b.getString("path");
			}
			if(b.containsKey("appdata")) {
				appdata = b.getString("appdata");
			}
			if(b.containsKey("netdata")) {
				netdata = b.getString("netdata");
			}
			if(b.containsKey("isCloseBtn")) {
				isCloseBtn = b.getBoolean("isCloseBtn");
			}
		} catch (Exception e) {
            e.printStackTrace();
		}

		// An IllegalStateException from setting the orientation is ignored so the screen still
		// gets built.
		try {
			setRequestedOrientation(orientationResId);
		} catch (IllegalStateException e){ }

		isNotUseWebViewCaChe = Pgmp2Sdk.getInstance().isNotUseWebViewCaChe();


		if(Pgmp2Sdk.getInstance().isUseWebViewHardWareAcceleration()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		// Screen type 1 picks the webcafe layout, but a portrait orientationResId always overrides
		// it with the website layout.
		String welcomeNoticeActivityLayoutName = "";
		if(Pgmp2Sdk.getInstance().getWebViewScreenType() == 1) {
			welcomeNoticeActivityLayoutName = "pgmpsdk_activity_webcafe";
		}
		else {
			welcomeNoticeActivityLayoutName = "pgmpsdk_activity_website";
		}
		if (orientationResId == AppUtils.getScreenOrientationPortrait()) {
				welcomeNoticeActivityLayoutName = "pgmpsdk_activity_website";
		}

		setContentView(PgpLink.getResourceIdToLayout(welcomeNoticeActivityLayoutName));

		webViewWebSite = (WebView) findViewById(PgpLink.getResourceId("webViewWebSite"));
		textWebSiteCompanyName = (TextView) findViewById(PgpLink.getResourceId("textWebSiteCompanyName"));

		ibtnWebSitePrev = (ImageButton) findViewById(PgpLink.getResourceId("ibtnWebSitePrev"));
		ibtnWebSiteNext = (ImageButton) findViewById(PgpLink.getResourceId("ibtnWebSiteNext"));
		ibtnWebSiteRefresh = (ImageButton) findViewById(PgpLink.getResourceId("ibtnWebSiteRefresh"));
		ibtnWebSiteClose = (ImageButton) findViewById(PgpLink.getResourceId("ibtnWebSiteClose"));

		if (ibtnWebSitePrev != null) {
			ibtnWebSitePrev.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_prev"));
		}

		if (ibtnWebSiteNext != null) {
			ibtnWebSiteNext.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_next"));
		}

		if (ibtnWebSiteRefresh != null) {
			ibtnWebSiteRefresh.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_reload"));
		}

		if (ibtnWebSiteClose != null) {
			ibtnWebSiteClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close3"));
		}

		// Every button shares setOnClick, which tells them apart by resource id.
		ibtnWebSitePrev.setOnClickListener(setOnClick);
		ibtnWebSiteNext.setOnClickListener(setOnClick);
		ibtnWebSiteRefresh.setOnClickListener(setOnClick);
		ibtnWebSiteClose.setOnClickListener(setOnClick);

		// Without InitGameVO the WebView is never configured or loaded, and only the buttons and
		// close visibility get set up.
		if (initGameVO != null) {

			try {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					webViewWebSite.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				}

				webViewWebSite.setWebViewClient(new PgmpWebViewClient(this.curCtx, null));
				webViewWebSite.setWebChromeClient(new MyWebChromeClient());
				// Pages call the JavaScriptMethods methods through the JavaScript object name
				// "pgmpsdk_bridge".
				webViewWebSite.addJavascriptInterface(new JavaScriptMethods(), "pgmpsdk_bridge");

				WebSettings settings = webViewWebSite.getSettings();

				settings.setJavaScriptEnabled(true);
				settings.setDomStorageEnabled(true);
				// Multiple-window support routes window.open requests to
				// MyWebChromeClient.onCreateWindow.
				settings.setSupportMultipleWindows(true);
				settings.setJavaScriptCanOpenWindowsAutomatically(true);

				settings.setSavePassword(false);
				settings.setSaveFormData(false);

				settings.setSupportZoom(this.isInputForm);
				settings.setBuiltInZoomControls(this.isInputForm);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					settings.setDisplayZoomControls(false);
				}

				if (isNotUseWebViewCaChe) {
					settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
				}

				// The launch path is made relative to the SDK's WebView directory before the full
				// URL is built from it and the appdata/netdata extras.
				path = PgpLink.getDirNameWebView() + path;

				String webViewUrl = Pgmp2Sdk.getInstance().getWebViewUrl(path, appdata, netdata);

				SubHttpURLObj shu = new SubHttpURLObj();
				// The page is loaded only when this check succeeds within the SDK's API connect
				// timeout; on failure the WebView stays blank and no error is shown.
				boolean isConn = shu.isConnected(webViewUrl, Pgmp2Sdk.getInstance().getPGPApiConnectTimeout());
				if (isConn) {
					webViewWebSite.loadUrl(webViewUrl);
					if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "WebSiteActivity. webViewUrl(" + webViewUrl + ")");
					homeWebViewUrl = webViewUrl;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (Pgmp2Sdk.getInstance().getCompanyName() != null && !Pgmp2Sdk.getInstance().getCompanyName().isEmpty()) {
				textWebSiteCompanyName.setText(Pgmp2Sdk.getInstance().getCompanyName());
			}
		}

		if (isCloseBtn) {
			ibtnWebSiteClose.setVisibility(View.VISIBLE);
		} else {
			ibtnWebSiteClose.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean AltKey = false;

		// Back goes through the close button, so the same SDK callbacks fire as on a tap; search
		// and home return true and are reported as handled.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (ibtnWebSiteClose != null) {
				ibtnWebSiteClose.performClick();
			}
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
			AltKey = true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
			AltKey = true;
		}

		return AltKey;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		System.gc();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/*
		 * FileChooser 관련 시작
		 */
		if (requestCode == Pgmp2Sdk.getInstance().INPUT_FILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				if (mFilePathCallback == null) {
					super.onActivityResult(requestCode, resultCode, data);
					return;
				}

				// The chooser's single pick is wrapped in a one-element array as the API 21+
				// callback expects.
				Uri[] results = new Uri[]{getResultUri(data)};

				mFilePathCallback.onReceiveValue(results);
				// Cleared after delivery so a later chooser request starts fresh.
				mFilePathCallback = null;

			} else {

				if (mUploadMessage == null) {
					super.onActivityResult(requestCode, resultCode, data);
					return;
				}

				Uri result = getResultUri(data);

				Log.d(getClass().getName(), "openFileChooser : " + result);
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;

			}
		} else {
			// A cancelled or unrelated result still completes any pending callback with null, so
			// the page's file input is not left waiting.
			if (mFilePathCallback != null)
				mFilePathCallback.onReceiveValue(null);
			if (mUploadMessage != null)
				mUploadMessage.onReceiveValue(null);
			mFilePathCallback = null;
			mUploadMessage = null;

			super.onActivityResult(requestCode, resultCode, data);
		}
		/*
		 * FileChooser 관련 종료
		 */
	}

	/**
	 * Returns the picked content URI, or for a camera capture (no data in the intent) the stored
	 * mCameraPhotoPath; null if neither exists.
	 */
	private Uri getResultUri(Intent data) {
		Uri result = null;
		if (data == null || TextUtils.isEmpty(data.getDataString())) {
			// If there is not data, then we may have taken a photo
			if (mCameraPhotoPath != null) {
				result = Uri.parse(mCameraPhotoPath);
			}
		} else {
			String filePath = "";

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				filePath = data.getDataString();
			}
			else {
				// Before API 21 the content URI is resolved to a filesystem path and turned into a
				// "file:" URI.
				filePath = "file:" + RealPathUtils.getRealPath(this, data.getData());
			}

			result = Uri.parse(filePath);

		}

		return result;
	}


	/*
	 * FileChooser 관련 시작
	 */
	@SuppressLint("SimpleDateFormat")
	private File createImageFile() throws IOException {
		// Names follow "JPEG_<yyyyMMdd_HHmmss>_"; createTempFile adds a unique part and the ".jpg"
		// suffix in the public Pictures directory.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
		return imageFile;
	}

	/**
	 * Handles popups, JavaScript dialogs and file chooser requests for the main WebView and for
	 * any child windows it opens.
	 */
	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
			// A child WebView is added on top of the main one and handed back to the WebView
			// through the transport message; it shares this client, so closing it runs
			// onCloseWindow below.
			WebView childView;
			try {
				childView = new WebView(curCtx);
				childView.getSettings().setJavaScriptEnabled(true);
				childView.getSettings().setDomStorageEnabled(true);

				childView.getSettings().setAllowFileAccess(true);
				childView.getSettings().setAllowContentAccess(true);

				childView.setWebChromeClient(this);
				childView.setWebViewClient(new PgmpWebViewClient(curCtx, null));

				webViewWebSite.addView(childView);
				WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
				transport.setWebView(childView);
				resultMsg.sendToTarget();
			} catch(Exception e) {
				if (Pgmp2Sdk.getInstance().isDebug()) e.printStackTrace();
			}
			// Returns true even when building the child fails, so the request is still reported as
			// handled.
			return true;
		}

		@Override
		public void onCloseWindow(WebView view) {
			super.onCloseWindow(view);
			// Google oauth2 창은 API 21 이상에서만 닫힐 때 액티비티를 종료한다.
			if (view != null) {
				// Closing a Google OAuth2 accounts window finishes the activity only on API 21+;
				// below that the activity stays open. Any other window close, or a null view,
				// always finishes it.
				if (view.getUrl() != null && view.getUrl().indexOf("https://accounts.google.com/o/oauth2") > -1) {
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						curAct.finish();
					}
				}
				else {
					curAct.finish();
				}
			}
			else {
				curAct.finish();
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {

			// Not cancelable, so the only way out is OK, which always confirms the JsResult the
			// page is blocked on.
			AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext(), AppUtils.getThemeDialogAlert())
				.setCancelable(false)
				.setTitle(Pgmp2Sdk.getInstance().getCompanyName())
				.setMessage(message)
				.setPositiveButton(android.R.string.ok,
					new AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					});

			dialog.create().show();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, final String message, final JsResult result) {

			// Not cancelable: OK confirms and Cancel cancels, so the page's confirm() always gets
			// an answer.
			AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext(), AppUtils.getThemeDialogAlert())
				.setCancelable(false)
				.setTitle(Pgmp2Sdk.getInstance().getCompanyName())
				.setMessage(message)
				.setPositiveButton(android.R.string.ok,
					new AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					})
				.setNegativeButton(android.R.string.cancel,
					new AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					});
			dialog.create().show();
			return true;
		}

		//For Android 3.0+
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			// This one-argument variant offers only the image picker, with no camera option.
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType(TYPE_IMAGE);

			curAct.startActivityForResult(i, Pgmp2Sdk.getInstance().INPUT_FILE_REQUEST_CODE);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			openFileChooser(uploadMsg, acceptType, "");
		}

		@SuppressLint("NewApi")
		public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
			if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, openFileChooser : " + acceptType + "/" + capture);

			// An earlier pending callback is completed with null before it is replaced.
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
			}

			mUploadMessage = uploadFile;
			imageChooser();
		}

		// For Android 5.0+
		@Override
		public boolean onShowFileChooser(
			WebView webView, ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {

			if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, A>5, OS Version : " + Build.VERSION.SDK_INT + "\t onSFC(WV,VCUB,FCP), n=3");

			// Completing the previous callback with null keeps the WebView from holding an
			// unanswered chooser request.
			if (mFilePathCallback != null) {
				mFilePathCallback.onReceiveValue(null);
			}
			mFilePathCallback = filePathCallback;

			imageChooser();

			// Returning true claims the request; the callback is completed later in
			// onActivityResult.
			return true;

		}

		/**
		 * Builds a chooser over an image picker, adding a camera capture option only when a camera
		 * app resolves and the temp file could be created.
		 */
		private void imageChooser() {
			// create Intent to take a picture and return control to the calling application
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (takePictureIntent.resolveActivity(curCtx.getPackageManager()) != null) {

				// Create the File where the photo should go
				File photoFile = null;
				try {
					photoFile = createImageFile();
					takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
				} catch (IOException ex) {
					// Error occurred while creating the File
					Log.e("PGMP2SDK", getClass().getName() + ", Unable to create Image File", ex);
				}

				// Continue only if the File was successfully created
				if (photoFile != null) {
					mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				} else {
					// Dropping the camera intent when no file exists keeps it out of the initial
					// intents, because the capture would have no output location.
					takePictureIntent = null;
				}
			}

			Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
			contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
			contentSelectionIntent.setType(TYPE_IMAGE);

			Intent[] intentArray;
			if (takePictureIntent != null) {
				intentArray = new Intent[]{takePictureIntent};
			} else {
				intentArray = new Intent[0];
			}

			Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
			chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
			chooserIntent.putExtra(Intent.EXTRA_TITLE, PgpLink.getLanguageString().getFileupload_select_image_message());
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

			// Started from the activity so the result comes back to
			// WebSiteActivity.onActivityResult with the same request code.
			curAct.startActivityForResult(chooserIntent, Pgmp2Sdk.getInstance().INPUT_FILE_REQUEST_CODE);
		}

	}
	/*
	 * FileChooser 관련 종료
	 */


	private View.OnClickListener setOnClick = new View.OnClickListener() {
        @Override
		public void onClick(View v) {
            try {

				// The close button is the shared exit: check-game mode fires
				// OnCheckActivityCloseListener, otherwise a not-logged-in state fires
				// OnNoLoginCloseListener. The activity then finishes in every case.
				if (v.getId() == PgpLink.getResourceId("ibtnWebSiteClose")) {
		            try {

						if (Pgmp2Sdk.getInstance().isCheckGame() && PgpLink.getCallBackListener() != null) {
							PgpLink.getCallBackListener().OnCheckActivityCloseListener();
							if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnCheckActivityCloseListener(WebSiteActiviy)");
						} else if (!Pgmp2Sdk.getInstance().isLogined() && PgpLink.getCallBackListener() != null) { //강제 종료시
							PgpLink.getCallBackListener().OnNoLoginCloseListener();
							if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnNoLoginCloseListener(WebSiteActiviy)");
						}

						curAct.finish();
		            } catch (Exception e) {
		            	e.printStackTrace();
		            }
		        }
				else if (v.getId() == PgpLink.getResourceId("ibtnWebSitePrev")) {
					// Prev, next and reload act on the main WebView's history and current page.
					webViewWebSite.goBack();
				}
				else if (v.getId() == PgpLink.getResourceId("ibtnWebSiteNext")) {
					webViewWebSite.goForward();
				}
				else if (v.getId() == PgpLink.getResourceId("ibtnWebSiteRefresh")) {
					webViewWebSite.reload();
				}

            } finally {

            }
        }
    };


    /**
     * Methods here are called by page JavaScript off the UI thread, so each one posts its work to
     * mHandler, which was created with the activity on the main thread.
     */
    final class JavaScriptMethods {

		public JavaScriptMethods() { }

		@JavascriptInterface
		public void webViewClose() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
		            try {
		            	try {

							// Prefers clicking the close button so the SDK close callbacks fire;
							// it finishes directly only if the button was not found.
							if (ibtnWebSiteClose != null) {
								ibtnWebSiteClose.performClick();
							} else {
								curAct.finish();
							}
		            	} catch (Exception e) {
		            		e.printStackTrace();
		            	}
		            } finally {

		            }
				}
			});
		}


		@JavascriptInterface
		public void webViewClose(final String encdata) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
		            try {
		            	try {

							// The URL-decoded payload is parsed as an API response; a code below 1
							// shows the not-connected toast and finishes. The close click below
							// still runs afterwards.
							if (encdata != null && !encdata.isEmpty()) {
								String data = Utils.urlDecode(encdata);
								PgmpApiResultVO apiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(data);

								if (apiResultVO != null && apiResultVO.getResponseMap() != null) {
									if (apiResultVO.getCode() < 1) {
										String toastMsg = "";

										try {
											toastMsg += PgpLink.getLanguageString().getCommon_not_connect_message(); // 서버와 통신 오류가 발생하여 확인 할 수 없습니다.

											Toast.makeText(curCtx, toastMsg, Toast.LENGTH_SHORT).show();

											curAct.finish();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}


		            		if (ibtnWebSiteClose != null) {
		            			ibtnWebSiteClose.performClick();
							} else {
								curAct.finish();
							}
		            	} catch (Exception e) {
		            		e.printStackTrace();
		            	}
		            } finally {

		            }
				}
			});
		}


		@JavascriptInterface
		public void webViewClipBoard(final String clipdata) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
		            // Null or empty text is ignored; anything else goes to the SDK clipboard
		            // helper.
		            if (clipdata != null && !clipdata.isEmpty()) {
		            	Pgmp2Sdk.getInstance().copyClipBoard(clipdata);
		            }
				}
			});
		}


		@JavascriptInterface
		public void webViewResponse(final String action, final String encdata, final String isFinish) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
		            try {
		            	try {

							// Nothing happens unless encdata decodes to a response with a map and
							// code exactly 1. The action string then picks the handler, and only
							// an isFinish of exactly "true" closes the screen. A null action or
							// isFinish throws and is caught below.
							if (encdata != null && !encdata.isEmpty()) {
								String data = Utils.urlDecode(encdata);
								PgmpApiResultVO apiResultVO = Pgmp2Sdk.getInstance().apiResponseToJSONObject(data);

								if (apiResultVO != null && apiResultVO.getResponseMap() != null) {
									if (apiResultVO.getCode() == 1) {

										if (action.equals("webview_response_logout")) {
											// Logout clears the stored game user before notifying
											// the listener.
											Pgmp2Sdk.getInstance().clearGameUser();
											if (PgpLink.getCallBackListener() != null) {
												PgpLink.getCallBackListener().OnLogoutListener();
												if (Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, CallBack OnLogoutListener(WebSiteActivity)");
											}

											if (isFinish.equals("true")) {
												if (ibtnWebSiteClose != null) {
													ibtnWebSiteClose.performClick();
												} else {
													curAct.finish();
												}
											}
										} else if (action.equals("webview_response_login")) {

											// The login result is stored first, and its open type
											// then chooses which follow-up screen, if any, the SDK
											// opens.
											PgmpApiResultVO loginResultVO = Pgmp2Sdk.getInstance().setLoginCompleteVO(apiResultVO);
											if (loginResultVO.getOpenType() == 4130) {
												Pgmp2Sdk.getInstance().openPopupListActivity();
											} else if (loginResultVO.getOpenType() == FragmentConst.TYPE_LoginAfterNotice) {
												Pgmp2Sdk.getInstance().openLoginAftrNotice();
											} else if (loginResultVO.getOpenType() == FragmentConst.TYPE_DeleteMemberInfo) {
												Pgmp2Sdk.getInstance().openDeleteMemberActivity();
											} else if (loginResultVO.getOpenType() == FragmentConst.TYPE_BlockMember) {
												Pgmp2Sdk.getInstance().openBlockMemberActivity();
											}

											if (isFinish.equals("true")) {
												if (ibtnWebSiteClose != null) {
													ibtnWebSiteClose.performClick();
												} else {
													curAct.finish();
												}
											}
										} else if (action.equals("webview_response_null")) {

											if (isFinish.equals("true")) {
												if (ibtnWebSiteClose != null) {
													ibtnWebSiteClose.performClick();
												} else {
													curAct.finish();
												}
											}
										} else if (action.equals("webview_response_level_product_json")) { //레벨상품정보

											// The response's "level_product_json" string is parsed
											// into a JSON array and stored on the current login
											// VO.
											String levelProdStr = apiResultVO.getResponseMap().getString("level_product_json");
											JSONArray levelProdArr = SimpleJSONUtils.parsingJSONArray(levelProdStr);
											Pgmp2Sdk.getInstance().getLoginVO().setLevel_product_json(levelProdArr);

											if (isFinish.equals("true")) {
												if (ibtnWebSiteClose != null) {
													ibtnWebSiteClose.performClick();
												} else {
													curAct.finish();
												}
											}
										}

									}
								}
							}
		            	} catch (Exception e) {
		            		e.printStackTrace();
		            	}
		            } finally {

		            }
				}
			});
		}


    }


}
