/*
 * Base activity that, once created, sets up shared application properties through CommonArea and
 * routes the hardware volume keys to the music stream. It also records and logs the runtime class
 * name.
 */
package in.pelverex.ui.activity;

import android.media.AudioManager;
import android.os.Bundle;

import com.google.example.games.basegameutils.BaseGameActivity;

import in.pelverex.memory.utils.CommonArea;

public abstract class ActivityWrapper extends BaseGameActivity {

    protected String screenName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonArea.initApplicationProperties(this);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // getClass() returns the concrete subclass, so screenName holds that subclass's fully
        // qualified name, not ActivityWrapper.
        screenName =  this.getClass().getName();
        CommonArea.showLogs("SCREEN NAME" , screenName);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Adds a fixed entry after the superclass has written its own state.
        outState.putString("saved", "yes");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
