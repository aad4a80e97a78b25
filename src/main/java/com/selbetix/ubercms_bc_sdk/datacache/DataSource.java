/*
 * Wraps one SQLite handle from DataHelper and exposes two inner helpers over it. One is a
 * key/value table read and written one entry at a time. The other is a demands table that is
 * filled in bulk from newline-separated comma text and then queried for branch, group and customer
 * lists. Every public operation opens the handle, does its work and closes it again, so nested
 * calls reopen the handle after an inner close. Bulk loading runs on an AsyncTask: the UI thread
 * shows a progress dialog, the worker parses each line and replaces the table inside one
 * transaction, and the UI thread then dismisses the dialog and toasts the inserted count. The
 * isSaving flag, shared by close() and the bulk insert, stops close() from shutting the handle
 * while that transaction is open.
 */
package com.selbetix.ubercms_bc_sdk.datacache;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.selbetix.ubercms_bc_sdk.R;
import com.selbetix.ubercms_bc_sdk.cmsdata.CmsSamastaCustomerData;
import com.selbetix.ubercms_bc_sdk.cmsdata.SamastaDemandData;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the database handle that both inner classes use; they reach it as the enclosing instance's
 * field, so all work done through one DataSource shares one handle and one isSaving flag.
 */
public class DataSource {

    // Database fields
    private SQLiteDatabase database;
    /**
     * Source of the handle; close() below calls its close(), so the handle field itself is never
     * nulled, only found closed by the next open() or openRead().
     */
    private DataHelper dbHelper;
    /**
     * True only between the start of the demand transaction and its end; close() skips closing
     * while it is set, so calls from other threads that end with close() cannot shut the
     * connection under the transaction.
     */
    private boolean isSaving = false;
    public ShardPreferences shardPreferences;
    public DemandData demandData;

    public DataSource(Context context) {
        // If the helper or either inner object fails to construct, the exception is swallowed and
        // the fields not yet assigned stay null; for example, a failure in the DataHelper
        // constructor leaves shardPreferences and demandData null too.
        try {
            dbHelper = new DataHelper(context);
            shardPreferences = new ShardPreferences();
            demandData = new DemandData();
        } catch (SQLiteException | VerifyError e) {

        }
    }

    public void open() throws SQLException {
        // The condition reduces to "no handle, or a closed one"; an already open handle is reused
        // as is, whether it was first opened for reading or for writing.
        if ((database != null && !database.isOpen()) || database == null) {
            try {
                // A failure here is swallowed, leaving database null or closed; callers then fail
                // inside their own try blocks, or throw where they have none.
                database = dbHelper.getWritableDatabase();
            } catch (Exception e) {

            }
        }
    }

    public void openRead() throws SQLException {
        if ((database != null && !database.isOpen()) || database == null) {
            // Unlike open(), a failure to get the database propagates to the caller.
            database = dbHelper.getReadableDatabase();
        }
    }

    /**
     * Closes through the helper, which closes the shared database handle. The next open() or
     * openRead() will see it closed and fetch a fresh one. While the demand save holds its
     * transaction the handle is left open.
     */
    public synchronized void close() {
        // Checked under the same lock that cacheDemandData holds while it opens the handle and
        // raises isSaving, so no close can slip in between those two steps.
        if (database != null && database.isOpen() && !isSaving) {
            dbHelper.close();
        }
    }

    /**
     * Key/value store over the sharedpreferences table, one row per key; every method opens and
     * closes the handle itself and swallows database errors.
     */
    public class ShardPreferences {

        /**
         * Upsert: invalid values are stored as the empty string, and an invalid key is ignored
         * without writing anything. exists() closes the handle before create() or update() runs,
         * so each of them reopens it through open().
         */
        public void set(String key, String value) {
            open();
            try {
                value = Utils.isValidString(value) ? value : "";
                if (Utils.isValidString(key)) {
                    // exists() returns the row id, or -1 when no row has this key or the lookup
                    // failed, so a failed lookup also leads to an insert.
                    if (exists(key) == -1) {
                        create(key, value);
                    } else {
                        update(key, value);
                    }
                }
            } catch (Exception e) {
            }
            close();
        }

        /**
         * Rewrites VALUE for every row with this KEY; when no row matches nothing changes, and
         * since errors are swallowed the caller cannot tell the two apart.
         */
        public void update(String key, String value) {
            open();
            try {
                ContentValues values = new ContentValues();
                values.put("VALUE", value);
                database.update("sharedpreferences", values, "KEY = ?", new String[]{key});
            } catch (Exception e) {
            }
            close();
        }

        /**
         * Inserts without checking for an existing key; set() is the path that checks first.
         * insert() reports failure through a -1 return, which is ignored here.
         */
        public void create(String key, String value) {
            open();
            try {
                ContentValues values = new ContentValues();
                values.put("KEY", key);
                values.put("VALUE", value);
                database.insert("sharedpreferences", null, values);
            } catch (Exception e) {
            }
            close();
        }

        /**
         * Removes all rows whose KEY equals the argument; a key that is not present is a no-op.
         */
        public void delete(String key) {
            open();
            try {
                database.delete("sharedpreferences", "KEY = ?", new String[]{key});
            } catch (Exception e) {
            }
            close();
        }

        /**
         * Returns every row as an item; on a query error it returns whatever was collected before
         * the error, possibly an empty list, but never null.
         */
        public List<SharedPreferenceItem> getAll() {
            openRead();
            List<SharedPreferenceItem> items = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = database.query("sharedpreferences",
                        DataHelper.SHARED_PREF_COLUMNS, null, null, null, null, null);
                // On an empty table moveToFirst() leaves the cursor after the last row, so the
                // loop body never runs and the list stays empty.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SharedPreferenceItem item = cursorToItem(cursor);
                    items.add(item);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                // Nulling the cursor means the close step below is skipped whenever the query or a
                // read failed.
                cursor = null;
            }
            if (cursor != null)
                cursor.close();
            close();
            return items;
        }

