/*
 * Carries one request to the server and, after the exchange, the response bytes or an error code
 * and message. The fields are package-visible, so same-package code can read values that have only
 * a setter here, such as the screen sizes, scale, platform, country, language and scc. The form
 * body and the response are held as byte arrays.
 */
package in.pelverex.network;

/**
 * One request to the game's server and, once it has run, its answer. The device fields go out as
 * headers (ConnectionImpl reads them directly); the request parameter is the form body.
 */
public class NetworkData {
	String url;
	String appCode;
	String screenHeight;
	String screenWidth;
	String scale;
	String vName;
	int vCode;
	String platform;
	String country;
	String language;
	String scc;
	String serviceName;
	String appStore;
	/**
	 * Starts as NetworkConfig.POST and has no setter, so only same-package code that assigns the
	 * field can give a request another method.
	 */
	String method = NetworkConfig.POST;
	/**
	 * The setter stores the array reference it is given, so later changes to that array also
	 * change this body.
	 */
	byte[] requestParameter;
	byte[] responseData;
	/**
	 * An int field, so it reads 0 until setErrorCode runs. errorMessage has a setter but no
	 * getter.
	 */
	int errorCode;
	String errorMessage;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public void setScreenHeight(String screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setScreenWidth(String screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getvName() {
		return vName;
	}

	public void setvName(String vName) {
		this.vName = vName;
	}

	public int getvCode() {
		return vCode;
	}

	public void setvCode(int vCode) {
		this.vCode = vCode;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setScc(String scc) {
		this.scc = scc;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getAppStore() {
		return appStore;
	}

	public void setAppStore(String appStore) {
		this.appStore = appStore;
	}

	public String getMethod() {
		return method;
	}

	public byte[] getRequestParameter() {
		return requestParameter;
	}

	public void setRequestParameter(byte[] requestParameter) {
		this.requestParameter = requestParameter;
	}

	public byte[] getResponseData() {
		return responseData;
	}

	public void setResponseData(byte[] responseData) {
		this.responseData = responseData;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
