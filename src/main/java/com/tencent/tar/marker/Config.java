/*
 * Static settings: a dataset folder under external storage, a switch for using dumped data, and a
 * data directory path.
 */
package com.tencent.tar.marker;

import android.os.Environment;

import java.io.File;

public class Config {
    public static final String SLAM_DATASET_DIR = Environment.getExternalStorageDirectory() + File.separator + "slam_dataset/";
    public static boolean useDumpedData = false;
    public static String dataDir = "";
}
