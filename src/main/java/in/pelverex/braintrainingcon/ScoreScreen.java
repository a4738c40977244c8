/*
 * Shows the end-of-game score page inside the host activity's body layout and records the finished
 * game. onCreate fills the page from the GameEngine, which comes from the saved Bundle or from
 * CommonArea, and compares it with the stored best. For a fresh game it then calls calculation,
 * which after a short delay submits the score, saves it to the local database, updates running
 * averages and reports achievements. Buttons, the popup menu and the period spinner route back
 * into the methods here. onSaveInstanceState and onCreate share the Bundle key "GameEngine".
 */
package in.pelverex.braintrainingcon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import in.pelverex.memory.db.ScoreDbHandler;
import in.pelverex.memory.pojo.MarketConfig;
import in.pelverex.memory.pojo.Score;
import in.pelverex.memory.pojo.Settings;
import in.pelverex.memory.utils.CommonArea;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ScoreScreen implements View.OnClickListener,PopupMenu.OnMenuItemClickListener,AdapterView.OnItemSelectedListener{

	Dialog dialog;
	GameEngine gameEngine=null;
	/**
	 * True when onCreate restored the engine from a Bundle; a restored game is not saved or
	 * submitted a second time.
	 */
	boolean recovery=false;
	GameScreen activity;
	View scoreScreenLayout;
	/**
	 * Static, so an ad requested on one score page can be shown on a later one.
	 */
	public static InterstitialAdScreen intertiAdScreen=null;
	String screenName="ScoreScreen";
	/**
	 * Counts onCreate calls on this instance and drives the ad cadence and the count passed to
	 * CommonArea.achievement.
	 */
	int scoreCount=0;
	/**
	 * Static spinner position, so the chosen best-score period carries over to the next
	 * ScoreScreen; it starts at 2.
	 */
	public static int highestScoreSelection=2;
	GameHelper mHelper;

	public static InterstitialAdScreen getIntertiAdScreen(){
		return intertiAdScreen;
	}

	LinearLayout bodyLayout=null;
	LinearLayout plusOneContainer;
	
	public ScoreScreen(){

	}
	
	public ScoreScreen(GameScreen activity,LinearLayout bodyLayout,GameHelper mHelper){
		this.bodyLayout=bodyLayout;
		this.activity=activity;
		this.mHelper=mHelper;
	}
	protected void onResume() {

	}

	protected void onPause() {

	}

	protected void onCreate(Bundle savedInstanceState) {
		scoreCount++;
		boolean promotionAsScore=false;
		// A non-null Bundle means the page is being rebuilt, so the engine saved under
		// "GameEngine" by onSaveInstanceState is used instead of CommonArea's.
		if(savedInstanceState != null) {
			CommonArea.showLogs("Recovered GameEngine: ", "" + gameEngine);
			gameEngine = savedInstanceState.getParcelable("GameEngine");
			recovery = true;
		}else{
			recovery = false;

			gameEngine= CommonArea.getGameEngine();

		}

		scoreScreenLayout=activity.getLayoutInflater().inflate(R.layout.new_activity_score_screen, null);
		Spinner spin = (Spinner)scoreScreenLayout.findViewById(R.id.highestscore_spinner);
		spin.setOnItemSelectedListener(this);
		spin.setSelected(true);
		// Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity,
                R.array.highestscoreOption, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spin.setAdapter(adapter); 
        // Restores the period chosen earlier; onItemSelected stores later choices back into the
        // static field.
        spin.setSelection(highestScoreSelection);
        
        
		scoreScreenLayout.findViewById(R.id.playagain).setOnClickListener(this);
		// These two buttons are handled by the activity's own click listener, not by onClick here.
		scoreScreenLayout.findViewById(R.id.scorebutton).setOnClickListener(activity);
		scoreScreenLayout.findViewById(R.id.highestscore).setOnClickListener(activity);
		scoreScreenLayout.findViewById(R.id.showMenu).setOnClickListener(this);
			
		// The score layout replaces whatever the shared body layout was showing.
		bodyLayout.removeAllViews();
		bodyLayout.addView(scoreScreenLayout);

		TextView currentScore=(TextView)activity.findViewById(R.id.currentScore);
		currentScore.setText(Html.fromHtml(""+gameEngine.getTotalPoints()));

		// Only non-normal game modes show a mode label.
		if(GameEngine.getGameType()!=GameEngine.NORMAL){
			TextView gameType=(TextView)activity.findViewById(R.id.gametype);
			gameType.setVisibility(View.VISIBLE);
			gameType.setText(gameEngine.getGameTypeString(activity));
		}
		
		if(gameEngine.getBestLevel()>=15){
			activity.findViewById(R.id.messageTV).setVisibility(View.VISIBLE);
		}
		// Reads the top stored score for the current game type with period argument 2, before this
		// game is saved. If the current total meets or beats it, the current total is shown and
		// promotion is flagged. Example: stored 120, current 150 shows 150 and sets
		// promotionAsScore when DEBUG is off. With no stored rows the current total is shown and
		// promotion stays false.
		List<Score> list=ScoreDbHandler.getHighestScore(activity,2,1,GameEngine.getGameType());
		int bestScoreFromSqlite=gameEngine.getTotalPoints();
		if(list!=null && !list.isEmpty()){
			bestScoreFromSqlite=list.get(0).getScore();

			if(bestScoreFromSqlite<=gameEngine.getTotalPoints()){
				if(!Settings.DEBUG && gameEngine.getTotalPoints()>0){
					promotionAsScore=true;
				}
				bestScoreFromSqlite=gameEngine.getTotalPoints();
			}
		}
		((TextView)activity.findViewById(R.id.score)).setText(Html.fromHtml(" <b><i>"+bestScoreFromSqlite+" </i></b>"));

		
		// Skipped on recovery so a restored page does not save, submit or count the same game
		// again.
		if(!recovery){
        calculation(activity,gameEngine,promotionAsScore);
		}
    	
    	// In normal mode the ad is requested on each third page and shown on each fourth, with the
    	// %3 test first. Example: counts 3, 6 and 9 request; 4 and 8 show; 12 requests and does
    	// not show.
    	if(GameEngine.getGameType()==GameEngine.NORMAL){
    	if(scoreCount%3==0){
    		
			intertiAdScreen=new InterstitialAdScreen(activity);
			intertiAdScreen.requestForAd();
    	}
    	else if(scoreCount%4==0){
			if(intertiAdScreen!=null)intertiAdScreen.showAd();
    	}
    	}

	}


	/**
	 * Opens the achievements screen with request code 0 when signed in. Otherwise it sets
	 * CommonArea.GOOGLE_SIGNED_IN_FROM to 1, against 2 in onLeaderboardClicked, and starts
	 * sign-in.
	 */
	public void achievments(View view){
		CommonArea.setEvents(activity, screenName,"menu", "achievements", null, null);
			if (mHelper.isSignedIn()) {
			// call a Google Play Games Services API method...
			activity.startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()), 0);
		} else {
			CommonArea.GOOGLE_SIGNED_IN_FROM=1;
			mHelper.beginUserInitiatedSignIn();
		}
	}


	/**
	 * Starts the activity only if some app resolves the intent, so no exception is raised when
	 * nothing matches.
	 */
	public void progress(View view){
		CommonArea.setEvents(activity, screenName,"menu", "progress", null, null);
			Intent playScreen=new Intent();
			if(playScreen.resolveActivity(activity.getPackageManager())!=null)
			activity.startActivity(playScreen);
		
	}

	/**
	 * Writes the engine under the key that onCreate reads back on recovery.
	 */
	protected void onSaveInstanceState(Bundle savedInstance) {
		CommonArea.showLogs("Saved GameEngine: ", "" + gameEngine);
		savedInstance.putParcelable("GameEngine", gameEngine);
	}

	protected void onDestroy() {
		CommonArea.showLogs(screenName, "onDestroy");
			gameEngine=null;
         	RelativeLayout parent=(RelativeLayout)activity.findViewById(R.id.rootView);
       	 	ScrollView bodyScrollView=(ScrollView)parent.findViewById(R.id.sv_body);
       	 	if(bodyScrollView!=null)bodyScrollView.removeAllViews();
       	 	if (parent != null) parent.removeAllViews();
	}
	
	
	/**
	 * Chooses a configured message by level band: below 0, up to 3, 4–5, 6, 7, 8–9, up to 14 and
	 * up to 16. A level above 16 keeps the 0–3 message. "{l}" is replaced with the level and "{s}"
	 * with the points. Only the first config read is inside the try.
	 */
	private String getMessage(int level,int points){
		String message="";
		
		try {
			message=CommonArea.getAppConfig(activity).getMsg_0_3();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(level<0){
			message=CommonArea.getAppConfig(activity).getMsg_minus_1();

		}
		else if(level<=3){
			message=CommonArea.getAppConfig(activity).getMsg_0_3();
		}
		else if(level<=5){
			message=CommonArea.getAppConfig(activity).getMsg_4_5();
		}else if(level<=6){
			message=CommonArea.getAppConfig(activity).getMsg_6();
		}else if(level<=7){
			message=CommonArea.getAppConfig(activity).getMsg_7();
		}else if(level<=9){
			message=CommonArea.getAppConfig(activity).getMsg_8_9();
		}else if(level<=14){
			message=CommonArea.getAppConfig(activity).getMsg_13_14();
		}
		else if(level<=16){
			message=CommonArea.getAppConfig(activity).getMsg_15();
		}
		message=message.replaceAll("\\{l\\}",""+level); 
		message=message.replaceAll("\\{s\\}",""+points); 
		return message;
	}

	/**
	 * Opens the top-scores leaderboard with request code 1 when signed in. Otherwise it records
	 * origin 2 and starts sign-in.
	 */
	public void onLeaderboardClicked(View v) {
		CommonArea.setEvents(activity, screenName,"menu", "scores", null, null);
		if (mHelper.isSignedIn()) {
			activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mHelper.getApiClient(), activity.getString(R.string.leaderboard_top_scores)), 1);
		} else {
			CommonArea.GOOGLE_SIGNED_IN_FROM=2;
			mHelper.beginUserInitiatedSignIn();
		}

	}

	/**
	 * The body runs on a Timer thread 200 ms after scheduling. Each view change is posted with
	 * runOnUiThread, while the database and preference work stays on the timer thread. The game is
	 * saved before getBestScore runs, so the refreshed label can include it. The larger of
	 * setProgress's summed score and the database's total points goes to CommonArea.achievement.
	 */
	void calculation(final Activity ctx ,final GameEngine gameEngine,final boolean promotionAsScore){
		TimerTask timerTask=new TimerTask() {

			@Override
			public void run() {
				// The submit dialog is offered only for a new best when the player is not signed
				// in. The leaderboard submit below is still posted and does nothing unless signed
				// in.
				if(promotionAsScore && !mHelper.isSignedIn()){
					ctx.runOnUiThread(new Runnable() {
						public void run() {
							CommonArea.showSubmitScoreDialog(activity, mHelper, screenName, gameEngine.getTotalPoints());
						}
					});


				}

				ctx.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						scoreSubmit(null,false,gameEngine.getTotalPoints());

					}
				});
				ScoreDbHandler.saveData(ctx,gameEngine.getBestLevel(),gameEngine.getTotalPoints(),GameEngine.getGameType());

				final Score score=getBestScore(activity, highestScoreSelection);
				ctx.runOnUiThread(new Runnable() {
					public void run() {
						TextView text = (TextView) scoreScreenLayout.findViewById(R.id.score);
						if(score==null){
						text.setText("0");
						}else{
							text.setText(""+score.getScore()+" ");
						}
					}
				});
				float currentProgress=setProgress(gameEngine.getBestLevel(),gameEngine.getTotalPoints());
				
				float totalPoints=ScoreDbHandler.getTotalPoints(ctx);
				
				if(currentProgress>totalPoints)totalPoints=currentProgress;
				
				CommonArea.achievement(activity,mHelper, scoreCount,gameEngine.getTotalPoints(),gameEngine.getBestLevel(),totalPoints,gameEngine.isFifthStepWithoutLife());
				
				CommonArea.setEvents(ctx, screenName,"menu", "levelFinished", ""+gameEngine.getBestLevel(), null);
			}
		};
		Timer timer=new Timer();
		timer.schedule(timerTask, 200);
	}


	public void feedback(View view){
		CommonArea.feedback(activity  ,view,activity.getString(R.string.feedback),activity.getString(R.string.writehere));
	}


	/**
	 * Shows the prompt only when the app config enables it. The positive button opens feedback and
	 * "Not Now" just closes the prompt.
	 */
	public void writeToUs(Activity activity){

		if(CommonArea.getAppConfig(activity).isWriteToUs()){
			new AlertDialog.Builder(activity)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle("")
			.setMessage(CommonArea.getAppConfig(activity).getWriteToUsMsg())
					.setCancelable(true)

					.setPositiveButton(CommonArea.getAppConfig(activity).getWriteToUsOption(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) { 
					feedback(null);
				}

			})
			.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			})
			.show();
		}
	}
	
	
	
	
	/**
	 * Keeps a running average in the "progress" preferences and returns the new summed score
	 * across games. With no game count stored the file is cleared first, so the first game starts
	 * the averages.
	 */
	float setProgress(int bestLevel,int score){
		final SharedPreferences prefs = activity.getSharedPreferences("progress",Context.MODE_PRIVATE);
		int totalNoOfgames=prefs.getInt("totalNoOfGame", 0);
		if(totalNoOfgames==0){
			prefs.edit().clear().commit();
		}
		float avscore=prefs.getFloat("avgScore", 0);
		float avgLevel=prefs.getFloat("avgLevel", 0);
		
		// Rebuilds totals from the stored averages. Example: 2 games averaging 100 plus a score of
		// 40 gives a total of 240 and an average of 80, stored with the count 3. The level average
		// is updated in the same way.
		float totalScoreInOldAvgValue=avscore*totalNoOfgames;
		float newTotalScore=totalScoreInOldAvgValue+score;
		float newAvgScore=newTotalScore/(totalNoOfgames+1);
		
		float totalLevelInOldAvgValue=avgLevel*totalNoOfgames;
		float newTotalLevel=totalLevelInOldAvgValue+bestLevel;
		float newAvgLevel=newTotalLevel/(totalNoOfgames+1);
		// Once the summed score reaches 200000 the file is cleared and nothing new is stored, so
		// the next call starts from zero games. The sum is still returned.
		if(newTotalScore>=200000){
			prefs.edit().clear().commit();
		}else{
			final SharedPreferences.Editor edit = prefs.edit();

			edit.putInt("totalNoOfGame", ++totalNoOfgames); 
			edit.putFloat("avgScore", newAvgScore);
			edit.putFloat("avgLevel", newAvgLevel);
			edit.commit();
		}
		return newTotalScore;
	}


	/**
	 * Only submits to the leaderboard when signed in; the event is logged either way.
	 */
	public void scoreSubmit(View view,boolean rateShown,int totalPoints){
		CommonArea.setEvents(activity, screenName,"dialog", "submitScore", ""+rateShown, null);
		if (mHelper.isSignedIn())
		Games.Leaderboards.submitScore(mHelper.getApiClient(), GameEngine.getLeaderboardString(activity),totalPoints);
	}
	

	
	/**
	 * Resets the engine before switching the shared body layout to the game screen, so the new
	 * round starts from a fresh state.
	 */
	public void playAgain(View view){

		view.setAnimation(null);
		CommonArea.setEvents(activity, screenName, "menu", "playAgain", null, null);
			gameEngine.reinitialize();
			GameScreen.gameScreen.showScreen(null,activity,bodyLayout,GameScreen.GAME_SCREEN);

	}
	
	
	public void shareScore(View view){
		CommonArea.setEvents(activity, screenName, "menu", "shareWithFriends", null, null);

		String message=activity.getString(R.string.scoreShareMsg);
		// Fills "{s}" in the share text with the current total, then appends the app name and
		// link.
		message=message.replaceAll("\\{s\\}",""+gameEngine.getTotalPoints()); 
		CommonArea.shareScore(activity, activity.getString(R.string.app_name), message+activity.getString(R.string.app_name)+".  "+MarketConfig.getHTTP_APP_URL());
	}



    public void no(View view){
    	activity.findViewById(R.id.quitDialog).setVisibility(View.INVISIBLE);
    }
    


    /**
     * Stores the don't-show flag only when the box is ticked; unticking never clears an earlier
     * choice.
     */
    void inVisibleSubmit(){
    	CheckBox box=(CheckBox) activity.findViewById(R.id.dontshowSubmit);
    	 if (box.isChecked()){
 			 CommonArea.setDontShowButtonSubmit(activity, box.isChecked());
 		 }
    	activity.findViewById(R.id.submitDialog).setVisibility(View.INVISIBLE);
    }

	@Override
	public void onClick(View view) {
		// Clicks act only when the quit dialog exists and is not visible, so buttons behind an
		// open quit dialog are ignored.
		View quitDialog=activity.findViewById(R.id.quitDialog);
		if(quitDialog!=null && quitDialog.getVisibility()!=View.VISIBLE){
			if (view.getId()==R.id.playagain) {
				playAgain(view);
			}else if(view.getId()==R.id.challengeYourFriends){
				shareScore(view);
			}else if(view.getId()==R.id.showMenu){
				showMenu(view);
			}
		}
		
	}
	

	
	
	
	public void showMenu(View view){

		PopupMenu popup = new PopupMenu(activity, view);
		//Inflating the Popup using xml file
	       MenuInflater mi = popup.getMenuInflater();
	       Menu menu=popup.getMenu();
		popup.setOnMenuItemClickListener(this);
		mi.inflate(R.menu.scorescreenmenu, menu);

		   //Showing the popup menu
	       popup.show(); 


	}

	/** Shares the link of the application */
	
	public void share(View view){
		CommonArea.setEvents(activity, screenName, "menu", "share", null, null);
		
		CommonArea.shareScore(activity, activity.getString(R.string.app_name), MarketConfig.getHTTP_APP_URL());
	}


	/**
	 * Called when a {@link MenuItem} has been selected.
	 *
	 * @param item The selected item.
	 * @return True to consume the click here and prevent others from using it.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if(item.getItemId() == R.id.rateit){
			CommonArea.showRateDialog(activity, screenName,1);
		}
		else if(item.getItemId() == R.id.achievements){
			achievments(null);
		}
		else if(item.getItemId()==R.id.challengeYourFriends){
			shareScore(null);
		}else if(item.getItemId()==R.id.submitscore){

		}else if(item.getItemId()==R.id.shareOnFacebook){

			CommonArea.shareLinkOnFacebook(activity);

		}else if(item.getItemId()==R.id.shareOnTwitter){

			CommonArea.shareOnTwitter(activity);

		}
		else if(item.getItemId()==R.id.feedback){
			CommonArea.setEvents(activity, screenName, "menu", "feedback", null, null);
			feedback(null);
		}else if(item.getItemId()==R.id.shareApp){
			share(null);
		}
		// Returns false for every item.
		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
		// Saves the new period and reloads the top score for it; an empty result shows "0".
		highestScoreSelection=pos;
		Score score=getBestScore(activity, highestScoreSelection);
		TextView text = (TextView) scoreScreenLayout.findViewById(R.id.score);
		if(score==null){
			text.setText("0");
		}else{
			text.setText(""+score.getScore()+" ");
		}
	}
	
	/**
	 * The spinner position is passed as the period argument. Returns the first row, or null when
	 * the list is empty.
	 */
	Score getBestScore(Context ctx,int timeDuration){
		List<Score> list=ScoreDbHandler.getHighestScore(ctx,timeDuration,1,GameEngine.getGameType());
		Score score=null;
		if(list.size()>0){
			score=list.get(0);
		}
		return score;
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	
}
