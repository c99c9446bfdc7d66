package sdk.android.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;
import sdk.panggame.ui.android.pgmp2sdk.model.InitGameVO;

/**
 * 네트워크에 대한 작업을 실시한다. 자동으로 "network 작업"이 아닌 독립 스레드 작업으로 수 행한다.
 * 
 */
public class SubHttpURLObj {

	/**
	 * 네트워크 상태 체크 스레드를 만든다. 스레드의 결과 값을 valueResult 로 받는다.
	 * 설정값 is_check_connected 가 1 이 아니면 체크하지 않고 true 를 리턴한다.
	 * 
	 * @param fullUrl
	 *            - 전체 URL.
	 * @param timeoutMs
	 *            - 타임아웃.
	 * @return &nbsp; boolean / 네트워크 상태 여부(true, false)
	 */
	public boolean isConnected(String fullUrl, int timeoutMs) {
		SubAsyncTaskObj subAsyncTaskObj = null;
		boolean sw = false;
		try {
			//초기화
			int is_check_connected = 1;
			InitGameVO initGameVO =Pgmp2Sdk.getInstance().getInitGameVO();
			if(initGameVO != null && initGameVO.getGoogleApiMap() != null) {
				// Only an exact value of 1 turns the check on; with no init data or no google api
				// map the default 1 stays, so a request is made.
				is_check_connected = initGameVO.getGoogleApiMap().getInt("is_check_connected");
			}
			//네트워크 체크할지 여부.
			if(is_check_connected != 1) {
				// With the check switched off the method reports connected without touching the
				// network.
				sw = true;
			}else {
				//url 을 net 으로 만들어준다.
				subAsyncTaskObj  = new SubAsyncTaskObj(AppUtils.AsyncTask_CHECK_CONNECTION, fullUrl, timeoutMs, "PGP", null);
				// The wait on get() is bounded by the same timeoutMs the task uses, so a slow or
				// stuck task surfaces as a TimeoutException and lands in the catch with sw false.
				String valueResult  = subAsyncTaskObj.execute().get(timeoutMs, TimeUnit.MILLISECONDS);
				if(valueResult != null) {
					if(valueResult.equals("y")) {
						// Only a task result of "y" reads the connection flag; null or any other
						// value leaves sw false.
						sw = subAsyncTaskObj.callBackIsConnection;
					}
				}
			}
			if(Pgmp2Sdk.getInstance().isDebug()) {
				Log.d("PGMP2SDK", "PGMP2SDK, SubHttpURLObj. isConnected(). sw("+sw+"), is_check_connected("+is_check_connected+"), fullUrl("+fullUrl+")");
			}			
		}catch(Exception e) {
			if(Pgmp2Sdk.getInstance().isDebug()) {
				e.printStackTrace();
			}
			Log.e("PGMP2SDK", "PGMP2SDK, SubHttpURLObj > isConnected()");
			sw = false;
		}finally {
			// The callback fields are cleared on every path, including timeout, so the task object
			// does not keep the response or bitmap referenced after this call.
			if(subAsyncTaskObj != null) {
				subAsyncTaskObj.callBackResponseData = null;
				subAsyncTaskObj.callBackBitmap = null;
			}
		}
		return sw;
	}	

