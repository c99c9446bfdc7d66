/*
 * Runs one ONE store billing request inside a dimmed, transparent Android activity. It reads an
 * action code, product id and payload from the launching intent, then creates the PurchaseClient
 * shared through PayPlugin and connects it; the connection callback then branches on the action.
 * Action 4001 first queries owned purchases and offers to restore an unconsumed one, or else loads
 * products, checks billing support and launches the purchase flow. Action 4201 reports a leftover
 * purchase, and 4101 consumes the stored purchase. Results travel through the listener fields into
 * PayPlugin state and its callback listener, and onDestroy terminates the shared client once the
 * request ends.
 */
package sdk.panggame.ui.thirdparty.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.onestore.iap.api.IapEnum;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

import java.util.List;

import org.json.simple.JSONObject;

import sdk.android.util.AppUtils;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;

/**
 * One launch of this activity carries exactly one request; every listener below reads the request
 * fields set in onCreate and ends by calling closeActivity or leaving the user to dismiss the
 * overlay.
 */
public class PayOneStoreActivity extends Activity {
 
	// request action code, may be replaced by the "action" intent extra
	private int mAction = 4001;
	/**
	 * Product id from the "productID" extra; it stays null when the extra is absent, and then the
	 * billing-support step closes instead of buying.
	 */
	private String mPid = null;
	/**
	 * Payload from the "payload" extra, forwarded to launchPurchaseFlowAsync; like mPid it must be
	 * non-null for buyProduct to be reached.
	 */
	private String mPayload = null;
	/**
	 * Set to this in onCreate; toasts and dialogs use it as their context, and closeActivity does
	 * nothing while it is still null.
	 */
	private Activity mActivity = null;
	/**
	 * Fixed to 8 in onCreate and read only in log messages.
	 */
	private int curMarketType = 0;
	
