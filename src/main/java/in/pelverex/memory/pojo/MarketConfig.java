/*
 * Builds the store links for this app and its developer page, in market: and https forms. The URL
 * fields can be replaced at runtime through static setters, which affects every later reader,
 * while the final constants stay fixed.
 */
package in.pelverex.memory.pojo;

import android.content.Context;

public class MarketConfig 
{

	/**
	 * DEVELOPER_NAME and PACKAGE_NAME are compile-time constants, so they are inlined here even
	 * though declared below, and these URLs are complete at class load.
	 */
	private static String COMPANY_URL="market://search?q=pub:"+MarketConfig.DEVELOPER_NAME;
	private static String APP_URL="market://details?id="+MarketConfig.PACKAGE_NAME;
	private static String HTTP_COMPANY_URL="https://play.google.com/store/apps/developer?id="+MarketConfig.DEVELOPER_NAME;
	private static String HTTP_APP_URL="https://play.google.com/store/apps/details?id="+MarketConfig.PACKAGE_NAME;

	public static final String PLUSONE_URL="https://play.google.com/store/apps/details?id="+MarketConfig.PACKAGE_NAME;
	public static final String facebookShareUrl="https://market.android.com/search?q="+MarketConfig.PACKAGE_NAME;
	public static final String APP_STORE="gps"	;
	public static final String DEVELOPER_NAME="ExampleStudio"	;
	public static final String PACKAGE_NAME="in.pelverex.braintrainingcon"	;
	
	/**
	 * The context is not used; everything is static.
	 */
	public MarketConfig(Context context){
	}
	public static String getCOMPANY_URL() {
		return COMPANY_URL;
	}
	public static void setCOMPANY_URL(String cOMPANY_URL) {
		COMPANY_URL = cOMPANY_URL;
	}
	public static String getAPP_URL() {
		return APP_URL;
	}
	public static void setAPP_URL(String aPP_URL) {
		APP_URL = aPP_URL;
	}
	public static String getHTTP_APP_URL() {
		return HTTP_APP_URL;
	}
	public static void setHTTP_APP_URL(String hTTP_APP_URL) {
		HTTP_APP_URL = hTTP_APP_URL;
	}
	public static String getHTTP_COMPANY_URL() {
		return HTTP_COMPANY_URL;
	}
	public static void setHTTP_COMPANY_URL(String hTTP_COMPANY_URL) {
		HTTP_COMPANY_URL = hTTP_COMPANY_URL;
	}
	public static String getAppStore() {
		return APP_STORE;
	}

	
}
