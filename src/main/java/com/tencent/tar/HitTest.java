/*
 * Hit tests a world-space ray against tracked planes and against a point cloud, and formats poses,
 * rays and hits as constructor-like strings for debugging. Plane hits come from moving the ray
 * into each plane's local frame, intersecting it with y = 0, and checking the rectangular extents
 * and the convex boundary polygon. A point-cloud hit is the point whose direction is closest in
 * angle to the ray. Both paths give the hit an orientation whose Y axis is a plane normal or world
 * up, and transformRay and isPointInConvexPolygon2d are the shared helpers.
 */
package com.tencent.tar;

import android.text.TextUtils;

import com.tencent.tar.markerless.Quaternion;
import com.tencent.tar.markerless.Ray;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.vecmath.Vector2f;
import javax.vecmath.Vector3f;

class HitTest {
    private static final String TAG = HitTest.class.getSimpleName();

    /**
     * A cross product shorter than this means the ray is almost parallel to the normal or up axis,
     * so no sideways axis can be derived from it.
     */
    private static final float MIN_CROSS_LENGTH = 0.001f;

    /**
     * cos(5°) is about 0.9962; cloud points more than 5 degrees off the ray are ignored.
     */
    private static final float MIN_HIT_COS_ANGLE = (float) Math.cos(Math.toRadians(5));

    private static final Vector3f UNIT_Y = new Vector3f(0, 1, 0);

    /**
     * Ascending by distance; signum turns the float difference into -1, 0 or 1, so 1.2 against 3.5
     * gives -1.
     */
    static class SortHitResultByDistance implements Comparator<HitResult> {

        @Override
        public int compare(HitResult lhs, HitResult rhs) {
            return (int) Math.signum(lhs.getDistance() - rhs.getDistance());
        }
    }

