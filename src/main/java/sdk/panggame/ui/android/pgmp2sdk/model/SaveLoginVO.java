package sdk.panggame.ui.android.pgmp2sdk.model;

/**
 * The login kept on the device (guid and loginkey), used for the automatic login.
 */
public class SaveLoginVO {

	/**
	 * Both stay 0 and null until a login is kept, and the pair is used together for the automatic
	 * login.
	 */
	private long saveGuid = 0;
	private String saveLoginkey = null;

	public long getSaveGuid() { return saveGuid; }
	public void setSaveGuid(long saveGuid) { this.saveGuid = saveGuid; }
	public String getSaveLoginkey() { return saveLoginkey; }
	public void setSaveLoginkey(String saveLoginkey) { this.saveLoginkey = saveLoginkey; }
}
