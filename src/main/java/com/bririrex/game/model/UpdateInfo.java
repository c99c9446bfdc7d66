package com.bririrex.game.model;

/**
 * Answer of the version check: an update URL, or in at an ad or notice as JSON text.
 */
public class UpdateInfo {
	/**
	 * All three are fixed at construction; nothing here checks url or at for null.
	 */
	private final boolean update;
	private final String url;
	private final String at;

	public UpdateInfo(boolean update, String url, String at) {
		this.update = update;
		this.url = url;
		this.at = at;
	}

	public boolean isUpdate() {
		return update;
	}

	public String getUrl() {
		return url;
	}

	public String getAt() {
		return at;
	}
}