    /**
     * Appends one PlaneHitResult per tracked plane that the ray meets in front of its origin
     * within the plane's extents; dst is not cleared and entries follow the order of planes.
     */
    static void appendPlaneHitResults(
            Ray worldRay,
            ArrayList<Plane> planes,
            ArrayList<HitResult> dst
    ) {
        // Scratch arrays reused for every plane in the loop.
        final float[] dir = new float[3];
        final float[] org = new float[3];
        final float[] localDir = new float[3];
        final float[] localOrg = new float[3];

        final float[] localHitPos = new float[3];

        final float[] hitPos = new float[3];
        final float[] hitRotAry = new float[4];

        worldRay.direction.get(dir);
        worldRay.origin.get(org);

        for (Plane plane : planes) {
            if (plane.getTrackingState() != Plane.TrackingState.TRACKING) {
                continue;
            }

            // In the plane's local frame the surface is y = 0 and +y is the normal, so the
            // intersection reduces to one division.
            final Pose centerPose = plane.getCenterPose();
            final Pose localPose = centerPose.inverse();

            localPose.rotateVector(dir, 0, localDir, 0);
            localPose.transformPoint(org, 0, localOrg, 0);

            // Solves localOrg.y + t * localDir.y = 0; for example, an origin at local y = 2 with
            // direction y = -1 gives t = 2. A negative t (plane behind the ray) or NaN (0/0) skips
            // the plane.
            final float distance = -localOrg[1] / localDir[1];//y=0
            if (distance < 0.0f || Float.isNaN(distance)) {
                continue;
            }

            localHitPos[0] = localOrg[0] + distance * localDir[0];
            localHitPos[1] = localOrg[1] + distance * localDir[1];
            localHitPos[2] = localOrg[2] + distance * localDir[2];

            // Local hit coordinates are compared with the plane's getExtentX/getExtentZ values,
            // and the inner flag uses half of those values. With extentX 2, a hit at x = 1.5 is
            // kept but flagged outside extents, while x = 0.8 counts as inside.
            final float halfExtentsX = plane.getExtentX();
            final float halfExtentsZ = plane.getExtentZ();
            float absLocalHitX = Math.abs(localHitPos[0]);
            float absLocalHitZ = Math.abs(localHitPos[2]);
            if (absLocalHitX > halfExtentsX || absLocalHitZ > halfExtentsZ) {
                continue;
            }

            boolean isInExtentBounds = (absLocalHitX <= 0.5f * halfExtentsX)
                    && (absLocalHitZ <= 0.5f * halfExtentsZ);

            // The polygon test runs only for hits inside the inner box; if the plane has no
            // polygon, the polygon flag simply copies the extent flag.
            boolean isInPolygonBounds = isInExtentBounds;
            FloatBuffer polygon = plane.getPlanePolygon();
            if (isInExtentBounds && polygon != null) {
                isInPolygonBounds = HitTest.isPointInConvexPolygon2d(polygon,
                        new Vector2f(localHitPos[0], localHitPos[2]));
            }

            // Rotation keeps the direction's length, so the t found in local space also places the
            // hit on the world ray.
            hitPos[0] = org[0] + distance * dir[0];
            hitPos[1] = org[1] + distance * dir[1];
            hitPos[2] = org[2] + distance * dir[2];

            // The plane's own rotation is the default hit orientation; horizontal planes replace
            // it below when possible.
            centerPose.getRotationQuaternion(hitRotAry, 0);

            if (plane.getType()
                    == Plane.Type.HORIZONTAL_UPWARD_FACING//plane = upward
                    || plane.getType()
                    == Plane.Type.HORIZONTAL_DOWNWARD_FACING) {//plane = downward
                // Builds a frame whose Y axis is the plane normal and whose X axis is ray ×
                // normal, normalized, with forward = X × normal; the three rows feed fromMatrix
                // with stride 3. When looking almost straight along the normal, the cross product
                // is too short and the plane's rotation is kept.
                Vector3f planeNormal = new Vector3f(centerPose.getYAxis());
                Vector3f leftVector = new Vector3f();
                leftVector.cross(worldRay.direction, planeNormal);
                float leftVectorLength = leftVector.length();
                if (leftVectorLength > MIN_CROSS_LENGTH) {
                    leftVector.scale(1.0f / leftVectorLength);
                    Vector3f forward = new Vector3f();
                    forward.cross(leftVector, planeNormal);
                    Quaternion hitQuat =
                            Quaternion.fromMatrix(
                                    new float[]{
                                            leftVector.x,
                                            leftVector.y,
                                            leftVector.z,
                                            planeNormal.x,
                                            planeNormal.y,
                                            planeNormal.z,
                                            forward.x,
                                            forward.y,
                                            forward.z
                                    }, 0, 3);//row vector 3*3
                    hitQuat.getValues(hitRotAry, 0);
                }
            }

            Pose hitResultPose = new Pose(hitPos, hitRotAry);
            // The front face is hit when the ray starts on the +y (normal) side of the plane.
            boolean hitOnFrontFace = localOrg[1] > 0;

            dst.add(new PlaneHitResult(hitResultPose, distance, plane, hitOnFrontFace, isInExtentBounds, isInPolygonBounds));
        }
    }


    /**
     * Locale.ENGLISH fixes the decimal point so the output reads as Java source in any locale.
     */
    static String debugFormat(Pose in) {
        float pos[] = new float[3];
        float rot[] = new float[4];
        in.getTranslation(pos, 0);
        in.getRotationQuaternion(rot, 0);
        return String.format(
                Locale.ENGLISH, "new Pose(%s, %s)", debugFormat(pos), debugFormat(rot));
    }

    static String debugFormat(Ray in) {
        return String.format(
                Locale.ENGLISH,
                "new Ray(%s, %s)",
                debugFormat(in.origin),
                debugFormat(in.direction));
    }

    static String debugFormat(Vector2f in) {
        return String.format(Locale.ENGLISH, "new Vector2f(%ff, %ff)", in.x, in.y);
    }

    static String debugFormat(Vector3f in) {
        return String.format(Locale.ENGLISH, "new Vector3f(%ff, %ff, %ff)", in.x, in.y, in.z);
    }

