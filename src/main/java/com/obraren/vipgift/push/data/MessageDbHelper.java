/*
 * Stores push messages in one SQLite table and converts between rows and MessageInfo, through a
 * shared instance from getInstance that destory releases. addMessageToDb skips a message whose
 * server id already has a row. Both add and update derive an event_code column from the message's
 * response params, so deleteLastAppointEventCode can find rows by business event. toContentValues
 * writes fourteen fields, and fromCursor reads those fourteen plus _id, which SQLite assigns on
 * insert and which update and delete use as the key. A client id string is kept in a
 * SharedPreferences file beside the database.
 */
package com.obraren.vipgift.push.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息数据库，表 message
 */
public class MessageDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "push_message.db";
    /**
     * onCreate runs only when no database file exists; a higher version number is routed to
     * onUpgrade instead.
     */
    private static final int DB_VERSION = 1;

    private static final String TABLE_MESSAGE = "message";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_SERVER_ID = "server_id";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_CONTENT = "content";
    private static final String COLUMN_TITLE_NEW = "title_new";
    private static final String COLUMN_CONTENT_NEW = "content_new";
    private static final String COLUMN_USER_ID = "user_id";
    private static final String COLUMN_TIME = "time";
    private static final String COLUMN_RESPONSE_PARAMS = "response_params";
    private static final String COLUMN_NOTIFY_TYPE = "notify_type";
    private static final String COLUMN_PASS_THROUGH = "pass_through";
    private static final String COLUMN_CLIENT_STAT = "client_stat";
    private static final String COLUMN_MSG_STYLE = "msg_style";
    private static final String COLUMN_ICON_URL = "icon_url";
    private static final String COLUMN_ARRIVE_VOICE = "arrive_voice";
    /**
     * Not taken from a MessageInfo field: eventCodeOf fills it from responseParams on add and
     * update, and fromCursor does not read it back.
     */
    private static final String COLUMN_EVENT_CODE = "event_code";

    /**
     * Separate preferences file that holds only the client id.
     */
    private static final String PREF_NAME = "push_message";
    private static final String KEY_CLIENT_ID = "client_id";

    /**
     * One helper shared by all callers, created and cleared under the class lock in getInstance
     * and destory.
     */
    private static MessageDbHelper instance;

    private MessageDbHelper(Context context) {
        // The application context is kept so that the long-lived singleton does not hold an
        // activity.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    public static synchronized MessageDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MessageDbHelper(context);
        }
        return instance;
    }

    /**
     * Closes the database and drops the instance; the next getInstance builds a new helper, which
     * reopens the file on first use.
     */
    public static synchronized void destory() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // toContentValues does not set the last two columns, so rows inserted through
        // addMessageToDb get their default of 0.
        db.execSQL("CREATE TABLE " + TABLE_MESSAGE + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_SERVER_ID + " TEXT, "
                + COLUMN_TITLE + " TEXT, "
                + COLUMN_CONTENT + " TEXT, "
                + COLUMN_TITLE_NEW + " TEXT, "
                + COLUMN_CONTENT_NEW + " TEXT, "
                + COLUMN_USER_ID + " TEXT, "
                + COLUMN_TIME + " INTEGER, "
                + COLUMN_RESPONSE_PARAMS + " TEXT, "
                + COLUMN_NOTIFY_TYPE + " INTEGER, "
                + COLUMN_PASS_THROUGH + " INTEGER, "
                + COLUMN_CLIENT_STAT + " INTEGER, "
                + COLUMN_MSG_STYLE + " INTEGER, "
                + COLUMN_ICON_URL + " TEXT, "
                + COLUMN_ARRIVE_VOICE + " TEXT, "
                + COLUMN_EVENT_CODE + " TEXT, "
                + "response_type INTEGER DEFAULT 0, "
                + "has_handle INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 没有serverId的消息不参与去重
     */
    public boolean hasMessageByServerId(String serverId) {
        // A null or empty server id counts as not present, so such messages are never blocked as
        // duplicates.
        if (TextUtils.isEmpty(serverId)) {
            return false;
        }
        // Only the id column is fetched, with limit 1, because the caller needs existence and not
        // data; try-with-resources closes the cursor on every path.
        try (Cursor cursor = getReadableDatabase().query(TABLE_MESSAGE, new String[]{COLUMN_ID},
                COLUMN_SERVER_ID + " = ?", new String[]{serverId}, null, null, null, "1")) {
            return cursor.moveToFirst();
        }
    }

    /**
     * 按serverId去重：已有同serverId的消息时不再插入
     *
     * @return 新行的id，失败或重复为-1
     */
    public long addMessageToDb(MessageInfo messageInfo) {
        if (hasMessageByServerId(messageInfo.getServerId())) {
            return -1;
        }
        ContentValues values = toContentValues(messageInfo);
        // event_code is recomputed here from responseParams rather than kept on MessageInfo, and
        // it is null when the JSON carries no eventCode.
        values.put(COLUMN_EVENT_CODE, eventCodeOf(messageInfo.getResponseParams()));
        return getWritableDatabase().insert(TABLE_MESSAGE, null, values);
    }

    /**
     * @return 更新的行数
     */
    public int updateMessageToDb(MessageInfo messageInfo) {
        ContentValues values = toContentValues(messageInfo);
        values.put(COLUMN_EVENT_CODE, eventCodeOf(messageInfo.getResponseParams()));
        // Matches on _id only, so the message must carry the id from an earlier read or insert; an
        // id with no row updates 0 rows. Every mapped column is overwritten, including with nulls.
        return getWritableDatabase().update(TABLE_MESSAGE, values, COLUMN_ID + " = ?",
                new String[]{String.valueOf(messageInfo.getId())});
    }

    /**
     * @return 删除的行数，没有该消息时为-1
     */
    public long deleteMessageFromDb(MessageInfo messageInfo) {
        int count = getWritableDatabase().delete(TABLE_MESSAGE, COLUMN_ID + " = ?",
                new String[]{String.valueOf(messageInfo.getId())});
        // Zero deleted rows becomes -1; because _id is the primary key, a match deletes exactly
        // one row.
        return count > 0 ? count : -1;
    }

    /**
     * @return 删除的行数
     */
    public int deleteMessageInfosFromDb(List<MessageInfo> messageInfos) {
        if (messageInfos == null) {
            return 0;
        }
        SQLiteDatabase db = getWritableDatabase();
        int count = 0;
        // One transaction makes the batch all-or-nothing: if any delete throws, endTransaction
        // runs without setTransactionSuccessful and the whole loop is rolled back. Null entries
        // are skipped, and ids with no row add 0 to the count.
        db.beginTransaction();
        try {
            for (MessageInfo messageInfo : messageInfos) {
                if (messageInfo != null) {
                    count += db.delete(TABLE_MESSAGE, COLUMN_ID + " = ?", new String[]{String.valueOf(messageInfo.getId())});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    public ArrayList<MessageInfo> getAllMessageInfosFromDB() {
        // A null user id means no filter, so every row is returned.
        return getAllMessageInfosFromDB(null);
    }

    /**
     * userId为null时返回全部消息，否则返回该用户的和所有用户可见的消息
     */
    public ArrayList<MessageInfo> getAllMessageInfosFromDB(String userId) {
        ArrayList<MessageInfo> list = new ArrayList<MessageInfo>();
        String selection = null;
        String[] args = null;
        if (userId != null) {
            // Rows match when their user id is the given one or USERID_FOR_ALL; rows with a NULL
            // user id match neither, so they are left out whenever a user is given.
            selection = COLUMN_USER_ID + " = ? or " + COLUMN_USER_ID + " = ?";
            args = new String[]{userId, MessageInfo.USERID_FOR_ALL};
        }
        // Ordered by _id ascending, which is insertion order; MessageComparator can re-sort the
        // list newest first.
        try (Cursor cursor = getReadableDatabase().query(TABLE_MESSAGE, null, selection, args, null, null, COLUMN_ID)) {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        }
        return list;
    }

    /**
     * 删除最后一条业务事件码为eventCode的消息
     */
    public void deleteLastAppointEventCode(String eventCode) {
        // The subquery picks the highest _id carrying the code, so only the most recently inserted
        // match is removed. With no match the subquery yields NULL, "_id = NULL" is never true,
        // and nothing is deleted.
        getWritableDatabase().delete(TABLE_MESSAGE, COLUMN_ID + " = (SELECT max(" + COLUMN_ID + ") FROM "
                + TABLE_MESSAGE + " WHERE " + COLUMN_EVENT_CODE + " = ?)", new String[]{eventCode});
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    public void saveClientId(Context context, String clientId) {
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so a
        // getClientId right after sees the new value.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(KEY_CLIENT_ID, clientId).apply();
    }

    public String getClientId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Null until saveClientId has stored a value.
        return preferences.getString(KEY_CLIENT_ID, null);
    }

    private static String eventCodeOf(String responseParams) {
        if (TextUtils.isEmpty(responseParams)) {
            return null;
        }
        try {
            // Because businessParams is read with optString, it may be a string holding JSON or a
            // nested object, whose JSON text optString returns; either way it is parsed again
            // below. Example: {"businessParams":{"eventCode":"E1"}} gives the text
            // {"eventCode":"E1"}, which yields E1.
            String businessParams = new JSONObject(responseParams).optString("businessParams");
            if (TextUtils.isEmpty(businessParams)) {
                return null;
            }
            String eventCode = new JSONObject(businessParams).optString("eventCode");
            return TextUtils.isEmpty(eventCode) ? null : eventCode;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * _id is left out, so SQLite assigns it on insert and an update never changes it.
     */
    private static ContentValues toContentValues(MessageInfo messageInfo) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_SERVER_ID, messageInfo.getServerId());
        values.put(COLUMN_TITLE, messageInfo.getTitle());
        values.put(COLUMN_CONTENT, messageInfo.getContent());
        values.put(COLUMN_TITLE_NEW, messageInfo.getTitleNew());
        values.put(COLUMN_CONTENT_NEW, messageInfo.getContentNew());
        values.put(COLUMN_USER_ID, messageInfo.getUserId());
        values.put(COLUMN_TIME, messageInfo.getTime());
        values.put(COLUMN_RESPONSE_PARAMS, messageInfo.getResponseParams());
        values.put(COLUMN_NOTIFY_TYPE, messageInfo.getNotifyType());
        values.put(COLUMN_PASS_THROUGH, messageInfo.getPassThrough());
        values.put(COLUMN_CLIENT_STAT, messageInfo.getClientStat());
        values.put(COLUMN_MSG_STYLE, messageInfo.getMsgStyle());
        values.put(COLUMN_ICON_URL, messageInfo.getIconUrl());
        values.put(COLUMN_ARRIVE_VOICE, messageInfo.getArriveVoice());
        return values;
    }

    private static MessageInfo fromCursor(Cursor cursor) {
        MessageInfo messageInfo = new MessageInfo();
        // getColumnIndexOrThrow fails fast when a column is absent; the only query feeding rows
        // here selects all columns.
        messageInfo.setId(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID)));
        messageInfo.setServerId(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SERVER_ID)));
        messageInfo.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TITLE)));
        messageInfo.setContent(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CONTENT)));
        messageInfo.setTitleNew(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TITLE_NEW)));
        messageInfo.setContentNew(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CONTENT_NEW)));
        messageInfo.setUserId(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_USER_ID)));
        // For the numeric columns, SQL NULL reads back as 0; for the text columns it reads back as
        // null.
        messageInfo.setTime(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_TIME)));
        messageInfo.setResponseParams(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_RESPONSE_PARAMS)));
        messageInfo.setNotifyType(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NOTIFY_TYPE)));
        messageInfo.setPassThrough(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PASS_THROUGH)));
        messageInfo.setClientStat(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_CLIENT_STAT)));
        messageInfo.setMsgStyle(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_MSG_STYLE)));
        messageInfo.setIconUrl(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ICON_URL)));
        messageInfo.setArriveVoice(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ARRIVE_VOICE)));
        return messageInfo;
    }
}
