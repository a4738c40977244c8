/*
 * Shows the how-to text in a dialog built by CommonArea.getDialog. Tapping start dismisses the
 * dialog, saves the "don't show" choice if it is checked, and opens the game screen. While the
 * dialog field is set, a repeated onCreate does nothing; onClick clears the field before
 * delegating to next.
 */
package in.pelverex.braintrainingcon;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.pelverex.memory.utils.CommonArea;

/**
 * This class shows the how to use dialog. On clicking start, the game screen
 * is shown.
 * */

public class HowToUse implements OnClickListener {
	View view;
	Dialog dialog;
	Activity activity;
	String screenName = "HowToUse";

	public HowToUse(Activity activity, LinearLayout linearLayout) {
		super();
		this.activity = activity;
	}

	protected void onCreate(Bundle bundle) {
		if (dialog == null) {
			view = activity.getLayoutInflater().inflate(R.layout.howtouse, null);
			view.findViewById(R.id.startHowToUse).setOnClickListener(this);
			((TextView) view.findViewById(R.id.helpText)).setText(Html.fromHtml(activity.getString(R.string.howtouse)));
			dialog = CommonArea.getDialog(activity);
			dialog.setContentView(view);

			dialog.show();
		}
	}

	public void next(View view) {
		System.gc();
		// The checkbox is read from the inflated view, which stays reachable after the dialog is
		// dismissed in onClick.
		CheckBox checkBox = (CheckBox) this.view.findViewById(R.id.dontshow);
		if (checkBox.isChecked()) {
			CommonArea.setDontShowButton(activity, checkBox.isChecked());
			CommonArea.setEvents(activity, screenName, "checkBox", "dontShowHowToUse", null, null);

		}
		GameScreen.gameScreen.showScreen(null, activity, null, GameScreen.GAME_SCREEN);
		// The activity is released after navigating, so this instance is not reused.
		activity = null;
	}

	@Override
	public void onClick(View v) {

		if (dialog != null) {

			dialog.dismiss();
			dialog = null;
		}
		next(v);
	}
}
