package com.tencent.ar.museum.component.cache.disk;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Least-recently-used trimming of a cache folder. consume marks a file as just used, then deletes
 * the oldest files of its folder until the total size is within the limit of the subclass.
 */
public abstract class DiskCachePolicy
  implements FileConsumer
{
  @Override
  public void consume(File file) throws IOException
  {
    touch(file);
    List<File> files = lruFiles(file.getParentFile());
    long totalSize = 0L;
    for (File f : files) {
      totalSize += f.length();
    }
    // oldest first; the file just consumed is the newest and goes last
    for (File f : files) {
      if (isWithinLimit(totalSize)) {
        break;
      }
      long size = f.length();
      if (f.delete()) {
        totalSize -= size;
      }
    }
  }

  protected abstract boolean isWithinLimit(long totalSize);

  /**
   * Some file systems refuse setLastModified; the file then just keeps its old place in the order.
   */
  private static void touch(File file)
  {
    file.setLastModified(System.currentTimeMillis());
  }

  private static List<File> lruFiles(File directory)
  {
    File[] found = directory == null ? null : directory.listFiles();
    if (found == null) {
      return Collections.emptyList();
    }
    List<File> files = new ArrayList<>(Arrays.asList(found));
    Collections.sort(files, new Comparator<File>() {
      @Override
      public int compare(File a, File b) {
        long x = a.lastModified();
        long y = b.lastModified();
        return x < y ? -1 : (x == y ? 0 : 1);
      }
    });
    return files;
  }
}
