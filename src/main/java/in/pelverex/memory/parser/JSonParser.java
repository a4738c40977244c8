/*
 * Turns the server's JSON configuration text into an AppConfiguration. getAppConfiguration starts
 * from an object filled with resource defaults and overwrites each field through helpers that
 * catch their own errors and return null, false or 0. So a missing or mistyped key replaces the
 * default instead of keeping it. The nested ad block goes through getAdConfiguration.
 */
package in.pelverex.memory.parser;

import android.content.Context;

import in.pelverex.memory.pojo.AdConfiguration;
import in.pelverex.memory.pojo.AppConfiguration;
import in.pelverex.memory.pojo.SLAdConfig;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSonParser {

	public static AppConfiguration getAppConfiguration(Context context,String jsonString){
		AppConfiguration appConfiguration=new AppConfiguration(context);
		// Only a failure outside the helpers, such as text that does not parse as JSON, lands in
		// this catch; the object then keeps its constructor defaults and adConfiguration stays
		// null.
		try{
			JSONObject jsonObject = new JSONObject(jsonString);
			appConfiguration.setMsg_minus_1(getValue(jsonObject,"msg_minus_1"));
			appConfiguration.setMsg_0_3(getValue(jsonObject,"msg_0_3"));
			appConfiguration.setMsg_4_5(getValue(jsonObject,"msg_4_5"));
			appConfiguration.setMsg_6(getValue(jsonObject,"msg_6"));
			appConfiguration.setMsg_7(getValue(jsonObject,"msg_7"));
			appConfiguration.setMsg_8_9(getValue(jsonObject,"msg_8_9"));
			appConfiguration.setMsg_13_14(getValue(jsonObject,"msg_13_14"));
			appConfiguration.setMsg_15(getValue(jsonObject,"msg_15"));
			appConfiguration.setRateDialogShown_v1_6(getBoolean(jsonObject,"rateDialogShown_v1_6"));
			// A missing rateLevel, showAd or showAdTab becomes 0, overriding defaults of 2 and -1;
			// a missing inAd also becomes 0, which getInAd later reads as 1.
			appConfiguration.setRateLevel(getInt(jsonObject,"rateLevel"));
			appConfiguration.setRateDialogMsg(getValue(jsonObject, "rateDialogMsg"));
			appConfiguration.setRateItOption(getValue(jsonObject, "rateItOption"));
			appConfiguration.setShowAd(getInt(jsonObject, "showAd"));
			appConfiguration.setShowAdTab(getInt(jsonObject, "showAdTab"));
			appConfiguration.setInAd(getInt(jsonObject, "inAd"));
			appConfiguration.setV_code(getInt(jsonObject, "v_code"));
			appConfiguration.setUpgradeVersionAvailable(getBoolean(jsonObject, "upgradeVersionAvailable"));

			appConfiguration.setUpgradeVersionMsg(getValue(jsonObject, "upgradeVersionMsg"));
			appConfiguration.setUpgradeVersionYesOption(getValue(jsonObject, "upgradeVersionYesOption"));
			appConfiguration.setWriteToUs(getBoolean(jsonObject, "writeToUs"));
			appConfiguration.setWriteToUsMsg(getValue(jsonObject, "writeToUsMsg"));
			appConfiguration.setAdConfiguration(getAdConfiguration(jsonObject, "adConfiguration"));
			appConfiguration.setPromotion(getBoolean(jsonObject, "isPromotion"));
			appConfiguration.setPromotionMsg(getValue(jsonObject, "promotionMsg"));
			appConfiguration.setPromotionUrl(getValue(jsonObject, "promotionUrl"));
			appConfiguration.setPromotionOption(getValue(jsonObject, "promotionOption"));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return appConfiguration;
	}
	/**
	 * Always returns an object: without the nested key the defaults survive, refresh 30 and an
	 * empty list; with it, a missing refreshTime becomes 0.
	 */
	static AdConfiguration getAdConfiguration(JSONObject jsonObject,String key){
		AdConfiguration adConfiguration=new AdConfiguration();
		try{

			jsonObject=jsonObject.getJSONObject(key);
			adConfiguration.setRefreshTime(getInt(jsonObject, "refreshTime"));

			LinkedList<SLAdConfig>  slAdConfigList=new LinkedList<SLAdConfig>();
			// The list is attached before the array is read, so if the array is missing or an
			// element fails, the entries parsed so far stay in the result.
			adConfiguration.setSlAdConfigList(slAdConfigList);

			JSONArray jArray = jsonObject.getJSONArray("slAdConfigList");
			for (int i=0; i < jArray.length(); i++)
			{
				JSONObject object = jArray.getJSONObject(i);

				SLAdConfig slAdConfig=new SLAdConfig();
				slAdConfig.setProvider(getValue(object, "provider"));
				// A missing provider gives null and a missing adRatio gives 0, replacing
				// SLAdConfig's defaults.
				slAdConfig.setAdRatio(getInt(object, "adRatio"));

				slAdConfigList.add(slAdConfig);
			}
			System.out.println(jsonObject);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return adConfiguration;
	}
	/**
	 * Returns null when the key is absent or not an object.
	 */
	static JSONObject getJSONObject(JSONObject jsonObject,String key){
		try{
			return jsonObject.getJSONObject(key);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	static boolean getBoolean(JSONObject jsonObject,String key){
		try{
			return jsonObject.getBoolean(key);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	static int getInt(JSONObject jsonObject,String key){
		try{
			return jsonObject.getInt(key);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	static String getValue(JSONObject jsonObject,String key){
		try{
			return jsonObject.getString(key);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
