/*
 * Channel payment entry point: fixed-amount payments are handed to HANGUOWrapper, and
 * unfixed-amount payments are answered at once with an error through the caller's pay callback.
 * One shared instance is reached through instance().
 */
package com.bririrex.game;

import android.content.Context;

import com.bririrex.game.model.SGPayParam;
import com.bririrex.game.model.SGResult;

/**
 * =====================================================================
 *
 * 描述   ：渠道的支付实现
 *
 * =====================================================================
 */
public class HANGUOCharger extends SGChargerCommon {
    private static HANGUOCharger uniqueInstance = null;

    public static HANGUOCharger instance() {
        if (uniqueInstance == null) {
            uniqueInstance = new HANGUOCharger();
        }
        return uniqueInstance;
    }

    @Override
    public String getChannelPayParams(SGPayParam sgPayParamEntity) {
        // No channel-specific parameters are built, so callers always get null.
        return null;
    }


    @Override
    public void payUnFixed(Context context, SGPayParam sgPayParamEntity) {

        // Reports error code -990000 with the message "method not defined" as both texts; no
        // payment is attempted.
        sgPayParamEntity.getPayCallback().onPay(new SGResult(-990000, "方法未定义", "方法未定义"));

    }

    @Override
    public void payFixed(Context context, SGPayParam sgPayEntity) {

        HANGUOWrapper.instance().payFixed(context,sgPayEntity);
    }
}
