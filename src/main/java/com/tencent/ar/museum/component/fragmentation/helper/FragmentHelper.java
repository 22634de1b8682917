/*
 * Marker interface that declares no methods.
 */
package com.tencent.ar.museum.component.fragmentation.helper;

public interface FragmentHelper {
}
