/*
 * Shows the splash layout inside a given root layout, then hands off to the home screen once the
 * game screen is ready. onCreate swaps in the splash view and starts a Timer whose first check
 * fires after 2 seconds. It then calls installed. When CommonArea reports the app as not
 * installed, installed posts a URL-encoded device description through CommonArea's network call;
 * otherwise it loads the app configuration, and in both cases it stores the current version code.
 * TimerTaskImpl re-checks GameScreen.gameScreen.isInitialize on the Timer thread and, once true,
 * cancels the Timer and shows the home screen on the UI thread.
 */
package in.pelverex.braintrainingcon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.pelverex.memory.utils.CommonArea;
import in.pelverex.network.DialogConfig;
import in.pelverex.network.NetworkData;
import in.pelverex.ui.activity.ActivityWrapper;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen {
    /**
     * Shared across instances: cleared on each onCreate and set only inside the UI-thread hand-off
     * of TimerTaskImpl.
     */
    public static boolean isShown;

    protected void onCreate(ActivityWrapper activity, LinearLayout rootLayout, Bundle savedInstanceState) {
        isShown = false;
        View mContentView = activity.getLayoutInflater().inflate(R.layout.splash, null);
        // Clearing first leaves the splash view as the root layout's only child.
        rootLayout.removeAllViews();
        rootLayout.addView(mContentView);

        CommonArea.showLogs("CurrentDate",CommonArea.getCurrentDate(0));
        CommonArea.showLogs("CurrentDate - 7",CommonArea.getCurrentDate(-15));
        // Minimum height is two thirds of the screen; with SCREEN_HEIGHT 1920, 1920 * 0.66 =
        // 1267.2, which the cast truncates to 1267 pixels.
        rootLayout.findViewById(R.id.btll).setMinimumHeight((int) (CommonArea.SCREEN_HEIGHT * 0.66F));
        ((TextView) mContentView.findViewById(R.id.loading)).setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/text.ttf"));
        Timer timer = new Timer();
        // The first readiness check fires 2000 ms after onCreate; later checks are rescheduled by
        // the task itself.
        timer.schedule(new TimerTaskImpl(activity, timer), 2000);
        // Runs immediately on the calling thread while the Timer waits on its own thread.
        installed(activity);
    }

    void installed(final Activity activity) {
        if (!CommonArea.isInstalled(activity)) {
            // Stays empty if inflation or the lookup fails, so the layoutUsed parameter is still
            // sent, just blank.
            String layoutUsed = "";
            try {
                View viewInflated = ((LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.layoutused, null, false);
                if (viewInflated != null) {
                    TextView layoutUsedView = (TextView) viewInflated.findViewById(R.id.layoutUsed);
                    if (layoutUsedView != null)
                        layoutUsed = layoutUsedView.getText().toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            CommonArea.showLogs("LayoutUsed", layoutUsed);
            NetworkData networkData = CommonArea.getNetworkData("installedV1_6");
            try {
                // Each value is URL-encoded as UTF-8 so spaces, & or = cannot break the
                // name=value&name=value form; a model named "A B" is sent as "A+B".
                String requestData = "deviceId=" + URLEncoder.encode(CommonArea.getDeviceId(activity), "UTF-8");
                requestData += "&manu=" + URLEncoder.encode(android.os.Build.MANUFACTURER, "UTF-8");
                requestData += "&model=" + URLEncoder.encode(android.os.Build.MODEL, "UTF-8");
                requestData += "&versionSdk=" + URLEncoder.encode("" + android.os.Build.VERSION.SDK_INT, "UTF-8");
                requestData += "&valuesFrom=" + URLEncoder.encode("" + activity.getString(R.string.valuesFrom), "UTF-8");
                requestData += "&layoutUsed=" + URLEncoder.encode("" + layoutUsed, "UTF-8");
                requestData += "&resLang=" + URLEncoder.encode(activity.getString(R.string.language), "UTF-8");
                CommonArea.showLogs("RequestData: ", requestData);
                // Any exception while building or encoding is only printed; the request below is
                // still sent with whatever parameter was set.
                networkData.setRequestParameter(requestData.getBytes("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            DialogConfig dialogConfig = CommonArea.getDialogConfig("", "", true, false);
            CommonArea.getContextInterfaceImpl(activity.getApplicationContext()).getGprsData(activity.getApplicationContext(), networkData, dialogConfig);
        } else {
            CommonArea.getAppConfiguration(activity.getApplicationContext());
        }
        // Runs on both branches, so the stored version code is refreshed on every splash.
        setVersionCode(activity);
    }

    public int getVersionCode(Activity activity) {
        // Returns 1 when no vCode has been stored yet.
        return activity.getSharedPreferences("", 0).getInt("vCode", 1);
    }

    public void setVersionCode(Activity activity) {
        // commit writes synchronously on the calling thread; its boolean result is ignored.
        activity.getSharedPreferences("", 0).edit().putInt("vCode", CommonArea.VERSION_CODE).commit();
    }




    void setButton(ActivityWrapper activity, int id, int color) {
        TextView button = (TextView) activity.findViewById(id);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.splashanimation);
        button.startAnimation(animation);
    }

    /**
     * Keeps the Activity and the Timer so a not-ready check can queue its successor on the same
     * Timer and the final step can reach the UI thread.
     */
    class TimerTaskImpl extends TimerTask {
        Activity activity;
        Timer timer;

        TimerTaskImpl(Activity activity, Timer timer) {
            this.activity = activity;
            this.timer = timer;
        }

        public void run() {
            Log.i("Timer", "Timer 8 is Running");
            // Polls every 300 ms until the game screen reports it is initialized, with no upper
            // limit on retries. Each retry runs on the same Timer, which ends once the screen shows.
            if (!GameScreen.gameScreen.isInitialize) {
                // Game screen not ready yet, check again shortly
                timer.schedule(new TimerTaskImpl(activity, timer), 300L);
            } else {
                // Cancelling from inside the running task is allowed and lets the Timer thread end
                // after this run returns.
                timer.cancel();
                // Timer tasks run on a background thread, so the screen change is posted to the UI
                // thread.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        isShown = true;
                        GameScreen.gameScreen.showScreen(null, activity, null, GameScreen.HOME_SCREEN);
                        GameScreen.gameScreen.loadAds();
                        CommonArea.appStart(activity);
                    }
                });
            }
        }
    }
}
