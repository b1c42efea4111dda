/*
 * Static helpers for a point-of-sale Android app. They read articles with resolved prices, look up
 * prices, settings, key/value pairs and user roles, clear tables, queue sync records and copy the
 * database file to external storage. Most methods share the open SQLite handle `Global.db` and
 * read session state from `Global` (current business unit, cash register, user, firm); the
 * settings and key/value helpers go through a greenDAO `DaoSession` instead. The article list
 * methods call `getPrice` or `getPriceFromDefaultPL` once per row, so each listed article costs
 * extra queries. `deletaAllData` uses `getKeyValue` to decide whether unsynced rows must block the
 * wipe.
 */
package si.bratalix.tronpos.content;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import si.bratalix.tronpos.Article;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.KeyValue;
import si.bratalix.tronpos.KeyValueDao;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.Role;
import si.bratalix.tronpos.Setting;
import si.bratalix.tronpos.SettingDao;
import si.bratalix.tronpos.SettingValue;
import si.bratalix.tronpos.SettingValueDao;

/**
 * Stateless holder of static methods. Every method works on shared `Global` state or a passed
 * `DaoSession`, so results depend on which business unit, cash register and user are current when
 * the method is called.
 */
public class DatabaseHelpers {

    /**
     * Convenience overload that always resolves prices (`loadPrice` = true).
     */
    public static ArrayList<Article> viewArticleWithPrice(String query, String[] args, boolean usePriceListFromSettings,
                                                          String rowGuidCustomer) {
        return viewArticleWithPrice(query, args, usePriceListFromSettings, rowGuidCustomer, true);
    }

    /**
     * Runs a caller-supplied query whose columns must follow the `ViewArticleWithPrice` layout
     * (indexes 0 to 21), plus stock at index 22 when `usePriceListFromSettings` is false. Each row
     * becomes an `Article`. The price read from column 5 is only used by the constructor; the
     * final price is resolved again per article, from the default price list or from `getPrice`
     * with the customer. With `loadPrice` false the price becomes 0. Price sort modes are applied
     * in memory afterwards.
     */
    public static ArrayList<Article> viewArticleWithPrice(String query, String[] args, boolean usePriceListFromSettings,
                                                          String rowGuidCustomer, boolean loadPrice) {
        ArrayList<Article> arrayOfArticles = new ArrayList<Article>();
        // The cursor is not closed if any getter throws, because there is no try/finally here; it
        // is closed only after the loop.
        Cursor k = Global.db.rawQuery(query, args);

        if (k.moveToFirst()) {
            do {
                Double priceWTax = null;
                String rowGuidArticle = k.getString(0);
                String articleID = k.getString(1);
                short articleType = k.getShort(2);
                String articleCode = k.getString(3);
                String articleTitle = k.getString(4);
                // Price column may be NULL, so it stays a boxed `Double` rather than defaulting to
                // 0.
                if (!k.isNull(5))
                    priceWTax = k.getDouble(5);
                boolean notForSale = k.getShort(6) != 0;
                String articleDescription = k.isNull(7) ? null : k.getString(7);
                String articleUnitName = k.getString(8);
                int sortID = k.getInt(9);
                String rowGuidArticleGroup = k.getString(10);
                long rawDate = k.getLong(11);
                // The modification date is stored as epoch milliseconds, so the long goes straight
                // into `Date`.
                Date modificationDate = new Date(rawDate);
                String rowGuidTaxRule = k.getString(12);
                // Only exactly 1 counts as active; any other stored integer, including 2, gives
                // false.
                Boolean active = k.getInt(13) == 1 ? true : false;
                // Column 14 (picture) is skipped here and read after construction; `packQuantity`
                // comes from column 15, and a NULL there reads as 0.
                Integer packQuantity = k.getInt(15);
                boolean manageStock = k.getShort(16) != 0;
                Double default_tax_percentage = k.isNull(17) ? null : k.getDouble(17);
                Boolean allowDiscount = k.getShort(18) != 0;
                String supplierArticleCode = k.getString(19);
                String comment_editor = k.isNull(20) ? null : k.getString(20);
                Double minimumili = k.isNull(21) ? null : k.getDouble(21);
                Article a = new Article(
                        rowGuidArticle,
                        articleID,
                        articleType,
                        articleCode,
                        articleTitle,
                        priceWTax,
                        notForSale,
                        articleDescription,
                        articleUnitName,
                        sortID,
                        rowGuidArticleGroup,
                        modificationDate,
                        rowGuidTaxRule,
                        active,
                        packQuantity,
                        manageStock,
                        default_tax_percentage,
                        allowDiscount,
                        supplierArticleCode,
                        comment_editor,
                        minimumili);
                // This overwrites the column-5 price already passed to the constructor. With the
                // settings price list only undated prices count; otherwise the customer-aware,
                // day- and time-filtered lookup is used.
                if (loadPrice) {
                    if (usePriceListFromSettings) {
                        priceWTax = getPriceFromDefaultPL(a.getRowGuidArticle(), Global.CurrentBusUnit.getRowGuidBusUnit());
                    } else {
                        priceWTax = getPrice(a.getRowGuidArticle(), Global.CurrentBusUnit.getRowGuidBusUnit(), rowGuidCustomer,
                                null, null, null, null);
                    }
                } else {
                    // With `loadPrice` false no price queries run, which keeps large lists cheap;
                    // the article ends with price 0 below.
                    priceWTax = null;
                }

                // Both lookups return null when no price list applies, so a missing price is shown
                // as 0 rather than null. This also keeps the price comparators below from meeting
                // a null.
                a.setPriceWTax(priceWTax == null ? 0 : priceWTax);
                a.setArticlePicture(k.getString(14));

                // Stock (column 22) is only expected when not using the settings price list;
                // callers passing true need not select it.
                if (!usePriceListFromSettings) {
                    a.setArticleStock(k.isNull(22) ? null : k.getFloat(22));
                }

                arrayOfArticles.add(a);
            } while (k.moveToNext());
        }
        // Sorting after the cursor is closed means modes 6 and 7 order by the resolved price, not
        // by the SQL column. `Collections.sort` is stable, so articles with equal prices keep the
        // order the query gave them.
        k.close();
        // Only modes 6 (ascending price) and 7 (descending price) are handled here; every other
        // mode relies on the caller's ORDER BY.
        switch (Global.AndSortArticleMode) {
            case 6: //Cenovno od najnižje proti višji
                Collections.sort(arrayOfArticles, new Comparator<Article>() {
                    public int compare(Article o1, Article o2) {
                        return o1.getPriceWTax().compareTo(o2.getPriceWTax());
                    }
                });
                break;
            case 7: //Cenovno od najvišje proti nižji
                Collections.sort(arrayOfArticles, new Comparator<Article>() {
                    public int compare(Article o1, Article o2) {
                        return o2.getPriceWTax().compareTo(o1.getPriceWTax());
                    }
                });
                break;
        }

        return arrayOfArticles;
    }

