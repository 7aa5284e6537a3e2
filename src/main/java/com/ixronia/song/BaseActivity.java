package com.ixronia.song;

import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;

/**
 * Base of the screens with a flexible header over sliding tabs.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The action bar height of the theme, in pixels.
     */
    protected int getActionBarSize() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);
        return TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
    }

    /**
     * The display height, in pixels.
     */
    protected int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }
}
