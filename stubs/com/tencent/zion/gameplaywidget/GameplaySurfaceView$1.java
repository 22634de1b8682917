// Stand-in for com.tencent.zion.gameplaywidget.GameplaySurfaceView$1, the orientation listener of
// the native 3D model player (see GameplaySurfaceView), which can't be had. With no native player
// there is nothing to pass orientation changes to, so they are ignored.
package com.tencent.zion.gameplaywidget;

import android.content.Context;
import android.view.OrientationEventListener;

public class GameplaySurfaceView$1 extends OrientationEventListener {
    public GameplaySurfaceView$1(GameplaySurfaceView view, Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
    }
}
