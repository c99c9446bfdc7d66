/*
 * A mutable holder of one answer. Every field starts as null or 0 and changes only through its
 * setter, with no checks or copies made here, so lists and maps are shared with whoever set them.
 * String fields keep the answer's text as it is. The DataMap fields hold the parsed forms of JSON
 * texts from the answer, so a field that was never set stays null even when the answer had no
 * matching text. A reader must check for null before using any map, list or URL.
 */
package sdk.panggame.ui.android.pgmp2sdk.model;

import java.util.ArrayList;

import lorrevex.util.DataMap;

/**
 * The answer of init_game.jsp: the net key, the service check, the rule pages and the option maps
 * (each a JSON text of the response parsed into a DataMap), plus the store keys and products
 * Pgmp2Sdk takes from google_api_json.
 */
public class InitGameVO {

	/**
	 * Null until set; it is kept as the answer's text.
	 */
	private String netkey = null;
	private DataMap googleApiMap = null;
	private DataMap naverApiMap = null;
	private DataMap facebookApiMap = null;
	private DataMap kakaoApiMap = null;
	/**
	 * 0 until set; any other meaning of the value is decided by the code that reads it.
	 */
	private int check_result = 0;
	/**
	 * This and check_period are free text that stays null when the answer has none.
	 */
	private String check_message = null;
	private String check_period = null;
	/**
	 * One of the DataMap fields; each is null until its parsed JSON is set.
	 */
	private DataMap cafeUrlMap = null;
	private DataMap blogUrlMap = null;
	/**
	 * The four rule page addresses are separate strings; none is derived from another.
	 */
	private String privacy_rule_url = null;
	private String terms_rule_url = null;
	private String operation_rule_url = null;
	private String change_corp_rule_url = null;
	/**
	 * An int, 0 by default.
	 */
	private int sdkType = 0;
	/**
	 * The game options and the SDK options are kept in two separate maps and never merged here.
	 */
	private DataMap gameOptionMap = null;
	private DataMap pgmpOptionMap = null;
	/**
	 * The company settings are split into three maps: common, Android and iOS.
	 */
	private DataMap companyCommonMap = null;
	private DataMap companyAndroidMap = null;
	private DataMap companyiOSMap = null;
	/**
	 * If this text is passed to IabHelper as base64PublicKey, it must be a base64 X.509 RSA key; a
	 * null or empty value makes every purchase check there fail.
	 */
	private String googlePublicKey = null;
	/**
	 * Null until set, and an empty list is a different case from null; the setter stores the list
	 * it is given.
	 */
	private ArrayList<String> googleInAppProducts = null;
	private String oneStoreAppId = null;
	/**
	 * Held apart from googlePublicKey, so each store has its own key.
	 */
	private String oneStorePublicKey = null;
	/**
	 * This list and the Auto list below are two separate product lists with separate setters;
	 * nothing here merges them.
	 */
	private ArrayList<String> oneStoreInAppProducts = null;
	private ArrayList<String> oneStoreInAppProductsAuto = null;

	public String getNetkey() { return netkey; }
	public void setNetkey(String netkey) { this.netkey = netkey; }
	public DataMap getGoogleApiMap() { return googleApiMap; }
	public void setGoogleApiMap(DataMap googleApiMap) { this.googleApiMap = googleApiMap; }
	public DataMap getNaverApiMap() { return naverApiMap; }
	public void setNaverApiMap(DataMap naverApiMap) { this.naverApiMap = naverApiMap; }
	public DataMap getFacebookApiMap() { return facebookApiMap; }
	public void setFacebookApiMap(DataMap facebookApiMap) { this.facebookApiMap = facebookApiMap; }
	public void setKakaoApiMap(DataMap kakaoApiMap) { this.kakaoApiMap = kakaoApiMap; }
	public int getCheck_result() { return check_result; }
	public void setCheck_result(int check_result) { this.check_result = check_result; }
	public String getCheck_message() { return check_message; }
	public void setCheck_message(String check_message) { this.check_message = check_message; }
	public String getCheck_period() { return check_period; }
	public void setCheck_period(String check_period) { this.check_period = check_period; }
	public DataMap getCafeUrlMap() { return cafeUrlMap; }
	public void setCafeUrlMap(DataMap cafeUrlMap) { this.cafeUrlMap = cafeUrlMap; }
	public void setBlogUrlMap(DataMap blogUrlMap) { this.blogUrlMap = blogUrlMap; }
	public String getPrivacy_rule_url() { return privacy_rule_url; }
	public void setPrivacy_rule_url(String privacy_rule_url) { this.privacy_rule_url = privacy_rule_url; }
	public String getTerms_rule_url() { return terms_rule_url; }
	public void setTerms_rule_url(String terms_rule_url) { this.terms_rule_url = terms_rule_url; }
	public String getOperation_rule_url() { return operation_rule_url; }
	public void setOperation_rule_url(String operation_rule_url) { this.operation_rule_url = operation_rule_url; }
	public String getChange_corp_rule_url() { return change_corp_rule_url; }
	public void setChange_corp_rule_url(String change_corp_rule_url) { this.change_corp_rule_url = change_corp_rule_url; }
	public int getSdkType() { return sdkType; }
	public void setSdkType(int sdkType) { this.sdkType = sdkType; }
	public DataMap getGameOptionMap() { return gameOptionMap; }
	public void setGameOptionMap(DataMap gameOptionMap) { this.gameOptionMap = gameOptionMap; }
	public DataMap getPgmpOptionMap() { return pgmpOptionMap; }
	public void setPgmpOptionMap(DataMap pgmpOptionMap) { this.pgmpOptionMap = pgmpOptionMap; }
	public DataMap getCompanyCommonMap() { return companyCommonMap; }
	public void setCompanyCommonMap(DataMap companyCommonMap) { this.companyCommonMap = companyCommonMap; }
	public DataMap getCompanyAndroidMap() { return companyAndroidMap; }
	public void setCompanyAndroidMap(DataMap companyAndroidMap) { this.companyAndroidMap = companyAndroidMap; }
	public DataMap getCompanyiOSMap() { return companyiOSMap; }
	public void setCompanyiOSMap(DataMap companyiOSMap) { this.companyiOSMap = companyiOSMap; }
	public String getGooglePublicKey() { return googlePublicKey; }
	public void setGooglePublicKey(String googlePublicKey) { this.googlePublicKey = googlePublicKey; }
	public ArrayList<String> getGoogleInAppProducts() { return googleInAppProducts; }
	public void setGoogleInAppProducts(ArrayList<String> googleInAppProducts) { this.googleInAppProducts = googleInAppProducts; }
	public void setOneStoreAppId(String oneStoreAppId) { this.oneStoreAppId = oneStoreAppId; }
	public String getOneStorePublicKey() { return oneStorePublicKey; }
	public void setOneStorePublicKey(String oneStorePublicKey) { this.oneStorePublicKey = oneStorePublicKey; }
	public ArrayList<String> getOneStoreInAppProducts() { return oneStoreInAppProducts; }
	public void setOneStoreInAppProducts(ArrayList<String> oneStoreInAppProducts) { this.oneStoreInAppProducts = oneStoreInAppProducts; }
	public ArrayList<String> getOneStoreInAppProductsAuto() { return oneStoreInAppProductsAuto; }
	public void setOneStoreInAppProductsAuto(ArrayList<String> oneStoreInAppProductsAuto) { this.oneStoreInAppProductsAuto = oneStoreInAppProductsAuto; }
}
