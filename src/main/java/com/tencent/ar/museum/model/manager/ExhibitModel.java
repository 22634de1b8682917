package com.tencent.ar.museum.model.manager;

import com.tencent.ar.museum.model.callback.EmptyCallback;
import com.tencent.ar.museum.model.callback.PlainCallback;
import com.tencent.ar.museum.model.content.AllVoiceEngine;

/**
 * Registers its listener with the voice engine singleton as soon as it is constructed, so each new
 * instance adds one more listener.
 */
public final class ExhibitModel extends BaseModel<EmptyCallback> {

    public AllVoiceEngine  engine  = AllVoiceEngine.getInstance();

    public ExhibitListener engineCallback = new ExhibitListener();

    public ExhibitModel() {
        // Field initializers run before this body, so engineCallback is already non-null when it is
        // handed over.
        engine.addListener(engineCallback);
    }

    public final void setCallback(EmptyCallback callback) {
        register(callback);
    }

    public final class ExhibitListener implements PlainCallback {

    }
}
