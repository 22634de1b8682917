package com.tencent.tar;

/**
 * An anchor attached to something the tracker follows, a plane or a point.
 */
public interface AttachAnchor {
    Anchor getAnchor();

    Pose getPose();

    boolean isTracking();
}
