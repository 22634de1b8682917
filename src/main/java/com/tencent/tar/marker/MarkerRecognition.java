/*
 * Marker recognition result holding the pose matrix, corner values and marker type; the
 * constructor clones both arrays, so later writes to the caller's arrays leave it unchanged.
 */
package com.tencent.tar.marker;

import com.tencent.tar.internal.ARRecognition;

public class MarkerRecognition extends ARRecognition {
    public float[] poseMatrix;
    public float[] corners;
    public int type;

    MarkerRecognition(int pluginId, String pluginName, int markerId, int type, float[] matrix, float[] corners) {
        super(pluginId, pluginName, markerId);
        this.poseMatrix = matrix.clone();
        this.corners = corners.clone();
        this.type = type;
    }
}
