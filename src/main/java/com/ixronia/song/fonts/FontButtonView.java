/*
 * A TextView subclass whose font comes from a layout attribute. The two- and three-argument
 * constructors pass the XML attributes to init, which loads the named asset as the typeface. The
 * one-argument constructor passes null, so a view built in code keeps the default typeface.
 */
package com.ixronia.song.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixronia.song.R;

public class FontButtonView extends TextView {  
    Context mContext=null;
  
    public FontButtonView(Context context) {  
        super(context);  
        mContext=context;
        init(null);  
    }  
  
    public FontButtonView(Context context, AttributeSet attrs) {  
        super(context, attrs);
        mContext=context;
        init(attrs);  
    }

    public FontButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        init(attrs);
    }

    /**
     * Reads index 0 of the MyTextView styleable as a path under assets; if the attribute is
     * absent, getString returns null and the typeface is left as it is. createFromAsset throws if
     * no such asset exists. recycle returns the TypedArray to the shared pool and must come after
     * the read.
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
