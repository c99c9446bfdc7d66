/*
 * Holds the start extras of one SDK screen as plain fields with getters and setters and no checks;
 * unset fields keep their defaults.
 */
package sdk.panggame.ui.xml;

/**
 * The extras an SDK screen is started with (Pgmp2Sdk.executeBaseActivity writes them, FragmentConst
 * reads them back). The back button is on unless a caller turns it off.
 */
public class IntentKeyVO {

	/**
	 * 0 until a caller supplies a resource id.
	 */
	private int orientationResId = 0;
	/**
	 * True by default, so a screen started without this extra keeps its back button.
	 */
	private boolean useBackButton = true;
	/**
	 * Every string field here is null until set, so readers must handle null.
	 */
	private String path = null;
	private String appdata = null;
	private String netdata = null;
	/**
	 * 0 when no guid was passed.
	 */
	private long guid = 0;
	private String loginkey = null;
	private String guest_id = null;
	private String upgrade_id = null;
	private String upgrade_email = null;

	public int getOrientationResId() { return orientationResId; }
	public void setOrientationResId(int orientationResId) { this.orientationResId = orientationResId; }
	public boolean isUseBackButton() { return useBackButton; }
	public void setUseBackButton(boolean useBackButton) { this.useBackButton = useBackButton; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public String getAppdata() { return appdata; }
	public void setAppdata(String appdata) { this.appdata = appdata; }
	public String getNetdata() { return netdata; }
	public void setNetdata(String netdata) { this.netdata = netdata; }
	public long getGuid() { return guid; }
	public void setGuid(long guid) { this.guid = guid; }
	public String getLoginkey() { return loginkey; }
	public void setLoginkey(String loginkey) { this.loginkey = loginkey; }
	public String getGuest_id() { return guest_id; }
	public void setGuest_id(String guest_id) { this.guest_id = guest_id; }
	public String getUpgrade_id() { return upgrade_id; }
	public void setUpgrade_id(String upgrade_id) { this.upgrade_id = upgrade_id; }
	public String getUpgrade_email() { return upgrade_email; }
	public void setUpgrade_email(String upgrade_email) { this.upgrade_email = upgrade_email; }
}
