/*
 * Fills the shared body layout with the home menu and routes each button tap and popup-menu item
 * to an action. The actions include starting an untimed game (through the how-to dialog unless the
 * user opted out), time-attack options, settings, help, sharing, feedback, market links, and
 * sign-in and sign-out through the GameHelper. Most actions first record an event through
 * CommonArea.setEvents, tagged with screenName. Use the three-argument constructor before
 * onCreate, because onCreate and the handlers read activity, bodyLayout and mHelper. The sign-in
 * button sits in the activity layout rather than the body, so its visibility is synced with
 * mHelper on each onCreate and after sign-out.
 */
package in.pelverex.braintrainingcon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.PopupMenu.OnMenuItemClickListener;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.google.example.games.basegameutils.GameHelper;

import in.pelverex.memory.media.MediaPlayerImpl;
import in.pelverex.memory.pojo.AppConfiguration;
import in.pelverex.memory.pojo.MarketConfig;
import in.pelverex.memory.pojo.Settings;
import in.pelverex.memory.utils.CommonArea;

import java.util.TimerTask;

/**
 * Home screen of the brain training app.
 */

public class HomeScreen implements OnClickListener, OnMenuItemClickListener {

	Activity activity;
	/**
	 * Set to true by onCreate and set back to false by TimerTaskImpl on the UI thread.
	 */
	boolean showAnimation = false;
	LinearLayout bodyLayout;
	int comeFrom = 0;
	String screenName = "HomeScreen";
	boolean isClickable = true;
	GameHelper mHelper;
	boolean isSignedIn;

	public HomeScreen() {

	}

	/**
	 * constructor to store information about the activities which uses this
	 * object.
	 * 
	 * @param activity
	 * @param bodyLayout
	 * @param mHelper
	 */
	public HomeScreen(Activity activity, LinearLayout bodyLayout, GameHelper mHelper) {
		CommonArea.showLogs("HomeScreen", "Constructor is called");
		this.activity = activity;
		this.bodyLayout = bodyLayout;
		this.mHelper = mHelper;
	}

	/**
	 * on creating the screen display the homescreen layout.
	 * 
	 * @param bundle
	 * @param previousScreen
	 */
	protected void onCreate(Bundle bundle, int previousScreen) {
		isClickable = true;
		View view = activity.getLayoutInflater().inflate(R.layout.newhomescreen, null);
		// The previous screen's views are cleared first, so the body holds only the freshly
		// inflated home layout.
		bodyLayout.removeAllViews();
		bodyLayout.addView(view);

		// The play button is found through bodyLayout while the rest are found through view; both
		// searches reach the same tree, because view is now the body's only child.
		bodyLayout.findViewById(R.id.play).setOnClickListener(this);

		view.findViewById(R.id.timeattack).setOnClickListener(this);
		
		view.findViewById(R.id.settings).setOnClickListener(this);
		view.findViewById(R.id.moreapp).setOnClickListener(this);
		view.findViewById(R.id.moreappsoption).setOnClickListener(this);
		view.findViewById(R.id.share).setOnClickListener(this);
		view.findViewById(R.id.feedback).setOnClickListener(this);
		view.findViewById(R.id.help).setOnClickListener(this);
		
		showAnimation = true;
		// This button is looked up on the activity, not on the inflated view, so it survives the
		// removeAllViews above.
		activity.findViewById(R.id.sign_in_button).setOnClickListener(this);
		
		if (mHelper.isSignedIn()) {
			activity.findViewById(R.id.sign_in_button).setVisibility(View.GONE);
		} else {
			activity.findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
		}
		
		// The promotion check runs only when coming from the score screen.
		if (previousScreen == GameScreen.SCORE_SCREEN) {
			AppConfiguration configuration = CommonArea.getAppConfig(activity);
			if(configuration.isPromotion()){
				showDialog(configuration, activity);
			}
		}
		
	}

