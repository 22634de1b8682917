/*
 * Supplies GLObjModel with one model: its OBJ mesh and PNG texture from the DATA_DIR asset folder,
 * a fixed 90 degree turn about x, and a scale of 0.3.
 */
package com.tencent.tar.application.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.Matrix;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class GLSpongeBob extends GLObjModel {

    /**
     * This is built once and the same array is returned on every tuneModelRotation call, so any
     * change a caller makes to it persists.
     */
    private float[] mLocalRotation;

    public GLSpongeBob(Context context) {
        super(context);

        // Stands the model up with 90 degrees about the x axis, as the other models do.
        mLocalRotation = new float[16];
        Matrix.setIdentityM(mLocalRotation, 0);
        Matrix.rotateM(mLocalRotation, 0, 90.0f, 1.0f, 0.0f, 0.0f);
    }

    @Override
    protected InputStream loadObjFile(Context context) throws IOException {
        return context.getAssets().open(DATA_DIR + File.separator + "SpongeBob.obj");
    }

    @Override
    protected Bitmap loadTexture(Context context) throws IOException {
        return decodeAsset(context, DATA_DIR + File.separator + "SpongeBob.png");
    }

    @Override
    protected float[] tuneModelRotation() {
        return mLocalRotation;
    }

    @Override
    protected float tuneModelScale() {
        return 0.3f;
    }
}