    /**
     * Traced for {1, 2}: Arrays.toString gives "[1.0, 2.0]", which becomes "[1.0f, 2.0]", then
     * "{1.0f, 2.0]", then "{1.0f, 2.0f}"; an empty array gives "{}" with no stray f.
     */
    static String debugFormat(float[] in) {
        return String.format(
                Locale.ENGLISH,
                "new float[] %s",
                Arrays.toString(in)
                        .replace(", ", "f, ")
                        .replace("[", "{")
                        .replace("]", in.length > 0 ? "f}" : "}"));
    }

    static String debugFormatHitResults(List<Plane> planes, Ray worldRay, List<HitResult> hits) {
        return String.format(
                "Hit test: planes={%s}, worldRay={%s}, hits={%s}",
                debugFormatPlanes(planes), debugFormat(worldRay), debugFormatHits(hits));
    }

    /**
     * Only PlaneHitResult entries are formatted; other hit types are left out of the string.
     */
    static String debugFormatHits(List<HitResult> hits) {
        ArrayList<String> outList = new ArrayList<>();
        for (HitResult hit : hits) {
            if (hit instanceof PlaneHitResult) {
                PlaneHitResult planeHit = (PlaneHitResult) hit;
                outList.add(
                        String.format(
                                Locale.ENGLISH,
                                "{%s, %ff, %s, %s, %s}",
                                debugFormat(planeHit.getHitPose()),
                                planeHit.getDistance(),
                                planeHit.isHitOnFrontFace(),
                                planeHit.isHitInExtents(),
                                planeHit.isHitInPolygon()));
            }
        }
        return TextUtils.join(", ", outList);
    }

    static String debugFormatPlanes(List<Plane> planes) {
        ArrayList<String> outList = new ArrayList<>();
        for (Plane plane : planes) {
            outList.add(
                    String.format(
                            Locale.ENGLISH,
                            "new Plane(%s, %ff, %ff)",
                            debugFormat(plane.getCenterPose()),
                            plane.getExtentX(),
                            plane.getExtentZ()));
        }
        return TextUtils.join(", ", outList);
    }

    /**
     * The ray is moved into the cloud's local frame, and each point is read as x, y, z plus a
     * skipped fourth float. The winner is the point with the largest cosine between the ray and
     * the direction to it, not the nearest point, and null is returned when no point lies in front
     * of the ray within 5 degrees.
     */
    static PointCloudHitResult hitNearestPoint(
            Ray worldRay, PointCloud pointCloud, Pose cloudPose) {
        final Ray objRay = transformRay(cloudPose.inverse(), worldRay);

        FloatBuffer points = pointCloud.getPoints();
        ((Buffer) points).rewind();
        // Each point takes four floats, so any other length cannot be split into points.
        if (points.remaining() % 4 != 0) {
            throw new RuntimeException(
                    String.format(
                            "Point cloud length must be a multiple of 4; points.remaining()=%s",
                            points.remaining()));
        }

        try {
            Vector3f nearestPoint = new Vector3f();
            float nearestDist = 0.0f;
            float nearestCosAngle = 0.0f;
            int nearestPointIndex = -1;

            Vector3f point = new Vector3f();
            // The loop walks float offsets, so the stored index is an offset: the third point
            // gives i = 8.
            for (
                    int i = 0, len = points.limit();
                    i < len;
                    i += 4) {
                point.set(points.get(), points.get(), points.get());
                points.get(); // Fourth value per point is skipped.

                point.sub(objRay.origin);
                float dist = objRay.direction.dot(point);
                if (dist < 0.0f) {
                    continue;
                }

                // Projection over distance: a point at (0, 0, -2) relative to the origin with
                // direction (0, 0, -1) gives 2 / 2 = 1, right on the ray.
                float cosAngle = dist / point.length();
                if (cosAngle < MIN_HIT_COS_ANGLE) {
                    continue;
                }

                // A strict comparison keeps the first point among equal cosines.
                if (cosAngle > nearestCosAngle) {
                    nearestCosAngle = cosAngle;
                    nearestPointIndex = i;
                    nearestDist = dist;
                }
            }

            if (nearestPointIndex < 0) {
                return null;
            }

            // The hit position lies along the world ray at the winning point's projected distance.
            nearestPoint.set(worldRay.direction);
            nearestPoint.scale(nearestDist);
            nearestPoint.add(worldRay.origin);

            // The orientation keeps world up as its Y axis; for a nearly vertical ray the cross
            // product collapses, so +X is used as the sideways axis.
            Vector3f left = new Vector3f();
            left.cross(worldRay.direction, UNIT_Y);
            float leftLen = left.length();
            if (leftLen < MIN_CROSS_LENGTH) {
                left.set(1.0f, 0.0f, 0.0f);
            } else {
                left.scale(1.0f / leftLen);
            }

            Vector3f forward = new Vector3f();
            forward.cross(left, UNIT_Y);

            Quaternion hitQuat =
                    Quaternion.fromMatrix(
                            new float[]{left.x, left.y, left.z, UNIT_Y.x, UNIT_Y.y, UNIT_Y.z, forward.x, forward.y, forward.z}, 0, 3);

            float[] hitPos = {nearestPoint.x, nearestPoint.y, nearestPoint.z};
            float[] hitRotAry = new float[4];
            hitQuat.getValues(hitRotAry, 0);
            Pose hitResultPose = new Pose(hitPos, hitRotAry);

            return new PointCloudHitResult(
                    hitResultPose, nearestDist, pointCloud, cloudPose, nearestPointIndex);
        } finally {
            ((Buffer) points).rewind();
        }
    }

