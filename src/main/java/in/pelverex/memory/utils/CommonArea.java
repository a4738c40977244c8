/*
 * Holds process-wide static state and helpers shared by the game's screens: device, version,
 * locale and screen metrics, a cached app configuration, and a one-shot GameEngine handoff.
 * initValues and initApplicationProperties fill the metrics once each, guarded by flags, and
 * getNetworkData copies those statics into every server request, so the init calls must run before
 * rate or getAppConfiguration or the requests carry defaults. Small flags and counters live in
 * separate SharedPreferences files, read and written through paired get/set methods. The remaining
 * methods build dialogs, toasts, animations and share or store intents, and send analytics events
 * through the application's tracker.
 */
package in.pelverex.memory.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import in.pelverex.braintrainingcon.AnalyticsSampleApp;
import in.pelverex.braintrainingcon.ContextInterfaceImpl;
import in.pelverex.braintrainingcon.GameEngine;
import in.pelverex.braintrainingcon.GameScreen;
import in.pelverex.braintrainingcon.R;
import in.pelverex.memory.db.ScoreDbHandler;
import in.pelverex.memory.parser.JSonParser;
import in.pelverex.memory.pojo.AdConfiguration;
import in.pelverex.memory.pojo.AppConfiguration;
import in.pelverex.memory.pojo.MarketConfig;
import in.pelverex.memory.pojo.SLAdConfig;
import in.pelverex.memory.pojo.Score;
import in.pelverex.network.DialogConfig;
import in.pelverex.network.NetworkData;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Timer;

public class CommonArea {
	/**
	 * Base address copied into every NetworkData by getNetworkData; cleanUp sets it to null.
	 */
	private static String url = "https://apps.example:8080/btmcon/memory";
	/**
	 * Filled by initValues or lazily by getVersionName; feedback concatenates it, so the subject
	 * reads "null" if neither has run.
	 */
	private static String VERSION_NAME;
	public static int VERSION_CODE;
	public static String PLATFORM;
	public static String APP_CODE = "2";
	public static String COUNTRY_CODE = "";
	public static String S_COUNTRY_CODE="";
	public static String LANGUAGE = "";
	public static String ANDROID_VERSION = "";
	static GameEngine gameEngine;
	public static int SCREEN_HEIGHT;
	public static int SCREEN_WIDTH;
	public static float SCALE;
	/**
	 * Stays at 0 unless the game's screen-drawing code changes it.
	 */
	public static Integer syncInt = new Integer(0);
	/**
	 * Records where a Google sign-in was started; showSubmitScoreDialog sets 4 before calling
	 * beginUserInitiatedSignIn.
	 */
	public static int GOOGLE_SIGNED_IN_FROM = 0;
	public static String DEVICE_ID = "";
	/**
	 * Set once by initValues and never reset, including by cleanUp.
	 */
	private static boolean initflag = false;
	/**
	 * Set once by initApplicationProperties so the display metrics are measured only on the first
	 * call.
	 */
	private static boolean displayPropertiesFlag = false;
	/**
	 * Screen diagonal in inches once initApplicationProperties has run; 2.0 until then.
	 */
	public static float tabSize = 2.0f;
	public static boolean isProgressSeen = false;
	/**
	 * Lazily loaded cache behind getAppConfig, replaced by setAppConfig.
	 */
	static AppConfiguration appConfig;
	public static ContextInterfaceImpl contextInterfaceImpl;
	public static final int PLUS_ONE_REQUEST_CODE=0;
	public static final String KEY_BEST_LEVEL = "bestLevel";
	public static final String KEY_BEST_SCORE = "bestScore";
	public static final String KEY_RATED_APP = "keyRatedApp";
	public static final String PREF_RATED_APP = "ratedApp";
	public static final String PREF_THE_BEST = "theBest";
	/**
	 * Last map returned by getAchievements; achievement sets it to null again when it finishes.
	 */
	static Map maps;
	
	/**
	 * Nulls the string statics and the engine reference. initflag stays true, so a later
	 * initValues call does not refill PLATFORM, COUNTRY_CODE or LANGUAGE, and getNetworkData will
	 * copy nulls.
	 */
	public static void cleanUp() {
		url = null;
		VERSION_NAME = null;
		PLATFORM = null;
		APP_CODE = null;
		COUNTRY_CODE = null;
		S_COUNTRY_CODE = null;
		LANGUAGE = null;
		ANDROID_VERSION = null;
		gameEngine = null;
	}
	
