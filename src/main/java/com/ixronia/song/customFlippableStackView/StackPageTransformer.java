package com.ixronia.song.customFlippableStackView;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Lays the pages of a ViewPager on top of each other: the current page (position 0) in front at
 * FRONT_SCALE, each following page smaller and shifted so that its edge peeks out behind the
 * one before; pages further back than the stack are hidden. A page leaving (position below 0)
 * slides away as the pager moves it.
 */
public class StackPageTransformer implements ViewPager.PageTransformer {

    private static final float FRONT_SCALE = 0.9f;
    private static final float BACK_SCALE = 0.75f;

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    private final int mNumberOfStacked;
    private final Orientation mOrientation;
    private final ValueInterpolator mScaleInterpolator;
    private final ValueInterpolator mEdgeInterpolator;
    private final ValueInterpolator mAlphaInterpolator;

    public StackPageTransformer(int numberOfStacked, Orientation orientation) {
        mNumberOfStacked = numberOfStacked;
        mOrientation = orientation;
        mScaleInterpolator = new ValueInterpolator(0, numberOfStacked, FRONT_SCALE, BACK_SCALE);
        // Share of the pager's free border (1 - FRONT_SCALE) left between a page's edge and the
        // pager's edge: all of it in front, none at the back of the stack.
        mEdgeInterpolator = new ValueInterpolator(0, numberOfStacked, 1, 0);
        // The last page of the stack fades in as it moves up into it.
        mAlphaInterpolator = new ValueInterpolator(numberOfStacked - 1, numberOfStacked, 1, 0);
    }

    @Override
    public void transformPage(View page, float position) {
        int width = page.getWidth();
        int height = page.getHeight();
        float stackPosition = Math.max(position, 0);
        float scale = mScaleInterpolator.map(stackPosition);
        float edge = mEdgeInterpolator.map(stackPosition);

        page.setPivotX(width / 2f);
        page.setPivotY(height / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        if (position > mNumberOfStacked) {
            page.setAlpha(0f);
        } else if (position > mNumberOfStacked - 1) {
            page.setAlpha(mAlphaInterpolator.map(position));
        } else {
            page.setAlpha(1f);
        }

        // A following page is moved back from its place beside the current one onto it.
        float overlay = position > 0 ? -position * width : 0;
        if (mOrientation == Orientation.VERTICAL) {
            // The front page sits at the bottom; the top of each page behind it is higher.
            float top = edge * (1 - FRONT_SCALE) * height;
            page.setTranslationX(overlay);
            page.setTranslationY(top - height * (1 - scale) / 2);
        } else {
            // The front page sits at the left; the right edge of each page behind it is further
            // right.
            float right = width - edge * (1 - FRONT_SCALE) * width;
            page.setTranslationX(overlay + right - width * (1 + scale) / 2);
            page.setTranslationY(0);
        }
    }
}
