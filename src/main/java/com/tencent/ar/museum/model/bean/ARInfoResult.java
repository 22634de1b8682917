/*
 * Plain mutable containers for an AR query result. The top-level object holds a response type,
 * return code, message and key, plus two lists: one of marker descriptions and one of retrieval
 * results. Each retrieval result holds a label, a class, a probability, a coordinate box and its
 * own list of items. Every field is public and also has a getter/setter pair over the same
 * storage. Unlike ARInfo, none of these classes is Serializable.
 */
package com.tencent.ar.museum.model.bean;

import java.util.ArrayList;

/**
 * No field is initialised, so both lists stay null until set; readers of vMarker or vRetrievalInfo
 * must handle null as well as empty.
 */
public class ARInfoResult {
    public int iResponsType;
    /**
     * The lists are typed as concrete ArrayLists, so the setters take, and the getters return,
     * that type rather than List.
     */
    public ArrayList<ARCloudMarkerInfo> vMarker;
    public String sKey;
    public int iRetCode;
    public String sMsg;
    public ArrayList<ARRetrievalInfo> vRetrievalInfo;

    public int getiResponsType() {
        return iResponsType;
    }

    public void setiResponsType(int iResponsType) {
        this.iResponsType = iResponsType;
    }

    public int getiRetCode() {
        return iRetCode;
    }

    public void setiRetCode(int iRetCode) {
        this.iRetCode = iRetCode;
    }

    public String getsKey() {
        return sKey;
    }

    public void setsKey(String sKey) {
        this.sKey = sKey;
    }

    public String getsMsg() {
        return sMsg;
    }

    public void setsMsg(String sMsg) {
        this.sMsg = sMsg;
    }

    public ArrayList<ARCloudMarkerInfo> getvMarker() {
        return vMarker;
    }

