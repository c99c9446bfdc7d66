package sdk.panggame.ui.thirdparty.pay.utils.google;

/** The outcome of an in-app billing operation: a billing v3 response code (0 = OK) or one of IabHelper's own codes (below 0). */
public class IabResult {
	private final int mResponse;
	private final String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		// The code is appended to the message, for example "Setup successful. (response: 0)".
		mMessage = message + " (response: " + response + ")";
	}

	public int getResponse() { return mResponse; }

	public boolean isSuccess() { return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK; }

	public boolean isFailure() { return !isSuccess(); }

	@Override
	public String toString() { return "IabResult: " + mMessage; }
}
