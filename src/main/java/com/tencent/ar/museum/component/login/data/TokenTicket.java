/*
 * Holds an openId and an access token as byte arrays, plus an int type, and carries them across a
 * Parcel; the two arrays go through ParcelBytes before the int, in matching order.
 */
package com.tencent.ar.museum.component.login.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.ar.museum.component.login.util.ParcelBytes;
import com.tencent.ar.museum.component.login.util.Utf8Codec;

public final class TokenTicket implements Parcelable {
  public static final Parcelable.Creator<TokenTicket> CREATOR = new Parcelable.Creator<TokenTicket>() {

    @Override
    public TokenTicket createFromParcel(Parcel in) {
      TokenTicket ticket = new TokenTicket();
      ticket.openId = ParcelBytes.readBytes(in);
      ticket.accessToken = ParcelBytes.readBytes(in);
      ticket.type = in.readInt();
      return ticket;
    }

    @Override
    public TokenTicket[] newArray(int size) {
      return new TokenTicket[size];
    }

  };

  public byte[] openId;
  public byte[] accessToken;
  /**
   * This field is package-private and serialized last; toString leaves it out.
   */
  int type;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    StringBuilder s = new StringBuilder();
    s.append("--------------TokenTicket start---------------\n");
    // Both arrays are rendered as text through Utf8Codec on one line, between the start and end
    // markers.
    s.append("openId=" + Utf8Codec.bytesToString(this.openId));
    s.append(" accesstoken=" + Utf8Codec.bytesToString(this.accessToken));
    s.append("\n--------------TokenTicket end---------------");
    return s.toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    ParcelBytes.writeBytes(dest, this.openId);
    ParcelBytes.writeBytes(dest, this.accessToken);
    dest.writeInt(this.type);
  }

}