	/**
	 * @param configuration
	 * @param activity
	 */
	private void showDialog(AppConfiguration configuration, Activity activity) {
		// The event is logged when the dialog is built, before the user has chosen anything.
		CommonArea.setEvents(activity, screenName, "dialog", "PromotionDialogShown", null, null);
		// The positive label, message and URL all come from the configuration. "Not Now" has no
		// listener, so it only dismisses the dialog.
		new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle("").setMessage(configuration.getPromotionMsg()).setCancelable(true).setPositiveButton(configuration.getPromotionOption(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				CommonArea.setEvents(activity, screenName, "dialog", "yesOnPromotion", null, null);
				CommonArea.openMarket(activity, configuration.getPromotionUrl(), configuration.getPromotionUrl());
			}
		}).setNegativeButton("Not Now", null).show();
	}

	/**
	 * @param activity
	 */
	void showUpgradeVersionMsg(final Activity activity) {
		// All four conditions must hold. For example, a config v_code of 12 against an installed
		// version code of 10 with a non-empty message shows the dialog, while a v_code of 10 or an
		// empty message shows nothing.
		if (CommonArea.getAppConfig(activity).isUpgradeVersionAvailable() && CommonArea.getAppConfig(activity).getV_code() > CommonArea.getVersionCode(activity) && CommonArea.getAppConfig(activity).getUpgradeVersionMsg() != null && CommonArea.getAppConfig(activity).getUpgradeVersionMsg().length() > 0) {
			// The flag is cleared before showing, so the offer does not repeat while this config
			// object keeps the cleared flag.
			CommonArea.getAppConfig(activity).setUpgradeVersionAvailable(false);
			CommonArea.setEvents(activity, screenName, "dialog", "UpgradeDialogShown", null, null);
			new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle("").setMessage(CommonArea.getAppConfig(activity).getUpgradeVersionMsg()).setCancelable(true).setPositiveButton(CommonArea.getAppConfig(activity).getUpgradeVersionYesOption(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					CommonArea.setEvents(activity, screenName, "dialog", "yesOnUpgradeShown", null, null);
					CommonArea.openMarket(activity, MarketConfig.getAPP_URL(), MarketConfig.getHTTP_APP_URL());
				}
			}).setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					CommonArea.setEvents(activity, screenName, "dialog", "noOnUpgradeShown", null, null);
				}
			}).show();
		}
	}

	/**
	 * @param view
	 * 
	 */
	public void rateAppOnBack(View view) {
		// Same as rate, plus a "rateIt" event.
		CommonArea.setEvents(activity, screenName, "dialog", "rateIt", null, null);
		CommonArea.rate(activity, view, 1);
	}

	/**
	 * @param view
	 * 
	 */
	public void rate(View view) {
		CommonArea.rate(activity, view, 1);
	}

	public void feedback(View view) {

		// Logs nothing itself; the popup-menu path logs a "menu" event before calling this method.
		CommonArea.feedback(activity, view, activity.getString(R.string.feedback), activity.getString(R.string.writehere));
	}

	public void feedbackHome(View view) {

		// Differs from feedback only by logging an "option" event first.
		CommonArea.setEvents(activity, screenName, "option", "feedback", null, null);
		CommonArea.feedback(activity, view, activity.getString(R.string.feedback), activity.getString(R.string.writehere));
	}

	public void no(View view) {

		View quitDialog = activity.findViewById(R.id.quitDialog);
		// INVISIBLE hides the quit dialog but keeps the space it takes in the layout.
		quitDialog.setVisibility(View.INVISIBLE);
		CommonArea.setEvents(activity, screenName, "dialog", "noQuit", null, null);
	}

	public void help(View view) {
		CommonArea.setEvents(activity, screenName, "menu", "help", null, null);
		GameScreen.gameScreen.showScreen(null, activity, null, GameScreen.HELP_SCREEN);
	}

	/**
	 * start the game
	 */

	public void startTest(View view) {
		System.gc();
		CommonArea.setEvents(activity, screenName, "menu", "newGame", null, null);
		// Set the untimed game type before either path opens the game screen.
		GameEngine.setGameType(GameEngine.NORMAL);

		// A stored "don't show" skips the how-to dialog and goes straight to the game screen.
		if (CommonArea.getDontShowButton(activity)) {
			GameScreen.gameScreen.showScreen(null, activity, null, GameScreen.GAME_SCREEN);
		} else {
			// When the how-to dialog's start button is tapped, it opens the game screen itself.
			HowToUse howToUse = new HowToUse(activity, bodyLayout);
			howToUse.onCreate(null);
		}

	}

	void setAnimation() {
		MediaPlayerImpl.getMediaPlayerImpl(activity);
	}

	/**
	 * starts an empty intent for the progress screen, when an activity takes it
	 * 
	 */

	public void progress(View view) {
		CommonArea.setEvents(activity, screenName, "menu", "progress", null, null);
		// The intent has no action or component. resolveActivity returns null when nothing
		// matches, and in that case startActivity is skipped, which avoids
		// ActivityNotFoundException.
		Intent toHighScore = new Intent();

		if (toHighScore.resolveActivity(activity.getPackageManager()) != null)
		activity.startActivity(toHighScore);
	}

	/**
	 * on clicking the sound icon. If sound is on when user click it. then stop
	 * the sound.
	 */
	public void sound(View view) {
		// The view's tag holds the current sound state. A null tag counts as "on", so the first
		// tap turns sound off. "On" switches to "Off", and any other non-null tag switches to
		// "On". Each setSetting call keeps the other static Settings values and changes only the
		// sound flag.
		String tag = (String) view.getTag();
		if (tag != null) {
			if (tag.equals("On")) {
				view.setTag("Off");
				Settings.setSetting(activity, false, Settings.volumeLevel, Settings.vibrate, Settings.DEBUG, Settings.BRIGHTNESS);
				CommonArea.setEvents(activity, screenName, "menu", "sound", "Off", null);
			} else {
				CommonArea.setEvents(activity, screenName, "menu", "sound", "On", null);
				view.setTag("On");
				Settings.setSetting(activity, true, Settings.volumeLevel, Settings.vibrate, Settings.DEBUG, Settings.BRIGHTNESS);
			}
		} else {
			view.setTag("Off");
			Settings.setSetting(activity, false, Settings.volumeLevel, Settings.vibrate, Settings.DEBUG, Settings.BRIGHTNESS);
			CommonArea.setEvents(activity, screenName, "menu", "sound", "Off", null);
		}

	}

	public void moreApp(View view) {
		showMenu(view);
	}

	/**
	 * A TimerTask runs on a background thread, so the field update and setAnimation are posted to
	 * the UI thread.
	 */
	class TimerTaskImpl extends TimerTask {

		@Override
		public void run() {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					CommonArea.showLogs("Timer", "Timer 1 is Running");
					showAnimation = false;
					setAnimation();
				}
			});
		}
	}

	/**
	 * shows the home screen popup menu; the first item is only visible when
	 * signed in
	 */

	public void showMenu(View view) {

		PopupMenu popup = new PopupMenu(activity, view);
		MenuInflater inflater = popup.getMenuInflater();
		Menu menu = popup.getMenu();
		popup.setOnMenuItemClickListener(this);
		inflater.inflate(R.menu.homescreenmenu, menu);
		// The first item is the first entry in the homescreenmenu resource, so reordering that
		// file changes which item is gated on sign-in.
		MenuItem item=menu.getItem(0);
		if(mHelper.isSignedIn()){
			item.setVisible(true);
		}else{
			item.setVisible(false);
		}
		popup.show();

	}

	/**
	 * share the app link
	 * 
	 */

	public void share(View view) {
		CommonArea.setEvents(activity, screenName, "menu", "share", null, null);
		// Shares the app name together with the HTTP market URL.
		CommonArea.shareScore(activity, activity.getString(R.string.app_name), MarketConfig.getHTTP_APP_URL());
	}

	/**
	 * settings option to change the application setting.
	 * 
	 */

	public void settings(View view) {
		CommonArea.setEvents(activity, screenName, "menu", "settings", null, null);
		SettingsScreen screen = new SettingsScreen(activity, bodyLayout);
		screen.onCreate(null);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.play) {
			startTest(v);
		} 
		
		else if (v.getId() == R.id.timeattack) {
			// Unlike play, this does not set a game type before switching screens.
			GameScreen.gameScreen.showScreen(null, activity, null, GameScreen.GAME_OPTIONS_SCREEN);
		} 
		
		
		else if (v.getId() == R.id.moreappsoption) {
			CommonArea.setEvents(activity, screenName, "menu", "moreAppsOptions", null, null);
			CommonArea.moreApp(activity);
		} else if (v.getId() == R.id.moreapp) {
			moreApp(v);
		} else if (v.getId() == R.id.share) {
			share(v);
		} else if (v.getId() == R.id.feedback) {
			feedbackHome(v);
		} else if (v.getId() == R.id.settings) {
			settings(v);
		} else if (v.getId() == R.id.help) {
			help(v);
		} else if (v.getId() == R.id.sign_in_button) {
			// Records where sign-in was started before the helper begins the user-initiated
			// sign-in flow.
			CommonArea.GOOGLE_SIGNED_IN_FROM = 3;
			mHelper.beginUserInitiatedSignIn();
			
		}

	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {

		if (item.getItemId() == R.id.moreApps) {
			CommonArea.setEvents(activity, screenName, "menu", "moreApps", null, null);
			CommonArea.moreApp(activity);
		}

		else if (item.getItemId() == R.id.shareOnFacebook) {
			CommonArea.shareLinkOnFacebook(activity);
		} else if (item.getItemId() == R.id.shareOnTwitter) {
			CommonArea.shareOnTwitter(activity);
		}

		else if (item.getItemId() == R.id.shareApp) {
			// Passing null is fine, because share never reads its view argument.
			share(null);
		} else if (item.getItemId() == R.id.feedback) {
			CommonArea.setEvents(activity, screenName, "menu", "feedback", null, null);
			feedback(null);
		} else if (item.getItemId() == R.id.updateit) {
			CommonArea.setEvents(activity, screenName, "menu", "updateit", null, null);
			CommonArea.openMarket(activity, MarketConfig.getAPP_URL(), MarketConfig.getHTTP_APP_URL());
		} else if (item.getItemId() == R.id.signout) {
			CommonArea.setEvents(activity, screenName, "menu", "signout", null, null);
			mHelper.signOut();
			// After sign-out, the activity-level sign-in button is shown again so the user can
			// sign back in.
			activity.findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
			
		}

		// Returning false reports the click as not consumed, even when a branch above handled it.
		return false;

	}

}
