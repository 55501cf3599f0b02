/*
 * Keeps one SQLite database for the library through ORMLite and offers static helpers to create,
 * update, query and delete rows. init must run first, since every helper goes through the single
 * static instance it builds. Schema changes run as numbered steps: onCreate runs them all from
 * zero, onUpgrade the ones past the old version. Failures are printed and reported as 0 or an
 * empty list.
 */
package com.cyrovan.serverdataload.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.cyrovan.serverdataload.model.Key;
import com.cyrovan.serverdataload.model.Progress;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class OrmUtil extends OrmLiteSqliteOpenHelper {

	private String TAG = getClass().getSimpleName();
	private static OrmUtil ormUtil;
	private static String sqLiteName = "server.db";
	private static int sqLiteVersion = 1;

	private OrmUtil(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}

	//只有第一次執行 app 時會跑到 ， 建立了資料庫之後就不會再執行
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		// Treats a new database as version 0, so it passes through the same steps as an upgrade.
		onUpgrade(db, connectionSource, 0, sqLiteVersion);
	}

	//因為資料庫版本改變時才會執行
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Going from version 0 to 1 runs step 1 only; raising sqLiteVersion to 3 would run steps 2
		// and 3 on an existing version-1 database.
		for (int version = oldVersion + 1; version <= newVersion; version++) {
			upgrade(connectionSource, version);
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db){
		super.onOpen(db);
	}

	private void upgrade(ConnectionSource connectionSource ,int version){
		switch (version) {
			case 1:
				try {
					TableUtils.createTableIfNotExists(connectionSource, Key.class);
					TableUtils.createTableIfNotExists(connectionSource, Progress.class);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	//建立單位
	public static void init(Context context){
		// Later calls keep the first instance, so a later context is ignored.
		if (ormUtil == null)
			ormUtil = new OrmUtil(context,sqLiteName, null,sqLiteVersion);
	}

	/**
	 * 新增物件
	 */
	public static int createObject(Object createObject){
		try {
			// Returns the number of rows created, as reported by the DAO.
			return ormUtil.getDao((Class) createObject.getClass()).create(createObject);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 修改物件
	 */
	public static int updateObject(Object updateObject){
		try {
			return ormUtil.getDao((Class) updateObject.getClass()).update(updateObject);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return  0;
	}

	/**
	 * 查詢物件
	 */
	public static ArrayList<?> queryObject(Class qClass ,HashMap<String, Object> query){
		ArrayList<?> qList = new ArrayList<>();
		try {
			// Matches rows whose columns equal every value in the map; on failure the empty list
			// is returned.
			qList = (ArrayList<?>) ormUtil.getDao(qClass).queryForFieldValues(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return qList;
	}

	/**
	 * 刪除物件
	 */
	public static int deleteObject(Class dClass ,ArrayList<Integer> ids){
		int count = 0;
		try {
			count = ormUtil.getDao(dClass).deleteIds(ids);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return  count;
	}

	/**
	 * Returns the first row with this mid, or stores and returns a new Key that has only mid set,
	 * so a caller can update the result directly.
	 */
	public static Key getKey(String mid){
		HashMap<String,Object> map = new HashMap<>();
		map.put("mid",mid);
		ArrayList<?> list = OrmUtil.queryObject(Key.class,map);
		Key key = new Key();
		key.mid = mid;
		if (list.size() > 0)
			key = (com.cyrovan.serverdataload.model.Key) list.get(0);
		else
			 OrmUtil.createObject(key);

		return key;
	}

	public static Progress getProgress(String mid){
		HashMap<String,Object> map = new HashMap<>();
		map.put("mid",mid);
		// Unlike getKey, nothing is stored when no row matches, and the returned Progress has no
		// mid set.
		ArrayList<?> list = OrmUtil.queryObject(Progress.class,map);
		Progress progress = new Progress();
		if (list.size() > 0)
			progress = (Progress) list.get(0);

		return progress;
	}

}