    public void setvMarker(ArrayList<ARCloudMarkerInfo> vMarker) {
        this.vMarker = vMarker;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it show in this object.
     */
    public ArrayList<ARRetrievalInfo> getvRetrievalInfo() {
        return vRetrievalInfo;
    }

    public void setvRetrievalInfo(ArrayList<ARRetrievalInfo> vRetrievalInfo) {
        this.vRetrievalInfo = vRetrievalInfo;
    }


    /**
     * Five string fields and nothing else. sModifyTime is kept as text, not parsed, and vMetaData
     * is a single String, not a list.
     */
    public static class ARCloudMarkerInfo {
        public String sTid;
        public String sUrl;
        public String sTargetName;
        public String vMetaData;
        public String sModifyTime;

        public String getsModifyTime() {
            return sModifyTime;
        }

        public void setsModifyTime(String sModifyTime) {
            this.sModifyTime = sModifyTime;
        }

        public String getsTargetName() {
            return sTargetName;
        }

        public void setsTargetName(String sTargetName) {
            this.sTargetName = sTargetName;
        }

        public String getsTid() {
            return sTid;
        }

        public void setsTid(String sTid) {
            this.sTid = sTid;
        }

        public String getsUrl() {
            return sUrl;
        }

        public void setsUrl(String sUrl) {
            this.sUrl = sUrl;
        }

        public String getvMetaData() {
            return vMetaData;
        }

        public void setvMetaData(String vMetaData) {
            this.vMetaData = vMetaData;
        }

        /**
         * Prints all five fields; a null field appears as 'null' inside the quotes.
         */
        @Override
        public String toString() {
            return "ARCloudMarkerInfo{" +
                    "sTid='" + sTid + '\'' +
                    ", sUrl='" + sUrl + '\'' +
                    ", sTargetName='" + sTargetName + '\'' +
                    ", vMetaData='" + vMetaData + '\'' +
                    ", sModifyTime='" + sModifyTime + '\'' +
                    '}';
        }
    }

    /**
     * One retrieval result. stCoordinInfo and vItem default to null, and because ARRetrievalItem
     * and CoordinInfo are nested here, their full names run through ARInfoResult.ARRetrievalInfo.
     */
    public static class ARRetrievalInfo {
        public String sLabel;
        public double dProb;
        public int iClass;
        public String sClass;
        public CoordinInfo stCoordinInfo;
        /**
         * The items under this retrieval result, each with its own class, label and probability;
         * null until set.
         */
        public ArrayList<ARRetrievalItem> vItem;

        public CoordinInfo getStCoordinInfo() {
            return stCoordinInfo;
        }

        public void setStCoordinInfo(CoordinInfo stCoordinInfo) {
            this.stCoordinInfo = stCoordinInfo;
        }

        public double getdProb() {
            return dProb;
        }

        public void setdProb(double dProb) {
            this.dProb = dProb;
        }

        public int getiClass() {
            return iClass;
        }

        public void setiClass(int iClass) {
            this.iClass = iClass;
        }

        public String getsClass() {
            return sClass;
        }

        public void setsClass(String sClass) {
            this.sClass = sClass;
        }

        public String getsLabel() {
            return sLabel;
        }

        public void setsLabel(String sLabel) {
            this.sLabel = sLabel;
        }

        /**
         * Hands back the live list rather than a copy.
         */
        public ArrayList<ARRetrievalItem> getvItem() {
            return vItem;
        }

        public void setvItem(ArrayList<ARRetrievalItem> vItem) {
            this.vItem = vItem;
        }

        /**
         * vItem is left out. stCoordinInfo prints through Object's default toString because
         * CoordinInfo does not override it, so the box's edge values don't appear.
         */
        @Override
        public String toString() {
            return "ARRetrievalInfo{" +
                    "sLabel='" + sLabel + '\'' +
                    ", dProb=" + dProb +
                    ", iClass=" + iClass +
                    ", sClass='" + sClass + '\'' +
                    ", stCoordinInfo=" + stCoordinInfo +
                    '}';
        }

        /**
         * One entry of vItem, holding a class id and name, a probability, an item id and a label.
         */
        public static class ARRetrievalItem {
            public int iClass;
            public String sClass;
            public double dProb;
            public String sItemID;
            public String sLabel;

            public double getdProb() {
                return dProb;
            }

            public void setdProb(double dProb) {
                this.dProb = dProb;
            }

            public int getiClass() {
                return iClass;
            }

            public void setiClass(int iClass) {
                this.iClass = iClass;
            }

            public String getsClass() {
                return sClass;
            }

            public void setsClass(String sClass) {
                this.sClass = sClass;
            }

            public String getsItemID() {
                return sItemID;
            }

            public void setsItemID(String sItemID) {
                this.sItemID = sItemID;
            }

            public String getsLabel() {
                return sLabel;
            }

            public void setsLabel(String sLabel) {
                this.sLabel = sLabel;
            }

            @Override
            public String toString() {
                return "ARRetrievalItem{" +
                        "iClass=" + iClass +
                        ", sClass='" + sClass + '\'' +
                        ", dProb=" + dProb +
                        ", sItemID='" + sItemID + '\'' +
                        ", sLabel='" + sLabel + '\'' +
                        '}';
            }
        }

        /**
         * Four int edges that start at 0; nothing checks that left is at most right or top at most
         * bottom.
         */
        public static class CoordinInfo {
            public int iLeft;
            public int iTop;
            public int iRight;
            public int iBottom;

            public int getiBottom() {
                return iBottom;
            }

            public void setiBottom(int iBottom) {
                this.iBottom = iBottom;
            }

            public int getiLeft() {
                return iLeft;
            }

            public void setiLeft(int iLeft) {
                this.iLeft = iLeft;
            }

            public int getiRight() {
                return iRight;
            }

            public void setiRight(int iRight) {
                this.iRight = iRight;
            }

            public int getiTop() {
                return iTop;
            }

            public void setiTop(int iTop) {
                this.iTop = iTop;
            }
        }
    }
}
