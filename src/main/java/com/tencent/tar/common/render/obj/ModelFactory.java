/*
 * Creates a renderable model, either of a chosen type or at random. It looks up the class for the
 * type and builds it through its no-argument constructor by reflection. If the type has no entry,
 * or reflection throws an instantiation or access exception, it returns a GLMickeyMouseObj built
 * with the context.
 */
package com.tencent.tar.common.render.obj;

import android.content.Context;

import com.tencent.tar.common.render.GLObjModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class ModelFactory {

    private static Random mRandom;
    /**
     * Four types, so nextInt returns 0 to 3 with equal odds and indexes values() directly.
     */
    private static final int NUM_MODEL_TYPES = ModelType.values().length;
    private static Map<ModelType, Class> mTypeMap;
    static {
        // Seeded from the clock, so the sequence differs from run to run.
        mRandom = new Random(System.currentTimeMillis());
        mTypeMap = new HashMap<>();
        mTypeMap.put(ModelType.MickeyMouse, GLMickeyMouseObj.class);
        mTypeMap.put(ModelType.Deer, GLDeerObj.class);
        mTypeMap.put(ModelType.SpongeBob, GLSpongeBobObj.class);
        mTypeMap.put(ModelType.Pig, GLPigObj.class);
    }


    public static GLObjModel createRandomModel(Context context) {
        int randomValue = mRandom.nextInt(NUM_MODEL_TYPES);
        ModelType type = ModelType.values()[randomValue];
        return createModel(context, type);
    }

    /**
     * A type with no map entry falls back to GLMickeyMouseObj.
     */
    private static GLObjModel createModel(Context context, ModelType type) {
        if(mTypeMap.containsKey(type)) {
            return createRenderObject(context, mTypeMap.get(type));
        }
        else {
            return new GLMickeyMouseObj(context);
        }
    }

    /**
     * Only the no-argument constructor is used, so the context reaches a model only through the
     * fallback path.
     */
    private static <T extends GLObjModel> GLObjModel createRenderObject(Context context, Class<T> modelClass) {
        GLObjModel model;
        try {
            model = modelClass.newInstance();
        } catch (InstantiationException e) {
            model = new GLMickeyMouseObj(context);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            model = new GLMickeyMouseObj(context);
            e.printStackTrace();
        }
        return model;
    }

    public enum ModelType {
        MickeyMouse,
        Deer,
        SpongeBob,
        Pig
    }
}
