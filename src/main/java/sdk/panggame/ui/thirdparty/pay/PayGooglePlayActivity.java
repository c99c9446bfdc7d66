/*
 * Shows a dimmed full-screen overlay and runs one Google Play in-app purchase for a product id and
 * payload passed as intent extras. onCreate reads the extras and posts storeInit to the main
 * looper. storeInit builds the IabHelper, and once setup succeeds googlePurchase launches the
 * purchase flow. Results come back through onActivityResult into the helper, which calls
 * mPurchaseFinishedListener. That listener reports failure or success through PayPlugin's callback
 * listener, registers successful purchases with the server, and clears PayPlugin's progress flags;
 * onDestroy clears isPurchaseProgressing.
 */
package sdk.panggame.ui.thirdparty.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.json.simple.JSONObject;

import sdk.android.util.AppUtils;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.thirdparty.pay.utils.google.IabHelper;
import sdk.panggame.ui.thirdparty.pay.utils.google.IabResult;
import sdk.panggame.ui.thirdparty.pay.utils.google.Purchase;

public class PayGooglePlayActivity extends Activity {

	private static Handler sHandler = null;

	private static final int HANDLER_GOOGLE_LOGIN = 1;


	private Activity mActivity = null;

	private boolean mResolvingError = false;
	private static final int REQUEST_RESOLVE_ERROR = 1001;

	/**
	 * Stays null until storeInit runs, so onActivityResult and the purchase listener check it
	 * before use.
	 */
	IabHelper mHelper;

	/**
	 * Request code the purchase screen is launched with; onActivityResult hands every result to
	 * mHelper, which reports whether it handled it.
	 */
	static final int RC_REQUEST = 10001;  //request code

	/**
	 * Both stay null when the extras are missing, and googlePurchase then launches nothing,
	 * leaving only the overlay on screen.
	 */
	private String mPid = null;
	private String mPayload = null;

