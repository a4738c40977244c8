/*
 * Drives the home screen's controls and checks what each one hands on. It covers the settings
 * toggles and their stored values, the intents for the store page, sharing, feedback and the popup
 * menu, the sign-in button, and the help screen. started() idles the looper briefly and then takes
 * the next started intent from the activity's shadow. Each check therefore reads the intent of the
 * control just clicked, and gets null when that control started nothing.
 */
package in.pelverex.braintrainingcon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ToggleButton;

import in.pelverex.memory.media.MediaPlayerImpl;
import in.pelverex.memory.pojo.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class HomeScreenTest extends AppRun {
	Intent started() {
		// A 50 ms idle lets click handlers that post their work run before the queue of started
		// intents is read.
		idleFor(50);
		return shadowOf(activity).getNextStartedActivity();
	}

	Dialog openSettings() {
		activity.findViewById(R.id.settings).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void settingsAreStoredReadBackAndReset() {
		Dialog settings = openSettings();
		ToggleButton vibrate = settings.findViewById(R.id.vibrate);
		ToggleButton volume = settings.findViewById(R.id.volume);
		// In a fresh run both toggles start on.
		assertTrue(vibrate.isChecked() && volume.isChecked());
		vibrate.performClick();
		volume.performClick();
		// One click on each toggle turns its static Settings flag off at once.
		assertFalse(Settings.vibrate || Settings.sound);
		MediaPlayerImpl before = MediaPlayerImpl.getMediaPlayerImpl(activity);
		volume.performClick();
		// Turning sound back on must build a new MediaPlayerImpl instance. The click that follows
		// leaves sound off again for the restart check.
		assertNotSame("sound on reloads the sounds", before, MediaPlayerImpl.getMediaPlayerImpl());
		volume.performClick();

		// A full destroy and a fresh launch make the toggles read their values back from storage,
		// so both come up off.
		controller.pause().stop().destroy();
		controller = launchHome();
		activity = controller.get();
		settings = openSettings();
		vibrate = settings.findViewById(R.id.vibrate);
		volume = settings.findViewById(R.id.volume);
		assertFalse(vibrate.isChecked() || volume.isChecked());
		// Reset turns both toggles on and writes vibrate as true to the "settings" preferences
		// file.
		settings.findViewById(R.id.reset).performClick();
		assertTrue(vibrate.isChecked() && volume.isChecked());
		assertTrue(activity.getSharedPreferences("settings", 0).getBoolean("vibrate", false));
	}

	@Test
	public void controlsHandTheirIntentsToAndroid() {
		activity.findViewById(R.id.moreappsoption).performClick();
		assertEquals("https://play.google.com/store/apps/developer?id=ExampleStudio", started().getDataString());

		activity.findViewById(R.id.share).performClick();
		// Share and feedback go through a chooser, so the intent built by the app is the chooser's
		// EXTRA_INTENT.
		Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Brain Training Memory", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("https://play.google.com/store/apps/details?id=in.pelverex.braintrainingcon", share.getStringExtra(Intent.EXTRA_TEXT));

		activity.findViewById(R.id.feedback).performClick();
		Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Brain Training Memory 1.6 Feedback"));
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The feedback body opens with device details and includes a game-info line.
		assertTrue(text.startsWith("Device information\nManufacturer: "));
		assertTrue(text.contains("Game info: glsl1p"));

		// checkActivities makes the shadow reject intents that no activity resolves. The test
		// passes only if progress(null) lets no exception escape and records no started intent.
		shadowOf(activity.getApplication()).checkActivities(true);
		GameScreen.homeScreen.progress(null);
		assertNull("no activity takes the progress intent", started());
	}

	@Test
	public void menuHidesSignOutAndSharesOrUpdates() {
		activity.findViewById(R.id.moreapp).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		Menu menu = popup.getMenu();
		// The first menu item is sign-out, and it is hidden here.
		assertFalse(menu.getItem(0).isVisible());
		assertEquals(R.id.signout, menu.getItem(0).getItemId());
		// Items are fired through the listener the shadow captured, the same path a tap on the
		// popup takes.
		PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();

		listener.onMenuItemClick(menu.findItem(R.id.shareOnTwitter));
		assertTrue(started().getDataString().startsWith("https://twitter.com/intent/tweet?text="));
		listener.onMenuItemClick(menu.findItem(R.id.shareOnFacebook));
		// This share item targets an app package instead of a web link.
		assertEquals("com.facebook.katana", started().getPackage());
		listener.onMenuItemClick(menu.findItem(R.id.updateit));
		assertEquals("https://play.google.com/store/apps/details?id=in.pelverex.braintrainingcon", started().getDataString());
	}

	@Test
	public void signInFailsAndTheButtonStays() {
		activity.findViewById(R.id.sign_in_button).performClick();
		// Sign-in does not complete in the test environment, so the button stays visible.
		assertTrue(activity.findViewById(R.id.sign_in_button).isShown());
	}

	@Test
	public void helpScreenShowsItsTextAndBackGoesHome() {
		activity.findViewById(R.id.help).performClick();
		// Help sets the static currentScreen to HELP_SCREEN, and back sets it to HOME_SCREEN
		// again.
		assertEquals(GameScreen.HELP_SCREEN, GameScreen.currentScreen);
		String help = ((TextView) activity.findViewById(R.id.helpText)).getText().toString();
		assertTrue(help.startsWith("How to play?\nRemember where each number is."));
		assertTrue(help.contains("Tap Hint to reveal the next box"));
		activity.onBackPressed();
		assertEquals(GameScreen.HOME_SCREEN, GameScreen.currentScreen);
	}
}
