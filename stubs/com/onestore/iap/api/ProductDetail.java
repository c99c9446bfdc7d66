// Stand-in for the ONE store IAP SDK's ProductDetail: a product id and its type.
package com.onestore.iap.api;

public class ProductDetail {
	private final String productId;
	private final String type;

	ProductDetail(String productId, String type) {
		this.productId = productId;
		this.type = type;
	}

	@Override
	public String toString() { return productId + "(" + type + ")"; }
}
