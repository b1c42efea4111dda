/*
 * Checks the generated greenDAO layer against an in-memory SQLite database under Robolectric. The
 * test creates every table and checks that each DAO getter of DaoSession points to an existing
 * table. It then writes a User and a Currency and reads them back from the database.
 */
package si.bratalix.tronpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import de.greenrobot.dao.AbstractDao;

/**
 * Robolectric supplies a working Android SQLite on the JVM, so the test needs no device.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Test
    public void schemaHoldsEveryDaoTableAndNewEntitiesRoundTrip() throws Exception {
        // create(null) opens an in-memory database that disappears when the test ends.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // The false asks for plain CREATE TABLE without IF NOT EXISTS, which fits an empty
        // database.
        DaoMaster.createAllTables(db, false);
        DaoSession session = new DaoMaster(db).newSession();

        Set<String> tables = new HashSet<>();
        // sqlite_master lists every table that createAllTables made.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        int daos = 0;
        // Every declared method whose name ends in "Dao" is called as a getter, and its table must
        // exist.
        for (java.lang.reflect.Method getter : DaoSession.class.getDeclaredMethods()) {
            if (!getter.getName().endsWith("Dao")) continue;
            AbstractDao<?, ?> dao = (AbstractDao<?, ?>) getter.invoke(session);
            daos++;
            assertTrue(dao.getTablename(), tables.contains(dao.getTablename()));
        }
        // The count of DAO getters is fixed, so adding or removing an entity requires changing
        // this number.
        assertEquals(76, daos);

        // A fixed timestamp lets the read-back date be compared to the exact millisecond.
        Date now = new Date(1700000000000L);
        User user = new User("U1", "ana", "", "Ana", "Novak", true, now, "12345678", null, true);
        session.getUserDao().insert(user);
        // Clearing the session's identity scope makes load read from the database instead of
        // returning the cached inserted object.
        session.clear();
        User read = session.getUserDao().load("U1");
        // The User's toString gives the first and last name joined by a space.
        assertEquals("Ana Novak", read.toString());
        assertEquals(now, read.getModificationDate());
        assertTrue(read.getActive() && read.getUseBackOffice());
        assertEquals("12345678", read.getUserTaxNumber());

        // A second entity type, to check that Currency keeps its ID and name through the round
        // trip.
        session.getCurrencyDao().insert(new Currency("C1", "EUR", "Euro", now));
        session.clear();
        Currency cur = session.getCurrencyDao().load("C1");
        assertEquals("EUR", cur.getCurrencyID());
        assertEquals("Euro", cur.toString());
    }
}
