package com.tencent.ar.museum.component.transition.core;

/**
 * Screen bounds of the view a transition starts from, plus the path of its saved image (null when
 * there is none). Intent extras for these values are named keyPrefix + ".left", ".top", ".width",
 * ".height" and ".imageFilePath".
 */
public class TransitionInfo {

    public final String keyPrefix = TransitionInfo.class.getName();
    public final int left;
    public final int top;
    public final int width;
    public final int height;
    public final String imageFilePath;

    public TransitionInfo(int left, int top, int width, int height, String imageFilePath) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.imageFilePath = imageFilePath;
    }
}
