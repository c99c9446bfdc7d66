/*
 * A mutable holder of one member's login. Each field starts as null or 0 and is written only by
 * its setter, with no checks. The lists and JSON held here are stored as given, so changes made
 * through a getter's result also show up in this object. The member's own login and the resigned
 * login sit side by side in separate fields.
 */
package sdk.panggame.ui.android.pgmp2sdk.model;

import java.util.List;

import lorrevex.util.DataMap;

import org.json.simple.JSONArray;

/**
 * The logged-in member, filled from a login answer by Pgmp2Sdk.setLoginCompleteVO (keys guid,
 * loginkey, id, idsort, is_guest, email, attendance, status, token, popup_json, status_info_json,
 * level_product_json, upgrade_idsort, upgrade_email, upgrade_id). status_name is the text of the
 * status; resign_guid/resign_loginkey keep a resigned member's login.
 */
public class LoginVO {

	/**
	 * A long, 0 until set, the same type as resign_guid and SaveLoginVO.saveGuid.
	 */
	private long guid = 0;
	/**
	 * Paired with guid; the guid and loginkey pair is what SaveLoginVO keeps on the device.
	 */
	private String loginkey = null;
	private String id = null;
	/**
	 * An int code, with upgrade_idsort as the matching value for the linked account.
	 */
	private int idsort = 0;
	/**
	 * Held as an int rather than a boolean; 0 by default.
	 */
	private int is_guest = 0;
	private String email = null;
	private int attendance = 0;
	/**
	 * The numeric status; status_name holds its text separately, and setting one does not update
	 * the other.
	 */
	private int status = 0;
	private String token = null;
	/**
	 * Each popup is one DataMap in the list; null means none was set, which is a different case
	 * from an empty list.
	 */
	private List<DataMap> popupListMap = null;
	private DataMap statusInfoMap = null;
	/**
	 * Kept as the raw JSONArray and never converted to DataMaps, unlike the popup list.
	 */
	private JSONArray level_product_json = null;
	private int upgrade_idsort = 0;
	private String upgrade_email = null;
	private String upgrade_id = null;
	private String status_name = null;
	/**
	 * Held apart from guid and loginkey, so setting these never overwrites the current login.
	 */
	private long resign_guid = 0;
	private String resign_loginkey = null;

	public long getGuid() { return guid; }
	public void setGuid(long guid) { this.guid = guid; }
	public String getLoginkey() { return loginkey; }
	public void setLoginkey(String loginkey) { this.loginkey = loginkey; }
	public void setId(String id) { this.id = id; }
	public int getIdsort() { return idsort; }
	public void setIdsort(int idsort) { this.idsort = idsort; }
	public int getIs_guest() { return is_guest; }
	public void setIs_guest(int is_guest) { this.is_guest = is_guest; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public void setAttendance(int attendance) { this.attendance = attendance; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public String getToken() { return token; }
	public void setToken(String token) { this.token = token; }
	public List<DataMap> getPopupListMap() { return popupListMap; }
	public void setPopupListMap(List<DataMap> popupListMap) { this.popupListMap = popupListMap; }
	public DataMap getStatusInfoMap() { return statusInfoMap; }
	public void setStatusInfoMap(DataMap statusInfoMap) { this.statusInfoMap = statusInfoMap; }
	public JSONArray getLevel_product_json() { return level_product_json; }
	public void setLevel_product_json(JSONArray level_product_json) { this.level_product_json = level_product_json; }
	public void setUpgrade_idsort(int upgrade_idsort) { this.upgrade_idsort = upgrade_idsort; }
	public void setUpgrade_email(String upgrade_email) { this.upgrade_email = upgrade_email; }
	public void setUpgrade_id(String upgrade_id) { this.upgrade_id = upgrade_id; }
	public String getStatus_name() { return status_name; }
	public void setStatus_name(String status_name) { this.status_name = status_name; }
	public long getResign_guid() { return resign_guid; }
	public void setResign_guid(long resign_guid) { this.resign_guid = resign_guid; }
	public String getResign_loginkey() { return resign_loginkey; }
	public void setResign_loginkey(String resign_loginkey) { this.resign_loginkey = resign_loginkey; }
}
