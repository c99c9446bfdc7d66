package com.bririrex.game.utils;

import android.util.Log;

/**
 * Writes the framework's step log (always, unlike SGLog.i).
 */
public class SGWriteLogService {
	/**
	 * Created eagerly; the class holds no state, so one instance serves every thread.
	 */
	private static final SGWriteLogService instance = new SGWriteLogService();

	public static SGWriteLogService getInstance() {
		return instance;
	}

	public void writeLog(String msg) {
		Log.i("SGWriteLogService", msg);
	}
}
