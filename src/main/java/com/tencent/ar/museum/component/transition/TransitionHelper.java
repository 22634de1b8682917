package com.tencent.ar.museum.component.transition;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

/**
 * What a screen-to-screen image transition starts from: the launching activity, the view the
 * image grows out of, and optionally a bitmap of that image to hand to the next screen.
 */
public class TransitionHelper {

    public final Activity activity;
    public View view;
    /**
     * Null unless set; without it the next screen gets only the view's bounds.
     */
    public Bitmap bitmap;

    public TransitionHelper(Activity activity) {
        this.activity = activity;
    }
}