    /**
     * Entry point after storeInit calls connect; every further step of the request starts from
     * onConnected, so nothing below runs until the store service is bound.
     */
    PurchaseClient.ServiceConnectionListener mServiceConnectionListener = new PurchaseClient.ServiceConnectionListener() {
        @Override
        public void onConnected() {
            if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. Service connected");

			try {
				// The query type comes from PayPlugin.getItemType(mPid), and IN_APP is used when
				// that lookup returns null; the answer arrives later in mQueryPurchaseListener.
				if(mAction == 4201){
					IapEnum.ProductType t_purchaseType = PayPlugin.getInstance().getItemType(mPid);
					if(t_purchaseType != null){
		                PayPlugin.getInstance().mOneStorePurchaseClient.queryPurchasesAsync(5, t_purchaseType.getType(), mQueryPurchaseListener);
					}else{
		                PayPlugin.getInstance().mOneStorePurchaseClient.queryPurchasesAsync(5, IapEnum.ProductType.IN_APP.getType(), mQueryPurchaseListener);
					}
					closeActivity();
				}else if(mAction == 4101){
					// Consumes whatever purchase PayPlugin last stored in mOneStorePurchaseData,
					// which is set by the purchase flow or by the 4201 query; when nothing is
					// stored, only the close is issued.
					if(PayPlugin.getInstance().mOneStorePurchaseData != null){
						PayPlugin.getInstance().mOneStorePurchaseClient.consumeAsync(5, PayPlugin.getInstance().mOneStorePurchaseData, mConsumeListener);
					}
					closeActivity();
				}else if(mAction == 4001){
					IapEnum.ProductType t_purchaseType = PayPlugin.getInstance().getItemType(mPid);
					if(t_purchaseType != null){
		                PayPlugin.getInstance().mOneStorePurchaseClient.queryPurchasesAsync(5, t_purchaseType.getType(), mQueryPurchaseListener);
					}
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        @Override
        public void onDisconnected() {
			// A lost service connection ends the request with no callback to PayPlugin's listener.
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. Service disconnected");
			
			closeActivity();
        }
        @Override
        public void onErrorNeedUpdateException() {
			// Every NeedUpdate handler in this class follows this pattern: log, toast, then
			// updateOrInstallOneStoreService.
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. connect onError, 원스토어 서비스앱의 업데이트가 필요합니다");
			AppUtils.toast(mActivity, "원스토어 서비스앱의 업데이트가 필요합니다", true);
			
			updateOrInstallOneStoreService();
        }
    };

    /**
     * Reached only from checkBillingSupportedAndLoadPurchases, i.e. on the 4001 path after no
     * unconsumed purchase was found and the product list loaded.
     */
    PurchaseClient.BillingSupportedListener mBillingSupportedListener = new PurchaseClient.BillingSupportedListener() {
        @Override
        public void onSuccess() {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. isBillingSupportedAsync onSuccess");
			
            // Purchase flows are available
			if(mPid != null && mPayload != null){
				// The product type is looked up again from mPid, so the purchase flow uses the
				// same type that the owned-purchase query used.
				buyProduct(mPid, PayPlugin.getInstance().getItemType(mPid), mPayload);
			}else{
				if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. mBillingSupportedListener. `pid, payload` is null.");
				closeActivity();
			}
			
        }
        @Override
        public void onError(IapResult result) {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. isBillingSupportedAsync onError, " +result.toString());
			
			// The enum constant is compared by identity; only RESULT_NEED_LOGIN gets a message,
			// and every other code is only logged, with the activity left open.
			if(IapResult.RESULT_NEED_LOGIN == result){
				AppUtils.toast(mActivity, "원스토어 로그인 후 이용해 주세요", true);
			}
        }
        @Override
        public void onErrorRemoteException() {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. isBillingSupportedAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
			
			AppUtils.toast(mActivity, "원스토어 서비스와 연결을 할 수 없습니다", true);
        }
        @Override
        public void onErrorSecurityException() {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. isBillingSupportedAsync onError, 비정상 앱에서 결제가 요청되었습니다");
			
			AppUtils.toast(mActivity, "비정상 앱에서 결제가 요청되었습니다", true);
        }
        @Override
        public void onErrorNeedUpdateException() {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. isBillingSupportedAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
			AppUtils.toast(mActivity, "원스토어 서비스앱의 업데이트가 필요합니다", true);
			updateOrInstallOneStoreService();
        }
    };

    /**
     * Receives the outcome of launchPurchaseFlowAsync started in buyProduct; the store screen's
     * Intent reaches the client through onActivityResult.
     */
    PurchaseClient.PurchaseFlowListener mPurchaseFlowListener = new PurchaseClient.PurchaseFlowListener() {
		
        @Override
        public void onSuccess(PurchaseData purchaseData) {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. launchPurchaseFlowAsync onSuccess, " + purchaseData.toString());
			
			// Stored before any processing so that a later 4101 launch can consume this purchase
			// even if the steps below throw.
			PayPlugin.getInstance().mOneStorePurchaseData = purchaseData;
			
			try {
	            // Process the purchase data
				JSONObject t_inappJsonObj = PayPlugin.getInstance().castOneStorePurchaseToJSON(purchaseData);
				// The purchase is turned into JSON by castOneStorePurchaseToJSON and then into the
				// PurchaseVO that both the server call and the callback use.
				PurchaseVO t_purchaseVO = PayPlugin.getInstance().makePurchaseVO(t_inappJsonObj);
				
				// When the server answer or its response map is null, the token is neither set on
				// the VO nor saved to preferences, and the VO is passed on without it.
				PgmpApiResultVO t_resultVO = Pgmp2Sdk.getInstance().purchaseAuthDataInsertAPI(t_purchaseVO);
				
				if(t_resultVO != null && t_resultVO.getResponseMap() != null){
					t_purchaseVO.setPgp4purchasetoken(t_resultVO.getResponseMap().getString("pgp4purchasetoken"));

					// The token is also persisted per product id through PayPlugin, so it outlives
					// this activity.
					PayPlugin.getInstance().setSPrfPgp4PurchaseToken(t_purchaseVO.getProduct_id(), t_resultVO.getResponseMap().getString("pgp4purchasetoken"));
				}
				
				// The success path needs a registered listener and non-empty purchase info;
				// otherwise it is only logged and the activity is not closed here.
				if(PayPlugin.getCallBackListener() != null && t_purchaseVO != null && t_purchaseVO.getPurchaseInfoJSON() != null && t_purchaseVO.getPurchaseInfoJSON().size() > 0){
					// In test-GUID mode the VO is also kept in saveLatestPurchaseVO, whether or
					// not the success callback is suppressed below.
					if(Pgmp2Sdk.getInstance().isTestPurchaseGuid()){
						
						PayPlugin.getInstance().saveLatestPurchaseVO = t_purchaseVO;
						
					}
					
					//원스토어 마켓의 즉시 소모 처리를 위한 테스트 설정
					if(PayPlugin.getInstance().isTestNotConsumeGuid && Pgmp2Sdk.getInstance().isTestPurchaseGuid()){
						if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, PayOneStoreActivity(" + curMarketType + "). TEST, Don't call PurchaseSuccessListener()!!!!!");
					}else{
						// Normal path: the success callback runs first, and
						// isOneStoreCallConsumePurchaseDoing is cleared only after it returns.
						if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, PayOneStoreActivity(" + curMarketType + "). mPurchaseFlowListener >  Call PurchaseSuccessListener.");
						PayPlugin.getCallBackListener().PurchaseSuccessListener(t_purchaseVO);
						PayPlugin.getInstance().isOneStoreCallConsumePurchaseDoing = false;
					}
					
					// Closes in both the suppressed-test and normal branches.
					closeActivity();
				}else{
					if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, PayOneStoreActivity(" + curMarketType + "). OnIabPurchaseFinishedListener. mPgpPayListener is null.");
				}

				
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
		
        @Override
        public void onError(IapResult result) {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. launchPurchaseFlowAsync onError, " + result.toString());
			
			AppUtils.toast(mActivity, result.getDescription(), true);
			if(PayPlugin.getCallBackListener() != null) PayPlugin.getCallBackListener().PurchaseFailListener("fail");
        }
		
        @Override
        public void onErrorRemoteException() {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. launchPurchaseFlowAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
			
			AppUtils.toast(mActivity, "원스토어 서비스와 연결을 할 수 없습니다", true);
        }
		
        @Override
        public void onErrorSecurityException() {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. launchPurchaseFlowAsync onError, 비정상 앱에서 결제가 요청되었습니다");
			
			AppUtils.toast(mActivity, "비정상 앱에서 결제가 요청되었습니다", true);
        }
		
        @Override
        public void onErrorNeedUpdateException() {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. launchPurchaseFlowAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
			
			AppUtils.toast(mActivity, "원스토어 서비스앱의 업데이트가 필요합니다", true);
			updateOrInstallOneStoreService();
        }
    };

    /**
     * Handles query results for both 4001 and 4201; the rule for which purchase counts as
     * unconsumed lives in getNotConsumePurchaseData.
     */
    PurchaseClient.QueryPurchaseListener mQueryPurchaseListener = new PurchaseClient.QueryPurchaseListener() {
        @Override
        public void onSuccess(List<PurchaseData> purchaseDataList, String productType) {
			
            // Handle owned items
			try {
				if(mAction == 4001){
					
					// For 4001 this is non-null only when an owned in-app purchase has exactly
					// mPid as product id.
					final PurchaseData t_consumeNotCompletePurchaseData = getNotConsumePurchaseData(mAction, mPid, purchaseDataList, productType);
					
					if(t_consumeNotCompletePurchaseData != null){

						//재인증을 위해서 설정을 다시 불러온다. 
						int t_stateCode = Pgmp2Sdk.getInstance().reLoadInitApi();
						
						// Only state code 1 leads to the restore dialog; any other value shows a
						// retry toast, does not close the activity and never starts a purchase.
						if(t_stateCode == 1){
							// With isCallConsumePurchaseGuid set, a three-choice dialog is shown:
							// restore, cancel, or force-consume; otherwise the two-choice dialog
							// below is used.
							if(Pgmp2Sdk.getInstance().isCallConsumePurchaseGuid()){
								AppUtils.alert3Decision(mActivity, Pgmp2Sdk.getInstance().getUnConsumePurchaseMessage(), 
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {

												// finish is requested before CallNotConsumePurchase
												// runs, so the restore proceeds in PayPlugin while
												// this activity is going away.
												closeActivity();
												
												//미소모 아이템을 복구하는 경우
												PayPlugin.getInstance().CallNotConsumePurchase(mPid);
											}
											
											}, new DialogInterface.OnClickListener() {
											    public void onClick(DialogInterface dialog, int whichButton) {
											    	
											    	if(PayPlugin.getCallBackListener() != null){
											    		PayPlugin.getCallBackListener().PurchaseFailListener("fail");
													}
											    	
													// Declining ends the request as a failure: "fail"
													// goes to the listener and the consume-in-progress
													// flag is cleared before closing.
													PayPlugin.getInstance().isOneStoreCallConsumePurchaseDoing = false;
													
											    	closeActivity();
											    }	
										   }, new DialogInterface.OnClickListener() {
											    public void onClick(DialogInterface dialog, int whichButton) {

											    	closeActivity();
											    	
											    	//미소모 상품 정리  조치를 위한 테스트 
													if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, Compulsory Consume Purchase(OneStore)!!!");

													// The third choice consumes the pending purchase for
													// mPid through PayPlugin; -1.0 is passed as given.
													PayPlugin.getInstance().CallConsumePurchase(mPid, -1.0);
											    }	
										   });
							}else{
								// Two-choice variant; unlike the three-choice one it counts
								// restore clicks in unConsumePurchaseYesClickCount.
								AppUtils.alertDecision(mActivity, Pgmp2Sdk.getInstance().getUnConsumePurchaseMessage(), new DialogInterface.OnClickListener() {
					    			public void onClick(DialogInterface dialog, int whichButton) {
					    				//미소모 아이템을 복구하는 경우
					    				PayPlugin.getInstance().unConsumePurchaseYesClickCount += 1;
										
										closeActivity();
										
										PayPlugin.getInstance().CallNotConsumePurchase(mPid);
		
					    			}
					    		}, new DialogInterface.OnClickListener() {
								    public void onClick(DialogInterface dialog, int whichButton) {
								    	if(PayPlugin.getCallBackListener() != null){
								    		PayPlugin.getCallBackListener().PurchaseFailListener("fail");
										}
										
										PayPlugin.getInstance().isOneStoreCallConsumePurchaseDoing = false;
										
								    	closeActivity();
								    }	
								});
							}
							
							// Logged right after the dialog is shown, so the count printed
							// reflects clicks from earlier requests, not this dialog's answer.
							if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, PayOneStore. mQueryPurchaseListener. mAction(" + mAction + "), unConsumePurchaseYesClickCount("+PayPlugin.getInstance().unConsumePurchaseYesClickCount+")");
						
						}else{
							//서버 API 신청 자체를 실패로 본다. 즉 결제 프로세스에 들어가지 않는 조건이다.  
							Toast.makeText(mActivity, "Please try again in a few minutes.", Toast.LENGTH_SHORT).show();
						}
					}else{
						
						// No unconsumed purchase: loadAllProducts must succeed before billing
						// support is checked, and a success there leads on to buyProduct.
						if(PayPlugin.getInstance().loadAllProducts()){
							checkBillingSupportedAndLoadPurchases();
						}else{
							if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. loadAllProducts() is fail.");
							closeActivity();
						}
					
					}

				}else if(mAction == 4201){
					
					// For 4201 any owned in-app purchase qualifies when none matches mPid, see the
					// second search in getNotConsumePurchaseData.
					final PurchaseData t_notCompleteConsumePurchaseData = getNotConsumePurchaseData(mAction, mPid, purchaseDataList, productType);
					
					if(t_notCompleteConsumePurchaseData != null){
						// Stored so that a following 4101 launch consumes this same purchase.
						PayPlugin.getInstance().mOneStorePurchaseData = t_notCompleteConsumePurchaseData;
						JSONObject t_inappJsonObj = PayPlugin.getInstance().castOneStorePurchaseToJSON(t_notCompleteConsumePurchaseData);
						PurchaseVO t_purchaseVO = PayPlugin.getInstance().makePurchaseVO(t_inappJsonObj);
						
						if(Pgmp2Sdk.getInstance().isDebug()) Log.i("PGMP2SDK", "PGMP2SDK, Call NotCompleteConsumeListener("+curMarketType+")."+(Pgmp2Sdk.getInstance().isDebug()?", tPurchaseData : " + t_notCompleteConsumePurchaseData : ""));
						
						// The leftover purchase is reported as a VO built the same way as in the
						// purchase flow; when none is found nothing is reported and the activity
						// is not closed here.
						PayPlugin.getCallBackListener().NotCompleteConsumeListener(t_purchaseVO);
						PayPlugin.getInstance().isOneStoreCallConsumePurchaseDoing = false;
						closeActivity();
					}
				}
				

			} catch (Exception e) {
				e.printStackTrace();
			}
        }

        @Override
        public void onErrorRemoteException() {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. queryPurchasesAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
			AppUtils.toast(mActivity, "원스토어 서비스와 연결을 할 수 없습니다", true);
        }
        @Override
        public void onErrorSecurityException() {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. queryPurchasesAsync onError, 비정상 앱에서 결제가 요청되었습니다");
			AppUtils.toast(mActivity, "비정상 앱에서 결제가 요청되었습니다", true);
        }
        @Override
        public void onErrorNeedUpdateException() {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. queryPurchasesAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
			AppUtils.toast(mActivity, "원스토어 서비스앱의 업데이트가 필요합니다", true);
			updateOrInstallOneStoreService();
        }
		
        @Override
        public void onError(IapResult result) {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. queryPurchasesAsync onError, " + result.toString());
			
			AppUtils.toast(mActivity, result.getDescription(), true);
        }
    };

    /**
     * Result of the consumeAsync call made for action 4101; only success clears
     * isOneStoreCallConsumePurchaseDoing and reports "success" through CompleteConsumeListener.
     */
    PurchaseClient.ConsumeListener mConsumeListener = new PurchaseClient.ConsumeListener() {
        @Override
        public void onSuccess(PurchaseData purchaseData) {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. consumeAsync onSuccess, " + purchaseData.toString());

			PayPlugin.getInstance().isOneStoreCallConsumePurchaseDoing = false;
			if(PayPlugin.getCallBackListener() != null) PayPlugin.getCallBackListener().CompleteConsumeListener("success");
        }
        @Override
        public void onErrorRemoteException() {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. consumeAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
			AppUtils.toast(mActivity, "원스토어 서비스와 연결을 할 수 없습니다", true);
        }
        @Override
        public void onErrorSecurityException() {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. consumeAsync onError, 비정상 앱에서 결제가 요청되었습니다");
			AppUtils.toast(mActivity, "비정상 앱에서 결제가 요청되었습니다", true);
        }
        @Override
        public void onErrorNeedUpdateException() {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. consumeAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
			AppUtils.toast(mActivity, "원스토어 서비스앱의 업데이트가 필요합니다", true);
			updateOrInstallOneStoreService();
        }
		
        @Override
        public void onError(IapResult result) {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. consumeAsync onError, " + result.toString());
			
			AppUtils.toast(mActivity, result.getDescription(), true);
        }
    };

    /**
     * Login results are only logged or shown as a toast; none of them changes the request state.
     */
    PurchaseClient.LoginFlowListener mLoginFlowListener = new PurchaseClient.LoginFlowListener() {
        @Override
        public void onSuccess() {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. launchLoginFlowAsync onSuccess");
        }
        @Override
        public void onError(IapResult result) {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. launchLoginFlowAsync onError, " + result.toString());
			
			AppUtils.toast(mActivity, result.getDescription(), true);
        }
        @Override
        public void onErrorRemoteException() {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. launchLoginFlowAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
			AppUtils.toast(mActivity, "원스토어 서비스와 연결을 할 수 없습니다", true);
        }
        @Override
        public void onErrorSecurityException() {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. launchLoginFlowAsync onError, 비정상 앱에서 로그인이 요청되었습니다");
			AppUtils.toast(mActivity, "비정상 앱에서 로그인이 요청되었습니다", true);
        }
        @Override
        public void onErrorNeedUpdateException() {
			if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. launchLoginFlowAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
			AppUtils.toast(mActivity, "원스토어 서비스앱의 업데이트가 필요합니다", true);
			updateOrInstallOneStoreService();
        }
    };
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		mActivity = this;
		
		curMarketType = 8;
		
		try {
            Bundle extra = getIntent().getExtras();
			
			// Alpha 0.4 on a black layout gives a dimmed backdrop behind the store screens.
			float t_transparent = 0.4f;
			
			// Missing keys keep the field defaults: action 4001 and null product id and payload.
			if(extra != null && extra.size() > 0){
				if(extra.containsKey("action")) mAction = extra.getInt("action");
				if(extra.containsKey("productID")) mPid = extra.getString("productID");
				if(extra.containsKey("payload")) mPayload = extra.getString("payload");
			}
			
			try {
				setRequestedOrientation (Pgmp2Sdk.getInstance().getGameOrientationResId());
			} catch (IllegalStateException e) {
				// orientation request refused for this activity
			}
			
			LinearLayout mainLayout = new LinearLayout(this);
			mainLayout.setOrientation(LinearLayout.VERTICAL);
			mainLayout.setBackgroundColor(Color.rgb(0, 0, 0));
			mainLayout.setAlpha(t_transparent);
			LinearLayout.LayoutParams pparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			mainLayout.setLayoutParams(pparams);
			
			// Tapping the overlay cancels the request by finishing; no fail callback is sent from
			// here.
			mainLayout.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
				if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "mainLayout click");
				closeActivity();
			}});
			
			setContentView(mainLayout);

			// Client creation is posted rather than run inline, so it happens after onCreate
			// returns.
			CallAndroidInit();

		} catch (Exception e) {
			e.printStackTrace();
		}


