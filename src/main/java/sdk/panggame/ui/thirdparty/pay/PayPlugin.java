/*
 * Runs in-app purchases for Google Play (market type 2) and OneStore (market type 8) through one
 * shared instance. init reads the market type and payload limit from SDK config, then looks for
 * purchases that were never consumed. CallPurchase checks the product, the user and the payload,
 * and saves order details in shared preferences under a key built from product id, market type and
 * app number. It then starts a market-specific activity on the main thread. makePurchaseVO builds
 * a PurchaseVO from a market receipt plus the saved order details, or asks the SDK by order id
 * when none are saved. CallConsumePurchase clears the saved details, consumes the purchase and
 * logs the sale to Facebook, and the static callBackListener receives the outcomes.
 */
package sdk.panggame.ui.thirdparty.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.onestore.iap.api.IapEnum;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.ProductDetail;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

import lorrevex.util.DataMap;
import lorrevex.util.SimpleJSONUtils;
import lorrevex.util.cryptology.Base64Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;

import sdk.android.util.AppUtils;
import sdk.android.util.SharedPreferencesUtils;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.PgmpApiResultVO;
import sdk.panggame.ui.android.pgmp2sdk.model.AppInfoVO;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;
import sdk.panggame.ui.android.pgmp2sdk.model.LoginVO;
import sdk.panggame.ui.thirdparty.pay.utils.google.IabHelper;
import sdk.panggame.ui.thirdparty.pay.utils.google.IabResult;
import sdk.panggame.ui.thirdparty.pay.utils.google.Inventory;
import sdk.panggame.ui.thirdparty.pay.utils.google.Purchase;

import user.sdk.thirdparty.sns.facebook.PgpFaceBook;

/**
 * Fields on the instance (market type, request ids, Google purchase, progress flags) are shared
 * between the purchase, inventory and consume paths, so callers should go through getInstance() to
 * see the values init set.
 */
public class PayPlugin {
	/** ==> Interface Class */
	public interface CallBackListener {

		  /**
		   * Within this class it is called only by the duplicate-receipt test in CallPurchase,
		   * which replays saveLatestPurchaseVO without contacting the market.
		   */
		  public void PurchaseSuccessListener(PurchaseVO purchaseVO);
		  public void PurchaseFailListener(String errorMessage);
		  /**
		   * mConsumeFinishedListener2 calls it with the literal "success" or "fail" after a Google
		   * consume attempt.
		   */
		  public void CompleteConsumeListener(String result);
		  /**
		   * Receives a purchase that the Google inventory query found still owned, which is not
		   * yet consumed. At most one is reported per query.
		   */
		  public void NotCompleteConsumeListener(PurchaseVO purchaseVO);
	}	

	/** ==> Variable */
	private int curMarketType = 0;
	
	/**
	 * Starts at 100. init replaces it with google_payload_size_limit or
	 * onestore_payload_size_limit from the config when that value is positive.
	 */
	private int payloadSizeLimit = 100;
	
	/**
	 * Hosts dialogs and toasts and launches the payment activities. init sets it, so init must run
	 * before CallPurchase or CallConsumePurchase.
	 */
	private Activity mActivity;
	
	/** ==> Google Variable */ 
	private IabHelper mHelper;

	/**
	 * Holds the last requested payload and product id. The posted launch Runnable and the OneStore
	 * consume intent read them later, and the inventory listener and makePurchaseVO's empty-input
	 * path read req_pid.
	 */
	private String req_payload = null;
	private String req_pid = null;
	private int req_price = 0;
	
	/** ==> PayPlugin Instance */
	static private PayPlugin _plugin = null;
	
	/**
	 * Creates the shared instance on first call and returns the same one afterwards.
	 */
	public static PayPlugin getInstance(){

		if(_plugin == null){
			_plugin = new PayPlugin();
		}

		return _plugin;
	}
	
	/** ==> PayPlugin Constructor */	
	public PayPlugin(){
		
	}

	/**
	 * Returns unConsumePurchaseYesClickCount, which CallConsumePurchase resets to 0 on every call.
	 */
	public int getUnConsumePurchaseYesClickCount() {
		return unConsumePurchaseYesClickCount;
	}

