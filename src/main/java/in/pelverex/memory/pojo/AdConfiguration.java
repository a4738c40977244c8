/*
 * Holds the ad rotation settings parsed from the server configuration: a refresh time, 30 unless
 * set, and an ordered list of provider entries, empty by default.
 */
package in.pelverex.memory.pojo;

import java.io.Serializable;
import java.util.LinkedList;

public class AdConfiguration implements Serializable{
	LinkedList<SLAdConfig> slAdConfigList=new LinkedList<SLAdConfig>();
	int refreshTime=30;

	public LinkedList<SLAdConfig> getSlAdConfigList() {
		return slAdConfigList;
	}

	public void setSlAdConfigList(LinkedList<SLAdConfig> slAdConfigList) {
		this.slAdConfigList = slAdConfigList;
	}
	public int getRefreshTime() {
		return refreshTime;
	}
	public void setRefreshTime(int refreshTime) {
		this.refreshTime = refreshTime;
	}
}
