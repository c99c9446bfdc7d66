// Stand-in for the IGAWorks commerce SDK's product; toString gives the values it was made with.
package com.igaworks.commerce;

import java.util.Map;

public class IgawCommerceProductModel {
	private final String text;

	private IgawCommerceProductModel(String text) { this.text = text; }

	public static IgawCommerceProductModel create(String id, String name, Double price, Double discount, Integer quantity,
			IgawCommerce.Currency currency, IgawCommerceProductCategoryModel category, Map<String, String> extra) {
		return new IgawCommerceProductModel(id + "," + name + "," + price + "," + discount + "," + quantity + ","
				+ currency + "," + category + (extra == null ? "" : "," + extra));
	}

	@Override
	public String toString() { return text; }
}
