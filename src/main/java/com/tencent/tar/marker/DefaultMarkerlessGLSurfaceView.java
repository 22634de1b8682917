/*
 * Sets up a markerless surface by registering itself with the engine (argument 0) and an NV21
 * image object (argument 1). When GL rendering is permitted, it also adds map points, a plane
 * renderer and a line object, each with argument 1, in that order.
 */
package com.tencent.tar.marker;

import android.content.Context;

import com.tencent.tar.common.render.obj.GLImageNv21Obj;
import com.tencent.tar.common.render.obj.GLLinesObj;
import com.tencent.tar.common.render.obj.GLMapPointsObj;
import com.tencent.tar.common.render.obj.PlaneRendererObj;

public class DefaultMarkerlessGLSurfaceView extends BaseGLSurfaceView {
    public DefaultMarkerlessGLSurfaceView(Context context) {
        super(context);
        TAREngine.getInstance().addARResultListener(this, 0);

        GLImageNv21Obj glRenderObject = new GLImageNv21Obj();
        TAREngine.getInstance().addGLRenderObjAndResultListener(glRenderObject, 1);

        if (TARDataManager.mPermitGLSurfaceRender) {
            GLMapPointsObj glMapPointsObj = new GLMapPointsObj();
            TAREngine.getInstance().addGLRenderObjAndResultListener(glMapPointsObj, 1);

            PlaneRendererObj planeRendererObj = new PlaneRendererObj();
            TAREngine.getInstance().addGLRenderObjAndResultListener(planeRendererObj, 1);

            GLLinesObj glLinesObj = new GLLinesObj();
            TAREngine.getInstance().addGLRenderObjAndResultListener(glLinesObj, 1);
        }
    }
}
