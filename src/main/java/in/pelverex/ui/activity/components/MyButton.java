/*
 * Button that switches off its click sound effect in each of its three constructors. Buttons
 * inflated from XML and buttons built in code therefore behave the same.
 */
package in.pelverex.ui.activity.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MyButton extends Button {


    public MyButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initValue(context);
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initValue(context);
    }

    public MyButton(Context context) {
        super(context);
        initValue(context);
    }

    /**
     * Runs after each super constructor and affects only this view.
     */
    void initValue(Context context) {
            setSoundEffectsEnabled(false);
    }
}
