/*
 * Runs a number-memory game in one full-screen activity that swaps subscreens into a shared body
 * layout, tracked by the static currentScreen. After a splash, showScreen routes between the home,
 * options, score, help and game screens. A level runs startGame, then showNumber's three-second
 * countdown, then showGame lays out the numbered cell buttons, and timerStart hides the numbers
 * after the level's base time. Taps pass through onTouch, onClick and check to correct or
 * incorrect, which end in showDialog and doOnSuccess. The flags isClickedActive, isQuitDialogShown
 * and isNumberShown are shared by these steps, the back and lifecycle handlers and several Timer
 * threads, whose tasks post their view changes to the UI thread.
 */
package in.pelverex.braintrainingcon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.games.Games;

import in.pelverex.memory.db.ScoreDbHandler;
import in.pelverex.memory.media.MediaPlayerImpl;
import in.pelverex.memory.pojo.Cell;
import in.pelverex.memory.pojo.Game;
import in.pelverex.memory.pojo.Score;
import in.pelverex.memory.pojo.Settings;
import in.pelverex.memory.utils.CommonArea;
import in.pelverex.network.DialogConfig;
import in.pelverex.network.NetworkData;
import in.pelverex.ui.activity.ActivityWrapper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

public class GameScreen extends ActivityWrapper implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Screen ids stored in currentScreen and passed to showScreen. SETTINGS_SCREEN and
	 * SPLASH_SCREEN open nothing there; showScreen only records them.
	 */
	public static final int GAME_SCREEN = 1;
	public static final int HOW_TO_USE_SCREEN = 3;
	public static final int SCORE_SCREEN = 2;
	public static final int HOME_SCREEN = 4;
	public static final int SETTINGS_SCREEN = 5;
	public static final int SPLASH_SCREEN = 6;
	public static final int HELP_SCREEN = 7;
	public static final int GAME_OPTIONS_SCREEN = 9;
	
	AdView adViewBanner;
	AdView adViewRectQuit;
	
	/**
	 * Static, so the subscreen classes read the same value. It changes when showScreen finishes
	 * and when onCreate shows the splash.
	 */
	public static int currentScreen = 0;
	
	/**
	 * Set by the banner's listener once an ad arrives. adOnOff hides the banner only after that,
	 * and showNumber subtracts the ad height from the board only while it is false.
	 */
	boolean isAdLoaded = false;
	boolean isTimeUp;
	
	FrameLayout fl = null;
	/**
	 * Gates cell taps in onClick and the help button. It is cleared whenever a level ends or a
	 * dialog opens, and set again when the numbers hide or a dialog closes.
	 */
	boolean isClickedActive = false;
	Animation animationScale = null;
	Animation timeupScale = null;
	
	/**
	 * The expected order as text, kept so that a failed level in demo mode can show it in the
	 * result dialog.
	 */
	String sortedCellString = "";
	
	String TAG = "GameScreen";
	
	Timer countDownTimer = null;
	Timer timeUpTimer = null;
	boolean isQuitDialogShown = false;
	GameEngine gameEngine;
	float timeupPadding;
	View demoView = null;
	
	Vibrator vibrator;
	View gsView;
	boolean isInitialize;
	Timer visibleTimer;
	/**
	 * Counts stops during a level; onCreateGameScreen quits the game once it passes 5, so the
	 * sixth stop ends it.
	 */
	int stopCounter = 0;
	/**
	 * Records the last lifecycle callback: 0 after initialize, 2 resume, 3 pause, 4 stop, 5
	 * destroy.
	 */
	int methodCalled = 0;
	Timer demoTimer;
	/**
	 * True once the numbers of the current level have been hidden. no() uses it to decide between
	 * continuing the level and restarting it.
	 */
	boolean isNumberShown = false;
	/**
	 * Back presses that opened a quit dialog; showScreen resets it when leaving the game or score
	 * screens.
	 */
	int backCounter = 0;
	LinearLayout bodyLayout = null;
	
	/**
	 * The cached subscreens are static so they survive until cleanup clears them on destroy.
	 */
	public static HomeScreen homeScreen;
	public static ScoreScreen activityScoreScreen;
	public static GameOptionsScreen gameOptionsScreen;
	public static int showAdCounter;
	
	public GameScreen() {
		CommonArea.showLogs(TAG, "Construtor is called..");
	}
	
	
	String msg = "";
	
	public static GameScreen gameScreen;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isInitialize = false;
		
		// The no-title and full-screen requests come before the content view is set, which the
		// window requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		// A null bundle is passed, so the framework restores no view state; all restore work is
		// left to initialize.
		super.onCreate(null);
		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
		
		gameScreen = this;
		
		Settings settings = new Settings(this);
		CommonArea.showLogs(TAG, "OnCreate is called..");
		setContentView(R.layout.baselayout);
		
		bodyLayout = (LinearLayout) findViewById(R.id.body);
		// Obtain the shared Tracker instance.
		AnalyticsSampleApp application = (AnalyticsSampleApp) this.getApplication();
		Tracker mTracker = application.getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
		mTracker.setScreenName(screenName);
		mTracker.send(new HitBuilders.AppViewBuilder().build());
		
		// The splash fills the body first, while the heavier setup waits 100 ms on a timer.
		currentScreen = SPLASH_SCREEN;
		new SplashScreen().onCreate(this, bodyLayout, null);
		
		Timer timer = new Timer();
		// Created with a null bundle, so initialize takes the new-engine path from here.
		GameScreen.InitTimer initTimer = new InitTimer(null);
		timer.schedule(initTimer, 100);
		
		
	}
	
	class InitTimer extends TimerTask {
		Bundle savedInstanceState;
		
		InitTimer(Bundle savedInstanceState) {
			this.savedInstanceState = savedInstanceState;
		}

		@Override
		public void run() {
			// TimerTask runs on the Timer's own thread, so initialize is posted to the UI thread
			// where views may be touched.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					initialize(savedInstanceState);
				}
			});
			
		}
		
	}
	
	
	void initialize(Bundle savedInstanceState) {
		animationScale = AnimationUtils.loadAnimation(this,R.anim.scale);
		timeupScale = AnimationUtils.loadAnimation(this,R.anim.timeupscale);
		LayoutInflater inflater = getLayoutInflater();
		
		// Both dialog layouts are laid over the content at full size. Later code finds its dialog
		// views by id and only toggles their visibility.
		addContentView(inflater.inflate(R.layout.dialog, null), 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		addContentView(inflater.inflate(R.layout.cleardialog, null), 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		// With a bundle, the screen, stop count and parcelled engine are restored from the keys
		// onSaveInstanceState writes, and the engine gets a fresh context, since a parcel holds
		// none.
		if (savedInstanceState != null) {
			currentScreen = savedInstanceState.getInt("currentScreen");
			stopCounter = savedInstanceState.getInt("backOrStopCounter");
			CommonArea.showLogs(screenName + ": Recovered GameEngine: " ,  "" + gameEngine);
			gameEngine = (GameEngine)savedInstanceState.getParcelable("GameEngine");
			gameEngine.setCtx(this.getApplicationContext());
			
			MediaPlayerImpl.getMediaPlayerImpl(this.getApplicationContext());
			loadAds();
			
		} else {
			gameEngine = new GameEngine(this.getApplicationContext());
		}
		
		
		
		if (gameEngine == null) {
			gameEngine = new GameEngine(this.getApplicationContext());
		}
		
		
		// The vibrator is fetched only if vibration is on at this moment; all vibrate calls check
		// it for null.
		if (vibrator == null) {
			if (Settings.vibrate) {
				vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			}
		}
		
		methodCalled = 0;
		isInitialize = true;
		
		// A game with no lives left goes straight to the score screen.
		if (gameEngine.getLife() <= 0) {
			showScreen(savedInstanceState, this, bodyLayout,  SCORE_SCREEN);
		}
		
	}
	
	
	
	
	AdRequest addTestDevice() {
		AdRequest adRequest = new AdRequest.Builder().build();
        
        return adRequest;
	        
	 }
	
	public void showScreen(Bundle savedInstanceState, Activity activityContext, 
			LinearLayout bodyLayout, int scrNum) {
		CommonArea.showLogs("Requested Screen", scrNum + "");
		if (bodyLayout == null) {
			bodyLayout = this.bodyLayout;
		}
		
			// The score screen is not rebuilt when it is already showing, unless a bundle is being
			// restored.
			if (scrNum == GameScreen.SCORE_SCREEN) {
				if (GameScreen.currentScreen != scrNum || savedInstanceState != null) {
					openScoreScreen(savedInstanceState);
				}
			} else if (scrNum == GameScreen.GAME_SCREEN) {
				// onCreateGameScreen can end the game through yes(), which shows another screen
				// and sets currentScreen. Returning early keeps GAME_SCREEN from overwriting that.
				int shownBefore = GameScreen.currentScreen;
				onCreateGameScreen(savedInstanceState);
				// A game quit for too many stops has already shown the screen it goes to.
				if (GameScreen.currentScreen != shownBefore) {
					return;
				}
			} else if (scrNum == GameScreen.GAME_OPTIONS_SCREEN) {
				onCreateGameOptionScreen(savedInstanceState);
			} else if (scrNum == GameScreen.HOME_SCREEN) {
				// Going home resets the engine. openHomeScreen gets the screen being left, because
				// currentScreen is only updated below.
				if (gameEngine != null) {
					gameEngine.reinitialize();
				}
				openHomeScreen(currentScreen);
				setRequestedClients(GameScreen.SETTINGS_SCREEN);
			} else if (scrNum == HELP_SCREEN) {
				openHelpScreen();
			}
			
		

		// Recorded after the screen was opened, so the open methods still see the previous screen
		// in currentScreen.
		GameScreen.currentScreen = scrNum;
		if (scrNum != GameScreen.GAME_SCREEN) {
			isNumberShown = false;
			backCounter = 0;
			stopCounter = 0;
		}
		
		// Each screen change, apart from the splash, hides the ads and brings them back after half
		// a second.
		if (scrNum != GameScreen.SPLASH_SCREEN) {
			adOnOff(500);
		}
	}
	
	/**
	 * Hides the ads now and shows them again after the given number of milliseconds. The banner is
	 * hidden only once an ad has loaded. Each call starts its own Timer, which ends after its task.
	 */
	void adOnOff(int delay) {
		if (adViewBanner != null && isAdLoaded) {
			adViewBanner.setVisibility(View.INVISIBLE);
		}
		if (adViewRectQuit != null) {
			// GONE frees the rectangle's layout space, while the banner's INVISIBLE keeps its
			// place so the layout does not shift.
			adViewRectQuit.setVisibility(View.GONE);
		}
		
		Timer timer = new Timer();
		
		TimerTask visibleTimerTask = new TimerTask() {
			
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (adViewBanner != null) {
							adViewBanner.setVisibility(View.VISIBLE);
						}
						if (adViewRectQuit != null) {
							adViewRectQuit.setVisibility(View.VISIBLE);
						}
						
					}
				});
				// The one task is done, so the Timer's thread ends.
				timer.cancel();
			}
		};
		
		
		timer.schedule(visibleTimerTask, delay);
		
	}
	
	void openHomeScreen(int currentScreen) {
		if (homeScreen == null) {
			// Built once and reused until cleanup nulls the static field.
			homeScreen = new HomeScreen(this, bodyLayout, mHelper);
		}
		homeScreen.onCreate(null, currentScreen);
	}
	
	void openHelpScreen() {
		HelpScreen helpScreen = new HelpScreen(this, bodyLayout);
		helpScreen.onCreate(null);
	}
	
	void openSettingsScreen() {
		SettingsScreen settingsScreen = new SettingsScreen(this, bodyLayout);
		settingsScreen.onCreate(null);
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		CommonArea.showLogs(screenName, "onSaveInstanceState: " + gameEngine);
		// These three keys are the ones initialize reads back when it gets a bundle.
		outState.putParcelable("GameEngine", gameEngine);
		outState.putInt("currentScreen", currentScreen);
		outState.putInt("backOrStopCounter", stopCounter);
		
	}

	
	
	@Override
	protected void onStart() {
		
		super.onStart();
	}
	
	
	/**
	 * Looks up both ad views in the inflated layouts; a view that is missing is skipped. Only the
	 * banner reports its load, through isAdLoaded.
	 */
	void loadAds() {
		adViewBanner = (AdView) findViewById(R.id.adViewBanner);
		if (adViewBanner != null) {
			AdRequest adRequest = addTestDevice();
			if (adViewBanner != null) {
				adViewBanner.setAdListener(new AdListener() {
			            @Override
			            public void onAdLoaded() {
			            	isAdLoaded = true;
			                super.onAdLoaded();
			            }
			        });
				adViewBanner.loadAd(adRequest);
			}
		}
		
		adViewRectQuit = (AdView) findViewById(R.id.adView123);
		if (adViewRectQuit != null) {
			AdRequest adRequest = addTestDevice();
			adViewRectQuit.loadAd(adRequest);
		}
		
	}
	
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		CommonArea.showLogs(TAG, "OnResume is called..");
		methodCalled = 2;
		
		// Screens are only re-shown after the splash has finished. Re-showing GAME_SCREEN with a
		// null bundle goes through onCreateGameScreen, which starts a fresh level unless a dialog
		// is open or the stop limit is passed.
		if (SplashScreen.isShown) {
			CommonArea.showLogs(TAG, "Ads Resume is called..");
			if (adViewBanner != null) adViewBanner.resume();
			
			if (adViewRectQuit != null) adViewRectQuit.resume();
			
			showScreen(null, this, bodyLayout, currentScreen);
			
		}
		
	}
	
	
	void initStartGame(int currentScreen) {
		
		// onCreateGameScreen passes 0, which starts a level at once. From the home screen a level
		// starts only when neither the quit dialog nor the result dialog is showing.
		if (currentScreen <= 0) {
			startGame();
		} else if (currentScreen == HOME_SCREEN && !isQuitDialogShown) {
			View successFailureDialog = findViewById(R.id.successFailureDialog);
			if (successFailureDialog != null && successFailureDialog.getVisibility() != View.VISIBLE) {
				startGame();
			}
			
		}
	}
	

	
	@Override
	protected void onPause() {
		CommonArea.showLogs(TAG, "OnPause is called..");
		methodCalled = 3;
		// Sounds and ads are paused before the superclass call.
		MediaPlayerImpl.getMediaPlayerImpl(this.getApplicationContext()).autoPause();
		
		if (adViewBanner != null) adViewBanner.pause();
		
		if (adViewRectQuit != null) adViewRectQuit.pause();
		
		super.onPause();

	}
	
	void increaseBackOrStopCount() {
		View successFailureDialog = findViewById(R.id.successFailureDialog);
		// Only stops in the middle of a level count; a stop while the result dialog is up is not
		// counted.
		if (successFailureDialog != null && successFailureDialog.getVisibility() != View.VISIBLE) {
			stopCounter++;
		} 
	}
	
	void decreaseBackCounter() {
		if (backCounter > 0) {
			backCounter--;
		}
	}
	

	@Override
	protected void onStop() {
		// Leaving during a level counts a stop and closes an open quit dialog, taking back the
		// back press that opened it. stop() runs after no(null), so any level that no() restarts
		// has its countdown cancelled again.
		if (currentScreen == GameScreen.GAME_SCREEN) {
			increaseBackOrStopCount();
			if (isQuitDialogShown) {
				decreaseBackCounter();
				no(null);
			}
			stop();
		
		} 
		methodCalled = 4;
		super.onStop();
	}

	/**
	 * Drops the static references to this activity and its subscreens, so the next instance builds
	 * them again, and stops the demo and time-bar timers.
	 */
	void cleanup() {
		isInitialize = false;
		gameScreen = null;
		if (vibrator != null) {
			vibrator = null;
		}
		
		cancelDemoTimer();
		cancelTimeUp();
		if (sortedCellString != null) {
			sortedCellString = null;
		}
		if (demoView != null) {
			demoView = null;
		}
		
		if (bodyLayout != null) {
			bodyLayout = null;
		}
		
		activityScoreScreen = null;
		homeScreen = null;
		gameOptionsScreen = null;
		
		
		if (fl != null) {
			fl.removeAllViews();
			fl = null;
		}
		
		gameEngine = null;
		
		if (viewImpl != null) {
			viewImpl.cleanUp();
			viewImpl = null;
		}
	}

	
	
	@Override
	protected void onDestroy() {
		CommonArea.showLogs(TAG, "OnDestroy method is called.");
		methodCalled = 5;
		
		// Ads are destroyed before cleanup, while the views are still referenced.
		if (adViewBanner != null) adViewBanner.destroy();
		
		if (adViewRectQuit != null) adViewRectQuit.destroy();
		
		cleanup();
		super.onDestroy();
		
	}

	
	
	public void stop() {
		pause(); 
	}
	
	public void shareOnFacebook(View view) {
		CommonArea.shareLinkOnFacebook(this);
	}
	
	public void shareOnTwitter(View view) {
		CommonArea.shareOnTwitter(this);
	}
	
	public void startCountPlay() {
		MediaPlayerImpl mediaPlayerImpl = MediaPlayerImpl.getMediaPlayerImpl(this.getApplicationContext());
		mediaPlayerImpl.play(MediaPlayerImpl.START_SOUND, 0, 0, 2);
	}
	
	public void uncoverPlay() {
		MediaPlayerImpl mediaPlayerImpl = MediaPlayerImpl.getMediaPlayerImpl(this.getApplicationContext());
		mediaPlayerImpl.play(MediaPlayerImpl.CORRECT_SOUOND, 0, 0, 0);
	}
	
	public void finishPlayer() {
		MediaPlayerImpl mediaPlayerImpl = MediaPlayerImpl.getMediaPlayerImpl(this.getApplicationContext());
		mediaPlayerImpl.play(MediaPlayerImpl.EXPLOSION_SOUND, 0, 0, 0);
	}
	
	

	/**
	 * Synchronized because pause and cleanup may race with demoTimer creating a new timer. It also
	 * removes the pulse from the last highlighted cell.
	 */
	synchronized void cancelDemoTimer() {
		if (demoTimer != null) {
			try {
				demoTimer.cancel();
				demoTimer = null;

				if (demoView != null) {
					demoView.clearAnimation();
					demoView.setAnimation(null);
				}
				
			} catch (Exception e) {
				
			}
		}
	}
	
	
	void cleanupLocal() {
		if (viewImpl != null) {
			viewImpl.cleanUp();
		}
		viewImpl = null;
	}
	
	
	
	void startGame() {
		// Order matters: the old drawing view and time bar go first, taps are blocked, and the
		// engine is reset before the frame is cleared and the countdown is added.
		cleanupLocal();
		cancelTimeUp();
		isClickedActive  = false;
		isNumberShown = false;

		gameEngine.reset();
		cancelDemoTimer();
		
		if (fl != null) {
			fl.removeAllViews();
			fl.invalidate();
		}
		
		fl = (FrameLayout) gsView.findViewById(R.id.game);
		// The countdown flipper goes in at index 0; the board itself is added only when the
		// countdown timer fires.
		fl.addView(showNumber(), 0);
		
		gameEngine.startGame();
		
		String msg = getString(R.string.gsLabel);
		// The label template's {l}, {life} and {s} are filled in turn. For example, "L{l} {life}
		// {s}" with level 4, 2 lives and 120 points reads "L4 2 120".
		msg = msg.replaceAll("\\{l\\}", "" + gameEngine.level);
		msg = msg.replaceAll("\\{life\\}", "" + gameEngine.lifeLeft);
		msg = msg.replaceAll("\\{s\\}", "" + gameEngine.getTotalPoints());
		
		setStartTest(msg, false, Color.argb(127, 255, 255, 255));
		
	}

	private void sendLevelTime(int level, long levelTime) {
	}

	public int connectionInterrupt(NetworkData networkData) {
		byte[] responseData = networkData.getResponseData();
		CommonArea.showLogs("Response Data:", new String(responseData));
		return 1;
	}

	ViewImpl viewImpl;
	
	View showNumber() {
		
		LayoutInflater inflater  = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View flipper = inflater.inflate(R.layout.flipper, null, false);
		final ViewFlipper vf = (ViewFlipper)flipper.findViewById(R.id.viewFlipper);
		vf.setAutoStart(true);
		
		// A new Timer each level, because pause() cancels the old one and a cancelled Timer cannot
		// schedule again.
		countDownTimer = new Timer();
		
		if (countDownTimer != null) {
			countDownTimer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							CommonArea.showLogs("Timer", "Timer 2 is Running");
							vf.stopFlipping();
							
							// fl is checked because cleanup can null it before the three-second
							// countdown ends.
							if (fl != null) {
								// The board is measured once per engine. Without a loaded ad the
								// ad height is taken off the frame height, so a 1200 px frame with
								// a 150 px ad height gives 1050. The adjusted height is passed
								// first and the width second.
								if (!gameEngine.isFRAME_SIZE_SET()) {
									float w = fl.getHeight();
									if (!isAdLoaded) {
										w -= CommonArea.getAdHeight();
									} else {
										w = fl.getHeight();
									}
									gameEngine.setFRAME_GAME_SCREEN_WIDTH_HEIGHT((int)w, fl.getWidth());
									CommonArea.showLogs("GameScreen:", "FrameLayout Size: " + gameEngine.FRAME_GAME_SCREEN_WIDTH +  
											" : " + gameEngine.FRAME_GAME_SCREEN_HEIGHT);
								}
								
								// The countdown is removed, the board is drawn, the demo hint
								// starts and the hide timer begins, in that order.
								fl.removeAllViews();
								fl.invalidate();
								showGame();
								demoTimer();
								timerStart();
							}

						}
					});
				}
			}, 3000);
		}
		
		vf.startFlipping();
		vf.setInAnimation(this, android.R.anim.fade_in);  
		vf.setOutAnimation(this, android.R.anim.fade_out);
			
		startCountPlay();
		
		return flipper;
	}

	/**
	 * Taps are enabled at once, so cells can be picked while the numbers are still visible. The
	 * hide task then runs after the level's base time.
	 */
	void timerStart() {
		
		
		TimerTask visibleTimerTask = new TimerTask() {
			
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						CommonArea.showLogs("Timer", "Timer 4 is Running");
						// A level already ended by a tap keeps its board as it is.
						if (!isClickedActive) {
							return;
						}
						hideCell();
						// The NORMAL game type has no time limit. Other types get a shrinking bar sized by
						// the level, from the moment the numbers hide.
						if (GameEngine.getGameType() != GameEngine.NORMAL) {
							setTimeUp(gameEngine.getBaseTimeGameType(gameEngine.getLevel()));
						}
					}
				});
				
			}
		};
		
		// The numbers stay shown for the level's base time, then hide.
		visibleTimer = new Timer();
		visibleTimer.schedule(visibleTimerTask, gameEngine.getBaseTime(gameEngine.getLevel()));
		
		isClickedActive = true;
		
	}

	/**
	 * Shrinks a full-width bar every 25 ms, starting after 5 ms, by SCREEN_WIDTH divided by
	 * (milliSeconds / 25). For 5000 ms that is 200 ticks; on a 1080 px screen each tick takes 5.4
	 * px, so the bar reaches 1 after about 5 seconds.
	 */
	void setTimeUp(final int milliSeconds) {
		final TextView view = (TextView)gsView.findViewById(R.id.timeup);
		timeupPadding = CommonArea.SCREEN_WIDTH;
		final float numberOfTimes = (((float)milliSeconds/25));
		view.setVisibility(View.VISIBLE);
		view.setLayoutParams(new LinearLayout.LayoutParams(((int)timeupPadding), view.getHeight()));
		
		
		timeUpTimer  = new Timer();
		TimerTask timerTask = new TimerTask() {
			
			@Override
			public void run() {
				// The time stands still while the quit dialog is open.
				if (isQuitDialogShown) {
					return;
				}
				// timeupPadding is changed on the timer thread and read by the posted runnable on
				// the UI thread.
				timeupPadding -= (CommonArea.SCREEN_WIDTH/numberOfTimes);
				CommonArea.showLogs("Timer", "Timer 5 is Running" + timeupPadding);
				// When time runs out the task cancels itself and blocks taps before posting, so no
				// tap counts after the limit. The posted code then costs a life and shows the
				// time-up dialog.
				if (timeupPadding <= 1) {
					timeupPadding = 1;
					
					cancel();
					isClickedActive = false;
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							gameEngine.decreaseLife();
							finishPlayer();
							showDialog(false, true);
						}
					});
				} 
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (timeupPadding <= 1) {
							view.setVisibility(View.INVISIBLE);
						}
						view.setLayoutParams(new LinearLayout.LayoutParams(((int)timeupPadding), view.getHeight()));
					}
				});
				
			}
		};
		
		timeUpTimer.schedule(timerTask, 5, 25);
		
	}

	
	/**
	 * ViewImpl is added before the buttons, so in the FrameLayout it draws underneath them. Each
	 * cell becomes a square button of imageSize placed by left and top margins taken from the
	 * cell's rectangle.
	 */
	void showGame() {
		Game game = gameEngine.getCurrentGame();
	
		ArrayList<Cell> arrayList = gameEngine.getCellList();
		LayoutInflater inflater = (LayoutInflater)GameScreen.this.getSystemService(LAYOUT_INFLATER_SERVICE);
		
		viewImpl = new ViewImpl(this, gameEngine);
		
		fl.addView(viewImpl);
		
		int imageSize = (int) game.getImageSize();
		float fontSize = gameEngine.getFontSize();
		
		
		CommonArea.showLogs("GameScreen" , "Scale: " + CommonArea.SCALE);
		
		
		Iterator<Cell> iterator = arrayList.iterator();
		while (iterator.hasNext()) {
			Cell cell = iterator.next();
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					imageSize, 
					imageSize, 
					Gravity.LEFT | Gravity.TOP);		
			
			RectF rectF = cell.getRectF();
			layoutParams.setMargins(
					(int) rectF.left, (int) rectF.top, 
					0, 0);
			
			Button button = (Button)inflater.inflate(R.layout.numberlayout, null, false);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			button.setText("" + cell.getNumber());
			button.setBackgroundResource(R.drawable.cover);
			
			cell.setX((int) rectF.left);
			cell.setY((int) rectF.top);
			
			// The tag lets onClick get the cell back from the tapped view, and the cell keeps its
			// button for later reveals.
			button.setTag(cell);
			cell.setCellButton(button);
				
			// A touch listener is used, not a click listener, so a cell reacts on touch down.
			button.setOnTouchListener(GameScreen.this);
			fl.addView(button, layoutParams);
		}
		
		// The board appearing starts the level clock; hideCell restarts it when the numbers hide.
		gameEngine.setGameStartTime(System.currentTimeMillis());
	}
	
	
	void hideCell() {
		isNumberShown = true;
		// Level time is measured from the moment the numbers hide, which feeds the time bonus in
		// correct.
		gameEngine.setGameStartTime(System.currentTimeMillis());
		ArrayList<Cell> arrayList = gameEngine.getCellList();
		Iterator<Cell> iterator = arrayList.iterator();
		while (iterator.hasNext()) {
			Cell cell = iterator.next();
			if (cell != null) {
				Button button = (Button) cell.getCellButton();
				if (button != null) {
					if (!Settings.DEBUG) button.setText("");
					button.setBackgroundResource(R.drawable.cover);
				}
			}
		} // end while loop
		
		demoTimer();
		
		// Taps stay blocked if the quit dialog opened while the numbers were showing.
		if (!isQuitDialogShown) {
			isClickedActive =  true;
		}
		
	}
	
	

	/**
	 * Only in demo mode: a toast shows the sorted order, and then every second the engine's
	 * current cell pulses. The pulse continues until cancelDemoTimer stops it.
	 */
	void demoTimer() {
		cancelDemoTimer();
		if (Settings.DEMO) {
			// Saved for the failure dialog, which shows the correct order in demo mode.
			sortedCellString = gameEngine.getSortedCellList().toString();
			CommonArea.showToast(this, getString(R.string.suggestionMsg) + "<br>" +   sortedCellString, 3000, false);
			demoTimer = new Timer();
			TimerTask demoTimerTask = new TimerTask() {
				
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							CommonArea.showLogs("Demo Active", "--------->Demo");
							try {
								Cell cell = gameEngine.currentCell();
								
								
								if (cell != null && cell.getCellButton() !=  null) {
									demoView = cell.getCellButton();
									
									demoView.startAnimation(animationScale);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			};
			
			demoTimer.schedule(demoTimerTask, 1000, 1000);
		}
		
	}

	
	public void rateAppOnBack(View view) {
		this.rate(view,  true);
	}
	
	private void rate(View view, boolean isOnbackorRateAppbutton) {
		CommonArea.setRateApp(this, true);
		CommonArea.rateApp(this);
	}
	
	
	@Override
	public void onBackPressed() {
		// During a level the first back press opens the quit dialog and pauses, and a back press
		// while it is open closes it through no(). The counter grows only when the dialog opens,
		// so the third opening attempt quits at once: back (1, opens), back (closes), back (2,
		// opens), back (closes with a toast), back (3, quits).
		int currentScreen = GameScreen.currentScreen;
		if (currentScreen == SETTINGS_SCREEN) {
			gameScreen.showScreen(null, this, bodyLayout, HOME_SCREEN);
		} else if (currentScreen == HOME_SCREEN) {
			finish();
		} else if (currentScreen == GAME_SCREEN) {
			if (!isQuitDialogShown) {
				backCounter++;
				if (backCounter > 2) {
					MediaPlayerImpl.getMediaPlayerImpl(this.getApplicationContext()).autoPause();
					pause();
					yes(null);
					return;
				}
				
				CommonArea.setEvents(this, screenName, "dialog", "backPressed", null, null);
				
				isQuitDialogShown = true;
				isClickedActive  = false;
				
				findViewById(R.id.quitDialog).setVisibility(View.VISIBLE);
				
				// Ads are cycled only on the first opening, not on later ones.
				if (backCounter == 1) {
					adOnOff(1000);
				}
				
				MediaPlayerImpl.getMediaPlayerImpl(this.getApplicationContext()).autoPause();
				if (GameScreen.currentScreen == GameScreen.GAME_SCREEN) {
					pause();
				} 
				
			} else if (isQuitDialogShown) {
				CommonArea.setEvents(this, screenName, "dialog", "noBackPressed", null, null);
				if (backCounter > 1) {
					CommonArea.showToast(this, getString(R.string.backMsg), 3000, false);
				}
				no(null);
			}
		} else if (currentScreen == SCORE_SCREEN) {
			if (!isQuitDialogShown) {
				backCounter++;
				if (backCounter > 2) {
					yes(null);
					return;
				}
				
				CommonArea.setEvents(this, "ScoreScreen", "dialog", "backPressed", null, null);
				
				isQuitDialogShown = true;
				isClickedActive  = false;
				
				View view = findViewById(R.id.quitDialog);
				view.setVisibility(View.VISIBLE);
				
				// The && binds tighter than ||, so the rate button appears when (already rated, or
				// more than 1 app start with a best level from 4 to 14) and the average score's id
				// is above 4.
				if ((CommonArea.isRatedApp(this) || 
						CommonArea.getAppStartCounter(this) > 1 && gameEngine.getBestLevel() > 3 && gameEngine.getBestLevel() < 15) 
						&& ScoreDbHandler.getAvgScore(this).getId() > 4) {
					CommonArea.setRateApp(this, true);
					view.findViewById(R.id.rateApp).setVisibility(View.VISIBLE);
					view.findViewById(R.id.rateApp).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							CommonArea.showRateDialog(GameScreen.this, screenName, 2);
						}
					});
					
					View feedback  = view.findViewById(R.id.feedback);
					feedback.setVisibility(View.GONE);
					
					
				}
				
				if (backCounter == 1) {
					adOnOff(1000);
				}
				
			} else if (isQuitDialogShown) {
					CommonArea.setEvents(this, "ScoreScreen", "dialog", "noBackPressed", null, null);
					if (backCounter > 1) {
						CommonArea.showToast(this, getString(R.string.backMsg), 3000, false);
					}
					no(null);
			}
		} else {
			gameScreen.showScreen(null, this, null, HOME_SCREEN);
		}
	}

	/**
	 * Stops the countdown, demo and time-bar visuals. The time-up Timer itself is cancelled only
	 * by cancelTimeUp(); it only holds its time while the quit dialog is open.
	 */
	public void pause() {
		ViewFlipper vf = (ViewFlipper)findViewById(R.id.viewFlipper);
		try {
			if (vf != null) {
				if (vf.isFlipping()) {
					vf.stopFlipping();
				}
			}
			
			// Cancelling the countdown means the board is never drawn, so no() must restart the
			// level when the numbers were not yet hidden.
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Cancelling the hide timer keeps the numbers visible; no() then restarts the level
		// because isNumberShown is still false.
		if (visibleTimer != null) {
			visibleTimer.cancel();
		}
		
		CommonArea.showLogs(screenName ,  "Demo Timer Canceled...");
		cancelDemoTimer();
		
		View timeup = gsView.findViewById(R.id.timeup);
		if (timeup != null) {
			timeup.setVisibility(View.INVISIBLE);
			timeup.clearAnimation();
		}
	}
	
	public void feedback(View view) {
		CommonArea.setEvents(this, screenName, "dialog", "feedback", null, null);
		CommonArea.feedback(this, view,  getString(R.string.feedback), getString(R.string.writehere));
	}
	
	
	void showHome() {
		isClickedActive = true;
		isQuitDialogShown = false;
		View quitDialog = findViewById(R.id.quitDialog);
		if (quitDialog != null) quitDialog.setVisibility(View.INVISIBLE);
		View successFailureDialog = findViewById(R.id.successFailureDialog);
		successFailureDialog.setVisibility(View.INVISIBLE);
		
		// The time bar is stopped so a running limit cannot cost a life after leaving.
		cancelTimeUp();
		// Timed game types return to the options screen, while NORMAL returns home.
		if (GameEngine.getGameType() != GameEngine.NORMAL) {
			gameScreen.showScreen(null, this, null, GAME_OPTIONS_SCREEN);
		} else {
			showScreen(null, this, bodyLayout, HOME_SCREEN);
		}
		
	}
	
	/**
	 * Clears the board and stops the vibrator, the demo, hide and countdown timers, but keeps the
	 * engine and the statics, unlike cleanup.
	 */
	public void cleanUp() {
		if (fl != null) {
			fl.removeAllViews();
		}
	
		if (vibrator != null) {
			try {
				vibrator.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		if (timeupScale != null) {
			timeupScale = null;
		}
		
		
		cancelDemoTimer();
		
		if (visibleTimer != null) {
			visibleTimer.cancel();
		}
		visibleTimer = null;
		
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}



	/**
	 * Runs when the start label or the result dialog's play button is tapped. With lives left it
	 * plays the next level until MAX_LEVEL is reached; at MAX_LEVEL, or with no lives, it goes to
	 * the score screen.
	 */
	void doOnSuccess() {
		if (gameEngine.getLife() > 0) {
			if (gameEngine.getLevel() >= GameEngine.MAX_LEVEL) {
				sendScoreToServer();
				showScreen(null, this, bodyLayout, SCORE_SCREEN);
			} else {
				startGame();
			}
			
		} else {
			showScreen(null, this, bodyLayout, SCORE_SCREEN);
		}
		
	}
	
	void onCreateGameOptionScreen(Bundle savedInstanceState) {
		if (gameOptionsScreen == null) {
			gameOptionsScreen = new GameOptionsScreen(this, bodyLayout);
		}
		gameOptionsScreen.onCreate(savedInstanceState);
	}
	
	
	void onCreateGameScreen(Bundle savedInstanceState) {
		// The sixth stop in a game quits it through yes() rather than starting another level.
		if (stopCounter > 5) {
			yes(null);
			return;
		}
		View successFailureDialog = findViewById(R.id.successFailureDialog);
		// A new board is inflated only when neither dialog is up, so an open dialog keeps the
		// current board in place.
		if (!isQuitDialogShown && (successFailureDialog == null || successFailureDialog.getVisibility() != View.VISIBLE)) {
			LayoutInflater inflater =  (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
			gsView = inflater.inflate(R.layout.activity_main, null, false);
			bodyLayout.removeAllViews();
			bodyLayout.addView(gsView);
			initStartGame(0);
		} 
	}
	
	
	
	void openScoreScreen(Bundle savedInstanceState) {
		// Each opening of the score screen submits the best level and total points.
		sendScoreToServer();
		
		CommonArea.setForDeletionActivity(this, gameEngine);
		CommonArea.setEvents(this, screenName, "score", "scoreObtained", null, null);
		
		if (activityScoreScreen == null) {
			activityScoreScreen = new ScoreScreen(this, bodyLayout, mHelper);	
		} 
		activityScoreScreen.onCreate(savedInstanceState);
	}
	
	void sendScoreToServer() {
		NetworkData networkData = CommonArea.getNetworkData("submitScore");
		try {
			// Builds a form body such as "deviceId=abc&level=7&score=340". Only the device id is
			// URL-encoded, as the two numbers need no escaping. If encoding fails the request is
			// still sent, without parameters.
			StringBuilder sb = new StringBuilder();
			sb.append("deviceId=");
			sb.append(URLEncoder.encode(CommonArea.getDeviceId(this), "UTF-8"));
			sb.append("&level=");
			sb.append(gameEngine.getBestLevel());
			sb.append("&score=");
			sb.append(gameEngine.getTotalPoints());
			
			CommonArea.showLogs("RequestData: " , sb.toString());
			
			networkData.setRequestParameter(sb.toString().getBytes("UTF-8"));
		}  catch (Exception e) {
			e.printStackTrace();
		}
		
		DialogConfig dialogConfig = CommonArea.getDialogConfig("",
				"", true, false);
		
		
		CommonArea.getContextInterfaceImpl(this.getApplicationContext())
			.getGprsData(
					this.getApplicationContext(), networkData, dialogConfig);
	}

	@Override
	public void onClick(View view) {
		
		int id = view.getId();
		// The score buttons are handled before any cell logic and keep their animations.
		if (id == R.id.highestscore) {
			this.highestScoreDialog(view);
			return;
		} else if (id == R.id.scorebutton) {
			this.onLeaderboardClicked(view);
			return;
		} 
		
		view.clearAnimation();
		if (id == R.id.starttest) {
			doOnSuccess();
			return;
			
		}
		// Any other view reaching here is a cell button, and it is checked only while taps are
		// enabled.
		if (isClickedActive) {
			Cell cell = (Cell)view.getTag();
			check(cell);
			
		}
		
		
	}
	
	
	void highestScoreDialog(View myView) {
		
		// The clear button asks for confirmation, and a yes closes this dialog too.
		final Dialog dialog = CommonArea.getDialog(this);
		
		final View view =  this.getLayoutInflater().inflate(R.layout.highestscore, null);
		
		dialog.setContentView(view);
		view.findViewById(R.id.highestClear).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						confirm(GameScreen.this, dialog);
					}
				});
			}
		});
		
		setHighestScoreData(view, 2, 5);
		setSpinnenOnHighestScore(view);
		
		
		dialog.show();
	}
	
	/**
	 * Fills one row per fetched score, then pads with dash rows up to 5. For 3 scores, rows 1 to 3
	 * show the scores and rows 4 and 5 show "-". Sizes are in dp times SCALE, so the 140 wide row
	 * is 210 px at a scale of 1.5.
	 */
	void setHighestScoreData(View view, int spinnnerPosition, int howMuchToFetch) {
		LinearLayout layout = (LinearLayout)view.findViewById(R.id.highestScoreTv);
		layout.removeAllViews();
		
		List<Score> list = ScoreDbHandler.getHighestScore(this, spinnnerPosition, howMuchToFetch, GameEngine.getGameType());
		
		int howMuchfetched = list.size();
		
		int layoutWidth = (int)(140.0f * CommonArea.SCALE);
		int layoutHeight = (int)(35.0f * CommonArea.SCALE); 
		int textViewscoreWidth = (int)(100.0f * CommonArea.SCALE); 
		
		for (int i = 0; i < howMuchfetched; i++) {
		
			LinearLayout innerlayout = new LinearLayout(this);
			innerlayout.setLayoutParams(
					new LinearLayout.LayoutParams(
							layoutWidth, 
							LinearLayout.LayoutParams.WRAP_CONTENT));
			innerlayout.setOrientation(LinearLayout.HORIZONTAL);
			innerlayout.setPadding(0, 0, 0, 1);
			
			TextView textViewNumber = new TextView(this);
			textViewNumber.setLayoutParams(new LinearLayout.LayoutParams(
					layoutHeight, layoutHeight));
			textViewNumber.setText((i + 1) + ". ");
			
			innerlayout.addView(textViewNumber);
			
			Score score = list.get(i);
			
			textViewNumber = new TextView(this);
			textViewNumber.setLayoutParams(new LinearLayout.LayoutParams(
					textViewscoreWidth, layoutHeight));
			textViewNumber.setGravity(Gravity.RIGHT);
			textViewNumber.setTypeface(Typeface.DEFAULT_BOLD);
			textViewNumber.setText("" + score.getScore());
			
			innerlayout.addView(textViewNumber);
			layout.addView(innerlayout);
		}
		
		for (int i = howMuchfetched; i < 5; i++) {
			LinearLayout innerlayout = new LinearLayout(this);
			innerlayout.setLayoutParams(
					new LinearLayout.LayoutParams(
							layoutWidth, 
							LinearLayout.LayoutParams.WRAP_CONTENT));
			innerlayout.setOrientation(LinearLayout.HORIZONTAL);
			innerlayout.setPadding(0, 0, 0, 1);
			
			TextView textViewNumber = new TextView(this);
			textViewNumber.setLayoutParams(new LinearLayout.LayoutParams(
					layoutHeight, layoutHeight));
			textViewNumber.setText((i + 1) + ". ");
			
			innerlayout.addView(textViewNumber);
			
			textViewNumber = new TextView(this);
			textViewNumber.setLayoutParams(new LinearLayout.LayoutParams(
					textViewscoreWidth, layoutHeight));
			textViewNumber.setGravity(Gravity.RIGHT);
			textViewNumber.setText("-   ");
			textViewNumber.setTypeface(Typeface.DEFAULT_BOLD);
			
			innerlayout.addView(textViewNumber);
			layout.addView(innerlayout);
		}
		
		
	}
	
	void setSpinnenOnHighestScore(final View parentView) {
		Spinner spinner = (Spinner) parentView.findViewById(R.id.highestscore_spinner);
		// The listener is set before the adapter, so setSelection(2) below reloads the list for
		// the default option.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				setHighestScoreData(parentView, position, 5);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
		        R.array.highestscoreOption, android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		spinner.setAdapter(adapter);
		
		spinner.setSelection(2);
	}
	
	

	
	public void achievements(View view) {
		CommonArea.setEvents(this, screenName, "menu", "achievements", null, null);
		
		// GOOGLE_SIGNED_IN_FROM records which button asked for sign-in. onSignInSucceeded reopens
		// only the leaderboard (2), not the achievements (1).
		if (mHelper.isSignedIn()) {
			startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()), 0);
		} else {
			CommonArea.GOOGLE_SIGNED_IN_FROM = 1;
			mHelper.beginUserInitiatedSignIn();
		}
	}
	
	public void onLeaderboardClicked(View view) {
		CommonArea.setEvents(this, screenName, "menu", "scores", null, null);
		if (mHelper.isSignedIn()) {
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mHelper.getApiClient(), 
					GameEngine.getLeaderboardString(this)), 1);
		} else {
			CommonArea.GOOGLE_SIGNED_IN_FROM = 2;
			mHelper.beginUserInitiatedSignIn();
		}
	}
	
	
	public void confirm(Context context, final Dialog parentDialog) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(null);
		alertDialog.setMessage(getString(R.string.clearConfirmationMsg));
		alertDialog.setCancelable(true);
		// Yes clears every key in the progress preferences, deletes the current game type's
		// scores, and closes both this alert and the parent dialog.
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int which) {
		    	  removeRecord(GameEngine.getGameType());
		    	  dialog.dismiss();
		    	  if (parentDialog != null) parentDialog.dismiss();
		      }  
		});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int which) {
		      return;
		   }
		});
		alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialog.show();
	}

	
	
	private void removeRecord(int gameType) {
		SharedPreferences sp = this.getSharedPreferences("progress", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// commit writes synchronously; clear() removes all keys in the file, not only those of
		// this game type.
		editor.clear().commit();
		ScoreDbHandler.deleteScore(this, gameType);
	}


	public void check(Cell cell) {
		
		Button b = (Button)cell.getCellButton();
		
		
		// The expected cell's demo pulse is stopped whatever the result. Cells are compared by
		// number, so any cell with the expected number counts as correct.
		Cell correctCell = gameEngine.nextCell();
		
		View view = correctCell.getCellButton();
		if (view != null) {
			view.clearAnimation();
			view.setAnimation(null);
		}
		
			
		if (correctCell.getNumber() == cell.getNumber()) {
				correct(correctCell);
		} else {
				incorrect(correctCell, cell);
		}
		
		// Disabling the button also stops its touch listener from being called again, so the move
		// and up events of the same gesture do not check the cell again.
		b.setEnabled(false);
		
	}
	
	void cancelTimeUp() {
		if (timeUpTimer != null) {
			timeUpTimer.cancel();
			
			// The timer is nulled so the next setTimeUp starts a fresh one; a cancelled Timer
			// cannot be reused.
			TextView timeupTextView = (TextView)gsView.findViewById(R.id.timeup);
			if (timeupTextView != null) {
				timeupTextView.setVisibility(View.INVISIBLE);
			}
			
			timeUpTimer = null;
		}
	}
	
	public void incorrect(Cell correctCell, Cell uncorrectCell) {
		cancelTimeUp();
		Button button = (Button)correctCell.getCellButton();
		
		unHideUncoverCell(correctCell);
		
		// Points for a failed level are the cells already placed: level + 1 minus the cells still
		// in the sorted list. At level 5 with 3 cells left, 3 points are given.
		int incorrectPoints = gameEngine.getLevel() + 1 - gameEngine.getSortedCellList().size();
		gameEngine.increasePointsForWrong(incorrectPoints);
		gameEngine.decreaseLife();
		gameEngine.decreaseLevel();
		
		if (Settings.vibrate && vibrator != null) vibrator.vibrate(200);
		
		unHideCell();
		
		isClickedActive = false;
		
		cancelDemoTimer();
		
		
		// Lines are drawn from the expected cell's centre and then from each remaining cell's
		// centre in sorted order, so the correct path is visible. Every button has the same size,
		// so the first button's size is used for all.
		gameEngine.setX1Y1X2Y2(correctCell.getX() + button.getWidth() / 2,
				correctCell.getY() + button.getHeight() / 2, 
				gameEngine.getOvalX1(), gameEngine.getOvalY1());
		
		
		
		 TreeSet<Cell> sortedCellList = gameEngine.getSortedCellList();
			Iterator<Cell> iterator = sortedCellList.iterator();
			while (iterator.hasNext()) {
				Cell cell = iterator.next();
				gameEngine.setX1Y1X2Y2(cell.getX() + button.getWidth() / 2,
						cell.getY() + button.getHeight() / 2, 
						gameEngine.getOvalX1(), gameEngine.getOvalY1());
				
			}
		
		
		
		unHideWrongCell(uncorrectCell);
		
		viewImpl.invalidate();
		
		finishPlayer();
		
		// The failure dialog waits 500 ms so the revealed order and the shaking wrong cell can be
		// seen first.
		TimerTask visibleTimerTask = new TimerTask() {
			
			@Override
			public void run() {
				CommonArea.showLogs("Timer", "Timer 6 is Running");
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						showDialog(false, false);
					}
				});
				
			}
		};
		
		Timer timer = new Timer();
		timer.schedule(visibleTimerTask, 500);
		
	}

	public void playCorrectSound() {
		uncoverPlay();
	}
	
	
	
	public void correct(Cell correctCell) {
		Button button = (Button)correctCell.getCellButton();
		try {
			button.clearAnimation();
			button.setAnimation(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (Settings.vibrate && vibrator != null) {
			vibrator.vibrate(25);
		}
		
		// The found cell is disabled and shows its number on the round background, and a line is
		// drawn to its centre.
		button.setEnabled(false); 
		
		

		button.setBackgroundResource(R.drawable.round_button);
		button.setText("" + correctCell.getNumber());
		
		gameEngine.setX1Y1X2Y2(correctCell.getX() + button.getWidth() / 2,
				correctCell.getY() + button.getHeight() / 2,
				gameEngine.getOvalX1(), gameEngine.getOvalY1());
		viewImpl.invalidate();
		
		playCorrectSound();
		
		// An empty sorted list means every cell was found. The level time runs from hiding to now,
		// and the time and level bonuses use the finished level before increaseLevel.
		if (gameEngine.getSortedCellListLength() == 0) {
			
			cancelTimeUp();
			
			gameEngine.setGameEndTime(System.currentTimeMillis());
			long levelTime = gameEngine.getGameEndTime() - gameEngine.getGameStartTime();
			
			sendLevelTime(gameEngine.getLevel(), levelTime);
			
			playSuccessSound();
			
			
			// Demo mode switches itself off after a level-2 clear.
			if (gameEngine.getLevel() == 2 && Settings.DEMO) {
				Settings.setDemo(this, false);
			}
			
			
			gameEngine.checkFifthLevelWithoutLife();
			gameEngine.increaseTotalPointsByTime(levelTime, gameEngine.getLevel());
			gameEngine.increaseTotalPointsByLevel(gameEngine.getLevel());
			gameEngine.increaseLevel();
			
			showDialog(true, false);
			isClickedActive = false;
			CommonArea.showLogs(TAG, "Total Points: " + gameEngine.getTotalPoints());
			
		}
	}

	void playSuccessSound() {
		MediaPlayerImpl.getMediaPlayerImpl(this.getApplicationContext())
			.play(MediaPlayerImpl.SUCCESSFULL_SOUND, 0, 0, 0);
	}

	/**
	 * Spends a life to play the next correct cell automatically and greys out the help label; the
	 * game label is then refreshed with the new life count.
	 */
	public void onHelp(View view) {
		if (isClickedActive) {
			CommonArea.setEvents(this, screenName, "menu", "help", null, null);
			onHelp(view, false);
			Cell correctCell = gameEngine.nextCell();
			if (correctCell != null && correctCell.getCellButton() != null) {
				correct(correctCell);
				gameEngine.decreaseLife();
			}
			
			String msg = getString(R.string.gsLabel);
			msg = msg.replaceAll("\\{l\\}", "" + gameEngine.level);
			msg = msg.replaceAll("\\{life\\}", "" + gameEngine.lifeLeft);
			msg = msg.replaceAll("\\{s\\}", "" + gameEngine.getTotalPoints());
			
			setStartTest(msg, false, Color.argb(127, 255, 255, 255));
		}
		
	}
	
	void vibrate(int milli) {
		if (Settings.vibrate && vibrator != null) vibrator.vibrate(milli);
	}
	
	
	void setHelpText(String text) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
			}
		});
	}
	

	void showDialog(boolean isSuccessful, boolean isTimeUp) {
		final View dialog = findViewById(R.id.successFailureDialog);
		
		dialog.setVisibility(View.VISIBLE);
		
		TextView label = (TextView) dialog.findViewById(R.id.textDialog);
		String body = "";
		
		if (isSuccessful) {
			
			// The won text shows once the best level is 15 or more; otherwise the level-cleared
			// text shows.
			if (gameEngine.getBestLevel() >= 15) {
				label.setText(getString(R.string.levelYouWon));
			} else {
				label.setText(getString(R.string.levelCleared));
			}
			
			
			if (gameEngine.isLifeBonusMsg) {
				gameEngine.isLifeBonusMsg = false;
				
			}
			showAdCounter++;
		} else {
			// In demo mode a failure also shows the correct order saved by demoTimer.
			if (Settings.DEMO) {
				body = getString(R.string.correctionMsg) + 
						sortedCellString +  "\n";
			}
			
			if (isTimeUp) {
				label.setText(getString(R.string.timesup));
			} else {
				label.setText(getString(R.string.levelFailed));
			}
				
		}
		
		
		label = (TextView) dialog.findViewById(R.id.textBody);
		body += (getString(R.string.pointsGained) + gameEngine.getCurrentLevelPoints() + "\n" + 
				getString(R.string.totalPoints) + gameEngine.getTotalPoints());
		label.setText(body);
		
		final View play = dialog.findViewById(R.id.play);
		
		// The listener is replaced on every call. Taps on play are ignored while the quit dialog
		// is visible, so both dialogs cannot act at once.
		play.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				View view = findViewById(R.id.quitDialog);
				if (view != null && view.getVisibility() == View.VISIBLE) {
					return;
				}
				dialog.setVisibility(View.INVISIBLE);
				play.clearAnimation();
				doOnSuccess();
			}
		});
		
	}


	

	/**
	 * Enabled labels are opaque white; disabled ones use alpha 127 of 255, about half opacity.
	 */
	public void onHelp(View view, boolean bool) {
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			tv.setEnabled(bool);
			int color = Color.rgb(255, 255, 255);
			if (!bool) {
				color = Color.argb(127, 255, 255, 255);
			}
			tv.setTextColor(color);
		}
	}


	/**
	 * Reveals every cell still in the sorted list after a failure, then redraws the lines.
	 */
	void unHideCell() {
		TreeSet<Cell> sortedCellList = gameEngine.getSortedCellList();
		Iterator<Cell> iterator = sortedCellList.iterator();
		
		while (iterator.hasNext()) {
			Cell cellSorted = iterator.next();
			unHideUncoverCell(cellSorted);
		}
		viewImpl.invalidate();
	}
	
	public void setStartTest(String msg, boolean isHide, int color) {
		TextView startButton = (TextView)gsView.findViewById(R.id.starttest);
		startButton.setText(msg);
	}


	private void unHideWrongCell(Cell uncorrectCell) {
		Button button = (Button)uncorrectCell.getCellButton();
		button.startAnimation(
				AnimationUtils.loadAnimation(this, R.anim.shake));
		button.setBackgroundResource(R.drawable.wronground_button);
		button.setTextColor(Color.argb(170, 0, 0, 0));
		button.setText("" +uncorrectCell.getNumber());
	}
	
	private void unHideUncoverCell(Cell correctCell) {
		Button button = (Button)correctCell.getCellButton();
		button.setEnabled(false);
		button.setBackgroundResource(R.drawable.cover);
		button.setText("" +correctCell.getNumber());
		button.setTextColor(Color.argb(170, 0, 0, 0));
	}
	
	

	/**
	 * Closes the quit dialog and re-enables taps; analytics run only for a button tap (view not
	 * null). If the numbers were already hidden the level just goes on; otherwise the countdown or
	 * show phase was cancelled by pause(), so the level restarts unless the result dialog is up.
	 */
	public void no(View view) {
		isClickedActive = true;
		isQuitDialogShown = false;
		findViewById(R.id.quitDialog).setVisibility(View.INVISIBLE);
	
		if (currentScreen == GAME_SCREEN) {
			if (view != null) {
				CommonArea.setEvents(this, screenName, "dialog", "no", null, null);
			}
			View successFailureDialog = findViewById(R.id.successFailureDialog);
			
			
			if (isNumberShown) {
				return;
			}
			
			if (successFailureDialog != null && successFailureDialog.getVisibility() != View.VISIBLE) {
				startGame();
			}
		}
		
	}
	
	

	public void yes(View view) {
		CommonArea.setEvents(this, screenName, "dialog", "yes", null, null);
		
		// On the home screen yes leaves the app; anywhere else it resets the engine, shows an
		// interstitial if one is ready, and returns through showHome.
		if (currentScreen == HOME_SCREEN) {
			finish();
 		} else {
 			gameEngine.reinitialize();
 			
 			if (ScoreScreen.getIntertiAdScreen() != null) {
 				ScoreScreen.getIntertiAdScreen().showAd();
 			}
 			showHome();
		} // end else block
	}
	
	
	

	/**
	 * Every touch event is forwarded to onClick. Returning false lets the button handle the event
	 * as well.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		CommonArea.showLogs("Button Touch Event called", "Button Touch: " + event);
		onClick(v);
		
		return false;
	}

	@Override
	public void onSignInFailed() {
		View view = findViewById(R.id.sign_in_button);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
	    }
	}

	@Override
	public void onSignInSucceeded() {
		View view = findViewById(R.id.sign_in_button);
		if (view != null) { 
			view.setVisibility(View.GONE); 
		}
		
		// Only a sign-in started from the leaderboard button reopens the leaderboard. The marker
		// is always reset to 0 afterwards.
		if (CommonArea.GOOGLE_SIGNED_IN_FROM == 2) {
			onLeaderboardClicked(null);
		}
	
		CommonArea.GOOGLE_SIGNED_IN_FROM = 0;
	}

	void pause(AdView view) {
	}

}
