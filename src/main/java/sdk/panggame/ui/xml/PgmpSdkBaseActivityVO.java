package sdk.panggame.ui.xml;

/**
 * What PgmpSdkBaseActivity.executeFragment reports: whether a fragment is shown and whether it
 * handled the back key.
 */
public class PgmpSdkBaseActivityVO {

	private boolean fragment = false;
	/**
	 * Both flags start false, so a fresh instance reports no fragment shown and the back key not
	 * handled.
	 */
	private boolean backPress = false;

	public boolean isFragment() { return fragment; }
	public void setFragment(boolean fragment) { this.fragment = fragment; }
	public boolean isBackPress() { return backPress; }
	public void setBackPress(boolean backPress) { this.backPress = backPress; }
}
