package com.tencent.ar.museum.component.fragmentation;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen. A back press goes to handleBackPressed, which subclasses override to
 * decide what Back does.
 */
public class SupportActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    /**
     * By default Back behaves as usual and closes this activity.
     */
    public void handleBackPressed() {
        super.onBackPressed();
    }

    /**
     * Leaves the screen at once. This default only finishes this activity.
     */
    public void forceExit() {
        finish();
    }
}
