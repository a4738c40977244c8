/*
 * Holds the app's remotely tunable texts and switches: rating prompt, range messages, ad flags,
 * upgrade notice, feedback and promotion. Field initializers give code defaults, then the
 * constructor swaps most texts for string resources. JSonParser then overwrites the parsed fields.
 * Getters hand values back as stored, except getInAd and the context overload of getRateItOption,
 * which patch the value first.
 */
package in.pelverex.memory.pojo;

import android.content.Context;

import in.pelverex.braintrainingcon.R;

import java.io.Serializable;

public class AppConfiguration implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Not touched by JSonParser, which only sets the _v1_6 flag.
	 */
	boolean rateDialogShown=false;
	/**
	 * Defaults to true, unlike rateDialogShown; JSonParser sets it to false when the key is
	 * missing.
	 */
	boolean rateDialogShown_v1_6=true;
	int rateLevel=2;
	String rateDialogMsg="";
	String rateItOption="";
	/**
	 * -1 unless set; a parsed configuration that lacks the key stores 0 instead.
	 */
	int showAd=-1;
	int showAdTab=-1;
	int inAd=1;
	boolean isAutoSubmit=true;

	String msg_minus_1="";
	String msg_0_3="";
	String msg_4_5="";
	String msg_6="";
	String msg_7="";
	String msg_8_9="";
	String msg_13_14="";
	String msg_15="";


	boolean upgradeVersionAvailable=false;
	int v_code=0;
	String upgradeVersionMsg="";
	String upgradeVersionYesOption="Upgrade it";

	boolean isMsgFromServer=false;
	String msgFromServer="This message is from server.";

	boolean writeToUs=false;
	String writeToUsMsg="Write to us your experience.";
	String writeToUsOption="Write to us";
	/**
	 * Null until setAdConfiguration runs; a JSonParser result has one unless the JSON text failed
	 * to parse.
	 */
	AdConfiguration adConfiguration;
	String avgLevelGlobal="3.92";
	String avgScoreGlobal="3733.53";
	
	/*************PROMOTIONS*************/
	boolean isPromotion=false;
	String promotionMsg="Try our other apps.";
	/**
	 * Read from MarketConfig when the instance is built, so a later setCOMPANY_URL only reaches
	 * instances made after it.
	 */
	String promotionUrl=MarketConfig.getCOMPANY_URL();
	String promotionOption="Try it!";
	
	/**
	 * Field initializers have already run, so these resource strings replace the empty and literal
	 * defaults; the write-to-us texts, promotion texts and global averages keep their literals.
	 */
	public AppConfiguration(Context context){
		this.rateItOption=context.getString(R.string.rateItOption);
		rateDialogMsg= context.getString(R.string.rateDialogMsg);
		this.msg_minus_1= context.getString(R.string.msg_minus_1);
		this.msg_0_3= context.getString(R.string.msg_0_3);
		this.msg_4_5= context.getString(R.string.msg_4_5);
		this.msg_6= context.getString(R.string.msg_6);
		this.msg_7= context.getString(R.string.msg_7);
		this.msg_8_9= context.getString(R.string.msg_8_9);
		this.msg_13_14= context.getString(R.string.msg_13_14);
		this.msg_15= context.getString(R.string.msg_15);
		this.upgradeVersionMsg=context.getString(R.string.upgradeVersionMsg);
		this.upgradeVersionYesOption= context.getString(R.string.upgradeVersionYesOption);
		this.msgFromServer= context.getString(R.string.msgFromServer);
	}
	
	public boolean isPromotion() {
		return isPromotion;
	}
	public void setPromotion(boolean isPromotion) {
		this.isPromotion = isPromotion;
	}
	public String getPromotionMsg() {
		return promotionMsg;
	}
	public void setPromotionMsg(String promotionMsg) {
		this.promotionMsg = promotionMsg;
	}
	public String getPromotionUrl() {
		return promotionUrl;
	}
	public void setPromotionUrl(String promotionUrl) {
		this.promotionUrl = promotionUrl;
	}
	public String getPromotionOption() {
		return promotionOption;
	}
	public void setPromotionOption(String promotionOption) {
		this.promotionOption = promotionOption;
	}
	@Override
	public String toString() {
		// Joins the message texts in a fixed order with a double HTML line break between each, so
		// it reads as separate paragraphs only when rendered as HTML.
		return rateDialogMsg+"<br/><br/>"+msg_minus_1+"<br/><br/>"+msg_0_3+"<br/><br/>"+msg_4_5+
				"<br/><br/>"+msg_6+"<br/><br/>"+msg_7+"<br/><br/>"+msg_8_9+"<br/><br/>"+msg_13_14+
				"<br/><br/>"+msg_15
				+"<br/><br/>"+upgradeVersionMsg+"<br/><br/>"+upgradeVersionYesOption+"<br/><br/>"+msgFromServer;
	}
	/**
	 * Treats 0 as 1 and stores the correction, so a parsed configuration missing inAd still yields
	 * 1; negative values pass through unchanged.
	 */
	public int getInAd() {
		if(inAd==0){
			inAd=1;
		}
		return inAd;
	}
	public void setInAd(int inAd) {
		this.inAd = inAd;
	}
	public int getShowAdTab() {
		return showAdTab;
	}
	public void setShowAdTab(int showAdTab) {
		this.showAdTab = showAdTab;
	}
	/**
	 * Not set by JSonParser, so these keep their literal values unless a caller sets them.
	 */
	public String getAvgLevelGlobal() {
		return avgLevelGlobal;
	}
	public void setAvgLevelGlobal(String avgLevelGlobal) {
		this.avgLevelGlobal = avgLevelGlobal;
	}
	public String getAvgScoreGlobal() {
		return avgScoreGlobal;
	}
	public void setAvgScoreGlobal(String avgScoreGlobal) {
		this.avgScoreGlobal = avgScoreGlobal;
	}
	public boolean isRateDialogShown_v1_6() {
		return rateDialogShown_v1_6;
	}
	public void setRateDialogShown_v1_6(boolean rateDialogShown_v1_6) {
		this.rateDialogShown_v1_6 = rateDialogShown_v1_6;
	}
	public String getRateItOption() {
		return rateItOption;
	}
	public int getShowAd() {
		return showAd;
	}
	public void setShowAd(int showAd) {
		this.showAd = showAd;
	}
	/**
	 * A value made only of whitespace is replaced with the resource text and kept; null is
	 * returned as is, while the no-argument getter returns the raw stored value.
	 */
	public String getRateItOption(Context context) {
		if(rateItOption!=null&&rateItOption.trim().equals("")){
			rateItOption= context.getString(R.string.rateItOption);
		}
		return rateItOption;
	}
	public void setRateItOption(String rateItOption) {
		this.rateItOption = rateItOption;
	}
	/**
	 * Not read by JSonParser; stays true unless set.
	 */
	public boolean isAutoSubmit() {
		return isAutoSubmit;
	}
	public void setAutoSubmit(boolean isAutoSubmit) {
		this.isAutoSubmit = isAutoSubmit;
	}


	public int getRateLevel() {
		return rateLevel;
	}
	public void setRateLevel(int rateLevel) {
		this.rateLevel = rateLevel;
	}
	/**
	 * Has no parsed counterpart, so it keeps the literal unless set directly.
	 */
	public String getWriteToUsOption() {
		return writeToUsOption;
	}
	public void setWriteToUsOption(String writeToUsOption) {
		this.writeToUsOption = writeToUsOption;
	}
	public String getMsg_8_9() {
		return msg_8_9;
	}
	public void setMsg_8_9(String msg_8_9) {
		this.msg_8_9 = msg_8_9;
	}

	public String getMsg_15() {
		return msg_15;
	}
	public void setMsg_15(String msg_15) {
		this.msg_15 = msg_15;
	}
	public boolean isWriteToUs() {
		return writeToUs;
	}
	public void setWriteToUs(boolean writeToUs) {
		this.writeToUs = writeToUs;
	}
	public String getWriteToUsMsg() {
		return writeToUsMsg;
	}
	public void setWriteToUsMsg(String writeToUsMsg) {
		this.writeToUsMsg = writeToUsMsg;
	}

	public boolean isUpgradeVersionAvailable() {
		return upgradeVersionAvailable;
	}
	public void setUpgradeVersionAvailable(boolean upgradeVersionAvailable) {
		this.upgradeVersionAvailable = upgradeVersionAvailable;
	}
	public String getUpgradeVersionMsg() {
		return upgradeVersionMsg;
	}
	public void setUpgradeVersionMsg(String upgradeVersionMsg) {
		this.upgradeVersionMsg = upgradeVersionMsg;
	}
	public String getUpgradeVersionYesOption() {
		return upgradeVersionYesOption;
	}
	public void setUpgradeVersionYesOption(String upgradeVersionYesOption) {
		this.upgradeVersionYesOption = upgradeVersionYesOption;
	}
	public boolean isRateDialogShown() {
		return rateDialogShown;
	}
	public void setRateDialogShown(boolean rateDialogShown) {
		this.rateDialogShown = rateDialogShown;
	}
	public String getRateDialogMsg() {
		return rateDialogMsg;
	}
	public void setRateDialogMsg(String rateDialogMsg) {
		this.rateDialogMsg = rateDialogMsg;
	}
	public AdConfiguration getAdConfiguration() {
		return adConfiguration;
	}
	public void setAdConfiguration(AdConfiguration adConfiguration) {
		this.adConfiguration = adConfiguration;
	}
	public String getMsg_minus_1() {
		return msg_minus_1;
	}
	public void setMsg_minus_1(String msg_minus_1) {
		this.msg_minus_1 = msg_minus_1;
	}
	public String getMsg_0_3() {
		return msg_0_3;
	}
	public void setMsg_0_3(String msg_0_3) {
		this.msg_0_3 = msg_0_3;
	}
	public String getMsg_4_5() {
		return msg_4_5;
	}
	public void setMsg_4_5(String msg_4_5) {
		this.msg_4_5 = msg_4_5;
	}
	public String getMsg_6() {
		return msg_6;
	}
	public void setMsg_6(String msg_6) {
		this.msg_6 = msg_6;
	}
	public String getMsg_7() {
		return msg_7;
	}
	public void setMsg_7(String msg_7) {
		this.msg_7 = msg_7;
	}
	public int getV_code() {
		return v_code;
	}
	public void setV_code(int v_code) {
		this.v_code = v_code;
	}
	public String getMsg_13_14() {
		return msg_13_14;
	}
	public void setMsg_13_14(String msg_13_14) {
		this.msg_13_14 = msg_13_14;
	}


}