    /**
     * Builds its own query over all active articles with a stock join, picks the ORDER BY from
     * `Global.AndSortArticleMode`, then prices each row like `viewArticleWithPrice` with
     * `loadPrice` true. Example: mode 3 appends "art.ArticleID DESC"; mode 6 falls to the default
     * A–Z clause and is then re-sorted by price in memory.
     */
    public static ArrayList<Article> viewAllArticleWithPrice(boolean usePriceListFromSettings, String rowGuidCustomer, boolean onlyNotForSale) {
        ArrayList<Article> arrayOfArticles = new ArrayList<Article>();

        String query;

        // The `CASE ... IS NULL THEN 1=1` keeps articles whose `NotForSale` is NULL in both lists.
        // With `onlyNotForSale` set, it also restricts the result to `ArticleType` 0.
        if (onlyNotForSale)
            query = "SELECT art.*, vstock.Stock FROM ViewArticleWithPrice art LEFT OUTER JOIN ViewBusUnitStock vstock ON art.RowGuidArticle = vstock.RowGuidArticle WHERE art.Active = 1 AND art.ArticleType = 0 AND CASE WHEN art.NotForSale IS NULL THEN 1=1 ELSE art.NotForSale = 1 END ORDER BY ";
        else
            query = "SELECT art.*, vstock.Stock FROM ViewArticleWithPrice art LEFT OUTER JOIN ViewBusUnitStock vstock ON art.RowGuidArticle = vstock.RowGuidArticle WHERE art.Active = 1 AND CASE WHEN art.NotForSale IS NULL THEN 1=1 ELSE art.NotForSale = 0 END ORDER BY ";

        // `COLLATE LOCALIZED` is Android's locale-aware collation, so titles sort by the device
        // language rather than by byte value.
        switch (Global.AndSortArticleMode) {
            case 1: //Abecedno Z-A
                query += " art.ArticleTitle COLLATE LOCALIZED DESC";
                break;
            case 2: //Sifra
                query += " art.ArticleID";
                break;
            case 3: //Sifra od višje proti nižji
                query += " art.ArticleID DESC";
                break;
            case 4: //Rastoči SortID, abecedno
                query += " art.SortID, art.ArticleTitle COLLATE LOCALIZED";
                break;
            case 5: //Padajoči SortID, abecedno
                query += " art.SortID DESC, art.ArticleTitle COLLATE LOCALIZED";
                break;
            default: //Abecedno A-Z
                query += " art.ArticleTitle COLLATE LOCALIZED";
                break;
        }

        Cursor k = Global.db.rawQuery(query, null);

        if (k.moveToFirst()) {

            do {

                Double priceWTax;
                Article a = new Article(
                        k.getString(0),
                        k.getString(1),
                        k.getShort(2),
                        k.getString(3),
                        k.getString(4),
                        k.isNull(5) ? null : k.getDouble(5),
                        k.getShort(6) != 0,
                        k.isNull(7) ? null : k.getString(7),
                        k.getString(8),
                        k.getInt(9),
                        k.getString(10),
                        new Date(k.getLong(11)),
                        k.getString(12),
                        k.getInt(13) == 1 ? true : false,
                        k.getInt(15),
                        k.getShort(16) != 0,
                        k.isNull(17) ? null : k.getDouble(17),
                        k.getShort(18) != 0,
                        k.getString(19),
                        k.isNull(20) ? null : k.getString(20),
                        k.isNull(21) ? null : k.getDouble(21));
                // Prices come from the default price list or from the customer-aware lookup,
                // exactly as in `viewArticleWithPrice`.
                if (usePriceListFromSettings) {
                    priceWTax = getPriceFromDefaultPL(a.getRowGuidArticle(),
                            Global.CurrentBusUnit.getRowGuidBusUnit());

                } else {
                    priceWTax = getPrice(a.getRowGuidArticle(), Global.CurrentBusUnit.getRowGuidBusUnit(), rowGuidCustomer,
                            null, null, null, null);
                }

                a.setPriceWTax(priceWTax == null ? 0 : priceWTax);
                a.setArticlePicture(k.getString(14));
                if (!usePriceListFromSettings) {
                    a.setArticleStock(k.isNull(22) ? null : k.getFloat(22));
                }
                arrayOfArticles.add(a);
            } while (k.moveToNext());

        }
        k.close();

        // Because modes 6 and 7 fell into the default A–Z ORDER BY, the stable sort leaves
        // equal-priced articles in alphabetical order.
        switch (Global.AndSortArticleMode) {
            case 6: //Cenovno od najnižje proti višji
                Collections.sort(arrayOfArticles, new Comparator<Article>() {
                    public int compare(Article o1, Article o2) {
                        return o1.getPriceWTax().compareTo(o2.getPriceWTax());
                    }
                });
                break;
            case 7: //Cenovno od najvišje proti nižji
                Collections.sort(arrayOfArticles, new Comparator<Article>() {
                    public int compare(Article o1, Article o2) {
                        return o2.getPriceWTax().compareTo(o1.getPriceWTax());
                    }
                });
                break;
        }

        return arrayOfArticles;
    }

    /**
     * Finds the first active barcode row matching `barcode` and returns its article with price,
     * code quantity and stock, or null when nothing matches or any step throws. Stock is joined
     * for `rowGuidBusUnit`, while the price is resolved for `Global.CurrentBusUnit`.
     */
    public static Article searchByArticleCode(String barcode, String rowGuidBusUnit, String rowGuidCustomer) {
        Article a = null;
        Cursor k = null;
        try {
            // Only the first matching row is used. If several articles share the same active code,
            // which one wins depends on the order SQLite returns them in.
            k = Global.db
                    .rawQuery(
                            "SELECT art.*, ArticleCode.Quantity, vstock.Stock FROM ViewArticleWithPrice art INNER JOIN ArticleCode ON ArticleCode.RowGuidArticle = art.RowGuidArticle LEFT OUTER JOIN ViewBusUnitStock vstock ON vstock.RowGuidBusUnit = ? AND art.RowGuidArticle = vstock.RowGuidArticle WHERE ArticleCode.Active = 1 AND ArticleCode.ArticleCode = ? AND CASE WHEN art.NotForSale IS NULL THEN 1=1 ELSE art.NotForSale = 0 END ",
                            new String[]{rowGuidBusUnit, barcode});
            if (k.moveToFirst()) {
                a = new Article(k.getString(0),
                        k.getString(1),
                        k.getShort(2),
                        k.getString(3),
                        k.getString(4),
                        k.isNull(5) ? null : k.getDouble(5),
                        k.getShort(6) != 0,
                        k.isNull(7) ? null : k.getString(7),
                        k.getString(8),
                        k.getInt(9),
                        k.getString(10),
                        new Date(k.getLong(11)),
                        k.getString(12),
                        k.getInt(13) == 1 ? true : false,
                        k.getInt(15),
                        k.getShort(16) != 0,
                        k.isNull(17) ? null : k.getDouble(17),
                        k.getShort(18) != 0,
                        k.getString(19),
                        k.isNull(20) ? null : k.getString(20),
                        k.isNull(21) ? null : k.getDouble(21));

                // Unlike the list methods, there is no choice of price list here: the
                // customer-aware lookup is always used, and a null result becomes 0.
                Double priceWTax = getPrice(a.getRowGuidArticle(), Global.CurrentBusUnit.getRowGuidBusUnit(), rowGuidCustomer,
                        null, null, null, null);
                a.setPriceWTax(priceWTax == null ? 0 : priceWTax);
                a.setArticlePicture(k.getString(14));
                // Column 22 is `ArticleCode.Quantity`, the quantity one scan of this code stands
                // for. It is read as a float, so a NULL there gives 0.
                a.setArticleCodeQuantity(k.getFloat(22));
                // Column 23 is the business unit's stock; it stays null when the left join finds
                // no stock row.
                a.setArticleStock(k.isNull(23) ? null : k.getFloat(23));
                k.close();
                return a;
            } else {
                k.close();
                return null;
            }
        } catch (Exception ex) {
            // On any exception the cursor is closed if it was opened, and null is returned, so
            // callers cannot tell "not found" from "failed".
            if (k != null && !k.isClosed())
                k.close();
            return null;
        }
    }

