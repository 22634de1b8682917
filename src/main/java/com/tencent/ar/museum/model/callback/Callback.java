/*
 * Empty marker interface; WeakCallbackList holds only types that extend it.
 */
package com.tencent.ar.museum.model.callback;

public interface Callback {
}
