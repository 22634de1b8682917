/*
 * Base for drawable overlay elements. It stores the bounds given by the owning RenderOverlay and
 * draws only while visible. By default it neither consumes nor blocks touches, and subclasses
 * supply draw.
 */
package com.tencent.ar.museum.component.camera.ui;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class OverlayItem implements RenderOverlay.Item {
    protected int left;
    protected int top;
    protected int right;
    protected int bottom;
    protected RenderOverlay overlay;
    protected boolean visible;

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public final void setOverlay(RenderOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public boolean onTouchEvent(MotionEvent m) {
        return false;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (visible) draw(canvas);
    }

    /**
     * Changing visibility asks the overlay's render view to redraw, so the item appears or
     * disappears.
     */
    public final void setVisible(boolean visible) {
        this.visible = visible;
        invalidateOverlay();
    }

    public final boolean isVisible() {
        return visible;
    }

    @Override
    public boolean blocksTouch() {
        return false;
    }

    public abstract void draw(Canvas canvas);

    public final int getWidth() {
        return right - left;
    }

    public final int getHeight() {
        return bottom - top;
    }

    /**
     * Does nothing until setOverlay has been called, so visibility changes made before that only
     * update the flag.
     */
    protected final void invalidateOverlay() {
        if (overlay != null) overlay.renderView.invalidate();
    }
}
