// Stand-in for the Play Games sign-in helper (outside code). The sign-in service is not here:
// the helper is never signed in, and a sign-in attempt fails and tells its listener so.
package com.google.example.games.basegameutils;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	GameHelperListener listener;
	GoogleApiClient apiClient = new GoogleApiClient();

	public GameHelper(GameHelperListener listener) {
		this.listener = listener;
	}

	public boolean isSignedIn() {
		return false;
	}

	public void beginUserInitiatedSignIn() {
		listener.onSignInFailed();
	}

	public void signOut() {
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}
}
