/*
 * Holds the game's settings as plain fields. Debug state, location, orientation, product id and
 * sign key have setters, while the two channel keys and logout support can only be read.
 */
package com.bririrex.game.model;

/**
 * The game's settings for SGGameProxy.initWithConfig.
 */
public class SGGameConfig {
	private boolean debugState;
	private String location;
	private int orientation;
	private String productId;
	private String signKey;
	/**
	 * Only getters exist for this field and the next two, so a new instance reads null, null and
	 * false for them.
	 */
	private String channelAnaDataKey;
	private String channelParameter;
	private boolean supportLogout;

	public boolean isDebugState() {
		return debugState;
	}

	public void setDebugState(boolean debugState) {
		this.debugState = debugState;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/** 1 is landscape. */
	public int getorientation() {
		return orientation;
	}

	public void setorientation(int orientation) {
		this.orientation = orientation;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getSignKey() {
		return signKey;
	}

	public void setSignKey(String signKey) {
		this.signKey = signKey;
	}

	public String getChannelAnaDataKey() {
		return channelAnaDataKey;
	}

	public String getChannelParameter() {
		return channelParameter;
	}

	public boolean isSupportLogout() {
		return supportLogout;
	}
}
