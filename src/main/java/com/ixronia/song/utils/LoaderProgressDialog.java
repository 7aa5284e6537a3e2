/*
 * A ProgressDialog whose content is a custom layout with a frame-animation image; the animation
 * starts when the dialog is shown and stops when it is dismissed.
 */
package com.ixronia.song.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.ixronia.song.R;

public class LoaderProgressDialog extends ProgressDialog {
    private AnimationDrawable animation;

    public LoaderProgressDialog(Context context) {
        super(context);
    }

    /**
     * public constructor; the given theme is ignored and theme 3 is used
     *
     * @param context
     * @param theme
     */
    public LoaderProgressDialog(Context context, int theme) {
        super(context, 3);
    }


    /**
     * Returns a dialog that shows no progress value and cannot be cancelled by the user, so the
     * caller must dismiss it.
     */
    public static ProgressDialog ctor(Context context) {
        LoaderProgressDialog dialog = new LoaderProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void show() {
        // On the first show, super.show() runs onCreate, which assigns animation, so the start
        // must come after it.
        super.show();
        animation.start();

    }

    @Override
    public void dismiss() {
        // Any exception is swallowed. If super.dismiss throws, the animation is not stopped.
        try {
            super.dismiss();
            animation.stop();
        } catch (Exception e) {
        }
    }


    /**
     * This function is used to present loading alert box for progress
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_custom_loader_progress_dialog);
        // The background is cast to an AnimationDrawable and kept, so show and dismiss can control
        // it.
        ImageView imageView = (ImageView) findViewById(R.id.animation);
        imageView.setBackgroundResource(R.drawable.loader_animation);
        animation = (AnimationDrawable) imageView
                .getBackground();

    }
}
