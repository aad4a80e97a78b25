/*
 * Stores string key/value pairs in an SQLite table named sharedpreferences, reached through
 * MicroAtmDbHelper. Each SharedPrefsStore operation opens the database, runs one query or write,
 * and closes it, and all operations share the single db field of the enclosing PrefsDatabase.
 * putValue acts as an upsert: it looks up the key's row id and then inserts or updates. Query
 * errors are logged and become default results instead of being thrown.
 */
package garteto;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.selbetix.ubercms_bc_sdk.utils.Utils;

public final class PrefsDatabase {
    /**
     * Shared by all store operations. It is reopened on demand whenever it is null or has been
     * closed by closeDb.
     */
    SQLiteDatabase db;
    private MicroAtmDbHelper dbHelper;
    public SharedPrefsStore prefs;
    public Lock lock;

    public final class SharedPrefsStore {
        /**
         * Returns the VALUE of the first row matching key. It returns "" when no row matches or
         * the query fails, so an absent key looks the same as a stored empty value.
         */
        public final String getValue(String key) {
            String value = "";
            Cursor cursor = null;
            PrefsDatabase.this.openReadable();
            try {
                cursor = PrefsDatabase.this.db.rawQuery("SELECT  VALUE FROM sharedpreferences WHERE KEY = ?", new String[]{key});
                if (cursor.moveToFirst()) {
                    value = cursor.getString(0);
                }
            } catch (Exception e) {
                Utils.logE(e);
            }
            if (cursor != null) {
                cursor.close();
            }
            PrefsDatabase.this.closeDb();
            return value;
        }

        /**
         * Returns the matching row's SHARED_PREF_KEY_ID, or -1 when there is none or the query
         * fails. putValue treats -1 as the signal to insert.
         */
        private int findKeyId(String key) {
            PrefsDatabase.this.openReadable();
            int id = -1;
            Cursor cursor = null;
            try {
                String sqlCommand = "SELECT  SHARED_PREF_KEY_ID FROM sharedpreferences WHERE KEY = ?";
                cursor = PrefsDatabase.this.db.rawQuery(sqlCommand, new String[]{key});
                if (cursor.moveToFirst()) {
                    id = cursor.getInt(0);
                }
            } catch (Exception ex) {
                Utils.logE(ex);
            }
            PrefsDatabase.this.closeDb();

            return id;
        }

        private void updateValue(String key, String value) {
            PrefsDatabase.this.openWritable();
            try {
                ContentValues prefMap = new ContentValues();
                prefMap.put("VALUE", value);
                PrefsDatabase.this.db.update("sharedpreferences", prefMap, "KEY = ?", new String[]{key});
            } catch (Exception ex) {
                Utils.logE(ex);
            }
            PrefsDatabase.this.closeDb();
        }

        private void insertValue(String key, String value) {
            PrefsDatabase.this.openWritable();
            try {
                ContentValues prefMap = new ContentValues();
                prefMap.put("KEY", key);
                prefMap.put("VALUE", value);
                PrefsDatabase.this.db.insert("sharedpreferences", null, prefMap);
            } catch (Exception ex) {
                Utils.logE(ex);
            }
            PrefsDatabase.this.closeDb();
        }

        /**
         * Example: putValue("TOKEN", null) stores "" under TOKEN, and a key that
         * Utils.isValidString rejects is silently ignored. findKeyId, insertValue and updateValue
         * each close the database, so the connection is closed and reopened between steps. The
         * final closeDb acts only if the last step left the database open.
         */
        public final void putValue(String key, String value) {
            PrefsDatabase.this.openWritable();
            try {
                if (!Utils.isValidString(value)) {
                    value = "";
                }
                if (Utils.isValidString(key)) {
                    if (findKeyId(key) == -1)
                        insertValue(key, value);
                    else
                        updateValue(key, value);
                }
            } catch (Exception e) {
                Utils.logE(e);
            }
            PrefsDatabase.this.closeDb();
        }
    }

    public final class Lock {
    }

    /**
     * If creating MicroAtmDbHelper throws, prefs and lock stay null and the error is only logged.
     */
    public PrefsDatabase(Context context) {
        try {
            this.dbHelper = new MicroAtmDbHelper(context);
            this.prefs = new SharedPrefsStore();
            this.lock = new Lock();
        } catch (SQLiteException e) {
            Utils.logE(e);
        } catch (VerifyError e2) {
            Utils.logE(e2.toString());
        }
    }

    public final void openWritable() {
        // The condition reduces to "db is null or closed". An open handle is reused whether it was
        // opened readable or writable.
        if ((this.db != null && !this.db.isOpen()) || this.db == null) {
            try {
                this.db = this.dbHelper.getWritableDatabase();
            } catch (Exception e) {
                Utils.logE(e);
            }
        }
    }

    public final void openReadable() {
        if ((this.db != null && !this.db.isOpen()) || this.db == null) {
            // Unlike openWritable, this does not catch failures. getValue and findKeyId call it
            // outside their try blocks, so errors reach their callers.
            this.db = this.dbHelper.getReadableDatabase();
        }
    }

    public final void closeDb() {
        if (this.db != null && this.db.isOpen()) {
            // Closes through the helper, which closes the database instance it cached, so
            // db.isOpen() is false afterwards.
            this.dbHelper.close();
        }
    }
}
