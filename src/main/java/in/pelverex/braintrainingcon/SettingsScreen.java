/*
 * Shows the sound and vibration settings in a dialog built by CommonArea. The two toggles start
 * from the static Settings values. onCheckedChanged writes the changed option while passing
 * through the current values of the others. The reset button turns both sound and vibration on and
 * resyncs the toggles.
 */
package in.pelverex.braintrainingcon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import in.pelverex.memory.media.MediaPlayerImpl;
import in.pelverex.memory.pojo.Settings;
import in.pelverex.memory.utils.CommonArea;

public class SettingsScreen implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{
    
	LinearLayout bodyLayout=null;
	String screenName="SettingsScreen";
	Activity activity;
	float minValue=0.1f;
	float oneProgressValue=.08f;
	
	
	public SettingsScreen(){
		
	}

	public SettingsScreen(Activity activity,LinearLayout bodyLayout){
		this.activity=activity;
		this.bodyLayout=bodyLayout;
	}

	protected void onCreate(Bundle savedInstanceState) {
		new Settings(activity);

		child=activity.getLayoutInflater().inflate(R.layout.newsettings, null);
		final Dialog dialog = CommonArea.getDialog(activity);

		dialog.setContentView(child);
		dialog.show();
		
		final ToggleButton vibrate=(ToggleButton)child.findViewById(R.id.vibrate);
		
		vibrate.setChecked(Settings.vibrate);
		
		vibrate.setOnCheckedChangeListener(this);

		final ToggleButton volume=(ToggleButton) child.findViewById(R.id.volume);  
		
		volume.setOnCheckedChangeListener(this);
		volume.setChecked(Settings.sound);
		
		child.findViewById(R.id.reset).setOnClickListener(this);

	}
    /**
     * Set in onCreate and used by onClick, so onClick relies on onCreate having run first.
     */
    View child=null;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if(buttonView.getId()==R.id.vibrate){
			// Every call rewrites all settings, so the unchanged values are taken from the current
			// Settings fields.
			Settings.setSetting(activity, Settings.sound, Settings.volumeLevel, isChecked, Settings.DEBUG,Settings.BRIGHTNESS);

			if(isChecked){
				Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
				// A 200 ms buzz confirms that vibration is on.
				vibrator.vibrate(200);
			}
			CommonArea.setEvents(activity, screenName, "menu", "vibrator", ""+isChecked, null);
		}
		else if(buttonView.getId()==R.id.volume){
			Settings.setSetting(activity, isChecked, Settings.volumeLevel, Settings.vibrate, Settings.DEBUG,Settings.BRIGHTNESS);
			// Turning sound on obtains the shared media player.
			if(isChecked)MediaPlayerImpl.getMediaPlayerImpl(activity,true);
			CommonArea.setEvents(activity, screenName, "menu", "sound", ""+isChecked, null);
		}
	}

	@Override
	public void onClick(View view) {
		// Resets sound and vibration to on and passes -1 for brightness. Resyncing the toggles can
		// fire onCheckedChanged for any toggle whose state changes.
		Settings.setSetting(activity, true, Settings.volumeLevel, true, Settings.DEBUG,-1);
		((ToggleButton)child.findViewById(R.id.vibrate)).setChecked(Settings.vibrate);
		
		((ToggleButton)child.findViewById(R.id.volume)).setChecked(Settings.sound);
	}

	public void onBackPressed() {
	}

}
