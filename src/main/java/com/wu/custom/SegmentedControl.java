package com.wu.custom;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torbetia.android.mtapp.R;

/**
 * A row of tab buttons: a RadioGroup whose radio buttons are drawn as tabs, the checked
 * one as the selected tab. Laid out horizontally unless the layout says otherwise.
 */
public class SegmentedControl extends RadioGroup {

    public SegmentedControl(Context context) {
        this(context, null);
    }

    public SegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        // RadioGroup defaults to vertical, so horizontal is set unless the layout XML gives an
        // orientation.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(HORIZONTAL);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RadioButton) {
            RadioButton tab = (RadioButton) child;
            StateListDrawable background = new StateListDrawable();
            // A StateListDrawable uses the first state that matches, so the checked state goes
            // first; the empty set matches any state.
            background.addState(new int[] { android.R.attr.state_checked }, getResources().getDrawable(R.drawable.tab_bar_on));
            background.addState(new int[0], getResources().getDrawable(R.drawable.tab_bar_off));
            tab.setBackgroundDrawable(background);
            // An empty drawable hides the radio circle, leaving only the tab background.
            tab.setButtonDrawable(new StateListDrawable());
            tab.setGravity(Gravity.CENTER);
        }
    }
}
