/*
 * Full-screen activity started by AdMobPlugin.openRewardedVideo that loads one rewarded video for
 * the ad unit and app id passed as extras, shows it as soon as it loads, and reports the result to
 * the server through AdMobPlugin.rewardedVideoLogAPI. Control runs from onCreate through startGame
 * and loadRewardedVideoAd, then through the listener callbacks onRewardedVideoAdLoaded, onRewarded
 * and onRewardedVideoAdClosed, which ends the activity. The isRewarded field is shared by these
 * callbacks so that a watched ad is logged once with its reward and a skipped ad is logged once
 * without one. Tapping the background also closes the screen.
 */
package user.sdk.thirdparty.admob;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;
import user.ProjectConfig;

/**
 * AdMob 보상형 광고 Activity
 *
 */
public class AdMobRewardVideoAcitvity extends Activity implements RewardedVideoAdListener {
	/** 광고 유닛 ID */
	private String AD_UNIT_ID = null;
	/** 광고 APP ID */
	private String APP_ID = null;
	/** 광고 배경 레이아웃. 클릭하면 Activity를 종료함 */
	private LinearLayout mainLayout = null;
	/** 보상형 광고 실행 변수 */
	private RewardedVideoAd rewardedVideoAd;
	/** 보상을 받았는지 여부. 1이면 보상을 받았음 아니면 안받음 */
	private int isRewarded = 0;
	/** 로그인VO */
	private LoginVO loginVO = null;
	/** 현재 게임서버명 */
	private String gameServer = null;
	/** 캐릭터명 */
	private String charName = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Bundle bundle = getIntent().getExtras();
		    // Any extra that is absent leaves its field null, and the later load and log calls
		    // receive that null.
		    if(bundle != null && bundle.size() > 0) {
		    	// 입력된 데이터 초기화
		    	if(bundle.containsKey("ad_unit_id")) AD_UNIT_ID = bundle.getString("ad_unit_id");
		    	if(bundle.containsKey("app_id")) APP_ID = bundle.getString("app_id");
		    	if(bundle.containsKey("game_server")) gameServer = bundle.getString("game_server");
		    	if(bundle.containsKey("char_name")) charName = bundle.getString("char_name");
		    }
		    
		    // The login data is read once here; onRewarded and executeLog substitute an empty
		    // LoginVO when it is null.
		    loginVO = Pgmp2Sdk.getInstance().getLoginVO();
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d(ProjectConfig.SDK_TAG, "PGMP2SDK, AdMobRewardVideoAcitvity. AD_UNIT_ID(" + AD_UNIT_ID + "), APP_ID(" + APP_ID + ") ");
		    
		    mainLayout = new LinearLayout(this);
    		mainLayout.setOrientation(LinearLayout.VERTICAL);
    		LinearLayout.LayoutParams mainLayoutPparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    		mainLayout.setLayoutParams(mainLayoutPparams);
    		
