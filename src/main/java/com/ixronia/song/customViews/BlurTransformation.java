package com.ixronia.song.customViews;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that blurs the image: two passes of a box blur, each one horizontal and
 * one vertical, which comes close to a gaussian blur.
 */
public class BlurTransformation implements Transformation {

    private static final int RADIUS = 20;
    private static final int PASSES = 2;

    /**
     * The blur is plain Java on the pixels, so it needs nothing from the context.
     */
    public BlurTransformation(Context context) {
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < PASSES; pass++) {
            boxBlur(pixels, buffer, width, height, true);
            boxBlur(buffer, pixels, width, height, false);
        }
        Bitmap blurred = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        source.recycle();
        return blurred;
    }

    /**
     * Averages each pixel with its RADIUS neighbours on either side along rows (horizontal) or
     * columns, with a running sum per channel; the edge pixels stand in for those outside.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        int window = RADIUS * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -RADIUS; i <= RADIUS; i++) {
                int p = in[start + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
                int added = in[start + clamp(i + RADIUS + 1, length) * step];
                int removed = in[start + clamp(i - RADIUS, length) * step];
                a += (added >>> 24) - (removed >>> 24);
                r += ((added >> 16) & 0xFF) - ((removed >> 16) & 0xFF);
                g += ((added >> 8) & 0xFF) - ((removed >> 8) & 0xFF);
                b += (added & 0xFF) - (removed & 0xFF);
            }
        }
    }

    private static int clamp(int index, int length) {
        return Math.min(Math.max(index, 0), length - 1);
    }

    @Override
    public String key() {
        return "blur(radius=" + RADIUS + ",passes=" + PASSES + ")";
    }
}
