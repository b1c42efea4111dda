/*
 * Holds static helpers that fill the shared static fields of Global for the point-of-sale screens
 * and prepare printer data. loadMiscData reads reference lists, settings, payment terminals,
 * printer, display and tax lookups through the DAO session into Global. It then loads fiscal
 * signing credentials through HRSignatureCredentials or SLOSignatureCredentials, depending on the
 * country code it has just read. Global.CurrentCashRegister must be set before the call.
 * LoadBULogoImage turns a logo file into one printer raster byte command by fitting it to a box,
 * desaturating it, turning pixels into bits and packing the bits as hex. A timestamp formatter and
 * a file re-encoding copy are also here.
 */
package si.bratalix.tronpos.content;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.Log;
import android.widget.Toast;

import com.pax.neptunelite.api.NeptuneLiteUser;

import com.zenletix.zentadex.si.client.ZentadexClient;
import com.zenletix.zentadex.si.client.SecurityParameters;
import com.zenletix.zentadex.si.client.SignatureCredentials;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import si.bratalix.tronpos.ArticlePriceList;
import si.bratalix.tronpos.CATTerminal;
import si.bratalix.tronpos.Customer;
import si.bratalix.tronpos.CustomerDao;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.DocType;
import si.bratalix.tronpos.DocTypeDao;
import si.bratalix.tronpos.GastRoom;
import si.bratalix.tronpos.GastRoomDao;
import si.bratalix.tronpos.KeyValue;
import si.bratalix.tronpos.NoteDao;
import si.bratalix.tronpos.PosDisplay;
import si.bratalix.tronpos.PosPrinter;
import si.bratalix.tronpos.ProfileHardwareCATTerminal;
import si.bratalix.tronpos.ProfileHardwareCATTerminalDao;
import si.bratalix.tronpos.ProfileViewDao;
import si.bratalix.tronpos.R;

/**
 * Has only static members and keeps no instance state; every result is either returned or written
 * into Global.
 */
public class Helpers {

    /**
     * Formats the current moment with the default locale and time zone as two-digit day, month,
     * year, 24-hour hour, minute and second, joined by underscores. It returns null only if
     * formatting throws, since the exception is printed and swallowed.
     */
    public static String getCurrentTimeStamp() {

        String currentTimeStamp = null;

        try {

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");

            Calendar cal = Calendar.getInstance();

            currentTimeStamp = dateFormat.format(cal.getTime());

        } catch (Exception e) {

            e.printStackTrace();

        }

        return currentTimeStamp;

    }

