/*
 * Describes one logged-in account and carries it across a Parcel. Identity and ordering use
 * different fields. equals and hashCode look only at uin, so two entries with the same uin are
 * equal whatever their other values. compareTo orders by loginTime. createFromParcel reads the
 * fields in the same order that writeToParcel writes them.
 */
package com.tencent.ar.museum.component.login.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountInfo implements Parcelable, Comparable {
  public static final Parcelable.Creator<AccountInfo> CREATOR = new Parcelable.Creator<AccountInfo>() {
    @Override
    public AccountInfo createFromParcel(Parcel source) {
      AccountInfo info = new AccountInfo();
      info.accountName = source.readString();
      info.uin = source.readLong();
      // loginTime and gender are package-private but still cross the Parcel, so the sort order
      // survives the trip.
      info.loginTime = source.readLong();
      info.age = source.readInt();
      info.gender = source.readInt();
      info.faceId = source.readInt();
      info.nickName = source.readString();
      info.imgUrl = source.readString();
      return info;
    }

    @Override
    public AccountInfo[] newArray(int size) {
      return new AccountInfo[size];
    }
  };

  public String accountName;// 登录用户号码
  public long uin;// 登录后用户uin
  /* 用于排序 */
  long loginTime;
  public int age;
  int gender;
  public int faceId;
  public String nickName;
  public String imgUrl;

  // 用于对List<AccountInfo>按loginTime排序
  @Override
  public int compareTo(Object another) {
    // Throws ClassCastException when another is not an AccountInfo. An earlier loginTime sorts
    // first, so 100 comes before 200.
    AccountInfo b = (AccountInfo) another;
    return (this.loginTime > b.loginTime ? 1 : (this.loginTime < b.loginTime ? -1 : 0));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    AccountInfo other = (AccountInfo) obj;
    if (this.uin != other.uin) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Folds the 64-bit uin into an int by XOR of its two halves; a uin of 5 gives 31 * 1 + 5 = 36.
    result = prime * result + (int) (this.uin ^ (this.uin >>> 32));
    return result;
  }

  @Override
  public String toString() {
    return "AccountInfo [nameAccount=" + this.accountName + ", uin=" + this.uin + ", loginTime=" + this.loginTime
        + ", age=" + this.age + ", gender=" + this.gender + ", faceId=" + this.faceId + ", nickName=" + this.nickName
        + ", imgUrl=" + this.imgUrl + "]";
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.accountName);
    dest.writeLong(this.uin);
    dest.writeLong(this.loginTime);
    dest.writeInt(this.age);
    dest.writeInt(this.gender);
    dest.writeInt(this.faceId);
    dest.writeString(this.nickName);
    dest.writeString(this.imgUrl);
  }

}
