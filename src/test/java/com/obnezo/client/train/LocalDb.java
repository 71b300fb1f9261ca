package com.obnezo.client.train;

import java.lang.reflect.Field;

import android.database.sqlite.SQLiteDatabase;

import com.obnezo.client.train.Service.DBManager;

/** DBManager keeps its open handle in a static field; each test's app has its own database, so a test starts without the last test's handle. */
public class LocalDb {

	public static void forget() {
		try {
			Field f = DBManager.class.getDeclaredField("db");
			f.setAccessible(true);
			SQLiteDatabase db = (SQLiteDatabase) f.get(null);
			if (db != null && db.isOpen())
				db.close();
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
