/*
 * Draws the source through a clamped BitmapShader into a new ARGB_8888 bitmap of the same size.
 * Only a rounded rectangle is painted, so the cut-off corners stay transparent.
 */
package com.ixronia.song.customViews;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the corners of the image.
 */
public class RounderCornerImage implements Transformation {

    private static final int DEFAULT_RADIUS = 10;

    private final int radius;

    public RounderCornerImage() {
        this(DEFAULT_RADIUS);
    }

    /**
     * @param radius corner radius in pixels of the loaded image.
     */
    public RounderCornerImage(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        // Picasso requires a transformation that returns a new bitmap to recycle its input. The
        // source is not touched after the draw.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        // The radius is part of the key, so Picasso caches each radius separately. The default
        // gives "rounded_corners(radius=10)".
        return "rounded_corners(radius=" + radius + ")";
    }
}
