/*
 * Supplies the Deer demo mesh and texture from the RenderModels assets to GLObjModel, scaled by
 * 0.25. Its orientation matrix is a 90-degree tilt about X plus a yaw about Y that is chosen at
 * random once per instance.
 */
package com.tencent.tar.common.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.Matrix;

import com.tencent.tar.application.render.GLObjModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * @describe is a class for demo, please use the wavefront models (.obj format) in your ar application.
 */
public class GLDeer extends GLObjModel {

    private float [] mLocalRotation = new float[16];

    public GLDeer(Context context) {
        super(context);
        Matrix.setIdentityM(mLocalRotation, 0);
        Matrix.rotateM(mLocalRotation, 0, 90, 1f, 0, 0);
        // nextInt(160) returns 0 to 159, so the yaw spans -80 to 79 degrees. Seeding with the
        // current time gives instances created at different moments different headings.
        Matrix.rotateM(mLocalRotation, 0, -80 + new Random(System.currentTimeMillis()).nextInt(160), 0f, 1, 0);
    }

    @Override
    protected InputStream loadObjFile(Context context) throws IOException {
        return context.getAssets().open("RenderModels" + File.separator + "Deer.obj");
    }

    @Override
    protected Bitmap loadTexture(Context context) throws IOException {
        return decodeAsset(context, "RenderModels" + File.separator + "Deer.png");
    }

    @Override
    protected float [] tuneModelRotation() {
        return mLocalRotation;
    }

    @Override
    protected float tuneModelScale() {
        return 0.25f;
    }
}
