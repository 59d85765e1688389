package com.privavio.list;

/**
 * Links to the app's page in the app store.
 */
public class StoreLinks {

	/**
	 * The store app's page for the package, where the app can be rated.
	 */
	public static String getRateUrl(String packageName) {
		return "market://details?id=" + packageName;
	}

	/**
	 * A web link to the same page, which can be shared.
	 */
	public static String getShareUrl(String packageName) {
		return "https://play.google.com/store/apps/details?id=" + packageName;
	}
}
