/*
 * Sets up a marker-mode surface by registering itself with the engine (argument 0) and an NV21
 * image object (argument 1). When GL rendering is permitted, it adds either a video texture or a
 * randomly chosen 3D model scaled to half size.
 */
package com.tencent.tar.marker;

import android.content.Context;

import com.tencent.tar.common.render.GLObjModel;
import com.tencent.tar.common.render.obj.GLImageNv21Obj;
import com.tencent.tar.common.render.obj.GLRectObj;
import com.tencent.tar.common.render.obj.GLVideoTexture;
import com.tencent.tar.common.render.obj.ModelFactory;

public class DefaultMarkerBaseGLSurfaceView extends BaseGLSurfaceView {
    public DefaultMarkerBaseGLSurfaceView(Context context) {
        super(context);

        // The view is registered before any render object, and with a lower second argument than
        // they get.
        TAREngine.getInstance().addARResultListener(this, 0);

        GLImageNv21Obj glRenderObject = new GLImageNv21Obj();
        TAREngine.getInstance().addGLRenderObjAndResultListener(glRenderObject, 1);

        if (TARDataManager.mPermitGLSurfaceRender) {
            // Video texture mode registers the texture; in this branch no model is created.
            if (TARDataManager.mEnableVideoTextrue) {
                GLVideoTexture glVideoTexture = new GLVideoTexture();
                TAREngine.getInstance().addGLRenderObjAndResultListener(glVideoTexture, 1);
                GLRectObj glRectObj = new GLRectObj();
            } else {
                GLObjModel model = ModelFactory.createRandomModel(context);
                model.setScale(0.5f);
                TAREngine.getInstance().addGLRenderObjAndResultListener(model, 1);
            }
        }
    }
}
