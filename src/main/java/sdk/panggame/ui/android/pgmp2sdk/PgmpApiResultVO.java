package sdk.panggame.ui.android.pgmp2sdk;

import lorrevex.util.DataMap;

/**
 * The result of one SDK server call: api_result as code (0 until an answer is read), its message
 * (never null), the decoded response and the screen to open next (openType, set after a login).
 */
public class PgmpApiResultVO {

	/**
	 * Code 0 is also the value before any answer is read, so 0 alone does not show that a call got
	 * an answer.
	 */
	private int code = 0;
	private String message = "";
	private DataMap responseMap = null;
	private int openType = 0;

	public int getCode() { return code; }
	public void setCode(int code) { this.code = code; }
	public String getMessage() { return message; }
	/**
	 * A null message is stored as "", which keeps the never-null rule; an empty message can
	 * therefore mean that none was given.
	 */
	public void setMessage(String message) { this.message = message != null ? message : ""; }
	public DataMap getResponseMap() { return responseMap; }
	public void setResponseMap(DataMap responseMap) { this.responseMap = responseMap; }
	public int getOpenType() { return openType; }
	public void setOpenType(int openType) { this.openType = openType; }
}
