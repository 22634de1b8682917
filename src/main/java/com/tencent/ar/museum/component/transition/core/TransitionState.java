package com.tencent.ar.museum.component.transition.core;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

/**
 * The image of the transition in progress, so the next screen can take it from memory while it
 * is still there instead of reading the saved file.
 */
public final class TransitionState {

    public static WeakReference<Bitmap> bitmapRef;
}
