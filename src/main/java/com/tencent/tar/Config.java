package com.tencent.tar;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Key/value settings of a session. A key is module << 16 | type << 8 | index, where type 1 holds a
 * boolean, 2 an int and 3 a String. Modules: 0 general, 1 marker, 2 cloud, 3 markerless, 4 face.
 * Values are read and written from the GL, track and cloud threads, so every access is
 * synchronized.
 */
public class Config {

    private final Map<Integer, Object> mValues = new HashMap<>();

    /**
     * Fills the defaults. Paths point into the "Data" asset folder that TAREngine caches under the
     * app cache directory. Server addresses and credentials have no default and stay empty until
     * the app sets them.
     */
    public Config(Context context) {
        String dataDir = new File(context.getCacheDir(), "Data").getAbsolutePath() + File.separator;

        // general
        mValues.put(257, false);    // marker
        mValues.put(258, false);    // cloud
        mValues.put(259, false);    // markerless
        mValues.put(260, false);    // face
        mValues.put(261, false);    // tiny frame dump
        mValues.put(262, false);    // tiny frame only
        mValues.put(263, false);    // external data source
        mValues.put(264, false);    // native logger
        mValues.put(265, false);    // profiler
        mValues.put(266, true);     // camera input
        mValues.put(267, false);    // inertial input
        mValues.put(268, false);    // verified initialize
        mValues.put(513, 1);        // 1 portrait, 0 landscape
        mValues.put(514, 640);      // frame width
        mValues.put(515, 480);      // frame height
        mValues.put(516, 1);        // camera api 1 or 2
        mValues.put(518, 0);        // 1 front camera
        mValues.put(519, 0);        // 1 external texture mode
        mValues.put(770, "");
        mValues.put(771, "");

        // marker
        mValues.put(65795, false);  // cloud markers
        mValues.put(66049, 10);     // max markers, ids 1..10
        mValues.put(66305, dataDir);

        // cloud
        mValues.put(131330, true);  // wait for a steady frame
        mValues.put(131331, false); // require enough feature points
        mValues.put(131332, false); // save sent jpg
        mValues.put(131333, false); // test servers
        mValues.put(131334, false); // delay cloud init
        mValues.put(131335, false); // museum cloud
        mValues.put(131336, true);  // cloud working
        mValues.put(131585, 1000);  // request interval, ms
        mValues.put(131586, 500);   // retry interval, ms
        mValues.put(131587, 30);    // min feature points
        mValues.put(131588, 100);   // motion point buffer size
        mValues.put(131589, 0);     // request type
        mValues.put(131591, 10);    // timeout, s
        mValues.put(131841, "");
        mValues.put(131842, "");
        mValues.put(131843, "");
        mValues.put(131844, "");
        mValues.put(131846, "");
        mValues.put(131847, "");
        mValues.put(131848, "");
        mValues.put(131849, "");
        mValues.put(131852, "");
        mValues.put(131853, "");
        mValues.put(131854, "");

        // markerless
        mValues.put(196865, true);  // plane detect
        mValues.put(196866, true);  // multiple planes
        mValues.put(196867, true);  // point cloud
        for (int key = 196868; key <= 196880; key++) {
            mValues.put(key, false);
        }
        mValues.put(197121, 0);
        mValues.put(197377, dataDir);
        mValues.put(197378, dataDir);

        // face
        mValues.put(262913, dataDir);
    }

    public synchronized boolean isEnabled(int key) {
        return Boolean.TRUE.equals(mValues.get(key));
    }

    public synchronized void enable(int key) {
        mValues.put(key, true);
    }

    public synchronized void disable(int key) {
        mValues.put(key, false);
    }

    /**
     * Turns on the markerless mode. SessionImpl checks it before the marker and face modes.
     */
    public synchronized void enableMarkerless() {
        mValues.put(259, true);
    }

    public synchronized int getIntegerValue(int key) {
        Object value = mValues.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public synchronized void setIntegerValue(int key, int value) {
        mValues.put(key, value);
    }

    public synchronized String getStringValue(int key) {
        Object value = mValues.get(key);
        return value instanceof String ? (String) value : null;
    }

    public synchronized void setStringValue(int key, String value) {
        mValues.put(key, value);
    }

    /**
     * A Boolean, an Integer or a String by the key's type, or null for a key never set.
     */
    public synchronized Object getValue(int key) {
        return mValues.get(key);
    }

    public synchronized void setValue(int key, Object value) {
        mValues.put(key, value);
    }
}
