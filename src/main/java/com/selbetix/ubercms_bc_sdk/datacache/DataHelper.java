/*
 * Opens and versions one SQLite database through SQLiteOpenHelper and holds the names and CREATE
 * statements of its three tables: a key/value store, a manufacturer list and a demand cache. The
 * framework calls onCreate when the database file does not exist yet, and calls onUpgrade when the
 * stored version is lower than DATABASE_VERSION. Neither runs in the constructor; both run on the
 * first getReadableDatabase or getWritableDatabase call. The table and column name constants are
 * public or protected, so other code can query these tables using the same names.
 */
package com.selbetix.ubercms_bc_sdk.datacache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataHelper extends SQLiteOpenHelper {
    /**
     * This is the file name inside the app's databases directory. Changing it makes the helper
     * create a new, empty database rather than rename the existing one.
     */
    public static final String DATABASE_NAME = "fingpay_microatm";
    /**
     * Raising this number makes the framework call onUpgrade on existing installs, and here that
     * drops all three tables with every row in them. If the stored version is higher than this
     * number, onDowngrade runs instead, and SQLiteOpenHelper by default answers that with an
     * exception.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String SHARED_PREF_COLUMN_KEY = "KEY";
    public static final String SHARED_PREF_COLUMN_VALUE = "VALUE";

    public static final String SHARED_PREF_TABLE_NAME = "sharedpreferences";
    public static final String SHARED_PREF_KEY_ID = "SHARED_PREF_KEY_ID";
    /**
     * Both KEY and VALUE are NOT NULL, so inserting a null value fails. KEY is not declared
     * unique, so the same key can end up in several rows unless the writer replaces the old row.
     */
    public static final String SHARED_PREF_DATABASE_CREATE = "create table " + SHARED_PREF_TABLE_NAME + "(" +
            SHARED_PREF_KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            SHARED_PREF_COLUMN_KEY + " text not null, " +
            SHARED_PREF_COLUMN_VALUE + " text not null);";

    /**
     * Lists only the key and value columns and leaves out the autoincrement id, ready to pass as a
     * query projection.
     */
    public static final String[] SHARED_PREF_COLUMNS = new String[]{SHARED_PREF_COLUMN_KEY, SHARED_PREF_COLUMN_VALUE};

    protected static final String MICROATM_MANUFACTURER_COLUMN_ID = "MICROATM_MANUFACTURER_COLUMN_ID";
    protected static final String MICROATM_MANUFACTURER_COLUMN_NAME = "MICROATM_MANUFACTURER_COLUMN_NAME";

    public static final String MICROATM_MANUFACTURER_TABLE_NAME = "MICROATM_MANUFACTURER";
    protected static final String MICROATM_MANUFACTURER_KEY_ID = "MICROATM_MANUFACTURER_KEY_ID";
    /**
     * The stored manufacturer id and name are both nullable, and that id is separate from the
     * autoincrement row key.
     */
    public static final String MICROATM_MANUFACTURER_DATABASE_CREATE = "create table " + MICROATM_MANUFACTURER_TABLE_NAME + "(" +
            MICROATM_MANUFACTURER_KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            MICROATM_MANUFACTURER_COLUMN_ID + " INTEGER, " +
            MICROATM_MANUFACTURER_COLUMN_NAME + " TEXT );";


    protected static final String DEMANDS_COLUMN_BRANCHCODE = "DEMANDS_COLUMN_BRANCHCODE";
    protected static final String DEMANDS_COLUMN_BRANCHNAME = "DEMANDS_COLUMN_BRANCHNAME";
    protected static final String DEMANDS_COLUMN_EMPLOYEECODE = "DEMANDS_COLUMN_EMPLOYEECODE";
    protected static final String DEMANDS_COLUMN_GROUPCODE = "DEMANDS_COLUMN_GROUPCODE";
    protected static final String DEMANDS_COLUMN_GROUPNAME = "DEMANDS_COLUMN_GROUPNAME";
    protected static final String DEMANDS_COLUMN_CUSTOMERCODE = "DEMANDS_COLUMN_CUSTOMERCODE";
    protected static final String DEMANDS_COLUMN_CUSTOMERNAME = "DEMANDS_COLUMN_CUSTOMERNAME";
    protected static final String DEMANDS_COLUMN_LOANACCOUNTNO = "DEMANDS_COLUMN_LOANACCOUNTNO";
    protected static final String DEMANDS_COLUMN_LOANAPPLICATIONNO = "DEMANDS_COLUMN_LOANAPPLICATIONNO";
    /**
     * The amount columns are REAL, so they hold binary floating-point values and can round; for
     * example, 0.1 + 0.2 summed in SQL does not equal exactly 0.3.
     */
    protected static final String DEMANDS_COLUMN_EMIAMOUNT = "DEMANDS_COLUMN_EMIAMOUNT";
    protected static final String DEMANDS_COLUMN_OVERDUEAMOUNT = "DEMANDS_COLUMN_OVERDUEAMOUNT";
    protected static final String DEMANDS_COLUMN_TOTALDEMANDAMOUNT = "DEMANDS_COLUMN_TOTALDEMANDAMOUNT";
    protected static final String DEMANDS_COLUMN_PAIDAMOUNT = "DEMANDS_COLUMN_PAIDAMOUNT";
    protected static final String DEMANDS_COLUMN_AMOUNTTOBEPAID = "DEMANDS_COLUMN_AMOUNTTOBEPAID";


    protected static final String DEMANDS_COLUMN_EMINO = "DEMANDS_COLUMN_EMINO";
    protected static final String DEMANDS_COLUMN_DUEDATE = "DEMANDS_COLUMN_DUEDATE";
    protected static final String DEMANDS_COLUMN_EXPIRYDATE = "DEMANDS_COLUMN_EXPIRYDATE";
    protected static final String DEMANDS_COLUMN_ACTIVEFLAG = "DEMANDS_COLUMN_ACTIVEFLAG";

    protected static final String DEMANDS_COLUMN_BATCHID = "DEMANDS_COLUMN_BATCHID";
    protected static final String DEMANDS_COLUMN_TARGETUSERTYPE = "DEMANDS_COLUMN_TARGETUSERTYPE";

    protected static final String DEMANDS_COLUMN_UPLOADEDBY = "DEMANDS_COLUMN_UPLOADEDBY";
    protected static final String DEMANDS_COLUMN_UPLOADEDTIMESTAMP = "DEMANDS_COLUMN_UPLOADEDTIMESTAMP";
    protected static final String DEMANDS_COLUMN_UPLOADEDVIA = "DEMANDS_COLUMN_UPLOADEDVIA";
    protected static final String DEMANDS_COLUMN_UPLOADEDREMARKS = "DEMANDS_COLUMN_UPLOADEDREMARKS";

    protected static final String DEMANDS_COLUMN_REMARKS = "DEMANDS_COLUMN_REMARKS";

    protected static final String DEMANDS_COLUMN_SUPER_MERCHID = "DEMANDS_COLUMN_SUPER_MERCHID";

    /**
     * This is an ordinary INTEGER column in the demands table. The table's own primary key is
     * DEMANDS_KEY_ID, so duplicate values here are not rejected.
     */
    protected static final String DEMANDS_COLUMN_PRIMARY_ID = "DEMANDS_COLUMN_PRIMARY_ID";

    protected static final String DEMANDS_COLUMN_SUBVILLAGECODE = "DEMANDS_COLUMN_SUBVILLAGECODE";
    protected static final String DEMANDS_COLUMN_SUBVILLAGENAME = "DEMANDS_COLUMN_SUBVILLAGENAME";

    public static final String DEMANDS_TABLE_NAME = "demands";
    protected static final String DEMANDS_KEY_ID = "DEMANDS_KEY_ID";
    /**
     * The demand cache's table, made by onCreate with the others. The LONG type is not a SQLite
     * storage class; SQLite gives such columns numeric affinity, so stored millisecond values stay
     * integers.
     */
    public static final String DEMANDS_DATABASE_CREATE = "create table " + DEMANDS_TABLE_NAME + "(" +
            DEMANDS_KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            DEMANDS_COLUMN_BRANCHCODE + " TEXT, " +
            DEMANDS_COLUMN_EMPLOYEECODE + " TEXT, " +
            DEMANDS_COLUMN_GROUPCODE + " TEXT, " +
            DEMANDS_COLUMN_SUBVILLAGECODE + " TEXT, " +
            DEMANDS_COLUMN_CUSTOMERCODE + " TEXT, " +
            DEMANDS_COLUMN_LOANACCOUNTNO + " TEXT, " +
            DEMANDS_COLUMN_LOANAPPLICATIONNO + " TEXT, " +
            DEMANDS_COLUMN_OVERDUEAMOUNT + " REAL, " +
            DEMANDS_COLUMN_EMIAMOUNT + " REAL, " +
            DEMANDS_COLUMN_TOTALDEMANDAMOUNT + " REAL, " +
            DEMANDS_COLUMN_EMINO + " TEXT, " +
            DEMANDS_COLUMN_DUEDATE + " LONG, " +
            DEMANDS_COLUMN_EXPIRYDATE + " LONG, " +
            DEMANDS_COLUMN_ACTIVEFLAG + " INTEGER , " +
            DEMANDS_COLUMN_TARGETUSERTYPE + " TEXT, " +
            DEMANDS_COLUMN_BATCHID + " TEXT, " +
            DEMANDS_COLUMN_UPLOADEDBY + " TEXT, " +
            DEMANDS_COLUMN_UPLOADEDTIMESTAMP + " LONG, " +
            DEMANDS_COLUMN_UPLOADEDVIA + " TEXT, " +
            DEMANDS_COLUMN_UPLOADEDREMARKS + " TEXT, " +
            DEMANDS_COLUMN_BRANCHNAME + " TEXT, " +
            DEMANDS_COLUMN_GROUPNAME + " TEXT, " +
            DEMANDS_COLUMN_CUSTOMERNAME + " TEXT, " +
            DEMANDS_COLUMN_SUBVILLAGENAME + " TEXT, " +
            DEMANDS_COLUMN_REMARKS + " TEXT, " +
            DEMANDS_COLUMN_SUPER_MERCHID + " TEXT, " +
            DEMANDS_COLUMN_PRIMARY_ID + " INTEGER, " +
            DEMANDS_COLUMN_AMOUNTTOBEPAID + " REAL, " +
            DEMANDS_COLUMN_PAIDAMOUNT + " REAL " +
            ");";

    /**
     * Only stores the name and version. The file is opened or created later, when a readable or
     * writable database is first requested.
     */
    public DataHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate inside a transaction and records the version only if it
        // succeeds. So if any of the three statements throws, none of the tables is kept, and
        // creation is tried again on the next open.
        db.execSQL(SHARED_PREF_DATABASE_CREATE);
        db.execSQL(MICROATM_MANUFACTURER_DATABASE_CREATE);
        db.execSQL(DEMANDS_DATABASE_CREATE);
    }

    /**
     * Runs when the stored version differs from DATABASE_VERSION. The IF EXISTS clause lets the
     * drops succeed even on a partial schema, and onCreate then rebuilds the tables empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + SHARED_PREF_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + MICROATM_MANUFACTURER_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DEMANDS_TABLE_NAME);
        // Reusing onCreate keeps the rebuilt schema identical to a fresh install. As a result,
        // adding a column here only needs an edit to the CREATE constant plus a DATABASE_VERSION
        // bump, and the bump wipes the stored data.
        onCreate(db);
    }
}
