/*
 * Static helpers that read APK metadata through PackageManager: installed packages by name,
 * archive files by path, a structural zip check and a manifest scan for minSdkVersion. Results
 * come back as LocalApkInfo objects, or null when the package or file cannot be read, and most
 * failures are caught and printed rather than thrown. Lookups that go through
 * ARApplication.getInstance need the application to have been created first.
 */
package com.tencent.ar.museum.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.localapp.model.LocalApkInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ApkUtils {

    /**
     * Returns null for an empty name, a missing package or any runtime failure of the lookup.
     * Flags 0 means optional parts such as signatures are not filled in.
     */
    public static PackageInfo getPackageInfo(String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            PackageManager pm = ARApplication.getInstance().getPackageManager();
            if (null != pm) {
                try {
                    return pm.getPackageInfo(pkgName, 0);
                } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                }
            }
        }
        return null;
    }

    /**
     * Check apk file valid
     */
    public static Pair<Boolean, String> checkApkValid(Context context, String localAPKPath) {
        boolean isValid = false;
        String invalidMsg = "";
        try {
            // The checks run in order so that the message names the first one that failed: null
            // context, then empty path, then missing file. A null package manager leaves the
            // result invalid with an empty message.
            if (context == null || TextUtils.isEmpty(localAPKPath) || !apkExists(localAPKPath)) {
                if (context == null) {
                    invalidMsg = "context == null";
                } else if (TextUtils.isEmpty(localAPKPath)) {
                    invalidMsg = "apkPath is empty";
                } else if (!apkExists(localAPKPath)) {
                    invalidMsg = "apk file not exist";
                }
            } else {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    PackageInfo packageInfo = pm.getPackageArchiveInfo(localAPKPath, 0x00);
                    // A null result, or one without application info, means PackageManager could
                    // not read the archive.
                    if (null == packageInfo || null == packageInfo.applicationInfo) {
                        if (packageInfo == null) {
                            invalidMsg = "PackageInfo is null";
                        } else if (packageInfo.applicationInfo == null) {
                            invalidMsg = "PackageInfo.applicationInfo is null";
                        }
                    } else {
                        isValid = true;
                    }
                }
            }
        } catch (Throwable e) {
        }
        // Any throwable above is swallowed, which leaves the result false with whatever message
        // had been set so far.
        return Pair.create(isValid, invalidMsg);
    }

    /**
     * Either reads the entry to the end, so every byte must decompress without error, or reads
     * just one buffer of up to 4096 bytes to prove the start is readable. The stream is closed in
     * both cases.
     */
    private static void readEntry(ZipFile file, ZipEntry entry, boolean doEntryRead) throws IOException {
        byte[] buffer = new byte[4096];
        InputStream is = null;
        try {
            is = file.getInputStream(entry);
            if (doEntryRead) {
                while (-1 != is.read(buffer))
                    continue;
            } else {
                is.read(buffer);
            }
        } finally {
            if (null != is) {
                is.close();
            }
        }
    }

    private static boolean apkExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * True only for apps flagged as system that have not been updated. For example, FLAG_SYSTEM
     * alone gives true, while FLAG_SYSTEM together with FLAG_UPDATED_SYSTEM_APP gives false.
     */
    public static boolean isSystemApp(int flags) {
        return ((flags & ApplicationInfo.FLAG_SYSTEM) != 0x00) && ((flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0x00);
    }

    public static LocalApkInfo getLocalApkInfo(String pkg) {
        LocalApkInfo appInfo = null;
        Context context = ARApplication.getInstance().getBaseContext();
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            // GET_SIGNATURES fills in the certificates that are hashed below. A missing package is
            // printed and the method returns null.
            pi = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pi == null) {
            return appInfo;
        }
        ApplicationInfo applicationInfo = pi.applicationInfo;
        appInfo = new LocalApkInfo();
        appInfo.packageName = pi.packageName;
        appInfo.versionName = null != pi.versionName ? pi.versionName : "";
        appInfo.versionCode = pi.versionCode;
        appInfo.localFilePath = applicationInfo.sourceDir;
        appInfo.flags = applicationInfo.flags;
        appInfo.appIconRes = applicationInfo.icon;
        appInfo.appName = applicationInfo.loadLabel(pm).toString().trim();
        File apkFile = new File(applicationInfo.sourceDir);
        // Size is recorded only for non-updated system apps. If File.length reports zero or less,
        // the available count of an opened stream is used instead.
        if (isSystemApp(applicationInfo.flags)) {
            long occupySize = apkFile.length();
            if (occupySize <= 0) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(apkFile);
                    occupySize = fis.available();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            appInfo.occupySize = occupySize;
        }
        appInfo.installDate = apkFile.lastModified();
        appInfo.lastLaunchTime = 0;
        if (pi.signatures.length > 0) {
            // Hashes the character form of the last certificate, so a package signed with several
            // certificates is identified by its final one.
            appInfo.signature = com.tencent.ar.museum.util.Md5.md5Hex(pi.signatures[pi.signatures.length - 1].toCharsString());
        }
        return appInfo;
    }

    /**
     * Returns null for an empty path, a file that fails verifyZipEntries, or one that
     * PackageManager cannot parse. Unlike getLocalApkInfo, versionName is copied as is and may be
     * null.
     */
    public static LocalApkInfo parseApkArchiveInfo(String apkPath) {
        LocalApkInfo apkInfo = null;
        if (TextUtils.isEmpty(apkPath)) {
            return apkInfo;
        }
        PackageManager pm = ARApplication.getInstance().getBaseContext().getPackageManager();
        try {
            verifyZipEntries(apkPath);
        } catch (Throwable e) {
            Environment.getExternalStorageDirectory().getAbsolutePath();
            return apkInfo;
        }
        PackageInfo pi = null;
        try {
            pi = pm.getPackageArchiveInfo(apkPath, 0);
            if (null == pi) {
                return apkInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return apkInfo;
        }
        apkInfo = new LocalApkInfo();
        apkInfo.localFilePath = apkPath;
        apkInfo.packageName = pi.packageName;
        apkInfo.versionName = pi.versionName;
        apkInfo.versionCode = pi.versionCode;
        File file = new File(apkPath);
        apkInfo.occupySize = file.length();
        apkInfo.lastModified = file.lastModified();
        return apkInfo;
    }

    /**
     * Skips directories and throws on a suspicious entry size or an empty manifest. It returns as
     * soon as both a manifest entry and a dex entry have been checked, and if the loop ends
     * without finding both, it returns without throwing.
     */
    public static void verifyZipEntries(final String zipFile) throws IOException {
        boolean hasDexFile = false;
        boolean hasManifestFile = false;
        long fileLength = new File(zipFile).length();
        ZipFile testZipFile = null;
        try {
            testZipFile = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> enu = testZipFile.entries();
            while (enu.hasMoreElements()) {
                ZipEntry entry = enu.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                long compressedSize = entry.getCompressedSize();
                long originalSize = entry.getSize();
                // Rejects a compressed size below -1 or larger than the whole file, and an
                // uncompressed size below -1 or more than 1500 times the compressed size. For
                // example, with 10 compressed bytes, 15000 passes and 15001 throws.
                if ((compressedSize < -1 || compressedSize > fileLength)
                        || (originalSize < -1 || originalSize > 1500 * compressedSize)) {
                    throw new RuntimeException("Invalid entry size!");
                }
                // contains matches the text anywhere in the entry name. The manifest must have
                // nonzero sizes and is read in full, while the dex entry is only read for its
                // first buffer.
                if (entry.getName() != null && entry.getName().contains("AndroidManifest.xml")) {
                    hasManifestFile = true;
                    if (compressedSize == 0 || originalSize == 0) {
                        throw new RuntimeException("Invalid AndroidManifest!");
                    }
                    readEntry(testZipFile, entry, true);
                } else if (entry.getName() != null && entry.getName().contains("classes.dex")) {
                    hasDexFile = true;
                    readEntry(testZipFile, entry, false);
                }
                if (hasDexFile && hasManifestFile) {
                    return;
                }
            }
        } finally {
            if (null != testZipFile) {
                testZipFile.close();
            }
        }
    }

    /**
     * Loads the APK into a new AssetManager through the non-public addAssetPath method, called by
     * reflection. It then walks the compiled manifest up to the first start tag that has a
     * minSdkVersion attribute and returns that attribute's raw string. The result is empty if the
     * attribute is never found or anything fails.
     */
    public static String getMinSdkVersion(String apkPath) {
        String minSdkVersion = "";
        XmlResourceParser xml = null;
        AssetManager am = null;
        try {
            am = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            addAssetPath.setAccessible(true);
            addAssetPath.invoke(am, apkPath);
            xml = am.openXmlResourceParser("AndroidManifest.xml");
            if (xml != null) {
                int eventType = xml.getEventType();
                boolean found = false;
                // The break inside the attribute loop leaves only that loop, so the found flag is
                // what ends this token loop.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            int attCount = xml.getAttributeCount();
                            for (int n = 0; n < attCount; n++) {
                                if (xml.getAttributeName(n).equals("minSdkVersion")) {
                                    found = true;
                                    minSdkVersion = xml.getAttributeValue(n);
                                    break;
                                }
                            }
                    }
                    if (found) {
                        break;
                    }
                    eventType = xml.nextToken();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (xml != null) {
                xml.close();
            }
            if (am != null) {
                am.close();
            }
        }
        return minSdkVersion;
    }

}
