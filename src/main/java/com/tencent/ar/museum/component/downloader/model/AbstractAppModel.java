/*
 * Empty abstract base type that SimpleAppModel extends; it declares no fields or methods.
 */
package com.tencent.ar.museum.component.downloader.model;

public abstract class AbstractAppModel {
}
