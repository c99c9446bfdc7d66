/*
 * A plain mutable holder. Each field starts as null or 0 and changes only through its own setter,
 * which makes no checks. A reader therefore sees null or 0 for any value that has not been set
 * yet.
 */
package sdk.panggame.ui.android.pgmp2sdk.model;

/**
 * The app and device facts sent with every SDK server call (filled by Pgmp2Sdk.makeApplication;
 * config_notify and pushid by the push settings).
 */
public class AppInfoVO {

	private String appId = null;
	/**
	 * Held as an int, unlike the text appId; 0 means not set.
	 */
	private int appno = 0;
	private String appkey = null;
	/**
	 * An int code; 0 until set.
	 */
	private int market_type = 0;
	/**
	 * Held as text, so the version stays exactly as given; PurchaseVO has a field with the same
	 * name and type.
	 */
	private String game_ver = null;
	private String device_model = null;
	private String android_id = null;
	private String curPackageName = null;
	/**
	 * Holds a language code as text; LanguageObj chooses texts from Locale.getDefault(), not from
	 * this field.
	 */
	private String locale_code = null;
	/**
	 * An int, 0 by default; the shown code gives no other meaning to 0.
	 */
	private int config_notify = 0;
	/**
	 * Null until set; it stays null on a device with no push ID.
	 */
	private String pushid = null;

	public String getAppId() { return appId; }
	public void setAppId(String appId) { this.appId = appId; }
	public int getAppno() { return appno; }
	public void setAppno(int appno) { this.appno = appno; }
	public String getAppkey() { return appkey; }
	public void setAppkey(String appkey) { this.appkey = appkey; }
	public int getMarket_type() { return market_type; }
	public void setMarket_type(int market_type) { this.market_type = market_type; }
	public String getGame_ver() { return game_ver; }
	public void setGame_ver(String game_ver) { this.game_ver = game_ver; }
	public String getDevice_model() { return device_model; }
	public void setDevice_model(String device_model) { this.device_model = device_model; }
	public String getAndroid_id() { return android_id; }
	public void setAndroid_id(String android_id) { this.android_id = android_id; }
	public String getCurPackageName() { return curPackageName; }
	public void setCurPackageName(String curPackageName) { this.curPackageName = curPackageName; }
	public String getLocale_code() { return locale_code; }
	public void setLocale_code(String locale_code) { this.locale_code = locale_code; }
	public int getConfig_notify() { return config_notify; }
	public void setConfig_notify(int config_notify) { this.config_notify = config_notify; }
	public String getPushid() { return pushid; }
	public void setPushid(String pushid) { this.pushid = pushid; }
}
