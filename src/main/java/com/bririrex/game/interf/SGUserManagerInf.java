/*
 * Each call takes the game activity; login, logout and account change also take a Bundle of
 * extras, and the role calls take an SGRoleParam carrying the level and a result callback.
 */
package com.bririrex.game.interf;

import android.app.Activity;
import android.os.Bundle;

import com.bririrex.game.model.SGRoleParam;

/**
 * A channel's account, user-center and role calls.
 */
public interface SGUserManagerInf {
	void login(Activity activity, Bundle extension);

	void logout(Activity activity, Bundle extension);

	void changeAccount(Activity activity, Bundle extension);

	/**
	 * The listener gets login and logout results as SGResult.
	 */
	void setUserListener(Activity activity, SGUserListenerInf listener);

	void userCenter(Activity activity);

	boolean isHasUserCenter();

	boolean isSupportChangeAccount();

	void roleUpgrade(Activity activity, SGRoleParam roleParam);

	void roleCreate(Activity activity, SGRoleParam roleParam);

	void reportOptData(Activity activity, SGRoleParam roleParam);

	void submitExtendData(Activity activity, Bundle bundle);

	void showFloatMenu(Activity activity);

	void hideFloatMenu(Activity activity);
}
