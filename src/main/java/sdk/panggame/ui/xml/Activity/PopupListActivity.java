/*
 * Shows the login-time popup pages one at a time inside a WebView container and lets the user hide
 * each page for the rest of the day. onCreate chooses a layout and sets up the container WebView.
 * It then filters the login popup entries against a SharedPreferences store keyed by app number
 * and user guid, and calls openPopupList for the first entry. Each close click saves the
 * hide-today choice, then either advances popupListKey and loads the next entry, or finishes and
 * hands off to the post-login notice. popupList, popupListKey and maxPopupListIndex are shared by
 * onCreate, the click listener and openPopupList, so the list must be built before the first open.
 * Pages can call back through the pgmpsdk_bridge interface and open extra windows through
 * MyWebChromeClient.
 */
package sdk.panggame.ui.xml.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageButton;

import lorrevex.util.DataMap;
import lorrevex.util.DateUtils;
import lorrevex.util.SimpleJSONUtils;
import lorrevex.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;

import sdk.android.util.AppUtils;
import sdk.android.util.SharedPreferencesUtils;
import sdk.android.util.SubHttpURLObj;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.xml.PgmpWebViewClient;

import user.sdk.thirdparty.sns.naver.PgpNaver;

public class PopupListActivity extends Activity {

	/**
	 * Passed to setRequestedOrientation; it stays 0 (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
	 * when the intent carries no orientationResId extra.
	 */
	private int orientationResId = 0;
	private String path = null;

	private WebView webViewPopupList = null;
	private CheckBox chkBoxPopupListTodayInvisible = null;
	private ImageButton ibtnPopupListClose = null;

	private Activity curAct = null;
	private Context curCtx = null;
	private AppInfoVO appInfoVO = null;
	private InitGameVO initGameVO = null;

	/**
	 * Last valid index into popupList, set to size - 1 once the filtered list is known; the close
	 * handler compares popupListKey against it to decide between advancing and finishing.
	 */
	private int maxPopupListIndex = 0;
	/**
	 * Index of the popup currently displayed; starts at 0 and is only incremented by the close
	 * handler just before openPopupList reloads.
	 */
	private int popupListKey = 0;

	/**
	 * Created while the activity is constructed on the main thread, so posting to it moves
	 * JavaScript bridge callbacks, which WebView delivers off the UI thread, back onto the main
	 * thread.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Filtered entries still to be shown, in login-data order; stays null when the login data has
	 * no popups, which makes openPopupList finish the activity.
	 */
	private List<DataMap> popupList = null;

	// WebView Cache 사용 비사용 유무
	private boolean isNotUseWebViewCaChe = true;