    		// Gives the user a way to leave while the ad is loading or after a failed load, since
    		// the failure callback does not finish the activity.
    		mainLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AdMobRewardVideoAcitvity.this.finish();
				}
    		});
    		
    		setContentView(mainLayout);

			// Initialization has to come before getRewardedVideoAdInstance; any exception in this
			// setup falls to the catch, which finishes the activity.
			MobileAds.initialize(this, APP_ID);
			
			rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
			rewardedVideoAd.setRewardedVideoAdListener(this);

			startGame();
		} catch (Exception e) {
			e.printStackTrace();
			this.finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		rewardedVideoAd.pause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		rewardedVideoAd.resume(this);
	}
	
	/**
	 * Rewarded광고 로드
	 */
	private void loadRewardedVideoAd() {
		// The guard stops a second request when an ad is already loaded.
		if (!rewardedVideoAd.isLoaded()) {
			rewardedVideoAd.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());
		}
	}
	
	/**
	 * 보상형 광고 로드 시작
	 */
	private void startGame() {
		loadRewardedVideoAd();
	}
	
	/**
	 * 보상형 광고 실행
	 */
	private void showRewardedVideo() {
		if (rewardedVideoAd.isLoaded()) {
			rewardedVideoAd.show();
		}
	}
	
	@Override
	public void onRewardedVideoAdLeftApplication() {
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d(ProjectConfig.SDK_TAG, "PGMP2SDK, AdMobRewardVideoAcitvity. Listener > onRewardedVideoAdLeftApplication.");
	}

	@Override
	public void onRewardedVideoAdClosed() {
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d(ProjectConfig.SDK_TAG, "PGMP2SDK, AdMobRewardVideoAcitvity. Listener > onRewardedVideoAdClosed.");
		
		// A close without a reward is logged with is_rewarded 0, type "N/A" and amount 0. If
		// onRewarded already set the flag to 1, this is skipped, so a watched ad is not logged
		// twice.
		if(isRewarded != 1) executeLog(isRewarded, "N/A", 0);
		
		this.finish();
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		// The failure is only logged, so the activity stays open until the user taps the
		// background.
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d(ProjectConfig.SDK_TAG, "PGMP2SDK, AdMobRewardVideoAcitvity. Listener > onRewardedVideoAdFailedToLoad.");
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d(ProjectConfig.SDK_TAG, "PGMP2SDK, AdMobRewardVideoAcitvity. Listener > onRewardedVideoAdLoaded.");
		
		if(mainLayout != null) {
			// Once an ad is ready, the background becomes black at 20 percent opacity.
			mainLayout.setBackgroundColor(Color.rgb(0, 0, 0));
			mainLayout.setAlpha(0.2f);
		}

		// The flag is cleared before showing, so only an onRewarded for this ad can make the close
		// handler skip its log.
		isRewarded = 0;
		
		if (rewardedVideoAd.isLoaded()) {
			showRewardedVideo();
		}
	}

	@Override
	public void onRewardedVideoAdOpened() {
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d(ProjectConfig.SDK_TAG, "PGMP2SDK, AdMobRewardVideoAcitvity. Listener > onRewardedVideoAdOpened.");
	}

	@Override
	public void onRewarded(RewardItem reward) {
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d(ProjectConfig.SDK_TAG, "PGMP2SDK, AdMobRewardVideoAcitvity. Listener > onRewarded." 
																		+ "Type(" + reward.getType() +"), Amount(" + reward.getAmount() + ") ");
		
		try {
			// The flag is set before logging. If logging or the game callback throws, the catch
			// resets it to 0, and the later close then writes a second, unrewarded log entry.
			isRewarded = 1;
			
			executeLog(isRewarded, reward.getType(), reward.getAmount());
			if(loginVO == null) loginVO = new LoginVO();
			// The game callback receives the guid and is_guest from login, or the defaults of an
			// empty LoginVO, along with the ad unit that paid out.
			if(AdMobPlugin.getCallBackRewardVideoListener() != null) AdMobPlugin.getCallBackRewardVideoListener().onRewarded(loginVO.getGuid(), loginVO.getIs_guest(), AD_UNIT_ID);
		} catch (Exception e) {
			e.printStackTrace();
			isRewarded = 0;
		}
	}

	@Override
	public void onRewardedVideoStarted() {
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d(ProjectConfig.SDK_TAG, "PGMP2SDK, AdMobRewardVideoAcitvity. Listener > onRewardedVideoStarted.");
	}
	
	@Override
	public void onRewardedVideoCompleted() {
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d(ProjectConfig.SDK_TAG, "PGMP2SDK, AdMobRewardVideoAcitvity. Listener > onRewardedVideoCompleted.");
	}
	
	/**
	 * 보상형 광고 시청 및 보상 지급 LOG를 적재하는 메소드
	 * @param is_rewarded 보상 지급 여부
	 * @param reward_type 보상 타입명
	 * @param reward_amount 보상 지급 수량
	 */
	private void executeLog(int is_rewarded, String reward_type, int reward_amount) {
		try {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d(ProjectConfig.SDK_TAG, "PGMP2SDK, AdMobRewardVideoAcitvity. executeLog(). "
																+ "is_rewarded(" + is_rewarded+"), reward_type(" + reward_type+"), reward_amount(" + reward_amount+")");
			
			AdModResultVO adModResultVO = new AdModResultVO();
			adModResultVO.setAd_unit_id(AD_UNIT_ID);
			adModResultVO.setApp_id(APP_ID);
			adModResultVO.setReward_type(reward_type);
			adModResultVO.setReward_amount(reward_amount);
			adModResultVO.setIs_rewarded(is_rewarded);
			
			if(loginVO == null) loginVO = new LoginVO();
			// The returned result is discarded. rewardedVideoLogAPI returns an empty result
			// without calling the server when the ad unit id or app id is null.
			AdMobPlugin.getInstance().rewardedVideoLogAPI(adModResultVO, gameServer, loginVO, charName);
		} catch ( Exception e) {
			e.printStackTrace();
		}
	}
}
