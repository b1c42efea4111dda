package si.bratalix.tronpos;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import si.bratalix.tronpos.content.DatabaseOpenHelper;
import si.bratalix.tronpos.content.Global;

/**
 * Brings the database up to date (missing tables and views, then the client scripts of upgAndroid
 * that upgState has not recorded for this device) and imports the data of a chosen .db file.
 */
public class UpgradeDBHelper {
    private static final String TAG = "UpgradeDBHelper";
    private final Context context;
    private final DaoSession session;

    public UpgradeDBHelper(Context context, DaoSession session) {
        this.context = context;
        this.session = session;
    }

    /** Returns false when a table, view or script fails; scripts run before the failure stay recorded. */
    public boolean upgradeMainDatabase() {
        SQLiteDatabase db = session.getDatabase();
        try {
            // Creates what is missing (IF NOT EXISTS), as on an upgrade of the open helper.
            new DatabaseOpenHelper(context, "tronpos-db", null).onUpgrade(db, db.getVersion(), db.getVersion());

            List<upgAndroid> scripts = session.getUpgAndroidDao().queryBuilder()
                    .where(upgAndroidDao.Properties.Active.eq(true), upgAndroidDao.Properties.ClientScr.eq(true))
                    .orderAsc(upgAndroidDao.Properties.RecID).list();
            List<upgState> done = session.getUpgStateDao().queryBuilder()
                    .where(upgStateDao.Properties.ComputerName.eq(Build.MODEL)).list();
            List<Double> doneIds = new ArrayList<>();
            for (upgState s : done)
                doneIds.add(s.getUpgRecID());

            for (upgAndroid scr : scripts) {
                // Encrypted scripts are left for a client that can read them.
                if (doneIds.contains(scr.getRecID()) || Boolean.TRUE.equals(scr.getCryp()) || scr.getUpgScript() == null)
                    continue;
                db.beginTransaction();
                try {
                    for (String sql : scr.getUpgScript().split(";\\s*(\\r?\\n|$)")) {
                        if (!sql.trim().isEmpty())
                            db.execSQL(sql);
                    }
                    session.getUpgStateDao().insert(new upgState(Global.generateGuid(), scr.getRecID(),
                            Calendar.getInstance().getTime(), Build.MODEL));
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            return true;
        } catch (Exception ex) {
            Log.e(TAG, "upgradeMainDatabase", ex);
            return false;
        }
    }

    /**
     * Replaces the rows of every table that the chosen file has too (columns both have). Returns
     * false and keeps the current data when the copy fails.
     */
    public boolean importDataBase(String path) throws IOException {
        if (!new File(path).isFile())
            throw new FileNotFoundException(path);
        SQLiteDatabase db = session.getDatabase();
        db.execSQL("ATTACH DATABASE ? AS imp", new Object[]{path});
        try {
            List<String> tables = new ArrayList<>();
            Cursor c = db.rawQuery("SELECT m.name FROM main.sqlite_master m INNER JOIN imp.sqlite_master i ON i.name = m.name AND i.type = 'table' "
                    + "WHERE m.type = 'table' AND m.name NOT IN ('android_metadata', 'sqlite_sequence')", null);
            while (c.moveToNext())
                tables.add(c.getString(0));
            c.close();

            db.beginTransaction();
            try {
                for (String table : tables) {
                    List<String> impCols = columns(db, "imp", table);
                    StringBuilder cols = new StringBuilder();
                    for (String col : columns(db, "main", table)) {
                        if (impCols.contains(col))
                            cols.append(cols.length() == 0 ? "\"" : ", \"").append(col).append('"');
                    }
                    db.execSQL("DELETE FROM main.\"" + table + "\"");
                    if (cols.length() > 0)
                        db.execSQL("INSERT INTO main.\"" + table + "\" (" + cols + ") SELECT " + cols + " FROM imp.\"" + table + "\"");
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            session.clear();
            return true;
        } catch (Exception ex) {
            Log.e(TAG, "importDataBase", ex);
            return false;
        } finally {
            db.execSQL("DETACH DATABASE imp");
        }
    }

    private static List<String> columns(SQLiteDatabase db, String schema, String table) {
        List<String> cols = new ArrayList<>();
        Cursor c = db.rawQuery("PRAGMA " + schema + ".table_info(\"" + table + "\")", null);
        while (c.moveToNext())
            cols.add(c.getString(1));
        c.close();
        return cols;
    }
}
