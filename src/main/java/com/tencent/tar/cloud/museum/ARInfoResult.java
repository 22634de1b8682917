/*
 * Describes the reply of an image recognition service: a response type, a return code with
 * message, a cache key, the matched markers and the retrieval results. Each retrieval result
 * carries a class, a label and a probability, a list of items and a bounding box. All types are
 * plain holders with public fields plus getters and setters that read and write those same fields,
 * so nothing is checked or derived, and the lists stay null until set.
 */
package com.tencent.tar.cloud.museum;

import java.util.ArrayList;

/**
 * Lists are stored by reference, so setvMarker and setvRetrievalInfo keep the caller's list, and
 * later additions to it show here.
 */
public class ARInfoResult {
    /**
     * 结果
     */
    public int iResponsType;
    /**
     * 错误码
     */
    public int iRetCode;
    /**
     * 缓存标识
     */
    public String sKey;
    /**
     * 错误信息
     */
    public String sMsg;
    /**
     * 参照物信息
     */
    public ArrayList<ARCloudMarkerInfo> vMarker;
    /**
     * 检索信息
     */
    public ArrayList<ARRetrievalInfo> vRetrievalInfo;

    public int getiResponsType() {
        return iResponsType;
    }

    /**
     * Nothing in this class links iRetCode to the lists; a reader must check the code, and the
     * lists for null, separately.
     */
    public int getiRetCode() {
        return iRetCode;
    }

    public String getsKey() {
        return sKey;
    }

    public String getsMsg() {
        return sMsg;
    }

    /**
     * Returns the stored list itself, so callers that add or remove elements change this result.
     */
    public ArrayList<ARCloudMarkerInfo> getvMarker() {
        return vMarker;
    }

    public ArrayList<ARRetrievalInfo> getvRetrievalInfo() {
        return vRetrievalInfo;
    }

    public void setiResponsType(int iResponsType) {
        this.iResponsType = iResponsType;
    }

    public void setiRetCode(int iRetCode) {
        this.iRetCode = iRetCode;
    }

    public void setsKey(String sKey) {
        this.sKey = sKey;
    }

    public void setsMsg(String sMsg) {
        this.sMsg = sMsg;
    }

    public void setvMarker(ArrayList<ARCloudMarkerInfo> vMarker) {
        this.vMarker = vMarker;
    }

    public void setvRetrievalInfo(ArrayList<ARRetrievalInfo> vRetrievalInfo) {
        this.vRetrievalInfo = vRetrievalInfo;
    }

    /**
     * One marker entry; every field, vMetaData included, is a String kept exactly as given,
     * without parsing.
     */
    public static class ARCloudMarkerInfo {
        /**
         * tid特征相对服务新增来说的最后修改时间
         */
        public String sModifyTime;
        /**
         * 参照物的名称
         */
        public String sTargetName;
        /**
         * 参照物的id
         */
        public String sTid;
        /**
         * 参照物原始图片url
         */
        public String sUrl;
        /**
         * 参照物的meta信息，比如大小等
         */
        public String vMetaData;

        public String getsModifyTime() {
            return sModifyTime;
        }

        public String getsTargetName() {
            return sTargetName;
        }

        public String getsTid() {
            return sTid;
        }

        public String getsUrl() {
            return sUrl;
        }

        public String getvMetaData() {
            return vMetaData;
        }

        public void setsModifyTime(String sModifyTime) {
            this.sModifyTime = sModifyTime;
        }

        public void setsTargetName(String sTargetName) {
            this.sTargetName = sTargetName;
        }

        public void setsTid(String sTid) {
            this.sTid = sTid;
        }

        public void setsUrl(String sUrl) {
            this.sUrl = sUrl;
        }

        public void setvMetaData(String vMetaData) {
            this.vMetaData = vMetaData;
        }

        /**
         * Lists the fields in a different order from their declaration, starting with sTid, and
         * quotes every value, so a null shows as 'null'.
         */
        @Override
        public String toString() {
            return "ARCloudMarkerInfo{"
                    + "sTid='"
                    + sTid
                    + "'"
                    + ", sUrl='"
                    + sUrl
                    + "'"
                    + ", sTargetName='"
                    + sTargetName
                    + "'"
                    + ", vMetaData='"
                    + vMetaData
                    + "'"
                    + ", sModifyTime='"
                    + sModifyTime
                    + "'"
                    + '}';
        }
    }

