/*
 * Gives an EditText a font named in its layout XML. Every constructor stores the context and calls
 * init, which applies the font only when attributes were supplied, so instances built in code keep
 * the default typeface.
 */
package com.ixronia.song.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixronia.song.R;

public class FontEditText extends EditText {
    Context mContext=null;
  
    public FontEditText(Context context) {
        super(context);
        mContext=context;
        init(null);
    }
  
    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        init(attrs);
    }

    public FontEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        init(attrs);
    }

    /**
     * Index 0 of the MyTextView styleable is read as an asset path and loaded again for each view;
     * a missing attribute yields null and is skipped, while a path naming no asset makes
     * createFromAsset throw. The TypedArray is recycled after use.
     */
    private void init(AttributeSet attrs) {
        if (attrs!=null) {
            TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.MyTextView);
            String fontName = a.getString(0);

            if (fontName!=null) {
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), fontName);
                setTypeface(myTypeface);
            }

            a.recycle();
        }
    }
}
