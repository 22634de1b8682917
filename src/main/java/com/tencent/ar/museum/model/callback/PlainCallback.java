/*
 * Another method-less Callback subtype, usable only as a type marker.
 */
package com.tencent.ar.museum.model.callback;

public interface PlainCallback extends Callback {
}
