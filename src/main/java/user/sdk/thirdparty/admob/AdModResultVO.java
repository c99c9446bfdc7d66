/*
 * Carries one rewarded-video result as plain fields for the log request; nothing is checked when a
 * value is set.
 */
package user.sdk.thirdparty.admob;

/**
 * The outcome of one rewarded video, sent to the SDK server by AdMobPlugin.rewardedVideoLogAPI
 * (is_rewarded 0: no, 1: yes).
 */
public class AdModResultVO {

	private String ad_unit_id = null;
	private String app_id = null;
	private String reward_type = null;
	/**
	 * The amount and the flag default to 0, so an unset result reads as no reward with amount 0.
	 * The string fields default to null.
	 */
	private int reward_amount = 0;
	private int is_rewarded = 0;

	public String getAd_unit_id() { return ad_unit_id; }
	public void setAd_unit_id(String ad_unit_id) { this.ad_unit_id = ad_unit_id; }
	public String getApp_id() { return app_id; }
	public void setApp_id(String app_id) { this.app_id = app_id; }
	public String getReward_type() { return reward_type; }
	public void setReward_type(String reward_type) { this.reward_type = reward_type; }
	public int getReward_amount() { return reward_amount; }
	public void setReward_amount(int reward_amount) { this.reward_amount = reward_amount; }
	public int getIs_rewarded() { return is_rewarded; }
	public void setIs_rewarded(int is_rewarded) { this.is_rewarded = is_rewarded; }
}
