/*
 * Pulls changed rows from a remote sync web service into a local SQLite database on a background
 * thread, then reports progress and a result string to the UI. doInBackground connects with
 * address fallback, logs in, and asks the service which tables changed since the stored change
 * counter. For each local table it fetches paged XML, first for deleted records and then for
 * modified ones, and applies each page with applyDataToDatabase2. The counter is saved and the
 * shared Global.SucceededTables list is cleared only after a run that finishes without
 * cancellation. Listener fields must be set before execute() for callbacks to fire.
 */
package si.bratalix.androidsync;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import si.bratalix.androidsync.gen.ArrayOfCashRegisterClose;
import si.bratalix.androidsync.gen.ArrayOfDocNumber;
import si.bratalix.androidsync.gen.ArrayOfSyncTable;
import si.bratalix.androidsync.gen.BasicHttpBinding_ISyncService;
import si.bratalix.androidsync.gen.CashRegisterClose;
import si.bratalix.androidsync.gen.DocNumber;
import si.bratalix.androidsync.gen.LoginReply;
import si.bratalix.androidsync.gen.LoginRequest;
import si.bratalix.androidsync.gen.SyncContext;
import si.bratalix.androidsync.gen.SyncData;
import si.bratalix.androidsync.gen.SyncTable;

/**
 * Takes string parameters in this order: primary base address, secondary address (may be null),
 * username, password, the "all tables" flag as text, and an optional minimum SQL version. Returns
 * the text handed to onPostExecute.
 */
public class AndroidSyncService extends AsyncTask<String, Integer, String> {
    /**
     * Table currently being synced; the error handler also sends it to the server log.
     */
    private String tableName;
    /**
     * Names of tables that exist locally; server tables missing from this list are skipped.
     */
    private ArrayList<String> localTables;
    private SQLiteDatabase mainDatabase;
    private AndroidInfoData androidInfoData;
    private ProgressDialog progressDialog;
    private int priority;
    private String progressMessage;
    /**
     * When non-null, progress is shown as toasts instead of through the progress dialog.
     */
    private Context c;
    private Toast t;
    private String tokenID;
    /**
     * Change counter read from the KeyValue table at the start of a run; it is sent with every
     * GetData call so the server returns only changes after it.
     */
    private long reachedRowChID = 0;
    /**
     * Public listener fields are read only when non-null, so each one is optional.
     */
    public SyncProgressListener mySyncProgressListener;
    public ResultMessageListner myResultMessageListener;
    public WebServiceConnectSuccessListener myWebServiceConnectSuccessListener;
    public UpgradeRequestListener myUpgradeRequestListener;
    /**
     * Parses server timestamps without fraction or zone; callers cut any fractional part before
     * parsing.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    /**
     * Caches local table names once, so tables created after construction are not synced by this
     * instance.
     */
    public AndroidSyncService(SQLiteDatabase main, ProgressDialog mProgressDialog, AndroidInfoData mAndroidInfoData, int p, Context context) {
        mainDatabase = main;
        progressDialog = mProgressDialog;
        androidInfoData = mAndroidInfoData;
        progressMessage = "";
        priority = p;
        c = context;
        localTables = new ArrayList<String>();
        // Column 1 of sqlite_master is the object name; any query error is swallowed and leaves
        // the list empty or partial.
        String queryTables = "SELECT * FROM main.sqlite_master WHERE type='table';";
        try {
            Cursor tablesCursor = mainDatabase.rawQuery(queryTables, null);
            if (tablesCursor.moveToFirst()) {
                do {
                    localTables.add(tablesCursor.getString(1));
                } while (tablesCursor.moveToNext());
            }
            tablesCursor.close();
        } catch (Exception ex) {}
    }