    /**
     * One retrieval result: a class both as a number and as text, a label, a probability, a box in
     * stCoordinInfo and a list of items in vItem.
     */
    public static class ARRetrievalInfo {
        public CoordinInfo stCoordinInfo;
        /**
         * A double with no range check; the setter stores any value as given.
         */
        public double dProb;
        public int iClass;
        public String sClass;
        public String sLabel;
        /**
         * Null until setvItem is called; the list passed in is kept, not copied.
         */
        public ArrayList<ARRetrievalItem> vItem;

        public CoordinInfo getStCoordinInfo() {
            return stCoordinInfo;
        }

        public double getdProb() {
            return dProb;
        }

        public int getiClass() {
            return iClass;
        }

        public String getsClass() {
            return sClass;
        }

        public String getsLabel() {
            return sLabel;
        }

        public ArrayList<ARRetrievalItem> getvItem() {
            return vItem;
        }

        /**
         * Keeps the box object itself, so editing that CoordinInfo later also changes this result.
         */
        public void setStCoordinInfo(CoordinInfo stCoordinInfo) {
            this.stCoordinInfo = stCoordinInfo;
        }

        public void setdProb(double dProb) {
            this.dProb = dProb;
        }

        public void setiClass(int iClass) {
            this.iClass = iClass;
        }

        public void setsClass(String sClass) {
            this.sClass = sClass;
        }

        public void setsLabel(String sLabel) {
            this.sLabel = sLabel;
        }

        public void setvItem(ArrayList<ARRetrievalItem> vItem) {
            this.vItem = vItem;
        }

        /**
         * Omits vItem, so logs show no items. stCoordinInfo prints through CoordinInfo, which has
         * no toString of its own and so appears in the default Object form of class name and hash
         * code.
         */
        @Override
        public String toString() {
            return "ARRetrievalInfo{"
                    + "sLabel='"
                    + sLabel
                    + "'"
                    + ", dProb="
                    + dProb
                    + ", iClass="
                    + iClass
                    + ", sClass='"
                    + sClass
                    + "'"
                    + ", stCoordinInfo="
                    + stCoordinInfo
                    + '}';
        }

        /**
         * One item inside a retrieval result, holding the same class, label and probability fields
         * plus its own item id.
         */
        public static class ARRetrievalItem {
            public double dProb;
            public int iClass;
            public String sClass;
            public String sItemID;
            public String sLabel;

            public double getdProb() {
                return dProb;
            }

            public int getiClass() {
                return iClass;
            }

            public String getsClass() {
                return sClass;
            }

            public String getsItemID() {
                return sItemID;
            }

            public String getsLabel() {
                return sLabel;
            }

            public void setdProb(double dProb) {
                this.dProb = dProb;
            }

            public void setiClass(int iClass) {
                this.iClass = iClass;
            }

            public void setsClass(String sClass) {
                this.sClass = sClass;
            }

            public void setsItemID(String sItemID) {
                this.sItemID = sItemID;
            }

            public void setsLabel(String sLabel) {
                this.sLabel = sLabel;
            }

            /**
             * Starts with the class number, then the class text, probability, item id and label;
             * strings are quoted, and nulls print as 'null'.
             */
            @Override
            public String toString() {
                return "ARRetrievalItem{"
                        + "iClass="
                        + iClass
                        + ", sClass='"
                        + sClass
                        + "'"
                        + ", dProb="
                        + dProb
                        + ", sItemID='"
                        + sItemID
                        + "'"
                        + ", sLabel='"
                        + sLabel
                        + "'"
                        + '}';
            }
        }

        /**
         * Four int edges of a box; nothing enforces iLeft <= iRight or iTop <= iBottom, and all
         * are 0 until set.
         */
        public static class CoordinInfo {
            public int iBottom;
            public int iLeft;
            public int iRight;
            public int iTop;

            public int getiBottom() {
                return iBottom;
            }

            public int getiLeft() {
                return iLeft;
            }

            public int getiRight() {
                return iRight;
            }

            public int getiTop() {
                return iTop;
            }

            public void setiBottom(int iBottom) {
                this.iBottom = iBottom;
            }

            public void setiLeft(int iLeft) {
                this.iLeft = iLeft;
            }

            public void setiRight(int iRight) {
                this.iRight = iRight;
            }

            public void setiTop(int iTop) {
                this.iTop = iTop;
            }
        }
    }
}
