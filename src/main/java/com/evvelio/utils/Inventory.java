package com.evvelio.utils;

import java.util.HashMap;
import java.util.Map;

/** The purchases the user owns, by SKU. */
public class Inventory {
	Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	void addPurchase(Purchase p) {
		// A later purchase of the same SKU replaces the earlier one.
		mPurchaseMap.put(p.getSku(), p);
	}
}
