/*
 * Shared constants for HTTP requests: method names compared in ConnectionImpl, connect and read
 * timeouts, and the header names setHeader sends. The header values come from NetworkData.
 */
package in.pelverex.network;

public class NetworkConfig {
	public static final String GET = "GET";
	public static final String POST = "POST";
	/**
	 * Timeouts are in milliseconds, as setConnectTimeout and setReadTimeout expect.
	 */
	public static final int CONNECTION_TIMEOUT = 10000;
	public static final int READ_TIMEOUT = 10000;
	// Request Header
	public static final String SERVICE_NAME = "service-name";
	public static final String APP_CODE = "app-code";
	public static final String VERSION_NAME = "version-name";
	public static final String VERSION_CODE = "version-code";
	public static final String SCREEN_HEIGHT = "screen-height";
	public static final String SCREEN_WIDTH = "screen-width";
	public static final String SCALE = "scale";
	public static final String PLATFORM = "platform";
	public static final String CC = "cc";
	public static final String LANG = "lang";
	public static final String SIM_COUNTRY_CODE = "scc";
	public static final String APP_STORE = "app-store";
}
