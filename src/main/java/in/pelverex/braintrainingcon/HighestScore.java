/*
 * Builds a titleless dialog that shows the how-to HTML text, and switches to the game screen when
 * its start button is tapped. onCreate must run before next, because next reads the checkbox from
 * the view that onCreate inflates and dismisses the dialog that onCreate creates. If the "don't
 * show" checkbox is checked when start is tapped, that choice is saved through CommonArea.
 */
package in.pelverex.braintrainingcon;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.pelverex.memory.utils.CommonArea;

/**
 * Shows the how-to text in a titleless dialog. Its start button stores the "don't show" choice and
 * opens the game screen.
 */
public class HighestScore implements OnClickListener {

	View view;
	Activity activity;
	Dialog dialog;
	String screenName = "HowToUse";

	public HighestScore(Activity activity, LinearLayout linearLayout) {
		super();
		this.activity = activity;
	}

	protected void onCreate(Bundle bundle) {

		dialog = new Dialog(activity);

		view = activity.getLayoutInflater().inflate(R.layout.highestscore, null);
		TextView helpText = ((TextView) view.findViewById(R.id.helpText));
		// The HelpScreen instance is passed as the Html.ImageGetter, so any image tags in the
		// how-to text are resolved through it.
		helpText.setText(Html.fromHtml(CommonArea.getHowToUseText(activity, activity.getString(R.string.howtouse)), new HelpScreen(activity), null));
		view.findViewById(R.id.startHowToUse).setOnClickListener(this);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.dontshow);

		// On narrow screens the "don't show" option is hidden and treated as checked
		if (CommonArea.SCREEN_WIDTH < 320) {
			checkBox.setChecked(true);
			checkBox.setVisibility(View.GONE);
		} else if (CommonArea.SCREEN_WIDTH <= 320 && (activity.getString(R.string.language).equals("de") || activity.getString(R.string.language).equals("fr"))) {
			checkBox.setChecked(true);
			checkBox.setVisibility(View.GONE);
		}

		// The no-title feature has to be requested before setContentView, because Android rejects
		// window feature requests once content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.show();
	}

	public void next(View view) {
		System.gc();
		CheckBox checkBox = (CheckBox) this.view.findViewById(R.id.dontshow);
		if (checkBox.isChecked()) {
			CommonArea.setDontShowButton(activity, checkBox.isChecked());
			CommonArea.setEvents(activity, screenName, "checkBox", "dontShowHowToUse", null, null);

		}
		GameScreen.gameScreen.showScreen(null, activity, null, GameScreen.GAME_SCREEN);
		// The activity reference is dropped after the game screen is shown, so each instance
		// serves a single dialog.
		activity = null;
		dialog.dismiss();
	}

	@Override
	public void onClick(View view) {
		next(view);
	}
}
