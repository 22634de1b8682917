package com.tencent.ar.museum.component.cache.disk;

import com.tencent.ar.museum.component.audio.cache.DataSource;
import com.tencent.ar.museum.component.audio.cache.ProxyCacheException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * One cached stream on disk. While it is filled the data sits in "name.download"; complete renames
 * it to the final name, which is what marks the stream as fully cached.
 */
public final class ChunkStorage
  implements DataSource
{
  private static final String TEMP_POSTFIX = ".download";
  public File file;
  private final FileConsumer consumer;
  private RandomAccessFile dataFile;

  public ChunkStorage(File file, FileConsumer consumer)
  {
    this.file = file;
    this.consumer = consumer;
  }

  /**
   * Opens the completed file read-only when it exists (and marks it used), else the temp file for
   * appending.
   */
  @Override
  public synchronized void open() throws ProxyCacheException
  {
    try {
      File directory = file.getParentFile();
      if (!directory.isDirectory() && !directory.mkdirs()) {
        throw new IOException("Directory " + directory + " can't be created");
      }
      boolean completed = file.exists();
      if (completed) {
        consumer.consume(file);
      } else {
        file = new File(directory, file.getName() + TEMP_POSTFIX);
      }
      dataFile = new RandomAccessFile(file, completed ? "r" : "rw");
    } catch (IOException e) {
      throw new ProxyCacheException("Error using file " + file + " as disc cache", e);
    }
  }

  /**
   * Fills as much of buffer as the file holds from offset on; -1 when offset is at the end.
   */
  @Override
  public synchronized int read(byte[] buffer, long offset) throws ProxyCacheException
  {
    try {
      dataFile.seek(offset);
      return dataFile.read(buffer, 0, buffer.length);
    } catch (IOException e) {
      throw new ProxyCacheException("Error reading " + buffer.length + " bytes with offset " + offset + " from file " + file, e);
    }
  }

  @Override
  public synchronized long length() throws ProxyCacheException
  {
    try {
      return dataFile.length();
    } catch (IOException e) {
      throw new ProxyCacheException("Error reading length of file " + file, e);
    }
  }

  @Override
  public synchronized void close() throws ProxyCacheException
  {
    try {
      dataFile.close();
    } catch (IOException e) {
      throw new ProxyCacheException("Error closing file " + file, e);
    }
  }

  @Override
  public synchronized void write(byte[] buffer, int readBytes) throws ProxyCacheException
  {
    try {
      if (isCompleted()) {
        throw new ProxyCacheException("Error append cache: cache file " + file + " is completed!");
      }
      dataFile.seek(dataFile.length());
      dataFile.write(buffer, 0, readBytes);
    } catch (IOException e) {
      throw new ProxyCacheException("Error writing " + readBytes + " bytes to " + file, e);
    }
  }

  /**
   * Renames the temp file to its final name and reopens it read-only.
   */
  public synchronized void complete() throws ProxyCacheException
  {
    if (isCompleted()) {
      return;
    }
    close();
    String name = file.getName().substring(0, file.getName().length() - TEMP_POSTFIX.length());
    File completedFile = new File(file.getParentFile(), name);
    if (!file.renameTo(completedFile)) {
      throw new ProxyCacheException("Error renaming file " + file + " to " + completedFile);
    }
    file = completedFile;
    try {
      dataFile = new RandomAccessFile(file, "r");
      consumer.consume(file);
    } catch (IOException e) {
      throw new ProxyCacheException("Error opening " + file + " as disc cache", e);
    }
  }

  @Override
  public synchronized boolean isCompleted()
  {
    return !file.getName().endsWith(TEMP_POSTFIX);
  }
}
