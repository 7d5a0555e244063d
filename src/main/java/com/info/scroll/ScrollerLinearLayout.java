package com.info.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Side panel that slides out to the left and back in, one way per scroll() call. */
public class ScrollerLinearLayout extends LinearLayout {

    public ScrollerLinearLayout(Context context) {
        super(context);
    }

    public ScrollerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scroll() {
        animate().translationX(getTranslationX() == 0 ? -getWidth() : 0).setDuration(300);
    }
}
