/*
 * Splash screen view that shows whatever image the presenter supplies and then hands off to the
 * main screen. showImage accepts several image forms, sets the matching one and starts a slow
 * zoom. jumpToMain starts MainActivity with a fade and finishes the hosting SplashActivity. Errors
 * and listeners need no handling here, so those overrides are empty.
 */
package com.tencent.ar.museum.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.ar.museum.R;
import com.tencent.ar.museum.voice.contract.SplashContract;
import com.tencent.ar.museum.base.RootView;
import com.tencent.ar.museum.ui.activities.MainActivity;
import com.tencent.ar.museum.ui.activities.SplashActivity;
import com.tencent.ar.museum.util.ActivityLauncher;
import com.tencent.ar.museum.util.Preconditions;

public class SplashView extends RootView<SplashContract.Presenter> implements SplashContract.View {

     private ImageView splashImage;

     public SplashView(Context context) {
          this(context, null);
     }

     public SplashView(Context context, AttributeSet attrs) {
          this(context, attrs, 0);
     }

     public SplashView(Context context, AttributeSet attrs, int defStyleAttr) {
          super(context, attrs, defStyleAttr);
     }

     @Override
     protected final void initViews() {

          splashImage = (ImageView) findViewById(R.id.splash_img);

     }

     @Override
     public final void showImage(Object image) {
          // A null image clears the view. A type not listed below leaves the current image in
          // place, yet the zoom still runs.
          if (image == null) {
               splashImage.setImageDrawable(null);
          } else if (image instanceof Integer) {
               // An Integer is taken as a drawable resource id.
               splashImage.setImageResource((Integer) image);

          } else if (image instanceof Bitmap) {
               splashImage.setImageBitmap((Bitmap) image);
          } else if (image instanceof Drawable) {
               splashImage.setImageDrawable((Drawable) image);
          } else if (image instanceof Uri) {
               splashImage.setImageURI((Uri) image);
          }

          // Scales the image to 1.05, a 5 percent zoom, over 1000 ms; it runs for every call,
          // including a null image.
          splashImage.animate().scaleX(1.05f).scaleY(1.05f).setDuration(1000).start();
     }

     @Override
     public final void showError(String message) {
     }

     @Override
     protected final void initListeners() {
     }

     @Override
     public final void jumpToMain() {
          // The casts below require the context to be a SplashActivity; any other context type
          // throws ClassCastException.
          if (context != null) {
               // overridePendingTransition follows startActivity so the fade applies to this
               // transition, and finish removes the splash from the back stack.
               ActivityLauncher.startActivity(context, MainActivity.class);
               ((SplashActivity)context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

               ((SplashActivity)context).finish();
          }
     }

     @Override
     protected void getLayout() {
          inflate(context, R.layout.activity_splash_view, this);
     }

     @Override
     public void setPresenter(SplashContract.Presenter presenter) {
          // requireNonNull rejects a null presenter at once.
          this.presenter = Preconditions.requireNonNull(presenter);
     }
}
