/*
 * A lazily created singleton that hands out byte buffers. getInstance builds the one instance
 * under the class lock, and allocate returns a new zero-filled array of the requested size on
 * every call.
 */
package com.tencent.downloadsdk.util;

import java.util.Vector;

public final class BufferPool {
    private static BufferPool instance;
    private Vector<byte[]> buffers;

    static {
        instance = null;
    }

    private BufferPool() {
        this.buffers = new Vector<>();
    }

    public static synchronized BufferPool getInstance() {
        BufferPool bufferPool;
        synchronized (BufferPool.class) {
            if (instance == null) {
                instance = new BufferPool();
            }
            bufferPool = instance;
        }
        return bufferPool;
    }

    public final synchronized void recycle() {
    }

    public final synchronized byte[] allocate(int size) {
        return new byte[size];
    }
}
