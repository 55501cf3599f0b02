/*
 * Wraps one SQLite file of ten tables behind a single shared instance. init builds the instance
 * and getInstance hands it out. Every read goes through query, which binds each argument as text
 * via args and returns a cursor that the caller closes with try-with-resources. Tables with a
 * primary key (running, sport, body) are written with CONFLICT_REPLACE, so a repeated key
 * overwrites the old row. device is cleared before each insert, while alarm and run get plain
 * inserts, so repeats add rows. Each row is copied into a bean column by column, in the order of
 * its SELECT.
 */
package com.lanratra.ibraceletplus.jyring;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanratra.ibraceletplus.jyring.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.jyring.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.jyring.bean.BodyInfoItem;
import com.lanratra.ibraceletplus.jyring.bean.EcgRecord2;
import com.lanratra.ibraceletplus.jyring.bean.RunRecordItem;
import com.lanratra.ibraceletplus.jyring.bean.SportHistoryItem;
import com.meltelio.sdk.ble.keepfit.aidl.ContactInfoItem;
import com.meltelio.sdk.ble.keepfit.aidl.ECardInfoItem;
import com.meltelio.sdk.ble.keepfit.aidl.SmsRspInfoItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The app's local store: running key/value data, the bound device and the recorded history.
 * Times are epoch seconds; ranges include both bounds and come back in ascending time.
 */
public class IBraceletplusSQLiteHelper extends SQLiteOpenHelper {

    /**
     * Set only by init; calling init again replaces it with a new helper.
     */
    private static IBraceletplusSQLiteHelper instance;

    private IBraceletplusSQLiteHelper(Context context) {
        // onCreate builds the tables on first open. Changing the version number calls onUpgrade,
        // which leaves the existing tables as they are.
        super(context, "ibraceletplus.db", null, 1);
    }

    public static void init(Context context) {
        instance = new IBraceletplusSQLiteHelper(context);
    }

