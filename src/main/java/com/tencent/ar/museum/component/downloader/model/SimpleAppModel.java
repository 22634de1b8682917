/*
 * Holds one app's catalogue details and the details of its locally present package, and carries
 * them between Android components as a Parcelable. The no-argument constructor sets sentinel
 * defaults, and the LocalApkInfo constructor fills the local-copy fields from a scanned package.
 * getApkPath asks DownloadProxy for this package's tasks and picks the ticket of a matching APK
 * task. writeToParcel and CREATOR.createFromParcel must keep the same field order and types, since
 * a parcel carries no field names. The subtitle and string lists are framed by a presence byte,
 * and the icon bytes by a length.
 */
package com.tencent.ar.museum.component.downloader.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.ar.museum.component.downloader.AbstractDownloadInfo;
import com.tencent.ar.museum.component.downloader.DownloadInfo;
import com.tencent.ar.museum.component.downloader.DownloadProxy;
import com.tencent.ar.museum.component.localapp.model.LocalApkInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SimpleAppModel extends AbstractAppModel implements Parcelable {

    public long appId;

    public long versionCode;

    public String packageName;

    public String appName;

    public String iconUrl;

    public long downloadCount;

    public double rating;

    public String downloadUrl;

    public int version;

    public int priority;

    public String title;

    public long size;

    public String md5;

    public String sourceTag;

    public long updateTime;

    public long rawSize;

    public double rawRating;

    public String subtitle;

    public String category;

    public String label;

    public ArrayList<String> screenshots;

    public long releaseTime;

    public String description;

    public boolean hidden;

    public byte[] iconBytes;

    public long apkVersion;

    public String localPath;

    public int localVersion;

    public String localPackageName;

    public int localVersionCode;

    public String localAppName;

    public long localSize;

    public long localUpdateTime;

    public String localSignature;

    public long launchCount;

    public long localFirstInstall;

    public long localLastUpdate;

    public long localDataSize;

    public byte state;

    public byte flagP;

    public byte flagQ;

    public String signature;

    public int minSdk;

    public String apkMd5;

    public long extraBytes;

    public int patchType;

    public String packageDir;

    public String installDir;

    public String hash;

    public int viewType;

    public String sortKey;

    public int sortIndex;

    public String sourceName;

    public String sourceUrl;

    public String sourceId;

    public boolean isNew;

    public String tagLine;

    public int bannerIndex;

    public int iconIndex;

    public byte flagAl;

    public ArrayList<String> permissionList;

    public ArrayList<String> tagList;

    public String extra;

    public int rank;

    public SimpleAppModel() {
        appId = 0;
        // -99 marks a version code that has not been set. getApkPath returns this field as text
        // when no task matches.
        versionCode = -99;
        packageName = null;
        appName = null;
        iconUrl = null;
        downloadCount = -1;
        rating = -1;
        downloadUrl = null;
        version = -1;
        priority = 0;

        title = null;
        size = 0;
        md5 = null;
        sourceTag = null;
        updateTime = -1;
        rawSize = 0;
        rawRating = 0;

        subtitle = null;
        label = null;
        releaseTime = 0;
        description = null;
        hidden = false;

        iconBytes = null;

        apkVersion = 0;
        localPath = null;
        localVersion = 0;
        localPackageName = null;
        localVersionCode = -1;
        // localAppName starts as an empty string rather than null, unlike most other text fields
        // here.
        localAppName = "";
        localSize = 0;
        localUpdateTime = -1;
        localSignature = null;

        launchCount = 0;
        localFirstInstall = 0;
        localLastUpdate = 0;
        localDataSize = 0;

        // state starts at 1. The LocalApkInfo constructor overwrites it with the scanned package's
        // apkState, narrowed to a byte.
        state = 1;

        flagP = 0;
        flagQ = 0;
        extraBytes = 0;

        hash = null;
        // viewType takes one of the ItemKind constants and defaults to KIND_A.
        viewType = ItemKind.KIND_A;

        sortKey = "";
        sortIndex = 0;

        sourceName = "";
        sourceUrl = "";
        sourceId = "";
        isNew = false;

        minSdk = 0;

        tagLine = "";
        bannerIndex = 0;
        iconIndex = 0;

        flagAl = 0;
    }

    /**
     * Integer constants for viewType. The class is final and its constructor protected, so only
     * code in this package can create one.
     */
    public static final class ItemKind {
        public static final int KIND_A = 1;
        public static final int KIND_B = 2;
        public static final int KIND_C = 3;
        public static final int KIND_D = 4;
        private static final int[] kinds =
                new int[] {
                        KIND_A, KIND_B, KIND_C, KIND_D,
                };

        // prevent new
        protected ItemKind() {
        };
    }

    /**
     * Starts from the no-argument defaults, so a null apkInfo yields a plain default model.
     */
    public SimpleAppModel(LocalApkInfo apkInfo) {
        this();
        if (apkInfo != null) {
            this.appName = apkInfo.appName;
            this.packageName = apkInfo.packageName;
            // Both localVersion and localVersionCode take the scanned versionCode. packageName and
            // appName are filled alongside their local copies.
            this.localVersion = apkInfo.versionCode;
            this.localPackageName = apkInfo.packageName;
            this.localVersionCode = apkInfo.versionCode;
            this.localAppName = apkInfo.appName;
            this.localSize = apkInfo.occupySize;
            this.localUpdateTime = apkInfo.lastModified;
            this.localSignature = apkInfo.signature;

            this.launchCount = apkInfo.launchCount;
            this.localPath = apkInfo.localFilePath;
            this.localFirstInstall = apkInfo.installDate;
            this.localLastUpdate = apkInfo.lastLaunchTime;
            this.localDataSize = apkInfo.dataUsage;
			this.state = (byte) apkInfo.apkState;
            // minSdk receives the package's gray version code, and getApkPath compares it against
            // each task's gray version code.
            this.minSdk = apkInfo.grayVersionCode;

        }
    }

    /**
     * @return the ticket of an APK task for this package at this version or newer,
     * otherwise the version code as text
     */
    public final String getApkPath() {
        // Walks this package's tasks in the order DownloadProxy returns them and stops at the
        // first APK task that matches.
        DownloadProxy proxy = DownloadProxy.getInstance();
        DownloadInfo matchedTask = null;
        List<DownloadInfo> infos = proxy.getTasksByPackage(this.packageName);
        if (infos != null && infos.size() != 0) {
            for (DownloadInfo task : infos) {
                if (task.resourceType == AbstractDownloadInfo.ResourceType.APK) {
                    // The condition parses as: version higher, or version at least equal and the
                    // gray codes match. The gray codes match when they are equal, or when both are
                    // positive and the task's is at least minSdk. With version 10 and minSdk 3, a
                    // task at 11 matches, and so do 10/gray 3 and 10/gray 5. A task at 10/gray 0
                    // does not, nor does one at 9.
                    if (task.versionCode > this.version || task.versionCode >= this.version
                            && (task.grayVersionCode == this.minSdk || (task.grayVersionCode > 0
                            && this.minSdk > 0 && task.grayVersionCode >= this.minSdk))) {
                        matchedTask = task;
                        break;
                    }
                }
            }
        }
        if (matchedTask != null) {
            return matchedTask.ticket;
        }
        // No match, including when the proxy returns null or an empty list, falls back to
        // versionCode as text. That means "-99" for a model whose versionCode was never set.
        return String.valueOf(versionCode);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any change on one side must be
     * made on the other, or every later read is shifted.
     */
    public static final Creator<SimpleAppModel> CREATOR = new Creator<SimpleAppModel>() {
        @SuppressWarnings({
                "unchecked", "rawtypes"
        })
        @Override
        public final SimpleAppModel createFromParcel(Parcel source) {
            // Starts from the defaults, so fields that writeToParcel never writes keep their
            // constructor values after a round trip. These are priority, md5, rawSize, rawRating,
            // hash, viewType, sortKey, sortIndex, sourceUrl, sourceId, tagLine, bannerIndex and
            // iconIndex.
            SimpleAppModel info = new SimpleAppModel();
            info.appId = source.readLong();
            info.versionCode = source.readLong();
            info.packageName = source.readString();
            info.appName = source.readString();
            info.iconUrl = source.readString();
            info.downloadCount = source.readLong();
            info.rating = source.readDouble();
            info.downloadUrl = source.readString();
            info.version = source.readInt();
            info.title = source.readString();

            // A presence byte of 1 means the writer had a non-null subtitle and a string follows.
            // Any other value leaves subtitle null and reads nothing more for it.
            byte flag = source.readByte();
            if (flag == 1) {
                // subtitle
                if (info.subtitle == null) {
                    info.subtitle = new String();
                }
                info.subtitle = source.readString();
            }

            info.size = source.readLong();
            info.category = source.readString();
            info.sourceName = source.readString();
            info.sourceTag = source.readString();

            info.updateTime = source.readLong();
            info.label = source.readString();

            flag = source.readByte();
            if (flag == 1) {
                // screenshots
                if (info.screenshots == null) {
                    info.screenshots = new ArrayList<String>();
                }
                // readStringList fills the list created just above, so the list must exist before
                // the call.
                source.readStringList(info.screenshots);
            }

            info.releaseTime = source.readLong();
            info.description = source.readString();

            // hidden travels as an int, and any non-zero value reads back as true.
            info.hidden = source.readInt() != 0;

            info.apkVersion = source.readLong();
            info.localPath = source.readString();
            info.localVersion = source.readInt();
            info.localPackageName = source.readString();
            info.localVersionCode = source.readInt();
            info.localAppName = source.readString();
            info.localSize = source.readLong();
            info.localUpdateTime = source.readLong();
            info.localSignature = source.readString();

            info.launchCount = source.readLong();

            info.localFirstInstall = source.readLong();
            info.localLastUpdate = source.readLong();
            info.localDataSize = source.readLong();
            info.state = source.readByte();
            info.isNew = source.readInt() != 0;
            info.flagP = source.readByte();
            info.signature = source.readString();
            info.minSdk = source.readInt();

            info.flagQ = source.readByte();

            // A length of zero or less means no icon bytes follow and iconBytes stays null. An
            // empty array on the writing side therefore comes back as null.
            int numBytes = source.readInt();
            if (numBytes > 0) {
                info.iconBytes = new byte[numBytes];
                source.readByteArray(info.iconBytes);
            }

            info.apkMd5 = source.readString();
            info.extraBytes = source.readLong();

            info.patchType = source.readInt();
            info.packageDir = source.readString();
            info.installDir = source.readString();

            flag = source.readByte();
            if (flag == 1) {
                // tag list
                if (info.tagList == null) {
                    info.tagList = new ArrayList<String>();
                }
                // Same presence-byte framing as screenshots. When the byte is not 1 the list stays
                // null.
                source.readStringList(info.tagList);
            }

            // permission list
            flag = source.readByte();
            if (flag == 1) {
                // permission list
                if (info.permissionList == null) {
                    info.permissionList = new ArrayList<String>();
                }
                source.readStringList(info.permissionList);
            }

            // flagAl, extra and rank are the last three values written, so anything added to the
            // writer after them must be read here after rank.
            info.flagAl = source.readByte();

            info.extra = source.readString();
            info.rank = source.readInt();
            return info;
        }

        @Override
        public final SimpleAppModel[] newArray(int size) {
            return null;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here is the contract createFromParcel depends on. Inserting, removing or
        // reordering a write without the same change in the reader misreads every later field.
        dest.writeLong(appId);
        dest.writeLong(versionCode);
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeString(iconUrl);
        dest.writeLong(downloadCount);
        dest.writeDouble(rating);
        dest.writeString(downloadUrl);
        dest.writeInt(version);
        dest.writeString(title);

        // Writes a presence byte before the nullable subtitle, so the reader knows whether a
        // string follows.
        if (subtitle != null) {
            dest.writeByte((byte) 1);
            dest.writeString(subtitle);
        } else {
            dest.writeByte((byte) 0);
        }

        dest.writeLong(size);
        dest.writeString(category);
        dest.writeString(sourceName);
        dest.writeString(sourceTag);

        dest.writeLong(updateTime);
        dest.writeString(label);

        if (screenshots != null) {
            dest.writeByte((byte) 1);
            dest.writeStringList(screenshots);
        } else {
            dest.writeByte((byte) 0);
        }

        dest.writeLong(releaseTime);
        dest.writeString(description);

        // booleans are written as int 1 or 0, matching the reader's != 0 test.
        dest.writeInt(hidden ? 1 : 0);

        dest.writeLong(apkVersion);
        dest.writeString(localPath);
        dest.writeInt(localVersion);
        dest.writeString(localPackageName);
        dest.writeInt(localVersionCode);
        dest.writeString(localAppName);
        dest.writeLong(localSize);
        dest.writeLong(localUpdateTime);
        dest.writeString(localSignature);
        dest.writeLong(launchCount);

        dest.writeLong(localFirstInstall);
        dest.writeLong(localLastUpdate);
        dest.writeLong(localDataSize);
        dest.writeByte(state);
        dest.writeInt(isNew ? 1 : 0);
        dest.writeByte(flagP);
        dest.writeString(signature);
        dest.writeInt(minSdk);

        dest.writeByte(flagQ);

        // A length prefix lets the reader size its array. Null and empty icons both write 0 and no
        // bytes.
        if (iconBytes != null && iconBytes.length > 0) {
            dest.writeInt(iconBytes.length);
            dest.writeByteArray(iconBytes);
        } else {
            dest.writeInt(0);
        }

        dest.writeString(apkMd5);
        dest.writeLong(extraBytes);

        dest.writeInt(patchType);
        dest.writeString(packageDir);
        dest.writeString(installDir);

        // tagList and permissionList each get their own presence byte, in this order, matching the
        // reader.
        if (tagList != null) {
            dest.writeByte((byte) 1);
            dest.writeStringList(tagList);
        } else {
            dest.writeByte((byte) 0);
        }

        // permission list
        if (permissionList != null) {
            dest.writeByte((byte) 1);
            dest.writeStringList(permissionList);
        } else {
            dest.writeByte((byte) 0);
        }

        dest.writeByte(flagAl);
        dest.writeString(extra);
        dest.writeInt(rank);
    }
}
