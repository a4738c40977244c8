/*
 * Fills a body layout with the how-to-play text, built as HTML from string resources through
 * CommonArea. It passes itself as the image getter, so every image in that HTML becomes the same
 * cover drawable at a square icon size.
 */
package in.pelverex.braintrainingcon;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.pelverex.memory.utils.CommonArea;

public class HelpScreen implements Html.ImageGetter {
	LinearLayout bodyLayout;
	Activity activity;
	Context context;

	public HelpScreen(Activity activity, LinearLayout bodyLayout) {
		super();
		this.activity = activity;
		this.bodyLayout = bodyLayout;
	}
	
	/**
	 * Leaves activity and bodyLayout null, so this instance supports getDrawable but not onCreate.
	 */
	public HelpScreen(Context context) {
		this.context = context;
	}
	
	protected void onCreate(Bundle savedInstanceState){
		// Sets context so that getDrawable works during Html.fromHtml below.
		this.context = activity;
		LayoutInflater inflater = activity.getLayoutInflater();
		View helpscreen = inflater.inflate(R.layout.helpscreen, null);
		
		bodyLayout.removeAllViews();
		bodyLayout.addView(helpscreen);		
		
		TextView helpText = (TextView) helpscreen.findViewById(R.id.helpText);
		String howToUseText = "<b>" + activity.getString(R.string.howtoplay) + "?</b><br/>" + CommonArea.getHowToUseText(activity, context.getString(R.string.howtouse) );			
		helpText.setText(Html.fromHtml(howToUseText + CommonArea.getHowToUseText(activity, activity.getString(R.string.helptext)), this, null));
	}

	@Override
	public Drawable getDrawable(String source) {
		// The source is ignored, so every image tag gets the cover drawable.
		Drawable d = context.getResources().getDrawable(R.drawable.cover);
		int drawableSize = (int)context.getResources().getDimension(R.dimen.howtouse_help_icon_size);
		// Html needs bounds on the returned drawable; without them the image takes no space.
		d.setBounds(0, 0, drawableSize, drawableSize);

		return d;
	}
}
