/*
 * Converts URL resolution records to and from byte arrays with DataOutputStream and
 * DataInputStream. Each record holds an int apn, source and final URL strings, and a timestamp.
 * toBytes writes one record's fields in a fixed order, and obtain reads them back in that same
 * order. list2Bytes puts an int length before each record's bytes, so obtainList can split the
 * concatenated buffer back into records.
 */
package com.tencent.downloadsdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UrlResult
{
  public int apn = 0;
  public long timestamp = 0L;
  public String finalUrl = "";
  public String srcUrl = "";

  /**
   * Returns null if any step throws. For example, a null list element or a record whose toBytes
   * returned null causes a NullPointerException here. A 20-byte record adds 24 bytes: a 4-byte
   * length plus the record itself.
   */
  public static byte[] list2Bytes(List<UrlResult> list)
  {
    ByteArrayOutputStream byteStream = null;
    DataOutputStream dataStream = null;
    try
    {
      byteStream = new ByteArrayOutputStream();
      dataStream = new DataOutputStream(byteStream);
      // each entry is written as its length followed by its bytes
      for (UrlResult result : list)
      {
        byte[] entryBytes = result.toBytes();
        dataStream.writeInt(entryBytes.length);
        dataStream.write(entryBytes);
      }
      return byteStream.toByteArray();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      return null;
    }
    finally
    {
      if (byteStream != null)
      {
        try
        {
          byteStream.close();
        }
        catch (IOException closeException)
        {
          closeException.printStackTrace();
        }
      }
      if (dataStream != null)
      {
        try
        {
          dataStream.close();
        }
        catch (IOException closeException)
        {
          closeException.printStackTrace();
        }
      }
    }
  }

  /**
   * Never returns null. If the input is null, truncated or malformed, the exception is printed and
   * only the fields read before it are kept. The remaining fields keep their defaults of 0 and "".
   */
  public static UrlResult obtain(byte[] bytes)
  {
    ByteArrayInputStream byteStream = null;
    DataInputStream dataStream = null;
    UrlResult result = new UrlResult();
    try
    {
      byteStream = new ByteArrayInputStream(bytes);
      dataStream = new DataInputStream(byteStream);
      result.apn = dataStream.readInt();
      result.srcUrl = dataStream.readUTF();
      result.finalUrl = dataStream.readUTF();
      result.timestamp = dataStream.readLong();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    finally
    {
      if (byteStream != null)
      {
        try
        {
          byteStream.close();
        }
        catch (IOException closeException)
        {
          closeException.printStackTrace();
        }
      }
      if (dataStream != null)
      {
        try
        {
          dataStream.close();
        }
        catch (IOException closeException)
        {
          closeException.printStackTrace();
        }
      }
    }
    return result;
  }

  public static List<UrlResult> obtainList(byte[] bytes)
  {
    List<UrlResult> list = new ArrayList<>();
    if ((bytes != null) && (bytes.length > 0))
    {
      ByteArrayInputStream byteStream = null;
      DataInputStream dataStream = null;
      try
      {
        byteStream = new ByteArrayInputStream(bytes);
        dataStream = new DataInputStream(byteStream);
        try
        {
          while (true)
          {
            // The loop ends only by an exception. A clean end of data makes readInt throw
            // EOFException. A truncated last entry makes readFully throw, so that entry is
            // dropped. A negative length throws NegativeArraySizeException and also stops reading.
            byte[] entryBytes = new byte[dataStream.readInt()];
            dataStream.readFully(entryBytes);
            list.add(obtain(entryBytes));
          }
        }
        catch (Exception endOfData)
        {
          // reading stops once the stream is exhausted
        }
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
      }
      finally
      {
        if (byteStream != null)
        {
          try
          {
            byteStream.close();
          }
          catch (IOException ignored)
          {
          }
        }
        if (dataStream != null)
        {
          try
          {
            dataStream.close();
          }
          catch (IOException ignored)
          {
          }
        }
      }
    }
    return list;
  }

  @Override
  public boolean equals(Object object)
  {
    if (object instanceof UrlResult)
    {
      UrlResult other = (UrlResult)object;
      // Only apn and srcUrl decide equality, so records that differ only in finalUrl or timestamp
      // count as equal.
      if ((other.apn == this.apn) && (other.srcUrl.equals(this.srcUrl)))
        return true;
    }
    return false;
  }

  @Override
  public int hashCode()
  {
    int apnHash = Integer.valueOf(this.apn).hashCode();
    // Uses the same two fields as equals, which keeps the two consistent. Integer's hash is the
    // value itself. For apn 1 this gives 37 * 630 = 23310 plus the hash of srcUrl.
    return 37 * (629 + apnHash) + this.srcUrl.hashCode();
  }

  public byte[] toBytes()
  {
    byte[] bytes = null;
    DataOutputStream dataStream = null;
    ByteArrayOutputStream byteStream = null;
    try
    {
      byteStream = new ByteArrayOutputStream();
      dataStream = new DataOutputStream(byteStream);
      // This write order must match the read order in obtain. writeUTF throws if a string's
      // encoded form exceeds 65535 bytes, and a null URL throws too. In either case the method
      // returns null.
      dataStream.writeInt(this.apn);
      dataStream.writeUTF(this.srcUrl);
      dataStream.writeUTF(this.finalUrl);
      dataStream.writeLong(this.timestamp);
      bytes = byteStream.toByteArray();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    finally
    {
      if (byteStream != null)
      {
        try
        {
          byteStream.close();
        }
        catch (IOException closeException)
        {
          closeException.printStackTrace();
        }
      }
      if (dataStream != null)
      {
        try
        {
          dataStream.close();
        }
        catch (IOException closeException)
        {
          closeException.printStackTrace();
        }
      }
    }
    return bytes;
  }

  @Override
  public String toString()
  {
    return this.apn + "|" + this.srcUrl + "|" + this.finalUrl + "|" + this.timestamp;
  }
}
