/*
 * Stores the SDK's analytics data in an SQLite file with three tables (base info, page records,
 * event records). Each table has an autoincrement _id and varchar columns named by StatKeys.
 * Callers share one helper from getInstance, add pages and events through the insert methods, read
 * them back in time order (up to 30 pages or 50 events), and remove finished rows by _id through
 * deletePages and deleteEvents. Attribute maps go in as JSON text via toJson and come back via
 * parseMap. When a single-row insert returns -1, the model is added to a list in SdkState and a
 * note is appended to SdkState.baseInfo.crash; any schema version change drops and recreates every
 * table.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.sydetro.maxus.wx.http.bean.BaseInfoModel;
import com.sydetro.maxus.wx.http.bean.EventInfoModel;
import com.sydetro.maxus.wx.http.bean.EventUnitModel;

import com.google.gson.GsonBuilder;
import stats.cache.StatKeys;
import app.net.request.support.SdkState;
import app.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String dbName = "para_sdk.db";
    public static final String baseInfoTableName = "tb_base_info";
    public static final String pageInfoTableName = "tb_page_info";
    public static final String eventInfoTableName = "tb_event_info";
    /**
     * Primary key column shared by all three tables; deletePages, deleteEvents and
     * updateUserNumber match rows on it.
     */
    public static final String _id = "_id";

    /**
     * Shared instance created lazily by getInstance; it is public and not final, so code can also
     * read or assign it directly.
     */
    public static DatabaseHelper instance;

    /**
     * Changing this number makes SQLiteOpenHelper call onUpgrade on existing files, which drops
     * and recreates every table here.
     */
    public static final int dbVersion = 7;


    public DatabaseHelper(Context context) {
        super(context, dbName, null, dbVersion);
    }

    /**
     * Synchronized so two threads can't each build a helper; the context passed on the first call
     * is the one kept, and contexts passed later are ignored.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    /**
     * 转为JSON，不做html转义
     */
    private String toJson(final Map<String, String> map) {
        // An empty map gives "" rather than "{}", the same text stored for a null map, so both
        // read back through parseMap as an empty map; a Gson failure also yields "".
        if (!map.isEmpty()) {
            try {
                return new GsonBuilder().disableHtmlEscaping().create().toJson(map);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    /**
     * Inverse of toJson. Null, "" or malformed JSON all give an empty map, never null, so callers
     * can iterate the result directly.
     */
    private Map<String, String> parseMap(String info) {
        Map<String, String> map = new HashMap<>();

        if (info != null && info.length() > 0) {
            try {

                // The target is the raw Map.class, so Gson chooses the map type; values written by
                // toJson are all strings and so read back as strings.
                map = new GsonBuilder().disableHtmlEscaping().create().fromJson(info, Map.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return map;

    }


    /**
     * Reads the single count(*) value of the event table; a cursor with no row gives 0.
     */
    public int countEventRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select count(*) from tb_event_info";
        Cursor cursor = db.rawQuery(sql, null);
        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return count;
    }

    /**
     * Returns at most 50 event rows, oldest eTime first, with the eAttr JSON parsed back into
     * eventArr. Any exception stops reading and returns the rows built so far, possibly none, and
     * the finally block closes the cursor in every case. Rows stay in the table until deleteEvents
     * is called with their _id values.
     */
    public synchronized List<EventUnitModel> queryEventUnits() {
        List<EventUnitModel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // eTime is a varchar column, so ordering is by text: "900" sorts after "1000", and
            // only strings of equal length sort in numeric order. The limit "0,50" means offset 0,
            // count 50.
            cursor = db.query(eventInfoTableName, null, null, null, null, null, "eTime asc", "0,50");
            while (cursor.moveToNext()) {
                EventUnitModel model = new EventUnitModel();
                model._id = cursor.getInt(cursor.getColumnIndex(_id));
                model.eventName = cursor.getString(cursor.getColumnIndex(StatKeys.EventColumns.eventNameKey));
                model.eventId = cursor.getString(cursor.getColumnIndex(StatKeys.EventColumns.eventIdKey));
                model.eventStartTime = cursor.getString(cursor.getColumnIndex(StatKeys.EventColumns.eTime));
                model.eventDur = cursor.getString(cursor.getColumnIndex(StatKeys.EventColumns.eventDurKey));
                // cls, t, o and ppt are read through the PageColumns names, which hold the same
                // strings as the EventColumns names used when this table is created.
                model.cls = cursor.getString(cursor.getColumnIndex(StatKeys.PageColumns.cls));
                model.t = cursor.getString(cursor.getColumnIndex(StatKeys.PageColumns.t));
                model.o = cursor.getString(cursor.getColumnIndex(StatKeys.PageColumns.o));
                model.ppt = cursor.getString(cursor.getColumnIndex(StatKeys.PageColumns.ppt));
                model.eventArr = parseMap(cursor.getString(cursor.getColumnIndex(StatKeys.EventColumns.eventAttrKey)));
                list.add(model);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Logger.info("parasdk", "DBHelper queryUnitInfo:" + list.size());
        return list;
    }

    /**
     * Counts event rows by stepping a cursor through every row and logs the total at error level;
     * countEventRows gets the same number from one count(*) query.
     */
    public void logEventCount() {
        int i = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(eventInfoTableName, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            i++;
        }
        cursor.close();
        Log.e("DBHelper", "count:" + i);
    }

    /**
     * Writes one page record: pTag and lastCls are always stored as empty strings, and a null
     * pageArr is stored as "". An insert returning -1 puts the model on SdkState.eventInfoList and
     * appends a line with its cls and start time to SdkState.baseInfo.crash. Exceptions, including
     * the one a null model causes on its first field read, are printed and not rethrown.
     */
    public void insertPageInfo(EventInfoModel model) {
        long result = 0;
        try {
            ContentValues values = new ContentValues();
            values.put(StatKeys.PageColumns.cls, model.cls);
            values.put(StatKeys.PageColumns.parentTagKey, "");
            values.put(StatKeys.PageColumns.lastClsKey, "");
            values.put(StatKeys.PageColumns.durationKey, model.pDur);
            values.put(StatKeys.PageColumns.startTimeKey, model.sTime);
            values.put(StatKeys.PageColumns.endTimeKey, model.eTime);
            values.put(StatKeys.PageColumns.tl, model.tl);
            values.put(StatKeys.PageColumns.t, model.t);
            values.put(StatKeys.PageColumns.o, model.o);
            values.put(StatKeys.PageColumns.ppt, model.ppt);
            values.put(StatKeys.PageColumns.pageId, model.pageId);
            values.put(StatKeys.PageColumns.pageArr, model.pageArr != null ? toJson(model.pageArr) : "");

            // getReadableDatabase returns a writable database whenever the file can be opened for
            // writing, which this insert depends on; the other write methods here use it the same
            // way.
            SQLiteDatabase db = this.getReadableDatabase();

            ///参数1 是要操作的表名，
            ////参数2 SQl不允许一个空列，如果ContentValues是空的，那么这一列被明确指明为null值
            ///参数3 ContentValues对象
            result = db.insert(pageInfoTableName, null, values);
            Logger.info("DBHelper", "insertPageinfo:" + result);
            // SQLiteDatabase.insert returns -1 when the row could not be added, otherwise the new
            // row id.
            if (result == -1) {
                Log.e("DBHelper", "insertPageinfo:fail");
                SdkState.eventInfoList.add(model);
                String format = "Parasdk Exception : insertUnitinfo fail, cls=" + model.cls + ",startT=" + model.sTime;
                // If crash is null, Java string concatenation makes the result start with "null".
                SdkState.baseInfo.crash = SdkState.baseInfo.crash + "\n--------" + format;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The table name is concatenated, not bound, because SQLite can't bind identifiers as
     * parameters; in this class only the three table constants are passed, from onUpgrade.
     */
    public void dropTable(SQLiteDatabase db, String tableName) {
        String sql = "DROP TABLE IF EXISTS " + tableName;
        db.execSQL(sql);
    }

    /**
     * A null or empty where returns the 30 oldest page rows by startT; otherwise it returns only
     * rows whose startT equals where, still capped at 30. The argument is a start-time value bound
     * as a parameter, not an SQL clause. On an exception the rows read so far are returned and the
     * cursor is closed.
     */
    public synchronized List<EventInfoModel> queryPageInfos(String where) {
        List<EventInfoModel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            cursor = TextUtils.isEmpty(where) ? db.query(pageInfoTableName, null, null, null, null, null, StatKeys.PageColumns.startTimeKey + " asc", "0,30")
                    : db.query(pageInfoTableName, null, StatKeys.PageColumns.startTimeKey + " = ?", new String[]{where}, null, null, StatKeys.PageColumns.startTimeKey + " asc", "0,30");
            while (cursor.moveToNext()) {
                EventInfoModel model = new EventInfoModel();
                model._id = cursor.getInt(cursor.getColumnIndex(_id));
                model.cls = cursor.getString(cursor.getColumnIndex(StatKeys.PageColumns.cls));
                model.pDur = cursor.getString(cursor.getColumnIndex(StatKeys.PageColumns.durationKey));
                model.sTime = cursor.getString(cursor.getColumnIndex(StatKeys.PageColumns.startTimeKey));
                model.eTime = cursor.getString(cursor.getColumnIndex(StatKeys.PageColumns.endTimeKey));
                model.tl = cursor.getString(cursor.getColumnIndex(StatKeys.PageColumns.tl));
                model.o = cursor.getString(cursor.getColumnIndex(StatKeys.PageColumns.o));
                model.ppt = cursor.getString(cursor.getColumnIndex(StatKeys.PageColumns.ppt));
                model.t = cursor.getString(cursor.getColumnIndex(StatKeys.PageColumns.t));
                model.pageId = cursor.getString(cursor.getColumnIndex(StatKeys.PageColumns.pageId));
                model.pageArr = parseMap(cursor.getString(cursor.getColumnIndex(StatKeys.PageColumns.pageArr)));
                list.add(model);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }


    /**
     * Builds one "_id = ? " term per id joined by " or ". For example, ids ["3","7"] give "_id = ?
     * or _id = ? " with args {"3","7"}. A null or empty list does nothing, and ids not present in
     * the table are skipped by the delete.
     */
    public void deletePages(List<String> pageIds) {
        List<String> selectionArgs = new ArrayList<>();
        long result = 0;
        String selection_pages = "";
        if (pageIds != null && pageIds.size() > 0) {
            for (int i = 0; i < pageIds.size(); i++) {
                selection_pages = selection_pages + (selection_pages.length() > 0 ? " or " : "") + _id + " = ? ";
                selectionArgs.add(pageIds.get(i));
            }

            SQLiteDatabase db = this.getReadableDatabase();
            String[] args = new String[selectionArgs.size()];
            // All listed rows go in one statement, and SQLite caps the number of ? parameters a
            // statement may hold, which bounds how many ids one call can take.
            result = db.delete(pageInfoTableName, selection_pages, selectionArgs.toArray(args));
            if (result == -1) {
                Log.e("DBHelper", "deletePage: fail");
            }
        }
    }

    /**
     * Same pattern as deletePages, run against the event table.
     */
    public void deleteEvents(List<String> units) {
        List<String> selectionArgs = new ArrayList<>();
        long result = 0;
        String selection_units = "";
        if (units != null && units.size() > 0) {
            for (int i = 0; i < units.size(); i++) {
                //组装删除的条件语句
                selection_units = selection_units + (selection_units.length() > 0 ? " or " : "") + _id + " = ? ";
                //选择的变量值
                selectionArgs.add(units.get(i));
            }
            SQLiteDatabase db = this.getReadableDatabase();
            String[] args = new String[selectionArgs.size()];
            result = db.delete(eventInfoTableName, selection_units, selectionArgs.toArray(args));
            if (result == -1) {
                Log.e("DBHelper", "deleteUnit: fail");
            }
        }
    }

    /**
     * Runs when the database file is first created, and again from onUpgrade after the drops; "if
     * not exists" makes a repeat call harmless. Every column is varchar, so times, durations and
     * numbers are stored and compared as text.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.info("parasdk", "DBHelper onCreate");
        String sql_base = "create table if not exists " + baseInfoTableName + "(_id integer primary key autoincrement"
                + ", " + StatKeys.BaseInfoColumns.deviceIdKey + " varchar"
                + ", " + StatKeys.BaseInfoColumns.mac + " varchar"
                + ", " + StatKeys.BaseInfoColumns.ip + " varchar"
                + ", " + StatKeys.BaseInfoColumns.appVersionKey + " varchar"
                + ", " + StatKeys.BaseInfoColumns.sdkVersionKey + " varchar"
                + ", " + StatKeys.BaseInfoColumns.optKey + " varchar"
                + ", " + StatKeys.BaseInfoColumns.deviceSizeKey + " varchar"
                + ", " + StatKeys.BaseInfoColumns.startTimeKey + " varchar"
                + ", " + StatKeys.BaseInfoColumns.mfKey + " varchar"
                + ", " + StatKeys.BaseInfoColumns.dMKey + " varchar"
                + ", " + StatKeys.BaseInfoColumns.os + " varchar"
                + ", " + StatKeys.BaseInfoColumns.lat + " varchar"
                + ", " + StatKeys.BaseInfoColumns.lng + " varchar"
                + ", " + StatKeys.BaseInfoColumns.gTKey + " varchar"
                + ", " + StatKeys.BaseInfoColumns.crash + " varchar"
                + ", " + StatKeys.BaseInfoColumns.sw + " varchar"
                + ", " + StatKeys.BaseInfoColumns.sh + " varchar"
                + ", " + StatKeys.BaseInfoColumns.sessionIdKey + " varchar"
                + ", " + StatKeys.BaseInfoColumns.netTypeKey + " varchar"
                + ", " + StatKeys.BaseInfoColumns.stm + " varchar"
                + ", " + StatKeys.BaseInfoColumns.sn + " varchar"
                + ", " + StatKeys.BaseInfoColumns.user_id + " varchar"
                + ", " + StatKeys.BaseInfoColumns.user_uuid + " varchar"
                + ", " + StatKeys.BaseInfoColumns.openid + " varchar"
                + ", " + StatKeys.BaseInfoColumns.mobile + " varchar"
                + ", " + StatKeys.BaseInfoColumns.user_type + " varchar"
                + ", " + StatKeys.BaseInfoColumns.sdkVer + " varchar"
                + ", " + StatKeys.BaseInfoColumns.allOpt + " varchar"
                + ")";

        // The page table names cls, t, o and ppt through EventColumns, while insertPageInfo and
        // queryPageInfos use PageColumns; both resolve to the same strings.
        String sql_page = "create table if not exists " + pageInfoTableName + "(_id integer primary key autoincrement"
                + ", " + StatKeys.EventColumns.cls + " varchar" //假如没特殊字符，不要用单引号
                + ", " + StatKeys.EventColumns.t + " varchar"
                + ", " + StatKeys.EventColumns.o + " varchar"
                + ", " + StatKeys.EventColumns.ppt + " varchar"
                + ", " + StatKeys.PageColumns.parentTagKey + " varchar"
                + ", " + StatKeys.PageColumns.lastClsKey + " varchar"
                + ", " + StatKeys.PageColumns.durationKey + " varchar"
                + ", " + StatKeys.PageColumns.startTimeKey + " varchar"
                + ", " + StatKeys.PageColumns.endTimeKey + " varchar"
                + ", " + StatKeys.PageColumns.tl + " varchar"
                + ", " + StatKeys.PageColumns.pageId + " varchar"
                + ", " + StatKeys.PageColumns.pageArr + " varchar"
                + ")";

        // Event table; eTime holds the event start time that queryEventUnits sorts on, and eAttr
        // holds the JSON text from toJson.
        String sql_unit = "create table if not exists " + eventInfoTableName + "(_id integer primary key autoincrement"
                + ", " + StatKeys.EventColumns.cls + " varchar"
                + ", " + StatKeys.EventColumns.t + " varchar"
                + ", " + StatKeys.EventColumns.o + " varchar"
                + ", " + StatKeys.EventColumns.ppt + " varchar"
                + ", " + StatKeys.EventColumns.eventIdKey + " varchar"
                + ", " + StatKeys.EventColumns.eventNameKey + " varchar"
                + ", " + StatKeys.EventColumns.eTime + " varchar"
                + ", " + StatKeys.EventColumns.eventDurKey + " varchar"
                + ", " + StatKeys.EventColumns.eventAttrKey + " varchar"
                + ")";
        db.execSQL(sql_base);
        db.execSQL(sql_page);
        db.execSQL(sql_unit);
    }


    /**
     * Drops all three tables and recreates them whatever oldVersion and newVersion are, so every
     * stored base, page and event row is lost on a version change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.info("parasdk", "DBHelper onUpgrade");
        dropTable(db, baseInfoTableName);
        dropTable(db, pageInfoTableName);
        dropTable(db, eventInfoTableName);
        onCreate(db);
    }


    /**
     * Inserts one event row with no try/catch, so an exception such as the one from a null model
     * reaches the caller. An insert returning -1 puts the model on SdkState.eventUnitList and
     * appends its eventId to SdkState.baseInfo.crash.
     */
    public void insertEventUnit(EventUnitModel model) {
        ContentValues values = new ContentValues();
        values.put(StatKeys.EventColumns.cls, model.cls);
        values.put(StatKeys.EventColumns.t, model.t);
        values.put(StatKeys.EventColumns.o, model.o);
        values.put(StatKeys.EventColumns.ppt, model.ppt);
        values.put(StatKeys.EventColumns.eventIdKey, model.eventId);
        values.put(StatKeys.EventColumns.eventNameKey, model.eventName);
        // eventStartTime is stored under eTime, the column queryEventUnits orders by.
        values.put(StatKeys.EventColumns.eTime, model.eventStartTime);
        values.put(StatKeys.EventColumns.eventDurKey, model.eventDur);
        Map<String, String> eventArr = model.eventArr;
        values.put(StatKeys.EventColumns.eventAttrKey, eventArr == null ? "" : toJson(eventArr));
        SQLiteDatabase db = this.getReadableDatabase();
        long result = db.insert(eventInfoTableName, null, values);
        Logger.info("DBHelper", "insertUnitinfo:" + result);
        if (result == -1) {
            Log.e("DBHelper", "insertUnitinfo:fail");
            SdkState.eventUnitList.add(model);
            String format = "Parasdk Exception : insertUnitinfo fail, eventId=" + model.eventId;
            SdkState.baseInfo.crash = SdkState.baseInfo.crash + "\n--------" + format;
        }
    }

    /**
     * Writes every unit in one INSERT ... SELECT ... UNION ALL SELECT statement built as text, so
     * all rows go in with a single execSQL call. A null or empty list only logs size 0. A failure
     * throws from execSQL to the caller, and unlike insertEventUnit nothing is added to SdkState.
     */
    public void insertEventUnits(EventInfoModel model, List<EventUnitModel> units) {
        Logger.info("parasdk", "insert unit size : " + (units != null ? units.size() : 0));
        if (units != null && units.size() > 0) {
            String sql = "INSERT INTO " + eventInfoTableName + "(" + StatKeys.EventColumns.cls
                    + ", " + StatKeys.EventColumns.t
                    + ", " + StatKeys.EventColumns.o
                    + ", " + StatKeys.EventColumns.ppt
                    + ", " + StatKeys.EventColumns.eventIdKey
                    + ", " + StatKeys.EventColumns.eventNameKey
                    + ", " + StatKeys.EventColumns.eTime
                    + ", " + StatKeys.EventColumns.eventDurKey
                    + ", " + StatKeys.EventColumns.eventAttrKey
                    + ") ";
            // 用 UNION ALL SELECT 拼成一条批量插入语句
            for (int i = 0; i < units.size(); i++) {
                EventUnitModel unit = units.get(i);
                Map<String, String> eventArr = unit.eventArr;
                // Both a null map and an empty map become "", stored as the text '' rather than
                // NULL.
                String eTag = eventArr == null ? "" : toJson(eventArr);
                // Each unit adds one SELECT row of nine values quoted by escapeSql, in the same
                // order as the column list above. For example, two units give "... eAttr)  SELECT
                // 'a',...,''  UNION ALL SELECT 'b',...". SQLite limits how many SELECTs one
                // compound statement may join (500 by default).
                sql = sql + (i > 0 ? " UNION ALL SELECT " : " SELECT ")
                        + escapeSql(unit.cls) + ","
                        + escapeSql(unit.t) + ","
                        + escapeSql(unit.o) + ","
                        + escapeSql(unit.ppt) + ","
                        + escapeSql(unit.eventId) + ","
                        + escapeSql(unit.eventName) + ","
                        + escapeSql(unit.eventStartTime) + ","
                        + escapeSql(unit.eventDur) + ","
                        + escapeSql(eTag);
            }
            // execSQL returns nothing, so no row id or -1 comes back to check.
            SQLiteDatabase db = this.getReadableDatabase();
            db.execSQL(sql);
        }
    }

    // 单引号转义，避免值中的引号破坏SQL语句
    private String escapeSql(Object value) {
        // Null gives SQL NULL; other values pass through String.valueOf and are quoted. Doubling
        // quotes turns it's into 'it''s', which reads back as it's.
        return value == null ? "NULL" : "'" + String.valueOf(value).replace("'", "''") + "'";
    }


    /**
     * Sets only the sn column of the base-info row whose _id is 1; if that row doesn't exist,
     * update changes nothing and returns 0.
     */
    public void updateUserNumber(BaseInfoModel bInfo) {
        ContentValues values = new ContentValues();
        values.put(StatKeys.BaseInfoColumns.sn, bInfo.sn);
        SQLiteDatabase db = this.getReadableDatabase();
        long result = db.update(baseInfoTableName, values, _id + "=?", new String[]{String.valueOf(1)});
        if (result == -1) {
            Log.e("DBHelper", "update: fail");
        }
    }
}