    /**
     * Clears selected groups of tables in one transaction. Any true flag wipes all cash, document,
     * fiscal and work-document tables; `customers` also removes every customer except `CustomerID`
     * '1'; `articles` also removes article codes, groups, pictures, prices and articles, and drops
     * the cached `Global.Articles`.
     */
    public static void deleteData(boolean transactions, boolean customers, boolean articles) {
        Global.db.beginTransaction();
        try {

            // Documents and cash are cleared whenever customers or articles are, so no document is
            // left pointing at a deleted customer or article. With all flags false the transaction
            // commits with no changes.
            if (transactions || customers || articles) {

                Global.db.execSQL("DELETE FROM Cash;");
                Global.db.execSQL("DELETE FROM CashRegisterClose;");
                Global.db.execSQL("DELETE FROM DocumentTax;");
                Global.db.execSQL("DELETE FROM DocumentPrint;");
                Global.db.execSQL("DELETE FROM DocumentPos;");
                Global.db.execSQL("DELETE FROM DocumentPayment;");
                Global.db.execSQL("DELETE FROM Document;");
                Global.db.execSQL("DELETE FROM DocNumber;");
                Global.db.execSQL("DELETE FROM FiskLog;");
                Global.db.execSQL("DELETE FROM FiskInvoice;");
                Global.db.execSQL("DELETE FROM WorkDocumentPos;");
                Global.db.execSQL("DELETE FROM WorkDocumentPayment;");
                Global.db.execSQL("DELETE FROM WorkDocument;");
            }

            if (customers) {
                Global.db.execSQL("DELETE FROM Customer WHERE CustomerID <> '1';");
            }

            if (articles) {
                Global.db.execSQL("DELETE FROM ArticleCode;");
                Global.db.execSQL("DELETE FROM ArticleGroup;");
                Global.db.execSQL("DELETE FROM ArticlePicture;");
                Global.db.execSQL("DELETE FROM ArticlePrice;");
                Global.db.execSQL("DELETE FROM Article;");
                // The in-memory article cache is cleared so the next reader reloads from the now
                // empty tables. This happens before commit, so it is cleared even if the commit
                // later fails.
                Global.Articles = null;
            }

            // Marks success only after every DELETE ran; if one throws, `endTransaction` rolls all
            // of them back.
            Global.db.setTransactionSuccessful();

        } catch (Exception e) {
            // The exception is only logged; the caller gets no signal that nothing was deleted.
            Log.d("Other", "NAPAKA PRI BRISANJU PODATKOV!");
        } finally {
            Global.db.endTransaction();
        }
    }

    /**
     * Empties every table listed in `sqlite_master`, except `KeyValue`, `upgState` and one fixed
     * `ArticleGroup` row. It returns 0 on success and -1 on failure, or when sync is configured
     * and the upload queue still holds entries whose `Status` is not 1.
     */
    public static int deletaAllData(DaoSession daoSession) {
        Global.db.beginTransaction();
        try {
            ArrayList<String> tables = new ArrayList<>();
            // The pending-upload check runs only when a `SyncAddress` key exists. The early return
            // inside `try` still reaches `finally`, ending the transaction without marking it
            // successful, and nothing has been deleted at that point.
            if (getKeyValue(daoSession, "SyncAddress") != null) {
                String query = "SELECT QueueID FROM SyncUP WHERE Status <> 1;";
                Cursor rows = Global.db.rawQuery(query, null);
                if (rows.moveToFirst()) {
                    rows.close();
                    return -1;
                }
                rows.close();
            }
            // Table names are collected first and the cursor closed before any DELETE runs, so the
            // catalog is not read while it is being changed.
            String query = "SELECT * FROM main.sqlite_master WHERE type='table';";

            Cursor rows = Global.db.rawQuery(query, null);
            if (rows.moveToFirst()) {
                do {
                    // Column 1 of `sqlite_master` is the object name; the query selects `*`, so
                    // this index depends on that table's fixed column order.
                    String table = rows.getString(1);
                    tables.add(table);
                } while (rows.moveToNext());
            }
            rows.close();
            for (String table : tables) {

                // One article group, identified by a hard-coded RowGuid, survives the wipe; all
                // other groups are removed.
                if (table.equals("ArticleGroup")) {
                    Global.db.execSQL("DELETE FROM " + table + " WHERE RowGuidArticleGroup <> '6c69b0be-5520-4a36-80e4-d98ab0014476';");
                    continue;
                }
                // Key/value pairs and the upgrade state are kept so configuration such as
                // `SyncAddress` outlives the wipe.
                if (table.equals("KeyValue") || table.equals("upgState"))
                    continue;

                Global.db.execSQL("DELETE FROM " + table + ";");
            }
            // Only the `SyncRowChID` key is dropped from the kept key/value table, so the next
            // sync does not resume from the old position.
            Global.db.execSQL("DELETE FROM KeyValue WHERE KeyName = 'SyncRowChID'");
            Global.db.setTransactionSuccessful();

        } catch (Exception e) {
            Log.d("Other", "NAPAKA PRI BRISANJU PODATKOV!");
            // Returning -1 from `catch` still runs `finally`, so `endTransaction` rolls back every
            // DELETE done so far.
            return -1;
        } finally {
            Global.db.endTransaction();
        }
        return 0;
    }

