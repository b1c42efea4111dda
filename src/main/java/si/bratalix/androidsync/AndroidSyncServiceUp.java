/*
 * Pushes locally queued changes up to a sync web service on a background thread. The constructor
 * records the names of the database's tables. doInBackground then picks a reachable service
 * address, logs in and fetches the table layout for the contexts that have pending rows. For each
 * pending SyncUP queue row it builds an XML package from the matching local rows, sends it, and
 * writes the returned status back to that row. Status messages collect in errorMessage, which
 * onPostExecute uses to choose the text it passes to mySyncUpListener; set that listener before
 * execute.
 */
package si.bratalix.androidsync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import si.bratalix.androidsync.gen.ArrayOfSyncUpContextTable;
import si.bratalix.androidsync.gen.BasicHttpBinding_ISyncService;
import si.bratalix.androidsync.gen.LoginReply;
import si.bratalix.androidsync.gen.LoginRequest;
import si.bratalix.androidsync.gen.SendDataResponse;
import si.bratalix.androidsync.gen.SyncUpContextTable;
import si.bratalix.serviceobjects.SyncUPRecord;

public class AndroidSyncServiceUp extends AsyncTask<String, Void, String>
{

    private SQLiteDatabase mainDatabase;
    private AndroidInfoData androidInfoData;
    /**
     * Collects up to 50 characters of each returned status message, one per line; if the run
     * fails, the stack trace replaces it.
     */
    private String errorMessage;
    /**
     * Set only by a successful login; the finally block of doInBackground logs out with it.
     */
    private String tokenID;
    /**
     * Formats epoch-millisecond values from INTEGER columns whose name contains "date" as local
     * date-time text without a zone.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * Filled once by the constructor; tables the service lists that are not in this set are left
     * out of packages.
     */
    private ArrayList<String> localTables;
    /**
     * Sent to the service as the login's PriorityId.
     */
    private int priority;
    public SyncUpListener mySyncUpListener;

