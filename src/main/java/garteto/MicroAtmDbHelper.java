/*
 * Creates the local SQLite database fpmicroatm.db at schema version 1 with two tables. One is a
 * key/value table whose KEY and VALUE columns are both non-null text; the other holds id and name
 * rows.
 */
package garteto;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class MicroAtmDbHelper extends SQLiteOpenHelper {
	/**
	 * Names of the key/value table's two data columns, in the order they are created.
	 */
	public static final String[] COLUMNS = new String[] { "KEY", "VALUE" };

	public MicroAtmDbHelper(final Context context) {
		super(context, "fpmicroatm.db", null, 1);
	}

	@Override
	public final void onCreate(final SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL(
				"create table sharedpreferences(SHARED_PREF_KEY_ID INTEGER PRIMARY KEY AUTOINCREMENT,KEY text not null, VALUE text not null);");
		sqLiteDatabase.execSQL(
				"create table MICROATM_MANUFACTURER(MICROATM_MANUFACTURER_KEY_ID INTEGER PRIMARY KEY AUTOINCREMENT,MICROATM_MANUFACTURER_COLUMN_ID INTEGER, MICROATM_MANUFACTURER_COLUMN_NAME TEXT );");
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS sharedpreferences");
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS MICROATM_MANUFACTURER");
		this.onCreate(sqLiteDatabase);
	}
}
