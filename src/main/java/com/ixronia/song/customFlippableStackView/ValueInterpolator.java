/*
 * Maps a float linearly from one range onto another, extending the line for inputs outside the
 * source range.
 */
package com.ixronia.song.customFlippableStackView;

public class ValueInterpolator  {
    private float mRangeMapFromMin;
    private float mRangeMapToMin;
    private float mScaleFactor;

    public ValueInterpolator(float fromMin, float fromMax, float toMin,
            float toMax) {
        mRangeMapFromMin = fromMin;
        mRangeMapToMin = toMin;
        // For example, mapping [0, 1] onto [10, 20] gives a scale of 10, so map(0.5) is 15. Equal
        // source bounds divide by zero.
        mScaleFactor = (toMax - toMin) / (fromMax - fromMin);
    }

    public ValueInterpolator(float[] src, float[] dest) {
        this(src[0], src[1], dest[0], dest[1]);
    }

    public float map(float value) {
        return  mRangeMapToMin + (value - mRangeMapFromMin) * mScaleFactor;
    }
}
