/*
 * Shows a floating quick-menu overlay on the current activity. One shared instance inflates its
 * layout once, pins a main button to one of six screen positions, and opens or closes a row of
 * sub-buttons beside it. A touch on the main button counts as a tap if it ends in under 220 ms and
 * has moved less than 80 dp; a tap toggles the row. A press that has lasted at least 110 ms drags
 * the button instead. Each time the row opens or closes, which sub-buttons appear is worked out
 * again from the SDK login state and the game option map.
 */
package sdk.panggame.ui.android;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import lorrevex.util.Utils;

import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;

/**
 * 퀵메뉴 담당 클래스
 * 
 *
 */
public class WidgetMenu {
	
	/**
	 * The holder class is loaded on the first call here, so the single instance is built then and
	 * not when WidgetMenu itself loads.
	 */
	public static WidgetMenu getInstance() {
		return Singleton.instance;
	}
	private static class Singleton {
		private static final WidgetMenu instance = new WidgetMenu();
	}
	private WidgetMenu() {}
	
	/**
	 * Inflated only once and kept across hide and show, so later shows re-add the same layout
	 * object.
	 */
	private View view = null;
	private ImageButton ibtnWidgetMain = null;
	private LinearLayout wrapWidgetSubButtons = null;
	
	private ImageButton ibtnWidgetHome = null;
	private ImageButton ibtnWidgetLogin = null;
	private ImageButton ibtnWidgetCSCenter = null;
	private ImageButton ibtnWidgetPopupList = null;
	
	/** 최대 클릭 시간 */
	private final int MAX_CLICK_DURATION = 220;
	/** 최대 클릭 거리*/
	private final int MAX_CLICK_DISTANCE = 80;
	/** 퀵메뉴 프레스 시작 */
	private long quickMenuPressStartTime = 0;
	/** 퀵메뉴 프레스 x(가로), y(세로) 좌표 */
	private float quickMenuPressedX = 0;
	private float quickMenuPressedY = 0;
	
	//public
	/** 퀵메뉴 위치 좌,상 */
	public final int POS_LEFT_TOP = 100;
	/** 퀵메뉴 위치 좌,중 */
	public final int POS_LEFT_MIDDLE = 110;
	/** 퀵메뉴 위치 좌,하 */
	public final int POS_LEFT_BOTTOM = 0;
	/** 퀵메뉴 위치 우,상 */
	public final int POS_RIGHT_TOP = 200;
	/** 퀵메뉴 위치 우,중 */
	public final int POS_RIGHT_MIDDLE = 210;
	/** 퀵메뉴 위치 우,하 */
	public final int POS_RIGHT_BOTTOM = 220;
	
	/**============================================
	 * 함수
	 *============================================*/
	/**
	 * 메인 출력
	 * @param isUse	: 퀵메뉴 사용여부 true=사용, false=사용안함
	 * @param pos   : 퀵메뉴가 표시되고 위치 (예)POS_RIGHT_BOTTOM
	 */
	protected void show(boolean isUse, int pos) {
		// Every show runs createView first, so the views are fetched again and the position rules,
		// icons and listeners are set again before the overlay is added. Any exception is
		// swallowed.
		try {
			if(isUse == true) {
				createView(pos);
				// The overlay fills the content area, so the main button's parent alignment refers
				// to the whole content area, and view.getWidth and getHeight in the touch code
				// measure that area.
				PgpLink.getCurAct().addContentView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			}else {
				Log.d("PGMP2SDK", "No Use Widget.");
			}
		}catch (Exception e) {
		}
	}
	
