/*
 * TextView that applies the asset font fonts/text.ttf from each of its three constructors.
 */
package in.pelverex.ui.activity.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {


    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initValue(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initValue(context);
    }

    public MyTextView(Context context) {
        super(context);
        initValue(context);
    }


    void initValue(Context context) {
            // Loads a new Typeface for every instance. Typeface.createFromAsset throws a
            // RuntimeException if the asset is missing.
            setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/text.ttf"));
    }
}
