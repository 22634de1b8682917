/*
 * Keeps the inherited view matrix and untrackable flag in step with tracking results, so the base
 * model renderer draws with the latest pose. For result type 1 the first entry of the marker info
 * list decides; for type 2 the markerless result decides; other types change nothing. A pose is
 * copied only while tracking succeeds, so after tracking fails the last good pose stays in place.
 */
package com.tencent.tar.common.render.obj;

import android.content.Context;

import com.tencent.tar.common.render.GLSpongeBob;
import com.tencent.tar.marker.ARMarkerInfo;
import com.tencent.tar.marker.ARResult;
import com.tencent.tar.marker.TARResultListener;

public class GLSpongeBobObj extends GLSpongeBob implements TARResultListener {

    public GLSpongeBobObj(Context context) {
        super(context);
        super.enableRenderOptmize(true);
    }

    @Override
    public void onARResultUpdated(ARResult result) {
        boolean isUnTrackable = false;
        if (result.getResultType() == 1) {
            if(result.getMarkerResult()!=null && result.getMarkerResult().getARMarkerInfoList()!=null && result.getMarkerResult().getARMarkerInfoList().size() > 0){
                ARMarkerInfo arMarkerInfo = result.getMarkerResult().getARMarkerInfoList().get(0);
                isUnTrackable = arMarkerInfo != null && arMarkerInfo.getResultCode() < 0;
                // Sets the flag to isUnTrackable whatever its current value: it is swapped only
                // when it holds the opposite, and left alone otherwise.
                mUnTrackable.compareAndSet(!isUnTrackable,isUnTrackable);
                if(arMarkerInfo != null && arMarkerInfo.getResultCode() >= 0){
                    // The copy runs under the inherited lock, so a reader holding that lock never
                    // sees half of an old pose and half of a new one.
                    synchronized (mUpdateMatrixLock){
                        // A missing matrix, or one that is not 4x4 (16 floats), leaves the
                        // previous view matrix unchanged.
                        if(arMarkerInfo.getPoseMatrix()!=null && arMarkerInfo.getPoseMatrix().length == 16){
                            System.arraycopy(arMarkerInfo.getPoseMatrix(),0,mViewMatrix,0,16);
                        }
                    }
                }
            }else{
                // An empty or missing marker list counts as lost tracking.
                mUnTrackable.compareAndSet(false,true);
            }
        } else if (result.getResultType() == 2) {
            isUnTrackable = result.getMarkerlessResult()==null || result.getMarkerlessResult().getErrorCode() < 0;
            mUnTrackable.compareAndSet(!isUnTrackable,isUnTrackable);
            if(result.getMarkerlessResult()!=null && result.getMarkerlessResult().getErrorCode() >= 0){
                synchronized (mUpdateMatrixLock){
                    if(result.getMarkerlessResult().getPoseMatrix()!=null && result.getMarkerlessResult().getPoseMatrix().length == 16){
                        System.arraycopy(result.getMarkerlessResult().getPoseMatrix(),0,mViewMatrix,0,16);
                    }

                }
            }
        }
    }

}