    /**
     * Streams the whole of inFile into outFile as characters, decoding with inEncoding and
     * encoding with outEncoding. outFile is created or overwritten. The charset-name constructors
     * of InputStreamReader and OutputStreamWriter replace malformed or unmappable characters
     * rather than throw. An unknown charset name throws before anything is copied.
     */
    public static void transformEncoding(File inFile, String inEncoding, File outFile, String outEncoding) throws IOException
    {
        BufferedReader reader = null;
        BufferedWriter writer = null;
        try
        {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(inFile), inEncoding));
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFile), outEncoding));
            // A 16384-character buffer; read returns how many characters it filled, or -1 at end
            // of input, which ends the loop.
            char[] buffer = new char[16384];
            int read;
            while ((read = reader.read(buffer)) != -1)
                writer.write(buffer, 0, read);
        }
        finally
        {
            // The nested finally closes the writer even if closing the reader throws. Closing the
            // BufferedWriter is also what flushes the last buffered characters, so without it the
            // tail of the output would be lost.
            try
            {
                if (reader != null)
                    reader.close();
            }
            finally
            {
                if (writer != null)
                    writer.close();
            }
        }
    }

    /**
     * Does nothing when daoSession is null. Most of the work sits in one try block. The first
     * exception stops the rest of that block and shows a toast, so the Global fields set later
     * keep their old values. The fiscal credentials and firm lookups after the block still run
     * either way.
     */
    public static void loadMiscData(DaoSession daoSession, Context contex) {

        // nf takes the locale Global holds on entry. The locale chosen further down only affects
        // later calls, not the tax-rate labels built in this call.
        NumberFormat nf = NumberFormat.getInstance(Global.locale);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);

        if (daoSession != null) {

            try {

                // Each raw cast throws ClassCastException if the DAO hands back another List type,
                // which ends the main block through the outer catch.
                Global.ArticleUnits = (ArrayList) daoSession.getArticleUnitDao().loadAll();
                Global.ArticleTypes = (ArrayList) daoSession.getArticleTypeDao().loadAll();
                Global.TaxRates = (ArrayList) daoSession.getTaxRateDao().loadAll();
                Global.TaxRateValues = (ArrayList) daoSession.getTaxRateValuesDao().loadAll();
                // Needs Global.CurrentCashRegister to be non-null. If the bus unit GUID finds no
                // row, CurrentBusUnit becomes null, and the next statement then throws and aborts
                // the block.
                Global.CurrentBusUnit = daoSession.getBusUnitDao().load(Global.CurrentCashRegister.getRowGuidBusUnit());

                Global.DefaultDocType = daoSession
                        .getDocTypeDao()
                        .queryBuilder()
                        .where(DocTypeDao.Properties.RowGuidDocType.eq(Global.CurrentBusUnit.getRowGuidDocTypeDefault()))
                        .limit(1).unique();

                // Picks the active price list with the highest SortOrder for this register's bus
                // unit. get(0) throws when none is active, which skips every later setting in the
                // block.
                Global.DefaultPriceList = daoSession
                        .getArticlePriceListDao()
                        .queryRaw("WHERE RowGuidArticlePriceList = " +
                                        "(SELECT RowGuidArticlePriceList FROM BusUnitPriceListOrder WHERE Active=1 " +
                                        "AND RowGuidBusUnit=? " +
                                        "ORDER BY SortOrder DESC LIMIT 1);",
                                Global.CurrentCashRegister.getRowGuidBusUnit()).get(0);

                // Currency 978 is sorted first. All the others share one sort key, so their order
                // after it is whatever the database returns.
                Global.Currencies = (ArrayList) daoSession
                        .getCurrencyDao()
                        .queryRaw(" ORDER BY CASE WHEN T.CurrencyID = 978 THEN 0 ELSE 1 END");

                // Moves Global.country to the front. This uses the country held before AndCountry
                // is re-read a few lines below, so a changed country only reorders the list on the
                // next call.
                Global.Countries = (ArrayList) daoSession
                        .getCountryDao()
                        .queryRaw(" ORDER BY CASE WHEN T.CountryID = " + String.valueOf(Global.country) + " THEN 0 ELSE 1 END");

                // Sync is on only when all three keys exist and each value is non-empty; a stored
                // null value would throw at isEmpty.
                KeyValue kvSyncAddress = DatabaseHelpers.getKeyValue(daoSession, "SyncAddress");
                KeyValue kvSyncUsername = DatabaseHelpers.getKeyValue(daoSession, "SyncUsername");
                KeyValue kvSyncPassword = DatabaseHelpers.getKeyValue(daoSession, "SyncPassword");
                if(kvSyncAddress != null && kvSyncUsername != null && kvSyncPassword != null && !kvSyncAddress.getValue().isEmpty() && !kvSyncUsername.getValue().isEmpty() && !kvSyncPassword.getValue().isEmpty()) {
                    Global.sync = true;
                }
                else{
                    Global.sync = false;
                }

                // GetSettingValue supplies the given default when a setting is absent. A stored
                // value that is not numeric makes parseInt throw NumberFormatException, and that
                // aborts the rest of the block.
                Global.gridViewMode = Integer.parseInt(DatabaseHelpers.GetSettingValue(daoSession, "AndGridViewMode", "2"));
                Global.orientation = Integer.parseInt(DatabaseHelpers.GetSettingValue(daoSession, "AndOrientation", "0"));

                contex.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
                Global.comPort1 = DatabaseHelpers.GetSettingValue(daoSession, "AndComPort1", "0");
                Global.comPort1Baudrate = Integer.parseInt(DatabaseHelpers.GetSettingValue(daoSession, "AndComPort1Baudrate", "0"));
                Global.comPort2 = DatabaseHelpers.GetSettingValue(daoSession, "AndComPort2", "0");
                Global.comPort2Baudrate = Integer.parseInt(DatabaseHelpers.GetSettingValue(daoSession, "AndComPort2Baudrate", "0"));
                Global.driveSave = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndDriveSave", "false"));
                Global.exportBillPdf = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndPpdfBillExport", "false"));
                Global.logoutAfterDocumentFinish = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndLogoutAfterDocumentFinish", "false"));
                Global.dismissDialogDelay = Integer.parseInt(DatabaseHelpers.GetSettingValue(daoSession, "AndCashbackDialogCloseTime", "60000"));
                // The country code drives the fiscalization default, the locale chosen below, and
                // which signature loader runs after the main block.
                Global.country = Integer.parseInt(DatabaseHelpers.GetSettingValue(daoSession, "AndCountry","705"));
                Global.CashRegisterOpen = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndCashRegisterOpen","false"));
                Global.BusUnitCityDialog = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndBusUnitCityDialog","false"));
                Global.CrossSale = Integer.parseInt(DatabaseHelpers.GetSettingValue(daoSession, "AndCrossSelling","0"));
                Global.AddNoteWithArticle = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndAddNoteWithArticle","false"));
                Global.ArticleNoteFixedPrefix = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndArticleNoteFixedPrefix","false"));
                Global.NoteKeyboardNumeric = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndNoteKeyboardNumeric","false"));
                Global.AutoOpenKeyboardRemote = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndAutoOpenKeyboardRemote","false"));
                Global.PlaceOrderWithKeyboard = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndPlaceOrderWithKeyboard","false"));
                Global.RequestNetoPriceDialog = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndRequestNetoPriceDialog","false"));
                // Unlike most flags here, this one defaults to true when the setting is missing.
                Global.AndDontChangeSellConditions = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndDontChangeSellConditions","true"));
                Global.CrossSaleAuto = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndCrossSaleAuto","false"));
                Global.ChangeCashRegister = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndChangeCashRegister","false"));
                Global.fiskForeignSeller = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndFiskForeignSeller", "false"));
                Global.fiskSellerTaxNumber = DatabaseHelpers.GetSettingValue(daoSession, "AndFiskSellerTaxNumber", "");
                Global.SortArticleBySortID = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndSortArticleBySortID", "false"));
                Global.AndSortArticleMode = Integer.parseInt(DatabaseHelpers.GetSettingValue(daoSession, "AndSortArticleMode","0"));
                Global.ScanEnterButton = Integer.parseInt(DatabaseHelpers.GetSettingValue(daoSession, "AndRemoteOrderScanEnterButton","223"));
                Global.CheckCashRegisterClose = Integer.parseInt(DatabaseHelpers.GetSettingValue(daoSession, "AndLastDateCashRegisterCloseDialog","0"));
                Global.dontCombinePositions = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndDontCombinePositions", "false"));
                Global.showArticleID = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndShowArticleID", "false"));
                Global.PrintGeneric = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndPrintGeneric", "true"));
                Global.IsHardwareKeyboard = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndIsHardwareKeyboard", "false"));
                Global.AutoCompleteClose = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndAutoCompleteClose", "true"));
                Global.OMSearchByText = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndOMSearchByText", "true"));
                Global.microgram = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndMicrogram", "false"));
                Global.aclasPos = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndAclas", "false"));
                Global.DeletePastDocuments = Integer.parseInt(DatabaseHelpers.GetSettingValue(daoSession, "AndDeletePastDocuments","0"));
                Global.OMautoRefresh = Integer.parseInt(DatabaseHelpers.GetSettingValue(daoSession, "AndAutoRefreshTables","0"));
                Global.OMtablesCustomKeyboard = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndOMtablesCustomKeyboard", "false"));
                Global.dontShowAddedArticle = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndDontShowAddedArticle", "false"));
                Global.OMcashExact = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndOMcashExact", "false"));
                Global.OMautocompleteLimit = Integer.parseInt(DatabaseHelpers.GetSettingValue(daoSession, "AndOMautocompleteLimit", "15"));
                Global.OMredirectPay = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndOMredirectPay", "false"));
                Global.OMmainViewMode = Integer.parseInt(DatabaseHelpers.GetSettingValue(daoSession, "AndOMmainViewMode","0"));
                Global.AndDisablePlacesAPI = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndDisablePlacesAPI", "false"));
                Global.AndConvertEmptyLastname = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndConvertEmptyLastname", "false"));

                // The charset name is stored as given and is not validated here.
                Global.CharsetTranslate = DatabaseHelpers.GetSettingValue(daoSession, "AndCharsetTranslate","ISO-8859-1");

                if (Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndRemoteOrder", "false"))) {
                    Global.remoteOrder = true;
                } else {
                    Global.remoteOrder = false;
                }

                Global.AndClosingDepositSafe = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndClosingDepositSafe", "false"));

                // Loads the card terminals linked to the current hardware profile. A failing query
                // is swallowed and leaves the list null, so none of the terminal flags below are
                // touched.
                ArrayList<CATTerminal> catTerminal = null;
                try {
                    catTerminal = (ArrayList<CATTerminal>)(daoSession.getCATTerminalDao()
                            .queryRawCreate(" INNER JOIN ProfileHardwareCATTerminal pf" +
                                            " ON T.RowGuidCATTerm = pf.RowGuidCATTerm" +
                                            " WHERE pf.RowGuidProfileHardware =" + "'" + Global.CurrentCashRegister.getRowGuidProfileHardware() + "'")).list();
                }
                catch (Exception ex) {

                }

                if (catTerminal != null){
                    if (catTerminal.size() > 0){
                        // Each matching terminal overwrites guidTerminal, so the last match in
                        // list order wins. The flags are only ever set to true here and are never
                        // reset to false. The ELLYPOS test reads the terminal name, while the
                        // other two read the port name.
                        for (CATTerminal terminal : catTerminal){
                            if(terminal.getCATPortName().equals("PayWiser")){
                                Global.payWiser=true;
                                Global.guidTerminal = terminal.getRowGuidCATTerm();
                                // Activates the payment types bound to this terminal. The terminal
                                // GUID is concatenated into the SQL text rather than bound.
                                String sql = "UPDATE PaymentType SET Active = 1 WHERE RowGuidCATTerm = '" + terminal.getRowGuidCATTerm() + "'";

                                // A rawQuery cursor only runs its statement when it is first
                                // stepped, so moveToNext is what performs the update. The finally
                                // closes the cursor even if stepping throws.
                                Cursor updateCursor = Global.db.rawQuery(sql, null);
                                try {
                                    updateCursor.moveToNext();
                                } finally {
                                    updateCursor.close();
                                }
                            }
                            if(terminal.getCATPortName().equals("SUMUP")){
                                Global.sumupTerminal =true;
                                Global.guidTerminal = terminal.getRowGuidCATTerm();

                                // Looks up the link row for this terminal and this hardware
                                // profile, which carries the terminal's NetworkSettings string.
                                ProfileHardwareCATTerminal profileHardwareCATTerminal =
                                        daoSession.getProfileHardwareCATTerminalDao()
                                        .queryBuilder()
                                        .where(ProfileHardwareCATTerminalDao.Properties.RowGuidCATTerm.eq(terminal.getRowGuidCATTerm()),
                                                ProfileHardwareCATTerminalDao.Properties.RowGuidProfileHardware.eq(Global.CurrentCashRegister.getRowGuidProfileHardware())).unique();

                                if (profileHardwareCATTerminal != null) {
                                    // A null settings value would make the length check below
                                    // throw, which ends the main block.
                                    Global.sumupTerminalSettings = profileHardwareCATTerminal.getNetworkSettings();

                                    if (Global.sumupTerminalSettings.length() > 0) {
                                        Global.sumupTerminalSettings.split(";")[0].equals("1");
                                    }
                                }
                            }

                            if(terminal.getCATTerminalName().equals("ELLYPOS")){
                                Global.ellyPosTerminal =true;
                                Global.guidTerminal = terminal.getRowGuidCATTerm();

                                ProfileHardwareCATTerminal profileHardwareCATTerminal =
                                        daoSession.getProfileHardwareCATTerminalDao()
                                                .queryBuilder()
                                                .where(ProfileHardwareCATTerminalDao.Properties.RowGuidCATTerm.eq(terminal.getRowGuidCATTerm()),
                                                        ProfileHardwareCATTerminalDao.Properties.RowGuidProfileHardware.eq(Global.CurrentCashRegister.getRowGuidProfileHardware())).unique();

                                if (profileHardwareCATTerminal != null) {
                                    // Stores the raw network settings string for the ELLYPOS
                                    // terminal; it is not parsed here.
                                    Global.ellyPosSettings = profileHardwareCATTerminal.getNetworkSettings();
                                }
                            }
                        }
                    }
                }

                // The payment and add-on settings default to empty strings when absent, so callers
                // must treat an empty value as "not configured".
                Global.payWiserAPIkey = DatabaseHelpers.GetSettingValue(daoSession, "AndPayWiserAPIkey", "");
                Global.payWiserUserName = DatabaseHelpers.GetSettingValue(daoSession, "AndPayWiserUserName", "");
                Global.payWiserPassword = DatabaseHelpers.GetSettingValue(daoSession, "AndPayWiserPassword", "");
                Global.GoCryptoSetting = DatabaseHelpers.GetSettingValue(daoSession, "AndGoCrypto","");
                Global.NoprintZSetting = DatabaseHelpers.GetSettingValue(daoSession, "AndNoprintZ","");
                Global.ValuSettings = DatabaseHelpers.GetSettingValue(daoSession, "AndValu","");

                Global.mBillsSettings = DatabaseHelpers.GetSettingValue(daoSession, "AndmBillsSettings", "");

                Global.AndTOUserSetting = DatabaseHelpers.GetSettingValue(daoSession, "AndTOUser", "");

                // Converts the boolean setting into the 1/0 form stored in CrossSaleNote.
                if (Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndCrossSaleSameNote", "false"))) {
                    Global.CrossSaleNote = 1;
                } else {
                    Global.CrossSaleNote = 0;
                }


                // Fiscalization defaults to true for country codes 705 and 191 and to false
                // otherwise. A stored setting overrides the default either way.
                if (Global.country == 705 || Global.country == 191) {
                    Global.fiskalization = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndFiskalization", "true"));
                } else {
                    Global.fiskalization = Boolean.parseBoolean(DatabaseHelpers.GetSettingValue(daoSession, "AndFiskalization", "false"));
                }

                // Builds the room list only while it is empty, so repeated calls keep it as it is.
                // Global.OMgastRooms must already be non-null, or size() throws.
                if (Global.remoteOrder) {
                    if(Global.OMgastRooms.size() == 0)
                    {
                        Global.OMgastRooms = (ArrayList<GastRoom>) daoSession
                                .getGastRoomDao()
                                .queryBuilder()
                                .where(GastRoomDao.Properties.RowGuidBusUnit.eq(Global.CurrentBusUnit.getRowGuidBusUnit()))
                                .orderAsc(GastRoomDao.Properties.GastRoomID)
                                .list();
                        // A synthetic room titled with the OMallTables string is inserted at index
                        // 0 with ID "0", ahead of the rooms sorted by GastRoomID.
                        GastRoom gastRoom = new GastRoom();
                        gastRoom.setActive(true);
                        gastRoom.setGastRoomName(contex.getString(R.string.OMallTables));
                        gastRoom.setRowGuidGastRoom("00000000-0000-0000-0000-000000000000");
                        gastRoom.setRowGuidBusUnit("00000000-0000-0000-0000-000000000000");
                        gastRoom.setGastRoomID("0");
                        gastRoom.setModifiRowGuidUser("00000000-0000-0000-0000-000000000000");
                        Global.OMgastRooms.add(0,gastRoom);
                    }
                }

                // remoteCashier is not set in this method; it is read as Global already holds it.
                // Each value is copied only when its key exists, so missing keys leave the earlier
                // values in place.
                if (Global.remoteOrder || Global.remoteCashier) {
                    KeyValue kvOMcurrentConnection = DatabaseHelpers.getKeyValue(daoSession, "OMcurrentConnection");
                    if (kvOMcurrentConnection != null) {
                        Global.OMcurrentConnection = kvOMcurrentConnection.getValue();
                    }

                    KeyValue kvOMrowGuidCashRegister = DatabaseHelpers.getKeyValue(daoSession, "OMrowGuidCashRegister");
                    if (kvOMrowGuidCashRegister != null) {
                        Global.OMrowGuidCashRegister = kvOMrowGuidCashRegister.getValue();
                    }

                    KeyValue kvOMelectronicDeviceID = DatabaseHelpers.getKeyValue(daoSession, "OMelectronicDeviceID");
                    if (kvOMelectronicDeviceID != null) {
                        Global.OMelectronicDeviceID = kvOMelectronicDeviceID.getValue();
                    }
                }

                if (Global.remoteOrder)
                {                //  Inventory document type for remote order
                    // Takes the first document type whose group is 10. If there is none,
                    // RowGuidDocumentTypeInventory keeps its previous value.
                    DocType docTypeForInventory = daoSession
                            .getDocTypeDao()
                            .queryBuilder()
                            .where(DocTypeDao.Properties.DocTypeGroup.eq(10))
                            .limit(1)
                            .unique();
                    if (docTypeForInventory != null) {
                        Global.RowGuidDocumentTypeInventory = docTypeForInventory.getRowGuidDocType();
                    }
                }

                KeyValue kvfiskTimeout = DatabaseHelpers.getKeyValue(daoSession, "fiskTimeout");
                if (kvfiskTimeout != null) {
                    // A stored value that is not numeric throws here and aborts the rest of the
                    // main block.
                    Global.fiskTimeout = Integer.parseInt(kvfiskTimeout.getValue());
                }

                KeyValue kvFiskUrlHR = DatabaseHelpers.getKeyValue(daoSession, "AndFiskUrlHR");
                if (kvFiskUrlHR != null) {
                    Global.HRurl = kvFiskUrlHR.getValue();
                }

                // Notes of type 0 are ordered by NoteID ascending, then by contents descending.
                // The count covers only the type 0 notes whose NoteID is not an empty string.
                Global.articlePreNotes = (ArrayList) daoSession.getNoteDao().queryBuilder().where(NoteDao.Properties.NoteType.eq(0)).orderAsc(NoteDao.Properties.NoteID).orderDesc(NoteDao.Properties.NoteContents).list();
                Global.articlePreNotesOrderCount = (int) daoSession.getNoteDao().queryBuilder().where(NoteDao.Properties.NoteType.eq(0)).where(NoteDao.Properties.NoteID.notEq("")).count();

                // Maps the country code to a locale. 191 and any code not listed both fall through
                // to Locale.GERMANY.
                if(Global.country == 191){
                    Global.locale =  Locale.GERMANY;
                }
                else if(Global.country == 807){
                    Global.locale = new Locale("mk", "MK");
                }
                else if(Global.country == 688){
                    Global.locale = new Locale("sr", "RS");
                }
                else if(Global.country == 826){
                    Global.locale = Locale.UK;
                }
                else{
                    Global.locale = Locale.GERMANY;
                }

                KeyValue kvBarcodeScanFieldVisible = DatabaseHelpers.getKeyValue(daoSession, "BarcodeScanFieldVisible");
                // A missing key gives false; otherwise Boolean.parseBoolean treats anything but a
                // case-insensitive "true" as false.
                Global.barcodeScanFieldVisible = kvBarcodeScanFieldVisible == null ? false : Boolean.parseBoolean(kvBarcodeScanFieldVisible.getValue());

                KeyValue kvSyncUpAfterDocumentFinish = DatabaseHelpers.getKeyValue(daoSession, "SyncUpAfterDocumentFinish");
                Global.syncUpAfterDocumentFinish = kvSyncUpAfterDocumentFinish == null ? false : Boolean.parseBoolean(kvSyncUpAfterDocumentFinish.getValue());

                PosPrinter posPrinterGlobal = null;

                try {
                    // Takes the printer named by the current hardware profile. If there is no
                    // match, get(0) throws, a toast is shown and loading continues with no
                    // printer.
                    posPrinterGlobal = daoSession.getPosPrinterDao().queryRaw("WHERE RowGuidPosPrinter=(SELECT RowGuidPosPrinter" +
                            " FROM ProfileHardware WHERE RowGuidProfileHardware = ?)", Global.CurrentCashRegister.getRowGuidProfileHardware()).get(0);
                } catch (Exception ex) {
                    Toast.makeText(contex, "Error: no ProfileHardware printer: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                }

                if (posPrinterGlobal != null) {

                    Global.PosPrinterCharacterTranslate = posPrinterGlobal.getPosPrinterCharacterTranslate();
                    Global.PosPrinterDeviceName = posPrinterGlobal.getPosPrinterDeviceName();
                    // The model flags come from substrings of the printer name, and more than one
                    // can be true at once. A null name would throw and end the main block.
                    Global.PosPrinterEconoV1 = posPrinterGlobal.getPosPrinterName().contains("Econo V1");
                    Global.PosPrinterPaxA920Pro = posPrinterGlobal.getPosPrinterName().contains("Pax A920Pro");
                    Global.PosPrinterSunmi = posPrinterGlobal.getPosPrinterName().contains("Sunmi");

                    if (Global.PosPrinterPaxA920Pro) {
                        try {
                            // Device access from the PAX library is requested only for that
                            // printer model. A failure is printed and leaves PaxDal unchanged.
                            Global.PaxDal = NeptuneLiteUser.getInstance().getDal(contex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }


                PosDisplay posDisplay = null;
                try {
                    // The customer display is optional. Any failure to find it is silent and
                    // leaves its fields untouched.
                    posDisplay = daoSession.getPosDisplayDao().queryRaw("WHERE RowGuidPosDisplay=(SELECT RowGuidPosDisplay" +
                            " FROM ProfileHardware WHERE RowGuidProfileHardware = ?)", Global.CurrentCashRegister.getRowGuidProfileHardware()).get(0);
                }
                catch (Exception ex) {
                    posDisplay = null;
                }
                if(posDisplay != null) {
                    Global.ProfilePosDisplayForm = daoSession.getPosDisplayFormDao().queryBuilder().unique();
                    Global.PosDisplayCharacterTranslate = posDisplay.getCharacterTranslate();
                }

                // Fills the GUID-to-reverse-factor and GUID-to-rate maps. This must run before the
                // next loop, which formats rates read from RatesHM.
                for (int i = 0; i < Global.TaxRateValues.size(); i++) {
                    Global.RateRevFactorsHM.put(Global.TaxRateValues.get(i).getRowGuidTaxRate(), Global.TaxRateValues.get(i).getRateRevFactor());
                    Global.RatesHM.put(Global.TaxRateValues.get(i).getRowGuidTaxRate(), Global.TaxRateValues.get(i).getRate());
                }

                try {
                    for (int i = 0; i < Global.TaxRates.size(); i++) {
                        // Labels each tax rate with its value to two decimals and its name. For
                        // example, a rate of 22 gives "22,00 " plus the name under a locale with
                        // comma decimals. A rate GUID missing from RatesHM passes null to
                        // nf.format, which throws IllegalArgumentException, and the catch shows
                        // the tax-rate toast.
                        Global.TaxRatesHM.put(Global.TaxRates.get(i).getRowGuidTaxRate(), nf.format(Global.RatesHM.get(Global.TaxRates.get(i).getRowGuidTaxRate())) + " " + Global.TaxRates.get(i).getTaxRateName());
                        Global.TaxRatesIdToGuid.put(Global.TaxRates.get(i).getTaxRateID(), Global.TaxRates.get(i).getRowGuidTaxRate());
                    }
                }
                catch (Exception ex) {
                    Toast.makeText(contex, "Error loading MISC data! Preverite ali imajo vse davčne stopnje določene vrednosti.", Toast.LENGTH_SHORT).show();
                }

                for (int i = 0; i < Global.ArticleUnits.size(); i++) {
                    // Maps each article unit GUID to its UnitID.
                    Global.ArticleUnitsHM.put(Global.ArticleUnits.get(i).getRowGuidArticleUnit(), Global.ArticleUnits.get(i).getUnitID());
                }

                // The logo is built once. Later calls skip this while Global.busUnitLogo is
                // non-null.
                if (Global.busUnitLogo== null){
                    LoadBULogoImage(daoSession);
                }

                if (Global.CurrentCashRegister != null) {
                    // The profile view is loaded only when the register has a non-empty profile
                    // view GUID; otherwise the previous CurrentProfileView stays.
                    if (Global.CurrentCashRegister.getRowGuidProfileView() != null && !Global.CurrentCashRegister.getRowGuidProfileView().isEmpty()) {
                        Global.CurrentProfileView = daoSession.getProfileViewDao().queryBuilder().where(ProfileViewDao.Properties.RowGuidProfileView.eq(Global.CurrentCashRegister.getRowGuidProfileView())).unique();
                    }
                }



            } catch (Exception e) {
                Toast.makeText(contex, "Error loading MISC data! " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            // Runs even if the main block failed partway. It uses fiskalization and country as
            // they stood at that point, and only codes 191 and 705 load credentials.
            if (Global.fiskalization) {
                if (Global.country == 191) {
                    HRSignatureCredentials(contex, daoSession);
                } else if (Global.country == 705) {
                    SLOSignatureCredentials(contex, daoSession);
                }
            }

            CustomerDao customerDao = daoSession.getCustomerDao();

            try {
                // Resolves the firm customer and the bus-unit customer records. Any failure,
                // including a null CurrentBusUnit, is swallowed and leaves both fields as they
                // were.
                Global.currentFirm = customerDao.queryBuilder().where(CustomerDao.Properties.RowGuidCustomer.eq(Global.CurrentBusUnit.getRowGuidFirmCustomer())).limit(1).unique();
                Global.currentBusUnit = customerDao.queryBuilder().where(CustomerDao.Properties.RowGuidCustomer.eq(Global.CurrentBusUnit.getRowGuidBusUnitCustomer())).limit(1).unique();
            }
            catch (Exception e) {

            }

        }
    }

    /**
     * Reads the logo path from the BusUnitLogoPath key. When the key or its value is missing, the
     * logo is cleared to null. When the file cannot be decoded, or decodeBitmap rejects the size,
     * Global.busUnitLogo keeps its previous value.
     */
    public static void LoadBULogoImage(DaoSession daoSession){

        KeyValue kvBusLogoPath = DatabaseHelpers.getKeyValue(daoSession, "BusUnitLogoPath");
        if(kvBusLogoPath != null && kvBusLogoPath.getValue() != null){

            Bitmap bitmap = null;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFile(kvBusLogoPath.getValue(), options);

            if(bitmap != null) {
                // Fits the image inside 384 by 255 pixels. decodeBitmap returns null when the
                // width in bytes or the height in pixels needs more than two hex digits, and 384
                // pixels is 48 bytes, well inside that limit.
                bitmap = resizeBitmap(bitmap, 384, 255);
                byte[] logo = decodeBitmap(bitmap);
                if(logo != null){
                    Global.busUnitLogo = logo;
                }
            }
        }

        else{
            Global.busUnitLogo = null;
        }
    }

    private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Loads the signing key and trust store and builds the fiscal client for country 705. Failures
     * show a toast unless remoteOrder is set, and Global.SLOfc keeps whatever it held before.
     */
    private static void SLOSignatureCredentials(Context context, DaoSession daoSession) {

        try {
            String cetpath = "";
            String cetpassword = "";
            boolean test = false;

            KeyValue kvCertPath = DatabaseHelpers.getKeyValue(daoSession, "AndFiskCertPath");
            KeyValue kvCertPassword = DatabaseHelpers.getKeyValue(daoSession, "AndFiskCertPassword");
            KeyValue kvTest = DatabaseHelpers.getKeyValue(daoSession, "AndFiskTest");
            // Test mode is on only when the stored value is exactly "1". A null value would throw
            // and end in the outer catch.
            if(kvTest != null){
                if(kvTest.getValue().equals("1")){
                    test = true;
                }
            }

            // The settings are used as a fallback only when either key is missing. If both keys
            // exist, their values are used even when empty.
            if (kvCertPath != null && kvCertPassword != null) {
                cetpath = kvCertPath.getValue();
                cetpassword = kvCertPassword.getValue();

            } else {

                cetpassword = DatabaseHelpers.GetSettingValue(daoSession, "AndFiskCertPassword", "");
                cetpath = DatabaseHelpers.GetSettingValue(daoSession, "AndFiskCertPath", "");

            }

            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            // Goes ahead when either value is non-empty. An empty path then makes FileInputStream
            // throw, which the outer catch reports.
            if (!cetpassword.equals("") || !cetpath.equals("")) {

                char[] keyStorePassword = cetpassword.toCharArray();
                FileInputStream certStream = new FileInputStream(cetpath);
                try {
                    keyStore.load(certStream, keyStorePassword);
                } finally {
                    certStream.close();
                }

                KeyStore.PrivateKeyEntry privateKeyEntry = null;
                Enumeration en = keyStore.aliases();
                // Uses the first alias that yields a private key entry with the store password.
                // Aliases that throw are skipped. If no alias works, privateKeyEntry stays null and
                // the expiry block below is skipped.
                while (en.hasMoreElements()) {
                    String aliasKey = (String) en.nextElement();
                    try {

                        privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(aliasKey, new KeyStore.PasswordProtection(keyStorePassword));

                        break;
                    } catch (Exception ex) {

                    }
                }
                // The credentials are built even when no alias produced an entry, in which case
                // they get null.
                Global.SLOsc = new SignatureCredentials(privateKeyEntry);
                KeyStore bks = KeyStore.getInstance("BKS");


                InputStream bksStream;
                // Test mode and production use different CA trust stores from the app assets, both
                // opened with Global.SLObksPassword.
                if(test){
                    bksStream = context.getAssets().open("mycaTest2020.bks");
                }
                else{
                    bksStream = context.getAssets().open("myca2022.bks");
                }
                try {
                    bks.load(bksStream, Global.SLObksPassword);
                } finally {
                    bksStream.close();
                }

                // Combines the client key store, its password and the trust store for the HTTPS
                // client.
                SecurityParameters sp = new SecurityParameters(keyStore, cetpassword, bks);
                if(test){
                    Global.SLOfc = new ZentadexClient(ZentadexClient.TEST_URL, sp);
                }
                else{
                    Global.SLOfc = new ZentadexClient(ZentadexClient.PRODUCTION_URL, sp);
                }
                // A stored URL for the current mode replaces the built-in endpoint.
                KeyValue kvUrl = DatabaseHelpers.getKeyValue(daoSession, test ? "AndFiskUrlTest" : "AndFiskUrl");
                if (kvUrl != null) Global.SLOfc.setUrl(kvUrl.getValue());
                // Both timeouts are 2000 ms, so an unreachable server fails within a couple of
                // seconds.
                Global.SLOfc.setReadTimeout(2000);
                Global.SLOfc.setConnectTimeout(2000);

                // skip hostname verification for the test server in test mode
                if(test){
                    final String testHost = new java.net.URL(String.valueOf(ZentadexClient.TEST_URL)).getHost();
                    HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String arg0, SSLSession arg1) {
                            if (arg0 != null && arg0.equalsIgnoreCase(testHost)) {
                                return true;
                            }
                            return PLATFORM_HOSTNAME_VERIFIER.verify(arg0, arg1);
                        }
                    });
                }

                // Derives the days left before the certificate expires. Integer division truncates
                // toward zero: 36 hours left gives 1, expiry 12 hours ago gives 0, and expiry over
                // a day ago gives a negative count.
                if (privateKeyEntry != null) {
                    X509Certificate cert = (X509Certificate) privateKeyEntry.getCertificate();

                    java.util.Date certExpires = cert.getNotAfter();
                    java.util.Date currentDate = new Date();

                    long diffInMillis = certExpires.getTime() - currentDate.getTime();
                    long dayCount = diffInMillis / (24 * 60 * 60 * 1000);

                    Global.FursCertValidDays = dayCount;
                    Global.FursCertValidDate = certExpires;
                }

            } else {
                // Neither a path nor a password is configured, so fiscalization is switched off
                // for this session.
                Global.fiskalization = false;
                if(!Global.remoteOrder) {
                    Toast.makeText(context, context.getString(R.string.fiskNoLoadCertificate), Toast.LENGTH_SHORT).show();
                }

            }

        }
        catch (Exception ex) {
            if(!Global.remoteOrder) {
                ex.getMessage();
                Toast.makeText(context, context.getString(R.string.fiskErrorLoadCertificate) + ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Loads the signing key and trust store for country 191 into HRsc and HRsp; no client object
     * is built here. It uses only the first alias. With an empty key store the alias stays null
     * and getEntry throws, and a non-private-key entry fails the cast. Unlike the other loader,
     * the error toast here shows even when remoteOrder is set.
     */
    private static void HRSignatureCredentials(Context context, DaoSession daoSession) {
        try {

            String cetpath;
            String cetpassword;

            KeyValue kvCertPath = DatabaseHelpers.getKeyValue(daoSession, "AndFiskCertPath");
            KeyValue kvCertPassword = DatabaseHelpers.getKeyValue(daoSession, "AndFiskCertPassword");

            // Same fallback as the other loader: the settings are read only when either key value
            // is missing.
            if (kvCertPath != null && kvCertPassword != null) {
                cetpath = kvCertPath.getValue();
                cetpassword = kvCertPassword.getValue();

            } else {

                cetpassword = DatabaseHelpers.GetSettingValue(daoSession, "AndFiskCertPassword", "");
                cetpath = DatabaseHelpers.GetSettingValue(daoSession, "AndFiskCertPath", "");
            }

            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            if (!cetpassword.equals("") || !cetpath.equals("")) {

                char[] keyStorePassword = cetpassword.toCharArray();
                FileInputStream certStream = new FileInputStream(cetpath);
                try {
                    keyStore.load(certStream, keyStorePassword);
                } finally {
                    certStream.close();
                }

                Enumeration en = keyStore.aliases();
                String aliasKey = null;
                if (en.hasMoreElements()) {
                    aliasKey = (String) en.nextElement();
                }
                KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(aliasKey, new KeyStore.PasswordProtection(keyStorePassword));

                Global.HRsc = new SignatureCredentials(privateKeyEntry);
                KeyStore bks = KeyStore.getInstance("BKS");

                // One fixed CA trust store asset is used, with no test variant.
                InputStream bksStream = context.getAssets().open("HRprod-ca2018.bks");
                try {
                    bks.load(bksStream, Global.HRbksPassword);
                } finally {
                    bksStream.close();
                }

                Global.HRsp = new SecurityParameters(keyStore, cetpassword, bks);

            } else {
                Global.fiskalization = false;
                if(!Global.remoteOrder) {
                    Toast.makeText(context, context.getString(R.string.fiskNoLoadCertificate), Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception ex) {
            Toast.makeText(context, "Error getting key: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private static String hexToBin(String hex) {
        String bin = new BigInteger(hex, 16).toString(2);
        while (bin.length() != 24) {
            bin = "0" + bin;
        }
        return bin;
    }

    /**
     * Scales the bitmap to the largest size that fits width by height while keeping its aspect
     * ratio. For example, 1000x500 into 384x255: the ratio is 2.0 and 384/255 is about 1.51, which
     * is not greater, so height becomes 384/2 = 192 and width stays 384. When either bound is zero
     * or less, the original bitmap is returned without grayscale conversion.
     */
    private static Bitmap resizeBitmap(Bitmap BitMap, int width, int height) {

        if (height > 0 && width > 0) {
            float ratioBitmap = (float) BitMap.getWidth() / BitMap.getHeight();
            float maxWidth = width;
            float maxHeight = height;

            // keep the aspect ratio inside the requested bounds
            if (maxWidth / maxHeight > ratioBitmap) {
                width = (int) (maxHeight * ratioBitmap);
            } else {
                height = (int) (maxWidth / ratioBitmap);
            }
            BitMap = Bitmap.createScaledBitmap(BitMap, width, height, true);
            BitMap = convertColorIntoBlackAndWhiteImage(BitMap);
        }

        return BitMap;
    }

    /**
     * Zero saturation maps each pixel to gray. The source is first copied as a mutable ARGB_8888
     * bitmap so that a Canvas can draw into it.
     */
    private static Bitmap convertColorIntoBlackAndWhiteImage(Bitmap orginalBitmap) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);

        ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);

        Bitmap blackAndWhite = orginalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColorFilter(colorMatrixFilter);

        Canvas canvas = new Canvas(blackAndWhite);
        canvas.drawBitmap(blackAndWhite, 0, 0, paint);

        return blackAndWhite;

    }

    /**
     * Turns a bitmap into one raster print command. Each row becomes a bit string, is packed into
     * hex bytes and is prefixed once with a fixed header, the width in bytes and the height in
     * rows. Each size is written as a low byte followed by a 00 high byte. For example, 384x192
     * gives width 48 bytes, written "3000", and height "c000". Returns null when either size needs
     * more than one byte.
     */
    public static byte[] decodeBitmap(Bitmap bmp) {
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();

        List<String> list = new ArrayList<String>();
        StringBuffer sb;

        // Pads each row to a whole number of bytes. A width of 10 gives zeroCount 2, so 6 zeros
        // are appended to reach 16 bits, which is 2 bytes.
        int zeroCount = bmpWidth % 8;
        String zeroStr = "";


        if (zeroCount > 0) {
            for (int i = 0; i < (8 - zeroCount); i++) {
                zeroStr = zeroStr + "0";
            }
        }

        float[] hsv = new float[3];

        for (int i = 0; i < bmpHeight; i++) {
            sb = new StringBuffer();
            for (int j = 0; j < bmpWidth; j++) {
                int colr = bmp.getPixel(j, i);
                Color.colorToHSV(colr, hsv);
                // A pixel prints, as bit 1, when its HSV brightness is below 0.95. Pure white,
                // with brightness 1, stays 0.
                if (hsv[2] < 0.95F) {
                    sb.append("1");
                } else {
                    sb.append("0");
                }
            }
            if (zeroCount > 0) {
                sb.append(zeroStr);
            }
            list.add(sb.toString());
        }


        List<String> bmpHexList = binaryListToHexStringList(list);
        String commandHexString = "1B61311D763000";

        String widthHexString = Integer
                .toHexString(bmpWidth % 8 == 0 ? bmpWidth / 8
                        : (bmpWidth / 8 + 1));

        // The width byte count must fit in two hex digits, which is at most 255 bytes, or 2040
        // pixels.
        if (widthHexString.length() > 2) {
            Log.e("decodeBitmap error", " width is too large");
            return null;
        } else if (widthHexString.length() == 1) {
            widthHexString = "0" + widthHexString;
        }

        widthHexString = widthHexString + "00";

        String heightHexString = Integer.toHexString(bmpHeight);
        // The height is counted in pixel rows and must be at most 255, which is why the logo box
        // is 255 high.
        if (heightHexString.length() > 2) {
            Log.e("decodeBitmap error", " height is too large");
            return null;
        } else if (heightHexString.length() == 1) {
            heightHexString = "0" + heightHexString;
        }
        heightHexString = heightHexString + "00";

        List<String> commandList = new ArrayList<String>();
        commandList.add(commandHexString + widthHexString + heightHexString);
        commandList.addAll(bmpHexList);

        return hexList2Byte(commandList);

    }

    /**
     * Converts each hex string to bytes and joins them in list order. An empty string maps to
     * null, which sysCopy then dereferences and throws on.
     */
    public static byte[] hexList2Byte(List<String> list) {
        List<byte[]> commandList = new ArrayList<byte[]>();

        for (String hexStr : list) {
            commandList.add(hexStringToBytes(hexStr));
        }
        return sysCopy(commandList);
    }

    /**
     * Sums all array lengths first, so the output is allocated once, then copies each array in
     * order at a running offset.
     */
    public static byte[] sysCopy(List<byte[]> srcArrays) {
        int len = 0;
        for (byte[] srcArray : srcArrays) {
            len += srcArray.length;
        }
        byte[] destArray = new byte[len];
        int destLen = 0;
        for (byte[] srcArray : srcArrays) {
            System.arraycopy(srcArray, 0, destArray, destLen, srcArray.length);
            destLen += srcArray.length;
        }
        return destArray;
    }

    /**
     * Convert hex string to byte[]
     *
     * @param hexString the hex string
     * @return byte[]
     */
    public static byte[] hexStringToBytes(String hexString) {
        // Null or empty input gives null. With an odd length, the last character is ignored
        // because length is halved with integer division.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // Combines two hex digits into one byte; "A5" gives 0xA5, which is -91 as a signed
            // Java byte.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * Convert hex String to byte
     *
     * @param c char
     * @return byte
     */
    private static byte charToByte(char c) {
        // Works only on uppercase hex, which is why the caller uppercases first. Any other
        // character gives -1, which fills all bits when ORed.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Cuts each binary string into 8-character groups and turns each group into two hex digits.
     * Every length must be a multiple of 8 or substring throws; decodeBitmap ensures this with its
     * padding.
     */
    public static List<String> binaryListToHexStringList(List<String> list) {
        List<String> hexList = new ArrayList<String>();
        for (String binaryStr : list) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < binaryStr.length(); i += 8) {
                String str = binaryStr.substring(i, i + 8);

                String hexString = myBinaryStrToHexString(str);
                sb.append(hexString);
            }
            hexList.add(sb.toString());
        }
        return hexList;

    }

    /**
     * The two tables line up by index: binaryArray[i] is i as four binary digits, and hexStr's
     * character i is its hex digit.
     */
    private static String hexStr = "0123456789ABCDEF";
    private static String[] binaryArray = {"0000", "0001", "0010", "0011",
            "0100", "0101", "0110", "0111",
            "1000", "1001", "1010", "1011",
            "1100", "1101", "1110", "1111"};

    /**
     * Looks up each 4-bit half in binaryArray. "10100101" gives "A" then "5", so "A5". A half that
     * is not four binary digits adds nothing, and a string shorter than 8 characters throws.
     */
    public static String myBinaryStrToHexString(String binaryStr) {
        String hex = "";
        String highNibble = binaryStr.substring(0, 4);
        String lowNibble = binaryStr.substring(4, 8);
        for (int i = 0; i < binaryArray.length; i++) {
            if (highNibble.equals(binaryArray[i]))
                hex += hexStr.substring(i, i + 1);
        }
        for (int i = 0; i < binaryArray.length; i++) {
            if (lowNibble.equals(binaryArray[i]))
                hex += hexStr.substring(i, i + 1);
        }

        return hex;
    }

}
