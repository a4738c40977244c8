/*
 * Describes one ad provider entry, a provider name and an integer ratio, defaulting to ADMOB and
 * 3; the empty constructor keeps those defaults until setters run.
 */
package in.pelverex.memory.pojo;

import java.io.Serializable;

public class SLAdConfig implements Serializable{
	public static final String INMOBI = "inmobi";
	public static final String ADMOB = "admob";
	public static final int SMART_BANNER_AD = 1;
	public static final int RECT_AD = 2;
	String provider=ADMOB;
	int adRatio=3;
	public SLAdConfig(String provider,int adRatio) {
		this.provider = provider;
		this.adRatio = adRatio;
	}
	public SLAdConfig() {
	}
	public String getProvider() {
		return provider;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}
	public int getAdRatio() {
		return adRatio;
	}
	public void setAdRatio(int adRatio) {
		this.adRatio = adRatio;
	}
}