    /**
     * Null until init has run (AppMng.onCreate).
     */
    public static IBraceletplusSQLiteHelper getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the key, so the replace in addRunningData keeps one value per name.
        db.execSQL("CREATE TABLE running (name TEXT PRIMARY KEY, value TEXT)");
        // No key. insertDeviceInfo empties the table first, and getBleDeviceInfo reads only the
        // first row.
        db.execSQL("CREATE TABLE device (address TEXT, name TEXT, nickname TEXT, cid TEXT, did TEXT, bindflag TEXT)");
        // The four-column key lets insertSportHistory replace a record sent again for the same
        // device, member, type and time.
        db.execSQL("CREATE TABLE sport (macid TEXT, mid TEXT, type INTEGER, timestamp INTEGER, step INTEGER, calorie INTEGER,"
                + " PRIMARY KEY (macid, mid, type, timestamp))");
        // Same key shape as sport; insertHeart replaces rows on it.
        db.execSQL("CREATE TABLE body (macid TEXT, mid TEXT, type INTEGER, timestamp INTEGER, value1 REAL, value2 REAL,"
                + " PRIMARY KEY (macid, mid, type, timestamp))");
        // No key. Rows are found by macid, type and alarm_id, and insertAlarmInfo adds a row even
        // when those values already exist.
        db.execSQL("CREATE TABLE alarm (macid TEXT, type INTEGER, alarm_id INTEGER, enable INTEGER, starthour INTEGER,"
                + " startminute INTEGER, endhour INTEGER, endminute INTEGER, snooze INTEGER, snooze_repeat INTEGER)");
        db.execSQL("CREATE TABLE ecg (macid TEXT, mid TEXT, timestamp INTEGER, heart_rate INTEGER, health_score INTEGER)");
        // No key, so insertRunRecord appends every run it is given.
        db.execSQL("CREATE TABLE run (mid TEXT, type INTEGER, starttime INTEGER, totaltime INTEGER, totaldistance REAL, calorie REAL)");
        db.execSQL("CREATE TABLE contact (name TEXT, number TEXT)");
        db.execSQL("CREATE TABLE ecard (content TEXT)");
        db.execSQL("CREATE TABLE sms_rsp (content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * String.valueOf turns null into the text "null", so a null argument matches that text and not
     * SQL NULL. Numbers become decimal text, which SQLite converts back when comparing with
     * INTEGER columns.
     */
    private static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    private Cursor query(String sql, Object... values) {
        // The cursor is still open on return; every caller here closes it through
        // try-with-resources.
        return getReadableDatabase().rawQuery(sql, args(values));
    }

    public String getRunningData(String key, String def) {
        try (Cursor c = query("SELECT value FROM running WHERE name=?", key)) {
            // No row for the key gives def.
            return c.moveToFirst() ? c.getString(0) : def;
        }
    }

    public void addRunningData(String key, String value) {
        ContentValues cv = new ContentValues();
        cv.put("name", key);
        cv.put("value", value);
        // Inserts or overwrites in one call, keyed by name.
        getWritableDatabase().insertWithOnConflict("running", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delRunningData(String key) {
        // Deleting a key that is not stored changes nothing.
        getWritableDatabase().delete("running", "name=?", args(key));
    }

    /**
     * The bound device, or an item with an empty address when there is none.
     */
    public BleDeviceItem getBleDeviceInfo() {
        BleDeviceItem item = new BleDeviceItem();
        // There is no ORDER BY; insertDeviceInfo keeps the table to one row, so the first row is
        // the bound device.
        try (Cursor c = query("SELECT address, name, nickname, cid, did, bindflag FROM device")) {
            if (c.moveToFirst()) {
                item.setBleDeviceAddress(c.getString(0));
                item.setBleDeviceName(c.getString(1));
                item.setNickname(c.getString(2));
                item.setCid(c.getString(3));
                item.setDid(c.getString(4));
                item.setBindFlag(c.getString(5));
            }
        }
        return item;
    }

    /**
     * Replaces the bound device.
     */
    public void insertDeviceInfo(BleDeviceItem item) {
        // Cleared first, so the table holds this device alone.
        deleteDeviceInfoData();
        ContentValues cv = new ContentValues();
        cv.put("address", item.getBleDeviceAddress());
        cv.put("name", item.getBleDeviceName());
        cv.put("nickname", item.getNickname());
        cv.put("cid", item.getCid());
        cv.put("did", item.getDid());
        cv.put("bindflag", item.getBindFlag());
        getWritableDatabase().insert("device", null, cv);
    }

    public void deleteDeviceInfoData() {
        getWritableDatabase().delete("device", null, null);
    }

    /**
     * type 100 returns every sport mode (types above 100).
     */
    public ArrayList<SportHistoryItem> querySportHistory(String macid, String mid, int type, long start, long end) {
        ArrayList<SportHistoryItem> list = new ArrayList<>();
        // With type 100 the operator becomes >, so the bound 100 selects types 101 and up; any
        // other type is matched exactly. E.g. type 100, start 120 and end 179 return every
        // sport-mode row from 120 through 179 seconds.
        try (Cursor c = query("SELECT timestamp, type, step, calorie FROM sport WHERE macid=? AND mid=? AND type"
                + (type == 100 ? ">" : "=") + "? AND timestamp BETWEEN ? AND ? ORDER BY timestamp", macid, mid, type, start, end)) {
            while (c.moveToNext()) {
                SportHistoryItem item = new SportHistoryItem();
                item.setTimestamp(c.getLong(0));
                item.setType(c.getInt(1));
                item.setStep(c.getInt(2));
                item.setCalorie(c.getInt(3));
                list.add(item);
            }
        }
        return list;
    }

    /**
     * A row for the same time replaces the stored one, so the overlap a sync sends again is
     * kept once. The two flags (early record of a sync, Google Fit on) change nothing here.
     */
    public void insertSportHistory(String macid, String mid, SportHistoryItem item, boolean first, boolean googleFit) {
        ContentValues cv = new ContentValues();
        cv.put("macid", macid);
        cv.put("mid", mid);
        cv.put("type", item.getType());
        cv.put("timestamp", item.getTimestamp());
        cv.put("step", item.getStep());
        cv.put("calorie", item.getCalorie());
        // Replaces on the four-column key, so writing the same record twice leaves one row.
        getWritableDatabase().insertWithOnConflict("sport", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteSportHistory(String macid) {
        // Clears the records of every member for this device.
        getWritableDatabase().delete("sport", "macid=?", args(macid));
    }

    public ArrayList<BodyInfoItem> queryBodyHistory(String macid, String mid, int type, long start, long end) {
        ArrayList<BodyInfoItem> list = new ArrayList<>();
        // Unlike querySportHistory, the type is always matched exactly here.
        try (Cursor c = query("SELECT timestamp, value1, value2 FROM body WHERE macid=? AND mid=? AND type=?"
                + " AND timestamp BETWEEN ? AND ? ORDER BY timestamp", macid, mid, type, start, end)) {
            while (c.moveToNext()) {
                // The columns come in the order timestamp, value1, value2, the order the
                // constructor takes.
                list.add(new BodyInfoItem(c.getLong(0), c.getFloat(1), c.getFloat(2)));
            }
        }
        return list;
    }

    public ArrayList<BodyInfoItem> queryBodyHistory2(String macid, String mid, int type, long start, long end) {
        // Returns the same rows as queryBodyHistory for the same arguments.
        return queryBodyHistory(macid, mid, type, start, end);
    }

    /**
     * The latest limit rows, newest first: "value", "shrinkvalue" (Float) and "adddate"
     * ("yyyy-MM-dd HH:mm:ss").
     */
    public ArrayList<HashMap<String, Object>> queryHeart(String mid, String macid, int type, int limit) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Reads the body table, so these are the rows insertHeart writes. mid comes before macid
        // here, in the order of the placeholders. DESC with LIMIT keeps the newest rows; e.g.
        // limit 3 over times 10, 20, 30 and 40 gives 40, 30, 20.
        try (Cursor c = query("SELECT timestamp, value1, value2 FROM body WHERE mid=? AND macid=? AND type=?"
                + " ORDER BY timestamp DESC LIMIT ?", mid, macid, type, limit)) {
            while (c.moveToNext()) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("value", c.getFloat(1));
                map.put("shrinkvalue", c.getFloat(2));
                // Seconds times 1000 gives the milliseconds Date takes; the text uses the device's
                // default time zone.
                map.put("adddate", format.format(new Date(c.getLong(0) * 1000)));
                list.add(map);
            }
        }
        return list;
    }

    /**
     * value goes to value1 and shrinkValue to value2, the columns queryHeart returns as "value"
     * and "shrinkvalue".
     */
    public void insertHeart(String mid, String macid, int type, float value, float shrinkValue, long timestamp) {
        ContentValues cv = new ContentValues();
        cv.put("macid", macid);
        cv.put("mid", mid);
        cv.put("type", type);
        cv.put("timestamp", timestamp);
        cv.put("value1", value);
        cv.put("value2", shrinkValue);
        // A second reading with the same macid, mid, type and timestamp replaces the first.
        getWritableDatabase().insertWithOnConflict("body", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteHealthHistory(String macid) {
        // Removes every body row for the device, heart readings included.
        getWritableDatabase().delete("body", "macid=?", args(macid));
    }

    public ArrayList<AlarmInfoItem> queryAlarmInfos(int type, String macid) {
        ArrayList<AlarmInfoItem> list = new ArrayList<>();
        try (Cursor c = query("SELECT alarm_id, enable, starthour, startminute, endhour, endminute, snooze, snooze_repeat"
                + " FROM alarm WHERE type=? AND macid=? ORDER BY alarm_id", type, macid)) {
            while (c.moveToNext()) {
                AlarmInfoItem item = new AlarmInfoItem();
                item.setType(type);
                item.setAlarm_id(c.getLong(0));
                item.setEnable(c.getInt(1));
                item.setStarthour(c.getInt(2));
                item.setStartminute(c.getInt(3));
                item.setEndhour(c.getInt(4));
                item.setEndminute(c.getInt(5));
                item.setSnooze(c.getInt(6));
                item.setSnooze_repeat(c.getInt(7));
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Shared by insert and update, so both write the same ten columns.
     */
    private static ContentValues alarmValues(AlarmInfoItem item, String macid) {
        ContentValues cv = new ContentValues();
        cv.put("macid", macid);
        cv.put("type", item.getType());
        cv.put("alarm_id", item.getAlarm_id());
        cv.put("enable", item.getEnable());
        cv.put("starthour", item.getStarthour());
        cv.put("startminute", item.getStartminute());
        cv.put("endhour", item.getEndhour());
        cv.put("endminute", item.getEndminute());
        cv.put("snooze", item.getSnooze());
        cv.put("snooze_repeat", item.getSnooze_repeat());
        return cv;
    }

    public void insertAlarmInfo(AlarmInfoItem item, String macid) {
        // Plain insert: calling it twice for one alarm_id leaves two rows, and updateAlarmInfo
        // would then change both.
        getWritableDatabase().insert("alarm", null, alarmValues(item, macid));
    }

    /**
     * Updates the stored alarm with the item's type and alarm_id.
     */
    public void updateAlarmInfo(AlarmInfoItem item, String macid) {
        // Rewrites every column with the item's values, including the three it matches on; if no
        // row matches, nothing changes.
        getWritableDatabase().update("alarm", alarmValues(item, macid), "macid=? AND type=? AND alarm_id=?",
                args(macid, item.getType(), item.getAlarm_id()));
    }

    public ArrayList<EcgRecord2> queryEcgRecords2(String macid, String mid, long start, long end) {
        ArrayList<EcgRecord2> list = new ArrayList<>();
        // Both bounds are included, and results come oldest first.
        try (Cursor c = query("SELECT heart_rate, health_score, timestamp FROM ecg WHERE macid=? AND mid=?"
                + " AND timestamp BETWEEN ? AND ? ORDER BY timestamp", macid, mid, start, end)) {
            while (c.moveToNext()) {
                EcgRecord2 record = new EcgRecord2();
                record.heartRate = c.getInt(0);
                record.healthScore = c.getInt(1);
                record.timestamp = c.getLong(2);
                list.add(record);
            }
        }
        return list;
    }

    public void insertRunRecord(String mid, RunRecordItem item) {
        ContentValues cv = new ContentValues();
        cv.put("mid", mid);
        cv.put("type", item.getType());
        cv.put("starttime", item.getStarttime());
        cv.put("totaltime", item.getTotaltime());
        cv.put("totaldistance", item.getTotaldistance());
        cv.put("calorie", item.getCalorie());
        // Appends; a run saved twice is stored twice.
        getWritableDatabase().insert("run", null, cv);
    }

    /**
     * type -1 returns the runs of every type.
     */
    public ArrayList<RunRecordItem> queryRunRecord(String mid, int type) {
        ArrayList<RunRecordItem> list = new ArrayList<>();
        // Type -1 turns the filter into type > -1, which covers every type of 0 or more; other
        // values match exactly. Results are ordered by start time.
        try (Cursor c = query("SELECT type, starttime, totaltime, totaldistance, calorie FROM run WHERE mid=? AND type"
                + (type == -1 ? ">" : "=") + "? ORDER BY starttime", mid, type)) {
            while (c.moveToNext()) {
                RunRecordItem item = new RunRecordItem();
                item.setType(c.getInt(0));
                item.setStarttime(c.getLong(1));
                item.setTotaltime(c.getInt(2));
                item.setTotaldistance(c.getFloat(3));
                item.setCalorie(c.getFloat(4));
                list.add(item);
            }
        }
        return list;
    }

    public ArrayList<ContactInfoItem> queryContactInfos() {
        ArrayList<ContactInfoItem> list = new ArrayList<>();
        // There is no ORDER BY, so rows come back in whatever order SQLite yields.
        try (Cursor c = query("SELECT name, number FROM contact")) {
            while (c.moveToNext()) {
                ContactInfoItem item = new ContactInfoItem();
                item.setContactName(c.getString(0));
                item.setPhoneNumber(c.getString(1));
                list.add(item);
            }
        }
        return list;
    }

    public ArrayList<SmsRspInfoItem> querySmsRspInfos() {
        ArrayList<SmsRspInfoItem> list = new ArrayList<>();
        // One item per stored row, holding only its content.
        try (Cursor c = query("SELECT content FROM sms_rsp")) {
            while (c.moveToNext()) {
                SmsRspInfoItem item = new SmsRspInfoItem();
                item.setContent(c.getString(0));
                list.add(item);
            }
        }
        return list;
    }

    public ArrayList<ECardInfoItem> queryECardInfos() {
        ArrayList<ECardInfoItem> list = new ArrayList<>();
        // Same shape as querySmsRspInfos, over the ecard table.
        try (Cursor c = query("SELECT content FROM ecard")) {
            while (c.moveToNext()) {
                ECardInfoItem item = new ECardInfoItem();
                item.setContent(c.getString(0));
                list.add(item);
            }
        }
        return list;
    }
}