	/**
	 * Set to 2 in onCreate and only read in debug log messages.
	 */
	private int curMarketType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try{
			// Dialog and listener callbacks finish the activity through this reference rather than
			// through this.
			if (mActivity == null) {
				mActivity = this;

			}


			/* 현재 스토어 타입(구글). */
			curMarketType = 2;

			Bundle bundle = getIntent().getExtras(); //넘겨진 값을 Bundle로 받는다.
			// An empty or missing bundle leaves mPid and mPayload null.
			if (bundle != null && bundle.size() > 0) {
				if (bundle.containsKey("productID")) {
					mPid = bundle.getString("productID");
				}
				if (bundle.containsKey("payload")) {
					mPayload = bundle.getString("payload");
				}
			}

			// If the SDK throws IllegalStateException here, the exception is swallowed and the
			// activity keeps its default orientation.
			try {
				setRequestedOrientation(Pgmp2Sdk.getInstance().getGameOrientationResId());
			}
			catch (IllegalStateException e) {

			}

			//화면 전체를 덮는 레이아웃 설정(투명하게 할 수도 있음.)
			LinearLayout mainLayout = new LinearLayout(this);
			mainLayout.setOrientation(LinearLayout.VERTICAL);
			mainLayout.setBackgroundColor(Color.rgb(0, 0, 0));
			// An alpha of 0.4 on a black background gives the half-transparent dimming layer.
			float rateMain = 0.4f;
			mainLayout.setAlpha(rateMain); //UI보이는 상태일 때의 실제 값.
			LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			mainLayout.setLayoutParams(mainParams);
			//다른 컨트롤러를 눌러도 여기까지 이벤트가 올라옴(클릭리스너가 없을 때..). 그래서 창 바깥쪽을 누르면 창 끄기 가능.
			mainLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d("PGMP2SDK", "mainLayout click");
					closeActivity();
				}
			});
			setContentView(mainLayout);


			//액티비티 호출 by android
			CallAndroidInit();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs however the activity ends (overlay tap, purchase result or dialog choice), so the
		// purchase-in-progress flag cannot stay set.
		PayPlugin.getInstance().isPurchaseProgressing = false; // 구매창 없어지면 true -> false로 바꿔주기
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Pgmp2Sdk.getInstance().isDebug()) {
			Log.d("PGMP2SDK", "PGMP2SDK, PayGooglePlayActivity > onActivityResult. requestCode(" + requestCode + "), resultCode(" + resultCode + ")");
		}
		boolean isRelatePurchase = false;

		try {
			//for consumption SKU
			if (mHelper != null) {
				// The helper returns true when the result belongs to its purchase flow; the
				// purchase listener has run by then, so the activity can close here.
				isRelatePurchase = mHelper.handleActivityResult(requestCode, resultCode, data);
				if (isRelatePurchase) {
					finish(); //구매 결제 연관된 activity 정상적으로 종료되면 여기서 finishing.
				}
			}
			// Results the helper did not claim go to the default handling instead.
			if (mHelper == null || !isRelatePurchase) {
				super.onActivityResult(requestCode, resultCode, data);
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/* 결제팝업창 종료 */
	private void closeActivity() {
		if (mActivity != null) {
			mActivity.finish();
		}
	}

	public void CallAndroidInit() {
		try {
			Handler mHandler = null;

			try {
				// If no main-looper handler can be built, setup never starts and the overlay stays
				// until tapped.
				mHandler = new Handler(Looper.getMainLooper());
			}
			catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// A delay of 0 still queues storeInit behind the current main-thread work.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					storeInit();
				}
			}, 0);

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/* 무조건 onActivityResult에서 처리된다. */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {

			try {

				if (Pgmp2Sdk.getInstance().isDebug()) {
					Log.d("PGMP2SDK", "PGMP2SDK, Start OnIabPurchaseFinishedListener");
				}

				/* 내부 객체가 없음? 정상적으로 iabHelper 생성이 안됐거나 하는 경우. */
				if (mHelper == null) {
					if (Pgmp2Sdk.getInstance().isDebug()) {
						Log.d("PGMP2SDK", "PGMP2SDK, PayAct. OnIabPurchaseFinishedListener fail. mHelper : " + mHelper);
					}
					if (PayPlugin.getCallBackListener() != null) {
						PayPlugin.getCallBackListener().PurchaseFailListener("fail");
					}

					// Clears the purchase-in-progress flag kept by PayPlugin so another purchase
					// can start.
					PayPlugin.getInstance().isOneStoreCallConsumePurchaseDoing = false;
					if (mActivity != null) {
						mActivity.finish();
					}
				}
				/* 실패 */
				else if (result.isFailure()) {

					// An already-owned item has not been consumed yet; init data is reloaded
					// before the user is asked what to do with it.
					if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_ALREADY_OWNED) {

						int returnCode = Pgmp2Sdk.getInstance().reLoadInitApi(); /* 소비 처리가 필요 정보를 다시 받아와서 GUID값을 체크하기 위해. */
						// Any return other than 1 only shows a toast; the activity stays open and
						// no fail callback is sent.
						if (returnCode == 1) {

							// Three-choice dialog: keep the unconsumed purchase, report failure,
							// or force consumption; the two-choice dialog below leaves out forced
							// consumption.
							if (Pgmp2Sdk.getInstance().isCallConsumePurchaseGuid()) {
								AppUtils.alert3Decision(mActivity, Pgmp2Sdk.getInstance().getUnConsumePurchaseMessage(),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int id) {
												PayPlugin.getInstance().CallNotConsumePurchase(mPid);
												if (mActivity != null) {
													mActivity.finish();
												}
											}
											},
										new DialogInterface.OnClickListener() {
											//실패처리
											@Override
											public void onClick(DialogInterface dialog, int id) {

												if (PayPlugin.getCallBackListener() != null) {
													PayPlugin.getCallBackListener().PurchaseFailListener("fail");
												}
												/* 구매 얼럿 창 없어짐 -> 구매 진행 상태 해제. */
												PayPlugin.getInstance().isOneStoreCallConsumePurchaseDoing = false;

												if (mActivity != null) {
													mActivity.finish();
												}
											}
											},
										new DialogInterface.OnClickListener() {
											//강제 소비처리
											@Override
											public void onClick(DialogInterface dialog, int id) {

												if (Pgmp2Sdk.getInstance().isDebug()) {
													Log.d("PGMP2SDK", "PGMP2SDK, Compulsory Consume Purchase(Google)!!!");
												}

												// Forced consumption is passed -1.0 as its second
												// argument.
												PayPlugin.getInstance().CallConsumePurchase(mPid, -1.0);
												if (mActivity != null) {
													mActivity.finish();
												}
											}

											}
											);
							}else {

								AppUtils.alertDecision(mActivity, Pgmp2Sdk.getInstance().getUnConsumePurchaseMessage(),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int id) {

												PayPlugin.getInstance().CallNotConsumePurchase(mPid);
												// Counted on each "keep" choice in the two-choice
												// dialog; the count appears in the debug log below.
												PayPlugin.getInstance().unConsumePurchaseYesClickCount++;
												if (mActivity != null) {
													mActivity.finish();
												}
											}
											},
										new DialogInterface.OnClickListener() {
											//실패처리
											@Override
											public void onClick(DialogInterface dialog, int id) {

												if (PayPlugin.getCallBackListener() != null) {
													PayPlugin.getCallBackListener().PurchaseFailListener("fail");
												}
												/* 구매 얼럿 창 없어짐 -> 구매 진행 상태 해제. */
												PayPlugin.getInstance().isOneStoreCallConsumePurchaseDoing = false;
												if (mActivity != null) {
													mActivity.finish();
												}
											}
											}
											); }
						}else {
							Toast.makeText(mActivity, "Please try again in a few minutes.", Toast.LENGTH_SHORT).show();
						}
					}else {
						// Any failure other than already-owned reports "fail" at once and closes
						// the activity.
						if (PayPlugin.getCallBackListener() != null) {
							PayPlugin.getCallBackListener().PurchaseFailListener("fail");
						}

						PayPlugin.getInstance().isOneStoreCallConsumePurchaseDoing = false;
						if (mActivity != null) {
							mActivity.finish();
						}
					}

					if (Pgmp2Sdk.getInstance().isDebug()) {
						Log.d("PGMP2SDK", "PGMP2SDK, PayAct. OnIabPurchaseFinishedListener fail. result(" + result +"), response(" + result.getResponse() + "), unConsumePurchaseYesClickCount("+PayPlugin.getInstance().unConsumePurchaseYesClickCount+")" );
					}
				} else {
					//구매 성공

					PayPlugin.getInstance().mGooglePurchase = purchase;

					// Success path: the purchase is converted to JSON, then to a PurchaseVO, and
					// sent to the server for registration.
					JSONObject appJsonObj = PayPlugin.getInstance().castGooglePurchaseToJSON(purchase);

					PurchaseVO purchaseVO = PayPlugin.getInstance().makePurchaseVO(appJsonObj);
					PgmpApiResultVO prAsync = Pgmp2Sdk.getInstance().purchaseAuthDataInsertAPI(purchaseVO);

					// When the server answers with a response map, its pgp4purchasetoken is copied
					// onto the VO and saved under the product id.
					if (prAsync != null && prAsync.getResponseMap() != null) {

						purchaseVO.setPgp4purchasetoken(prAsync.getResponseMap().getString("pgp4purchasetoken"));


						PayPlugin.getInstance().setSPrfPgp4PurchaseToken(purchaseVO.getProduct_id(),prAsync.getResponseMap().getString("pgp4purchasetoken"));


					}

					// The success listener is called only when a callback listener exists and the
					// VO holds non-empty purchase info; otherwise the result is just logged.
					if (PayPlugin.getCallBackListener() != null && purchaseVO != null && purchaseVO.getPurchaseInfoJSON() != null && purchaseVO.getPurchaseInfoJSON().size() > 0) {


						// In test-purchase mode the latest VO is kept on PayPlugin.
						if (Pgmp2Sdk.getInstance().isTestPurchaseGuid()) {
							PayPlugin.getInstance().saveLatestPurchaseVO = purchaseVO;
						}

						/* 테스트 모드에서는 성공 리스너를 호출하지 않는다. */
						if (PayPlugin.getInstance().isTestNotConsumeGuid && Pgmp2Sdk.getInstance().isTestPurchaseGuid()) {
							if (Pgmp2Sdk.getInstance().isDebug()) {
								Log.d("PGMP2SDK", "PGMP2SDK, PayGooglePlayActivity("+curMarketType+"). TEST, Don't call PurchaseSuccessListener()!!!!!");
							}
						}else {

							if (Pgmp2Sdk.getInstance().isDebug()) {
								Log.d("PGMP2SDK", "PGMP2SDK, PayGooglePlayActivity("+curMarketType+"). Call PurchaseSuccessListener.");
							}
							// This branch does not finish the activity; onActivityResult finishes
							// it once the helper reports the result as handled.
							PayPlugin.getCallBackListener().PurchaseSuccessListener(purchaseVO);

							PayPlugin.getInstance().isOneStoreCallConsumePurchaseDoing = false;
						}
					}
					else {
						if (Pgmp2Sdk.getInstance().isDebug()) {
							Log.d("PGMP2SDK", "PGMP2SDK, PayGooglePlayActivity("+curMarketType+"). OnIabPurchaseFinishedListener. mPgpPayListener is null.");
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/* 구매 처리(성공시 purchaseFinishedListener 리스너에서 결과 처리) */
	public void googlePurchase() {
		try{
			// Launching needs the helper plus both extras; if any is null the call is skipped
			// silently.
			if (mHelper != null && mPid != null && mPayload != null) {
				mHelper.launchPurchaseFlow(this, mPid, RC_REQUEST, mPurchaseFinishedListener, mPayload);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/* 결제 라이브러리 Init */
	public void storeInit() {

		try {
			// helper 생성
			mHelper = new IabHelper(this, PayPlugin.getInstance().getGooglePublicKey());

			//디버깅 메시지 로깅의 사용가능/사용불가능 여부 확인
			//배포시 false로 설정해야 합니다.
			mHelper.enableDebugLogging(false);

			// google play 시작
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				@Override
				public void onIabSetupFinished(IabResult result) {
					//셋업 완료 시 호출됨
					if (Pgmp2Sdk.getInstance().isDebug()) {
						Log.d("PGMP2SDK", "PGMP2SDK, PayGooglePlayActivity >  storeInit. Setup finished.");
					}
					// A failed setup neither launches a purchase nor sends a fail callback; the
					// overlay stays until the user taps it.
					if (result.isSuccess() && mHelper != null) {
						if (Pgmp2Sdk.getInstance().isDebug()) {
							Log.d("PGMP2SDK", "PGMP2SDK, PayGooglePlayActivity >  storeInit. Setup finished2.");
						}
						googlePurchase();
					}
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}

	}
}