    /**
     * Copies the database file `tronpos-db` to a `TRONpos` folder, on the primary external storage
     * or, with `toExternal`, on a mount found by `getExternalStorage`. It returns true when the
     * copy ran or when there was no database file, and false on any earlier check failing or an
     * exception.
     */
    public static boolean exportDataBase(Context context, boolean toExternal, boolean backup) {
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();
            // The writability check is skipped for removable storage because `sd` is the primary
            // volume, not the removable one.
            if (!sd.canWrite() && !toExternal) {
                return false;
            }
            String externalPath = "";
            // `getExternalStorage` returns null when no other FAT mount exists; `externalPath`
            // then becomes null and the method returns false just below.
            if (toExternal) {
                String removable = DatabaseHelpers.getExternalStorage();
                externalPath = removable == null ? null : removable + "/TRONpos/";
            } else {
                externalPath = sd.getAbsolutePath() + "/TRONpos/";
            }
            if (externalPath == null)
                return false;
            File exportDir = new File(externalPath);
            if (!exportDir.exists()) {
                exportDir.mkdirs();
            }
            // The weekday tag keeps seven rotating copies. Example: firm tax number 12345678 on a
            // Tuesday gives "baza-12345678TOR.db", and the next Tuesday overwrites it.
            Calendar c = Calendar.getInstance();
            String dayofWeek = "";
            switch (c.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.MONDAY:
                    dayofWeek = "PON";
                    break;
                case Calendar.TUESDAY:
                    dayofWeek = "TOR";
                    break;
                case Calendar.WEDNESDAY:
                    dayofWeek = "SRE";
                    break;
                case Calendar.THURSDAY:
                    dayofWeek = "CET";
                    break;
                case Calendar.FRIDAY:
                    dayofWeek = "PET";
                    break;
                case Calendar.SATURDAY:
                    dayofWeek = "SOB";
                    break;
                case Calendar.SUNDAY:
                    dayofWeek = "NED";
                    break;
                default:
                    dayofWeek = "UNKNOWN";
                    break;
            }

            String currentDBPath;
            if (Global.currentFirm != null) {
                currentDBPath = "baza-" + Global.currentFirm.getTaxNumber() + dayofWeek +".db";
            } else {
                currentDBPath = "baza" + dayofWeek + ".db";
            }

            // A backup copy always uses the single name "updateBackup.db", replacing the weekday
            // name and any earlier backup.
            if (backup) {
                currentDBPath = "updateBackup.db";
            }

            // The source is located by database name through the context, unlike
            // `ArchiveDataBase`, which uses the path of the open `Global.db`.
            File currentDB = context.getDatabasePath("tronpos-db");

            File backupDB = new File(exportDir, currentDBPath);

            // This check shows a toast, so the method must run on a thread that can show one, such
            // as the main thread.
            StorageHelper sH = new StorageHelper();
            if (!sH.isExternalStorageAvailableAndWriteable()) {
                Toast.makeText(context.getApplicationContext(), context.getString(R.string.errorGettingStorage), Toast.LENGTH_LONG).show();
                return false;
            }

            // When the database file does not exist, nothing is copied and the method still
            // returns true.
            if (currentDB.exists()) {
                FileChannel src = new FileInputStream(currentDB).getChannel();
                try {
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    try {
                        // The whole file is copied in one `transferFrom` call. The nested
                        // `finally` blocks close the destination first, then the source, even if
                        // the transfer throws.
                        dst.transferFrom(src, 0, src.size());
                    } finally {
                        dst.close();
                    }
                } finally {
                    src.close();
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Copies the open database to `TRONpos/Arhiv` under a time-stamped name; `c` is only used to
     * label the end date in the file name. It returns false if storage is not writable or on any
     * exception.
     */
    public static boolean ArchiveDataBase(Calendar c) {
        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();
            if (!sd.canWrite()) {
                return false;
            }
            String externalPath = "";

            externalPath = sd.getAbsolutePath() + "/TRONpos/Arhiv/";

            if (externalPath == null)
                return false;
            File exportDir = new File(externalPath);
            if (!exportDir.exists()) {
                exportDir.mkdirs();
            }
            // Example: archived at 14:05:09 on 3 March 2024 with `c` on 28 February 2024 gives
            // "Arhiv-<tax>-03-03-2024 14-05-09(do 28-02-2024).db". The seconds in the time stamp
            // keep repeated archives from overwriting each other.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
            String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
            String toDateandTime = sdf2.format(c.getTime());

            String archiveDBPath;
            if (Global.currentFirm != null) {
                archiveDBPath = "Arhiv-" + Global.currentFirm.getTaxNumber() + "-" + currentDateandTime + "(do " + toDateandTime + ").db";
            } else {
                archiveDBPath = "Arhiv-" + currentDateandTime + "(do " + toDateandTime + ").db";
            }

            // The source path comes from the live `Global.db` handle, so the file is copied while
            // that connection stays open.
            File currentDB = new File(Global.db.getPath());

            File backupDB = new File(exportDir, archiveDBPath);

            StorageHelper sH = new StorageHelper();
            if (!sH.isExternalStorageAvailableAndWriteable()) {
                return false;
            }

            // As in `exportDataBase`, a missing source file still yields true.
            if (currentDB.exists()) {
                FileChannel src = new FileInputStream(currentDB).getChannel();
                try {
                    FileChannel dst = new FileOutputStream(backupDB).getChannel();
                    try {
                        dst.transferFrom(src, 0, src.size());
                    } finally {
                        dst.close();
                    }
                } finally {
                    src.close();
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Looks for a removable volume by scanning `/proc/mounts`. It returns the mount point of the
     * first FAT-type entry that is not a secure/asec mount and differs from the primary external
     * storage path, or null when none is found or reading fails.
     */
    public static String getExternalStorage() {
        String EXTERNAL_STORAGE = Environment.getExternalStorageDirectory().getPath();
        try {
            FileReader fr = new FileReader(new File("/proc/mounts"));
            BufferedReader br = new BufferedReader(fr);
            String line;
            while ((line = br.readLine()) != null) {
                // Each line reads "device mountpoint fstype options ..."; the substring tests
                // apply to the whole line, so "fat" also matches types such as vfat.
                if (!line.contains("secure") && !line.contains("asec")) {
                    if (line.contains("fat")) {
                        // Splitting on single whitespace characters leaves field 1 as the mount
                        // point, e.g. "/dev/block/vold/179:65 /mnt/sdcard2 vfat rw 0 0" gives
                        // "/mnt/sdcard2".
                        String[] pieces = line.split("\\s");
                        if (pieces.length >= 2) {
                            String mountPoint = pieces[1];
                            // The primary storage also tends to be FAT, so it is skipped to find a
                            // second, removable volume.
                            if (!mountPoint.equals(EXTERNAL_STORAGE)) {
                                fr.close();
                                br.close();
                                return mountPoint;
                            }
                        }
                    }
                }
            }

            fr.close();
            br.close();

            // Both readers are closed on this path and the early-return path; the catch path
            // returns without closing them.
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the first existing directory listed in the `SECONDARY_STORAGE` environment variable,
     * or null when the variable is empty or none of its entries is a directory.
     */
    public static File getRemovableStorage() {

        String externalStorageDirectory = null;
        String secondaryStorageDirectories = System.getenv("SECONDARY_STORAGE");
        if (!TextUtils.isEmpty(secondaryStorageDirectories)) {
            // All Secondary SD-CARDs split into array
            final String[] allSecondaryStorageDirectories = secondaryStorageDirectories.split(":");
            for (final String storageDirName : allSecondaryStorageDirectories) {
                File storageDir = new File(storageDirName);
                if (storageDir.isDirectory()) {
                    //externalStorageDirectory is SD card's root folder path
                    externalStorageDirectory = storageDirName;
                    break;
                }
            }
        }

        return externalStorageDirectory == null ? null : new File(externalStorageDirectory);
    }

    /**
     * Adds one queue row with `TryCount` 0 and both `RecDate` and `StatusDate` set to the current
     * epoch milliseconds. Failures are silently ignored, so a record can be missing without the
     * caller knowing.
     */
    public static void syncUPInsertRecord(String syncContext, String recordKey, int status, String statusMessage) {
        try {
            long dtnow = Calendar.getInstance().getTime().getTime();
            String queryInsert = "INSERT INTO SyncUP ('ContextName', 'RecordKey', 'RecDate', 'Status', 'StatusMessage', 'StatusDate', 'TryCount')" +
                    "VALUES (?, ?, ?, ?, ?, ?, 0)";
            Global.db.execSQL(
                    queryInsert, new Object[]{syncContext, recordKey, dtnow, status, statusMessage, dtnow});
        } catch (Exception ignored) {

        }
    }

    /**
     * Sets status and message on every row with this context and key, and adds one to `TryCount`
     * per call. `StatusDate` keeps its insert value, and failures are silently ignored.
     */
    public static void syncUPUpdateRecord(String syncContext, String recordKey, int status, String statusMessage) {
        try {


            String queryUpdate = "UPDATE SyncUP SET Status = ?, StatusMessage = ?, TryCount = TryCount + 1 WHERE ContextName = ? AND RecordKey = ?";
            Global.db.execSQL(queryUpdate,
                    new Object[]{status, statusMessage, syncContext, recordKey});
        } catch (Exception ignored) {

        }
    }

    // Price lists are tried in sort order; the first one with a valid price wins.
    public static Double getPrice(String rowGuidArticle,
                                  String rowGuidBusUnit,
                                  String rowGuidCustomer,
                                  String articleTitle,
                                  Float quantity,
                                  Boolean priceWithTax,
                                  String rowGuidArticlePriceList
    ) {
        // The method resolves a tax-inclusive price in two stages: first an ordered list of
        // candidate price lists, then a per-list lookup in `ArticlePrice` filtered by date and
        // time of day. It returns null when there is no candidate list or an error occurs, and 0.0
        // when lists exist but none holds a valid price. `articleTitle`, `quantity` and
        // `priceWithTax` are not used.
        try {
            // `Calendar.DAY_OF_WEEK` runs from Sunday = 1 to Saturday = 7, matching the `CASE`
            // below. On a Wednesday `dow` is 4, so only lists with `ValidWednesday` = 1 pass.
            int dow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            // Please check the price list allowed days
            String priceListQuery = "";
            Cursor priceCustomer;
            // Four query shapes cover the combinations of customer and explicit price list. In
            // each, the day filter is appended after the last UNION, so it only restricts the
            // business unit's lists; the explicit list and the customer's list are included on any
            // day.
            if (rowGuidCustomer != null && rowGuidArticlePriceList != null) //Kupec in prejemnik ceno
            {
                // The explicit list gets `SortOrder` 1000 and the customer's list 999. With ORDER
                // BY DESC they are tried before any business-unit list whose `SortOrder` is lower;
                // type 100 lists and inactive ones are left out.
                priceListQuery = "SELECT ?, 1000 AS SortOrder UNION SELECT RowGuidArticlePriceList, 999 AS SortOrder FROM Customer WHERE RowGuidCustomer = ? AND RowGuidArticlePriceList NOT NULL UNION SELECT bupl.RowGuidArticlePriceList, bupl.SortOrder FROM BusUnitPriceListOrder bupl INNER JOIN ArticlePriceList pl ON bupl.RowGuidArticlePriceList = pl.RowGuidArticlePriceList WHERE (bupl.ArticlePriceListType <> 100) AND (bupl.RowGuidBusUnit = ?) AND (bupl.Active = 1) ";
                priceListQuery += " AND CASE WHEN pl.ValidSunday = 1 AND " + dow + " = 1 THEN 1 WHEN pl.ValidMonday = 1 AND " + dow + " = 2 THEN 1 WHEN pl.ValidTuesday = 1 AND " + dow + " = 3 THEN 1 WHEN pl.ValidWednesday = 1 AND " + dow + " = 4 THEN 1 WHEN pl.ValidThursday = 1 AND " + dow + " = 5 THEN 1 WHEN pl.ValidFriday = 1 AND " + dow + " = 6 THEN 1 WHEN pl.ValidSaturday = 1 AND " + dow + " = 7 THEN 1 ELSE 0 END = 1 ";
                // UNION also drops repeated (list, SortOrder) pairs, so the same list is not
                // queried twice at the same position.
                priceListQuery += " ORDER BY SortOrder DESC;";
                priceCustomer = Global.db.rawQuery(priceListQuery, new String[]{rowGuidArticlePriceList, rowGuidCustomer,
                        rowGuidBusUnit});
            } else if (rowGuidCustomer != null && rowGuidArticlePriceList == null) //Samo kupec ima ceno
            {
                priceListQuery = "SELECT RowGuidArticlePriceList, 999 AS SortOrder FROM Customer WHERE RowGuidCustomer = ? AND RowGuidArticlePriceList NOT NULL UNION SELECT bupl.RowGuidArticlePriceList, bupl.SortOrder FROM BusUnitPriceListOrder bupl INNER JOIN ArticlePriceList pl ON bupl.RowGuidArticlePriceList = pl.RowGuidArticlePriceList WHERE (bupl.ArticlePriceListType <> 100) AND (bupl.RowGuidBusUnit = ?) AND (bupl.Active = 1) ";
                priceListQuery += " AND CASE WHEN pl.ValidSunday = 1 AND " + dow + " = 1 THEN 1 WHEN pl.ValidMonday = 1 AND " + dow + " = 2 THEN 1 WHEN pl.ValidTuesday = 1 AND " + dow + " = 3 THEN 1 WHEN pl.ValidWednesday = 1 AND " + dow + " = 4 THEN 1 WHEN pl.ValidThursday = 1 AND " + dow + " = 5 THEN 1 WHEN pl.ValidFriday = 1 AND " + dow + " = 6 THEN 1 WHEN pl.ValidSaturday = 1 AND " + dow + " = 7 THEN 1 ELSE 0 END = 1 ";
                priceListQuery += " ORDER BY SortOrder DESC;";
                priceCustomer = Global.db.rawQuery(priceListQuery, new String[]{rowGuidCustomer,
                        rowGuidBusUnit});
            } else if (rowGuidArticlePriceList != null) //Prejemnik blaga ima ceno
            {
                priceListQuery = "SELECT ?, 1000 AS SortOrder UNION SELECT bupl.RowGuidArticlePriceList, bupl.SortOrder FROM BusUnitPriceListOrder bupl INNER JOIN ArticlePriceList pl ON bupl.RowGuidArticlePriceList = pl.RowGuidArticlePriceList WHERE (bupl.ArticlePriceListType <> 100) AND (bupl.RowGuidBusUnit = ?) AND (bupl.Active = 1) ";
                priceListQuery += " AND CASE WHEN pl.ValidSunday = 1 AND " + dow + " = 1 THEN 1 WHEN pl.ValidMonday = 1 AND " + dow + " = 2 THEN 1 WHEN pl.ValidTuesday = 1 AND " + dow + " = 3 THEN 1 WHEN pl.ValidWednesday = 1 AND " + dow + " = 4 THEN 1 WHEN pl.ValidThursday = 1 AND " + dow + " = 5 THEN 1 WHEN pl.ValidFriday = 1 AND " + dow + " = 6 THEN 1 WHEN pl.ValidSaturday = 1 AND " + dow + " = 7 THEN 1 ELSE 0 END = 1 ";
                priceListQuery += " ORDER BY SortOrder DESC;";
                priceCustomer = Global.db.rawQuery(priceListQuery, new String[]{rowGuidArticlePriceList,
                        rowGuidBusUnit});
            } else  //Splošna cena
            {
                // With neither customer nor explicit list, only the business unit's lists for
                // today are tried, highest `SortOrder` first.
                priceListQuery = "SELECT bupl.RowGuidArticlePriceList FROM BusUnitPriceListOrder bupl INNER JOIN ArticlePriceList pl ON bupl.RowGuidArticlePriceList = pl.RowGuidArticlePriceList WHERE (bupl.ArticlePriceListType <> 100) AND (bupl.RowGuidBusUnit = ?) AND (bupl.Active = 1) ";
                priceListQuery += " AND CASE WHEN pl.ValidSunday = 1 AND " + dow + " = 1 THEN 1 WHEN pl.ValidMonday = 1 AND " + dow + " = 2 THEN 1 WHEN pl.ValidTuesday = 1 AND " + dow + " = 3 THEN 1 WHEN pl.ValidWednesday = 1 AND " + dow + " = 4 THEN 1 WHEN pl.ValidThursday = 1 AND " + dow + " = 5 THEN 1 WHEN pl.ValidFriday = 1 AND " + dow + " = 6 THEN 1 WHEN pl.ValidSaturday = 1 AND " + dow + " = 7 THEN 1 ELSE 0 END = 1 ";
                priceListQuery += " ORDER BY bupl.SortOrder DESC;";
                priceCustomer = Global.db.rawQuery(priceListQuery, new String[]{rowGuidBusUnit});
            }
//////////////////Cena osnova/////////////////////////
            Date actualDate = Calendar.getInstance().getTime();
            // Both formats use local time, matching the `'localtime'` conversions in SQL, so the
            // string comparisons line up.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Digits and dashes are not pattern letters, so this prints the fixed date with the
            // current time, e.g. "1900-01-01 14:30:00". Pinning the date lets a time-of-day window
            // be compared as plain text.
            SimpleDateFormat sdf2 = new SimpleDateFormat("1900-01-01 HH:mm:ss");

            // Starts at 0.0, so when lists exist but none yields a price, 0.0 is returned rather
            // than null.
            Double price = 0.0;
            if (priceCustomer.moveToFirst()) {
                Cursor priceArticle = null;
                // Lists are tried one by one in the order above; the loop stops at the first list
                // that has a non-NULL price valid right now.
                do {
                    String priceListGuid = priceCustomer.getString(0);
                    // `ValidFrom` and `ValidTo` hold epoch milliseconds, divided by 1000 for
                    // `'unixepoch'`; NULL bounds become 1900 and 3000, so an open end always
                    // matches. Time bounds keep only hour, minute and second. Example: a price
                    // valid 08:00:00 to 20:00:00 matches at "1900-01-01 14:30:00", since all
                    // values share the prefix and are zero-padded.
                    final String query = "SELECT PriceWTax FROM ArticlePrice WHERE RowGuidArticlePriceList=? AND RowGuidArticle=? AND '"
                            + sdf.format(actualDate)
                            + "' BETWEEN IFNULL(datetime(ValidFrom/1000, 'unixepoch', 'localtime'), '1900-01-01') AND IFNULL(datetime(ValidTo/1000, 'unixepoch', 'localtime'), '3000-01-01')"
                            + " AND '"
                            + sdf2.format(actualDate)
                            + "' BETWEEN '1900-01-01 ' || strftime('%H', IFNULL(datetime(ValidTimeFrom/1000, 'unixepoch', 'localtime'), '00:00')) || ':' || strftime('%M', IFNULL(datetime(ValidTimeFrom/1000, 'unixepoch', 'localtime'), '00:00')) || ':' || strftime('%S', IFNULL(datetime(ValidTimeFrom/1000, 'unixepoch', 'localtime'), '00:00'))"
                            + " AND  '1900-01-01 ' || strftime('%H', IFNULL(datetime(ValidTimeTo/1000, 'unixepoch', 'localtime'), '23:59:59')) || ':' || strftime('%M', IFNULL(datetime(ValidTimeTo/1000, 'unixepoch', 'localtime'), '23:59:59')) || ':' || strftime('%S', IFNULL(datetime(ValidTimeTo/1000, 'unixepoch', 'localtime'), '23:59:59'))"
                            + " LIMIT 1;";
                    priceArticle = Global.db.rawQuery(query, new String[]{
                            priceListGuid,
                            rowGuidArticle});
                    // A matching row with a NULL price is skipped like a missing row, so the next
                    // list gets its turn.
                    if (priceArticle.moveToFirst() && !priceArticle.isNull(0)) {
                        price = priceArticle.getDouble(0);
                        if (priceArticle != null && !priceArticle.isClosed()) {
                            priceArticle.close();
                        }
                        break;
                    }
                    if (priceArticle != null && !priceArticle.isClosed()) {
                        priceArticle.close();
                    }
                } while (priceCustomer.moveToNext());
                if (priceArticle != null && !priceArticle.isClosed()) {
                    priceArticle.close();
                }
                priceCustomer.close();

                // The candidate cursor is closed on both branches before returning.
                return price;
            } else {
                priceCustomer.close();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any SQL or cursor error is reported as null, the same result as "no price list",
            // which the list callers then turn into 0.
            return null;
        }
    }

    /**
     * Same two-stage lookup and ordering as `getPrice`, but reads the tax-exclusive `PriceWoTax`
     * column; null, 0.0 and error results follow the same rules.
     */
    public static Double getPriceWoTax(String rowGuidArticle,
                                       String rowGuidBusUnit,
                                       String rowGuidCustomer,
                                       String articleTitle,
                                       Float quantity,
                                       Boolean priceWithTax,
                                       String rowGuidArticlePriceList
    ) {
        try {
            int dow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            // Please check the price list allowed days
            String priceListQuery = "";
            Cursor priceCustomer;
            if (rowGuidCustomer != null && rowGuidArticlePriceList != null) //Kupec in prejemnik ceno
            {
                priceListQuery = "SELECT ?, 1000 AS SortOrder UNION SELECT RowGuidArticlePriceList, 999 AS SortOrder FROM Customer WHERE RowGuidCustomer = ? AND RowGuidArticlePriceList NOT NULL UNION SELECT bupl.RowGuidArticlePriceList, bupl.SortOrder FROM BusUnitPriceListOrder bupl INNER JOIN ArticlePriceList pl ON bupl.RowGuidArticlePriceList = pl.RowGuidArticlePriceList WHERE (bupl.ArticlePriceListType <> 100) AND (bupl.RowGuidBusUnit = ?) AND (bupl.Active = 1) ";
                priceListQuery += " AND CASE WHEN pl.ValidSunday = 1 AND " + dow + " = 1 THEN 1 WHEN pl.ValidMonday = 1 AND " + dow + " = 2 THEN 1 WHEN pl.ValidTuesday = 1 AND " + dow + " = 3 THEN 1 WHEN pl.ValidWednesday = 1 AND " + dow + " = 4 THEN 1 WHEN pl.ValidThursday = 1 AND " + dow + " = 5 THEN 1 WHEN pl.ValidFriday = 1 AND " + dow + " = 6 THEN 1 WHEN pl.ValidSaturday = 1 AND " + dow + " = 7 THEN 1 ELSE 0 END = 1 ";
                priceListQuery += " ORDER BY SortOrder DESC;";
                priceCustomer = Global.db.rawQuery(priceListQuery, new String[]{rowGuidArticlePriceList, rowGuidCustomer,
                        rowGuidBusUnit});
            } else if (rowGuidCustomer != null && rowGuidArticlePriceList == null) //Samo kupec ima ceno
            {
                priceListQuery = "SELECT RowGuidArticlePriceList, 999 AS SortOrder FROM Customer WHERE RowGuidCustomer = ? AND RowGuidArticlePriceList NOT NULL UNION SELECT bupl.RowGuidArticlePriceList, bupl.SortOrder FROM BusUnitPriceListOrder bupl INNER JOIN ArticlePriceList pl ON bupl.RowGuidArticlePriceList = pl.RowGuidArticlePriceList WHERE (bupl.ArticlePriceListType <> 100) AND (bupl.RowGuidBusUnit = ?) AND (bupl.Active = 1) ";
                priceListQuery += " AND CASE WHEN pl.ValidSunday = 1 AND " + dow + " = 1 THEN 1 WHEN pl.ValidMonday = 1 AND " + dow + " = 2 THEN 1 WHEN pl.ValidTuesday = 1 AND " + dow + " = 3 THEN 1 WHEN pl.ValidWednesday = 1 AND " + dow + " = 4 THEN 1 WHEN pl.ValidThursday = 1 AND " + dow + " = 5 THEN 1 WHEN pl.ValidFriday = 1 AND " + dow + " = 6 THEN 1 WHEN pl.ValidSaturday = 1 AND " + dow + " = 7 THEN 1 ELSE 0 END = 1 ";
                priceListQuery += " ORDER BY SortOrder DESC;";
                priceCustomer = Global.db.rawQuery(priceListQuery, new String[]{rowGuidCustomer,
                        rowGuidBusUnit});
            } else if (rowGuidArticlePriceList != null) //Prejemnik blaga ima ceno
            {
                priceListQuery = "SELECT ?, 1000 AS SortOrder UNION SELECT bupl.RowGuidArticlePriceList, bupl.SortOrder FROM BusUnitPriceListOrder bupl INNER JOIN ArticlePriceList pl ON bupl.RowGuidArticlePriceList = pl.RowGuidArticlePriceList WHERE (bupl.ArticlePriceListType <> 100) AND (bupl.RowGuidBusUnit = ?) AND (bupl.Active = 1) ";
                priceListQuery += " AND CASE WHEN pl.ValidSunday = 1 AND " + dow + " = 1 THEN 1 WHEN pl.ValidMonday = 1 AND " + dow + " = 2 THEN 1 WHEN pl.ValidTuesday = 1 AND " + dow + " = 3 THEN 1 WHEN pl.ValidWednesday = 1 AND " + dow + " = 4 THEN 1 WHEN pl.ValidThursday = 1 AND " + dow + " = 5 THEN 1 WHEN pl.ValidFriday = 1 AND " + dow + " = 6 THEN 1 WHEN pl.ValidSaturday = 1 AND " + dow + " = 7 THEN 1 ELSE 0 END = 1 ";
                priceListQuery += " ORDER BY SortOrder DESC;";
                priceCustomer = Global.db.rawQuery(priceListQuery, new String[]{rowGuidArticlePriceList,
                        rowGuidBusUnit});
            } else  //Splošna cena
            {
                priceListQuery = "SELECT bupl.RowGuidArticlePriceList FROM BusUnitPriceListOrder bupl INNER JOIN ArticlePriceList pl ON bupl.RowGuidArticlePriceList = pl.RowGuidArticlePriceList WHERE (bupl.ArticlePriceListType <> 100) AND (bupl.RowGuidBusUnit = ?) AND (bupl.Active = 1) ";
                priceListQuery += " AND CASE WHEN pl.ValidSunday = 1 AND " + dow + " = 1 THEN 1 WHEN pl.ValidMonday = 1 AND " + dow + " = 2 THEN 1 WHEN pl.ValidTuesday = 1 AND " + dow + " = 3 THEN 1 WHEN pl.ValidWednesday = 1 AND " + dow + " = 4 THEN 1 WHEN pl.ValidThursday = 1 AND " + dow + " = 5 THEN 1 WHEN pl.ValidFriday = 1 AND " + dow + " = 6 THEN 1 WHEN pl.ValidSaturday = 1 AND " + dow + " = 7 THEN 1 ELSE 0 END = 1 ";
                priceListQuery += " ORDER BY bupl.SortOrder DESC;";
                priceCustomer = Global.db.rawQuery(priceListQuery, new String[]{rowGuidBusUnit});
            }
//////////////////Cena osnova/////////////////////////
            Date actualDate = Calendar.getInstance().getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("1900-01-01 HH:mm:ss");

            Double price = 0.0;
            if (priceCustomer.moveToFirst()) {
                Cursor priceArticle = null;
                do {
                    String priceListGuid = priceCustomer.getString(0);
                    // Only the selected column differs from `getPrice`; any change to the date or
                    // time window should be made in both methods to keep the two prices
                    // consistent.
                    final String query = "SELECT PriceWoTax FROM ArticlePrice WHERE RowGuidArticlePriceList=? AND RowGuidArticle=? AND '"
                            + sdf.format(actualDate)
                            + "' BETWEEN IFNULL(datetime(ValidFrom/1000, 'unixepoch', 'localtime'), '1900-01-01') AND IFNULL(datetime(ValidTo/1000, 'unixepoch', 'localtime'), '3000-01-01')"
                            + " AND '"
                            + sdf2.format(actualDate)
                            + "' BETWEEN '1900-01-01 ' || strftime('%H', IFNULL(datetime(ValidTimeFrom/1000, 'unixepoch', 'localtime'), '00:00')) || ':' || strftime('%M', IFNULL(datetime(ValidTimeFrom/1000, 'unixepoch', 'localtime'), '00:00')) || ':' || strftime('%S', IFNULL(datetime(ValidTimeFrom/1000, 'unixepoch', 'localtime'), '00:00'))"
                            + " AND  '1900-01-01 ' || strftime('%H', IFNULL(datetime(ValidTimeTo/1000, 'unixepoch', 'localtime'), '23:59:59')) || ':' || strftime('%M', IFNULL(datetime(ValidTimeTo/1000, 'unixepoch', 'localtime'), '23:59:59')) || ':' || strftime('%S', IFNULL(datetime(ValidTimeTo/1000, 'unixepoch', 'localtime'), '23:59:59'))"
                            + " LIMIT 1;";
                    priceArticle = Global.db.rawQuery(query, new String[]{
                            priceListGuid,
                            rowGuidArticle});
                    if (priceArticle.moveToFirst() && !priceArticle.isNull(0)) {
                        price = priceArticle.getDouble(0);
                        if (priceArticle != null && !priceArticle.isClosed()) {
                            priceArticle.close();
                        }
                        break;
                    }
                    if (priceArticle != null && !priceArticle.isClosed()) {
                        priceArticle.close();
                    }
                } while (priceCustomer.moveToNext());
                if (priceArticle != null && !priceArticle.isClosed()) {
                    priceArticle.close();
                }
                priceCustomer.close();

                return price;
            } else {
                priceCustomer.close();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the next payment type ID as text: the highest existing ID, read as a number, plus
     * one. Example: a highest ID of 57 gives "58".
     */
    public static String getNextPaymentTypeID() {
        // The cast makes the ID compare as a number, so "100" ranks above "99" instead of below it
        // as text would.
        Cursor query =  Global.db.rawQuery("SELECT max(cast(paymentTypeID as SIGNED)) FROM PaymentType", new String[] {});
        int id = 55;
        if(query.moveToFirst()) {
            id = query.getInt(0);
        }

        id++;
        query.close();
        return id + "";
    }

    /**
     * Reads the tax-inclusive price from the business unit's active price list with the lowest
     * `SortOrder`, excluding type 100. Only a price with both `ValidFrom` and `ValidTo` NULL
     * counts, and there is no day or time-of-day filter. It returns null when there is no list, no
     * such price, or a NULL price.
     */
    public static Double getPriceFromDefaultPL(String priceRowGuidArticle, String rowGuidBusUnit) {
        Cursor priceCustomer = Global.db
                .rawQuery(
                        "SELECT RowGuidArticlePriceList FROM BusUnitPriceListOrder WHERE (ArticlePriceListType <> 100) AND (RowGuidBusUnit = ?) AND (Active = 1) ORDER BY SortOrder ASC LIMIT 1;",
                        new String[]{rowGuidBusUnit});

        Double priceValue = null;
        Cursor price = null;

        if (priceCustomer.moveToFirst()
                && !priceCustomer.isNull(0)) {

            String rowGuidArticlePriceList = priceCustomer.getString(0);
            // Dated prices are skipped entirely, so a list with only time-limited prices gives
            // null here even when `getPrice` would find a price.
            String query = "SELECT PriceWTax FROM ArticlePrice WHERE RowGuidArticlePriceList=? AND RowGuidArticle=? AND ValidFrom ISNULL AND ValidTo ISNULL LIMIT 1;";
            price = Global.db.rawQuery(
                    query,
                    new String[]{rowGuidArticlePriceList,
                            priceRowGuidArticle});

            if (price.moveToFirst() && !price.isNull(0)) {
                priceValue = price.getDouble(0);
            }
        }
        // `price` is only opened when a list was found, hence the null check before closing it.
        if (price != null) {
            price.close();
        }
        priceCustomer.close();

        return priceValue;
    }

    /**
     * Returns the single key/value row for `key`, or null when none exists or the query throws.
     * `unique()` throws on more than one row, but `limit(1)` keeps the result to at most one.
     */
    public static KeyValue getKeyValue(DaoSession daoSession, String key) {
        try {
            return daoSession.getKeyValueDao().queryBuilder().where(KeyValueDao.Properties.KeyName.eq(key)).limit(1).unique();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Upsert: updates the value of an existing key, or inserts a new row with a fresh GUID. Errors
     * are only printed, so a failed write is invisible to the caller.
     */
    public static void setKeyValue(DaoSession daoSession, String key, String value) {
        try {
            KeyValue keyValue = DatabaseHelpers.getKeyValue(daoSession, key);
            if (keyValue != null) {
                keyValue.setValue(value);
                daoSession.getKeyValueDao().update(keyValue);
            } else {
                KeyValue newKeyValue = new KeyValue();
                newKeyValue.setRowGuidValue(Global.generateGuid());
                newKeyValue.setKeyName(key);
                newKeyValue.setValue(value);
                daoSession.getKeyValueDao().insert(newKeyValue);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns a group-150 setting as a string, preferring the value for the current cash register
     * over a general (register-less) one, and the default when no non-empty value is found.
     * Boolean settings (`SettingDataType` 0) stored as "1" or "0" are returned as "true" or
     * "false".
     */
    public static String GetSettingValue(DaoSession daoSession, String paramName, String defaultValue){

        List<SettingValue> sval; String Val=""; Setting settObj = null;
        try {
            // Register-specific rows are ordered ahead, since SQLite sorts NULL lowest and DESC
            // puts it last, so the current register's value is usually met before the general
            // ones.
            sval = daoSession.getSettingValueDao().queryRaw(" JOIN Setting N ON T.RowGuidSetting = N.RowGuidSetting WHERE N.SettingGroupID = 150 AND N.SettingID = ? ORDER BY T.RowGuidCashRegister DESC ", paramName);
            // The setting definition is only needed for the boolean conversion after the loop; if
            // it is not found, values are returned as stored.
            settObj = daoSession.getSettingDao().queryBuilder().where(SettingDao.Properties.SettingID.eq(paramName)).limit(1).unique();
            for (int i=0; i<sval.size();i++) {
                // A row for the current register wins at once and ends the search.
                if (Global.CurrentCashRegister != null && sval.get(i).getRowGuidCashRegister()!=null && sval.get(i).getRowGuidCashRegister().equals(Global.CurrentCashRegister.getRowGuidCashRegister())){
                    Val = sval.get(i).getSettValue();
                    break;
                }
                // The first general value is kept until a register match appears. Because the test
                // is `Val` being empty, a general row with an empty value lets a later general row
                // replace it.
                if ((sval.get(i).getRowGuidCashRegister() == null || sval.get(i).getRowGuidCashRegister().isEmpty()) && "".equals(Val)){
                    Val = sval.get(i).getSettValue();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // An empty result, including when the query threw before any value was chosen, falls back
        // to `defaultValue`. Example: a boolean setting stored as "1" for this register returns
        // "true".
        if ("".equals(Val)){
            return defaultValue;
        } else {
            if (settObj != null && settObj.getSettingDataType() == 0 && Val.equals("1")){
                Val = "true";
            } else if (settObj != null && settObj.getSettingDataType() == 0 && Val.equals("0")) {
                Val = "false";
            }
            return Val;
        }
    }

    /**
     * Like `GetSettingValue`, but returns the entity itself so the caller can edit and save it
     * through `SetSettingValue`. The query has no ORDER BY, so which general row is taken first
     * follows the database's row order. When no row matches, an unsaved placeholder carrying
     * `defaultValue` is built.
     */
    public static SettingValue GetSettingValueObject(DaoSession daoSession, String paramName, String defaultValue, Context context){

        List<SettingValue> sval; SettingValue Val=null;
        try {
            sval = daoSession.getSettingValueDao().queryRaw(" JOIN Setting N ON T.RowGuidSetting = N.RowGuidSetting WHERE N.SettingGroupID = 150 AND N.SettingID = ?", paramName);
            for (int i=0; i<sval.size();i++) {
                if (Global.CurrentCashRegister != null && sval.get(i).getRowGuidCashRegister()!=null && sval.get(i).getRowGuidCashRegister().equals(Global.CurrentCashRegister.getRowGuidCashRegister())){
                    Val = sval.get(i);
                    break;
                }
                if ((sval.get(i).getRowGuidCashRegister() == null || sval.get(i).getRowGuidCashRegister().isEmpty()) && Val ==null){
                    Val = sval.get(i);
                }
            }
        } catch (Exception ex) {
        }
        // The placeholder is not written to the database here; `SetSettingValue` inserts it later.
        if (Val == null){
            try {
                Val = new SettingValue();
                // "0" marks the object as not yet stored; `SetSettingValue` checks for it to
                // choose insert over update.
                Val.setRowGuidSettingValue("0");
                // If no setting has this ID, `sett` is null and the next call throws. The toast is
                // shown and the partly filled object, with no `RowGuidSetting`, is still returned.
                Setting sett = daoSession.getSettingDao().queryBuilder().where(SettingDao.Properties.SettingID.eq(paramName)).unique();
                Val.setRowGuidSetting(sett.getRowGuidSetting());
                Val.setModificationDate(Calendar.getInstance().getTime());
                Val.setSettValue(defaultValue);
                if (Global.CurrentCashRegister != null)
                    Val.setRowGuidCashRegister(Global.CurrentCashRegister.getRowGuidCashRegister());
            } catch (Exception ex) {
                // Needs a context able to show a toast, such as the main thread, because this runs
                // whenever the setting definition is missing.
                Toast.makeText(context, R.string.errorNoSetting, Toast.LENGTH_LONG).show();
            }
            return Val;
        } else {
            return Val;
        }
    }

    /**
     * Saves a setting value. A placeholder from `GetSettingValueObject`, marked by RowGuid "0",
     * gets a new GUID and is inserted or replaced; any other object is updated in place.
     * Exceptions are recorded to Crashlytics and not passed on.
     */
    public static void SetSettingValue(DaoSession daoSession, SettingValue val) {

        try {
            SettingValueDao settDao = daoSession.getSettingValueDao();
            if (val.getRowGuidSettingValue() == "0"){
                val.setRowGuidSettingValue(Global.generateGuid());
                settDao.insertOrReplace(val);
            }
            else
                settDao.update(val);
        }catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Checks whether the current user's profile right includes the role `roleID`. With no user, or
     * a user with no or empty profile right, every role is granted and true is returned.
     */
    public static boolean GetUserRole(DaoSession daoSession, String roleID){
        if (Global.CurrentUser != null && Global.CurrentUser.getRowGuidProfileRight() != null && !Global.CurrentUser.getRowGuidProfileRight().equals("")) {
            // The join keeps only roles linked to this profile right, so one matching row is
            // enough to grant access.
            List<Role> roles = daoSession.getRoleDao().queryRaw(" JOIN ProfileRightRole N ON T.RowGuidRole = N.RowGuidRole AND N.RowGuidProfileRight = ? WHERE T.RoleID = ?", Global.CurrentUser.getRowGuidProfileRight(), roleID);
            if (roles != null && roles.size() > 0)
                return true;
            return false;
        } else
            return true;
    }
}
