/*
 * Holds one menu entry's icon, position, size, weight, state, outline and optional children in
 * package-visible fields.
 */
package com.tencent.ar.museum.component.camera.ui;

import android.graphics.Path;
import android.graphics.drawable.Drawable;

import java.util.List;

public final class MenuItem2 {
    Drawable icon;
    float x;
    float y;
    float radius;
    int itemWidth;
    int itemHeight;
    float weight;
    boolean selected;
    boolean enabled;
    Path outline;
    private float offsetY;
    List<MenuItem2> children;

    /**
     * An empty but non-null child list still counts as having children.
     */
    public final boolean hasChildren() {
        return children != null;
    }

    public final float getAnchorY() {
        return y + offsetY;
    }

}