	/** ==> Initialize */		
	static private CallBackListener callBackListener = null;
	/**
	 * Must run before any purchase call. It fixes curMarketType, which selects the market branch
	 * in every other method and forms part of every shared-preferences key.
	 */
	public void init(Activity _act)
	{
		try
		{
			// A null argument falls back to PgpLink's current activity.
			if(_act != null)
			{
				mActivity = _act;
			}
			else
			{
				mActivity = PgpLink.getCurAct();
			}
			
			// Both objects come from the SDK's own init. Without app info the method only logs,
			// and curMarketType and payloadSizeLimit keep their previous values.
			AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
			InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
			
			if(appInfoVO != null){
				curMarketType = appInfoVO.getMarket_type();

				// If initGameVO or its Google API map is null, payloadSizeLimit is left unchanged
				// rather than reset.
				if(initGameVO != null && initGameVO.getGoogleApiMap() != null){
					// Example: market 2 with google_payload_size_limit 200 gives 200. A value of 0
					// falls through to the else branch and gives 100. Market 8 reads the OneStore
					// key the same way.
					if(curMarketType == 2 && initGameVO.getGoogleApiMap().getInt("google_payload_size_limit") > 0){
						payloadSizeLimit = initGameVO.getGoogleApiMap().getInt("google_payload_size_limit");
					}else if(curMarketType == 8 && initGameVO.getGoogleApiMap().getInt("onestore_payload_size_limit") > 0){
						payloadSizeLimit = initGameVO.getGoogleApiMap().getInt("onestore_payload_size_limit");
					}else{
						payloadSizeLimit = 100;
					}
				}

				// A null pid leaves req_pid null in the Google listener, so the listener scans
				// every configured Google product. OneStore receives a null productID extra.
				CallNotConsumePurchase(null);
			}else{
				// PGMP Init is null
				Log.d("PGMP2SDK", "PGMP2SDK, PayPlugin Init Fail(PGMP init is null)."); 
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}	
	
	/** ==> Purchase(Order) */
	public void CallPurchase(String pid, String payload, String product_price, int product_count, String cur_game_server, String char_name){
		// Validates the request and, if every check passes, calls purchaseMarket. Failed checks
		// return silently apart from debug logs, dev toasts or dialogs. No callback is fired on
		// any rejection.
		try
		{
			// The pid must appear in the product list of the current market. Any other market type
			// leaves the list null. For example, market type 5 gives null, so isValidPid stays
			// false and the method returns.
			boolean isValidPid = false;
			ArrayList<String> inAppProducts = null;
			InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
			
			if(curMarketType == 2){
				inAppProducts = initGameVO.getGoogleInAppProducts();
			}else if(curMarketType == 8){
				inAppProducts = initGameVO.getOneStoreInAppProducts();
			}

			if(inAppProducts != null && inAppProducts.size() > 0){
				for(int i = 0; i < inAppProducts.size(); i++){
					if(inAppProducts.get(i).equals(pid)){
						isValidPid = true;
						break;
					}
				}
			}
			if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK, PayPlugin(" + curMarketType + ") > CallPurchase. isValidPid("+isValidPid+"). Call Pid("+pid+"), Setting Pid(" + inAppProducts + ")"); }
			
			// Only dev builds see a toast; otherwise the call is silently ignored.
			if(!isValidPid){
				if(Pgmp2Sdk.getInstance().isDev()){
					Toast.makeText(PgpLink.getCurCtx(), "In-App ID is not valid. Call Pid("+pid+")!!!!", Toast.LENGTH_LONG).show();
				}
				return;
			}
			
			//Guest Unable to Purchase
			if( Pgmp2Sdk.getInstance().isGuest() ){
				AppUtils.alertDecision(mActivity,
						"결제는 정회원만 가능합니다.\n"+ 
						"정회원으로 전환하시겠습니까?", 
						new DialogInterface.OnClickListener() {
						    public void onClick(DialogInterface dialog, int which) {
								Pgmp2Sdk.getInstance().openGuestUpgradeActivity();
						    } }, 
						new DialogInterface.OnClickListener() {
							   public void onClick(DialogInterface dialog, int which) {
									if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PayPlugin("+curMarketType+"). Guest User don't pay!! " ); }
							   } }); 
			}else{
				boolean isPurchaseAccessed = false;
				
				// When getUsePurchaseDuplication() is 0, a new purchase is refused while
				// isPurchaseProgressing is true. Any other value allows purchases to overlap.
				if(Pgmp2Sdk.getInstance().getUsePurchaseDuplication() == 0 && isPurchaseProgressing){
					isPurchaseAccessed = false;
				}else{
					isPurchaseAccessed = true;
				}
				
				if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK, PayPlugin("+curMarketType+"). CallPurchase. Purchase Possible("+isPurchaseAccessed+"), Purchase Progressing("+isPurchaseProgressing+")"); }
				if(!isPurchaseAccessed){
					Toast.makeText(mActivity, Pgmp2Sdk.getInstance().getPurchaseDoingMessage(),Toast.LENGTH_SHORT).show();
				}else{
					// Without a registered listener nothing proceeds, because the results would
					// have nowhere to go. setCallBackListener must be called first.
					if(callBackListener == null){
						if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK, PayPlugin("+curMarketType+"). CallPurchase. No setting. PayListener is null"); }
					}else{
						// A null or empty payload stops the request, with only a debug log.
						if(payload != null && !payload.isEmpty()){
							// The length check uses a fixed 100 characters. A 101-character
							// payload logs, shows a toast in dev builds and stops, and a
							// 100-character one proceeds.
							if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK, PayPlugin("+curMarketType+"). CallPurchase. pid("+pid+"), payload("+payload+")"); }
							
							// Check Maximum Payload Length
							if(payload.length() > 100){
								if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK, PayPlugin("+curMarketType+"). CallPurchase(). payload is long("+payload.length()+")."); }
								if(Pgmp2Sdk.getInstance().isDev()) {
									Toast.makeText(mActivity, "Payload Length Over(" + payload.length() + "). Max 100Byte!!. ", Toast.LENGTH_SHORT).show();
								}
							}else{
								// Both test flags are cleared on each attempt so that a test
								// choice from a previous purchase does not carry over.
								this.isTestNotConsumeGuid = false;
								this.isLatestPurchaseInfoCall = false;

								// In test-guid mode a three-way dialog offers an abnormal
								// purchase, a duplicate-receipt replay, or a normal purchase.
								// Outside that mode the purchase goes straight to purchaseMarket.
								if( Pgmp2Sdk.getInstance().isTestPurchaseGuid() ){
									AppUtils.alert3Decision(
											mActivity, 
											"[결제]테스트하겠습니까?",
											"비정상 결제", 
											new DialogInterface.OnClickListener() {
	                                            public void onClick(DialogInterface dialog, int which) {
	                                            	// Marks this attempt as the abnormal-purchase test,
	                                            	// then runs the normal purchase flow.
	                                            	isTestNotConsumeGuid = true;
	                                            	purchaseMarket(pid, payload, product_price, product_count, char_name, cur_game_server);
	                                            } }, 
											"중복영수증 결제", 
											new DialogInterface.OnClickListener() {
												   public void onClick(DialogInterface dialog, int which) {

													    // A replay needs a saved purchase with non-empty
													    // JSON and the same product id as this request.
													    // Otherwise a toast explains the fallback and a
													    // normal purchase runs.
													    if(saveLatestPurchaseVO != null && saveLatestPurchaseVO.getPurchaseInfoJSON() != null && saveLatestPurchaseVO.getPurchaseInfoJSON().size() > 0 ){
													    	String saveInappId = saveLatestPurchaseVO.getProduct_id();
													    	if( pid != null && !pid.isEmpty() && saveInappId != null && !saveInappId.isEmpty() && pid.equals(saveInappId) ){
														    	if(curMarketType == 2){
									                            	// Setting the flag lets
									                            	// isLatestPurchaseInfoCallPurchase report the
									                            	// replay. Clearing
									                            	// isOneStoreCallConsumePurchaseDoing just after the
									                            	// callback lets the game's next consume call go
									                            	// through.
									                            	isLatestPurchaseInfoCall = true;
										                            Toast.makeText(mActivity, "[Google] 바로 전 결제정보를 이용한 결제입니다.", Toast.LENGTH_LONG).show();
																    if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK,Google] Use Latest PurchaseInfo." +(Pgmp2Sdk.getInstance().isDebug()?"("+saveLatestPurchaseVO.getOrderId()+")":"")+""); }
																    getCallBackListener().PurchaseSuccessListener(saveLatestPurchaseVO);
																    isOneStoreCallConsumePurchaseDoing = false;
																    if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK, PayGooglePlayActivity("+curMarketType+"). saveLatestPurchaseVO. Call PurchaseSuccessListener."); }
														    	}else if(curMarketType == 8){
									                            	isLatestPurchaseInfoCall = true;
										                            Toast.makeText(mActivity, "[OneStore] 바로 전 결제정보를 이용한 결제입니다.", Toast.LENGTH_LONG).show();
																    if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK, [OneStore] Use Latest PurchaseInfo." +saveLatestPurchaseVO.getOrderId()); }
																    getCallBackListener().PurchaseSuccessListener(saveLatestPurchaseVO);
																    isOneStoreCallConsumePurchaseDoing = false;
																    if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK, PayOneStoreActivity("+curMarketType+"). saveLatestPurchaseVO. Call PurchaseSuccessListener."); }
														    	}else{
									                           		// Markets other than 2 and 8 get only a toast: no
									                           		// replay and no purchase.
									                           		Toast.makeText(mActivity, "영수증 중복결제 테스트할 수 없습니다(None Market).", Toast.LENGTH_SHORT).show();
														    	}
	 												    	}else{
										                		// Asked Product Kind -> Normal
														    	Toast.makeText(mActivity, "영수증 중복결제는 같은 상품으로 진행하십시오. 정상결제로 진행됩니다.", Toast.LENGTH_SHORT).show();
														    	purchaseMarket(pid, payload, product_price, product_count, char_name, cur_game_server);
	 												    	}
													    }else{
													    	// No latest purchase info -> Normal
													    	Toast.makeText(mActivity, "바로 전 결제정보가 없습니다. 정상결제로 진행됩니다.", Toast.LENGTH_SHORT).show();
													    	purchaseMarket(pid, payload, product_price, product_count, char_name, cur_game_server);
													    }
			                                            } }, 
											"정상결제", 
											new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                	purchaseMarket(pid, payload, product_price, product_count, char_name, cur_game_server);
                                                } }
											); 
								}else{
									purchaseMarket(pid, payload, product_price, product_count, char_name, cur_game_server);
								}
							}
						}else{
							if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK, PayPlugin("+curMarketType+"). CallPurchase(). payload is Empty." ); }
						}
					}
				}	
			}
		}catch(Exception e){
			e.printStackTrace();
		}	
	}
	
	/**
	 * Set only by the abnormal-purchase test choice and cleared at the start of each CallPurchase
	 * attempt that passes validation.
	 */
	protected boolean isTestNotConsumeGuid = false;
	/**
	 * Read through isLatestPurchaseInfoCallPurchase; true only after a duplicate-receipt replay in
	 * the current attempt.
	 */
	private boolean isLatestPurchaseInfoCall = false;
	/**
	 * Saves the order context for later receipt matching, then posts the market-specific launch to
	 * the main looper.
	 */
	private void purchaseMarket(String inappPid, String payload, String product_price, int product_count, String char_name, String cur_game_server){
		int price_unit = 0;
		
		try
		{
			AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
			LoginVO loginVO =  Pgmp2Sdk.getInstance().getLoginVO();
			
			// The price unit comes from per-market config, and any other market uses 2. The value
			// is saved with the order and read back by makePurchaseVO.
			if(curMarketType == 2){
				price_unit = Pgmp2Sdk.getInstance().getGoogleMarketMoneyUnit();
			}else if(curMarketType == 8){
				price_unit = Pgmp2Sdk.getInstance().getOnestoreMarketMoneyUnit();
			}else{
				price_unit = 2;
			}
			
			JSONObject orderInfoJSON = new JSONObject();
			// A missing login gives guid 0L, and missing app info gives empty strings, so the
			// saved record always has every key.
			orderInfoJSON.put("guid", (loginVO != null)?loginVO.getGuid():0L);
			orderInfoJSON.put("game_ver", ((appInfoVO != null)?appInfoVO.getGame_ver():""));
			orderInfoJSON.put("device_model", ((appInfoVO != null)?appInfoVO.getDevice_model():""));
			orderInfoJSON.put("char_name", char_name);
			orderInfoJSON.put("cur_game_server", cur_game_server);
			orderInfoJSON.put("product_price", product_price);
			orderInfoJSON.put("price_unit", price_unit);
			orderInfoJSON.put("product_count", product_count);
			// Saved before launch under key pid_market_appno, for example "gem_100_2_7". A second
			// order for the same product replaces the first, and CallConsumePurchase deletes it.
			setSPrfPurchaseInfo(inappPid, orderInfoJSON);
			
			// Kept in fields because the posted Runnable reads them when it runs. A second
			// purchaseMarket call before then would replace them.
			req_pid = inappPid;
			req_payload = payload;

			// A zero-delay post runs after the current dialog callback or caller returns, and
			// always on the UI thread.
			Handler mHandler = new Handler(Looper.getMainLooper());
			mHandler.postDelayed(new Runnable() {
				public void run() {
					// isPurchaseProgressing is set only when the launch actually runs, which is
					// what the duplicate-purchase check in CallPurchase reads.
					if(curMarketType == 2){
					    isPurchaseProgressing = true;
						googlePurchase(req_pid, req_payload);
					}else if(curMarketType == 8){
					    isPurchaseProgressing = true;
						oneStorePurchase(req_pid, req_payload);
					}else{ // Culture & ETC
					    isPurchaseProgressing = true;
						culturePurchase(req_pid);
					}	
				}
			}, 0);
		}catch(Exception e){
			e.printStackTrace();
		}	
	}
	/**
	 * Set by the posted launch and read by CallPurchase to refuse overlapping purchases when
	 * duplication is disabled.
	 */
	protected boolean isPurchaseProgressing = false;
	
    /**
     * The purchase replayed by the duplicate-receipt test in CallPurchase. It is checked for
     * non-empty JSON before use.
     */
    protected PurchaseVO saveLatestPurchaseVO = null; 
	/**
	 * True only when all three hold: the current attempt was a replay, the saved purchase still
	 * has JSON, and test-guid mode is still on. For example, a replay with test mode switched off
	 * since then gives false.
	 */
	protected boolean isLatestPurchaseInfoCallPurchase(){
		boolean isResult = isLatestPurchaseInfoCall;
		try
		{
    		JSONObject saveLatestPurchaseInfo = null;
    		if(saveLatestPurchaseVO != null){
    			saveLatestPurchaseInfo = saveLatestPurchaseVO.getPurchaseInfoJSON();
    		}
			if(saveLatestPurchaseInfo == null){ 
				isResult = false;
			}
			
			if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK, PayPlugin(" + curMarketType + ").info: "+((saveLatestPurchaseInfo!=null)?saveLatestPurchaseInfo.toString():"null")+""); }
			
	    	if( isResult ){
	    		isResult = Pgmp2Sdk.getInstance().isTestPurchaseGuid();
	    	}
		}catch(Exception e){
			e.printStackTrace();
		}
    	
		return isResult;
	}
	
	/** ==> Consume(Completion of Purchase) */	
	protected int unConsumePurchaseYesClickCount = 0;
	/**
	 * Clears the saved order and token first, so a later makePurchaseVO for the same pid falls
	 * back to the SDK lookup. A product_price of -1, as passed by makePurchaseVO on empty input,
	 * skips the Facebook log.
	 */
	protected void CallConsumePurchase(String inappPid, double product_price)
	{
		try
		{
			if(inappPid != null){
				removeSPrfPurchaseInfoAll(inappPid);
			}
			
			unConsumePurchaseYesClickCount = 0;
			
			// Despite its name, isOneStoreCallConsumePurchaseDoing guards both markets. It is set
			// after a consume starts and cleared by the listeners, so a repeat call in between
			// does nothing.
			if(curMarketType == 2 ){ // Google
				
				if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK, CallConsumePurchase(Google). isOneStoreCallConsumePurchaseDoing("+ isOneStoreCallConsumePurchaseDoing+") , PayPlugin("+curMarketType+"). inappPid("+inappPid+"), product_price("+product_price+"), req_pid("+req_pid+"), req_payload("+req_payload+")"); }
				
				if(!isOneStoreCallConsumePurchaseDoing){
					Handler mHandler = new Handler(Looper.getMainLooper());
					mHandler.postDelayed(new Runnable() {
						public void run() {
							try
							{
								if(mHelper != null){
									// Consumes mGooglePurchase, the purchase last found by the
									// inventory query, not one looked up by inappPid. If mHelper
									// was never built, nothing is consumed and no callback fires.
									mHelper.consumeAsync(mGooglePurchase, mConsumeFinishedListener2);	
								}
							}catch(Exception e){
								e.printStackTrace();
							}	
						}
					}, 0);		
					
					// Facebook - Purchase
					if( product_price > -1 ){
						
						// The Facebook currency follows the market's price unit: 5, 1, 3 and 4 map
						// to their own loggers, and any other unit is logged as South Korean
						// currency.
						int priceUnit = Pgmp2Sdk.getInstance().getGoogleMarketMoneyUnit();
						if(priceUnit == 5){ // Taiwan
							PgpFaceBook.getInstance().logPurchaseTaiwanDollar(inappPid, product_price);
						}else if(priceUnit == 1){ // United States
							PgpFaceBook.getInstance().logPurchaseUnitedStatesDollar(inappPid, product_price);
						}else if(priceUnit == 3){ // Japan
							PgpFaceBook.getInstance().logPurchaseJapan(inappPid, product_price);
						}else if(priceUnit == 4){ // Yuan
							PgpFaceBook.getInstance().logPurchaseYuan(inappPid, product_price);
						}else{ // South Korea
							PgpFaceBook.getInstance().logPurchaseSouthKorea(inappPid, product_price);
						}
					}
					
					isOneStoreCallConsumePurchaseDoing = true;	
				}

			}else if(curMarketType == 8){ // OneStore
				
				if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK, CallConsumePurchase(OneStore). isOneStoreCallConsumePurchaseDoing("+ isOneStoreCallConsumePurchaseDoing+"), PayPlugin("+curMarketType+"). inappPid("+inappPid+"), product_price("+product_price+"), req_pid("+req_pid+"), req_payload("+req_payload+")"); }
				
				// OneStore consumption is handed to PayOneStoreActivity with the consume action
				// code. It sends req_payload from the last purchase request, not the payload from
				// this receipt.
				if(!isOneStoreCallConsumePurchaseDoing){
					Intent myIntent = new Intent(mActivity, PayOneStoreActivity.class);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					myIntent.putExtra("action", IAP_ACTION_CONSUME);
					myIntent.putExtra("productID", inappPid);
					myIntent.putExtra("payload", req_payload);
					mActivity.startActivity(myIntent);

					// Facebook - Purchase
					if( product_price > -1 ){
						
						int priceUnit = Pgmp2Sdk.getInstance().getOnestoreMarketMoneyUnit();
						if(priceUnit == 5){ // Taiwan
							PgpFaceBook.getInstance().logPurchaseTaiwanDollar(inappPid, product_price);
						}else if(priceUnit == 1){ // United States
							PgpFaceBook.getInstance().logPurchaseUnitedStatesDollar(inappPid, product_price);
						}else if(priceUnit == 3){ // Japan
							PgpFaceBook.getInstance().logPurchaseJapan(inappPid, product_price);
						}else if(priceUnit == 4){ // Yuan
							PgpFaceBook.getInstance().logPurchaseYuan(inappPid, product_price);
						}else{ // Korea
							PgpFaceBook.getInstance().logPurchaseSouthKorea(inappPid, product_price);
						}
					}
					
					isOneStoreCallConsumePurchaseDoing = true;					
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}	
	}
	
	protected boolean isOneStoreCallConsumePurchaseDoing = false;
	/**
	 * Accepts a purchase from the game and ignores it unless it has a non-empty product id. The
	 * price comes from the value makePurchaseVO parsed.
	 */
	public void CallConsumePurchase(PurchaseVO purchaseVO)
	{
		try
		{
			if(Pgmp2Sdk.getInstance().isDebug()){ Log.i("PGMP2SDK", ", PayPlugin(" + curMarketType + "). CallConsumePurchase(). purchaseVO : " + purchaseVO.getPurchaseInfoJSON()); }
			
			if(purchaseVO != null && purchaseVO.getProduct_id() != null && !purchaseVO.getProduct_id().isEmpty()){
				CallConsumePurchase(purchaseVO.getProduct_id(), purchaseVO.getDoubleProductPrice());
			}
		}catch(Exception e){
			e.printStackTrace();
		}	
	}
	
	/** ==> Query Inventory(Non Consumption of Purchase Item List) */
	public void CallNotConsumePurchase(String inappPid)
	{
		// Looks for owned but unconsumed purchases. Google reports through mGotInventoryListener,
		// and OneStore hands the work to PayOneStoreActivity.
		try
		{
			if(curMarketType == 2){ // Google
				Handler mHandler = new Handler(Looper.getMainLooper());
				mHandler.postDelayed(new Runnable() {
					public void run() {
						
						// Each call builds a fresh IabHelper with the configured public key. If
						// setup fails, the method returns silently and no listener is called.
						mHelper = new IabHelper(mActivity, getGooglePublicKey());
						mHelper.enableDebugLogging(false);
						mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
							public void onIabSetupFinished(IabResult result) {
								if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK, PayPlugin("+curMarketType+") > CallNotConsumePurchase. Setup finished."); }
								
								if (!result.isSuccess()) {
									// Oh noes, there was a problem.
									return;
								}
									
								// Have we been disposed of in the meantime? If so, quit.
								if (mHelper == null) {
									return;
								}
								
								if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK, PayPlugin("+curMarketType+") > CallNotConsumePurchase. Setup finished2."); }
								
								// IAB is fully set up. Now, let's get an inventory of stuff we own.
								req_pid = inappPid;
								// req_pid is set only once setup has succeeded, so the listener
								// matches this call's pid. A null pid makes it scan all configured
								// products.
								mHelper.queryInventoryAsync(mGotInventoryListener);
							}
						});
					}
				}, 0);		
				
			}else if(curMarketType == 8){ // OneStore
				// SINGLE_TOP with CLEAR_TOP reuses an existing PayOneStoreActivity on top of the
				// stack, and the action extra selects the not-consumed query.
				Intent myIntent = new Intent(mActivity, PayOneStoreActivity.class);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				myIntent.putExtra("action", IAP_ACTION_NOTCONSUME);
				myIntent.putExtra("productID", inappPid);
				mActivity.startActivity(myIntent);
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}	
	}
	
	/** ==> Marketing Common Module - End */		

	protected PurchaseVO makePurchaseVO(JSONObject purchaseInfoJSON){
		
		// Returns null for null or empty input. In that case it also consumes req_pid with price
		// -1, which skips the Facebook log.
		PurchaseVO purchaseVO = null;
		
		try
		{	
			if(purchaseInfoJSON != null && purchaseInfoJSON.size() > 0){
				if(purchaseVO == null){
					purchaseVO = new PurchaseVO();					
				}	
				
				purchaseVO.setPurchaseInfoJSON(purchaseInfoJSON);
				// Missing keys become empty strings. Present values are turned into text with
				// string concatenation.
				String orderId = (purchaseInfoJSON.get("orderId") !=null ? 	purchaseInfoJSON.get("orderId")+"" : "");
				purchaseVO.setOrderId(orderId);
				String payload = (purchaseInfoJSON.get("payload") !=null ? 	purchaseInfoJSON.get("payload")+"" : "");
				purchaseVO.setPayload(payload);
				String product_id = (purchaseInfoJSON.get("product_id") !=null ? 	purchaseInfoJSON.get("product_id")+"" : "");
				purchaseVO.setProduct_id(product_id);
				
	        	
		        // Getting a list of various JSON values associated with product_id
		        JSONObject purchaseInfoJSON2 = getSPrfPurchaseInfo(product_id); 
		    	// Order details saved by purchaseMarket for this product. They are empty if none
		    	// were saved or CallConsumePurchase has already removed them.
		    	DataMap purchaseInfoMap = SimpleJSONUtils.castJSONObjectToDataMap(purchaseInfoJSON2);
	
		    	if(purchaseInfoMap != null && purchaseInfoMap.size() > 0){
		    		
					purchaseVO.setGuid(purchaseInfoMap.getLong("guid"));
					purchaseVO.setGame_ver(purchaseInfoMap.getString("game_ver"));
					purchaseVO.setDevice_model(purchaseInfoMap.getString("device_model"));
					purchaseVO.setChar_name(purchaseInfoMap.getString("char_name"));
					purchaseVO.setCur_game_server(purchaseInfoMap.getString("cur_game_server"));
					purchaseVO.setProduct_price(purchaseInfoMap.getString("product_price"));
					// A price that fails to parse becomes 0. For example, "" or "abc" both give
					// 0.0.
					try{
						purchaseVO.setDoubleProductPrice(Double.parseDouble(purchaseVO.getProduct_price()));						
					}catch(Exception e){
						e.printStackTrace();
						purchaseVO.setDoubleProductPrice(0);
					}
					purchaseVO.setPrice_unit(purchaseInfoMap.getInt("price_unit"));
					purchaseVO.setProduct_count(purchaseInfoMap.getInt("product_count"));
					
					// The token is kept only when a value was saved under the token key; otherwise
					// the VO keeps its default.
					String pgp4purchasetoken = getSPrfPgp4PurchaseToken(product_id);
					if(pgp4purchasetoken != null){
						purchaseVO.setPgp4purchasetoken(pgp4purchasetoken);
					}
		        	
		    	}else{ // Use App Api
		    		

					// Without saved details, the SDK is asked by orderId. Code 1 copies the
					// fields, using different names: order_price, order_count and ext_3. Any other
					// code leaves only order id, payload and product id set.
					PgmpApiResultVO pgmpApiResultVO = Pgmp2Sdk.getInstance().getPurchaseAuthData(orderId);
					if(pgmpApiResultVO.getCode() == 1){
						purchaseVO.setGuid(pgmpApiResultVO.getResponseMap().getLong("guid"));
						purchaseVO.setGame_ver(pgmpApiResultVO.getResponseMap().getString("game_ver"));
						purchaseVO.setDevice_model(pgmpApiResultVO.getResponseMap().getString("device_model"));
						purchaseVO.setChar_name(pgmpApiResultVO.getResponseMap().getString("char_name"));
						purchaseVO.setCur_game_server(pgmpApiResultVO.getResponseMap().getString("cur_game_server"));
						purchaseVO.setProduct_price(pgmpApiResultVO.getResponseMap().getString("order_price"));
						try{
							purchaseVO.setDoubleProductPrice(Double.parseDouble(purchaseVO.getProduct_price()));						
						}catch(Exception e){
							e.printStackTrace();
							purchaseVO.setDoubleProductPrice(0);
						}
						purchaseVO.setPrice_unit(pgmpApiResultVO.getResponseMap().getInt("price_unit"));
						purchaseVO.setProduct_count(pgmpApiResultVO.getResponseMap().getInt("order_count"));
						purchaseVO.setPgp4purchasetoken(pgmpApiResultVO.getResponseMap().getString("ext_3"));
						
					}
					if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PayPlugIn. makePurchaseVO(). Call API Data : "+pgmpApiResultVO.getResponseMap());	}
		    	}
			}else{
				if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PayPlugIn. makePurchaseVO(). purchaseInfoJSON is NULL.");	}
				CallConsumePurchase(req_pid, -1);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return purchaseVO;
	}
	
	
	/** ==> Common Module - Start */

	private final int RC_REQUEST = 10001;

	
	/** ==> Common Module - End */
	
	/** ==> Google Market Start */
    protected Purchase mGooglePurchase;

	/**
	 * Tries req_pid first, then scans the configured Google products in order. It reports the
	 * first owned purchase to the listener and stops. Each match is stored in mGooglePurchase,
	 * which the next consume call uses.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			boolean isCallNotCompleteConsumeListener = false;
			
			try
			{
				// Stops without a callback when the helper is gone or the query failed.
				if (mHelper == null || result.isFailure()) { return; }

				JSONObject appJsonObj = null;
				if(req_pid != null && !req_pid.isEmpty() ){
					Purchase tPurchase = inventory.getPurchase(req_pid);
					if(tPurchase != null){
						mGooglePurchase = tPurchase;
						appJsonObj = castGooglePurchaseToJSON(mGooglePurchase);
						PurchaseVO purchaseVO = getInstance().makePurchaseVO(appJsonObj);
						
						if(callBackListener != null){
							if(Pgmp2Sdk.getInstance().isDebug()){ Log.i("PGMP2SDK", "PGMP2SDK, 111.Call NotCompleteConsumeListener(" + curMarketType + "). mGooglePurchase : "+mGooglePurchase); }
							callBackListener.NotCompleteConsumeListener(purchaseVO);
							isCallNotCompleteConsumeListener = true;
							
							// Clearing the flag lets the game's CallConsumePurchase for this
							// purchase go through.
							isOneStoreCallConsumePurchaseDoing = false;
							return;
						}
					}
				}
				
				if(!isCallNotCompleteConsumeListener){
					ArrayList<String> pids = getGoogleInAppProducts();
					if(pids != null && pids.size() > 0){
						for(String pid : pids){
							Purchase tPurchase = inventory.getPurchase(pid);
							if(tPurchase != null){
								mGooglePurchase = tPurchase;
								appJsonObj = castGooglePurchaseToJSON(mGooglePurchase);
								
								PurchaseVO purchaseVO = getInstance().makePurchaseVO(appJsonObj);
								if(callBackListener != null){
									if(Pgmp2Sdk.getInstance().isDebug()){ Log.i("PGMP2SDK", "PGMP2SDK, 222.Call NotCompleteConsumeListener(" + curMarketType + "). mGooglePurchase("+mGooglePurchase+")"); }	
									callBackListener.NotCompleteConsumeListener(purchaseVO);
									isOneStoreCallConsumePurchaseDoing = false;
									
									break;
								}
							}
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
	};

	/**
	 * Reports "success" or "fail" and clears the consume guard either way so a retry can run. If
	 * mHelper is null, nothing is reported and the guard stays set.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener2 = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK, Consumption finished. Purchase: " + purchase + ", result: " + result); }
            else{ Log.d("PGMP2SDK", "PGMP2SDK, Consumption finished." ); }

            if (mHelper != null){
	            if (result.isSuccess()) {
				    	if(Pgmp2Sdk.getInstance().isDebug()){
							Log.i("PGMP2SDK", "PGMP2SDK, Consumption CompleteConsumeListener [success]");
				    	}
				    	
				    		if(callBackListener != null){
				    			callBackListener.CompleteConsumeListener("success");
				    		}
					    	isOneStoreCallConsumePurchaseDoing = false;
				}
	            else{
	            	if(Pgmp2Sdk.getInstance().isDebug()){ 
	            		Log.i("PGMP2SDK", "PGMP2SDK, Consumption CompleteConsumeListener fail!!!"); 
	            	}
			    		if(callBackListener != null){
			    			callBackListener.CompleteConsumeListener("fail");
			    		}
				    	isOneStoreCallConsumePurchaseDoing = false;
	            	
	            }
            }
        }
    };
    
	/**
	 * Returns an empty string when the SDK has no init data.
	 */
	public String getGooglePublicKey(){
		String base64EncodedPublicKey = "";
		
		try
		{			
			InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
			if(initGameVO != null){
				base64EncodedPublicKey = initGameVO.getGooglePublicKey();
			}
			
			if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK, GooglePublicKey : " + base64EncodedPublicKey); }

		}catch(Exception e){
			e.printStackTrace();
		}
		
		return base64EncodedPublicKey;
	}
	
	/**
	 * Returns null when the SDK has no init data; mGotInventoryListener then skips the scan.
	 */
	public ArrayList<String> getGoogleInAppProducts(){
		ArrayList<String> inAppProducts = null;
		
		try
		{			
			InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
			if(initGameVO != null){
				inAppProducts = initGameVO.getGoogleInAppProducts();
			}
			
			if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK, Google pids : " + inAppProducts); }

		}catch(Exception e){
			e.printStackTrace();
		}
		
		return inAppProducts;
	}
	
	/**
	 * Uses startActivityForResult with request code 1119, so the purchase result comes back to
	 * mActivity's onActivityResult.
	 */
	public void googlePurchase(String pid, String payload){
		try
		{
			Intent myIntent = null;

			myIntent = new Intent(mActivity, PayGooglePlayActivity.class);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			myIntent.putExtra("productID", pid);
			myIntent.putExtra("payload", payload);
			mActivity.startActivityForResult(myIntent, 1119); // ==> Google Purchase ReqeustCode = "1119"
			
		}catch(Exception e){
			e.printStackTrace();
		}	
	}

	/**
	 * Maps a Google purchase to the keys makePurchaseVO reads (product_id, orderId, payload) plus
	 * receipt and token. Market is fixed at 2. A null purchase returns null.
	 */
	protected JSONObject castGooglePurchaseToJSON(Purchase tPurchase){
		JSONObject appJsonObj = null;
		
		if(tPurchase != null){
	
			try
			{
				Purchase purchase = tPurchase;
		        
		        appJsonObj = new JSONObject();
		        
		        appJsonObj.put("market", 2); // ==> Google Only
		        appJsonObj.put("product_id", purchase.getProductId());
		        appJsonObj.put("orderId", purchase.getOrderId());
		        appJsonObj.put("receipt_json", purchase.getOriginalJson());
		        appJsonObj.put("payload", purchase.getDeveloperPayload());
		        appJsonObj.put("sign_token", purchase.getToken());
		      
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

        return appJsonObj;
	}
	
	/** ==> Google Market End */	
	
	
	/** ==> OneStore Market Start */	
    protected PurchaseClient mOneStorePurchaseClient = null;
    protected PurchaseData mOneStorePurchaseData = null;
    
    /**
     * IAP_API_VERSION is passed to queryProductsAsync. The three action codes travel in the
     * "action" extra to tell PayOneStoreActivity which task to run.
     */
    protected final int IAP_API_VERSION = 5;
	protected final int LOGIN_REQUEST_CODE = 51001;
	protected final int PURCHASE_REQUEST_CODE = 52001;
    protected final int IAP_ACTION_PURCHASE = 4001;
    protected final int IAP_ACTION_CONSUME = 4101;
    protected final int IAP_ACTION_NOTCONSUME = 4201;

    public final String ONESTORE_KEY_MODE_MONTHLY = "ONESTORE_MODE_MONTHLY";
    public final String ONESTORE_KEY_PAYLOAD = "ONESTORE_PAYLOAD";
    public final String ONESTORE_KEY_IS_FIRST = "ONESTORE_IS_FIRST";

	/**
	 * 상품 정보 조회 리스너
	 */
	PurchaseClient.QueryProductsListener mQueryProductsListener = new PurchaseClient.QueryProductsListener() {
		// Product details are only logged, never stored.
		@Override
		public void onSuccess(List<ProductDetail> productDetails) {
			if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK, OneStore. queryProductsAsync onSuccess."); }
		}

		@Override
		public void onErrorRemoteException() {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. queryProductsAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
		}

		@Override
		public void onErrorSecurityException() {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. queryProductsAsync onError, 비정상 앱에서 결제가 요청되었습니다");
		}

		@Override
		public void onErrorNeedUpdateException() {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. queryProductsAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
		}

		@Override
		public void onError(IapResult result) {
			Log.e("PGMP2SDK", "PGMP2SDK, OneStore. queryProductsAsync onError, " + result.toString());
		}
	};
    
	/**
	 * Returns without querying when the OneStore client is null, so the client must be assigned
	 * first.
	 */
	protected void loadProducts(IapEnum.ProductType productType, ArrayList<String> products){
        if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK, OneStore. loadProducts("+productType+"). products : "+products); }
        
        if (mOneStorePurchaseClient == null) {
            if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK, OneStore. PurchaseClient is not initialized"); }
            return;
		}
		mOneStorePurchaseClient.queryProductsAsync(IAP_API_VERSION, products, productType.getType(), mQueryProductsListener);
    }    

	/**
	 * Queries in-app and AUTO products separately. It returns true when either list is non-empty,
	 * for example no in-app ids and two AUTO ids. The result means a query was sent, not that it
	 * succeeded.
	 */
	protected boolean loadAllProducts(){
		boolean isExistProduct = false;
		try
		{			
			InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
			if(initGameVO != null){
				if(initGameVO.getOneStoreInAppProducts() != null && initGameVO.getOneStoreInAppProducts().size() > 0){
					loadProducts(IapEnum.ProductType.IN_APP, initGameVO.getOneStoreInAppProducts());
					isExistProduct = true;
				}
				if(initGameVO.getOneStoreInAppProductsAuto() != null && initGameVO.getOneStoreInAppProductsAuto().size() > 0){
					loadProducts(IapEnum.ProductType.AUTO, initGameVO.getOneStoreInAppProductsAuto());
					isExistProduct = true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return isExistProduct;
	}

    /**
     * Checks the in-app list before the AUTO list, so an id in both counts as IN_APP. It returns
     * null when the id is in neither list, or when a null id throws inside the try.
     */
    protected IapEnum.ProductType getItemType(String inappPid){
    	IapEnum.ProductType resultItemType = null;
		try
		{
			InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
	    	if(initGameVO != null){
		    	ArrayList<String> pids = initGameVO.getOneStoreInAppProducts();
				if(pids != null && pids.size() > 0){
					for(int i = 0; i < pids.size(); i++){
						if(inappPid.equals(pids.get(i))){
							resultItemType = IapEnum.ProductType.IN_APP;
							break;
						}
					}
					
				}
				if(resultItemType == null){
					pids = initGameVO.getOneStoreInAppProductsAuto();
					if(pids != null && pids.size() > 0){
						for(int i = 0; i < pids.size(); i++){
							if(inappPid.equals(pids.get(i))){
								resultItemType = IapEnum.ProductType.AUTO;
								break;
							}
						}
					}
				}
	    	}
		}catch(Exception e){
			e.printStackTrace();
		}
    	return resultItemType;
    }
    
	/**
	 * Uses startActivityForResult with request code 2119 and the purchase action code.
	 */
	public void oneStorePurchase(String pid, String payload){
		try
		{
			Intent myIntent = null;

			myIntent = new Intent(mActivity, PayOneStoreActivity.class);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			myIntent.putExtra("action", IAP_ACTION_PURCHASE);
			myIntent.putExtra("productID", pid);
			myIntent.putExtra("payload", payload);
			mActivity.startActivityForResult(myIntent, 2119); // ==> OneStore Purchase ReqeustCode = "2119"
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
    
	/**
	 * Same keys as the Google mapping, with market 8, the PurchaseData's toString as receipt, its
	 * signature as token, and purchaseId and packageName added.
	 */
	protected JSONObject castOneStorePurchaseToJSON(PurchaseData purchaseInfo){
		JSONObject appJsonObj = null;
		
		if(purchaseInfo != null){
	
			try
			{
		        appJsonObj = new JSONObject();
		        appJsonObj.put("market", 8); // ==> OneStore Only
		        appJsonObj.put("product_id", purchaseInfo.getProductId());
		        appJsonObj.put("orderId", purchaseInfo.getOrderId());
		        appJsonObj.put("receipt_json", purchaseInfo.toString());
		        appJsonObj.put("payload", purchaseInfo.getDeveloperPayload());
		        appJsonObj.put("sign_token", purchaseInfo.getSignature());
		        
		        appJsonObj.put("purchaseId", purchaseInfo.getPurchaseId());
		        appJsonObj.put("packageName", purchaseInfo.getPackageName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

        return appJsonObj;
	}

	/** ==> OneStore Market End */
	
	
	/** ==> 문화상품권 결제 Start */	
	public void culturePurchase(String pid){
	}
	/** ==> 문화상품권 결제 End */
	
	/** ==> 일반 Method Start */
	
	protected JSONObject getSPrfPurchaseInfo(String inappPid){
		// Reads the value at pid_market_appno, Base64-decodes it and parses it as JSON. It returns
		// null when context, app info or pid is missing, nothing is saved, or parsing throws.
		// Because the key includes curMarketType, data saved under one market type is not found
		// under another.
		JSONObject purchaseInfoJSON = null;
		
		try
		{
			AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
			Context curCtx =PgpLink.getCurCtx();
			if (appInfoVO != null && curCtx != null && inappPid != null) {
				String returnPurchaseInfo = null;
				String key = inappPid + "_" + curMarketType + "_" + appInfoVO.getAppno(); 
				String getBase64 = SharedPreferencesUtils.getInstance().read(key, curCtx); 
				
				if(getBase64 != null && !getBase64.isEmpty()){					
					String getData = Base64Utils.decodeText(getBase64);
					returnPurchaseInfo = getData;
					if (Pgmp2Sdk.getInstance().isDebug()) {
						AppUtils.showVeryLongLog("PGMP2SDK", "getPurchaseInfo. value : ", returnPurchaseInfo);
					}
					
					purchaseInfoJSON = SimpleJSONUtils.parsingJSON(returnPurchaseInfo);
					if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK, Read getPurchaseInfo : "+ key + ", " + purchaseInfoJSON.toString()); }

				}
			}
		}catch(Exception e){
			if(Pgmp2Sdk.getInstance().isDebug()){ e.printStackTrace(); }
		}
		
		return purchaseInfoJSON;
	}
	
	/**
	 * Stores the order JSON Base64-encoded. It returns true only when the write reports success,
	 * and skips empty JSON.
	 */
	private boolean setSPrfPurchaseInfo(String inappPid, JSONObject orderInfoJSON){
		boolean isResult = false;
		
		try
		{
			AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
			Context curCtx =PgpLink.getCurCtx();
			if (appInfoVO != null && curCtx != null && orderInfoJSON != null 
					&& orderInfoJSON.size() > 0  && inappPid != null) {
				String key = inappPid + "_" + curMarketType + "_" + appInfoVO.getAppno(); 
				String setBase64 = Base64Utils.encodeText(orderInfoJSON.toString()); 
				if(SharedPreferencesUtils.getInstance().write(key, setBase64, curCtx))
				{
					isResult = true;
					if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK, Create setPurchaseInfo("+ key + ") , " + orderInfoJSON.toString()); }
				}
			}
		}catch(Exception e){
			if(Pgmp2Sdk.getInstance().isDebug()){ e.printStackTrace(); }
			isResult = false;
		}
		
		return isResult;
	}

	/**
	 * The token uses the same key plus "_pgp4purchasetoken" and is stored as plain text, not
	 * Base64.
	 */
	private String getSPrfPgp4PurchaseToken(String inappPid){
		String returnPgp4PurchaseToken = null;
		
		try
		{
			AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
			Context curCtx =PgpLink.getCurCtx();
			if (appInfoVO != null && curCtx != null && inappPid != null) {
				String key = inappPid + "_" + curMarketType + "_" + appInfoVO.getAppno() + "_pgp4purchasetoken"; 
				returnPgp4PurchaseToken = SharedPreferencesUtils.getInstance().read(key, curCtx); 
			}
		}catch(Exception e){
			if(Pgmp2Sdk.getInstance().isDebug()){ e.printStackTrace(); }
		}

		return returnPgp4PurchaseToken;
	}
	
	/**
	 * Skips a null token or pid. It returns true only on a successful write.
	 */
	protected boolean setSPrfPgp4PurchaseToken(String inappPid, String pgp4purchasetoken){
		boolean isResult = false;
		
		try
		{
			AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
			Context curCtx =PgpLink.getCurCtx();
			if (appInfoVO != null && curCtx != null && pgp4purchasetoken != null  && inappPid != null) {
				String key = inappPid + "_" + curMarketType + "_" + appInfoVO.getAppno() + "_pgp4purchasetoken" ; 
				if(SharedPreferencesUtils.getInstance().write(key, pgp4purchasetoken, curCtx))
				{
					isResult = true;
					if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK, Create setPgp4PurchaseToken("+ key + "), " + pgp4purchasetoken); }
				}
			}
		}catch(Exception e){
			if(Pgmp2Sdk.getInstance().isDebug()){ e.printStackTrace(); }
			isResult = false;
		}
		
		return isResult;
	}
	
	/**
	 * Deletes both the order-details key and the token key for this product under the current
	 * market type.
	 */
	private void removeSPrfPurchaseInfoAll(String inappPid){
		
		try
		{
			AppInfoVO appInfoVO = Pgmp2Sdk.getInstance().getAppInfoVO();
			Context curCtx =PgpLink.getCurCtx();
			if (appInfoVO != null && curCtx != null && inappPid != null) {
				String key = inappPid + "_" + curMarketType + "_" + appInfoVO.getAppno(); 
				if(SharedPreferencesUtils.getInstance().removeAll(key, curCtx)){
					if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK, PayPlug.removePurchaseAllInfo(). PurchaseInfo("+ key +")"); }
				}
				
				key = inappPid + "_" + curMarketType + "_" + appInfoVO.getAppno() + "_pgp4purchasetoken"; 
				if(SharedPreferencesUtils.getInstance().removeAll(key, curCtx)){
					if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK, PayPlug.removePurchaseAllInfo(). Pgp4PurchaseToken("+ key +")"); }
				}
			
			}
		}catch(Exception e){
			if(Pgmp2Sdk.getInstance().isDebug()){ e.printStackTrace(); }
		}
	}

	/**
	 * Returns an empty string when the SDK has no init data.
	 */
	public String getOneStorePublicKey(){
		String base64EncodedPublicKey = "";
		
		try
		{			
			InitGameVO initGameVO = Pgmp2Sdk.getInstance().getInitGameVO();
			if(initGameVO != null){
				base64EncodedPublicKey = initGameVO.getOneStorePublicKey();
			}
			
			if(Pgmp2Sdk.getInstance().isDebug()){ Log.d("PGMP2SDK", "PGMP2SDK, OneStorePublicKey : " + base64EncodedPublicKey); }

		}catch(Exception e){
			e.printStackTrace();
		}
		
		return base64EncodedPublicKey;
	}

	public static CallBackListener getCallBackListener() {
		return callBackListener;
	}

	/**
	 * Only the first call takes effect, even if it passes null. For example, registering A and
	 * then B keeps A.
	 */
	public static void setCallBackListener(CallBackListener inCallBackListener) {
		if (callBackListener == null) {
			callBackListener = inCallBackListener;

			if (Pgmp2Sdk.getInstance().isDebug()) {
				Log.d("PGMP2SDK", "PGMP2SDK, PayPlugin > CallBackListener(" + callBackListener + ")");
			}
		}
	}
}
