package com.tencent.tar.application.render;

import android.content.Context;

/**
 * Something drawn on the GL thread: set up once the surface exists, told the viewport, then drawn
 * each frame with a matrix.
 */
public interface IGLRenderObject {
    void glInit(Context context);

    void glDraw(float[] matrix);

    void onViewportChanged(int x, int y, int width, int height);
}
