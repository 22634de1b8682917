/*
 * Holds the byte-array login tickets and keys of one sign-in, plus an int type, and carries them
 * across a Parcel. createFromParcel reads the seven arrays through ParcelBytes and then the int,
 * in the same order that writeToParcel writes them. Changing either list without the other shifts
 * every field that follows.
 */
package com.tencent.ar.museum.component.login.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.ar.museum.component.login.util.ParcelBytes;
import com.tencent.ar.museum.component.login.util.Utf8Codec;

import oicq.wlogin_sdk.tools.util;

public final class A2Ticket implements Parcelable {
  public static final Parcelable.Creator<A2Ticket> CREATOR = new Parcelable.Creator<A2Ticket>() {

    @Override
    public A2Ticket createFromParcel(Parcel in) {
      A2Ticket ticket = new A2Ticket();
      ticket.a2 = ParcelBytes.readBytes(in);
      ticket.a2Key = ParcelBytes.readBytes(in);
      ticket.stTicket = ParcelBytes.readBytes(in);
      ticket.stKey = ParcelBytes.readBytes(in);
      ticket.sKey = ParcelBytes.readBytes(in);
      ticket.sid = ParcelBytes.readBytes(in);
      ticket.vKey = ParcelBytes.readBytes(in);
      // The int is read last because writeToParcel writes it after the seven arrays.
      ticket.type = in.readInt();
      return ticket;
    }

    @Override
    public A2Ticket[] newArray(int size) {
      return new A2Ticket[size];
    }

  };

  public byte[] a2;
  public byte[] a2Key;
  public byte[] stTicket;
  public byte[] stKey;
  public byte[] sKey;
  public byte[] sid;
  public byte[] vKey;

  /**
   * This field is package-private, but it still travels through the Parcel; toString leaves it
   * out.
   */
  int type;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    StringBuilder s = new StringBuilder();
    s.append("-----------------A2Ticket start-------------\n");
    // Only a2 also reports its length, and it prints null when the array is absent.
    s.append("a2=" + util.buf_to_string(a2) + " a2.length=" + (a2 == null ? "null" : a2.length) + " \n");
    s.append("a2key=" + util.buf_to_string(a2Key) + " \n");
    s.append("st=" + util.buf_to_string(stTicket) + " \n");
    s.append("stkey=" + util.buf_to_string(stKey));
    s.append("\nSkey=" + util.buf_to_string(sKey));
    // sid and vKey are rendered as text through Utf8Codec, while the other arrays go through
    // util.buf_to_string.
    s.append("\nsid=" + Utf8Codec.bytesToString(sid));
    s.append("\nvkey=" + Utf8Codec.bytesToString(vKey));
    s.append("\n-----------------A2Ticket end--------------");
    return s.toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    ParcelBytes.writeBytes(dest, a2);
    ParcelBytes.writeBytes(dest, a2Key);
    ParcelBytes.writeBytes(dest, stTicket);
    ParcelBytes.writeBytes(dest, stKey);
    ParcelBytes.writeBytes(dest, sKey);
    ParcelBytes.writeBytes(dest, sid);
    ParcelBytes.writeBytes(dest, vKey);

    dest.writeInt(type);

  }

}