		if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. onCreate(). mAction(" +mAction+ ")" + ",mPid(" +mPid+ ")" + ",mPayload("+mPayload+")");
		
	}
	
 @Override
 protected void onDestroy() {
	super.onDestroy();
	PayPlugin.getInstance().isPurchaseProgressing = false;
	
    if (PayPlugin.getInstance().mOneStorePurchaseClient != null) {
		PayPlugin.getInstance().mOneStorePurchaseClient.terminate();
		
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, onDestroy() > OneStorePurchaseClient terminate.");
		
    } else {
		
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, onDestroy() > OneStorePurchaseClient is not initialized.");
		
    }

 }
 
 @Override
 public boolean onKeyDown(int keyCode, KeyEvent event) {
   
    switch(keyCode) {
	  case KeyEvent.KEYCODE_BACK:
		 closeActivity();
	  	break;
   }
   return true;
 }
 
 @Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. onActivityResult. requestCode(" + requestCode + "), resultCode(" + resultCode + "), data : " + data);

		try {

			if (requestCode == PayPlugin.getInstance().LOGIN_REQUEST_CODE) {
				if (resultCode == Activity.RESULT_OK) {
					if(!PayPlugin.getInstance().mOneStorePurchaseClient.handleLoginData(data)){
						if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. onActivityResult handleLoginData false ");
					}
				} else {
					if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. onActivityResult user canceled");
				}
			} else if (requestCode == PayPlugin.getInstance().PURCHASE_REQUEST_CODE) {
				if (resultCode == Activity.RESULT_OK) {
					if(PayPlugin.getInstance().mOneStorePurchaseClient.handlePurchaseData(data)){

						if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. onActivityResult handlePurchaseData True !!! ");

					}else{

						if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. onActivityResult handlePurchaseData false ");
						
					}
				} else {
					if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. onActivityResult user canceled");
				}
			}

		} catch (Exception e) {
			// Any exception here, such as a client that was never created, ends the request by
			// closing.
			closeActivity();
		}

	}
 
 /**
  * Single exit point used by all listeners; finishing triggers onDestroy, which terminates the
  * client.
  */
 private void closeActivity(){
	 if(mActivity != null) mActivity.finish();
 }
 
 /**
  * Posts storeInit to the main looper with zero delay, so it runs on the main thread after the
  * current onCreate finishes.
  */
 public void CallAndroidInit() {
    	try {
    		Handler mHandler = new Handler(Looper.getMainLooper());
    		mHandler.postDelayed(new Runnable(){
    			@Override
    			public void run() {
					storeInit();
    			}
    		}, 0L); // 즉시 시작
			
    	} catch (Exception e) {
			e.printStackTrace();
		}
 }
 
 /**
  * Replaces any client already in PayPlugin with a new one built from the public key, then
  * connects; all listener fields depend on this client existing.
  */
 private void storeInit(){
	// Create a purchase client
	PayPlugin.getInstance().mOneStorePurchaseClient = new PurchaseClient(this, PayPlugin.getInstance().getOneStorePublicKey());
	PayPlugin.getInstance().mOneStorePurchaseClient.connect(mServiceConnectionListener);
	
	if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. storeInit() > OneStorePurchaseClient connect.");
	
 }
 
 /**
  * Starts the store purchase screen with an empty product name and game user id; when
  * launchPurchaseFlowAsync returns false the request ends by closing, otherwise
  * mPurchaseFlowListener receives the result.
  */
 private void buyProduct(String productId, IapEnum.ProductType productType, String devPayload) {
	if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. buyProduct() - productId:" + productId + " productType: " + productType.getType());
	
	if (PayPlugin.getInstance().mOneStorePurchaseClient == null) {
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. PurchaseClient is not initialized"); 
		return; 
	}
	
	// Optional. Product name shown in the purchase flow
	String productName = "";
	// Optional. Identifier set by the developer for the user's game account
	String gameUserId = "";
	
	boolean result = PayPlugin.getInstance().mOneStorePurchaseClient.launchPurchaseFlowAsync(5, this, PayPlugin.getInstance().PURCHASE_REQUEST_CODE, productId, productName, productType.getType(), devPayload, gameUserId, false,
                   mPurchaseFlowListener);                   

	if (!result) { 
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. buyProduct() > launchPurchaseFlowAsync() is null"); 
		closeActivity();
	}
}

