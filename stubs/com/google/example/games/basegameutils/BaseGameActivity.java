// Stand-in for the Play Games sample's BaseGameActivity (outside code): an Activity that owns a
// GameHelper and hears of its sign-in results.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseGameActivity extends Activity implements GameHelper.GameHelperListener {
	protected GameHelper mHelper;
	protected int mRequestedClients;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mRequestedClients is ignored here, unlike the sample, which passes it to GameHelper and
		// calls setup.
		mHelper = new GameHelper(this);
	}

	protected void setRequestedClients(int requestedClients) {
		mRequestedClients = requestedClients;
	}
}
