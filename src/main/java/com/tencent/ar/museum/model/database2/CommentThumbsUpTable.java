/*
 * Records which user liked which comment of which post in comment_thumbs_up_table. Each like is
 * inserted with the id of the account currently logged in. Its upgrade hook creates the table when
 * moving to version 6. Upgrades from below version 8 to other versions add a user_id column and
 * stamp existing rows with the current user's id.
 */
package com.tencent.ar.museum.model.database2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tencent.ar.museum.app.ARApplication;
import com.tencent.ar.museum.component.login.LoginProxy;
import com.tencent.ar.museum.component.login.util.TicketPrefs;
import com.tencent.ar.museum.model.database.ArMuseumDbHelper;
import com.tencent.ar.museum.model.database.ArMuseumDbOpenHelper;
import com.tencent.ar.museum.model.database.SafeSqliteDatabase;

public class CommentThumbsUpTable implements DbTable {
    public static String TABLE_NAME = "comment_thumbs_up_table";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Inserts without checking for an existing row, so liking the same comment twice stores two
     * rows.
     */
    public static void addThumbsUp(String postId, String commentId) {
        SafeSqliteDatabase db = getDbHelper().getWritableDb();
        ContentValues values = new ContentValues();

        values.put("post_id", postId);
        values.put("comment_id", commentId);
        values.put("user_id", getCurrentUserId());

        db.insert(TABLE_NAME, values);
    }

    /**
     * Returns the WeChat unionId for a WeChat login, the stored user id for a mobile QQ login, and
     * an empty string for any other state.
     */
    public static String getCurrentUserId() {
        String userId = "";
        if (LoginProxy.getInstance().isWeChatLogin()) {
            userId = TicketPrefs.getProfileInfo().unionId;
        } else if (LoginProxy.getInstance().isMobileQLogin()){
            userId = TicketPrefs.getUserId();
        }
        return userId;
    }

    public static ArMuseumDbOpenHelper getDbHelper() {
        return ArMuseumDbHelper.getInstance(ARApplication.getInstance());
    }

    @Override
    public void onUpgrade(int oldVersion, int newVersion, SQLiteDatabase db) {
        Log.d("CommentThumbsUpTable", "newVersion:" + newVersion);
        Log.d("CommentThumbsUpTable", "oldVersion:" + oldVersion);

        // Version 6 creates the table fresh, already including user_id, so the ALTER branch must
        // not run on that path.
        if (newVersion == 6) {
            db.execSQL(getCreateSql());
        }
        // Every other upgrade from below 8 adds the user_id column to existing tables.
        else if (oldVersion < 8) {
            db.execSQL("ALTER TABLE " + CommentThumbsUpTable.TABLE_NAME + " ADD COLUMN user_id TEXT");
            Log.d("CommentThumbsUpTable", LoginProxy.getInstance().isLoggedIn() + " " + getCurrentUserId());
            // When logged in, every existing row, with no where clause, is assigned the current
            // user's id. When not logged in, user_id stays NULL on the old rows.
            if (LoginProxy.getInstance().isLoggedIn()) {
                ContentValues values = new ContentValues();
                values.put("user_id", getCurrentUserId());
                db.update(TABLE_NAME, values, null, null);
            }

        }
    }

    @Override
    public String[] getUpgradeSqls(int oldVersion, int newVersion) {
        return new String[0];
    }

    @Override
    public String getCreateSql() {
        return "CREATE TABLE " + TABLE_NAME
                + "(post_id TEXT,comment_id TEXT,user_id TEXT)";
    }
}