	/**
	 * URL 을 send 하고 결과값을 리턴한다. 별도 스레드의 Task 로 요청하고,
	 * 결과는 callBackResponseData 에서 받는다. 실패하면 빈 문자열을 리턴한다.
	 * 
	 * @param fullUrl <br>
	 *            사용자가 요청한 전체 URL
	 * @param timeoutMs
	 *            - 타임아웃.
	 * @param sopId
	 *            - null 이면 "PGP" 를 사용한다.
	 * @return &nbsp; String / 응답 데이터
	 */
	public String read(String fullUrl, int timeoutMs, String sopId) {
		SubAsyncTaskObj subAsyncTaskObj = null;
		String valResult = null;
		try {
			//sop id 가 null 이면 PGP 로 한다.
			if(sopId == null) {
				sopId = "PGP";
			}
			//완성된 fullUrl 을 이용하여 net 데이터를 만들고, 리턴된 것을 callBackResponseData 에서 받는다.
			subAsyncTaskObj  = new SubAsyncTaskObj(AppUtils.AsyncTask_READ, fullUrl, timeoutMs, sopId, null);
			// Task type 11 selects the read request; the caller thread blocks here for at most
			// timeoutMs.
			String valueResult  = subAsyncTaskObj.execute().get(timeoutMs, TimeUnit.MILLISECONDS);
			if(valueResult != null) {
				if(valueResult.equals("y")) {
					//네트워크 데이터 설정
					valResult = subAsyncTaskObj.callBackResponseData;
				}
			}
		}catch(Exception e) {
			if(Pgmp2Sdk.getInstance().isDebug()) {
				e.printStackTrace();
			}
			Log.e("PGMP2SDK", "PGMP2SDK, SubHttpURLObj > read()");
			// Failure by exception returns an empty string, while a task result other than "y"
			// returns null, so callers see two different failure values.
			valResult = "";
		}finally {
			if(subAsyncTaskObj != null) {
				subAsyncTaskObj.callBackResponseData = null;
				subAsyncTaskObj.callBackBitmap = null;
			}
		}
		return valResult;
	}

	/**
	 * post 로 respone 받기.
	 */
	public String sendPostBody(String fullUrl, int timeoutMs, String sopId, String requestValue) {
		SubAsyncTaskObj subAsyncTaskObj = null;
		String valResult = null;
		try {
			//sop id 가 null 이면 PGP 로 한다.
			if(sopId == null) {
				sopId = "PGP";
			}
			//완성된 fullUrl 을 이용하여 net 데이터를 만들고, 리턴된 것을 callBackResponseData 에서 받는다.
			subAsyncTaskObj  = new SubAsyncTaskObj(AppUtils.AsyncTask_SEND_POST_BODY, fullUrl, timeoutMs, sopId, requestValue);
			String valueResult  = subAsyncTaskObj.execute().get(timeoutMs, TimeUnit.MILLISECONDS);
			if(valueResult != null) {
				if(valueResult.equals("y")) {
					//네트워크 데이터 설정
					valResult = subAsyncTaskObj.callBackResponseData;
				}
			}
		}catch(Exception e) {
			if(Pgmp2Sdk.getInstance().isDebug()) {
				e.printStackTrace();
			}
			Log.e("PGMP2SDK", "PGMP2SDK, SubHttpURLObj > sendPostBody()");
			valResult = "";
		}finally {
			if(subAsyncTaskObj != null) {
				subAsyncTaskObj.callBackResponseData = null;
				subAsyncTaskObj.callBackBitmap = null;
			}
		}
		return valResult;
	}
	
	
	public Bitmap getBitmap(String urlStr, int timeoutMs) {
		SubAsyncTaskObj subAsyncTaskObj = null;
		Bitmap callBackBitmap = null;
		try {
			//완성된 fullUrl 을 이용하여 net 데이터를 만들고, 리턴된 것을 callBackBitmap 에서 받는다.
			subAsyncTaskObj  = new SubAsyncTaskObj(AppUtils.AsyncTask_BITMAP, urlStr, timeoutMs, "PGP", null);
			// Task type 99 fills callBackBitmap instead of callBackResponseData; any failure or
			// timeout returns null.
			String valueResult  = subAsyncTaskObj.execute(new Void[0]).get(timeoutMs, TimeUnit.MILLISECONDS);
			if(valueResult != null) {
				if(valueResult.equals("y")) {
					//네트워크 데이터 설정
					callBackBitmap = subAsyncTaskObj.callBackBitmap;
				}
			}
		}catch(Exception e) {
			if(Pgmp2Sdk.getInstance().isDebug()) {
				e.printStackTrace();
			}
			Log.e("PGMP2SDK", "PGMP2SDK, SubHttpURLObj > getBitmap()");
			callBackBitmap = null;
		}finally {
			if(subAsyncTaskObj != null) {
				subAsyncTaskObj.callBackResponseData = null;
				subAsyncTaskObj.callBackBitmap = null;
			}
		}
		return callBackBitmap;
	}
}
