/*
 * Copies a private SharedPreferences store named "settings" into public static fields, so other
 * code can read the current settings without a Context. init loads every persisted field and falls
 * back to the same defaults the fields start with. setSetting saves five values and then reloads
 * all of them through init. setDemo updates the field and the store directly. The constructor only
 * runs init.
 */
package in.pelverex.memory.pojo;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {
    private static String PREF_SETTINGS = "settings";
    private static String VOLUME = "volume";
    private static String VIBRATE = "vibrate";
    private static String VOLUME_LEVEL = "volumeLevel";
    private static String Key_DEBUG = "debug";
    private static String Key_DEMO = "demo";
    public static String KEY_BRIGHTNESS = "brightness";
    public static boolean sound = true;
    public static boolean vibrate = true;
    /**
     * ANIMATION and notNowRateActive are never read from or written to the store here, so they
     * reset to these initial values whenever the class is loaded.
     */
    public static boolean ANIMATION = true;
    public static boolean DEBUG = false;
    public static boolean DEMO = true;
    public static boolean notNowRateActive = false;
    public static int volumeLevel = 70;
    /**
     * Holds -1 until a stored brightness is loaded, and init falls back to the same -1.
     */
    public static float BRIGHTNESS = -1;

    public Settings(Context context) {
        init(context);
    }

    static void init(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
        sound = settings.getBoolean(VOLUME, true);
        vibrate = settings.getBoolean(VIBRATE, true);
        volumeLevel = settings.getInt(VOLUME_LEVEL, 70);
        DEBUG = settings.getBoolean(Key_DEBUG, false);
        DEMO = settings.getBoolean(Key_DEMO, true);
        BRIGHTNESS = settings.getFloat(KEY_BRIGHTNESS, -1);
    }

    public static void setSetting(Context context, boolean sound, int volumeLevel, boolean vibrate, boolean debug, float brightness) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(VOLUME, sound);
        editor.putInt(VOLUME_LEVEL, volumeLevel);
        editor.putBoolean(VIBRATE, vibrate);
        editor.putBoolean(Key_DEBUG, debug);
        editor.putFloat(KEY_BRIGHTNESS, brightness);
        // commit writes synchronously, so the init call below reads back the values just saved.
        editor.commit();
        // Reloads every field, including DEMO, from the store; DEMO keeps its stored value because
        // this method does not write it.
        init(context);
    }

    public static void setDemo(Context context, boolean demo) {
        // The field is set directly, so no reload through init is needed after the write.
        DEMO = demo;
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(Key_DEMO, demo);
        editor.commit();
    }
}
