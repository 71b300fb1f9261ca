package com.example.examapp.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.examapp.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The exam module's local database, one file per app type. A new file is built from the shipped
 * script res/raw/examx (the tables ExamDao uses and a small question bank). Every call is
 * synchronized, and query() reads its rows in before it returns, so closeConnection() from one
 * thread does not cut off another thread's cursor. A closed connection is reopened on next use.
 */
public class DBHelper {
	private static int appType = 1;
	private static SQLiteOpenHelper helper;

	public static void setAppType(int type) {
		appType = type;
	}

	public static synchronized void InitDatabase(final Context context) {
		if (helper != null) {
			helper.close();
		}
		helper = new SQLiteOpenHelper(context.getApplicationContext(), "examx" + appType + ".db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				for (String sql : readScript(context).split(";\\s*\n")) {
					if (sql.trim().length() > 0) {
						db.execSQL(sql);
					}
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		helper.getWritableDatabase();
	}

	private static String readScript(Context context) {
		try {
			InputStream in = context.getResources().openRawResource(R.raw.examx);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8").replaceAll("(?m)^--.*$", "");
		} catch (IOException e) {
			throw new SQLException("examx: " + e);
		}
	}

	/** The rows of the select, or null when it fails. */
	public static synchronized Cursor query(String sql) {
		try {
			Cursor cursor = helper.getWritableDatabase().rawQuery(sql, null);
			cursor.getCount();
			return cursor;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The new row id, or -1 when the insert fails (e.g. a key that is already there). */
	public static synchronized long insert(String table, ContentValues values) {
		return helper.getWritableDatabase().insert(table, null, values);
	}

	/** The number of rows changed; a null where changes every row. */
	public static synchronized int update(String table, ContentValues values, String where, String[] args) {
		return helper.getWritableDatabase().update(table, values, where, args);
	}

	public static synchronized void execSql(String sql) {
		try {
			helper.getWritableDatabase().execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static synchronized void closeConnection() {
		if (helper != null) {
			helper.close();
		}
	}
}
