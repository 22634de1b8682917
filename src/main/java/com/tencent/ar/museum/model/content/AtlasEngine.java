/*
 * Requests the list of image set ids from the server through BaseModuleEngine and uses the list in
 * two ways. A comma-joined copy is saved in the default shared preferences under "atlases", and
 * the list itself is passed to CloudManager.setImageSetIds. loadAtlases starts the request, and
 * onRequestSuccess or onRequestFailed receives the outcome. One shared instance comes from the
 * synchronized getInstance.
 */
package com.tencent.ar.museum.model.content;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.qq.taf.a.g;
import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.protocol.qjce.GetTarPidInfoReq;
import com.tencent.ar.museum.component.protocol.qjce.GetTarPidInfoRsp;
import com.tencent.ar.museum.model.callback.Callback;
import com.tencent.tar.cloud.CloudManager;

import java.util.ArrayList;

public final class AtlasEngine extends CachedModuleEngine<Callback> {
    private static AtlasEngine instance = null;
    /**
     * Holds the seq of the last loadAtlases request. It is -1 until the first call and is never
     * reset afterwards.
     */
    private int pendingSeq = -1;

    public static synchronized AtlasEngine getInstance() {
        if (instance == null) {
            instance = new AtlasEngine();
        }
        return instance;
    }

    private AtlasEngine() {
    }

    @Override
    protected final void onRequestFailed(int seq, int result, g request, g response) {
        Log.d("AtlasEngine", "onRequestFailed:" + result);
    }

    @Override
    protected final void onRequestSuccess(int seq, g request, g response) {
        Log.d("AtlasEngine", "onRequestSuccessed=" + response);
        GetTarPidInfoRsp rsp = (GetTarPidInfoRsp) response;
        ArrayList<String> pids = rsp.getVPid();
        if (pids != null) {
            String pidsStr = pids.toString();
            // List.toString gives "[a, b]". Removing the spaces and then the first and last
            // characters leaves "a,b". Spaces inside an id are removed as well.
            String pidsNoSpace = pidsStr.replaceAll(" ","");

            Log.d("AtlasEngine", "atlasStr=" + pidsNoSpace);

            if (!TextUtils.isEmpty(pidsNoSpace)) {
                String pidsNoBrackets = pidsNoSpace.substring(1, pidsNoSpace.length() - 1);

                SharedPreferences preferences =
                        PreferenceManager.getDefaultSharedPreferences(ARApplication.getInstance().getApplicationContext());
                preferences.edit().putString("atlases", pidsNoBrackets).apply();
            }

            CloudManager.getInstance().setImageSetIds(pids);
        }
    }

    public final int loadAtlases() {
        Log.d("AtlasEngine", "loadAtlases");
        GetTarPidInfoReq req = new GetTarPidInfoReq();

        // Every call sends with seq 4, so from the second call on any request from the previous
        // call that is still in flight is cancelled first. A request that has already finished is
        // simply not found.
        if (pendingSeq > 0) {
            cancelRequest(pendingSeq);
        }
        pendingSeq = sendRequest(4, req);
        return pendingSeq;
    }
}
