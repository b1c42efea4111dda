package si.bratalix.tronpos.content;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import si.bratalix.tronpos.DaoMaster;

/**
 * Opens the app's database. A new database gets every Dao's table, then the views the readers
 * need (assets/db/views.sql) and the first-run rows of the chosen country
 * (assets/db/seed.sql, then assets/db/seed-&lt;Global.country&gt;.sql). An upgrade keeps the data: it only adds what is missing.
 */
public class DatabaseOpenHelper extends DaoMaster.OpenHelper {
    private final Context context;

    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        runScript(db, "db/views.sql");
        runScript(db, "db/seed.sql");
        runScript(db, "db/seed-" + Global.country + ".sql");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DaoMaster.createAllTables(db, true);
        runScript(db, "db/views.sql");
    }

    /** Runs the statements of an asset script, one per ';' at a line's end; a missing script is skipped. */
    void runScript(SQLiteDatabase db, String asset) {
        InputStream in;
        try {
            in = context.getAssets().open(asset);
        } catch (IOException ex) {
            Log.i("DatabaseOpenHelper", "no " + asset);
            return;
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            StringBuilder sql = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                if (line.trim().startsWith("--")) continue;
                sql.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    db.execSQL(sql.toString());
                    sql.setLength(0);
                }
            }
        } catch (IOException ex) {
            throw new RuntimeException(asset, ex);
        }
    }
}