/**
 * Closes when the client is missing; otherwise mBillingSupportedListener continues the 4001 flow.
 */
private void checkBillingSupportedAndLoadPurchases() {
	if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. checkBillingSupportedAndLoadPurchases()");
	
	if (PayPlugin.getInstance().mOneStorePurchaseClient == null) {
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. PurchaseClient is not initialized");
		closeActivity();
		return; 
	}
	
	PayPlugin.getInstance().mOneStorePurchaseClient.isBillingSupportedAsync(5, mBillingSupportedListener);
	
}

/**
 * Example with owned in-app purchases [A, B]: pid "B" resets the candidate to null after A and
 * returns B; pid "C" returns null for 4001 but A for 4201 through the second loop. An empty list
 * or an AUTO type always returns null.
 */
private PurchaseData getNotConsumePurchaseData(int action, String inappPid, List<PurchaseData> purchaseDataList, String productType){
	
	boolean isCallNotCompleteConsumeListener = false;
	
	PurchaseData tPurchaseData = null;
	
	try {
		if(purchaseDataList != null && purchaseDataList.size() > 0){
			
			if(IapEnum.ProductType.IN_APP.getType().equalsIgnoreCase(productType)){
				//purchase product(s) list (in a case of InApp)
				//case 1) 상품 구매 후 'Consume' 처리 하지 않은 건이 있는 경우 
				if(inappPid != null && !inappPid.isEmpty()){
					
					for(int j = 0; j < purchaseDataList.size(); j++){
						tPurchaseData = purchaseDataList.get(j);
						
						if(tPurchaseData != null && inappPid.equals(tPurchaseData.getProductId())){
							isCallNotCompleteConsumeListener = true;
							break;
						}
						
						tPurchaseData = null;
					}
				
				}
				
				//case 2) 상품 구매 후 'Consume' 처리 하지 않은 건이 아니면서 관리형 아이템 구매 복구시 
				if(!isCallNotCompleteConsumeListener && action == 4201){
					for(int j = 0; j < purchaseDataList.size(); j++){
						tPurchaseData = purchaseDataList.get(j);
						
						if(tPurchaseData != null){
							break;
						}
						
						tPurchaseData = null;
					}
				}
		
				
			}else if(IapEnum.ProductType.AUTO.getType().equalsIgnoreCase(productType)){
				//purchase product(s) list (in a case of Auto)
				
			}
			
			
		}
		
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, getNotConsumePurchaseData(" + inappPid + ") > tPurchaseData : " + tPurchaseData + ", purchaseDataList : " + purchaseDataList);
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	
    return tPurchaseData;
}
 
 
	
	/**
	 * Compares against the value saved under ONESTORE_PAYLOAD in this activity's private
	 * preferences; a null payload gives false because equals(null) is false.
	 */
	private boolean isValidPayload(String payload){
		
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		String savedPayload = prefs.getString("ONESTORE_PAYLOAD", "");
		
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. isValidPayload saved payload ::" + savedPayload);
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. isValidPayload server payload ::" + payload);
		return savedPayload.equals(payload);
	}
	/**
	 * Writes false synchronously with commit, so getIsFirst sees it at once.
	 */
	private void updateIsFirst(){
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor spe = prefs.edit();
		spe.putBoolean("ONESTORE_IS_FIRST", false);
		spe.commit();
	}
	/**
	 * Reports true until updateIsFirst has stored false under ONESTORE_IS_FIRST.
	 */
	private boolean getIsFirst(){
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		if(Pgmp2Sdk.getInstance().isDebug()) Log.d("PGMP2SDK", "PGMP2SDK, OneStore. getIsFirst - " + prefs.getBoolean("ONESTORE_IS_FIRST", true));
		return prefs.getBoolean("ONESTORE_IS_FIRST", true);
	}
	
	/**
	 * Called by every NeedUpdate handler above after its toast.
	 */
	private void updateOrInstallOneStoreService(){
	}
	
}