	/**************************************************************************
	 * 버튼 클릭 이벤트
	 *************************************************************************/
	private View.OnClickListener setOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Resource ids are resolved by name through PgpLink, so the clicked view is matched by
			// looking its id up on every click.
			if (v.getId() == PgpLink.getResourceId("ibtnPopupListClose")) {
				if (maxPopupListIndex >= 0) {
					/**********************************************************
					 * 오늘하루 이 창을 열지 않습니다 설정하기
					 *********************************************************/
					DataMap tmpMap = popupList.get(popupListKey);
					// Must run before popupListKey changes so the hide-today date is stored for
					// the popup the user was actually looking at.
					setTodayInvisible(tmpMap);

					// Example: with three popups maxPopupListIndex is 2, so clicks at keys 0 and 1
					// advance, and the click at key 2 ends the sequence.
					if (popupListKey >= maxPopupListIndex) {
						/***************************************************
						 * 현재 팝업리스트 인덱스 >= 최대 팝업리스트 인덱스 이면 팝업창 닫고 공지창
						 * 띄우기
						 **************************************************/
						if (curAct != null) {
							curAct.finish();
						}
						// Both option flags default to 0 when the init data or its option map is
						// missing; this hand-off matches the one in onCreate for an empty list.
						int android_callback_login_listener = 0;
						if (initGameVO != null && initGameVO.getGameOptionMap() != null) {
							android_callback_login_listener = initGameVO.getGameOptionMap()
									.getInt("android_callback_login_listener");
						}
						int android_auto_open_notice = 0;
						if (initGameVO != null && initGameVO.getGameOptionMap() != null) {
							android_auto_open_notice = initGameVO.getGameOptionMap().getInt("android_auto_open_notice");
						}
						// Flag 1 opens the notice only when android_auto_open_notice is also 1,
						// otherwise it may show the cafe widget; any other value always opens the
						// notice.
						if (android_callback_login_listener == 1) {
							/**
							 * 인트로 리스너가 메인 액티비티에 설정되어 있는 경우 로그인 로직 완료 후
							 * 공지창열기를 호출
							 * 
							 */
							if (android_auto_open_notice == 1) {
								Pgmp2Sdk.getInstance().openLoginAftrNotice();
							} else {
								// The option map is read without a null check, but this branch is
								// reached only when the listener flag was 1, which required the
								// map to be present.
								if (initGameVO.getGameOptionMap().getInt("android_show_naver_cafe_widget") == 1) {
									PgpNaver.getInstance().showNaverCafePlugWidget();
								}
							}
						} else {
							/**
							 * 인트로 내에서 공지창열기 모션을 처리 함
							 * 
							 */
							Pgmp2Sdk.getInstance().openLoginAftrNotice();
						}
					} else {
						try {
							// Drops the first child, which is the WebView added for the previous
							// entry, so the next page is not stacked behind the old one.
							if (webViewPopupList.getChildCount() > 0)
								webViewPopupList.removeViewAt(0);
							popupListKey++;
							openPopupList();
						} catch (Exception e) {
							e.printStackTrace();
							if (curAct != null) {
								curAct.finish();
							}
						}
					}

				} else {
					// Reached only if maxPopupListIndex is negative; the activity closes without
					// the notice hand-off.
					if (curAct != null) {
						curAct.finish();
					}
				}
			} else if (v.getId() == PgpLink.getResourceId("chkBoxPopupListTodayInvisible")) {
			}
		}
	};

	/***************************************************************************
	 * 액티비티 생성
	 **************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Builds the UI, filters the popups and opens the first one, or finishes at once when
		// nothing should be shown.
		super.onCreate(savedInstanceState);

		curAct = this;
		curCtx = this;
		appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
		initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();

		/**************************************************************************
		 * 화면방향 값 Intent로 받아오기
		 *************************************************************************/
		try {
			// getExtras can be null; the resulting exception is caught and the orientation stays
			// at its default.
			Bundle extra = getIntent().getExtras();
			if (extra.containsKey("orientationResId")) {
				orientationResId = extra.getInt("orientationResId");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}

		// setRequestedOrientation may throw IllegalStateException on some platform versions; it is
		// swallowed so the popup still opens with whatever orientation the system allows.
		try {
			/**********************************************************************
			 * 화면방향 설정
			 *********************************************************************/
			this.setRequestedOrientation(orientationResId);
		} catch (IllegalStateException e) {
		}

		/**
		 * 유저가 스마트폰에서 PGP 로그인을 한 경우에만 노출 한다.
		 */
		if (Pgmp2Sdk.getInstance().isLogined()) {
			// Only a logged-in user sees popups; otherwise the activity finishes below without any
			// notice hand-off.
			isNotUseWebViewCaChe = Pgmp2Sdk.getInstance().isNotUseWebViewCaChe();

			/**
			 * WebView Hardware Acceleration
			 */
			if (Pgmp2Sdk.getInstance().isUseWebViewHardWareAcceleration()) {
				// The window flag is set before setContentView so the layout's views are created
				// under hardware acceleration.
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}

			try {
				String layoutResDefName = "";

				// Screen type 1 selects the full-screen layouts; any other value selects the list
				// layouts, and the game's orientation then picks the landscape or portrait
				// variant.
				if (Pgmp2Sdk.getInstance().getPopupScreenType() == 1) {
					if (Pgmp2Sdk.getInstance().isGameOrientationLandScape()) {
						layoutResDefName = "pgmpsdk_fragment_popup_full";
					} else {
						layoutResDefName = "pgmpsdk_fragment_portrait_popup_full";
					}
				} else {
					/******************************************************************
					 * 가로형 UI를 사용하는 게임
					 *****************************************************************/
					if (Pgmp2Sdk.getInstance().isGameOrientationLandScape()) {
						layoutResDefName = "pgmpsdk_fragment_popup_list";
					} else {
						layoutResDefName = "pgmpsdk_fragment_portrait_popup_list";
					}
				}

				// Layout and view ids are looked up by name, so a layout lacking the checkbox or
				// close button yields null views, hence the null checks that follow.
				setContentView(PgpLink.getResourceIdToLayout(layoutResDefName));

				webViewPopupList = (WebView) findViewById(PgpLink.getResourceId("webViewPopupList"));
				chkBoxPopupListTodayInvisible = (CheckBox) findViewById(PgpLink
						.getResourceId("chkBoxPopupListTodayInvisible"));
				ibtnPopupListClose = (ImageButton) findViewById(PgpLink.getResourceId("ibtnPopupListClose"));

				if (chkBoxPopupListTodayInvisible != null) {
					chkBoxPopupListTodayInvisible.setText(PgpLink.getLanguageString()
							.getXml_chkBoxPopupListTodayInvisible());
				}
				if (ibtnPopupListClose != null) {
					ibtnPopupListClose.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_close2"));
				}

				if (chkBoxPopupListTodayInvisible != null) {
					// The checkbox click branch does nothing; its checked state is read only when
					// the close button is handled.
					chkBoxPopupListTodayInvisible.setOnClickListener(setOnClick);
				}
				if (ibtnPopupListClose != null) {
					ibtnPopupListClose.setOnClickListener(setOnClick);
				}

				// All WebView setup and popup loading depends on the init data being present.
				if (initGameVO != null) {
					// Webview 소프트웨어 레이어 사용
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						// Forces a software layer on API 11 and later for the container WebView.
						webViewPopupList.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					}
					webViewPopupList.setWebViewClient(new PgmpWebViewClient(curCtx, popupList));
					webViewPopupList.setWebChromeClient(new MyWebChromeClient());

					/**
					 * javascript interface
					 */
					webViewPopupList.addJavascriptInterface(new JavaScriptMethods(), "pgmpsdk_bridge");

					// Scrolling stays enabled only when android_use_popuplist_webview_scroll is
					// exactly 1; a missing map or any other value disables it.
					boolean isUsePopuplistWebView = (initGameVO != null && initGameVO.getGameOptionMap() != null && initGameVO
							.getGameOptionMap().getInt("android_use_popuplist_webview_scroll") == 1) ? true : false;
					if (!isUsePopuplistWebView) {
						webViewPopupList.setVerticalScrollBarEnabled(false);
						webViewPopupList.setHorizontalScrollBarEnabled(false);
						webViewPopupList.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								final int action = event.getAction();
								// Only drag moves are consumed, so taps (down and up events) still
								// reach the page and links keep working.
								if (action == MotionEvent.ACTION_MOVE) {
									// true가 반환될 때, Touch Event는 삭제됩니다.
									// 즉, 사용자가 화면을 drag하더라도
									// scrolling되지 않습니다.
									return true;
								}
								return false;
							}
						});
					}

					/******************************************************************
					 * webview Setting
					 *****************************************************************/
					WebSettings webViewSettings = webViewPopupList.getSettings();
					// JavaScript and DOM storage are needed by the popup pages and the bridge,
					// while file and content URL access stay off.
					webViewSettings.setJavaScriptEnabled(true);
					webViewSettings.setDomStorageEnabled(true);
					webViewSettings.setAllowFileAccess(false);
					webViewSettings.setAllowContentAccess(false);

					/**
					 * 멀티윈도우 사용처리
					 */
					webViewSettings.setSupportMultipleWindows(true);
					// Enabling multiple windows routes window.open calls from the page to
					// MyWebChromeClient.onCreateWindow.
					webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);

					/**
					 * 패스워드 및 폼 데이터 저장 안함
					 */
					webViewSettings.setSavePassword(false);
					webViewSettings.setSaveFormData(false);

					webViewSettings.setSupportZoom(false);
					webViewSettings.setBuiltInZoomControls(false);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						webViewSettings.setDisplayZoomControls(false);
					}

					// 웹뷰 CaChe 사용하지 않도록 처리
					if (isNotUseWebViewCaChe) {
						// When caching is disabled, each popup page is fetched from the network on
						// every load.
						webViewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
					}

					// Builds popupList from the login data, skipping entries the user hid for
					// today.
					if (Pgmp2Sdk.getInstance().getLoginVO().getPopupListMap() != null
							&& Pgmp2Sdk.getInstance().getLoginVO().getPopupListMap().size() > 0) {
						popupList = new ArrayList<DataMap>();

						SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance();

						/**
						 * 오늘하루 이 창을 열지 않습니다 로컬저장
						 */
						String preferencesName = appInfoVO.getAppno() + "_"
								+ Pgmp2Sdk.getInstance().getLoginVO().getGuid() + "_popup_expired";
						// Reads every stored seq to yyyyMMdd entry, then clears the store, so only
						// entries rewritten below for today survive; older dates are dropped on
						// each launch.
						Map<String, ?> exceptionMap = sharedPreferencesUtils.readAll(preferencesName, curAct);
						sharedPreferencesUtils.removeAll(preferencesName, curAct);
						// Example: an entry stamped with a previous day's yyyyMMdd no longer
						// equals nowYmd, so that popup is shown again and its stale entry is not
						// written back.
						String nowYmd = DateUtils.getDateFormat("yyyyMMdd");
						for (int i = 0; i < Pgmp2Sdk.getInstance().getLoginVO().getPopupListMap().size(); i++) {
							DataMap tmpMap = Pgmp2Sdk.getInstance().getLoginVO().getPopupListMap().get(i);
							if (tmpMap != null && tmpMap.size() > 0) {
								String seq = tmpMap.getString("seq");
								// Entries without a seq are skipped entirely, since seq is the key
								// for the hide-today store.
								if (seq == null || seq.isEmpty())
									continue;

								/**
								 * 예외저장에 저장된 시퀀스에 값이 있으면 더하지 안도록 처리 예외리스트에 추가 하지
								 * 않고 오늘날짜가 변경되면 체크박스 해제되어 있음
								 */
								if (exceptionMap != null && exceptionMap.get(seq) != null) {
									// Matching is plain string equality of the stored value with
									// today's yyyyMMdd text.
									if (exceptionMap.get(seq).toString().equals(nowYmd)) {
										sharedPreferencesUtils.write(preferencesName, seq, exceptionMap.get(seq)
												.toString(), curAct);
									} else {
										popupList.add(tmpMap);
									}
								} else {
									popupList.add(tmpMap);
								}
							}
						}
					}

					if (popupList != null && popupList.size() > 0) {
						// Example: a single remaining popup gives maxPopupListIndex 0, so the
						// first close click ends the sequence.
						maxPopupListIndex = popupList.size() - 1;
						openPopupList();
					} else {
						/**
						 * 보여줄 팝업리스트가 없는경우 액티비티 종료
						 */
						if (curAct != null) {
							// finish only schedules the close, so the notice hand-off below still
							// runs in this call.
							curAct.finish();
						}
						int android_callback_login_listener = 0;
						if (initGameVO != null && initGameVO.getGameOptionMap() != null) {
							android_callback_login_listener = initGameVO.getGameOptionMap().getInt(
									"android_callback_login_listener");
						}
						int android_auto_open_notice = 0;
						if (initGameVO != null && initGameVO.getGameOptionMap() != null) {
							android_auto_open_notice = initGameVO.getGameOptionMap().getInt("android_auto_open_notice");
						}
						if (android_callback_login_listener == 1) {
							/**
							 * 인트로 리스너가 메인 액티비티에 설정되어 있는 경우 로그인 로직 완료 후
							 * 공지창열기를 호출
							 * 
							 */
							if (android_auto_open_notice == 1) {
								Pgmp2Sdk.getInstance().openLoginAftrNotice();
							} else {
								if (initGameVO.getGameOptionMap().getInt("android_show_naver_cafe_widget") == 1) {
									PgpNaver.getInstance().showNaverCafePlugWidget();
								}
							}
						} else {
							/**
							 * 인트로 내에서 공지창열기 모션을 처리 함
							 * 
							 */
							Pgmp2Sdk.getInstance().openLoginAftrNotice();
						}
					}
				}
			} catch (Exception e) {
				// Setup failures are printed only in debug mode, and the activity is not finished
				// here.
				if (Pgmp2Sdk.getInstance().isDebug()) {
					e.printStackTrace();
				}
			} finally {
			}
		} else {
			if (curAct != null) {
				// Not logged in: close immediately, with no notice or widget hand-off.
				curAct.finish();
			}
		}
	}

	/***************************************************************************
	 * KeyEvent
	 **************************************************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/**************************************************************************
		 * 백버튼은 닫기 버튼 클릭으로 처리하고, 검색키와 홈키 이벤트는 소비함
		 *************************************************************************/
		boolean is_return = false;

		// Back is routed through the close button, so it saves the hide-today choice and advances
		// exactly as a click would.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (ibtnPopupListClose != null) {
				ibtnPopupListClose.performClick();
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
			// Search and home are consumed by returning true; every other key returns false and is
			// not consumed here.
			is_return = true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
			is_return = true;
		}

		return is_return;
	}

	/***************************************************************************
	 * Activity Destroy Event
	 **************************************************************************/
	@Override
	protected void onDestroy() {
		// Requests a garbage collection after teardown, once the popup WebViews are released with
		// the activity.
		super.onDestroy();

		/**
		 * Garbage Collection (GC)
		 */
		System.gc();
	}

	/**
	 * ActivityResult
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
		super.onActivityResult(requestCode, resultCode, resultIntent);
	}

	/**
	 * 오늘하루 이 창을 열지않습니다 설정하기
	 * 
	 * @param tmpMap
	 */
	private void setTodayInvisible(DataMap tmpMap) {
		// Stores today's yyyyMMdd under the popup's seq in the same appno_guid_popup_expired store
		// that onCreate reads, so the name format must stay identical in both places.
		try {
			/**************************************************************************
			 * 오늘하루 이 창을 열지 않습니다 설정 체크박스가 체크되어 있는 경우 로직 수행
			 *************************************************************************/
			if (chkBoxPopupListTodayInvisible.isChecked()) {
				// Without login data there is no guid to build the store name, so nothing is
				// saved.
				if (Pgmp2Sdk.getInstance().getLoginVO() != null) {
					SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance();

					/**
					 * 오늘하루 이 창을 열지 않습니다 로컬저장
					 */
					String preferencesName = appInfoVO.getAppno() + "_"
							+ Pgmp2Sdk.getInstance().getLoginVO().getGuid() + "_popup_expired";
					String seq = null;
					if (tmpMap != null) {
						seq = tmpMap.getString("seq");
					}
					// An entry without a seq cannot be remembered; the method returns early and
					// leaves the checkbox as it was.
					if (seq == null || seq.isEmpty())
						return;

					String nowYMD = DateUtils.getDateFormat("yyyyMMdd");
					// Writing replaces any earlier value for this seq, so repeating the choice on
					// the same day is harmless.
					sharedPreferencesUtils.write(preferencesName, seq, nowYMD, curAct);
					// 사용자가 체크박스 클릭 모션 처리 후 체크박스 해제
					chkBoxPopupListTodayInvisible.setChecked(false);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
	}

	/**
	 * Creates a fresh WebView for the entry at popupListKey, loads its url, and adds it as a child
	 * of webViewPopupList, which acts as the container.
	 */
	private void openPopupList() {
		try {
			if (popupList != null && popupList.size() > 0) {
				DataMap openMap = null;

				// A guarded index lookup; if popupListKey is out of range, openMap stays null and
				// nothing is loaded, but the close button is still enabled.
				if (Utils.isExistsKeyInListDataMap(popupList, popupListKey)) {
					openMap = popupList.get(popupListKey);
				}

				if (openMap != null && openMap.size() > 0) {
					/**
					 * 팝업리스트 시작
					 */
					if (openMap != null && openMap.size() > 0) {
						String openUrl = openMap.getString("url");
						// An entry with no url adds no page, so the user sees an empty container
						// and can only close to advance.
						if (openUrl != null && !openUrl.isEmpty()) {
							WebView externalWebView = new WebView(curAct);

							try {
								// Copies the container's layout params so the child page fills the
								// same area.
								externalWebView.setLayoutParams(webViewPopupList.getLayoutParams());

								/**
								 * webview 스크롤 비활성
								 */
								boolean isUsePopuplistWebView = (initGameVO != null
										&& initGameVO.getGameOptionMap() != null && initGameVO.getGameOptionMap()
										.getInt("android_use_popuplist_webview_scroll") == 1) ? true : false;
								if (!isUsePopuplistWebView) {
									externalWebView.setVerticalScrollBarEnabled(false);
									externalWebView.setHorizontalScrollBarEnabled(false);
									externalWebView.setOnTouchListener(new View.OnTouchListener() {
										@Override
										public boolean onTouch(View v, MotionEvent event) {
											final int action = event.getAction();
											if (action == MotionEvent.ACTION_MOVE) {
												// true가 반환될 때, Touch Event는 삭제됩니다.
												// 즉, 사용자가 화면을 drag하더라도
												// scrolling되지 않습니다.
												return true;
											}
											return false;
										}
									});
								}

								// Each page gets its own client, chrome client and bridge
								// instance, configured like the container in onCreate.
								externalWebView
										.setWebViewClient(new PgmpWebViewClient(curCtx, popupList));
								externalWebView.setWebChromeClient(new MyWebChromeClient());

								/**
								 * javascript interface
								 */
								externalWebView.addJavascriptInterface(new JavaScriptMethods(), "pgmpsdk_bridge");

								/**
								 * 하단 패딩 추가
								 */
								externalWebView.setPadding(0, 0, 0, 80);

								// Webview 소프트웨어 레이어 사용
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
									externalWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
								}
								// Same restrictions as the container: scripts and DOM storage on,
								// file and content access off, no saved passwords or form data, no
								// zoom.
								externalWebView.getSettings().setJavaScriptEnabled(true);
								externalWebView.getSettings().setDomStorageEnabled(true);
								externalWebView.getSettings().setAllowFileAccess(false);
								externalWebView.getSettings().setAllowContentAccess(false);
								externalWebView.getSettings().setSavePassword(false);
								externalWebView.getSettings().setSaveFormData(false);
								externalWebView.getSettings().setSupportZoom(false);

								// 웹뷰 CaChe 사용하지 않도록 처리
								if (isNotUseWebViewCaChe) {
									externalWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
								}

								SubHttpURLObj subHttpURLObj = new SubHttpURLObj();

								// The url is probed with the API connect timeout first; if the
								// probe fails, the page is neither loaded nor added and the
								// container stays empty.
								if (subHttpURLObj.isConnected(openUrl, Pgmp2Sdk.getInstance()
										.getPGPApiConnectTimeout())) {
									/**
									 * 팝업리스트 링크 이동
									 */
									externalWebView.loadUrl(openUrl);

									/**
									 * 레이아웃에 webview 태그 등록 후 팝업리스트 링크 이동
									 */
									if (webViewPopupList != null) {
										// The page is attached only after loadUrl has been called,
										// and it uses the container's layout params.
										webViewPopupList.addView(externalWebView,
												webViewPopupList.getLayoutParams());
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								// Returning here skips re-enabling the close button below.
								return;
							} finally {
							}
						}
					}
				}
				if (ibtnPopupListClose != null) {
					// Re-enables the close button after each open attempt, including when the
					// entry had no url.
					ibtnPopupListClose.setClickable(true);
				}
			} else {
				if (curAct != null) {
					// With no popups left to show the activity closes, without the notice hand-off
					// that the close handler performs.
					curAct.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles pages opening or closing extra windows and shows JavaScript alert and confirm as
	 * native dialogs.
	 */
	final class MyWebChromeClient extends WebChromeClient {
		/**
		 * WebView 멀티윈도우 사용처리 핸들러
		 */
		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
			try {
				// The new window becomes another child of the container and is handed back to
				// WebView through the WebViewTransport in resultMsg; sendToTarget completes the
				// open.
				WebView newWebView = new WebView(curAct);

				newWebView.getSettings().setJavaScriptEnabled(true);
				newWebView.getSettings().setDomStorageEnabled(true);

				newWebView.getSettings().setJavaScriptEnabled(true);
				newWebView.getSettings().setAllowFileAccess(false);
				newWebView.getSettings().setAllowContentAccess(false);
				// Reusing this chrome client lets the new window open further windows or close
				// itself through the same handlers.
				newWebView.setWebChromeClient(this);
				newWebView.setWebViewClient(new PgmpWebViewClient(curCtx, popupList));

				webViewPopupList.addView(newWebView);
				WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
				transport.setWebView(newWebView);
				resultMsg.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
			}
			return true;
		}

		/**
		 * 윈도우 닫힘 시 팝업창 닫기
		 */
		@Override
		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);

			// Any closing window finishes the activity, except a window whose URL contains the
			// OAuth accounts prefix below API 21, which keeps the activity open.
			if (window != null && window.getUrl() != null && window.getUrl().indexOf("https://accounts.google.com/o/oauth2") > -1) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					if (curAct != null) {
						curAct.finish();
					}
				}
			} else {
				if (curAct != null) {
					curAct.finish();
				}
			}
		}

		/**
		 * 자바스크립트 alert
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// The dialog cannot be cancelled, so OK is the only exit and result.confirm is always
			// called, releasing the page's blocked script.
			new AlertDialog.Builder(view.getContext(), AppUtils.getThemeDialogAlert()).setCancelable(false)
					.setTitle(Pgmp2Sdk.getInstance().getCompanyName()).setMessage(message)
					.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).create().show();
			return true;
		}

		/**
		 * 자바스크립트 confirm
		 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			// OK maps to confirm and Cancel to cancel; the dialog cannot be dismissed otherwise,
			// so the page always receives one of the two answers.
			new AlertDialog.Builder(view.getContext(), AppUtils.getThemeDialogAlert()).setCancelable(false)
					.setTitle(Pgmp2Sdk.getInstance().getCompanyName()).setMessage(message)
					.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					}).create().show();
			return true;
		}
	}

	/**
	 * javascript interface 구현
	 */
	final class JavaScriptMethods {
		/**
		 * 생성자
		 */
		public JavaScriptMethods() {

		}

		/**
		 * Called from page script as pgmpsdk_bridge.webViewResponse; the payload is URL-decoded
		 * and parsed, and only a result with code 1 and a response map is acted on.
		 */
		@JavascriptInterface
		public void webViewResponse(final String type, final String encdata, final String isFinish) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						if (encdata != null && !encdata.isEmpty()) {
							String urlDecodeData = Utils.urlDecode(encdata);
							PgmpApiResultVO result = Pgmp2Sdk.getInstance().apiResponseToJSONObject(urlDecodeData);
							if (result != null && result.getResponseMap() != null && result.getCode() == 1) {
								// Only the level product type is handled: its level_product_json
								// string is parsed into a JSON array and stored in the login data;
								// any other type is ignored.
								if (type.equals("webview_response_level_product_json")) {
									JSONArray levelProductJsonArr = SimpleJSONUtils.parsingJSONArray(result
											.getResponseMap().getString("level_product_json"));
									Pgmp2Sdk.getInstance().setLevelProductJsonInLoginVO(levelProductJsonArr);

								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
					}
				}
			});
		}
	}
}
