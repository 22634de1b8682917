/*
 * Describes one apk, installed or on disk, as a mutable record. Its identity is the package name
 * plus its version code and gray version code, and both equals and hashCode go through
 * getUniqueKey, so two records with the same package and versions are equal whatever their other
 * fields hold. It is Parcelable, but only some fields cross the parcel. appId, lastModified,
 * install, apkState, grayVersionCode and the later boolean flags (apart from isSelect and
 * isSmartSelect) are not written, so a record rebuilt by CREATOR has them at their field defaults.
 */
package com.tencent.ar.museum.component.localapp.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class LocalApkInfo implements Parcelable {

  /** appid. */
  public long appId;
  public String packageName;
  public String versionName;
  public String appName;
  public String sortKey;
  public int appIconRes;
  public int versionCode;
  public int launchCount;
  public int flags;
  public long occupySize = 0;
  public long installDate;
  public String signature;
  public String manifestMd5;
  public String localFilePath;
  public long lastLaunchTime = -1;
  public long dataUsage = 0;
  public long batteryUsage = 0;
  public byte installLocation = 1;
  public int uid;
  public long lastModified = 0;

  /**
   * 标描是否已经安装到手机上了.
   */
  public boolean install = false;
  public boolean isSelect = false;

  public int apkState = 1;

  /**
   * 灰度版本号
   */
  public int grayVersionCode = 0;

  /**
   * 是否为内置安装包
   */
  public boolean isInternalDownload = true;

  /**
   * 是否是一个空数据.
   */
  public boolean isEmpty = false;

  /**
   * 是否是通过历史记录得到的
   */
  public boolean isHistory = false;
  /**
   * 是否是通过智能选中默认选中的
   */
  public boolean isSmartSelect = false;

  public boolean isUpdateApk = false;

  /** Set by LocalApkProcessor when another apk of the same package is listed. */
  public boolean isDuplicate = false;
  public boolean duplicateMarked = false;
  public boolean isOlderVersion = false;


  /**
   * An empty or null packageName is returned as it is. Otherwise the two version numbers are
   * appended as decimal text; for example "com.a" with versionCode 12 and grayVersionCode 3 gives
   * "com.a123".
   */
  public final String getUniqueKey() {
    if (TextUtils.isEmpty(packageName)) {
      return packageName;
    } else {
      return packageName + versionCode + grayVersionCode;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    if (o == null || !(o instanceof LocalApkInfo)) {
      return false;
    }
    // TextUtils.equals treats two null keys as equal, so two records with a null packageName
    // compare equal.
    return TextUtils.equals(((LocalApkInfo) o).getUniqueKey(), this.getUniqueKey());
  }

  @Override
  public int hashCode() {
    String uniqueKey = getUniqueKey();
    // A null key hashes to 0, which keeps hashCode consistent with equals for records whose keys
    // are both null.
    return uniqueKey == null ? 0 : uniqueKey.hashCode();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order must match the read order in CREATOR field for field, because a Parcel is
    // read back positionally. A field added on one side only would shift every value after it.
    dest.writeString(packageName);
    dest.writeString(versionName);
    dest.writeString(appName);
    dest.writeString(sortKey);
    dest.writeInt(appIconRes);
    dest.writeInt(versionCode);
    dest.writeInt(launchCount);
    // this.flags is needed here because the parameter named flags shadows the field.
    dest.writeInt(this.flags);
    dest.writeLong(occupySize);
    dest.writeLong(installDate);
    dest.writeString(signature);
    dest.writeString(manifestMd5);
    dest.writeString(localFilePath);
    dest.writeLong(lastLaunchTime);
    dest.writeLong(dataUsage);
    dest.writeLong(batteryUsage);
    dest.writeByte(installLocation);
    dest.writeInt(uid);
    // Booleans travel as one byte each, 1 or 0, and CREATOR reads any nonzero byte back as true.
    dest.writeByte((byte) (isSelect ? 1 : 0));
    dest.writeByte((byte) (isSmartSelect ? 1 : 0));
  }

  /**
   * Rebuilds a record in exactly the order writeToParcel wrote it. The fields it does not read
   * keep the defaults set by new LocalApkInfo().
   */
  public static final Creator<LocalApkInfo> CREATOR = new Creator<LocalApkInfo>() {
    @Override
    public LocalApkInfo createFromParcel(Parcel in) {
      LocalApkInfo apkInfo = new LocalApkInfo();
      apkInfo.packageName = in.readString();
      apkInfo.versionName = in.readString();
      apkInfo.appName = in.readString();
      apkInfo.sortKey = in.readString();
      apkInfo.appIconRes = in.readInt();
      apkInfo.versionCode = in.readInt();
      apkInfo.launchCount = in.readInt();
      apkInfo.flags = in.readInt();
      apkInfo.occupySize = in.readLong();
      apkInfo.installDate = in.readLong();
      apkInfo.signature = in.readString();
      apkInfo.manifestMd5 = in.readString();
      apkInfo.localFilePath = in.readString();
      apkInfo.lastLaunchTime = in.readLong();
      apkInfo.dataUsage = in.readLong();
      apkInfo.batteryUsage = in.readLong();
      apkInfo.installLocation = in.readByte();
      apkInfo.uid = in.readInt();
      apkInfo.isSelect = in.readByte() != 0;
      apkInfo.isSmartSelect = in.readByte() != 0;
      return apkInfo;
    }

    @Override
    public LocalApkInfo[] newArray(int size) {
      return null;
    }
  };

  @Override
  public String toString() {
    return "LocalApkInfo{" + "mAppid=" + appId + ", mPackageName='"
        + packageName
        + '\'' + ", mVersionName='" + versionName + '\'' + ", mAppName='" + appName + '\''
        + ", mSortKey='" + sortKey + '\'' + ", mAppIconRes=" + appIconRes + ", mVersionCode="
        + versionCode + ", launchCount=" + launchCount + ", flags=" + flags + ", occupySize="
        + occupySize + ", mInstallDate=" + installDate + ", signature='" + signature + '\''
        + ", manifestMd5='" + manifestMd5 + '\'' + ", mLocalFilePath='" + localFilePath
        + '\'' + ", mLastLaunchTime=" + lastLaunchTime + ", mDataUsage=" + dataUsage
        + ", mBatteryUsage=" + batteryUsage + ", mInstalleLocation=" + installLocation + ", mUid="
        + uid + ", mLastModified=" + lastModified + ", mInstall=" + install + ", mIsSelect="
        + isSelect + ", mApkState=" + apkState + ", mGrayVersionCode=" + grayVersionCode
        + ", mIsInternalDownload=" + isInternalDownload + ", mIsEmpty=" + isEmpty
        + ", mIsHistory=" + isHistory + ", mIsSmartSlect=" + isSmartSelect + ", mIsUpdateApk="
        + isUpdateApk + '}';
  }
}