	/**
	 * 화면 숨기기
	 */
	protected void hide() {
		try {
			// Detaches the overlay but keeps the reference for the next show; when view has no
			// parent, the exception that follows is caught and ignored.
			if(view != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
		}catch (Exception e) {
		}
	}
	
	
	
	
	/**
	 * 처음 뷰를 셋팅한다.
	 */
	protected void createView(int pos) {
		try {
			// With no current activity nothing is inflated, view stays null, and the rest of the
			// method is skipped.
			if(PgpLink.getCurAct() != null) {
				if(view == null) {
					LayoutInflater layoutInflater = PgpLink.getCurAct().getLayoutInflater();
					view = layoutInflater.inflate(PgpLink.getResourceIdToLayout("pgmp_common_view_widget"), null);
				}
			}
			
			// The child lookups repeat on every call, so the fields always point into the current
			// view.
			if(view != null) {
				//뷰 획득
				ibtnWidgetMain = (ImageButton) view.findViewById(PgpLink.getResourceId("ibtnWidgetMain"));
				ibtnWidgetHome = (ImageButton) view.findViewById(PgpLink.getResourceId("ibtnWidgetHome"));
				wrapWidgetSubButtons =  (LinearLayout) view.findViewById(PgpLink.getResourceId("wrapWidgetSubButtons"));
				ibtnWidgetLogin =  (ImageButton) view.findViewById(PgpLink.getResourceId("ibtnWidgetLogin"));
				ibtnWidgetCSCenter =  (ImageButton) view.findViewById(PgpLink.getResourceId("ibtnWidgetCSCenter"));
				ibtnWidgetPopupList  =  (ImageButton) view.findViewById(PgpLink.getResourceId("ibtnWidgetPopupList"));
				//null 체크
				if(ibtnWidgetMain != null && wrapWidgetSubButtons != null) {
					//위치 값 설정
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ibtnWidgetMain.getLayoutParams();
					// Rules are added to the button's existing layout params and none are removed
					// here; a pos that matches no constant adds no rule.
					if(pos == POS_LEFT_TOP) {
						lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						
					}else if(pos == POS_LEFT_MIDDLE) {
						lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						lp.addRule(RelativeLayout.CENTER_IN_PARENT);

					}else if(pos == POS_LEFT_BOTTOM) {
						lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						
					}else if(pos == POS_RIGHT_TOP) {
						lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						
					}else if(pos == POS_RIGHT_MIDDLE) {
						lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						lp.addRule(RelativeLayout.CENTER_IN_PARENT);

					}else if(pos == POS_RIGHT_BOTTOM) {
						lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						
					}
					ibtnWidgetMain.setLayoutParams(lp);
					
					
					//뷰 설정
					ibtnWidgetMain.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_widget_btn_main_normal"));
					// Closes the row, resets the main icon and applies the login-based visibility
					// before any touch arrives.
					setWrapSubButtons(false);
					ibtnWidgetMain.setOnTouchListener(setOnTouchMainButton);
					if(ibtnWidgetHome != null) {
						ibtnWidgetHome.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_widget_icon_home"));
						ibtnWidgetHome.setOnClickListener(setOnClick);
						//cscenter 허용여부는 아래 함수에서 결정하므로 여기서는 할수 없음
					}
					if(ibtnWidgetLogin != null) {
						ibtnWidgetLogin.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_widget_icon_login"));
						ibtnWidgetLogin.setOnClickListener(setOnClick);
					}
					if(ibtnWidgetCSCenter != null) {
						ibtnWidgetCSCenter.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_widget_icon_cscenter"));
						ibtnWidgetCSCenter.setOnClickListener(setOnClick);
					}
					if(ibtnWidgetPopupList != null) {
						ibtnWidgetPopupList.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_widget_icon_popuplist"));
						ibtnWidgetPopupList.setOnClickListener(setOnClick);
					}
				}
				
			}
		}catch (Exception e) {
			e.printStackTrace();
			if(Pgmp2Sdk.getInstance().isDebug()) {
				Log.e("PGMP2SDK", "PGMP2SDK, error : " + Utils.printStackTraceToString(e));
			}
		}
		
	}
	
	/**
	 * 퀵메뉴 터치
	 */
	private View.OnTouchListener setOnTouchMainButton = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			//프레스 시작.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// The start time and the touch point, in the button's own coordinates, are read
				// later by ACTION_UP and ACTION_MOVE.
				quickMenuPressStartTime = System.currentTimeMillis();
				quickMenuPressedX = event.getX();
				quickMenuPressedY = event.getY();
			}
			//프레스 종료.
			else if (event.getAction() == MotionEvent.ACTION_UP) {
				if(view != null && ibtnWidgetMain != null && wrapWidgetSubButtons != null) {
					long pressDuration = System.currentTimeMillis() - quickMenuPressStartTime;
					// Example: released 150 ms after down, having moved 30 px on a screen with
					// density 2.0, that is 15 dp, so it counts as a tap. A 300 ms press fails the
					// time test even with no movement.
					if (pressDuration < MAX_CLICK_DURATION && quickMenuDistance(quickMenuPressedX, quickMenuPressedY, event.getX(), event.getY()) < MAX_CLICK_DISTANCE) {
						//열린상태면 닫고, 닫힌상태면 연다.
						if(wrapWidgetSubButtons.isShown()) {
							setWrapSubButtons(false);
						}else {
							//위젯 x 좌표 
							boolean isLeft = false;
							// The side is chosen by the release point's raw screen x against half
							// the overlay width. With a width of 1080 and rawX 200, isLeft is true
							// and the row goes right of the button (x plus the button width).
							// Otherwise the row goes left of it (x minus the row width).
							if(view.getWidth()/2 > event.getRawX()) {
								isLeft = true;
							}
							int x_cord = (int)ibtnWidgetMain.getX();
							int y_cord = (int)ibtnWidgetMain.getY();
							if(isLeft) {
								x_cord += ibtnWidgetMain.getWidth();
							}else {
								x_cord -= wrapWidgetSubButtons.getWidth();
							}
							wrapWidgetSubButtons.setX(x_cord);
							wrapWidgetSubButtons.setY(y_cord);
							setWrapSubButtons(true);
						}
					}
				}
			}
			//드래그 이동
			else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if(view != null) {
					long pressDuration = System.currentTimeMillis() - quickMenuPressStartTime;
					
					//MAX_CLICK_DURATION 의 절반 이상 누른 경우에만 드래그로 이동한다.
					if(pressDuration >= MAX_CLICK_DURATION/2) {
						int x_cord = (int)event.getRawX();
						int y_cord = (int)event.getRawY();
						// Past the right or bottom edge the position is clamped to keep the button in the view;
						// otherwise the button is centred under the finger by subtracting half its
						// size.
						if(x_cord > view.getWidth()) {
							 x_cord =  view.getWidth() - v.getWidth();
						}else {
							// Example: a button 100 px wide with the finger at rawX 500 gives x
							// 450.
							x_cord -= v.getWidth() / 2;
						}
						if(y_cord > view.getHeight()) {
							y_cord = view.getHeight() - v.getHeight();
						}else {
							y_cord -= v.getHeight() / 2;
						}
						v.setX(x_cord);
						v.setY(y_cord);
						// Dragging always closes the row, because the row was placed against the
						// button's old position.
						setWrapSubButtons(false);	
					}
					
				}
			}
			// Consuming every event means the main button's normal click handling never runs, so
			// taps are found only by the checks above.
			return true;
		}
	};

	/**
	 * OnClick setting
	 */
	View.OnClickListener setOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves all four sub-buttons and picks the action by resource id; each
			// branch closes the row after starting its action.
			if (v.getId() == PgpLink.getResourceId("ibtnWidgetLogin")) {
				Pgmp2Sdk.getInstance().gameStart();
				setWrapSubButtons(false);
			}else if (v.getId() == PgpLink.getResourceId("ibtnWidgetHome")) {
				Pgmp2Sdk.getInstance().openHome();
				setWrapSubButtons(false);
			}else if (v.getId() == PgpLink.getResourceId("ibtnWidgetCSCenter")) {
				Pgmp2Sdk.getInstance().openCSCenterAcitivity();
				setWrapSubButtons(false);
			}else if (v.getId() == PgpLink.getResourceId("ibtnWidgetPopupList")) {
				Pgmp2Sdk.getInstance().openPopupListActivity();
				setWrapSubButtons(false);
			}
		}
	};
	
	/**
	 * 퀵메뉴 두 좌표(가로,세로) 사이의 거리를 dp 로 측정
	 */
	private float quickMenuDistance(float x1, float y1, float x2, float y2) {
		float dx = x1 - x2;
		float dy = y1 - y2;
		// Euclidean distance in pixels, then converted. Example: dx 60 and dy 80 give 100 px,
		// which is 50 dp at density 2.0.
		float distanceInPx = (float) Math.sqrt(dx * dx + dy * dy);
		return quickMenuPxToDp(distanceInPx);
	}
	
	/**
	 * Dp 값 획득
	 */
	private float quickMenuPxToDp(float px) {
		// With no current activity the result is 0, so any press short enough passes the distance
		// test.
		float dp = 0;
		if(PgpLink.getCurAct() != null) {
			dp = px / PgpLink.getCurAct().getResources().getDisplayMetrics().density;
		}
		return dp;
	}
	/**
	 * 서브 버튼 리스트 보여주기.
	 * @param isShowEnable
	 */
	private void setWrapSubButtons(boolean isShowEnable) {
		try {
			//default 
			if(ibtnWidgetLogin != null) {
				// The three optional buttons are hidden first and then shown again by state. The
				// home button is never changed here.
				ibtnWidgetLogin.setVisibility(View.GONE);
			}
			if(ibtnWidgetCSCenter != null) {
				ibtnWidgetCSCenter.setVisibility(View.GONE);
			}
			if(ibtnWidgetPopupList != null) {
				ibtnWidgetPopupList.setVisibility(View.GONE);
			}
			//SDK 값 제어
			InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
			// Without init data or a game option map only the hiding above takes effect; the row's
			// visibility and the main icon stay as they were.
			if(initGameVO != null && initGameVO.getGameOptionMap() != null) {
				if(wrapWidgetSubButtons != null && ibtnWidgetMain != null) {
					// Logged in: the CS center button appears, and the popup list button appears
					// only when android_use_quickmenu_popup is 1. Logged out: only the login
					// button appears.
					if(Pgmp2Sdk.getInstance().isLogined() == true) {
						if(ibtnWidgetCSCenter != null) {
							ibtnWidgetCSCenter.setVisibility(View.VISIBLE);
						}
						if(ibtnWidgetPopupList != null && initGameVO.getGameOptionMap().getInt("android_use_quickmenu_popup") == 1) {
							ibtnWidgetPopupList.setVisibility(View.VISIBLE);
						}
					}else {
						if(ibtnWidgetLogin != null) {
							ibtnWidgetLogin.setVisibility(View.VISIBLE);
						}
					}
					// Opening or closing sets the row's visibility and switches the main icon
					// between its press and normal drawables.
					if(isShowEnable == true) {
						wrapWidgetSubButtons.setVisibility(View.VISIBLE);
						//main
						ibtnWidgetMain.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_widget_btn_main_press"));
					}else {	
						wrapWidgetSubButtons.setVisibility(View.GONE);
						//main
						ibtnWidgetMain.setImageResource(PgpLink.getResourceIdToDrawable("pgmpsdk_widget_btn_main_normal"));
					}
				}
			}	
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
}
