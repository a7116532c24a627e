package com.telsavan.module.floatView;

/**
 * The pages WebViewActivity shows, each with its URL from FloatService.
 */
public enum WebViewType {
	INDEX,
	ACCOUNT,
	CUSTOMER,
	FORGET_PASSWORD
}
