/*
 * Tracks the anchors and planes of one Session, guarding both lists and the plane-id map with a
 * single lock. Anchors are added from a camera pose and the session's world pose. updateAnchors
 * syncs their poses with native code on every tenth call. updatePlanes merges incoming planes by
 * id, so each id keeps one object. reset empties all three collections together.
 */
package com.tencent.tar;

import com.tencent.tar.jni.TARMarkerlessNative;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AnchorManager {
    private static final String TAG = "AnchorManager";
    private static final int mUpdateFreq = 10;
    private final Session _session;
    private ArrayList<Plane> _planes = new ArrayList<>();
    private Map<Integer, Plane> _plane_map = new HashMap<>();
    private final ArrayList<Anchor> _anchors = new ArrayList<>();
    private final Object mLock = new Object();
    private int mUpdateTimes = 0;

    AnchorManager(Session session) {
        _session = session;
    }

    /**
     * The anchor is built outside the lock; only the append to the list is locked.
     */
    Anchor addAnchor(Pose cameraPose, double timeStamp) {
        Anchor anchor = new Anchor(cameraPose, _session.getWorldPose(), timeStamp);
        synchronized (mLock) {
            _anchors.add(anchor);
        }
        return anchor;
    }

    /**
     * Returns a snapshot of the anchor list taken under the lock.
     */
    ArrayList<Anchor> getAllAnchors() {
        ArrayList<Anchor> arrayList;
        synchronized (mLock) {
            arrayList = new ArrayList<>(_anchors);
        }
        return arrayList;
    }

    /**
     * Returns the internal list itself, not a copy, so the caller sees later additions made by
     * updatePlanes.
     */
    ArrayList<Plane> getAllPlanes() {
        ArrayList<Plane> arrayList;
        synchronized (mLock) {
            arrayList = _planes;
        }
        return arrayList;
    }

    void removeAllAnchor() {
        synchronized (mLock) {
            _anchors.clear();
        }
    }

    /**
     * Each given anchor removes at most one entry matching by equals; anchors not in the list are
     * ignored.
     */
    void removeAnchors(Collection<Anchor> anchors) {
        synchronized (mLock) {
            for (Anchor anchor : anchors) {
                if (_anchors.contains(anchor)) {
                    _anchors.remove(anchor);
                }
            }
        }
    }

    /**
     * The counter mUpdateTimes is not cleared here.
     */
    void reset() {
        synchronized (mLock) {
            _planes.clear();
            _anchors.clear();
            _plane_map.clear();
        }
    }

    ArrayList<Anchor> updateAnchors() {
        synchronized (mLock) {
            mUpdateTimes++;
            // Calls 10, 20, 30 and so on take this branch; resetting to 0 keeps the counter small.
            if (mUpdateTimes % mUpdateFreq == 0) {
                mUpdateTimes = 0;
                for (Anchor anchor : _anchors) {
                    Pose pose = anchor.getPose();
                    float[] matrix = new float[16];
                    pose.toMatrix(matrix, 0);
                    // The native call gets each anchor's pose as a 16-float matrix, keyed by the
                    // hash code of its UUID.
                    TARMarkerlessNative.tarUpdateAnchorPose(99999, anchor.getUUID().hashCode(), matrix);
                    // The pose is rebuilt from the same array after the native call.
                    anchor.setPose(Pose.fromTarMatrix(matrix));
                }
            }
            // A copy is returned on every call, synced or not.
            return new ArrayList<>(_anchors);
        }
    }

    ArrayList<Plane> updatePlanes(Collection<Plane> planes) {
        synchronized (mLock) {
            for (Plane plane : planes) {
                // A plane whose id is already known updates the stored object in place. A new id
                // adds the object to both the map and the list, so the list keeps first-seen
                // order. If one id appears twice in the input, the first is stored and the second
                // updates it.
                if (_plane_map.containsKey(plane.internalPlaneId)) {
                    _plane_map.get(plane.internalPlaneId).updatePlane(plane.getCenterPose(),
                            plane.getPlanePolygon(), plane.getTimestampSec());
                } else {
                    _plane_map.put(plane.internalPlaneId, plane);
                    _planes.add(plane);
                }
            }
        }
        // Returned outside the lock, and it is the live internal list.
        return _planes;
    }
}