        /**
         * Returns the VALUE of the first row with this key, or the empty string when there is none
         * or the query fails. Because set() stores missing values as "", a caller cannot tell an
         * absent key from an empty value.
         */
        public String getValue(String key) {
            openRead();
            String value = "";
            Cursor cursor = null;
            try {
                String selectQuery = "SELECT  VALUE FROM sharedpreferences WHERE KEY = ?";
                cursor = database.rawQuery(selectQuery, new String[]{key});
                if (cursor.moveToFirst()) {
                    value = cursor.getString(0);
                }
            } catch (Exception e) {
                cursor = null;
            }
            if (cursor != null)
                cursor.close();
            close();
            return value;
        }

        /**
         * Returns the SHARED_PREF_KEY_ID of the first row with this key, or -1 when there is none
         * or the query fails.
         */
        public int exists(String key) {
            openRead();
            int id = -1;
            try {
                String selectQuery = "SELECT  SHARED_PREF_KEY_ID FROM sharedpreferences WHERE KEY = ?";
                Cursor cursor = database.rawQuery(selectQuery, new String[]{key});
                if (cursor.moveToFirst()) {
                    id = cursor.getInt(0);
                }
            } catch (Exception e) {
            }
            close();
            return id;
        }

        /**
         * Maps the first two columns of the row, in the order DataHelper.SHARED_PREF_COLUMNS lists
         * them, onto the item's two constructor arguments.
         */
        private SharedPreferenceItem cursorToItem(Cursor cursor) {
            return new SharedPreferenceItem(cursor.getString(0), cursor.getString(1));
        }

    }

    /**
     * Loads and reads the demands table. The fields from context to isReset hold the arguments of
     * the current saveData() call for the Save task, and isProgress lets only one load run at a
     * time.
     */
    public class DemandData {

        /**
         * Set by saveData(); used for the progress dialog and the result toast.
         */
        private Context context;

        /**
         * Quote and separator characters for the comma-separated demand lines read by
         * parseDemandData().
         */
        private final char DEFAULT_QUOTE_CHARACTER = '"';

        private final char DEFAULT_SEPARATOR_CHARACTER = ',';
        /**
         * True from saveData() until onPostExecute(); while it is set, further saveData() calls
         * are ignored and their data dropped.
         */
        private boolean isProgress = false;
        private String demandResponse;
        private ProgressDialog pDialog;
        private String corpSuperMerchId;
        private boolean isReset = false;

        /**
         * Deletes every demand row. It runs outside any transaction, so the delete is committed on
         * its own; when open() left no handle it does nothing. A SQL error is not caught here.
         */
        public void truncateTable() {
            open();
            if (database != null) {
                String deleteQuery = "DELETE FROM demands";
                database.execSQL(deleteQuery);
            }
            close();
        }

        /**
         * Counts rows whose super merchant id and branch code both match exactly. String.valueOf
         * turns a null argument into the text "null", which is bound as that literal. Errors from
         * the query propagate to the caller.
         */
        public int getCount(String superMerchId, String branchCode) {
            openRead();
            int numberOfRecords = 0;
            String selectQuery = "SELECT * FROM demands WHERE DEMANDS_COLUMN_SUPER_MERCHID = ? AND DEMANDS_COLUMN_BRANCHCODE = ?";
            Utils.logD(selectQuery);
            Cursor cursor = database.rawQuery(selectQuery,
                    new String[]{String.valueOf(superMerchId), String.valueOf(branchCode)});
            numberOfRecords = cursor.getCount();
            cursor.close();
            close();
            return numberOfRecords;
        }

        /**
         * Starts a background load unless one is already running; a call made while isProgress is
         * set returns at once and its response is discarded. The arguments are kept in fields
         * because Save takes no parameters.
         */
        public void saveData(Context context, String demandResponse, String corpSuperMerchId, boolean isReset) {
            if (!isProgress) {
                isProgress = true;
                this.context = context;
                this.demandResponse = demandResponse;
                this.corpSuperMerchId = corpSuperMerchId;
                this.isReset = isReset;
                // onPreExecute and onPostExecute run on the main thread and doInBackground on a
                // worker thread, so the dialog is never touched from the parsing thread.
                new Save().execute();
            }
        }

        /**
         * Background task that parses demandResponse and replaces the table. Its Long result is
         * the inserted row count, -1 when cacheDemandData rejects the list, or null when parsing
         * or inserting threw.
         */
        public class Save extends AsyncTask<Object, Object, Long> {

            @Override
            protected void onPreExecute() {
                // Shows the dialog before the worker starts, using the context stored by
                // saveData().
                showProgressDialog();
                Utils.logD("Start saving the data");
            }

            @Override
            protected Long doInBackground(Object... params) {
                try {
                    List<SamastaDemandData> demandList = new ArrayList<>();
                    // Lines are split before any quote handling, so a quoted value cannot contain
                    // a newline.
                    String[] data = demandResponse.split("\n");
                    for (String nextLine : data) {
                        // Lines that are blank after trimming are skipped, so a trailing newline
                        // does not produce an empty record.
                        if (nextLine.trim().length() > 0) {
                            SamastaDemandData d = parseDemandData(nextLine);
                            demandList.add(d);
                        }
                    }
                    // Every line is parsed before any database work, so one malformed line aborts
                    // the whole load and leaves the table untouched.
                    long count = cacheDemandData(demandList, corpSuperMerchId);
                    Utils.logD("Count : " + count);
                    return count;
                } catch (Exception e) {
                    Utils.logE(e.toString());
                    // The null result reaches onPostExecute, which shows it as the text "null".
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Long o) {
                // isProgress and pDialog are cleared whether or not the dialog is still showing.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                    Utils.logD("Loaded data");
                    // String.valueOf shows the count, "-1" for a rejected list, or "null" after a
                    // failure; the toast appears only if the dialog was still on screen.
                    Utils.showToast(context, String.valueOf(o));
                }
                pDialog = null;
                isProgress = false;
                super.onPostExecute(o);
            }

        }

        /**
         * Creates and shows a non-cancelable dialog with the title in black and a custom spinner
         * drawable. If styling or show() throws, the error is logged and the unshown dialog is
         * kept, so onPostExecute finds it not showing and skips the toast.
         */
        private void showProgressDialog() {
            if (pDialog == null) {
                pDialog = new ProgressDialog(context,
                        R.style.StyledDialog);
                try {
                    SpannableString msg = new SpannableString(context.getString(R.string.progress_dialog_title));
                    msg.setSpan(new ForegroundColorSpan(Color.BLACK), 0, msg.length(), 0);
                    pDialog.setMessage(msg);
                    pDialog.setIndeterminateDrawable(context.getResources().getDrawable(
                            R.drawable.progress_animation));
                    pDialog.setCancelable(false);
                    pDialog.show();
                } catch (Exception e) {
                    Utils.logE(e.toString());
                }
            }
        }

        /**
         * Splits one line into fields with quote handling, then maps fields 0 to 27 by position
         * onto the SamastaDemandData constructor. A line with fewer than 28 fields throws
         * IndexOutOfBoundsException from get(), and extra fields are ignored. Text fields are
         * trimmed and kept as strings, possibly empty; numeric fields become null when empty or
         * the word null.
         */
        private SamastaDemandData parseDemandData(String nextLine) {
            if (nextLine == null) {
                return null;
            }

            List<String> tokensOnThisLine = new ArrayList<>();
            StringBuffer sb = new StringBuffer();
            boolean inQuotes = false;
            // Example: a,"b,c",d yields the tokens a, b,c and d, because the comma inside quotes
            // is appended to the token rather than treated as a separator.
            for (int i = 0; i < nextLine.length(); i++) {
                char c = nextLine.charAt(i);
                if (c == DEFAULT_QUOTE_CHARACTER) {
                    // this gets complex... the quote may end a quoted block, or escape another quote.
                    // do a 1-char lookahead:
                    if (inQuotes  // we are in quotes, therefore there can be escaped quotes in here.
                            && nextLine.length() > (i + 1)  // there is indeed another character to check.
                            && nextLine.charAt(i + 1) == DEFAULT_QUOTE_CHARACTER) { // ..and that char. is a quote also.
                        // we have two quote chars in a row == one quote char, so consume them both and
                        // put one on the token. we do *not* exit the quoted text.
                        sb.append(nextLine.charAt(i + 1));
                        // Skips the second quote of the pair; for "x""y" the token becomes x"y and
                        // the loop stays inside quotes.
                        i++;
                    } else {
                        // Every other quote toggles the state. In a,bc"d"ef,g both quotes sit
                        // between non-separator characters past index 2, so each is also kept and
                        // the token is bc"d"ef. A quote at index 2 or earlier, next to a comma, or
                        // at the end of the line only delimits and is dropped.
                        inQuotes = !inQuotes;
                        // the tricky case of an embedded quote in the middle: a,bc"d"ef,g
                        if (i > 2 //not on the begining of the line
                                && nextLine.charAt(i - 1) != DEFAULT_SEPARATOR_CHARACTER //not at the begining of an escape sequence
                                && nextLine.length() > (i + 1)
                                && nextLine.charAt(i + 1) != DEFAULT_SEPARATOR_CHARACTER//not at the	end of an escape sequence
                                ) {

                            sb.append(c);
                        }
                    }
                } else if (c == DEFAULT_SEPARATOR_CHARACTER && !inQuotes) {
                    // An unquoted comma closes the current token, even an empty one, so a,,b gives
                    // three tokens with the middle one empty.
                    tokensOnThisLine.add(sb.toString());
                    sb = new StringBuffer(); // start work on next token
                } else {
                    sb.append(c);
                }
            }
            // The text after the last separator is always added, so a line with n separators
            // outside quotes gives n + 1 tokens.
            tokensOnThisLine.add(sb.toString());

            String branchCode = null;
            String tmp = tokensOnThisLine.get(0).trim();
            if (tmp != null) {
                branchCode = tmp;
            }

            String employeeCode = null;
            tmp = tokensOnThisLine.get(1).trim();
            if (tmp != null) {
                employeeCode = tmp;
            }

            String groupCode = null;
            tmp = tokensOnThisLine.get(2).trim();
            if (tmp != null) {
                groupCode = tmp;
            }

            String subVillageCode = null;
            tmp = tokensOnThisLine.get(3).trim();
            if (tmp != null) {
                subVillageCode = tmp;
            }

            String customerCode = null;
            tmp = tokensOnThisLine.get(4).trim();
            if (tmp != null) {
                customerCode = tmp;
            }

            String loanAccountNo = null;
            tmp = tokensOnThisLine.get(5).trim();
            if (tmp != null) {
                loanAccountNo = tmp;
            }

            String loanApplicationNo = null;
            tmp = tokensOnThisLine.get(6).trim();
            if (tmp != null) {
                loanApplicationNo = tmp;
            }

            Double overdueAmount = null;
            tmp = tokensOnThisLine.get(7).trim();
            // A numeric field is kept only when Utils.isValidString accepts it and it is not the
            // word null in any case. Any other text goes to Double.valueOf, whose
            // NumberFormatException ends the whole load.
            if (tmp != null && (Utils.isValidString(tmp) && !tmp.equalsIgnoreCase("null")) && tmp != null) {
                overdueAmount = Double.valueOf(tmp);
            }

            Double emiAmount = null;
            tmp = tokensOnThisLine.get(8).trim();
            if (tmp != null && (Utils.isValidString(tmp) && !tmp.equalsIgnoreCase("null")) && tmp != null) {
                emiAmount = Double.valueOf(tmp);
            }

            Double totalDemandAmount = null;
            tmp = tokensOnThisLine.get(9).trim();
            if (tmp != null && (Utils.isValidString(tmp) && !tmp.equalsIgnoreCase("null")) && tmp != null) {
                totalDemandAmount = Double.valueOf(tmp);
            }

            String emiNo = null;
            tmp = tokensOnThisLine.get(10).trim();
            if (tmp != null) {
                emiNo = tmp;
            }

            String dueDate = null;
            tmp = tokensOnThisLine.get(11).trim();
            if (tmp != null) {
                dueDate = tmp;
            }

            String expiryDate = null;
            tmp = tokensOnThisLine.get(12).trim();
            if (tmp != null) {
                expiryDate = tmp;
            }

            Integer activeFlag = null;
            tmp = tokensOnThisLine.get(13).trim();
            if (tmp != null && (Utils.isValidString(tmp) && !tmp.equalsIgnoreCase("null")) && tmp != null) {
                // Integer.parseInt rejects decimals, so a value such as 1.0 in this field throws
                // and aborts the load.
                activeFlag = Integer.parseInt(tmp);
            }

            String targetUserType = null;
            tmp = tokensOnThisLine.get(14).trim();
            if (tmp != null) {
                targetUserType = tmp;
            }

            String batchId = null;
            tmp = tokensOnThisLine.get(15).trim();
            if (tmp != null) {
                batchId = tmp;
            }

            String uploadedBy = null;
            tmp = tokensOnThisLine.get(16).trim();
            if (tmp != null) {
                uploadedBy = tmp;
            }

            String uploadedTimestamp = null;
            tmp = tokensOnThisLine.get(17).trim();
            if (tmp != null) {
                uploadedTimestamp = tmp;
            }

            String uploadedVia = null;
            tmp = tokensOnThisLine.get(18).trim();
            if (tmp != null) {
                uploadedVia = tmp;
            }

            String uploadedRemarks = null;
            tmp = tokensOnThisLine.get(19).trim();
            if (tmp != null) {
                uploadedRemarks = tmp;
            }

            String branchName = null;
            tmp = tokensOnThisLine.get(20).trim();
            if (tmp != null) {
                branchName = tmp;
            }

            String groupName = null;
            tmp = tokensOnThisLine.get(21).trim();
            if (tmp != null) {
                groupName = tmp;
            }

            String customerName = null;
            tmp = tokensOnThisLine.get(22).trim();
            if (tmp != null) {
                customerName = tmp;
            }

            String subVillageName = null;
            tmp = tokensOnThisLine.get(23).trim();
            if (tmp != null) {
                subVillageName = tmp;
            }

            String remarks = null;
            tmp = tokensOnThisLine.get(24).trim();
            if (tmp != null) {
                remarks = tmp;
            }

            Integer primaryId = null;
            tmp = tokensOnThisLine.get(25).trim();
            if (tmp != null && (Utils.isValidString(tmp) && !tmp.equalsIgnoreCase("null")) && tmp != null) {
                primaryId = Integer.parseInt(tmp);
            }

            Double amountToBePaid = null;
            tmp = tokensOnThisLine.get(26).trim();
            if (tmp != null && (Utils.isValidString(tmp) && !tmp.equalsIgnoreCase("null")) && tmp != null) {
                amountToBePaid = Double.valueOf(tmp);
            }

            Double paidAmount = null;
            tmp = tokensOnThisLine.get(27).trim();
            if (tmp != null && (Utils.isValidString(tmp) && !tmp.equalsIgnoreCase("null")) && tmp != null) {
                paidAmount = Double.valueOf(tmp);
            }

            // The arguments follow token order 0 to 27 exactly; reordering either side shifts
            // every later field.
            SamastaDemandData demandData = new SamastaDemandData(branchCode, employeeCode, groupCode,
                    subVillageCode, customerCode, loanAccountNo, loanApplicationNo, overdueAmount, emiAmount,
                    totalDemandAmount, emiNo, dueDate, expiryDate, activeFlag, targetUserType, batchId, uploadedBy,
                    uploadedTimestamp, uploadedVia, uploadedRemarks, branchName, groupName, customerName, subVillageName,
                    remarks, primaryId, amountToBePaid, paidAmount);
            return demandData;
        }

        /**
         * Replaces the whole demands table with the given records and returns how many inserts
         * succeeded. The cast requires the list to be an ArrayList, or a ClassCastException is
         * thrown. Every row gets the given super merchant id, whatever the record holds.
         */
        public int cacheDemandData(List<SamastaDemandData> demandDataList, String corpSuperMechId) {
            if (!Utils.isValidArrayList((ArrayList) demandDataList)) {
                // Returning before truncateTable() keeps the existing rows when the list is
                // rejected.
                return -1;
            }
            // The delete commits before the transaction below begins, so the old rows are gone
            // even if the inserts later fail.
            truncateTable();
            int numberOfRecords = 0;

            // Opening the handle, raising isSaving and beginning the transaction all happen under
            // the lock close() uses, so no close() can run between open() and the flag being set.
            synchronized (DataSource.this) {
                open();
                isSaving = true;
                database.beginTransaction();
            }

            for (SamastaDemandData demand : demandDataList) {

                ContentValues values = new ContentValues();
                values.put("DEMANDS_COLUMN_SUPER_MERCHID", corpSuperMechId);

                String branchCode = demand.getBranchCode();
                // Text fields that Utils.isValidString rejects, and null numbers, are left out of
                // the insert, so those columns take the table's default or NULL.
                if (Utils.isValidString(branchCode)) {
                    values.put("DEMANDS_COLUMN_BRANCHCODE", branchCode);
                }

                String employeeCode = demand.getEmployeeCode();
                if (Utils.isValidString(employeeCode)) {
                    values.put("DEMANDS_COLUMN_EMPLOYEECODE", employeeCode);
                }

                String groupCode = demand.getGroupCode();
                if (Utils.isValidString(groupCode)) {
                    values.put("DEMANDS_COLUMN_GROUPCODE", groupCode);
                }

                String subVillageCode = demand.getSubVillageCode();
                if (Utils.isValidString(subVillageCode)) {
                    values.put("DEMANDS_COLUMN_SUBVILLAGECODE", subVillageCode);
                }

                String customerCode = demand.getCustomerCode();
                if (Utils.isValidString(customerCode)) {
                    values.put("DEMANDS_COLUMN_CUSTOMERCODE", customerCode);
                }

                String loanAccountNo = demand.getLoanAccountNo();
                if (Utils.isValidString(loanAccountNo)) {
                    values.put("DEMANDS_COLUMN_LOANACCOUNTNO", loanAccountNo);
                }

                String loanApplicationNo = demand.getLoanApplicationNo();
                if (Utils.isValidString(loanApplicationNo)) {
                    values.put("DEMANDS_COLUMN_LOANAPPLICATIONNO", loanApplicationNo);
                }

                Double overdueAmount = demand.getOverdueAmount();
                if (overdueAmount != null) {
                    values.put("DEMANDS_COLUMN_OVERDUEAMOUNT", overdueAmount);
                }

                Double emiAmount = demand.getEmiAmount();
                if (emiAmount != null) {
                    values.put("DEMANDS_COLUMN_EMIAMOUNT", emiAmount);
                }

                Double totalDemandAmount = demand.getTotalDemandAmount();
                if (totalDemandAmount != null) {
                    values.put("DEMANDS_COLUMN_TOTALDEMANDAMOUNT", totalDemandAmount);
                }

                String emiNo = demand.getEmiNo();
                if (Utils.isValidString(emiNo)) {
                    values.put("DEMANDS_COLUMN_EMINO", emiNo);
                }

                String dueDate = demand.getDueDate();
                if (Utils.isValidString(dueDate)) {
                    values.put("DEMANDS_COLUMN_DUEDATE", dueDate);
                }

                String expiryDate = demand.getExpiryDate();
                if (Utils.isValidString(expiryDate)) {
                    values.put("DEMANDS_COLUMN_EXPIRYDATE", expiryDate);
                }

                Integer activeFlag = demand.getActiveFlag();
                if (activeFlag != null) {
                    values.put("DEMANDS_COLUMN_ACTIVEFLAG", activeFlag);
                }

                String targetUserType = demand.getTargetUserType();
                if (Utils.isValidString(targetUserType)) {
                    values.put("DEMANDS_COLUMN_TARGETUSERTYPE", targetUserType);
                }

                String batchId = demand.getBatchId();
                if (Utils.isValidString(batchId)) {
                    values.put("DEMANDS_COLUMN_BATCHID", batchId);
                }

                String uploadedBy = demand.getUploadedBy();
                if (Utils.isValidString(uploadedBy)) {
                    values.put("DEMANDS_COLUMN_UPLOADEDBY", uploadedBy);
                }

                String uploadedTimestamp = demand.getUploadedTimestamp();
                if (Utils.isValidString(uploadedTimestamp)) {
                    values.put("DEMANDS_COLUMN_UPLOADEDTIMESTAMP", uploadedTimestamp);
                }

                String uploadedVia = demand.getUploadedVia();
                if (Utils.isValidString(uploadedVia)) {
                    values.put("DEMANDS_COLUMN_UPLOADEDVIA", uploadedVia);
                }

                String uploadedRemarks = demand.getUploadedRemarks();
                if (Utils.isValidString(uploadedRemarks)) {
                    values.put("DEMANDS_COLUMN_UPLOADEDREMARKS", uploadedRemarks);
                }

                String branchName = demand.getBranchName();
                if (Utils.isValidString(branchName)) {
                    values.put("DEMANDS_COLUMN_BRANCHNAME", branchName);
                }

                String groupName = demand.getGroupName();
                if (Utils.isValidString(groupName)) {
                    values.put("DEMANDS_COLUMN_GROUPNAME", groupName);
                }

                String customerName = demand.getCustomerName();
                if (Utils.isValidString(customerName)) {
                    values.put("DEMANDS_COLUMN_CUSTOMERNAME", customerName);
                }

                String subVillageName = demand.getSubVillageName();
                if (Utils.isValidString(subVillageName)) {
                    values.put("DEMANDS_COLUMN_SUBVILLAGENAME", subVillageName);
                }

                String remarks = demand.getRemarks();
                if (Utils.isValidString(remarks)) {
                    values.put("DEMANDS_COLUMN_REMARKS", remarks);
                }

                Integer primaryId = demand.getPrimaryId();
                if (primaryId != null) {
                    values.put("DEMANDS_COLUMN_PRIMARY_ID", primaryId);
                }

                Double amountToBePaid = demand.getAmountToBePaid();
                if (amountToBePaid != null) {
                    values.put("DEMANDS_COLUMN_AMOUNTTOBEPAID", amountToBePaid);
                    // The paid amount column is filled from amountToBePaid as well.
                    values.put("DEMANDS_COLUMN_PAIDAMOUNT", amountToBePaid);
                }

                // insert() returns -1 on failure instead of throwing, so a failed row is skipped
                // and not counted; 10 records with one rejected give 9.
                long insertId = database.insert("demands", null, values);
                if (insertId > -1) {
                    numberOfRecords++;
                }

            }

            try {
                // Marking the transaction successful before endTransaction() is what commits all
                // the inserts at once; without it endTransaction() would roll them back.
                database.setTransactionSuccessful();
                database.endTransaction();
            } finally {
                // Cleared in finally so that a failing endTransaction() still lets later close()
                // calls close the handle.
                isSaving = false;
            }
            // Runs only after isSaving is false, because close() ignores calls while it is set.
            close();
            return numberOfRecords;
        }

        /**
         * Returns distinct branch name and code pairs for one super merchant whose branch code
         * starts with the given text, ignoring case. The prefix in branchName is matched against
         * the branch code column. A code stored with two different names yields two entries.
         */
        public List<SamastaDemandData> filterBranch(String branchName, String superMerchId) {
            List<SamastaDemandData> filterBranches = new ArrayList<>();
            openRead();
            String selectQuery = "SELECT DISTINCT DEMANDS_COLUMN_BRANCHNAME , DEMANDS_COLUMN_BRANCHCODE FROM demands WHERE " +
                    "DEMANDS_COLUMN_SUPER_MERCHID = ? AND " +
                    "DEMANDS_COLUMN_BRANCHCODE LIKE ? COLLATE NOCASE";
            Utils.logD(selectQuery);
            Cursor cursor = database.rawQuery(selectQuery,
                    new String[]{String.valueOf(superMerchId), branchName + "%"});
            int count = cursor.getCount();
            Utils.logD("Count : " + count);
            // Empty names or codes in a row leave the matching setter uncalled, so those fields
            // keep the record's defaults.
            if (cursor.moveToFirst()) {
                do {
                    SamastaDemandData demandData = new SamastaDemandData();

                    String branch = cursor.getString(0);
                    if (Utils.isValidString(branch)) {
                        demandData.setBranchName(branch);
                    }

                    String branchCode = cursor.getString(1);
                    if (Utils.isValidString(branchCode)) {
                        demandData.setBranchCode(branchCode);
                    }

                    filterBranches.add(demandData);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            close();
            return filterBranches;
        }

        /**
         * Returns distinct group name and code pairs within one branch of one super merchant. When
         * groupName is valid, the result is narrowed to group names starting with it, ignoring
         * case.
         */
        public List<SamastaDemandData> filterGroup(String branchCode, String superMerchId, String groupName) {
            List<SamastaDemandData> filterGroups = new ArrayList<>();
            openRead();
            String selectQuery = "SELECT DISTINCT DEMANDS_COLUMN_GROUPNAME , DEMANDS_COLUMN_GROUPCODE FROM demands WHERE " +
                    "DEMANDS_COLUMN_SUPER_MERCHID = ? AND " +
                    "DEMANDS_COLUMN_BRANCHCODE = ? COLLATE NOCASE";
            // NOCASE applies to the branch-code comparison, so branch BR01 also matches rows
            // stored as br01.
            String[] selectionArgs = new String[]{String.valueOf(superMerchId), String.valueOf(branchCode)};

            if (Utils.isValidString(groupName)) {
                selectQuery += " AND DEMANDS_COLUMN_GROUPNAME LIKE ? COLLATE NOCASE";
                // The argument array is rebuilt in the same order as the placeholders, with the
                // third bound to the group-name prefix pattern.
                selectionArgs = new String[]{String.valueOf(superMerchId), String.valueOf(branchCode), groupName + "%"};
            }
            Utils.logD(selectQuery);
            Cursor cursor = database.rawQuery(selectQuery, selectionArgs);
            int count = cursor.getCount();
            Utils.logD("Count : " + count);
            if (cursor.moveToFirst()) {
                do {
                    SamastaDemandData demandData = new SamastaDemandData();

                    String group = cursor.getString(0);
                    if (Utils.isValidString(group)) {
                        demandData.setGroupName(group);
                    }

                    String groupCode = cursor.getString(1);
                    if (Utils.isValidString(groupCode)) {
                        demandData.setGroupCode(groupCode);
                    }

                    filterGroups.add(demandData);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            close();
            return filterGroups;
        }

        /**
         * Returns the loans of one branch and group, grouped into one customer entry per run of
         * equal customer names. Rows come sorted by name, so names A, A, B give two customers, the
         * first with two loans. Each customer's code and name come from the first row of its run.
         */
        public ArrayList<CmsSamastaCustomerData> getCustomers(String brCode, String grpCode, String superMerchId) {

            ArrayList<CmsSamastaCustomerData> customerDataArrayList = new ArrayList<>();

            openRead();

            String selectQuery = "SELECT * " +
                    " FROM demands WHERE " +
                    "DEMANDS_COLUMN_SUPER_MERCHID = ? AND " +
                    "DEMANDS_COLUMN_BRANCHCODE = ? AND " +
                    "DEMANDS_COLUMN_GROUPCODE = ?" +
                    " ORDER BY DEMANDS_COLUMN_CUSTOMERNAME";

            Utils.logD(selectQuery);

            Cursor cursor = database.rawQuery(selectQuery,
                    new String[]{String.valueOf(superMerchId), String.valueOf(brCode), String.valueOf(grpCode)});

            int count = cursor.getCount();
            Utils.logD("Count : " + count);

            if (cursor.moveToFirst()) {

                // Column positions are looked up once, after moveToFirst() confirms there is a
                // row, and reused for every row.
                int DEMANDS_COLUMN_BRANCHCODE_INDEX = cursor.getColumnIndex("DEMANDS_COLUMN_BRANCHCODE");
                int DEMANDS_COLUMN_EMPLOYEECODE_INDEX = cursor.getColumnIndex("DEMANDS_COLUMN_EMPLOYEECODE");
                int DEMANDS_COLUMN_GROUPCODE_INDEX = cursor.getColumnIndex("DEMANDS_COLUMN_GROUPCODE");
                int DEMANDS_COLUMN_SUBVILLAGECODE_INDEX = cursor.getColumnIndex("DEMANDS_COLUMN_SUBVILLAGECODE");
                int DEMANDS_COLUMN_CUSTOMERCODE_INDEX = cursor.getColumnIndex("DEMANDS_COLUMN_CUSTOMERCODE");
                int DEMANDS_COLUMN_LOANACCOUNTNO_INDEX = cursor.getColumnIndex("DEMANDS_COLUMN_LOANACCOUNTNO");
                int DEMANDS_COLUMN_LOANAPPLICATIONNO_INDEX = cursor.getColumnIndex("DEMANDS_COLUMN_LOANAPPLICATIONNO");
                int DEMANDS_COLUMN_OVERDUEAMOUNT_INDEX = cursor.getColumnIndex("DEMANDS_COLUMN_OVERDUEAMOUNT");
                int DEMANDS_COLUMN_EMIAMOUNT_INDEX = cursor.getColumnIndex("DEMANDS_COLUMN_EMIAMOUNT");
                int DEMANDS_COLUMN_TOTALDEMANDAMOUNT_INDEX = cursor.getColumnIndex("DEMANDS_COLUMN_TOTALDEMANDAMOUNT");
                int DEMANDS_COLUMN_EMINO_INDEX = cursor.getColumnIndex("DEMANDS_COLUMN_EMINO");
                int DEMANDS_COLUMN_DUEDATE_INDEX = cursor.getColumnIndex("DEMANDS_COLUMN_DUEDATE");
                int DEMANDS_COLUMN_EXPIRYDATE_INDEX = cursor.getColumnIndex("DEMANDS_COLUMN_EXPIRYDATE");
                int DEMANDS_COLUMN_ACTIVEFLAG_INDEX = cursor.getColumnIndex("DEMANDS_COLUMN_ACTIVEFLAG");
                int DEMANDS_COLUMN_TARGETUSERTYPE_INDEX = cursor.getColumnIndex("DEMANDS_COLUMN_TARGETUSERTYPE");
                int DEMANDS_COLUMN_BATCHID_INDEX = cursor.getColumnIndex("DEMANDS_COLUMN_BATCHID");
                int DEMANDS_COLUMN_UPLOADEDBY_INDEX = cursor.getColumnIndex("DEMANDS_COLUMN_UPLOADEDBY");
                int DEMANDS_COLUMN_UPLOADEDTIMESTAMP_INDEX = cursor.getColumnIndex("DEMANDS_COLUMN_UPLOADEDTIMESTAMP");
                int DEMANDS_COLUMN_UPLOADEDVIA_INDEX = cursor.getColumnIndex("DEMANDS_COLUMN_UPLOADEDVIA");
                int DEMANDS_COLUMN_UPLOADEDREMARKS_INDEX = cursor.getColumnIndex("DEMANDS_COLUMN_UPLOADEDREMARKS");
                int DEMANDS_COLUMN_BRANCHNAME_INDEX = cursor.getColumnIndex("DEMANDS_COLUMN_BRANCHNAME");
                int DEMANDS_COLUMN_GROUPNAME_INDEX = cursor.getColumnIndex("DEMANDS_COLUMN_GROUPNAME");
                int DEMANDS_COLUMN_CUSTOMERNAME_INDEX = cursor.getColumnIndex("DEMANDS_COLUMN_CUSTOMERNAME");
                int DEMANDS_COLUMN_SUBVILLAGENAME_INDEX = cursor.getColumnIndex("DEMANDS_COLUMN_SUBVILLAGENAME");
                int DEMANDS_COLUMN_REMARKS_INDEX = cursor.getColumnIndex("DEMANDS_COLUMN_REMARKS");
                int DEMANDS_COLUMN_PRIMARY_ID_INDEX = cursor.getColumnIndex("DEMANDS_COLUMN_PRIMARY_ID");
                int DEMANDS_COLUMN_AMOUNTTOBEPAID_INDEX = cursor.getColumnIndex("DEMANDS_COLUMN_AMOUNTTOBEPAID");

                do {


                    // A new customer object is built for every row but kept only when that row
                    // starts a new run of names.
                    CmsSamastaCustomerData customerData = new CmsSamastaCustomerData();

                    SamastaDemandData demandData = new SamastaDemandData();

                    // Text columns other than the EMI number fall back to the empty string, so the
                    // loan records carry "" rather than null for missing text.
                    String branchCode = cursor.getString(DEMANDS_COLUMN_BRANCHCODE_INDEX);
                    if (Utils.isValidString(branchCode)) {
                        demandData.setBranchCode(branchCode);
                    } else {
                        demandData.setBranchCode("".trim());
                    }

                    String employeeCode = cursor.getString(DEMANDS_COLUMN_EMPLOYEECODE_INDEX);
                    if (Utils.isValidString(employeeCode)) {
                        demandData.setEmployeeCode(employeeCode);
                    } else {
                        demandData.setEmployeeCode("".trim());
                    }

                    String groupCode = cursor.getString(DEMANDS_COLUMN_GROUPCODE_INDEX);
                    if (Utils.isValidString(groupCode)) {
                        demandData.setGroupCode(groupCode);
                    } else {
                        demandData.setGroupCode("".trim());
                    }

                    String subVillageCode = cursor.getString(DEMANDS_COLUMN_SUBVILLAGECODE_INDEX);
                    if (Utils.isValidString(subVillageCode)) {
                        demandData.setSubVillageCode(subVillageCode);
                    } else {
                        demandData.setSubVillageCode("".trim());
                    }

                    String customerCode = cursor.getString(DEMANDS_COLUMN_CUSTOMERCODE_INDEX);
                    if (Utils.isValidString(customerCode)) {
                        // The customer code is set on the customer only when valid; an invalid
                        // code leaves it unset there while the loan gets an empty string.
                        customerData.setCustomerCode(customerCode);
                        demandData.setCustomerCode(customerCode);
                    } else {
                        demandData.setCustomerCode("".trim());
                    }

                    String loanAccountNo = cursor.getString(DEMANDS_COLUMN_LOANACCOUNTNO_INDEX);
                    if (Utils.isValidString(loanAccountNo)) {
                        demandData.setLoanAccountNo(loanAccountNo);
                    } else {
                        demandData.setLoanAccountNo("".trim());
                    }

                    String loanApplicationNo = cursor.getString(DEMANDS_COLUMN_LOANAPPLICATIONNO_INDEX);
                    if (Utils.isValidString(loanApplicationNo)) {
                        demandData.setLoanApplicationNo(loanApplicationNo);
                    } else {
                        demandData.setLoanApplicationNo("".trim());
                    }

                    Double overdueAmount = cursor.getDouble(DEMANDS_COLUMN_OVERDUEAMOUNT_INDEX);
                    if (overdueAmount != null) {
                        demandData.setOverdueAmount(overdueAmount);
                    }

                    Double emiAmount = cursor.getDouble(DEMANDS_COLUMN_EMIAMOUNT_INDEX);
                    if (emiAmount != null) {
                        demandData.setEmiAmount(emiAmount);
                    }

                    Double totalDemandAmount = cursor.getDouble(DEMANDS_COLUMN_TOTALDEMANDAMOUNT_INDEX);
                    if (totalDemandAmount != null) {
                        demandData.setTotalDemandAmount(totalDemandAmount);
                    }

                    String emiNo = cursor.getString(DEMANDS_COLUMN_EMINO_INDEX);
                    if (Utils.isValidString(emiNo)) {
                        demandData.setEmiNo(emiNo);
                    } else {
                        demandData.setEmiNo(emiNo);
                    }

                    String dueDate = cursor.getString(DEMANDS_COLUMN_DUEDATE_INDEX);
                    if (Utils.isValidString(dueDate)) {
                        demandData.setDueDate(dueDate);
                    } else {
                        demandData.setDueDate("".trim());
                    }

                    String expiryDate = cursor.getString(DEMANDS_COLUMN_EXPIRYDATE_INDEX);
                    if (Utils.isValidString(expiryDate)) {
                        demandData.setExpiryDate(expiryDate);
                    } else {
                        demandData.setExpiryDate("".trim());
                    }

                    Integer activeFlag = cursor.getInt(DEMANDS_COLUMN_ACTIVEFLAG_INDEX);
                    if (activeFlag != null) {
                        demandData.setActiveFlag(activeFlag);
                    }

                    String targetUserType = cursor.getString(DEMANDS_COLUMN_TARGETUSERTYPE_INDEX);
                    if (Utils.isValidString(targetUserType)) {
                        demandData.setTargetUserType(targetUserType);
                    } else {
                        demandData.setTargetUserType("".trim());
                    }

                    String batchId = cursor.getString(DEMANDS_COLUMN_BATCHID_INDEX);
                    if (Utils.isValidString(batchId)) {
                        demandData.setBatchId(batchId);
                    } else {
                        demandData.setBatchId("".trim());
                    }

                    String uploadedBy = cursor.getString(DEMANDS_COLUMN_UPLOADEDBY_INDEX);
                    if (Utils.isValidString(uploadedBy)) {
                        demandData.setUploadedBy(uploadedBy);
                    } else {
                        demandData.setUploadedBy("".trim());
                    }

                    String uploadedTimestamp = cursor.getString(DEMANDS_COLUMN_UPLOADEDTIMESTAMP_INDEX);
                    if (Utils.isValidString(uploadedTimestamp)) {
                        demandData.setUploadedTimestamp(uploadedTimestamp);
                    } else {
                        demandData.setUploadedTimestamp("".trim());
                    }

                    String uploadedVia = cursor.getString(DEMANDS_COLUMN_UPLOADEDVIA_INDEX);
                    if (Utils.isValidString(uploadedVia)) {
                        demandData.setUploadedVia(uploadedVia);
                    } else {
                        demandData.setUploadedVia("".trim());
                    }

                    String uploadedRemarks = cursor.getString(DEMANDS_COLUMN_UPLOADEDREMARKS_INDEX);
                    if (Utils.isValidString(uploadedRemarks)) {
                        demandData.setUploadedRemarks(uploadedRemarks);
                    } else {
                        demandData.setUploadedRemarks("".trim());
                    }

                    String branchName = cursor.getString(DEMANDS_COLUMN_BRANCHNAME_INDEX);
                    if (Utils.isValidString(branchName)) {
                        demandData.setBranchName(branchName);
                    } else {
                        demandData.setBranchName("".trim());
                    }

                    String groupName = cursor.getString(DEMANDS_COLUMN_GROUPNAME_INDEX);
                    if (Utils.isValidString(groupName)) {
                        demandData.setGroupName(groupName);
                    } else {
                        demandData.setGroupName("".trim());
                    }

                    String customerName = cursor.getString(DEMANDS_COLUMN_CUSTOMERNAME_INDEX);
                    if (Utils.isValidString(customerName)) {
                        customerData.setCustomerName(customerName);
                        demandData.setCustomerName(customerName);

                    } else {
                        demandData.setCustomerName("".trim());
                    }

                    String subVillageName = cursor.getString(DEMANDS_COLUMN_SUBVILLAGENAME_INDEX);
                    if (Utils.isValidString(subVillageName)) {
                        demandData.setSubVillageName(subVillageName);
                    } else {
                        demandData.setSubVillageName("".trim());
                    }

                    String remarks = cursor.getString(DEMANDS_COLUMN_REMARKS_INDEX);
                    if (Utils.isValidString(remarks)) {
                        demandData.setRemarks(remarks);
                    } else {
                        demandData.setRemarks("".trim());
                    }

                    Integer primaryId = cursor.getInt(DEMANDS_COLUMN_PRIMARY_ID_INDEX);
                    if (primaryId != null) {
                        demandData.setPrimaryId(primaryId);
                    }

                    Double amountToBePaid = cursor.getDouble(DEMANDS_COLUMN_AMOUNTTOBEPAID_INDEX);
                    if (amountToBePaid != null) {
                        demandData.setAmountToBePaid(amountToBePaid);
                        demandData.setPaidAmount(amountToBePaid);
                    }


                    List<SamastaDemandData> demandDataList = new ArrayList<>();

                    demandDataList.add(demandData);

                    // rows are ordered by customer name, so consecutive loans of one customer are grouped together
                    if (customerDataArrayList.size() > 0) {
                        // The comparison uses equals(), matching the case-sensitive order of the
                        // query, so names that differ only in case form separate customers.
                        if (customerDataArrayList.get(customerDataArrayList.size() - 1).getCustomerName().equals(customerName)) {

                            List<SamastaDemandData> demandDataArrayList = customerDataArrayList.get(customerDataArrayList.size() - 1).getLoanList();
                            demandDataArrayList.add(demandData);

                            customerDataArrayList.get(customerDataArrayList.size() - 1).setLoanList(demandDataArrayList);

                        } else {

                            customerData.setLoanList(demandDataList);

                            // A different name starts a new customer whose loan list holds just
                            // this row.
                            customerDataArrayList.add(customerData);

                        }
                    } else {

                        // The first row always starts the first customer.
                        customerData.setLoanList(demandDataList);

                        customerDataArrayList.add(customerData);
                    }


                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }

            // Runs after the cursor is closed; when no row matched, the returned list is empty
            // rather than null.
            close();
            return customerDataArrayList;
        }


    }
}