	public static void progressShow(Context context, boolean isShown) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("isProgressScreen", Context.MODE_PRIVATE);
		sharedPreferences.edit().putBoolean("isshown", isShown).commit();
	}
	
	public static boolean isProgressSeen(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("isProgressScreen", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("isshown", false);
	}
	
	/**
	 * Formats the current instant as "yyyy-MM-dd HH:mm:ss" in UTC regardless of the device zone,
	 * and returns "" if anything throws.
	 */
	public static String getCurrentTimeInUTC() {
		String currentTimePlus = "";
		try{
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			currentTimePlus= simpleDateFormat.format(new Date());
			CommonArea.showLogs("Current Time UTC", currentTimePlus);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return currentTimePlus;
	}
	
	/**
	 * Shifts today by increase days in the device's default zone and calendar, so month and year
	 * roll over: on Jan 31, increase 1 gives "yyyy-02-01" and -1 gives Jan 30.
	 */
	public static String getCurrentDate(int increase) {
		String currentTimePlus = "";
		try{
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Calendar calendar=Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_MONTH, increase);
			currentTimePlus = simpleDateFormat.format(new Date(calendar.getTimeInMillis()));
			CommonArea.showLogs("getCurrentDate", currentTimePlus);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return currentTimePlus;
	}
	
	/**
	 * Posts a text share straight to the Twitter app when one of its post activities resolves,
	 * otherwise opens the web tweet intent in a browser.
	 */
	public static void shareOnTwitter(Context context){
		boolean twitter = false;
		Intent tweet = new Intent(Intent.ACTION_SEND); 
		tweet.setType("text/plain");
		tweet.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		tweet.putExtra(android.content.Intent.EXTRA_TEXT, "Take a look at \""+context.getString(R.string.app_name)+"\" https://market.android.com/search?q=in.pelverex.braintrainingcon");
		
		final PackageManager pm = context.getPackageManager();
		List<ResolveInfo> shareIntentList = pm.queryIntentActivities(tweet, 0);
		// Takes the first resolved activity whose class name matches either post activity and
		// launches it explicitly by component; NEW_TASK is needed because context may not be an
		// Activity.
		for (final ResolveInfo app : shareIntentList) {
			   if (("com.twitter.applib.PostActivity".equals(app.activityInfo.name)) || ("com.twitter.android.PostActivity".equals(app.activityInfo.name))) {
			      final ActivityInfo activity = app.activityInfo;
			      final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
			      tweet.addCategory(Intent.CATEGORY_LAUNCHER);
			      tweet.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			      tweet.setComponent(name);
			      context.startActivity(tweet);
			      twitter = true;
			      break;
			   }
		}
		if(!twitter) {
			Uri uri = Uri.parse("https://twitter.com/intent/tweet?text=Check out "+context.getString(R.string.app_name)+"&url=https://market.android.com/search?q=in.pelverex.braintrainingcon");
			context.startActivity(new Intent(Intent.ACTION_VIEW,uri));
		}
	}
	
	/**
	 * Picks a banner height from the screen height in dp and converts it back to pixels. For
	 * example, 1920 px at SCALE 3.0 is 640 dp, which gives 50 dp and ceil(150) = 150 px; 2560 px
	 * at 2.0 is 1280 dp, which gives 90 dp and 180 px. SCREEN_HEIGHT and SCALE must already be set
	 * by initApplicationProperties.
	 */
	public static int getAdHeight(){
		float height = CommonArea.SCREEN_HEIGHT / CommonArea.SCALE;
		float adHeight = 50;
		if (height <= 400) { 
			adHeight = 32;
		} else if (height > 400 && height <=720) {
			adHeight = 50;
		} else if (height > 720) {
			adHeight = 90;
		}
		adHeight = (float) Math.ceil(adHeight * CommonArea.SCALE);
		return (int) adHeight;
	}
	
	/**
	 * setPackage restricts the share to the Facebook app; when it is not installed, startActivity
	 * throws, and the catch opens the web sharer URL in a browser instead.
	 */
	public static void shareLinkOnFacebook(Activity activity) {
		try{
			Intent shareIntent = new Intent();
			shareIntent.setPackage("com.facebook.katana");
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, "https://market.android.com/search?q=in.pelverex.braintrainingcon I have scored #1000 in this game.");
			activity.startActivity(shareIntent);
		}catch (Exception e){
			String url = "https://www.facebook.com/sharer/sharer.php?u="+"https://market.android.com/search?q=in.pelverex.braintrainingcon I have scored #1000 in this game.";
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(i);
		}
	}
	
	/**
	 * Reads the system brightness (0–255) and, when it is above half, for example 200/255 ≈ 0.78,
	 * caps only this window at 0.5. If the setting cannot be read, the exception is swallowed and
	 * the unchanged attributes are written back.
	 */
	public static void setBrightness(Activity activity){
		WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
		try{
			int brightness = android.provider.Settings.System.getInt(activity.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
			if(brightness/255f >  0.5f){
				layoutParams.screenBrightness = 0.5f;
			}
		}catch(Exception ex){}
		activity.getWindow().setAttributes(layoutParams);
	}
	
	/**
	 * Returns the cached configuration. On the first call it parses the JSON stored under
	 * "appconfig", and if nothing is stored, parsing throws or the parser returns null, it falls
	 * back to new AppConfiguration(context). Later calls never re-read preferences, so updates
	 * must go through setAppConfig.
	 */
	public static AppConfiguration getAppConfig(Context context){
		if(appConfig==null){
			try{
				SharedPreferences sharedPreferences = context.getSharedPreferences( "AppConfig",
						Context.MODE_PRIVATE);
				String appConf = sharedPreferences.getString("appconfig", null);
				if(appConf==null){
					appConfig = new AppConfiguration(context);
				}else{
					appConfig = JSonParser.getAppConfiguration(context, appConf);
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			if(appConfig==null)
				appConfig = new AppConfiguration(context);
		}
		return appConfig;
	}
	
	
	/**
	 * Persists the raw JSON before parsing it, so a string that fails to parse is still stored and
	 * the cache keeps its previous value until the next process start.
	 */
	public static void setAppConfig(Context context, String appConfiguration) {
		try {
			showLogs("SetAppConfig", appConfiguration) ;
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"AppConfig", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("appconfig", appConfiguration);
			editor.commit();
			appConfig = JSonParser.getAppConfiguration(context,
					appConfiguration);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public static void cleanupGameEngine() {
	}
	
	public static boolean isPlusOneDialogShown(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences( "PlusOneShown",
				Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("plusOne", false);
	}
	public static void setPlusOneDialogShown(Context context, boolean plusOne) {		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"PlusOneShown", Context.MODE_PRIVATE);
		sharedPreferences.edit().putBoolean("plusOne", plusOne).commit();
	}
	
	/**
	 * Lazily creates one ContextInterfaceImpl; only the first caller's context is used, and later
	 * context arguments are ignored.
	 */
	public static ContextInterfaceImpl getContextInterfaceImpl(
			Context context) {
		if (contextInterfaceImpl == null) {
			contextInterfaceImpl = new ContextInterfaceImpl(context);
		}
		return contextInterfaceImpl;
	}
	
	/**
	 * Shows a 4-second toast, then opens an email chooser whose subject is app name, version and
	 * subject, and whose body is device details, gameInfo and locale followed by the user's
	 * message. If building the body throws, the email is sent with an empty body.
	 */
	public static void feedback(Context context, View view, String subject, String message) {
		showToast(context, context.getString(R.string.feedbackMsg), 4000, false);
		String version="0";
		try{
			version = VERSION_NAME;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		subject = context.getString(R.string.app_name) + " "+version+" "+subject;
		String messageText = "";

		try{
			messageText = context.getString(R.string.deviceInfo)
					+ "\n" + context.getString(R.string.manufacturer)
					+ android.os.Build.MANUFACTURER + "\n"
					+ context.getString(R.string.model)
					+ android.os.Build.MODEL + "\n"
					+ context.getString(R.string.product)
					+ android.os.Build.PRODUCT + "\n"
					+ context.getString(R.string.deviceId)
					+ CommonArea.getDeviceId(context) + "\n"
					+ context.getString(R.string.version)
					+ android.os.Build.VERSION.SDK_INT
					+ "\n"
					+ context.getString(R.string.gameInfo)
					+ gameInfo(context) + "\n"
					+ context.getString(R.string.languageUsed)
					+ Locale.getDefault().getLanguage() + "_"
					+ Locale.getDefault().getCountry();
			messageText = messageText + "\n--------------\n"+message+"\n";
		}catch(Exception ex){
			ex.printStackTrace();
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, messageText);
		intent.setType("message/rfc822");
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.emailClient)));
	}
	
	/**
	 * Packs state into one compact string: the first char of the store id, "lsl", the start
	 * counter, optionally "p" plus the average score id, "r", 't' or 'f' for rated, then the rest
	 * of the store id. With store "xyz", counter 12, score id 3 and rated, the result is
	 * "xlsl12p3rtyz". Any exception returns whatever was built so far.
	 */
	public static String gameInfo(Context context) {
		String gameInfo = "";
		try {
			gameInfo = MarketConfig.getAppStore().substring(0, 1) + "lsl"+getAppStartCounter(context);
			Score score = ScoreDbHandler.getAvgScore(context);
			if (score != null) {
				gameInfo = gameInfo + "p" + score.getId();
			}
			gameInfo = gameInfo
					+ "r"
					+ (String.valueOf(CommonArea.isRatedApp(context))
							.substring(0, 1))+MarketConfig.getAppStore().substring(1);
		} catch (Exception e) {
		}
		return gameInfo;
	}
	
	/**
	 * Uses the configured ad setup when present. Otherwise it builds a default with a 30 refresh
	 * time and two providers, admob with ratio 7 and inmobi with ratio 1; the country check only
	 * changes the log line.
	 */
	public static AdConfiguration getDefaultAdConfig(Context context){
		AdConfiguration adConfiguration = CommonArea.getAppConfig(context).getAdConfiguration();
		CommonArea.showLogs("configuration from ", "-------->-1");
		if(adConfiguration == null) {
			CommonArea.showLogs("configuration from ", "-------->0");
			adConfiguration = new AdConfiguration();
			adConfiguration.setRefreshTime(30);
			LinkedList <SLAdConfig> slAdConfigList = new LinkedList<SLAdConfig>();
			if(CommonArea.S_COUNTRY_CODE!=null && CommonArea.S_COUNTRY_CODE.trim().equalsIgnoreCase("in")) {
				Log.e("For","For India");
				SLAdConfig slAdConfig = new SLAdConfig();
				slAdConfig.setProvider("admob");
				slAdConfig.setAdRatio(7);
				slAdConfigList.add(slAdConfig);
				
				SLAdConfig slAdConfig1 = new SLAdConfig();
				slAdConfig1.setProvider("inmobi");
				slAdConfig1.setAdRatio(1);
				slAdConfigList.add(slAdConfig1);
			}else{
				Log.e("For"," for World");
				SLAdConfig slAdConfig = new SLAdConfig();
				slAdConfig.setProvider("admob");
				slAdConfig.setAdRatio(7);
				slAdConfigList.add(slAdConfig);
				
				SLAdConfig slAdConfig1 = new SLAdConfig();
				slAdConfig1.setProvider("inmobi");
				slAdConfig1.setAdRatio(1);
				slAdConfigList.add(slAdConfig1);
			}
			adConfiguration.setSlAdConfigList(slAdConfigList);
		}
		CommonArea.showLogs("configuration from ", "-------->2");
		return adConfiguration;
	}
	
	
	/**
	 * Inflates the rate dialog with the server-configured HTML message. The rate button logs a
	 * detailed event and calls rate, which marks the app rated and opens the store; "not now" only
	 * sets the static Settings.notNowRateActive. Only show() is posted to the UI thread.
	 */
	public static void showRateDialog(final Activity activity,final String screenName, final int from)
	{
		setEvents(activity, screenName, "dialog", "rateDialog", null, null);
		final String message=CommonArea.getAppConfig(activity).getRateDialogMsg();
		final LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.ratedialog,null);
		TextView body = (TextView) layout.findViewById(R.id.textBody);
		body.setText(Html.fromHtml(message));

		Button rateIt = (Button) layout.findViewById(R.id.rateit);
		getAppConfig(activity).getRateItOption(activity);
		rateIt.setText("5-Star");
		final Dialog dialog=new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		rateIt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setEvents(activity, screenName, "dialog", "yesRateDialog", MarketConfig.getAppStore() + "_" + getDeviceId(activity) + "_" + android.os.Build.MANUFACTURER + "_" + android.os.Build.MODEL + "_" + gameInfo(activity), null);
				rate(activity, null, from );
			}
		});
		Button notNow = (Button) layout.findViewById(R.id.notnow);
		notNow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				in.pelverex.memory.pojo.Settings.notNowRateActive = true;
				setEvents(activity, screenName, "dialog", "notNowRateIt", null, null);
			}
		});
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.show();
			}
		});
			
	}
	

	
	/**
	 * Skips the dialog entirely once the user has ticked "don't show". The {s} placeholder in the
	 * message is replaced with the score. Both buttons save the checkbox state before dismissing.
	 */
	public static void showSubmitScoreDialog(final Activity activity,final GameHelper mHelper,final String screenName,final int score) {
		if (!getDontShowButtonSubmit(activity)) {
			final LinearLayout layout = (LinearLayout) activity
					.getLayoutInflater().inflate(R.layout.submitdialog, null);
			TextView body = (TextView) layout.findViewById(R.id.textBody);
			body.setText(Html.fromHtml(activity
					.getString(R.string.submitscoreMsg).replaceAll(
							"\\{s\\}", ""+score)));
			Button submit = (Button) layout.findViewById(R.id.submit);
			final Dialog dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(layout);
			submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// sign-in started from the submit score dialog
					GOOGLE_SIGNED_IN_FROM = 4;
					mHelper.beginUserInitiatedSignIn();
					dontShowSubmitDialog(layout);
					dialog.dismiss();
				}
			});

			Button notNow = (Button) layout.findViewById(R.id.notnow);
			notNow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dontShowSubmitDialog(layout);
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}
	
	/**
	 * Writes only when the box is ticked, so leaving it unticked never clears an earlier opt-out.
	 */
	private static void dontShowSubmitDialog(View layout){
		CheckBox showLogin = (CheckBox) layout.findViewById(R.id.dontshowSubmit);
		if (showLogin.isChecked()) {
			setDontShowButtonSubmit(layout.getContext(), showLogin.isChecked());
		}
	}
	
	/**
	 * Shares the "dontshow" file with the how-to-use flag, under a separate key.
	 */
	public static void setDontShowButtonSubmit(Context context,boolean dontShow){
		SharedPreferences sharedPreferences = context.getSharedPreferences( "dontshow",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("showSubmit", dontShow);
		editor.commit();
	}
	
	public static boolean getDontShowButtonSubmit(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences( "dontshow",
				Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("showSubmit", false);
	}
	
	
	public static boolean isInstalled(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences( "KEY_INSTALLED",
				Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("installed", false);
	}
	
	/**
	 * One-way flag: nothing here sets it back to false.
	 */
	public static void setInstalled(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences( "KEY_INSTALLED",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("installed", true);
		editor.commit();
		
	}
	
	/**
	 * Maps the arguments onto the hit as category = action, action = label and label = category;
	 * screenName and value are not sent.
	 */
	public static void setEvents(Activity activity,String screenName, String action, String label, String category, Long value){
			Tracker t = getTracker(activity);
			// Build and send an Event.

			t.send(new HitBuilders.EventBuilder().setCategory(action)
					.setAction(label).setLabel(category).build());	
	}
	/**
	 * Gets the app {@link Tracker} of the application.
	 * @return tracker
	 */
	public static Tracker getTracker(Activity activity) {
		// The cast requires the application class to be AnalyticsSampleApp; any other application
		// class throws ClassCastException here.
		AnalyticsSampleApp application = (AnalyticsSampleApp) activity.getApplication();
		return application.getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
	}
	
	/**
	 * Unlocks each achievement in the set immediately when signed in. Otherwise it appends them to
	 * a comma-separated pending list for unlockAchievement: stored "a1" plus {a2, a3} becomes
	 * "a1,a2,a3". The comma is added only when the list is non-empty, so there is no leading
	 * separator.
	 */
	public static void achievement(Activity context, GameHelper mHelper,
			int level, float score, int stars, float speed, boolean isBirthDayMode) {
		Set<String> achievements = new HashSet<String>();
		maps=getAchievements(context);
		CommonArea.showLogs("Achievements", achievements.toString());
		if(mHelper!=null&&mHelper.isSignedIn()){
			for (String achievement : achievements) {
					Games.Achievements.unlock(mHelper.getApiClient(), achievement);
			}
		 }else{
			 // not signed in: keep the achievements to unlock them later
			 SharedPreferences sharedPreferences = context.getSharedPreferences( "unlock_achievements",Context.MODE_PRIVATE);
			 String achi=sharedPreferences.getString("unlock", "");
			 for(String achivement:achievements){
				 if(!achi.equals("")){
					 achi=achi+",";
				 }
				 achi=achi+achivement;
			 }
			 sharedPreferences.edit().putString("unlock", achi).commit();
		 }
		maps=null;
	}
	

	/**
	 * Replays every pending id through the Games API and then clears the list. StringTokenizer
	 * skips empty tokens, so an empty list makes no calls. The list is cleared right after the
	 * calls are issued, without waiting for their results.
	 */
	public static void unlockAchievement(Activity context, GameHelper mHelper) {
		SharedPreferences sharedPreferences = context.getSharedPreferences( "unlock_achievements",Context.MODE_PRIVATE);
		String achi=sharedPreferences.getString("unlock", "");
		StringTokenizer tokenizer  = new StringTokenizer(achi, ",");
		while(tokenizer.hasMoreTokens()){
			String token  = tokenizer.nextToken();
			Games.Achievements.unlock(mHelper.getApiClient(), token);
		}
		sharedPreferences.edit().putString("unlock", "").commit();		
	}
		
	public static void showLogs(String tag, String message) {
	}
	
	public static void setAchievement(Context context,String key,String value){
		SharedPreferences sharedPreferences = context.getSharedPreferences( "achievements",Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(key, value).commit();
	}
	
	/**
	 * Returns every entry of the "achievements" file and also stores it in the static maps field.
	 * If getAll throws or yields null, the result is a new empty HashMap.
	 */
	public static Map getAchievements(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences( "achievements",Context.MODE_PRIVATE);
		try{
		maps=sharedPreferences.getAll();
		}catch (Exception e) {
		}
		if(maps==null)
			maps=new HashMap();
		return maps;
	}
	
	/**
	 * Sets the static current screen before launching, so GameScreen starts on the home view.
	 * CLEAR_TOP drops any activities above an existing GameScreen. The extra is always 4 whatever
	 * comeFrom is.
	 */
	public static void startHomeScreen(Activity activity,int comeFrom){
		GameScreen.currentScreen = GameScreen.HOME_SCREEN;
		Intent intent = new Intent(activity.getApplicationContext(),
				GameScreen.class);
		intent.putExtra("ComeFrom", 4);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
	
	/**
	 * Null-safe, and any exception from cancel is swallowed.
	 */
	public static void cancelTimer(Timer timer){
		if(timer!=null)
		try{
			timer.cancel();
		}catch (Exception e) {}
	}
	
	/**
	 * Number of recorded app starts, 0 before the first appStart; gameInfo embeds it.
	 */
	public static int getAppStartCounter(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"AppStart", Context.MODE_PRIVATE);
		return sharedPreferences.getInt("counter", 0);
	}
	
	/**
	 * Read, add one, write; two concurrent calls can both read the same value and lose one
	 * increment.
	 */
	public static void appStart(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"AppStart", Context.MODE_PRIVATE);
		int counter = getAppStartCounter(context);
		counter=counter+1;
		sharedPreferences.edit().putInt("counter", counter).commit();
	}
	
	
	/**
	 * Slides the view into place over 300 ms after startOffset. Direction 0 starts left of the
	 * parent: with parent 1080 and view 400, it starts at x = -(680/2) - 400 = -740. Direction 1
	 * starts at SCREEN_WIDTH + width. Direction 2 moves vertically from below the screen. Parent
	 * and view must already be laid out so their sizes are non-zero.
	 */
	public static void runAnimation(Activity activity,View view,int direction,int interpolator,int startOffset) {
		view.setVisibility(View.VISIBLE);
		TranslateAnimation anim=null;
		View parent=(View) view.getParent();
		if(direction==0)
			anim = new TranslateAnimation(-((parent.getWidth()-view.getWidth())/2)-view.getWidth(), 0, 0, 0);
		else if(direction==1)
			anim = new TranslateAnimation(CommonArea.SCREEN_WIDTH+view.getWidth(), 0, 0, 0);
		else if(direction==2)
			anim = new TranslateAnimation(0, 0, CommonArea.SCREEN_HEIGHT+view.getHeight(),parent.getHeight()-view.getHeight()-parent.getPaddingTop()-parent.getPaddingBottom());
		anim.setDuration(300);
		anim.setStartOffset(startOffset);
		anim.setInterpolator(AnimationUtils.loadInterpolator(activity,interpolator));
		view.startAnimation(anim);
	}
	
	
	/**
	 * Checks whether the game has been rated.
	 */
	public static boolean isRatedApp(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(CommonArea.PREF_RATED_APP, Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(CommonArea.KEY_RATED_APP, false);
	}
	
	/**
	 * Also called from rate, so the flag is set even if the rating request fails.
	 */
	public static void setRateApp(Context context,boolean ratedApp) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				CommonArea.PREF_RATED_APP, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(CommonArea.KEY_RATED_APP, ratedApp);
		editor.commit();
	}
	
	/**
	 * Stores the engine for a single later pickup through getGameEngine; the activity argument is
	 * not used.
	 */
	public static void setForDeletionActivity(Activity activity,GameEngine engine){
		gameEngine=engine;
	}
	
	/**
	 * Returns the stored engine and clears it, so a second call returns null until
	 * setForDeletionActivity runs again.
	 */
	public static GameEngine getGameEngine(){
		GameEngine game=gameEngine;
		gameEngine=null;
		return game;
	}
	
	public static void finishActivity(){
	}
	
	public static void shareScore(Activity activity,final String subject,final String text){
		Intent intent = new Intent(Intent.ACTION_SEND); 
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT,subject);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.howtoshare)));
	}
	
	/**
	 * Initializes display properties of the Phones.
	 * 
	 * @param activity
	 */
	public static void initApplicationProperties(Activity activity) {
		// initValues runs first on every call; the display block below runs only once per process.
		initValues(activity);
		if (!displayPropertiesFlag) {
			DisplayMetrics displaymetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay()
					.getMetrics(displaymetrics);
			SCREEN_HEIGHT = displaymetrics.heightPixels;
			SCREEN_WIDTH = displaymetrics.widthPixels;

			// Pixels divided by dots per inch gives the physical size in inches; the int/float
			// division yields a float.
			float width = (CommonArea.SCREEN_WIDTH / displaymetrics.xdpi);
			float height = (CommonArea.SCREEN_HEIGHT / displaymetrics.ydpi);

			// Pythagorean Theorem!(a2+b2=c2)
			tabSize = (float) Math.sqrt(Math.pow(width, 2)
					+ Math.pow(height, 2));
			SCALE = activity.getApplicationContext().getResources()
					.getDisplayMetrics().density;
			CommonArea.showLogs("Values From", "Values-from: " + activity.getString(R.string.valuesFrom));
			displayPropertiesFlag = true;
		}
	}
	
	/**
	 * One-time fill of platform, version, device id and locale statics. LANGUAGE is the display
	 * name, for example "English", not a language code; S_COUNTRY_CODE is not set here.
	 */
	public static void initValues(Context context) {
		if (!initflag) {
			PLATFORM = "Android";
			try {

				VERSION_NAME = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionName;
				VERSION_CODE = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Called for its side effect of setting DEVICE_ID; the return value is discarded.
			getDeviceId(context);
			try {
				ANDROID_VERSION = Build.VERSION.SDK_INT + "";
			} catch (Exception e) {
				e.printStackTrace();
			}
			COUNTRY_CODE = Locale.getDefault().getCountry();
			LANGUAGE = Locale.getDefault().getDisplayLanguage();
			initflag = true;
		}
	}
	
	/**
	 * Queries the package manager only while VERSION_NAME is still null; failures leave it null.
	 */
	public static String getVersionName(Context context){
		if(VERSION_NAME==null){
			try{
				VERSION_NAME = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			}catch(Exception ex){}
		}
		return VERSION_NAME;
	}
	
	/**
	 * Re-queries on every call and returns the previous value (0 by default) if the query fails.
	 */
	public static int getVersionCode(Context context) {
		try {
			VERSION_CODE = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		return VERSION_CODE;
	}
	
	/**
	 * Prefixes ANDROID_ID with "AID_". A null ID gives "AID_null" through string concatenation.
	 */
	public static String getDeviceId(Context context) {
		try {
			DEVICE_ID = "AID_"
					+ Settings.Secure.getString(context.getContentResolver(),
							Settings.Secure.ANDROID_ID);

		} catch (Exception e) {
			DEVICE_ID = "AID_"
					+ Settings.Secure.getString(context.getContentResolver(),
							Settings.Secure.ANDROID_ID);
			e.printStackTrace();
		}
		return DEVICE_ID;
	}
	
	/**
	 * Expands markup tokens into HTML: "Tap  here newline" becomes
	 * "Tap&nbsp;&nbsp;&nbsp;&nbsp;here <br/>". Each pair of spaces becomes four non-breaking
	 * spaces. The context argument is unused.
	 */
	public static String getHowToUseText(Context context, String key) {
		return key.replace("newline", "<br/>")
				.replace("questionmark", "<img src='help.png'></img>")
				.replace("  ", "&nbsp;&nbsp;&nbsp;&nbsp;");
	}
	
	/**
	 * Builds a custom toast view with HTML text and a minimum height of 40 dp; SCALE is 0 before
	 * initApplicationProperties, which makes that minimum 0. The CountDownTimer must be started on
	 * a thread with a Looper, normally the UI thread.
	 */
	public static void showToast(Context context, String msg, int duration, boolean isCenter) {
		final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		LinearLayout parent = new LinearLayout(context);
		parent.setGravity(Gravity.CENTER);
		parent.setPadding(5, 5, 5,5);

		parent.setBackgroundResource(android.R.color.transparent);
		TextView gameMessage = new TextView(context);
		gameMessage.setText(Html.fromHtml(msg));
		gameMessage.setPadding(10, 5, 10, 5);
		gameMessage.setMinHeight((int) (40 * CommonArea.SCALE));
		gameMessage.setSingleLine(false);
		gameMessage.setGravity(Gravity.CENTER);
		gameMessage.setBackgroundResource(R.drawable.toast);
		gameMessage.setTextColor(Color.rgb(255, 255, 255));
		parent.addView(gameMessage);
		toast.setView(parent);
		if (isCenter) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
		// keep re-showing the toast so it stays visible for the whole duration
		CountDownTimer countDownTimer = new CountDownTimer(duration, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				toast.show();
			}

			@Override
			public void onFinish() {
				toast.show();
			}
		};
		countDownTimer.start();
	}
	
	/**
	 * Returns a full-screen, transparent, lightly dimmed dialog that back can dismiss but an
	 * outside touch cannot. requestWindowFeature is called before any content, as Android
	 * requires, so callers should set content afterwards.
	 */
	public static Dialog getDialog(final Activity context) {
		Dialog dialog = new Dialog(context, R.style.dialogTheme);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		dialog.getWindow().getAttributes().dimAmount = 0.1f;
		return dialog;
	}
	
	public static void moreApp(Activity activity) {
		openMarket(activity, MarketConfig.getCOMPANY_URL(),
				MarketConfig.getHTTP_COMPANY_URL());
	}
	
	public static void rateApp(Activity activity) {
		openMarket(activity, MarketConfig.getAPP_URL(),
				MarketConfig.getHTTP_APP_URL());
	}
	
	/**
	 * Starts the primary URI when any activity resolves it, otherwise opens returnURL. All
	 * exceptions, including a missing browser, are swallowed.
	 */
	public static void openMarket(Activity activity, String url, String returnURL) {
		try {
			showLogs("MarketUrl", url);
			Uri uri = Uri.parse(url);
			Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
			if (activity.getPackageManager()
					.queryIntentActivities(myAppLinkToMarket, 0).size() > 0) {
				activity.startActivity(myAppLinkToMarket);
			} else {
				Intent i = new Intent(Intent.ACTION_VIEW);
				showLogs("APPUrl",returnURL);
				i.setData(Uri.parse(returnURL));
				activity.startActivity(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stored under a separate key in the same "dontshow" file as the submit-score flag.
	 */
	public static void setDontShowButton(Context context,boolean dontShow){
		SharedPreferences sharedPreferences = context.getSharedPreferences( "dontshow",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("showHowToUse", dontShow);
		editor.commit();
	}
	
	/**
	 * Sends a form-encoded rating report, for example
	 * deviceId=AID_x&manu=...&model=...&gameInfo=...&rateFrom=2, through ContextInterfaceImpl
	 * without showing a progress dialog. The method then marks the app rated and opens the store
	 * page, whatever the network outcome.
	 */
	public static void rate(Activity activity, View view,int from) {
		NetworkData networkData = CommonArea.getNetworkData("rateIt");
		StringBuilder requestData = new StringBuilder();
		try {
			requestData.append("deviceId=")
					.append(URLEncoder.encode(getDeviceId(activity), "UTF-8"))
					.append("&manu=")
					.append(URLEncoder.encode(android.os.Build.MANUFACTURER,	"UTF-8"))
					.append("&model=")
					.append(URLEncoder.encode(android.os.Build.MODEL, "UTF-8"))
					.append("&gameInfo=")
					.append(URLEncoder.encode(gameInfo(activity), "UTF-8"))
					.append("&rateFrom=")
					.append(from);
			networkData.setRequestParameter(requestData.toString().getBytes(
					"UTF-8"));
			// The last argument is false, so no progress dialog is requested for this background
			// report.
			DialogConfig dialogConfig = CommonArea.getDialogConfig("", "", true, false);
			CommonArea.getContextInterfaceImpl(activity.getApplicationContext()).getGprsData(activity.getApplicationContext(), networkData, dialogConfig);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		CommonArea.setRateApp(activity, true);
		CommonArea.rateApp(activity);
	}
	
	/**
	 * Requests the "appConfig" service with the device id and resource language. If encoding
	 * fails, the request is still sent without parameters.
	 */
	public static void getAppConfiguration(final Context context) {
		NetworkData networkData = CommonArea.getNetworkData("appConfig");
		StringBuilder requestData = new StringBuilder();
		try {
			showLogs("Home", "Fetching App Configuration");
			requestData
					.append("deviceId=")
					.append(URLEncoder.encode(getDeviceId(context), "UTF-8"))
					.append("&resLang=")
					.append(URLEncoder.encode(context.getString(R.string.language), "UTF-8"));
			showLogs("RequestData: ", requestData.toString());
			networkData
					.setRequestParameter(requestData.toString().getBytes("UTF-8"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		DialogConfig dialogConfig = CommonArea.getDialogConfig("", "", true, false);
		CommonArea.getContextInterfaceImpl(context).getGprsData(context, networkData, dialogConfig);
	}
	
	public static boolean getDontShowButton(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences( "dontshow",
				Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("showHowToUse", false);
	}
	
	/**
	 * Takes a snapshot of the statics at call time, so the init methods must have run first or the
	 * request carries zeros, empty strings or nulls. The appStore value is always "gps".
	 */
	public static NetworkData getNetworkData(String serviceName) {
		NetworkData networkData = new NetworkData();
		networkData.setUrl(CommonArea.url);
		networkData.setAppCode(CommonArea.APP_CODE);
		networkData.setScreenWidth("" + CommonArea.SCREEN_WIDTH);
		networkData.setScreenHeight("" + CommonArea.SCREEN_HEIGHT);
		networkData.setScale("" + CommonArea.SCALE);
		networkData.setvName(CommonArea.VERSION_NAME);
		networkData.setvCode(CommonArea.VERSION_CODE);
		networkData.setPlatform(CommonArea.PLATFORM);
		networkData.setCountry(CommonArea.COUNTRY_CODE);
		networkData.setLanguage(CommonArea.LANGUAGE);
		networkData.setScc(S_COUNTRY_CODE);
		networkData.setServiceName(serviceName);
		networkData.setAppStore("gps");
		return networkData;
	}
	
	/**
	 * Plain value holder for getGprsData. rate and getAppConfiguration both pass empty texts,
	 * cancelable true and shown false.
	 */
	public static DialogConfig getDialogConfig(String message, String title,
			boolean cancelable, boolean dialogShown) {
		DialogConfig dialogConfig = new DialogConfig();
		dialogConfig.setCancelable(cancelable);
		dialogConfig.setDialogShown(dialogShown);
		dialogConfig.setMessage(message);
		dialogConfig.setTitle(title);
		return dialogConfig;
	}

}
