// Stand-in for the IGAWorks Adbrix SDK (events, purchases). Calls are kept in com.igaworks.IgawCommon.CALLS.
package com.igaworks.adbrix;

import android.content.Context;

import com.igaworks.IgawCommon;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductModel;

public class IgawAdbrix {
	public static void firstTimeExperience(String action) { IgawCommon.record("firstTimeExperience:" + action); }

	public static void retention(String action) { IgawCommon.record("retention:" + action); }

	public static void purchase(Context context, String orderId, IgawCommerceProductModel product, IgawCommerce.IgawPaymentMethod method) {
		IgawCommon.record("purchase:" + orderId + "," + product + "," + method);
	}
}
