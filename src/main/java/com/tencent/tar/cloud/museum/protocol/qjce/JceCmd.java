/*
 * Gives each command a fixed int code and a name. Each _Name int constant equals the value of the
 * JceCmd instance with the same name; for example, _GetUserInfo and GetUserInfo are both 201. The
 * constructor is private, so the 33 static instances are the only ones. Each one stores itself
 * into the values array at its own index, and the two convert methods scan that array to turn a
 * name or a code back into an instance.
 */
package com.tencent.tar.cloud.museum.protocol.qjce;

import java.io.Serializable;

public final class JceCmd implements Serializable {
	public static final int _GetPaintingDetail = 1;
	public static final int _GetMuseumInfo = 2;
	public static final int _GetExhibitionInfo = 3;
	public static final int _GetTarPidInfo = 4;
	public static final int _GetViewDetail = 5;
	public static final int _GetAllMuseumInfo = 6;
	public static final int _GetHomeRecommend = 7;
	public static final int _GetNearestMuseum = 8;
	public static final int _GetAntiqueDetail = 9;
    public static final int _GetScenerySpotDetail = 10;
	public static final int _GetTargetSetInfo = 11;
	
	public static final int _GetHomeRecommendV2 = 12;
	public static final int _GetDiscovery = 13;
	public static final int _GetShowList = 14;
    public static final int _GetCityListForShow = 15;

	/**
	 * Codes jump from 15 to groups at 201, 301, 501 and 1002, so a code is not an array index and
	 * convert(int) has to scan.
	 */
	public static final int _GetUserInfo = 201;
	public static final int _AddUserPaintingHistory = 202;
	public static final int _GetUserPaintingHistory = 203;
	public static final int _DelUserPaintingHistory = 204;
	public static final int _GetUserPaintingHistoryCount = 205;
	public static final int _AddUserHistory = 206;
	public static final int _GetUserHistory = 207;
	public static final int _DelUserHistory = 208;

	public static final int _UserEventReport = 301;

    public static final int _WriteComment = 501;
    public static final int _GetCommentList = 502;
    public static final int _DelComment = 503;
    public static final int _LoginComment = 504;
    public static final int _GetPostCommentNumber = 505;
    public static final int _PraiseComment = 506;
    public static final int _GetHotComment = 507;
	
	public static final int _CheckSelfAppUpdate = 1002;
	/**
	 * No other command uses code 0.
	 */
	public static final int _Empty = 0;

	private String name;

	public final int value() {
		return this.value;
	}

	private int value;

	public final String toString() {
		return this.name;
	}

	/**
	 * Sized to the 33 instances below, indices 0 to 32. It is declared before them because static
	 * fields initialize in text order; placed after them, the constructor would store into a null
	 * array. A new command needs both a larger size and the next free index.
	 */
	private static JceCmd[] values = new JceCmd[33];
	public static final JceCmd GetPaintingDetail = new JceCmd(0, 1, "GetPaintingDetail");
	public static final JceCmd GetMuseumInfo = new JceCmd(1, 2, "GetMuseumInfo");
	public static final JceCmd GetExhibitionInfo = new JceCmd(2, 3, "GetExhibitionInfo");
	public static final JceCmd GetTarPidInfo = new JceCmd(3, 4, "GetTarPidInfo");
	public static final JceCmd GetViewDetail = new JceCmd(4, 5, "GetViewDetail");
	public static final JceCmd GetAllMuseumInfo = new JceCmd(5, 6, "GetAllMuseumInfo");
	public static final JceCmd GetHomeRecommend = new JceCmd(6, 7, "GetHomeRecommend");
	public static final JceCmd GetNearestMuseum = new JceCmd(7, 8, "GetNearestMuseum");
	public static final JceCmd GetAntiqueDetail = new JceCmd(8, 9, "GetAntiqueDetail");
	public static final JceCmd GetScenerySpotDetail = new JceCmd(9, 10, "GetScenerySpotDetail");
	public static final JceCmd GetTargetSetInfo = new JceCmd(10, 11, "GetTargetSetInfo");
	
	public static final JceCmd GetHomeRecommendV2 = new JceCmd(11, 12, "GetHomeRecommendV2");
	public static final JceCmd GetDiscovery = new JceCmd(12, 13, "GetDiscovery");
	public static final JceCmd GetShowList = new JceCmd(13, 14, "GetShowList");
	public static final JceCmd GetCityListForShow = new JceCmd(14, 15, "GetCityListForShow");
	
	public static final JceCmd GetUserInfo = new JceCmd(15, 201, "GetUserInfo");
	public static final JceCmd AddUserPaintingHistory = new JceCmd(16, 202, "AddUserPaintingHistory");
	public static final JceCmd GetUserPaintingHistory = new JceCmd(17, 203, "GetUserPaintingHistory");
	public static final JceCmd DelUserPaintingHistory = new JceCmd(18, 204, "DelUserPaintingHistory");
	public static final JceCmd GetUserPaintingHistoryCount = new JceCmd(19, 205, "GetUserPaintingHistoryCount");
	public static final JceCmd AddUserHistory = new JceCmd(20, 206, "AddUserHistory");
	public static final JceCmd GetUserHistory = new JceCmd(21, 207, "GetUserHistory");
	public static final JceCmd DelUserHistory = new JceCmd(22, 208, "DelUserHistory");
	
	public static final JceCmd UserEventReport = new JceCmd(23, 301, "UserEventReport");
	
    public static final JceCmd WriteComment = new JceCmd(24, 501, "WriteComment");
    public static final JceCmd GetCommentList = new JceCmd(25, 502, "GetCommentList");
    public static final JceCmd DelComment = new JceCmd(26, 503, "DelComment");
    public static final JceCmd LoginComment = new JceCmd(27, 504, "LoginComment");
    public static final JceCmd GetPostCommentNumber = new JceCmd(28, 505, "GetPostCommentNumber");
    public static final JceCmd PraiseComment = new JceCmd(29, 506, "PraiseComment");
    public static final JceCmd GetHotComment = new JceCmd(30, 507, "GetHotComment");
	
	public static final JceCmd CheckSelfAppUpdate = new JceCmd(31,1002, "CheckSelfAppUpdate");
	public static final JceCmd Empty = new JceCmd(32,0, "Empty");

	/**
	 * The first argument is the slot in values and is unrelated to the command code: GetUserInfo
	 * takes slot 15 but code 201.
	 */
	private JceCmd(int index, int value, String name) {
		this.name = "";
		this.value = 0;

		this.name = name;
		this.value = value;
		values[index] = this;
	}

	/**
	 * Linear scan that compares toString, which is the exact, case-sensitive name;
	 * convert("GetDiscovery") returns the instance at slot 12. An unknown name fails the assert
	 * when assertions are on and otherwise returns null.
	 */
	public static JceCmd convert(String name) {
		for (int i = 0; i < values.length; i++) {
			if (values[i].toString().equals(name)) {
				return values[i];
			}
		}
		assert false;
		return null;
	}

	/**
	 * Scans slots in index order and returns the first instance whose value matches. convert(201)
	 * stops at slot 15, GetUserInfo, while convert(0) checks all 33 slots before reaching Empty at
	 * slot 32. An unlisted code ends the same way as an unknown name.
	 */
	public static JceCmd convert(int value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i].value() == value) {
				return values[i];
			}
		}
		assert false;
		return null;
	}
}
