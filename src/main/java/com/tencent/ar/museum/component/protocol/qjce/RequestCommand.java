/*
 * Defines a closed set of request-command constants, each pairing an int wire value with a name
 * string. Each constructor call stores its instance in __VALUES at a given slot, and the two
 * convert methods scan that array to turn a value or a name back into its constant. The array must
 * exist before any constructor runs, so its declaration has to stay above the constants.
 */
package com.tencent.ar.museum.component.protocol.qjce;

import java.io.Serializable;

public final class RequestCommand implements Serializable {
    /**
     * The length 41 matches the constant count, and slots 0 through 40 are each taken exactly
     * once. A new constant needs a larger array and an unused slot; a slot left empty holds null,
     * and both convert scans throw NullPointerException when they reach it.
     */
    private static RequestCommand[] __VALUES = new RequestCommand[41];
    /**
     * The first argument is only the array slot, not the wire value: here slot 27 holds value 206.
     */
    public static final RequestCommand ADD_USER_HISTORY = new RequestCommand(27, 206, "AddUserHistory");
    public static final RequestCommand ADD_USER_PAINTING_HISTORY = new RequestCommand(23, 202, "AddUserPaintingHistory");
    public static final RequestCommand CHECK_SELF_APP_UPDATE = new RequestCommand(39, 1002, "CheckSelfAppUpdate");
    public static final RequestCommand DEL_COMMENT = new RequestCommand(33, 503, "DelComment");
    public static final RequestCommand DEL_USER_HISTORY = new RequestCommand(29, 208, "DelUserHistory");
    public static final RequestCommand DEL_USER_PAINTING_HISTORY = new RequestCommand(25, 204, "DelUserPaintingHistory");
    public static final RequestCommand EMPTY = new RequestCommand(40, 0, "Empty");
    public static final RequestCommand GET_ALL_MUSEUM_INFO = new RequestCommand(5, 6, "GetAllMuseumInfo");
    public static final RequestCommand GET_ANTIQUE_DETAIL = new RequestCommand(8, 9, "GetAntiqueDetail");
    public static final RequestCommand GET_AD_DETAIL = new RequestCommand(21, 22, "GetADDetail");
    public static final RequestCommand GET_ARTICLE_DETAIL = new RequestCommand(20, 21, "GetArticleDetail");
    public static final RequestCommand GET_CITY_LIST_FOR_MUSEUM = new RequestCommand(18, 19, "GetCityListForMuseum");
    public static final RequestCommand GET_CITY_LIST_FOR_SHOW = new RequestCommand(14, 15, "GetCityListForShow");
    public static final RequestCommand GET_COMMENT_LIST = new RequestCommand(32, 502, "GetCommentList");
    public static final RequestCommand GET_DEVICE_DETAIL = new RequestCommand(15, 16, "GetDeviceDetail");
    public static final RequestCommand GET_DISCOVERY = new RequestCommand(12, 13, "GetDiscovery");
    public static final RequestCommand GET_EXHIBITION_INFO = new RequestCommand(2, 3, "GetExhibitionInfo");
    public static final RequestCommand GET_HOME_RECOMMEND = new RequestCommand(6, 7, "GetHomeRecommend");
    public static final RequestCommand GET_HOME_RECOMMEND_V2 = new RequestCommand(11, 12, "GetHomeRecommendV2");
    public static final RequestCommand GET_HOT_COMMENT = new RequestCommand(37, 507, "GetHotComment");
    public static final RequestCommand GET_MUSEUM_DETAIL = new RequestCommand(19, 20, "GetMuseumDetail");
    public static final RequestCommand GET_MUSEUM_INFO = new RequestCommand(1, 2, "GetMuseumInfo");
    public static final RequestCommand GET_MUSEUM_LIST = new RequestCommand(17, 18, "GetMuseumList");
    public static final RequestCommand GET_NEAREST_MUSEUM = new RequestCommand(7, 8, "GetNearestMuseum");
    public static final RequestCommand GET_OBJECT_RELATIVE = new RequestCommand(16, 17, "GetObjectRelative");
    public static final RequestCommand GET_PAINTING_DETAIL = new RequestCommand(0, 1, "GetPaintingDetail");
    public static final RequestCommand GET_POST_COMMENT_NUMBER = new RequestCommand(35, 505, "GetPostCommentNumber");
    public static final RequestCommand GET_SCENERY_SPOT_DETAIL = new RequestCommand(9, 10, "GetScenerySpotDetail");
    public static final RequestCommand GET_SHOW_LIST = new RequestCommand(13, 14, "GetShowList");
    public static final RequestCommand GET_TARGET_SET_INFO = new RequestCommand(10, 11, "GetTargetSetInfo");
    public static final RequestCommand GET_TAR_PID_INFO = new RequestCommand(3, 4, "GetTarPidInfo");
    public static final RequestCommand GET_USER_HISTORY = new RequestCommand(28, 207, "GetUserHistory");
    public static final RequestCommand GET_USER_INFO = new RequestCommand(22, 201, "GetUserInfo");
    public static final RequestCommand GET_USER_PAINTING_HISTORY = new RequestCommand(24, 203, "GetUserPaintingHistory");
    public static final RequestCommand GET_USER_PAINTING_HISTORY_COUNT = new RequestCommand(26, 205, "GetUserPaintingHistoryCount");
    public static final RequestCommand GET_VIEW_DETAIL = new RequestCommand(4, 5, "GetViewDetail");
    public static final RequestCommand IMAGE_RECOGNITION = new RequestCommand(38, 601, "ImageRecognition");
    public static final RequestCommand LOGIN_COMMENT = new RequestCommand(34, 504, "LoginComment");
    public static final RequestCommand PRAISE_COMMENT = new RequestCommand(36, 506, "PraiseComment");
    public static final RequestCommand USER_EVENT_REPORT = new RequestCommand(30, 301, "UserEventReport");
    public static final RequestCommand WRITE_COMMENT = new RequestCommand(31, 501, "WriteComment");

    private String name = new String();
    public int __value = 0;

    /**
     * Scans by wire value in slot order. For example, convert(501) walks slots 0 to 31 and returns
     * WRITE_COMMENT, and convert(0) returns EMPTY from the last slot. A value no constant carries
     * falls through to null, and the assert fires only when assertions are enabled.
     */
    public static RequestCommand convert(int i) {
        int i2 = 0;
        while (true) {
            if (i2 >= __VALUES.length) {
                assert false;
                return null;
            } else if (__VALUES[i2].__value == i) {
                return __VALUES[i2];
            } else {
                i2++;
            }
        }
    }

    /**
     * Matches case-sensitively on the name string, not the field name: convert("WriteComment")
     * finds WRITE_COMMENT, while "WRITE_COMMENT" yields null. A null argument matches nothing and
     * also returns null.
     */
    public static RequestCommand convert(String str) {
        int i = 0;
        while (true) {
            if (i >= __VALUES.length) {
                assert false;
                return null;
            } else if (__VALUES[i].toString().equals(str)) {
                return __VALUES[i];
            } else {
                i++;
            }
        }
    }

    /**
     * Stores by slot index, so two constants given the same slot would leave only the later one
     * reachable through convert.
     */
    private RequestCommand(int i, int i2, String str) {
        this.name = str;
        this.__value = i2;
        __VALUES[i] = this;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
