/*
 * Callback contract that receives a file and may fail with an I/O error.
 */
package com.tencent.ar.museum.component.cache.disk;

import java.io.File;
import java.io.IOException;

public interface FileConsumer {
    void consume(File file) throws IOException;
}
