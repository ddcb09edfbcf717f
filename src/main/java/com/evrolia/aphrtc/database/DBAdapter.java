package com.evrolia.aphrtc.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The app's local SQLite database. The file is the one named by DATABASE_NAME when the adapter is
 * made; its tables and seed data come from the SQL scripts in the assets.
 */
public class DBAdapter {
	public static String DATABASE_NAME = "APHRTC_NEW.db";
	Context context;
	String name;
	SQLiteDatabase db;

	public DBAdapter(Context context) {
		this.context = context;
		this.name = DATABASE_NAME;
	}

	/**
	 * Creates the database from schema.sql and seed.sql when it does not exist yet. An existing
	 * database is left as it is.
	 */
	public void createDataBase() throws IOException {
		File file = context.getDatabasePath(name);
		if (file.exists())
			return;
		file.getParentFile().mkdirs();
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
		try {
			database.beginTransaction();
			runScript(database, "schema.sql");
			runScript(database, "seed.sql");
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			database.close();
		}
	}

	/** Adds the tables that only the new database has, when they are absent. */
	public void createNewTable() throws IOException {
		runScript(db, "new_tables.sql");
	}

	public void open() {
		if (db == null || !db.isOpen())
			db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name), null);
	}

	public void close() {
		if (db != null)
			db.close();
	}

	public int getRowCount(String sql) {
		Cursor cursor = db.rawQuery(sql, null);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	/** The first column of the first row, or "" when the query has no row. */
	public String getSingleValue(String sql) {
		Cursor cursor = db.rawQuery(sql, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : "";
		} finally {
			cursor.close();
		}
	}

	/** The rows of a query; args fill its '?' placeholders. */
	public Cursor getTableDataCursor(String sql, String... args) {
		return db.rawQuery(sql, args);
	}

	/** Runs a statement that returns no rows; args fill its '?' placeholders. */
	public void execSQL(String sql, Object... args) {
		db.execSQL(sql, args);
	}

	/** Returns the new row's id, or -1 when the row was not stored. */
	public long insertTableDate(String table, ContentValues values) {
		return db.insert(table, null, values);
	}

	/** "---Select---" first, then the first column of each row, for a spinner. */
	public List<String> getSpinnerData(String sql) {
		List<String> list = new ArrayList<String>();
		list.add("---Select---");
		Cursor cursor = db.rawQuery(sql, null);
		try {
			while (cursor.moveToNext())
				list.add(cursor.getString(0));
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Copies the database file to the external storage, under the same name. */
	public void exportDB() throws IOException {
		File target = new File(Environment.getExternalStorageDirectory(), name);
		InputStream in = new FileInputStream(context.getDatabasePath(name));
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) > 0)
					out.write(buffer, 0, read);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/** Runs each statement of an SQL script from the assets; statements end with ';' at a line's end. */
	private void runScript(SQLiteDatabase database, String asset) throws IOException {
		InputStream in = context.getAssets().open(asset);
		try {
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter(";\\s*(\\n|$)");
			while (scanner.hasNext()) {
				String statement = scanner.next().replaceAll("(?m)^--.*$", "").trim();
				if (statement.length() > 0)
					database.execSQL(statement);
			}
		} finally {
			in.close();
		}
	}
}
