// Stand-in for the IGAWorks commerce SDK's IgawCommerce (only its two enums are used).
package com.igaworks.commerce;

public class IgawCommerce {
	public enum Currency { KR_KRW }

	public enum IgawPaymentMethod { MobilePayment }
}
