/*
 * SQLiteOpenHelper for the app database. getInstance first copies the bundled around.db asset into
 * the database directory when the AroundSetting flag asks for it, then creates one shared helper.
 * The flag is cleared only after a copy succeeds, so a failed copy is tried again on the next
 * getInstance call. onCreate adds the province, city, district and customers tables only where
 * they are missing.
 */
package com.xa.bwaround.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xa.bwaround.utils.AroundSetting;
import com.xa.bwaround.utils.Lg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 省市区数据库：首次启动时从assets复制到应用的数据库目录
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "around.db";
	private static final int VERSION = 1;
	private static DBHelper instance;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	public static synchronized DBHelper getInstance(Context context) {
		// Runs on every call, before the singleton check, so the copy happens before the first
		// helper opens the file.
		copyDB(context);
		if (instance == null) {
			// Built with the first caller's context; later contexts are used only for the copy
			// check.
			instance = new DBHelper(context);
		}
		return instance;
	}

	/**
	 * 是否需要复制数据库由AroundSetting的ISCOPYDB记录
	 */
	private static void copyDB(Context context) {
		AroundSetting setting = new AroundSetting(context);
		if (!setting.getIsCopyDB()) {
			return;
		}
		File dbFile = context.getDatabasePath(DB_NAME);
		dbFile.getParentFile().mkdirs();
		try {
			InputStream in = context.getAssets().open(DB_NAME);
			// Overwrites any existing database file at that path.
			OutputStream out = new FileOutputStream(dbFile);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			// Cleared only after every byte is written; an exception skips this line, so the flag
			// stays set.
			setting.setIsCopyDB(false);
		} catch (Exception e) {
			Lg.err("DBHelper", e);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// "if not exists" leaves tables from the copied file, and their rows, untouched if
		// SQLiteOpenHelper calls onCreate on it.
		db.execSQL("create table if not exists hat_province(provinceID integer primary key, province text)");
		db.execSQL("create table if not exists hat_city(cityID integer primary key, city text, father integer)");
		db.execSQL("create table if not exists hat_area(areaID integer primary key, area text, father integer)");
		db.execSQL("create table if not exists customers(id integer primary key autoincrement, name text, age integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
