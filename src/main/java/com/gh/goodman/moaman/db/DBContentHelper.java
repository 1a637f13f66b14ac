package com.gh.goodman.moaman.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The chat message store, database file "moacallMessageDB", one table per message kind with the
 * same columns (code, name, phone, message, date, flag). Rows come back in the order they were
 * stored unless said otherwise. Dates are "yyyy-MM-dd HH:mm:ss"; a message stored without a date
 * gets the current time. Messages are kept KEEP_DAYS days: the deleteOverDate methods drop older
 * rows.
 */
public class DBContentHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "moacallMessageDB";
	private static final int DATABASE_VERSION = 1;

	/** Store chat, one thread per store code. */
	public static final String TABLE_STORE_MESSAGE = "store_message";
	/** Branch (region) chat room. */
	public static final String TABLE_REGION_MESSAGE = "region_message";
	/** Messages from the manager. */
	public static final String TABLE_MANAGER_MESSAGE = "manager_message";

	private static final String[] TABLES = {TABLE_STORE_MESSAGE, TABLE_REGION_MESSAGE, TABLE_MANAGER_MESSAGE};

	/** How long messages are kept. No screen states a period; one week was chosen. */
	private static final int KEEP_DAYS = 7;

	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String COLUMNS = "code, name, phone, message, date, flag";

	public DBContentHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : TABLES) {
			db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "code TEXT, name TEXT, phone TEXT, message TEXT, date TEXT, flag TEXT)");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String table : TABLES) {
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
		onCreate(db);
	}

	public void addContent(DBContent content, String table) {
		String date = content.getDate();
		if (date == null || date.length() == 0) {
			date = new SimpleDateFormat(DATE_FORMAT).format(new Date());
		}

		ContentValues values = new ContentValues();
		values.put("code", content.getCode());
		values.put("name", content.getName());
		values.put("phone", content.getPhone());
		values.put("message", content.getMessage());
		values.put("date", date);
		values.put("flag", content.getFlag());
		getWritableDatabase().insert(table, null, values);
	}

	/**
	 * Every row of one table, or, given the database name, of all three tables in turn.
	 */
	public ArrayList<DBContent> getAllContent(String table) {
		if (DATABASE_NAME.equals(table)) {
			ArrayList<DBContent> list = new ArrayList<DBContent>();
			for (String t : TABLES) {
				list.addAll(getAllContent(t));
			}
			return list;
		}
		return query("SELECT " + COLUMNS + " FROM " + table + " ORDER BY _id", null);
	}

	/**
	 * One row per store code: that store's latest message, ordered by store name (byName) or
	 * newest first.
	 */
	public ArrayList<DBContent> getFranchiseList(String table, boolean byName) {
		return query("SELECT " + COLUMNS + " FROM " + table
				+ " WHERE _id IN (SELECT MAX(_id) FROM " + table + " GROUP BY code)"
				+ (byName ? " ORDER BY name, _id DESC" : " ORDER BY date DESC, _id DESC"), null);
	}

	/** One store's messages, oldest first. */
	public ArrayList<DBContent> getFranchiseMessage(String table, String code) {
		return query("SELECT " + COLUMNS + " FROM " + table + " WHERE code = ? ORDER BY _id", new String[]{code});
	}

	/** The branch chat, oldest first. */
	public ArrayList<DBContent> getRegionMessageList(String table) {
		return query("SELECT " + COLUMNS + " FROM " + table + " ORDER BY _id", null);
	}

	public void deleteFranchiseMessage(String code, String table) {
		getWritableDatabase().delete(table, "code = ?", new String[]{code});
	}

	/** Drops store messages older than KEEP_DAYS days. */
	public void deleteOverDateMessage(String table) {
		deleteBefore(table, KEEP_DAYS);
	}

	/** Drops branch messages older than KEEP_DAYS days. */
	public void deleteOverDateRegionMessage(String table) {
		deleteBefore(table, KEEP_DAYS);
	}

	private void deleteBefore(String table, int days) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -days);
		String limit = new SimpleDateFormat(DATE_FORMAT).format(cal.getTime());
		getWritableDatabase().delete(table, "date < ?", new String[]{limit});
	}

	private ArrayList<DBContent> query(String sql, String[] args) {
		ArrayList<DBContent> list = new ArrayList<DBContent>();
		Cursor cursor = getReadableDatabase().rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				list.add(new DBContent(cursor.getString(0), cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4), cursor.getString(5)));
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
