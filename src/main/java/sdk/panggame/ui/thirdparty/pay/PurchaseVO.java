/*
 * A mutable holder for one purchase. Every field starts as null or 0 and is set one at a time with
 * no checks, so a partly built object is possible. The store JSON is stored by reference, and the
 * price is kept both as text and as a double that nothing here keeps in step.
 */
package sdk.panggame.ui.thirdparty.pay;

import org.json.simple.JSONObject;

/**
 * One store purchase as PayPlugin.makePurchaseVO builds it: the store JSON (market, product_id,
 * orderId, receipt_json, payload, sign_token) and the order facts kept on the device at purchase
 * time or given by the SDK server.
 */
public class PurchaseVO {

	/**
	 * Stored as given; orderId, payload and product_id also have fields of their own and are not
	 * read from this JSON.
	 */
	private JSONObject purchaseInfoJSON = null;
	private String orderId = null;
	private String payload = null;
	private String product_id = null;
	/**
	 * A long, 0 until set, the same type as LoginVO's guid.
	 */
	private long guid = 0;
	private String game_ver = null;
	private String device_model = null;
	private String char_name = null;
	private String cur_game_server = null;
	/**
	 * The price as text; nothing here parses it into doubleProductPrice.
	 */
	private String product_price = null;
	/**
	 * Defaults to 0.0, so an unset price cannot be told apart from a price of zero.
	 */
	private double doubleProductPrice = 0;
	/**
	 * An int, 0 by default.
	 */
	private int price_unit = 0;
	/**
	 * 0 until set, so 0 also stands for no count given.
	 */
	private int product_count = 0;
	/**
	 * A token of its own, separate from the store's sign_token inside purchaseInfoJSON.
	 */
	private String pgp4purchasetoken = null;

	public JSONObject getPurchaseInfoJSON() { return purchaseInfoJSON; }
	public void setPurchaseInfoJSON(JSONObject purchaseInfoJSON) { this.purchaseInfoJSON = purchaseInfoJSON; }
	public String getOrderId() { return orderId; }
	public void setOrderId(String orderId) { this.orderId = orderId; }
	public String getPayload() { return payload; }
	public void setPayload(String payload) { this.payload = payload; }
	public String getProduct_id() { return product_id; }
	public void setProduct_id(String product_id) { this.product_id = product_id; }
	public long getGuid() { return guid; }
	public void setGuid(long guid) { this.guid = guid; }
	public String getGame_ver() { return game_ver; }
	public void setGame_ver(String game_ver) { this.game_ver = game_ver; }
	public String getDevice_model() { return device_model; }
	public void setDevice_model(String device_model) { this.device_model = device_model; }
	public String getChar_name() { return char_name; }
	public void setChar_name(String char_name) { this.char_name = char_name; }
	public String getCur_game_server() { return cur_game_server; }
	public void setCur_game_server(String cur_game_server) { this.cur_game_server = cur_game_server; }
	public String getProduct_price() { return product_price; }
	public void setProduct_price(String product_price) { this.product_price = product_price; }
	public double getDoubleProductPrice() { return doubleProductPrice; }
	public void setDoubleProductPrice(double doubleProductPrice) { this.doubleProductPrice = doubleProductPrice; }
	public int getPrice_unit() { return price_unit; }
	public void setPrice_unit(int price_unit) { this.price_unit = price_unit; }
	public int getProduct_count() { return product_count; }
	public void setProduct_count(int product_count) { this.product_count = product_count; }
	public String getPgp4purchasetoken() { return pgp4purchasetoken; }
	public void setPgp4purchasetoken(String pgp4purchasetoken) { this.pgp4purchasetoken = pgp4purchasetoken; }
}
