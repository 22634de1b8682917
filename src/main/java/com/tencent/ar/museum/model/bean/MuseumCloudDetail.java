/*
 * Holds one cloud detail reply: a return code, a type code and four detail slots for an antique,
 * painting, device or scenic spot. The fields are public and also reachable through getters and
 * setters that only read or assign. Nothing here ties iType to which slot is filled, so a reader
 * must check the slots for null itself.
 */
package com.tencent.ar.museum.model.bean;

import com.tencent.ar.museum.component.protocol.qjce.AntiqueDetail;
import com.tencent.ar.museum.component.protocol.qjce.DeviceDetail;
import com.tencent.ar.museum.component.protocol.qjce.PaintingDetail;
import com.tencent.ar.museum.component.protocol.qjce.ScenerySpotDetail;

public class MuseumCloudDetail {
    public AntiqueDetail getStAntique() {
        return stAntique;
    }

    public DeviceDetail getStDevice() {
        return stDevice;
    }

    public PaintingDetail getStPainting() {
        return stPainting;
    }

    public ScenerySpotDetail getStScenerySpot() {
        return stScenerySpot;
    }

    public int getiRetCode() {
        return iRetCode;
    }

    public int getiType() {
        return iType;
    }

    public void setStAntique(AntiqueDetail antique) {
        stAntique = antique;
    }

    public void setStDevice(DeviceDetail device) {
        stDevice = device;
    }

    public void setStPainting(PaintingDetail painting) {
        stPainting = painting;
    }

    public void setStScenerySpot(ScenerySpotDetail scenerySpot) {
        stScenerySpot = scenerySpot;
    }

    public void setiRetCode(int retCode) {
        iRetCode = retCode;
    }

    public void setiType(int type) {
        iType = type;
    }

    /**
     * Both codes are 0 until set; the four detail slots below start as null.
     */
    public int iRetCode;
    public int iType;
    public AntiqueDetail     stAntique     = null;
    public PaintingDetail    stPainting    = null;
    public DeviceDetail      stDevice      = null;
    public ScenerySpotDetail stScenerySpot = null;
}