    @Override
    protected String doInBackground(String... params) {
        BasicHttpBinding_ISyncService client = null;
        // Turns off HTTP persistent connections for the platform's URL connection stack before any
        // service call.
        System.setProperty("http.keepAlive", "false");

        try {
            // Returns 0 when no counter row exists, so the first run asks for changes from the
            // start.
            reachedRowChID = readRowChID();

            try
            {
                // GetDummy serves as a reachability probe: the primary address gets two tries,
                // then the secondary one gets one try if it was supplied. Otherwise an exception
                // with a user-facing message ends the run through the catch below.
                client = new  BasicHttpBinding_ISyncService(params[0] + "/syncservice.svc");
                client.GetDummy();
            } catch (Exception ex) {
                // one more attempt on the first address before falling back to the second one
                try {
                    client = new BasicHttpBinding_ISyncService(params[0] + "/syncservice.svc");
                    client.GetDummy();
                } catch ( Exception ex2) {
                    if (params[1] != null ) {
                        try {
                            client = new BasicHttpBinding_ISyncService(params[1] + "/syncservice.svc");
                            client.GetDummy();
                        } catch (Exception ex3) {
                            throw new Exception("Servis ni dosegljiv na nobenem naslovu. Preverite mrežno povezavo in pravilnost naslova.");
                        }
                    } else {
                        throw new Exception("Servis ni dosegljiv na prvem vpisanem naslovu. Preverite mrežno povezavo in pravilnost naslova.");
                    }
                }
            }

                // Boolean.valueOf yields false for null or anything other than "true" in any case;
                // a missing or non-numeric sixth parameter leaves the minimum version at 0.
                boolean allTables = Boolean.valueOf(params[4]);
                int minSqlVersion = 0;
                if (params.length > 5 && !TextUtils.isEmpty(params[5])) {
                    try {
                        minSqlVersion = Integer.parseInt(params[5]);
                    } catch (Exception ex) {
                        minSqlVersion = 0;
                    }
                }

            LoginRequest lr = new LoginRequest();
            lr.Username = params[2];
            lr.Password = params[3];
            lr.LogSqlVersion = "Android";
            lr.PriorityId = priority;
            lr.LogProgVersion = androidInfoData.progVersion;
            lr.LogComputerName = androidInfoData.deviceName;
            lr.LogPublicIP = androidInfoData.publicIP;
            lr.LogClientIP = androidInfoData.clientIP;
            lr.LogWinVersion = androidInfoData.androidVersion;
            // A failed login throws with the server's own message, which then becomes the task
            // result.
            LoginReply reply = client.LoginClient(lr);
            if (!reply.LoginSuccess) {
                throw new Exception(reply.LoginMessage);
            }
            // The token is used by every later call and by the logout in the finally block.
            tokenID = reply.TokenId;
            // A full sync is refused while any SyncUP row still has Status below 1.
            if (allTables && !checkDocumentSyncUpStatus()) {
                throw new Exception("Vsi dokumenti niso prenešeni na strežnik.");
            }
            if (myWebServiceConnectSuccessListener != null) {
                myWebServiceConnectSuccessListener.onWebServiceConnectSuccess(true);
            }
            // Returns the new change counter and the list of tables with changes; a null context
            // skips straight to the success message.
            SyncContext syncCon = client.WhatIsToSync(tokenID, reachedRowChID, allTables, minSqlVersion);

            if (syncCon != null) {
                Long newRowChID = syncCon.NewRowChID;
                ArrayOfSyncTable tables = syncCon.tableList;

                int tableCount = tables.getPropertyCount();


                // On a full sync, every table whose TableSyncAllDelete is above 0 is emptied
                // before reloading. The name is wrapped in double quotes with embedded quotes
                // doubled, so it forms a valid quoted identifier.
                if (allTables) {
                    Collections.sort(tables, new TableSyncAllDeleteComparator());

                    for (SyncTable tbl : tables) {
                        if (tbl.TableSyncAllDelete > 0) {
                            mainDatabase.execSQL("DELETE FROM \"" + tbl.TableName.replace("\"", "\"\"") + "\";");
                        }
                    }
                }

                // Tables are then processed in ascending GroupOrderID order.
                Collections.sort(tables, new TableSynGroupOrderIDComparator());

                // Cancellation is checked before each table and each page, so a cancelled run
                // stops between pages.
                for (int i = 0; i < tableCount && !isCancelled(); i++) {
                    SyncTable table = tables.get(i);
                    tableName = table.TableName;

                    // Tables in Global.SucceededTables were finished by an earlier run that was
                    // cancelled or failed, so they are not fetched again.
                    if (localTables.contains(tableName) && !Global.SucceededTables.contains(tableName)) {
                        long tableRecordCount = table.ChCount;
                        long downloadedCount = 0;
                        int offset = 0;
                        boolean continueFetching = true;

                        //deleted records
                        while (continueFetching && !isCancelled()) {
                            // Action 0 requests deleted records, page by page. Offset advances by
                            // the server's package size, and paging stops when a page's XML no
                            // longer contains the table name.
                            SyncData sd = client.GetData(tokenID, tableName, 0, false, reachedRowChID, offset);
                            int maxPackageRecords = sd.MaxPackageRecords;
                            String xmlData = sd.XmlData;

                            if (hasData(xmlData, tableName)) {
                                applyDataToDatabase2(xmlData, tableName, 0);
                                // The counter is capped so it ends at ChCount. With ChCount 250
                                // and package size 100 it goes 100, 200, then 200 + 250 % 100 =
                                // 250. It keeps accumulating across both passes.
                                if (downloadedCount + maxPackageRecords < tableRecordCount) {
                                    downloadedCount = downloadedCount + maxPackageRecords;
                                } else {
                                    downloadedCount = downloadedCount + (tableRecordCount % maxPackageRecords);
                                }
                                progressMessage = tableName;
                                publishProgress((int) downloadedCount, (int) tableRecordCount);
                                offset = offset + maxPackageRecords;
                            }

                            // A page without data ends the loop without moving the offset.
                            continueFetching = hasData(xmlData, tableName);
                        }

                        offset = 0;
                        continueFetching = true;
                        // Second pass with action 1 fetches inserted or modified records. It
                        // restarts at offset 0 and passes the full-sync flag through to the
                        // server.
                        while (continueFetching && !isCancelled()) {

                            //handled modified records
                            SyncData sd = client.GetData(tokenID, tableName, 1, allTables, reachedRowChID, offset);
                            int maxPackageRecords = sd.MaxPackageRecords;
                            String xmlData = sd.XmlData;

                            if (hasData(xmlData, tableName)) {
                                applyDataToDatabase2(xmlData, tableName, 1);
                                if (downloadedCount + maxPackageRecords < tableRecordCount) {
                                    downloadedCount = downloadedCount + maxPackageRecords;
                                } else {
                                    downloadedCount = downloadedCount + (tableRecordCount % maxPackageRecords);
                                }
                                progressMessage = tableName;
                                publishProgress((int) downloadedCount, (int) tableRecordCount);
                                offset = offset + maxPackageRecords;
                            }

                            continueFetching = hasData(xmlData, tableName);
                        }

                        // A table named upgAndroid signals that an app upgrade is available once
                        // its rows are applied.
                        if (tableName.equals("upgAndroid"))
                            if (myUpgradeRequestListener != null) {
                                myUpgradeRequestListener.onUpgradeRequest();
                            }

                        // A table is only marked done if the run wasn't cancelled while it was
                        // being fetched.
                        if (!isCancelled())
                            Global.SucceededTables.add(this.tableName);
                    }

                }

                // The counter advances and the done-list resets only after a full, uncancelled
                // pass. After an exception neither happens, so the next run resumes from the same
                // counter and skips finished tables.
                if (!isCancelled()) {
                    if (newRowChID != null)
                        updateRowChID(newRowChID);
                    Global.SucceededTables.clear();
                }
            }

            // Returned even when the task was cancelled, though the platform then calls
            // onCancelled instead of onPostExecute.
            return "Prenos uspešen!";

        } catch (Exception ex) {
            try {
                Log.e("SyncDown", String.valueOf(ex.getMessage()));
                Log.e("SyncDown", String.valueOf(tableName));

                // A placeholder token lets the server log failures that occurred before login
                // returned one.
                if (tokenID == null) { tokenID = "FailedAtLogIn"; }

                // Log type 1 carries the exception text, counter and current table. Any error
                // while logging, including an unset client, is swallowed so that the original
                // message is still returned.
                client.AddLog(tokenID, Calendar.getInstance().getTime(), 1, ex.toString(), reachedRowChID, this.tableName, "", "", "Android", androidInfoData.progVersion, androidInfoData.deviceName, androidInfoData.publicIP, androidInfoData.clientIP, androidInfoData.androidVersion);
            } catch (Exception ex1) {}
            return ex.getLocalizedMessage();
        } finally {
            // Logout runs on success and on failure whenever a real token was obtained; logout
            // errors are only printed.
            try { if (tokenID != null && tokenID != "FailedAtLogIn") client.LogoutClient(tokenID); }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns true when no SyncUP row with Status below 1 exists. It also returns true if the
     * query fails, for example when the table is absent.
     */
    private Boolean checkDocumentSyncUpStatus() {
        boolean result = true;
        try {
            Cursor c = mainDatabase.rawQuery("SELECT * FROM [SyncUP] WHERE Status < 1 LIMIT 1;",null);
            result = !c.moveToFirst();

            c.close();
        } catch (Exception ex) {}

        return result;
    }

    /**
     * Runs on the UI thread with either the success text or the exception's localized message.
     */
    @Override
    protected void onPostExecute(String result) {
        if (myResultMessageListener != null) {
            myResultMessageListener.onPublishResult(result);
        }
    }

    /**
     * A payload counts as data only if it is non-null and mentions the table name anywhere.
     */
    private Boolean hasData(String xmlData, String tableName) {
        if (xmlData != null && xmlData.contains(tableName))
            return true;

        return false;
    }

    /**
     * Builds one UPDATE and one INSERT OR IGNORE from the parsed records and runs both for every
     * record with bound values. Deletes (action 0) are executed immediately per record.
     */
    private void applyDataToDatabase(String xmlData, String tableName, int action) {
        if (localTables.size() == 0 || !localTables.contains(tableName)) {
            return;
        }

        ArrayList<String> columnNames = new ArrayList<String>();
        ArrayList<Integer> columnDataTypes = new ArrayList<Integer>();

        Cursor columnLookup = mainDatabase.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        int rowGuidColumn = 0;
        int counter = 0;
        if (columnLookup.moveToFirst()) {
            do {
                columnNames.add(columnLookup.getString(1));
                String datatype = columnLookup.getString(2);
                if (datatype.equals("INTEGER"))
                    columnDataTypes.add(0);
                else if (datatype.equals("TEXT"))
                    columnDataTypes.add(1);
                else if (datatype.equals("REAL"))
                    columnDataTypes.add(2);
                else if (datatype.equals("BLOB"))
                    columnDataTypes.add(3);

                // The column at primary-key position 1 is the row key; with no key it defaults to
                // the first column.
                if (columnLookup.getInt(5) == 1)
                    rowGuidColumn = counter;
                counter++;
            } while (columnLookup.moveToNext());
        }
        columnLookup.close();

        String rowGuidField = columnNames.get(rowGuidColumn);
        // Only the text between <data> and </data> is parsed; it holds consecutive record elements
        // named after the table.
        String tableData = xmlData.substring(xmlData.indexOf("<data>") + 6, xmlData.indexOf("</data>"));
        int indexEnd = 0;

        ArrayList<Object[]> arguments = new ArrayList<Object[]>();
        Boolean isBuild = false;
        String query = "UPDATE [" + tableName + "] SET ";
        String insertQuery = "INSERT OR IGNORE INTO [" + tableName + "] (";

        String updateFields = "";
        String insertFields1 = "";
        String insertFields2 = "";
        // Each iteration cuts one record up to and including its closing table tag.
        // tableName.length() + 3 is the length of "</name>", for example 10 for "</Article>".
        while (tableData.contains(tableName)) {
            Object[] values = new Object[columnNames.size()];

            indexEnd = tableData.indexOf("</" + tableName + ">");
            indexEnd = indexEnd + (tableName.length() + 3);

            String data = tableData.substring(0, indexEnd);
            String rowGuid = getValueByTag(data, rowGuidField);

            // Action 0 deletes by key at once; action 1 collects typed values per column into the
            // values array.
            if (action == 0) {
                String deleteQuery = "DELETE FROM [" + tableName + "] WHERE " + rowGuidField + " = ?";
                mainDatabase.execSQL(deleteQuery, new Object[]{rowGuid});

            } else if (action == 1) {
                int column = 0;
                for (String cName : columnNames) {
                    insertFields1 = insertFields1.concat(cName + ",");
                    insertFields2 = insertFields2.concat("?,");
                    if (!cName.equals(rowGuidField))
                        updateFields = updateFields.concat(cName + "=?,");

                    if (column == rowGuidColumn) {
                        values[column] = rowGuid;
                        column++;
                        continue;
                    } else {
                        String value = getValueByTag(data, cName);

                        if (columnDataTypes.get(column) == 1) { // TEXT

                            values[column] = value;
                        } else if (columnDataTypes.get(column) == 0 && value != null && value.toLowerCase().contains(":")) { // INTEGER holding a date
                            // Anything from the first dot on is dropped before parsing, so
                            // fractional seconds don't break the fixed pattern; an unparsable
                            // value gets a fixed constant instead.
                            int indexOf = value.indexOf(".");
                            if (indexOf != -1)
                                value = value.substring(0, indexOf);
                            Date d = null;
                            try {
                                d = simpleDateFormat.parse(value);
                            } catch (Exception e) {}

                            if (d != null) {
                                Long dL = d.getTime();

                                values[column] = dL;
                            } else {
                                Long dL = 1406708167974L;

                                values[column] = dL;
                            }
                        } else if (columnDataTypes.get(column) != 3) {
                            // REAL text becomes a Double and other integers a Long, with null
                            // kept. BLOB columns stay null in the array.
                            if (columnDataTypes.get(column) == 2) {
                                if (value != null) {
                                    values[column] = Double.parseDouble(value);
                                } else {
                                    values[column] = null;
                                }
                            } else {
                                if (value != null) {
                                    values[column] = Long.parseLong(value);
                                } else {
                                    values[column] = null;
                                }
                            }
                        }
                    }

                    column++;
                }
                // Removes the trailing comma left by the column loop.
                insertFields1 = insertFields1.substring(0, insertFields1.length() - 1);

                if (!isBuild) {
                    updateFields = updateFields.substring(0, updateFields.length() - 1);
                    query = query.concat(updateFields + " WHERE " + rowGuidField + "='" + rowGuid + "';");
                    insertQuery = insertQuery.concat(insertFields1 + ") VALUES (" + insertFields2.substring(0, insertFields2.length() - 1) + ");");

                    isBuild = true;
                }
            }
            arguments.add(values);

            tableData = tableData.substring(indexEnd);
        }

        // Both statements are compiled once and reused with cleared bindings for every collected
        // record.
        SQLiteStatement updateStatement = mainDatabase.compileStatement(query);
        SQLiteStatement insertStatement = mainDatabase.compileStatement(insertQuery);

        for (int row = 0; row < arguments.size(); row++) {
            Object[] args = arguments.get(row);
            updateStatement.clearBindings();
            insertStatement.clearBindings();

            // The update uses its own parameter counter because the key column is absent from the
            // SET list, while the insert binds every column at i + 1.
            int sStatement = 1;

            for (int i = 0; i < args.length; i++) {
                if (args[i] == null) {
                    updateStatement.bindNull(sStatement);
                    insertStatement.bindNull(i + 1);
                    sStatement++;
                    continue;
                }
                // The switch chooses the binder from the declared column type; BLOB columns are
                // always bound as null.
                switch (columnDataTypes.get(i)) {
                    case 0:
                        updateStatement.bindLong(sStatement, (long) args[i]);
                        insertStatement.bindLong(i + 1, (long) args[i]);
                        sStatement++;
                        break;
                    case 1:
                        // A TEXT key column is bound only into the insert, because the update's
                        // SET list has no slot for it.
                        if (i != rowGuidColumn) {
                            updateStatement.bindString(sStatement, (String) args[i]);
                            sStatement++;
                        }
                        insertStatement.bindString(i + 1, (String) args[i]);
                        break;
                    case 2:
                        updateStatement.bindDouble(sStatement, (double) args[i]);
                        insertStatement.bindDouble(i + 1, (double) args[i]);
                        sStatement++;
                        break;
                    case 3:
                        updateStatement.bindNull(sStatement);
                        insertStatement.bindNull(i + 1);
                        sStatement++;
                        break;
                }
            }

            // Update then insert-or-ignore acts as an upsert: an existing row is updated, and a
            // missing one is inserted.
            updateStatement.executeUpdateDelete();
            insertStatement.executeInsert();
        }
    }

    /**
     * Applies one XML page row by row, building literal SQL per record. Deletes are executed
     * directly; modifications run as an UPDATE followed by a conditional INSERT, both sharing one
     * argument array.
     */
    private void applyDataToDatabase2(String xmlData, String tableName, int action) {
        if (localTables.size() == 0 || !localTables.contains(tableName)) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder stringBuilder1 = new StringBuilder();
        ArrayList<String> columnNames = new ArrayList<String>();
        ArrayList<Integer> columnDataTypes = new ArrayList<Integer>();

        // Same column discovery and type codes as applyDataToDatabase; rowGuidColumn is the column
        // at primary-key position 1, else column 0.
        Cursor columnLookup = mainDatabase.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        int rowGuidColumn = 0;
        int counter = 0;
        if (columnLookup.moveToFirst()) {
            do {
                columnNames.add(columnLookup.getString(1));
                String datatype = columnLookup.getString(2);
                if (datatype.equals("INTEGER"))
                    columnDataTypes.add(0);
                else if (datatype.equals("TEXT"))
                    columnDataTypes.add(1);
                else if (datatype.equals("REAL"))
                    columnDataTypes.add(2);
                else if (datatype.equals("BLOB"))
                    columnDataTypes.add(3);

                if (columnLookup.getInt(5) == 1)
                    rowGuidColumn = counter;
                counter++;
            } while (columnLookup.moveToNext());
        }
        columnLookup.close();

        String rowGuidField = columnNames.get(rowGuidColumn);

        // Handling metadata
        String metadata = xmlData.substring(xmlData.indexOf("<metadata>") + 10, xmlData.indexOf("</metadata>"));
        int value = 0;

        // value becomes 1 only when <sqlType> holds exactly "1". That disables the
        // double-closing-tag handling for the Article tables below.
        int start = metadata.indexOf("<sqlType>") + 9;
        int end = metadata.indexOf("</sqlType>");
        if (start >= 0 && end > 0) {
            String metadataValue = metadata.substring(start, end);
            if (metadataValue != null && metadataValue.equals("1"))
                value = 1;
        }

        // Only the body of <data> is split into records.
        String tableData = xmlData.substring(xmlData.indexOf("<data>") + 6, xmlData.indexOf("</data>"));

        StringBuilder insertFields1 = new StringBuilder();
        StringBuilder insertFields2 = new StringBuilder();
        ArrayList<Object> bindArgs = new ArrayList<Object>();

        String data = "";

        int indexEnd;
        // Loops while the remaining text still mentions the table name, removing one record per
        // pass.
        while (tableData.contains(tableName)) {
            // Record end is the first closing table tag plus its length, tableName.length() + 3.
            indexEnd = tableData.indexOf("</" + tableName + ">");
            indexEnd = indexEnd + (tableName.length() + 3);

            // for these tables a record ends at the second closing tag
            if (action != 0 && value == 0 && (tableName.equals("ArticleType") || tableName.equals("ArticleCode") || tableName.equals("ArticlePicture")))
                indexEnd = tableData.indexOf("</" + tableName + ">", indexEnd + 1) + (tableName.length() + 3);

            // getValueByTag correspondingly takes the last opening tag for fields named
            // ArticleType or ArticleCode.
            data = tableData.substring(0, indexEnd);
            // Keys are compared upper-cased: deletes match the key text exactly, while update and
            // insert compare against upper() of the stored key.
            String rowGuid = getValueByTag(data, rowGuidField).toUpperCase();
            int column = 0;

            // Action 0 removes the record at once; there are no bound arguments.
            if (action == 0) {
                stringBuilder.append("DELETE FROM [" + tableName + "] WHERE " + rowGuidField + " = '" + rowGuid + "'");
                mainDatabase.execSQL(stringBuilder.toString());
            } else if (action == 1) {
                // The UPDATE and INSERT are built in one pass over the columns, so every "?"
                // appears in the same order in both. That is why one args array can be bound to
                // each.
                stringBuilder.append("UPDATE [" + tableName + "] SET ");
                stringBuilder1.append("INSERT OR IGNORE INTO [" + tableName + "] (");

                // Every column is listed for the insert; the key column gets the literal key value
                // and is left out of the SET list.
                for (String cName : columnNames) {

                    insertFields1.append(cName + ",");

                    if (column == rowGuidColumn) {

                        insertFields2.append("'" + rowGuid + "',");

                        column++;
                        continue;
                    } else {

                        boolean isArticle = tableName.equals("Article");
                        if (isArticle) {
                            // Article rows without SortID store 0; a present SortID is bound as
                            // text.
                            if (cName.equals("SortID")) {
                                String sortID = getValueByTag(data, cName);
                                if (sortID == null) {
                                    stringBuilder.append(cName + "=0,");
                                    insertFields2.append("0,");
                                } else {
                                    stringBuilder.append(cName + "=?,");
                                    insertFields2.append("?,");
                                    bindArgs.add(sortID);
                                }
                                column++;
                                continue;
                            } else if (cName.equals("ModifiRowGuidUser")) {
                                // A missing ModifiRowGuidUser becomes an empty string literal; a
                                // present one falls through to the generic handling.
                                String modifRowGuidUser = getValueByTag(data, cName);
                                if (modifRowGuidUser == null) {
                                    stringBuilder.append(cName + "=" + "'',");
                                    insertFields2.append("'',");
                                    column++;
                                    continue;
                                }
                            }
                        } else if (tableName.equals("BusUnit")) {
                            // For BusUnit, the RoundNumQuantity column is filled from the
                            // RoundNumQuantiy tag and bound even when that tag is missing (null).
                            if (cName.equals("RoundNumQuantity")) {
                                String roundNumValue = getValueByTag(data, "RoundNumQuantiy");
                                stringBuilder.append(cName + "=?,");
                                insertFields2.append("?,");
                                bindArgs.add(roundNumValue);
                                column++;
                                continue;
                            }
                        }
                        // Returns null when the tag is absent; otherwise the text with single
                        // quotes already doubled, so it can be embedded in a quoted literal.
                        String value1 = getValueByTag(data, cName);

                        // TEXT values are inlined as quoted literals, and an absent tag gives SQL
                        // null.
                        if (columnDataTypes.get(column) == 1) {

                            if (value1 == null) {
                                stringBuilder.append(cName + "=null,");
                                insertFields2.append("null,");
                            } else {
                                stringBuilder.append(cName + "='" + value1 + "',");
                                insertFields2.append("'" + value1 + "',");
                            }

                        } else if (columnDataTypes.get(column) == 0 && value1 != null && value1.toLowerCase().contains(":")) { // INTEGER holding a date

                            // Integer columns holding a colon are taken as timestamps and stored
                            // as epoch milliseconds from Date.getTime, parsed in the device's
                            // default time zone.
                            int indexOf = value1.indexOf(".");
                            if (indexOf != -1)
                                value1 = value1.substring(0, indexOf);
                            Date d = null;
                            try {
                                d = simpleDateFormat.parse(value1);
                            } catch (Exception e) {}

                            if (d != null) {
                                Long dL = d.getTime();

                                stringBuilder.append(cName + "= " + Long.toString(dL) + ",");
                                insertFields2.append(Long.toString(dL) + ",");
                            } else {
                                // A value that fails to parse is stored as this fixed constant.
                                stringBuilder.append(cName + "=1406708167974,");
                                insertFields2.append("1406708167974,");
                            }
                        } else if (columnDataTypes.get(column) == 3) { // BLOB

                            // BLOB columns are always written as null.
                            stringBuilder.append(cName + "=null,");
                            insertFields2.append("null,");
                        } else {

                            // Other INTEGER and REAL values are bound as raw strings, and SQLite's
                            // column affinity converts numeric text when storing. A null binds as
                            // SQL null.
                            stringBuilder.append(cName + "=?,");
                            insertFields2.append("?,");
                            bindArgs.add(value1);
                        }
                    }

                    column++;
                }

                // Drops the trailing comma from the SET list and from both insert lists.
                stringBuilder.setLength(stringBuilder.length() - 1);

                insertFields1.setLength(insertFields1.length() - 1);
                insertFields2.setLength(insertFields2.length() - 1);

                stringBuilder.append(" WHERE upper(" + rowGuidField + ")='" + rowGuid + "'");
                // INSERT OR IGNORE ... SELECT ... WHERE NOT EXISTS inserts only when no row with
                // the same upper-cased key exists. Run right after the update, the pair acts as an
                // upsert.
                stringBuilder1.append(insertFields1 + ") " +
                        "SELECT " + insertFields2 + " " +
                        "WHERE NOT EXISTS (" +
                        "SELECT 1 FROM [" + tableName + "] " +
                        "WHERE upper(" + rowGuidField + ")='" + rowGuid + "')");
                // SQL errors for one record are only printed, so the rest of the page is still
                // applied.
                try {
                    Object[] args = bindArgs.toArray();
                    mainDatabase.execSQL(stringBuilder.toString(), args);
                    mainDatabase.execSQL(stringBuilder1.toString(), args);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // All builders and bound arguments are reset so that each record starts empty.
            stringBuilder.setLength(0);
            stringBuilder1.setLength(0);
            insertFields1.setLength(0);
            insertFields2.setLength(0);
            bindArgs.clear();

            tableData = tableData.substring(indexEnd);
        }
    }

    /**
     * Stores the counter under a fixed row key, so INSERT OR REPLACE keeps a single SyncRowChID
     * row.
     */
    private void updateRowChID(Long rowChID) {
        String query = "INSERT OR REPLACE INTO KeyValue "
                + "(RowGuidValue, KeyName, Value) "
                + "VALUES('cfe9a0fc-6858-499a-96eb-f380a90c3ece', 'SyncRowChID', " + rowChID.toString() + ") ";
        mainDatabase.execSQL(query);
    }

    /**
     * When several rows match, the last one read wins; with none it returns 0.
     */
    private Long readRowChID() {
        Cursor cursor = mainDatabase.rawQuery("SELECT Value FROM KeyValue WHERE KeyName = 'SyncRowChID'", null);

        Long result = null;
        if (cursor.moveToFirst()) {
            do {
                result = cursor.getLong(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (result == null)
            result = (long) 0;

        return result;
    }

    /**
     * Finds the first "<field>" case-insensitively and returns null if absent. The value starts
     * field.length() + 2 characters later (e.g. 6 for "<Name>") and ends at the first matching
     * close tag.
     */
    private String getValueByTag(String data, String field) {
        int fieldIndex = data.toLowerCase().indexOf("<" + field.toLowerCase() + ">");
        if (field.equals("ArticleType") || field.equals("ArticleCode")) {
            fieldIndex = data.toLowerCase().lastIndexOf("<" + field.toLowerCase() + ">");
        }
        if (fieldIndex == -1)
            return null;
        String result = data.substring(fieldIndex + 2 + field.length(), data.toLowerCase().indexOf("</" + field.toLowerCase() + ">"));

        // Strips a CDATA wrapper: 9 is the length of "<![CDATA[" and the value ends at the first
        // "]]>".
        if (result.startsWith("<![CDATA[")) {
            String checkEnd = result.substring(9);
            result = checkEnd.substring(0, checkEnd.indexOf("]]>"));
        }

        // Doubles single quotes for embedding in SQL string literals.
        if (result.contains("'")) {
            result = result.replace("'", "''");
        }

        return result;
    }

    /**
     * SELECT EXISTS yields 1 when the table has at least one row and 0 otherwise.
     */
    private boolean hasRows(String tableName) {
        Cursor cursor = mainDatabase.rawQuery("SELECT EXISTS(SELECT * FROM [" + tableName + "]);", null);
        boolean result = false;
        if (cursor.moveToFirst()) {
            if (cursor.getInt(0) == 1)
                result = true;
        }
        cursor.close();

        return result;
    }

    /**
     * Inserts each DocNumber with bound values; the first failure logs and stops the loop, while
     * rows already inserted stay.
     */
    private void insertDocNumbers(ArrayOfDocNumber docNumberTable) {
        try {
            for (DocNumber docNumber : docNumberTable) {
                mainDatabase.execSQL("INSERT INTO DocNumber (RowGuidDocNumber, RowGuidCashRegister, RowGuidDocType, DocYear, DocNumberID, ModificationDate)" +
                                "VALUES (?,?,?,?,?,?);",
                        new Object[]{docNumber.RowGuidDocNumber, docNumber.RowGuidCashRegister, docNumber.RowGuidDocType, docNumber.DocYear, docNumber.DocNumberID, docNumber.ModificationDate});
            }
        } catch (Exception e) {
            Log.e("SyncDown", e.getMessage(), null);
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for cash register closings, but a failure is only logged.
     */
    private void insertCashRegisterClosings(ArrayOfCashRegisterClose cashRegisterCloseTable) {
        try {
            for (CashRegisterClose cashRegisterClose : cashRegisterCloseTable) {
                mainDatabase.execSQL("INSERT INTO CashRegisterClose (RowGuidCashRegisterClose, RowGuidCashRegister, RowGuidUserClose, CloseYear, CashRegisterCloseID, CloseDate, Closed, CashCloseSaldo, ModificationDate)" +
                                " VALUES (?,?,?,?,?,?,?,?,?)",
                        new Object[]{cashRegisterClose.RowGuidCashRegisterClose, cashRegisterClose.RowGuidCashRegister, cashRegisterClose.RowGuidUserClose, cashRegisterClose.CloseYear, cashRegisterClose.CashRegisterCloseID, cashRegisterClose.CloseDate, cashRegisterClose.Closed, cashRegisterClose.CashCloseSaldo, cashRegisterClose.ModificationDate});
            }
        } catch (Exception e) {
            Log.e("SyncDown", e.getMessage(), null);
        }

    }

    /**
     * values[0] is the downloaded count and values[1] the table's total; the message is the
     * current table name.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        // Without a Context the progress dialog is updated if present; otherwise a toast shows
        // "table: done / total".
        if (c == null) {
            if (progressDialog != null) {
                progressDialog.setMessage(progressMessage);
                progressDialog.setMax(values[1]);
                progressDialog.setProgress(values[0]);
            }
        } else {
            // The previous toast is cancelled so rapid updates replace each other instead of
            // queuing.
            if (t != null) {
                t.cancel();
            }
            t = Toast.makeText(c, progressMessage + ": " + values[0] + " / " + values[1], Toast.LENGTH_LONG);
            t.show();
        }
    }

    public interface SyncProgressListener {
        void onSyncProgress(int progress);
    }

    public interface ResultMessageListner {
        void onPublishResult(String result);
    }

    public interface WebServiceConnectSuccessListener {
        void onWebServiceConnectSuccess(boolean result);
    }

    public interface UpgradeRequestListener {
        void onUpgradeRequest();
    }

    /**
     * Orders ascending by TableSyncAllDelete; used only before the full-sync deletes.
     */
    private class TableSyncAllDeleteComparator implements Comparator<SyncTable> {
        public int compare(SyncTable left, SyncTable right) {
            return left.TableSyncAllDelete.compareTo(right.TableSyncAllDelete);
        }
    }

    /**
     * Orders ascending by GroupOrderID, which sets the order in which tables are downloaded.
     */
    private class TableSynGroupOrderIDComparator implements Comparator<SyncTable> {
        public int compare(SyncTable left, SyncTable right) {
            return left.GroupOrderID.compareTo(right.GroupOrderID);
        }
    }

}
