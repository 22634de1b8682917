/*
 * Callback with a single no-argument run; NoopVoidCallback's run does nothing.
 */
package com.tencent.ar.museum.model.callback;

public interface VoidCallback extends Callback {
    void run();

    class NoopVoidCallback implements VoidCallback {

        @Override
        public void run() {

        }
    }
}
