/*
 * Caches comments per post in the comment_cache table, using the state column to tell two kinds of
 * row apart. State 0 marks a comment id still waiting to upload. State 1 holds a comment's text,
 * plus an optional quoted comment, so it can be shown locally. Both readers first drop every row
 * more than 30 seconds old, so cached entries last only briefly. loadComments rebuilds CommentInfo
 * objects from the state-1 rows, with the current user as author. getPendingCommentIds lists the
 * state-0 ids for a post.
 */
package com.tencent.ar.museum.model.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.login.LoginProxy;
import com.tencent.ar.museum.component.login.util.TicketPrefs;
import com.tencent.ar.museum.component.protocol.qjce.CommentInfo;
import com.tencent.ar.museum.component.protocol.qjce.CommentUserInfo;
import com.tencent.ar.museum.component.protocol.qjce.ReferCommentInfo;
import com.tencent.ar.museum.model.database.ArMuseumDbHelper;
import com.tencent.ar.museum.model.database.SafeSqliteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment cache table for storing unsubmitted comments
 */
public class CommentCacheTable implements DbTable {
  public static String TABLE_NAME = "comment_cache";

  /**
   * Loads the cached comments into the list
   */
  public static List<CommentInfo> loadComments(String postId) {
    List<CommentInfo> list = new ArrayList<CommentInfo>();
    // Expired rows are purged before the read, so rows past the 30-second window never reach the
    // returned list.
    deleteExpired();
    SafeSqliteDatabase db = ArMuseumDbHelper.getInstance(ARApplication.getInstance()).getReadableDb();
    // Only state "1" rows, which are the ones saveComment wrote with text. If the query fails the
    // cursor is null and an empty list is returned.
    Cursor cursor = db.query(TABLE_NAME, null, "post_id=? and state=?", new String[] {postId, "1"}, null);
    if (cursor != null && cursor.getCount() > 0) {
      // A single author object is built from the logged-in profile and shared by every loaded
      // comment. The user id is the WeChat unionId when logged in through WeChat, otherwise the
      // stored user id.
      CommentUserInfo myUserInfo = new CommentUserInfo();
      myUserInfo
          .setSUserId(LoginProxy.getInstance().isWeChatLogin() ? TicketPrefs.getProfileInfo().unionId : TicketPrefs.getUserId());
      myUserInfo.setSFaceIcon(TicketPrefs.getProfileInfo().iconUrl);
      myUserInfo.setSNickname(TicketPrefs.getProfileInfo().nickName);
      while (cursor.moveToNext()) {
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.sCommentId = cursor.getString(cursor.getColumnIndex("comment_id"));
        commentInfo.stPostUser = myUserInfo;
        // The time is set to the moment of loading, in seconds, rather than read from the stored
        // timestamp column.
        commentInfo.iTime = (int) (System.currentTimeMillis() / 1000);
        commentInfo.sText = cursor.getString(cursor.getColumnIndex("comment"));
        // A quoted comment is attached only when both its text and its id are non-empty. The
        // quoted author carries only a nickname.
        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("refer_comment")))
            && !TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("refer_comment_id")))) {
          ReferCommentInfo referCommentInfo = new ReferCommentInfo();
          referCommentInfo.sText = cursor.getString(cursor.getColumnIndex("refer_comment"));
          referCommentInfo.sCommentId = cursor.getString(cursor.getColumnIndex("refer_comment_id"));
          referCommentInfo.setStPostUser(new CommentUserInfo());
          referCommentInfo.getStPostUser().sNickname = cursor.getString(cursor.getColumnIndex("refer_user_name"));
          commentInfo.setStReferCommentInfo(referCommentInfo);
        }
        list.add(commentInfo);
      }
    }
    // The cursor is closed whether or not it held rows, as long as the query returned one.
    if (cursor != null) {
      cursor.close();
    }
    return list;
  }

  /**
   * Saves a pending comment to the database
   */
  public static void savePendingComment(String postId, String commentId) {
    SafeSqliteDatabase db = ArMuseumDbHelper.getInstance(ARApplication.getInstance()).getWritableDb();
    // Deleting any row with the same comment_id first means saving the same id twice leaves a
    // single pending row, not a duplicate. It also removes a state-1 row with that id.
    db.delete(TABLE_NAME, "comment_id=?", new String[] {commentId});
    ContentValues values = new ContentValues();
    values.put("post_id", postId);
    values.put("comment_id", commentId);
    // Seconds since the epoch, cast to int. deleteExpired compares against this value.
    values.put("timestamp", (int) (System.currentTimeMillis() / 1000));
    values.put("state", 0);
    db.insert(TABLE_NAME, values);
  }

  /**
   * Saves a comment with its text and optional referenced comment to the database
   */
  public static void saveComment(String postId, String commentId, String text, ReferCommentInfo referComment) {
    SafeSqliteDatabase db = ArMuseumDbHelper.getInstance(ARApplication.getInstance()).getWritableDb();
    ContentValues values = new ContentValues();
    values.put("post_id", postId);
    values.put("comment_id", commentId);
    values.put("timestamp", (int) (System.currentTimeMillis() / 1000));
    values.put("comment", text);
    // The referenced comment must have a non-null post user, since its nickname is read without a
    // check. When referComment is null the three refer columns stay NULL, and loadComments then
    // skips the quote.
    if (referComment != null) {
      values.put("refer_comment_id", referComment.sCommentId);
      values.put("refer_user_name", referComment.getStPostUser().getSNickname());
      values.put("refer_comment", referComment.sText);
    }
    // No delete happens before this insert, so calling saveComment repeatedly with one comment_id
    // stores several state-1 rows.
    values.put("state", 1);
    db.insert(TABLE_NAME, values);
  }

  /**
   * Returns all comment ids needing uploading
   */
  public static List<String> getPendingCommentIds(String postId) {
    List<String> list = new ArrayList<String>();
    // Runs the same 30-second purge as loadComments, so a pending id older than that is deleted
    // rather than returned.
    deleteExpired();
    SafeSqliteDatabase db = ArMuseumDbHelper.getInstance(ARApplication.getInstance()).getReadableDb();
    Cursor cursor = db.query(TABLE_NAME, new String[] {"comment_id"}, "post_id=? and state=?",
        new String[] {postId, "0"}, null);
    if (cursor != null) {
      while (cursor.moveToNext()) {
        list.add(cursor.getString(cursor.getColumnIndex("comment_id")));
      }
      cursor.close();
    }
    return list;
  }

  /**
   * Deletes all cached comments that are older than 30 seconds
   */
  private static void deleteExpired() {
    // The cutoff is now minus 30 seconds. For example, with now = 1000 every row whose timestamp
    // is below 970 is deleted, while a row stamped 970 is kept.
    int now = (int) (System.currentTimeMillis() / 1000);
    ArMuseumDbHelper.getInstance(ARApplication.getInstance()).getWritableDb().delete(TABLE_NAME, "timestamp<?",
        new String[] {String.valueOf((now - (30)))});
  }

  @Override
  public String getTableName() {
    return TABLE_NAME;
  }

  @Override
  public void onUpgrade(int oldVersion, int newVersion, SQLiteDatabase db) {
    // The table is created only on the upgrade whose target version is 2. Upgrades to any other
    // version leave it untouched.
    if (newVersion == 2) {
      db.execSQL(getCreateSql());
    }
  }

  @Override
  public String[] getUpgradeSqls(int oldVersion, int newVersion) {
    return new String[] {};
  }

  @Override
  public String getCreateSql() {
    return "CREATE TABLE " + TABLE_NAME
        + "(post_id TEXT,comment_id TEXT,timestamp INTEGER,comment TEXT,refer_comment_id TEXT,refer_user_name TEXT,refer_comment TEXT,state INTEGER)";
  }
}