    public AndroidSyncServiceUp(SQLiteDatabase mainDatabase, AndroidInfoData androidInfoData, int priority) {
        this.mainDatabase = mainDatabase;
        this.androidInfoData = androidInfoData;
        this.priority = priority;
        localTables = new ArrayList<String>();

        try {
            // Column 1 of sqlite_master is the table name; if reading fails, the list keeps
            // whatever was collected before the error.
            Cursor cursor = mainDatabase.rawQuery("SELECT * FROM main.sqlite_master WHERE type='table';", null);
            if(cursor.moveToFirst())
            {
                do {
                    localTables.add(cursor.getString(1));
                }
                while(cursor.moveToNext());
            }
            cursor.close();
        }
        catch(Exception ex)
        {
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // Each run starts with no token, so the finally block logs out only after a successful
        // login, and with an empty error buffer.
        tokenID = null;
        errorMessage = "";

        BasicHttpBinding_ISyncService myWebService = null;
        try {

            // params holds the primary base URL, a fallback base URL or null, the user name and
            // the password, in that order. GetDummy serves as a reachability probe. If it throws
            // on the primary address, the fallback is tried; if both fail, or there is no
            // fallback, the run ends before login.
            try {
                myWebService = new BasicHttpBinding_ISyncService(params[0] + "/syncservice.svc");

                myWebService.GetDummy();
            } catch (Exception ex) {
                if (params[1] != null) {
                    try {
                        myWebService = new BasicHttpBinding_ISyncService(params[1] + "/syncservice.svc");

                        myWebService.GetDummy();
                    } catch (Exception ex2) {
                        throw new Exception("Servis ni dosegljiv na nobenem naslovu. Preverite mrežno povezavo in pravilnost naslova.");
                    }
                }
                else {
                    throw new Exception("Servis ni dosegljiv na prvem vpisanem naslovu. Preverite mrežno povezavo in pravilnost naslova.");
                }
            }

            // Login carries the device details from androidInfoData, with LogSqlVersion fixed to
            // "Android".
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.Username = params[2];
            loginRequest.Password = params[3];
            loginRequest.LogSqlVersion = "Android";
            loginRequest.PriorityId = priority;
            loginRequest.LogProgVersion = androidInfoData.progVersion;
            loginRequest.LogComputerName = androidInfoData.deviceName;
            loginRequest.LogPublicIP = androidInfoData.publicIP;
            loginRequest.LogClientIP = androidInfoData.clientIP;
            loginRequest.LogWinVersion = androidInfoData.androidVersion;

            LoginReply loginReply = myWebService.LoginClient(loginRequest);

            // A refused login becomes an exception carrying the server's message, which ends the
            // run in the outer catch.
            if (!loginReply.LoginSuccess) {
                throw new Exception(loginReply.LoginMessage);
            }

            tokenID = loginReply.TokenId;
            // The server is asked for table layouts only for the comma-separated contexts that
            // still have pending rows; the queue itself is then read in QueueID order.
            ArrayOfSyncUpContextTable arrayOfSyncUpContextTable = myWebService.GetSyncUpContexTable(tokenID, getContextsForUpSync());
            ArrayList<SyncUPRecord> syncUPRecords = getSyncUpRecords();

            ArrayList<String> tempArrayList = new ArrayList<String>();

            // Each queue row becomes one package built from the layout entries of its own context,
            // sorted by ContextTableOrderID. For example, a context listing table A with order 2
            // and table B with order 1 yields <package><B>…</B><A>…</A></package>, and a table
            // with no matching rows adds nothing.
            for(SyncUPRecord syncUPRecord : syncUPRecords)
            {
                ArrayList<SyncUpContextTable> tempSyncUpContextTables = new ArrayList<SyncUpContextTable>();

                StringBuilder stringBuilder = new StringBuilder();

                stringBuilder.append("<package>");

                for (SyncUpContextTable syncUpContextTable : arrayOfSyncUpContextTable)
                {
                    if(syncUpContextTable.UPContextName.equals(syncUPRecord.ContextName))
                        tempSyncUpContextTables.add(syncUpContextTable);
                }

                Collections.sort(tempSyncUpContextTables, new ContextTableOrderIDComparator());

                // The context name is used as a table name here; its primary-key column is the
                // match column for layout entries that have no KeySubQuery.
                String rowguidColumn = getRowGuidColumn(syncUPRecord.ContextName);

                for (SyncUpContextTable contextTable : tempSyncUpContextTables)
                {
                    if(localTables.contains(contextTable.TableName))
                        stringBuilder.append(generateXMLForTable(contextTable.TableName,
                                syncUPRecord.RecordKey,
                                contextTable.KeySubQuery,
                                rowguidColumn));
                }

                stringBuilder.append("</package>");

                SendDataResponse sendDataResponse = myWebService.SendData(tokenID,
                        stringBuilder.toString(),
                        syncUPRecord.ContextName,
                        syncUPRecord.RecordKey);

                stringBuilder.setLength(0);

                if (sendDataResponse != null) {
                    // Status -2 leaves the queue row unchanged, so it still satisfies Status < 1
                    // and is sent again on the next run; no message is recorded.
                    if (sendDataResponse.Status == -2) {
                        continue;
                    }
                    if (sendDataResponse.StatusMessage != null){
                        Log.e("SyncUp", sendDataResponse.StatusMessage);
                        if (sendDataResponse.StatusMessage.length() > 50) {
                            errorMessage += sendDataResponse.StatusMessage.substring(0, 50) + "\n";
                        } else {
                            errorMessage += sendDataResponse.StatusMessage + "\n";
                        }
                    }
                    else {
                        Log.e("SyncUp", "Status: " + sendDataResponse.Status + " " + new Date().toLocaleString());
                    }
                    // Rows stored with a status of 1 or more are no longer selected as pending;
                    // TryCount counts the attempts. A null response leaves the row unchanged.
                    mainDatabase.execSQL("UPDATE SyncUP SET [Status] = ?, StatusMessage = ?, TryCount = TryCount + 1 WHERE QueueID = ?",
                            new Object[]{sendDataResponse.Status, sendDataResponse.StatusMessage, syncUPRecord.QueueID});
                }


            }
        }
        catch(Exception ex)
        {
            // Any failure replaces the collected messages with the full stack trace, which makes
            // onPostExecute report errors.
            errorMessage = Log.getStackTraceString(ex);
            Log.e("SyncUp", Log.getStackTraceString(ex));
        }
        finally {
            try {
                // Logout is attempted after any successful login, even if the loop failed; an
                // error during logout is only printed.
                if(tokenID != null && tokenID != "FailedAtLogIn")
                    myWebService.LogoutClient(tokenID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The result is always null; the outcome is carried by errorMessage.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        if(mySyncUpListener != null)
        {
            // Errors are reported only when the collected text is longer than 10 characters; a
            // single short message such as "Timeout" plus its newline (8 characters) gives the
            // plain completion message.
            if(errorMessage.length() > 10)
                mySyncUpListener.onSyncUpCompleted("Prenos končan z napakami:\n" + errorMessage);
            else
                mySyncUpListener.onSyncUpCompleted("Prenos končan!");
        }
    }


    private String generateXMLForTable(String tableName, String key, String keyQuery,
                                       String rowguidColumn)
    {
        ArrayList<String> fields = new ArrayList<String>();
        // 0 = INTEGER, 1 = TEXT, 2 = REAL, 3 = BLOB
        ArrayList<Integer> fieldsTypeID = new ArrayList<Integer>();
        String sql;
        String[] selectionArgs = null;


        Cursor cursorStructure = mainDatabase.rawQuery("PRAGMA table_info(" + tableName + ")", null);

        // Position of the column whose pk flag is 1; it stays 0, the first column, when the table
        // has no such column.
        int indexRowGuid = 0;

        String columnList = "";

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("<" + tableName + ">");

        if (cursorStructure.moveToFirst()) {
            do {
                fields.add(cursorStructure.getString(1));
                columnList += cursorStructure.getString(1) + ",";

                String type = cursorStructure.getString(2);

                if (type.equals("INTEGER")) {
                    fieldsTypeID.add(0);
                } else if (type.equals("TEXT")) {
                    fieldsTypeID.add(1);
                } else if (type.equals("REAL")) {
                    fieldsTypeID.add(2);
                } else if (type.equals("BLOB")) {
                    fieldsTypeID.add(3);
                }

                if(cursorStructure.getInt(5) == 1)
                {
                    indexRowGuid = cursorStructure.getPosition();
                }
            }
            while (cursorStructure.moveToNext());
        }

        cursorStructure.close();

        // Removes the trailing comma; this needs the table to have at least one column, otherwise
        // substring throws.
        columnList = columnList.substring(0, columnList.length()-1);

        // KeySubQuery has #Key# replaced by key and #DBName# removed, and is then used as an IN
        // subquery against this table's primary-key column. For example, "SELECT Id FROM
        // #DBName#Lines WHERE HeadId='#Key#'" with key 42 becomes "SELECT Id FROM Lines WHERE
        // HeadId='42'".
        if(keyQuery != null)
        {
            keyQuery = keyQuery.replace("#Key#", key);
            keyQuery = keyQuery.replace("#DBName#", "");
            sql = "SELECT " + columnList + " FROM " + tableName + " WHERE " + fields.get(indexRowGuid) + " IN (" + keyQuery + ");";
        }
        else
        {
            // Without a subquery, key is bound as a parameter against the context's primary-key
            // column.
            sql = "SELECT " + columnList + " FROM " + tableName + " WHERE " + rowguidColumn + "=?";
            selectionArgs = new String[]{String.valueOf(key)};
        }

        Cursor cursor = mainDatabase.rawQuery(sql, selectionArgs);

        if (cursor.moveToFirst()) {
            do {
                stringBuilder.append("<item>");
                for(int fieldNumber = 0; fieldNumber < fields.size(); fieldNumber++)
                {
                    stringBuilder.append("<" + fields.get(fieldNumber) + ">");

                    // Length just after the opening tag, used below to tell whether this column
                    // wrote any value.
                    int size = stringBuilder.length();

                    switch(fieldsTypeID.get(fieldNumber))
                    {
                        case 0:
                            if(!cursor.isNull(fieldNumber)) {
                                // INTEGER columns whose name contains "date" in any case are read
                                // as epoch milliseconds and written in CDATA in the device's
                                // default time zone.
                                if(fields.get(fieldNumber).toLowerCase().contains("date"))
                                {
                                    Date date = new Date(cursor.getLong(fieldNumber));
                                    String sDate = simpleDateFormat.format(date);
                                    stringBuilder.append("<![CDATA[" + sDate + "]]>");
                                }
                                else {
                                    stringBuilder.append(Long.toString(cursor.getLong(fieldNumber)));
                                }
                            }
                            break;
                        case 1:
                            if(!cursor.isNull(fieldNumber)) {
                                // Empty text is treated like null and omitted; other text is
                                // wrapped in CDATA so markup characters pass through.
                                if(cursor.getString(fieldNumber).length() > 0)
                                {
                                    stringBuilder.append("<![CDATA[" + cursor.getString(fieldNumber)  + "]]>");
                                }
                            }
                            break;
                        case 2:
                            if(!cursor.isNull(fieldNumber)) {
                                // US locale keeps the decimal point as '.', and five decimals
                                // round the value, for example 3.14159265 becomes 3.14159.
                                stringBuilder.append(String.format(Locale.US, "%.5f", cursor.getDouble(fieldNumber)));
                            }
                            break;
                        case 3:
                            // BLOB values are never written, so their opening tag is always
                            // removed again.
                            break;
                    }

                    // drop the opening tag again when no value was written
                    if(size == stringBuilder.length())
                    {
                        stringBuilder.setLength(stringBuilder.length() - ("<" + fields.get(fieldNumber) + ">").length());
                    }
                    else
                        stringBuilder.append("</" + fields.get(fieldNumber) + ">");
                }

                stringBuilder.append("</item>");
            }
            while(cursor.moveToNext());
        }

        cursor.close();

        // When no item was written, the lone opening table tag is dropped and an empty string is
        // returned.
        if(stringBuilder.length() == ("<" + tableName + ">").length())
            stringBuilder.setLength(0);
        else
            stringBuilder.append("</" + tableName + ">");

        return stringBuilder.toString();
    }

    private String getRowGuidColumn(String tableName)
    {
        Cursor cursorStructure = mainDatabase.rawQuery("PRAGMA table_info(" + tableName + ")", null);

        if (cursorStructure.moveToFirst()) {
            do {
                if(cursorStructure.getInt(5) == 1)
                {
                    String column = cursorStructure.getString(1);
                    cursorStructure.close();
                    return column;
                }
            }
            while (cursorStructure.moveToNext());
        }
        cursorStructure.close();

        return null;
    }

    /**
     * Builds a comma-separated list of the distinct contexts that have pending rows (Status < 1),
     * for example "Orders,Invoices", or an empty string when none are pending.
     */
    private String getContextsForUpSync() {
        Cursor cursor = mainDatabase.rawQuery("SELECT DISTINCT ContextName FROM SyncUP WHERE [Status] < 1;", null);

        String sendString = "";
        String contextName;
        if (cursor.moveToFirst()) {
            do {
                contextName = cursor.getString(0);
                sendString += contextName + ",";
            } while (cursor.moveToNext());
        }

        cursor.close();

        // Removes the trailing comma, so "A," becomes "A"; an empty string is left as it is.
        if(sendString.length() - 1 > 0)
            sendString = sendString.substring(0, sendString.length() - 1);

        return sendString;
    }

    /**
     * Reads pending queue rows in QueueID order by column position: QueueID, ContextName,
     * RecordKey, RecDate in milliseconds, Status, StatusMessage and StatusDate. This depends on
     * the column order of SyncUP.
     */
    private ArrayList<SyncUPRecord> getSyncUpRecords()
    {
        Cursor cursor = mainDatabase.rawQuery("SELECT * FROM SyncUP WHERE [Status] < 1 ORDER BY QueueID", null);

        ArrayList<SyncUPRecord> syncUPRecords = new ArrayList<SyncUPRecord>();

        if(cursor.moveToFirst())
        {
            do {
                SyncUPRecord syncUPRecord = new SyncUPRecord();
                syncUPRecord.QueueID = cursor.getLong(0);
                syncUPRecord.ContextName = cursor.getString(1);
                syncUPRecord.RecordKey = cursor.getString(2);
                syncUPRecord.RecDate = new Date(cursor.getLong(3));
                syncUPRecord.Status = cursor.getShort(4);
                syncUPRecord.StatusMessage = cursor.isNull(5) ?
                        null : cursor.getString(5);
                syncUPRecord.StatusDate = cursor.isNull(6) ?
                        null : new Date(cursor.getLong(6));

                syncUPRecords.add(syncUPRecord);
            }
            while(cursor.moveToNext());
        }

        cursor.close();

        return syncUPRecords;
    }

    /**
     * Called from onPostExecute on the UI thread with the final summary text.
     */
    public interface SyncUpListener
    {
        void onSyncUpCompleted(String completedMessage);
    }

    /**
     * Orders a context's tables in ascending ContextTableOrderID, which sets their order inside
     * the package.
     */
    private class ContextTableOrderIDComparator implements Comparator<SyncUpContextTable>
    {
        @Override
        public int compare(SyncUpContextTable o1, SyncUpContextTable o2) {
            return o1.ContextTableOrderID.compareTo(o2.ContextTableOrderID);
        }
    }
}