    /**
     * Vertices are x, z pairs from the plane's local frame. The point is rejected as soon as the
     * 2D cross product edge × (point − edge start) is positive for any edge, so a point on an edge
     * (cross 0) counts as inside, and the winding must give interior points a non-positive cross
     * for every edge.
     */
    static boolean isPointInConvexPolygon2d(FloatBuffer polygon, Vector2f pntCoord) {
        ((Buffer) polygon).rewind();
        if (polygon.remaining() % 2 != 0) {
            throw new RuntimeException(
                    String.format(
                            "Polygon must have an even number of floating point entries; polygon.remaining()=%d",
                            polygon.remaining()));
        }
        // Three vertices need six floats.
        if (polygon.remaining() < 6) {
            throw new RuntimeException(
                    String.format(
                            "Polygon must have at least three vertices; polygon.remaining()=%d",
                            polygon.remaining()));
        }

        Vector2f polyPntPrev = new Vector2f();
        Vector2f polyPntNow = new Vector2f();
        Vector2f edge = new Vector2f();
        Vector2f vecToTestPnt = new Vector2f();

        try {
            ((Buffer) polygon).position(polygon.limit() - 2);
            // Start from the last vertex.
            polyPntPrev.set(polygon.get(), polygon.get());

            ((Buffer) polygon).rewind();
            while (polygon.remaining() > 0) {
                polyPntNow.set(polygon.get(), polygon.get());

                edge.sub(polyPntNow, polyPntPrev);
                vecToTestPnt.sub(pntCoord, polyPntPrev);

                if (edge.x * vecToTestPnt.y > vecToTestPnt.x * edge.y) {
                    //If the point is to the right of the edge, it is outside of the polygon.
                    return false;
                }

                polyPntPrev.set(polyPntNow);
            }

            // If all edges don't decide it "outside", then it is "inside".
            return true;
        } finally {
            ((Buffer) polygon).rewind();
        }
    }

    /**
     * The origin is transformed as a point, rotated and translated, while the direction is only
     * rotated, so translation never shifts the direction.
     */
    static Ray transformRay(Pose transformation, Ray ray) {
        float[] org = new float[3];
        org[0] = ray.origin.x;
        org[1] = ray.origin.y;
        org[2] = ray.origin.z;
        float[] dir = new float[3];
        dir[0] = ray.direction.x;
        dir[1] = ray.direction.y;
        dir[2] = ray.direction.z;

        float[] newOrg = new float[3];
        float[] newDir = new float[3];
        transformation.transformPoint(org, 0, newOrg, 0);
        transformation.rotateVector(dir, 0, newDir, 0);

        return new Ray(new Vector3f(newOrg), new Vector3f(newDir));
    }

}
