package com.tencent.ar.museum.audio;

/**
 * Marker interface.
 */
public interface ModuleMarker {
}
