/*
 * Shows the time-attack difficulty menu inside the given body layout. On a click it sets the
 * static game type in GameEngine and asks the shared GameScreen instance to open the game screen.
 * onCreate must run first, because it inflates the menu and attaches this listener to the three
 * options.
 */
package in.pelverex.braintrainingcon;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import in.pelverex.memory.utils.CommonArea;

public class GameOptionsScreen implements View.OnClickListener {
	LinearLayout bodyLayout;
	Activity activity;	
	boolean isClickable = true;
	String screenName = "GameOptions";
	
	
	boolean isSignedIn;
	
	public GameOptionsScreen(Activity activity, LinearLayout bodyLayout) {
		super();
		CommonArea.showLogs("HomeScreen","Constructor is called");
		this.activity = activity;
		this.bodyLayout = bodyLayout;		
	}
	
	protected void onCreate(Bundle savedInstanceState){
		
		LayoutInflater inflater = activity.getLayoutInflater();
		View gameOptions = inflater.inflate(R.layout.gameoptions, null);
		
		// Clearing the layout replaces whatever screen was shown before.
		bodyLayout.removeAllViews();
		bodyLayout.addView(gameOptions);
		
		View low_pressure = bodyLayout.findViewById(R.id.lowpressure);
		low_pressure.setOnClickListener(this);
		
		View normal_pressure = bodyLayout.findViewById(R.id.normalpressure);
		normal_pressure.setOnClickListener(this);
		
		View high_pressure = bodyLayout.findViewById(R.id.highpressure);
		high_pressure.setOnClickListener(this);
			
	}

	@Override
	public void onClick(View v) {
		// GameScreen.gameScreen is a static instance and must be set before any option is clicked.
		GameScreen gameScreen = GameScreen.gameScreen;
		if(v.getId() == R.id.lowpressure) {
			CommonArea.setEvents(activity, screenName, "menu", "Beginners", null, null);
			GameEngine.setGameType(GameEngine.TIMEATTACK_LOW);
		} else if(v.getId() == R.id.normalpressure) {
			CommonArea.setEvents(activity, screenName, "menu", "Inermediate", null, null);
			GameEngine.setGameType(GameEngine.TIMEATTACK_NORMAL);
		} else if(v.getId() == R.id.highpressure) {
			CommonArea.setEvents(activity, screenName, "menu", "Professionals", null, null);
			GameEngine.setGameType(GameEngine.TIMEATTACK_HIGH);
		}
		// Runs for any click; a view with another id opens the game screen with the game type
		// unchanged.
		gameScreen.showScreen(null, activity, bodyLayout, GameScreen.GAME_SCREEN);
	}
}
