package com.tencent.ar.museum.model.manager;

import com.tencent.ar.museum.model.callback.EmptyCallback;
import com.tencent.ar.museum.model.callback.PlainCallback;
import com.tencent.ar.museum.model.content.AllVoiceEngine;

/**
 * Registers its listener with the voice engine singleton as soon as it is constructed, so each new
 * instance adds one more listener.
 */
public final class ExhibitModel extends BaseModel<EmptyCallback> {

    public AllVoiceEngine  manager  = AllVoiceEngine.getInstance();

    public ExhibitListener listener = new ExhibitListener();

    public ExhibitModel() {
        // Field initializers run before this body, so listener is already non-null when it is
        // handed over.
        manager.addListener(listener);
    }

    public final class ExhibitListener implements PlainCallback {

    }
}
