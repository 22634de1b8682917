package com.tencent.ar.museum.ui.widget.shadow;

/**
 * Shadow settings for RoundRectDrawable. shadowSides holds one hex digit per side: 0x0001 left,
 * 0x0010 top, 0x0100 right, 0x1000 bottom (0x1111 all four).
 */
public final class RoundRectParams {
    public static final int SIDE_LEFT = 0x0001;
    public static final int SIDE_TOP = 0x0010;
    public static final int SIDE_RIGHT = 0x0100;
    public static final int SIDE_BOTTOM = 0x1000;

    public int shadowColor;
    public int shadowOffset;
    public int shadowRadius;
    public int shadowSides;

    /**
     * Room the shadow needs outside the rectangle on each shadowed side: its blur plus its offset.
     */
    public int getShadowPadding() {
        return shadowRadius + Math.abs(shadowOffset);
    }
}
