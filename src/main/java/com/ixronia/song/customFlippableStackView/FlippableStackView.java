package com.ixronia.song.customFlippableStackView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that shows its pages as a stack of cards: the current page in front and the next
 * ones peeking out behind it. Swiping takes the front card away.
 */
public class FlippableStackView extends ViewPager {

    public FlippableStackView(Context context) {
        super(context);
    }

    public FlippableStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the given number of pages stacked behind the current one, peeking out at the top
     * (VERTICAL) or on the right (HORIZONTAL).
     */
    public void initStack(int numberOfStacked, StackPageTransformer.Orientation orientation) {
        setOffscreenPageLimit(numberOfStacked);
        // Reverse drawing order draws the lower positions last, so the current page is on top.
        setPageTransformer(true, new StackPageTransformer(numberOfStacked, orientation));
    }
}
