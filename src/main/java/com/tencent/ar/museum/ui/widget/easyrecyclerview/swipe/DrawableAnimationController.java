/*
 * Keeps an animated vector drawable looping: start() registers an end callback that posts a
 * restart to the main thread, and stop() cancels any pending restart, unregisters that callback
 * and halts the drawable. The handler, runnable and callback exist only between start() and
 * stop(), so stop() without an earlier start() just stops the drawable.
 */
package com.tencent.ar.museum.ui.widget.easyrecyclerview.swipe;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.graphics.drawable.Animatable2Compat;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;

public final class DrawableAnimationController {
    public AnimatedVectorDrawableCompat drawable;
    /**
     * Restart task posted by the end callback; it is null outside a start()/stop() pair.
     */
    Runnable startRunnable;
    Handler handler;
    private Animatable2Compat.AnimationCallback animationCallback;

    public DrawableAnimationController(AnimatedVectorDrawableCompat drawable) {
        this.drawable = drawable;
    }

    public final void start() {
        // Restart the animation each time it ends, so it loops until stop() is called
        this.animationCallback = new Animatable2Compat.AnimationCallback() {
            @Override
            public final void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);
                if (handler != null) {
                    // Posting queues the restart as a later main-looper message rather than
                    // restarting from inside the end callback.
                    handler.post(startRunnable);
                }
            }
        };
        this.startRunnable = new Runnable() {
            @Override
            public final void run() {
                drawable.start();
            }
        };

        // Bound to the main looper, so each restart runs on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.drawable.registerAnimationCallback(this.animationCallback);
        this.drawable.start();
    }

    public final void stop() {
        // The handler is non-null only after start(), so this cleanup runs only then.
        if (this.handler != null) {
            this.handler.removeCallbacks(this.startRunnable);
            this.drawable.unregisterAnimationCallback(this.animationCallback);
        }
        this.animationCallback = null;
        this.startRunnable = null;
        this.handler = null;
        this.drawable.stop();
    }
}
