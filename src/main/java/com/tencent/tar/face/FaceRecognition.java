/*
 * Holds one detected face's box, score, landmarks and angles, which FacePlugin fills field by
 * field.
 */
package com.tencent.tar.face;

import com.tencent.tar.internal.ARRecognition;

/**
 * FaceDetection Result
 */
public class FaceRecognition extends ARRecognition {
    public float mRect[];
    public float mScore;
    public float mLandMarks[];
    public float mAngels[];

    protected FaceRecognition() { super(4, "face", 0); }
}
