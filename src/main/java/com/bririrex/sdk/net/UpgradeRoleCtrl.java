package com.bririrex.sdk.net;

/**
 * Owner of the framework's role-level reporting, stopped at logout. This app reports role levels
 * per call (SGFrameCore.postRoleLevel), so there is nothing running to stop.
 */
public class UpgradeRoleCtrl {
	private static final UpgradeRoleCtrl instance = new UpgradeRoleCtrl();

	public static UpgradeRoleCtrl getInstance() {
		return instance;
	}

	/**
	 * A no-op, kept so the logout step has a close to call here too.
	 */
	public void close() {
	}
}
