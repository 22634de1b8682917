/*
 * Contract for a byte store that is opened, read from a given offset, written to, measured and
 * closed, and that can report whether it is complete.
 */
package com.tencent.ar.museum.component.audio.cache;

public interface DataSource {
    void open() throws ProxyCacheException;

    int read(byte[] buffer, long offset) throws ProxyCacheException;

    long length() throws ProxyCacheException;

    void close() throws ProxyCacheException;

    void write(byte[] buffer, int readBytes) throws ProxyCacheException;

    boolean isCompleted();
}
