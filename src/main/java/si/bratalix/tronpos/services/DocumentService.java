/*
 * Finishes point-of-sale work documents and keeps the related payment, fiscal, print and
 * cash-register records in step. Payments are first attached to a WorkDocument with addPayment.
 * OnDocumentFinish then calls DocumentFinish, which inside one Global.db transaction numbers the
 * document, copies the work header, payments, positions and logs into Document tables, computes
 * tax rows, checks the totals and deletes the work rows; afterwards a background thread
 * fiscalizes, prints and may upload confirmation data. Cash-book rows are grouped under an open
 * CashRegisterClose, which getCashRegisterCloseKey creates when none is open and
 * CashRegisterCloseZ closes with the final balances. Instance methods work through the DAO session
 * opened in the constructor plus raw SQL on Global.db, while two static methods build the
 * cash-book export rows per document and per position from raw SQL alone.
 */
package si.bratalix.tronpos.services;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sumup.merchant.reader.models.TransactionInfo;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import si.bratalix.tronpos.AnalysisByArticle;
import si.bratalix.tronpos.AnalysisByArticleGroup;
import si.bratalix.tronpos.AnalysisByCustomerDoc;
import si.bratalix.tronpos.Cash;
import si.bratalix.tronpos.CashBookInvoiceExportHeadData;
import si.bratalix.tronpos.CashBookInvoiceExportPosData;
import si.bratalix.tronpos.CashDao;
import si.bratalix.tronpos.CashRegister;
import si.bratalix.tronpos.CashRegisterClose;
import si.bratalix.tronpos.CashRegisterCloseDao;
import si.bratalix.tronpos.CashRegisterDao;
import si.bratalix.tronpos.DaoSession;
import si.bratalix.tronpos.DocNumber;
import si.bratalix.tronpos.DocNumberDao;
import si.bratalix.tronpos.DocType;
import si.bratalix.tronpos.DocTypeDao;
import si.bratalix.tronpos.Document;
import si.bratalix.tronpos.DocumentAdv;
import si.bratalix.tronpos.DocumentAdvDao;
import si.bratalix.tronpos.DocumentDao;
import si.bratalix.tronpos.DocumentPayment;
import si.bratalix.tronpos.DocumentPaymentDao;
import si.bratalix.tronpos.DocumentPos;
import si.bratalix.tronpos.DocumentPosDao;
import si.bratalix.tronpos.DocumentPosLog;
import si.bratalix.tronpos.DocumentPosLogDao;
import si.bratalix.tronpos.DocumentPrint;
import si.bratalix.tronpos.DocumentTax;
import si.bratalix.tronpos.DocumentTaxDao;
import si.bratalix.tronpos.FiskInvoice;
import si.bratalix.tronpos.FiskInvoiceDao;
import si.bratalix.tronpos.FiskLog;
import si.bratalix.tronpos.KeyValue;
import si.bratalix.tronpos.MainActivity;
import si.bratalix.tronpos.PaymentType;
import si.bratalix.tronpos.PaymentTypeDao;
import si.bratalix.tronpos.PrintForm;
import si.bratalix.tronpos.R;
import si.bratalix.tronpos.ViewPrintDocument;
import si.bratalix.tronpos.WorkDocument;
import si.bratalix.tronpos.WorkDocumentAdv;
import si.bratalix.tronpos.WorkDocumentAdvDao;
import si.bratalix.tronpos.WorkDocumentDao;
import si.bratalix.tronpos.WorkDocumentPayment;
import si.bratalix.tronpos.WorkDocumentPaymentDao;
import si.bratalix.tronpos.WorkDocumentPos;
import si.bratalix.tronpos.WorkDocumentPosDao;
import si.bratalix.tronpos.WorkDocumentPosGast;
import si.bratalix.tronpos.WorkDocumentPosGastDao;
import si.bratalix.tronpos.WorkDocumentPosLog;
import si.bratalix.tronpos.WorkDocumentPosLogDao;
import si.bratalix.tronpos.bluetooth.BluetoothService;
import si.bratalix.tronpos.content.DatabaseHelpers;
import si.bratalix.tronpos.content.Global;
import si.bratalix.tronpos.fiskalization.HRinvoice;
import si.bratalix.tronpos.fiskalization.SLOinvoiceV2;
import si.bratalix.tronpos.mBills.Dto.FursConfirmationData;
import si.bratalix.tronpos.mBills.Dto.UploadFursConfirmationData;
import si.bratalix.tronpos.mBills.MBillsUtil;
import si.bratalix.tronpos.noprintZ.NoPrintzDialog;
import si.bratalix.tronpos.paymentTypeSum;
import si.bratalix.tronpos.printing.IPosPrinter;
import si.bratalix.tronpos.printing.PosPrinterGeneric;
import si.bratalix.tronpos.printing.PosPrinterGraphic;
import si.tortador.pwminipos.integration.PWPaymentResponse;

public class DocumentService {

    /**
     * Used for string resources, toasts, and the mBills and PDF helpers; it is captured by the
     * background thread and the UI runnables.
     */
    private Context context;
    /**
     * Refund owed back to the customer by the latest addPayment call with paytype 1. Only that
     * path writes it, so a caller should read it right after such a call.
     */
    public BigDecimal refoundAmountOut;

    /**
     * Opened per instance in the constructor. Every DAO read and write of the instance methods
     * goes through it, while raw SQL statements use Global.db directly.
     */
    private DaoSession session;
    private SharedPreferences settings;

    /**
     * Binds the service to a context, starts refoundAmountOut at zero and opens a fresh DAO
     * session with newSession, so two service instances never share one session object.
     */
    public DocumentService(Context context){
        this.context = context;
        this.session = Global.getDaoMaster(context).newSession();
        this.refoundAmountOut = BigDecimal.ZERO;
        this.settings = context.getSharedPreferences("MyPrefsFile", 0);
    }

    /**
     * Metoda za dodajanje plačila na dokument
     * @param workdoc Dokument
     * @param rowguidPType Identifikator plačila
     * @param payAmount Plačilo
     * @param totalAmount Skupaj z vsemi plačili v aplikaciji
     * @param paytype odkupni znesek, avans za potrošnjo ali nespremenjen
     */
    public BigDecimal addPayment(WorkDocument workdoc, final String rowguidPType, final BigDecimal payAmount, BigDecimal totalAmount,int paytype,String posguid,PWPaymentResponse pwPaymentResponse){
        // Convenience overload with no SumUp TransactionInfo and no error text. The stored
        // terminal data therefore comes from pwPaymentResponse or, when that is null too, only
        // from a newly generated payment guid.
        return addPayment(workdoc, rowguidPType, payAmount, totalAmount, paytype, posguid, pwPaymentResponse,null,null);
    }

    /**
     * Metoda za dodajanje plačila na dokument
     * @param workdoc Dokument
     * @param rowguidPType Identifikator plačila
     * @param payAmount Plačilo
     * @param totalAmount Skupaj z vsemi plačili v aplikaciji
     * @param paytype odkupni znesek, avans za potrošnjo ali nespremenjen
     */
    public BigDecimal addPayment(WorkDocument workdoc, final String rowguidPType, final BigDecimal payAmount, BigDecimal totalAmount,int paytype,String posguid,PWPaymentResponse pwPaymentResponse,
                                 TransactionInfo transactionInfo,String error_msg ){

        // Returns the amount still owed after this payment: totalAmount minus payAmount minus the
        // net of earlier payments, plus the rounded refund. Example: totalAmount 20, earlier net 5
        // and payAmount 20 with paytype 1 store a refund of 5 and return 20 - 20 - 5 + 5 = 0; the
        // same call with paytype 0 keeps the refund at 0 and returns -5. It returns null for an
        // unknown payment type, for a paytype other than 0 or 1, or on any exception, a failed
        // date parse included.
        PaymentType pt;
        BigDecimal totalPayAmount;
        WorkDocumentPayment wdp = null;
        try {
            totalPayAmount = BigDecimal.ZERO;
            pt = session.getPaymentTypeDao().load(rowguidPType);
            if (pt != null) {
                if(paytype==0||paytype==1) {
                    for (WorkDocumentPayment wdp1 : workdoc.getWorkDocumentPaymentList()) {
                        // Earlier payments are summed before the new row is added to the list, so
                        // the new payment is never counted twice. Each amount is rounded with
                        // Global.myRound to the document's RoundNum before its refund is
                        // subtracted.
                        totalPayAmount = totalPayAmount.add(Global.myRound(wdp1.getPayAmount(), workdoc.getRoundNum()).subtract(Global.myRound(wdp1.getRefundAmount(), workdoc.getRoundNum())));
                    }

                    // Only when this check passes is a payment row built and stored. Otherwise wdp
                    // stays null and the return value adds back no refund.
                    if (payAmount != BigDecimal.ZERO) {

                        SimpleDateFormat  simpleDateFormat;
                        String payDateString;
                        Date payDate;

                        wdp = new WorkDocumentPayment();

                        // Terminal details come from the first source that is present: a
                        // PWPaymentResponse, then a SumUp TransactionInfo. When neither is given,
                        // the payment only gets a fresh guid as its key.
                        if (pwPaymentResponse != null) {
                            // The terminal's reference id is used as RowGuidDocPayment here
                            // instead of a generated guid.
                            wdp.setRowGuidDocPayment(pwPaymentResponse.getReferenceID());
                            wdp.setCATCardNumber(pwPaymentResponse.getCardNumber());
                            wdp.setCATTermAuthorizationNumber(pwPaymentResponse.getPWReferenceID());
                            wdp.setCATTermTransNumber(pwPaymentResponse.getBankReferenceID());
                            wdp.setCATTermEPF(pwPaymentResponse.getStatusDescription());

                            payDateString = pwPaymentResponse.getTransactionDateTime();
                            // The parser is chosen by length. A value shorter than 12 characters
                            // is read as a bare yyyy-MM-dd date, and anything longer as a full
                            // timestamp with milliseconds and zone. A string that fits neither
                            // pattern throws, the catch returns null, and no payment is stored.
                            simpleDateFormat = payDateString.length()<12 ? new SimpleDateFormat("yyyy-MM-dd") : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
                            payDate = simpleDateFormat.parse(payDateString);
                            wdp.setCATTermPayDate(payDate);
                        } else if (transactionInfo != null) {
                            wdp.setRowGuidDocPayment(transactionInfo.getForeignTransactionId());
                            // Only the last four card digits are kept, prefixed with XX.
                            wdp.setCATCardNumber("XX" + transactionInfo.getCard().getLast4Digits());
                            wdp.setCATTermAuthorizationNumber(transactionInfo.getMerchantCode());
                            wdp.setCATTermTransNumber(transactionInfo.getTransactionCode());
                            // For a SumUp payment the caller's error_msg goes into CATTermEPF, and
                            // the pay date is the current device time, not a time taken from the
                            // transaction.
                            wdp.setCATTermEPF(error_msg);
                            wdp.setCATTermPayDate(Calendar.getInstance().getTime());
                        } else {
                            wdp.setRowGuidDocPayment(Global.generateGuid());
                        }
                        wdp.setRowGuidDoc(workdoc.getRowGuidDoc());
                        wdp.setRowGuidPaymentType(rowguidPType);
                        // No gift card is linked; an empty string is stored rather than null.
                        wdp.setRowGuidGiftCard("");
                        wdp.setPayAmount(payAmount.doubleValue());

                        // The payment is linked to a position only when a non-empty position guid
                        // is given.
                        if (posguid != null && !posguid.isEmpty()) {
                            wdp.setRowGuidDocPos(posguid);
                        }

                        if (paytype == 0) {
                            wdp.setRefundAmount(0.0);
                        } else if (paytype == 1) {
                            // Paytype 1 computes the overpayment: what was still owed before this
                            // payment, minus this payment. Example: totalAmount 30, earlier net 10
                            // and payAmount 25 give 30 - 10 - 25 = -5, so 5 is stored as the
                            // refund and published in refoundAmountOut. A result of zero or more
                            // stores 0 and resets refoundAmountOut to zero.
                            BigDecimal amount = BigDecimal.ZERO;
                            amount = totalAmount.subtract(totalPayAmount);
                            amount = amount.subtract(payAmount);

                            if (amount.compareTo(BigDecimal.ZERO) == -1) {
                                wdp.setRefundAmount(amount.abs().doubleValue());
                                this.refoundAmountOut = amount.abs();
                            } else {
                                wdp.setRefundAmount(0.0);
                                this.refoundAmountOut = BigDecimal.ZERO;
                            }
                        }

                        Calendar calendar = Calendar.getInstance();
                        java.util.Date now = calendar.getTime();
                        // The modification time is stamped just before the row is attached to the
                        // in-memory document and inserted.
                        wdp.setModificationDate(now);
                        workdoc.addWorkDocumentPayment(wdp);

                        // The payment row is inserted and the parent work document is updated
                        // through the same session, with no explicit transaction around the two
                        // writes.
                        session.getWorkDocumentPaymentDao().insert(wdp);
                        session.getWorkDocumentDao().update(workdoc);
                    }

                    // wdp is null when no row was created, so no refund is added back in that
                    // case.
                    return totalAmount.subtract(payAmount).subtract(totalPayAmount).add(wdp == null ? BigDecimal.ZERO : Global.myRound(wdp.getRefundAmount(),workdoc.getRoundNum()));
                }else{
                    return null;
                }

            } else {
                return null;
            }
        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }

    }

    /**
     * Builds one export head row per finished document of DocTypeGroup 0 for one register and one
     * business unit, when its DocDate lies between dt1 and dt2 with both bounds included. Matching
     * document guids are collected first and then written into the main query. With forVP false
     * every matching document is returned in business unit, register, year and number order. With
     * forVP true only the first ten and the last ten are returned. No match, or any exception,
     * gives null rather than an empty list.
     */
    public static ArrayList<CashBookInvoiceExportHeadData> getCashBookInvoiceExportHeadData(boolean forVP, Date dt1, Date dt2, String rowguidcashregister, String rowguidbusunit)
    {
        try {
            ArrayList<CashBookInvoiceExportHeadData> list = new ArrayList<>();

            // Both bounds are formatted like the strftime text in the query, so BETWEEN compares
            // strings whose order matches time order. DocDate is stored in milliseconds, hence the
            // division by 1000 before 'unixepoch', and 'localtime' puts it in the device zone that
            // sdf also uses.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String sqlWhere = "SELECT Document.RowGuidDoc FROM Document " +
                                    "INNER JOIN DocType dt ON dt.RowGuidDocType = Document.RowGuidDocType and dt.DocTypeGroup = 0 " +
                                    "INNER JOIN BusUnit bu ON bu.RowGuidBusUnit = Document.RowGuidBusUnit " +
                                    "INNER JOIN Customer C ON C.RowGuidCustomer = bu.RowGuidFirmCustomer " +
                                    "LEFT OUTER JOIN CashRegister cr ON cr.RowGuidCashRegister = Document.RowGuidCashRegister " +
                                    "WHERE (strftime('%Y-%m-%d %H:%M:%S', Document.DocDate/1000, 'unixepoch', 'localtime') BETWEEN '"+sdf.format(dt1)+"' and '"+sdf.format(dt2)+"') and cr.RowGuidCashRegister = '"+rowguidcashregister+"' and bu.RowGuidBusUnit = '"+rowguidbusunit+"'";

            Cursor c = Global.db.rawQuery(sqlWhere, null);

            // The guids are built into a quoted, comma-separated list and the trailing comma is
            // cut off below. Example: rows a and b first give 'a','b', with a trailing comma,
            // which the trim turns into 'a','b'.
            String rowguids = "";
            if (c.moveToFirst()) {
                do {
                    rowguids += "'"+c.getString(0)+"',";
                } while (c.moveToNext());
            }

            // The guid cursor is closed here, before the variable is reused for the main query.
            c.close();
            // With no matching document, the else branch closes the cursor again and the method
            // falls through to return null.
            if (!rowguids.isEmpty())
            {
                rowguids = rowguids.substring(0, rowguids.length() - 1);

                String sql = "";
                String insertInto1 = "";
                String createTable1 = "CREATE TABLE TE1 AS ";
                String insertInto2 = "";
                String createTable2 = "CREATE TABLE TE2 AS ";

                // Poizvedba brez razvrščanja; razvrščanje se doda glede na namen
                String SELECT_FROM = "SELECT C.TaxNumber, Document.DocNumber, Document.RowGuidDoc, " +
                        "strftime('%d%m%Y', Document.DocDate/1000, 'unixepoch', 'localtime') AS Datum, " +
                        "strftime('%H:%M', Document.DocDate/1000, 'unixepoch', 'localtime') AS Ura, " +
                        "bu.BusUnitID, cr.CashRegisterID, " +
                        "substr(C2.LastName || ' ' || C2.Address || ' ' || PostalCode.PostalCodeID, 1, 50) AS Kupec, " +
                        "CustTaxNumber, " +
                        "Document.TotalWTax as TotalWTax, " +
                        "(SELECT IFNULL(SUM(IFNULL(TaxAmount, 0)),0) AS TaxAmount " +
                        "FROM DocumentPos " +
                        "inner join TaxRate on TaxRate.RowGuidTaxRate = DocumentPos.RowGuidTaxRate and TaxRate.TaxType = 1 " +
                        "INNER JOIN BusUnit  ON BusUnit.RowGuidBusUnit = Document.RowGuidBusUnit " +
                        "INNER JOIN Customer FirmCust On FirmCust.RowGuidCustomer = BusUnit.RowGuidFirmCustomer " +
                        "WHERE RowGuidDoc = Document.RowGuidDoc) AS Tax95Amount, " +
                        "(SELECT IFNULL(SUM(IFNULL(TaxAmount, 0)),0) AS TaxAmount " +
                        "FROM DocumentPos " +
                        "inner join TaxRate on TaxRate.RowGuidTaxRate = DocumentPos.RowGuidTaxRate and TaxRate.TaxType = 0 " +
                        "INNER JOIN BusUnit  ON BusUnit.RowGuidBusUnit = Document.RowGuidBusUnit " +
                        "INNER JOIN Customer FirmCust On FirmCust.RowGuidCustomer = BusUnit.RowGuidFirmCustomer " +
                        "WHERE RowGuidDoc = Document.RowGuidDoc AND FirmCust.[TaxPayer] = 1) AS Tax22Amount, " +
                        "(SELECT IFNULL(SUM(IFNULL(DocumentPayment.PayAmount-DocumentPayment.RefundAmount, 0)), 0) " +
                        "FROM DocumentPayment " +
                        "WHERE DocumentPayment.RowGuidDoc = Document.RowGuidDoc AND DocumentPayment.RowGuidPaymentType " +
                        "IN (SELECT PaymentType.RowGuidPaymentType FROM PaymentType WHERE PayType = 0)) AS Gotovina, " +
                        "(SELECT IFNULL(SUM(IFNULL(DocumentPayment.PayAmount-DocumentPayment.RefundAmount, 0)), 0) " +
                        "FROM DocumentPayment " +
                        "WHERE DocumentPayment.RowGuidDoc = Document.RowGuidDoc AND DocumentPayment.RowGuidPaymentType " +
                        "IN (SELECT PaymentType.RowGuidPaymentType FROM PaymentType WHERE PayType = 1 OR PayType = 2)) AS Kartice, " +
                        "(SELECT IFNULL(SUM(IFNULL(DocumentPayment.PayAmount-DocumentPayment.RefundAmount, 0)), 0) " +
                        "FROM DocumentPayment " +
                        "WHERE DocumentPayment.RowGuidDoc = Document.RowGuidDoc AND DocumentPayment.RowGuidPaymentType " +
                        "IN (SELECT PaymentType.RowGuidPaymentType FROM PaymentType WHERE PayType <> 0 AND PayType <> 1 AND PayType <> 2)) AS Other, " +
                        "(SELECT IFNULL(SUM(IFNULL([TaxAmount], 0)),0) " +
                        "FROM DocumentTax " +
                        "inner join TaxRate on TaxRate.RowGuidTaxRate = DocumentTax.RowGuidTaxRate and TaxRate.TaxType = 1 " +
                        "INNER JOIN BusUnit  ON BusUnit.RowGuidBusUnit = Document.RowGuidBusUnit " +
                        "INNER JOIN Customer FirmCust On FirmCust.RowGuidCustomer = BusUnit.RowGuidFirmCustomer " +
                        "WHERE RowGuidDoc = Document.RowGuidDoc AND FirmCust.[TaxPayer] = 1) AS Base95Amount, " +
                        "(SELECT IFNULL(SUM(IFNULL([TaxAmount], 0)),0) " +
                        "FROM DocumentTax " +
                        "inner join TaxRate on TaxRate.RowGuidTaxRate = DocumentTax.RowGuidTaxRate and TaxRate.TaxType = 0 " +
                        "INNER JOIN BusUnit  ON BusUnit.RowGuidBusUnit = Document.RowGuidBusUnit " +
                        "INNER JOIN Customer FirmCust On FirmCust.RowGuidCustomer = BusUnit.RowGuidFirmCustomer " +
                        "WHERE RowGuidDoc = Document.RowGuidDoc AND FirmCust.[TaxPayer] = 1) AS Base22Amount, " +
                        "(User.FirstName || ' ' || User.LastName) AS Oper_oznaka, " +
                        "User.UserTaxNumber as Oper_dav_st, " +
                        "FiskInvoice.InvoiceProtCode as Zoi, " +
                        "FiskInvoice.InvoiceJIR as Eor, " +
                        "CASE WHEN FiskInvoice.FirstTimeSuccess = 1 THEN 0 ELSE 1 END as Eor_nakn, " +
                        "(SELECT IFNULL(SUM(ExemptVATTaxableAmount),0) FROM (" +
                        " SELECT SUM (DocumentTax.BaseAmount + DocumentTax.TaxAmount) as ExemptVATTaxableAmount " +
                        "FROM DocumentTax " +
                        " INNER JOIN BusUnit  ON BusUnit.RowGuidBusUnit = Document.RowGuidBusUnit " +
                        "INNER JOIN Customer FirmCust On FirmCust.RowGuidCustomer = BusUnit.RowGuidFirmCustomer " +
                        "INNER JOIN TaxRate  ON TaxRate.RowGuidTaxRate = DocumentTax.RowGuidTaxRate " +
                        "WHERE FirmCust.[TaxPayer] = 0  AND DocumentTax.RowGuidDoc = Document.RowGuidDoc UNION ALL " +
                        "SELECT SUM (DocumentTax.TaxAmount) as ExemptVATTaxableAmount " +
                        "FROM DocumentTax " +
                        " INNER JOIN BusUnit  ON BusUnit.RowGuidBusUnit = Document.RowGuidBusUnit " +
                        "INNER JOIN Customer FirmCust On FirmCust.RowGuidCustomer = BusUnit.RowGuidFirmCustomer " +
                        "INNER JOIN TaxRate  ON TaxRate.RowGuidTaxRate = DocumentTax.RowGuidTaxRate " +
                        "WHERE FirmCust.[TaxPayer] = 1 AND TaxRate.TaxType IN (3) AND DocumentTax.RowGuidDoc = Document.RowGuidDoc " +
                        ") )as Rac_neobd " +
                        "FROM Document " +
                        "INNER JOIN BusUnit bu ON bu.RowGuidBusUnit = Document.RowGuidBusUnit " +
                        "INNER JOIN Customer C ON C.RowGuidCustomer = bu.RowGuidFirmCustomer " +
                        "LEFT OUTER JOIN Customer C2 ON C2.RowGuidCustomer = Document.RowGuidCustomer " +
                        "LEFT OUTER JOIN CashRegister cr ON cr.RowGuidCashRegister = Document.RowGuidCashRegister " +
                        "LEFT OUTER JOIN PostalCode ON C2.RowGuidPostalCode = PostalCode.RowGuidPostalCode " +
                        "LEFT OUTER JOIN User ON User.RowGuidUser = Document.ModifiRowGuidUser " +
                        "LEFT OUTER JOIN FiskInvoice ON FiskInvoice.RowGuidFiskInvoice = Document.RowGuidDoc " +
                        "WHERE Document.RowGuidDoc in ("+rowguids+") ";

                // Order for the full export: business unit, register, then document year and
                // number.
                String SELECT = SELECT_FROM +
                        "order by " +
                        "bu.BusUnitID, cr.CashRegisterID," +
                        "Document.DocYear, Document.DocNumber";

                if (!forVP) {
                    c = Global.db.rawQuery(SELECT, null);
                    if (c.moveToFirst()) {
                        do {
                            // Each cursor row maps by position onto one head item. NULL customer
                            // text, ZOI and EOR become empty strings, while any other NULL text
                            // passes through unchanged.
                            CashBookInvoiceExportHeadData item = new CashBookInvoiceExportHeadData();
                            item.setTaxNumber(c.getString(0));
                            item.setDocNumber(c.getLong(1));
                            item.setRowGuidDoc(c.getString(2));
                            item.setDatum(c.getString(3));
                            item.setUra(c.getString(4));
                            item.setBusUnitID(c.getString(5));
                            item.setCashRegisterID(c.getString(6));
                            item.setKupec(c.getString(7) == null ? "" : c.getString(7));
                            item.setCustTaxNumber(c.getString(8));
                            item.setTotalWTax(c.getDouble(9));
                            item.setTax95Amount(c.getDouble(10));
                            item.setTax22Amount(c.getDouble(11));
                            item.setGotovina(c.getDouble(12));
                            item.setKartice(c.getDouble(13));
                            item.setOther(c.getDouble(14));
                            // Every row gets the fixed letter B and a ZaPlacilo of 0; neither
                            // value comes from the database.
                            item.setNacinDodelitveStRacuna('B');
                            item.setZaPlacilo(0.0);
                            // Indices 15 and 16 are the Base95Amount and Base22Amount columns,
                            // stored as TotalWOTax95 and TotalWOTax22.
                            item.setTotalWOTax95(c.getDouble(15));
                            item.setTotalWOTax22(c.getDouble(16));
                            item.setOznakaOsebeOperaterja(c.getString(17));
                            item.setDavcnaStOperaterja(c.getString(18));
                            item.setZOI(c.getString(19) == null ? "" : c.getString(19));
                            item.setEOR(c.getString(20) == null ? "" : c.getString(20));
                            item.setEOR_nakn(c.getInt(21));
                            item.setRacNeobd(c.getDouble(22));
                            list.add(item);
                        } while (c.moveToNext());
                    }
                    c.close();

                    return list;
                }
                else
                {
                    // INSERT ... SELECT fills columns by position, so this list must follow the
                    // SELECT_FROM column order. When a table is first made with CREATE TABLE AS,
                    // its column names come from the same select aliases, so both paths give the
                    // same layout.
                    String INSERT_COLUMNS = " (TaxNumber, DocNumber, RowGuidDoc, Datum, Ura, BusUnitID, CashRegisterID, " +
                            "Kupec, CustTaxNumber, TotalWTax, Tax95Amount, Tax22Amount, Gotovina, Kartice, Other, Base95Amount, " +
                            "Base22Amount, Oper_oznaka, Oper_dav_st, Zoi, Eor, Eor_nakn, Rac_neobd) ";

                    // A table left over from an earlier call is emptied and refilled with INSERT
                    // INTO, and its CREATE prefix is cleared. On the first call the CREATE TABLE
                    // AS prefix builds it instead, so TE1 and TE2 stay in the database between
                    // calls.
                    if (tableExists("TE2"))
                    {
                        Global.db.execSQL("DELETE FROM TE2;");
                        insertInto2 = "INSERT INTO TE2" + INSERT_COLUMNS;
                        createTable2 = "";
                    }

                    if (tableExists("TE1"))
                    {
                        Global.db.execSQL("DELETE FROM TE1;");
                        insertInto1 = "INSERT INTO TE1" + INSERT_COLUMNS;
                        createTable1 = "";
                    }

                    // TE2: zadnjih 10 računov, TE1: prvih 10 računov
                    sql = createTable2+insertInto2+SELECT_FROM + "order by bu.BusUnitID desc, cr.CashRegisterID desc, Document.DocYear desc, Document.DocNumber desc LIMIT 10; ";
                    Global.db.execSQL(sql);

                    sql = createTable1+insertInto1+SELECT_FROM + "order by bu.BusUnitID, cr.CashRegisterID, Document.DocYear, Document.DocNumber LIMIT 10; ";
                    Global.db.execSQL(sql);

                    // UNION drops rows that are identical in both tables, so when there are fewer
                    // than twenty documents, the overlapping ones appear once. Example: 12
                    // documents put 1 to 10 in TE1 and 3 to 12 in TE2, and the result has 12 rows.
                    // Datum is day-month-year text, so its descending sort compares the day digits
                    // before the year.
                    sql = "SELECT * FROM TE1 UNION SELECT * FROM TE2 ORDER BY CashRegisterID, Datum desc" + ";";

                    c = Global.db.rawQuery(sql, null);
                    if (c.moveToFirst()) {
                        do {
                            CashBookInvoiceExportHeadData item = new CashBookInvoiceExportHeadData();
                            item.setTaxNumber(c.getString(0));
                            item.setDocNumber(c.getLong(1));
                            item.setRowGuidDoc(c.getString(2));
                            item.setDatum(c.getString(3));
                            item.setUra(c.getString(4));
                            item.setBusUnitID(c.getString(5));
                            item.setCashRegisterID(c.getString(6));
                            item.setKupec(c.getString(7) == null ? "" : c.getString(7));
                            item.setCustTaxNumber(c.getString(8));
                            item.setTotalWTax(c.getDouble(9));
                            item.setTax95Amount(c.getDouble(10));
                            item.setTax22Amount(c.getDouble(11));
                            item.setGotovina(c.getDouble(12));
                            item.setKartice(c.getDouble(13));
                            item.setOther(c.getDouble(14));
                            item.setNacinDodelitveStRacuna('B');
                            item.setZaPlacilo(0.0);
                            item.setTotalWOTax95(c.getDouble(15));
                            item.setTotalWOTax22(c.getDouble(16));
                            item.setOznakaOsebeOperaterja(c.getString(17));
                            item.setDavcnaStOperaterja(c.getString(18));
                            item.setZOI(c.getString(19) == null ? "" : c.getString(19));
                            item.setEOR(c.getString(20) == null ? "" : c.getString(20));
                            item.setEOR_nakn(c.getInt(21));
                            item.setRacNeobd(c.getDouble(22));
                            list.add(item);
                        } while (c.moveToNext());
                    }
                    c.close();
                    return list;
                }
            }
            else {
                c.close();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Looks the name up in sqlite_master as a table, with bound parameters. A null name returns
     * false without querying.
     */
    private static boolean tableExists(String tableName)
    {
        if (tableName == null) return false;

        Cursor c = Global.db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",new String[]{"table", tableName});

        if (!c.moveToFirst()) return false;

        int count = c.getInt(0);
        c.close();

        return count > 0;
    }


    /**
     * The same two-phase export as the head variant, but one row per document position, from
     * DocumentPos joined to article, unit and tax rate. With forVP true it keeps the first ten and
     * the last ten positions in TE3 and TE4, counted across positions rather than documents. No
     * match, or any exception, returns null.
     */
    public static ArrayList<CashBookInvoiceExportPosData> getCashBookInvoiceExportPosData(boolean forVP, Date dt1, Date dt2, String rowguidcashregister, String rowguidbusunit)
    {

        try {
            ArrayList<CashBookInvoiceExportPosData> list = new ArrayList<>();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String sqlWhere = "SELECT Document.RowGuidDoc FROM Document " +
                    "INNER JOIN DocType dt ON dt.RowGuidDocType = Document.RowGuidDocType and dt.DocTypeGroup = 0 " +
                    "INNER JOIN BusUnit bu ON bu.RowGuidBusUnit = Document.RowGuidBusUnit " +
                    "INNER JOIN Customer C ON C.RowGuidCustomer = bu.RowGuidFirmCustomer " +
                    "LEFT OUTER JOIN CashRegister cr ON cr.RowGuidCashRegister = Document.RowGuidCashRegister " +
                    "WHERE (strftime('%Y-%m-%d %H:%M:%S', Document.DocDate/1000, 'unixepoch', 'localtime') BETWEEN '"+sdf.format(dt1)+"' and '"+sdf.format(dt2)+"') and cr.RowGuidCashRegister = '"+rowguidcashregister+"' and bu.RowGuidBusUnit = '"+rowguidbusunit+"'";

            Cursor c = Global.db.rawQuery(sqlWhere, null);

            String rowguids = "";
            if (c.moveToFirst()) {
                do {
                    rowguids += "'"+c.getString(0)+"',";
                } while (c.moveToNext());
            }

            if (!rowguids.isEmpty())
            {
                rowguids = rowguids.substring(0, rowguids.length() - 1);

                String sql = "";
                String insertInto1 = "";
                String createTable1 = "CREATE TABLE TE4 AS ";
                String insertInto2 = "";
                String createTable2 = "CREATE TABLE TE3 AS ";

                // Poizvedba brez razvrščanja; razvrščanje se doda glede na namen
                String SELECT_FROM = "SELECT C.TaxNumber, Document.DocNumber, Document.RowGuidDoc, " +
                        "strftime('%d%m%Y', Document.DocDate/1000, 'unixepoch', 'localtime') AS Datum, " +
                        "strftime('%H:%M', Document.DocDate/1000, 'unixepoch', 'localtime') AS Ura, " +
                        "bu.BusUnitID, cr.CashRegisterID, DocumentPos.PostionID, Article.ArticleID, " +
                        "substr(replace(Article.ArticleTitle, ';', ''), 1, 50) as Title, DocumentPos.Quantity, au.UnitID, " +
                        "DocumentPos.TotalWTax, " +
                        "CASE tr.TaxType WHEN 1 THEN CASE c.[TaxPayer] WHEN 1 THEN DocumentPos.TaxAmount ELSE 0 END ELSE 0 END AS Tax95Amount, " +
                        "CASE tr.TaxType WHEN 0 THEN CASE c.[TaxPayer] WHEN 1 THEN DocumentPos.TaxAmount ELSE 0 END ELSE 0 END AS Tax22Amount, " +
                        "ROUND(DocumentPos.TotalWTax/DocumentPos.Quantity, 2) as PriceWTaxWDiscount , (SELECT IFNULL(SUM(ExemptVATTaxableAmount),0) FROM (" +
                        " SELECT (innerPos.TotalWoTax) as ExemptVATTaxableAmount FROM DocumentPos innerPos  " +
                        "INNER JOIN Document innerDoc   ON innerDoc.RowGuidDoc = innerPos.RowGuidDoc " +
                        "INNER JOIN BusUnit  ON BusUnit.RowGuidBusUnit = Document.RowGuidBusUnit " +
                        "INNER JOIN Customer FirmCust  On FirmCust.RowGuidCustomer = BusUnit.RowGuidFirmCustomer " +
                        "INNER JOIN TaxRate  ON TaxRate.RowGuidTaxRate = innerPos.RowGuidTaxRate " +
                        "WHERE FirmCust.[TaxPayer] = 0  AND innerPos.RowGuidDocPos = DocumentPos.RowGuidDocPos " +
                        "UNION ALL " +
                        "SELECT (innerPos.TotalWoTax) as ExemptVATTaxableAmount " +
                        "FROM DocumentPos innerPos  " +
                        "INNER JOIN Document innerDoc   ON innerDoc.RowGuidDoc = innerPos.RowGuidDoc " +
                        "INNER JOIN BusUnit  ON BusUnit.RowGuidBusUnit = Document.RowGuidBusUnit " +
                        "INNER JOIN Customer FirmCust  On FirmCust.RowGuidCustomer = BusUnit.RowGuidFirmCustomer " +
                        "INNER JOIN TaxRate  ON TaxRate.RowGuidTaxRate = innerPos.RowGuidTaxRate " +
                        "WHERE FirmCust.[TaxPayer] = 1 AND TaxRate.TaxType IN (3) AND innerPos.RowGuidDocPos = DocumentPos.RowGuidDocPos " +
                        ")) as Rac_neobd " +
                        "FROM DocumentPos " +
                        "INNER JOIN Document ON Document.RowGuidDoc = DocumentPos.RowGuidDoc " +
                        "INNER JOIN Article ON DocumentPos.RowGuidArticle = Article.RowGuidArticle " +
                        "INNER JOIN BusUnit bu ON bu.RowGuidBusUnit = Document.RowGuidBusUnit " +
                        "INNER JOIN Customer C ON C.RowGuidCustomer = bu.RowGuidFirmCustomer " +
                        "INNER JOIN ArticleUnit au ON au.RowGuidArticleUnit = Article.RowGuidArticleUnit " +
                        "INNER JOIN TaxRate tr ON tr.RowGuidTaxRate = DocumentPos.RowGuidTaxRate " +
                        "LEFT OUTER JOIN CashRegister cr ON cr.RowGuidCashRegister = Document.RowGuidCashRegister " +
                        "WHERE DocumentPos.RowGuidDoc in ("+rowguids+") ";

                // The order is set per document only, so positions within one document have no
                // defined order among themselves. That order also decides which positions fall
                // inside the ten-row limits below.
                String SELECT = SELECT_FROM +
                        "order by bu.BusUnitID, cr.CashRegisterID," +
                        "Document.DocYear, Document.DocNumber";


                if (!forVP) {
                    c = Global.db.rawQuery(SELECT, null);
                    if (c.moveToFirst()) {

                        do {
                            CashBookInvoiceExportPosData item = new CashBookInvoiceExportPosData();

                            item.setTaxNumber(c.getString(0));
                            item.setDocNumber(c.getLong(1));
                            item.setRowGuidDoc(c.getString(2));
                            item.setDatum(c.getString(3));
                            item.setUra(c.getString(4));
                            item.setBusUnitID(c.getString(5));
                            item.setCashRegisterID(c.getString(6));
                            item.setPositionID(c.getInt(7));
                            item.setArticleID(c.getString(8));
                            item.setArticleTitle(c.getString(9));
                            item.setQuantity(c.getDouble(10));
                            item.setUnitID(c.getString(11));
                            item.setTotalWTax(c.getDouble(12));
                            item.setTax95Amount(c.getDouble(13));
                            item.setTax22Amount(c.getDouble(14));
                            item.setPriceWTaxWDiscount(c.getDouble(15));
                            // Index 16, the Rac_neobd column, is stored as PostNeobd.
                            item.setPostNeobd(c.getDouble(16));

                            list.add(item);
                        } while (c.moveToNext());
                    }
                    return list;
                }
                else
                {
                    // Positional column list for INSERT ... SELECT into TE3 and TE4. It keeps the
                    // PostionID spelling of the source column.
                    String INSERT_COLUMNS = " (TaxNumber, DocNumber, RowGuidDoc, Datum, Ura, BusUnitID, CashRegisterID, " +
                            "PostionID, ArticleID, Title, Quantity, UnitID, TotalWTax, Tax95Amount, Tax22Amount, " +
                            "PriceWTaxWDiscount, Rac_neobd) ";

                    if (tableExists("TE3"))
                    {
                        Global.db.execSQL("DELETE FROM TE3;");
                        insertInto2 = "INSERT INTO TE3" + INSERT_COLUMNS;
                        createTable2 = "";
                    }

                    if (tableExists("TE4"))
                    {
                        Global.db.execSQL("DELETE FROM TE4;");
                        insertInto1 = "INSERT INTO TE4" + INSERT_COLUMNS;
                        createTable1 = "";
                    }

                    // TE3: prvih 10 postavk, TE4: zadnjih 10 postavk
                    sql = createTable2+insertInto2+SELECT + " LIMIT 10;";
                    Global.db.execSQL(sql);

                    sql = createTable1+insertInto1+SELECT_FROM + "order by bu.BusUnitID desc, cr.CashRegisterID desc, Document.DocYear desc, Document.DocNumber desc LIMIT 10;";
                    Global.db.execSQL(sql);


                    // Rows that are identical in both tables collapse into one, so with fewer than
                    // twenty positions each one is listed once.
                    sql = "SELECT * FROM TE3 UNION SELECT * FROM TE4 ORDER BY CashRegisterID, Datum desc" + ";";

                    c = Global.db.rawQuery(sql, null);

                    if (c.moveToFirst()) {

                        do {
                            CashBookInvoiceExportPosData item = new CashBookInvoiceExportPosData();

                            item.setTaxNumber(c.getString(0));
                            item.setDocNumber(c.getLong(1));
                            item.setRowGuidDoc(c.getString(2));
                            item.setDatum(c.getString(3));
                            item.setUra(c.getString(4));
                            item.setBusUnitID(c.getString(5));
                            item.setCashRegisterID(c.getString(6));
                            item.setPositionID(c.getInt(7));
                            item.setArticleID(c.getString(8));
                            item.setArticleTitle(c.getString(9));
                            item.setQuantity(c.getDouble(10));
                            item.setUnitID(c.getString(11));
                            item.setTotalWTax(c.getDouble(12));
                            item.setTax95Amount(c.getDouble(13));
                            item.setTax22Amount(c.getDouble(14));
                            item.setPriceWTaxWDiscount(c.getDouble(15));
                            item.setPostNeobd(c.getDouble(16));

                            list.add(item);
                        } while (c.moveToNext());
                    }
                    return list;
                }
            }
            else {
                c.close();
            }
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Metoda za brisanje plačila iz dokumenta
     */
    public void removePayment(WorkDocument doc, String rowguidpaytype){
        // Removes every payment of the given type from the in-memory document, then deletes each
        // matching stored row of that document. A null type throws inside the try and is only
        // logged.
        try {

            if(doc!=null&&!rowguidpaytype.isEmpty()) {
                doc.removeWorkDocumentPaymentType(rowguidpaytype);

                List<WorkDocumentPayment> wdpList = session.getWorkDocumentPaymentDao().queryBuilder().where(WorkDocumentPaymentDao.Properties.RowGuidPaymentType.eq(rowguidpaytype), WorkDocumentPaymentDao.Properties.RowGuidDoc.eq(doc.getRowGuidDoc())).list();
                for (WorkDocumentPayment wdp : wdpList) {
                    session.getWorkDocumentPaymentDao().delete(wdp);
                }
            }

        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Ta metoda se kliče ob zaključitvi računa
     * @param roguidDoc Identifikator računa
     * @param rowguidUser Identifikator uporabnika
     * @return Uspešnost operacije.
     */
    public Boolean OnDocumentFinish(final String roguidDoc, final String rowguidUser, final MainActivity activity, final int printdelay) {
        // DocumentFinish runs on the calling thread; only fiscalization, printing, error toasts
        // and the mBills upload move to the new thread. The boolean returned is known before that
        // thread finishes: true for code 0, a finished payment document, or code 10, a finished
        // document of another group.
        final int res=DocumentFinish(roguidDoc, rowguidUser);
        new Thread(new Runnable() {
            public void run() {

                // Codes 1 to 8 are DocumentFinish checks that failed, and 99 is its caught
                // exception. Each shows a message, and for remote orders ShowError also calls
                // CancelFinishedDocument. Code 10 prints without fiscalization.
                switch (res) {
                    case 0:
                        if (Global.fiskalization) {
                            List<String> response = null;
                            // When fiscalization is on, Global.country picks the fiscal client:
                            // 705 uses SLOinvoiceV2 synchronously and 191 uses HRinvoice. Any
                            // other value goes straight to printing without writing a fiscal
                            // record.
                            if (Global.country == 705) {
                                SLOinvoiceV2 invoice = new SLOinvoiceV2();
                                invoice.setSession(session);
                                ArrayList<String> fiskresponse = invoice.createInvoice(roguidDoc, 0);
                                // When FillFiskData reports failure, break leaves the switch
                                // without printing. The mBills block after the switch still runs.
                                if(!FillFiskData(activity,fiskresponse, roguidDoc))
                                    break;
                                // With a noprintZ code set, printing is handed to
                                // sendNoprintZInvoice. It prints only when the code does not fit
                                // the customer or when sending fails.
                                if (Global.currentF4gid != null && !Global.currentF4gid.isEmpty()) {
                                    sendNoprintZInvoice(activity,roguidDoc, rowguidUser, printdelay);
                                    break;
                                }
                            }else if (Global.country == 191) {
                                HRinvoice task = new HRinvoice();
                                // The task receives the document guid and "0" as arguments. Its
                                // result is read with get() on this background thread; an
                                // exception leaves response null, which FillFiskData records as a
                                // fiscal error.
                                task.execute(new String[]{roguidDoc, "0"});
                                try {
                                    response = (List<String>) task.get();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if(!FillFiskData(activity,response, roguidDoc))
                                    break;

                            }
                        }

                        Log.d("FiskDebug", "Tiskanje racuna");
                        printDocument(roguidDoc, rowguidUser, activity, printdelay);
                        break;
                    case 1:
                        ShowError(activity,roguidDoc,context.getResources().getString(R.string.df_error) + " " + context.getResources().getString(R.string.df_error1));
                        break;
                    case 2:
                        ShowError(activity,roguidDoc,context.getResources().getString(R.string.df_error) + " " + context.getResources().getString(R.string.df_error2));
                        break;
                    case 3:
                        ShowError(activity,roguidDoc,context.getResources().getString(R.string.df_error) + " " + context.getResources().getString(R.string.df_error3));
                        break;
                    case 4:
                        ShowError(activity,roguidDoc,context.getResources().getString(R.string.df_error) + " " + context.getResources().getString(R.string.df_error4));
                        break;
                    case 5:
                        ShowError(activity,roguidDoc,context.getResources().getString(R.string.df_error) + " " + context.getResources().getString(R.string.df_error5));
                        break;
                    case 6:
                        ShowError(activity,roguidDoc,context.getResources().getString(R.string.df_error) + " " + context.getResources().getString(R.string.df_error6));
                        break;
                    case 7:
                        ShowError(activity,roguidDoc,context.getResources().getString(R.string.df_error) + " " + context.getResources().getString(R.string.df_error7));
                        break;
                    case 8:
                        ShowError(activity,roguidDoc,context.getResources().getString(R.string.df_error) + " " + context.getResources().getString(R.string.df_error8));
                        break;
                    case 10:
                        // dokument brez fiskalizacije
                        Log.d("FiskDebug", "Tiskanje racuna");
                        printDocument(roguidDoc, rowguidUser, activity, printdelay);
                        break;
                    case 99:
                        ShowError(activity,roguidDoc,context.getResources().getString(R.string.df_error));
                        break;
                    default:
                        if (Global.remoteOrder) {
                            CancelFinishedDocument(roguidDoc, session);
                        }
                        break;
                }
                // Runs for codes 0 and 10 whenever mBills settings exist, even if fiscalization
                // failed above. It looks for one active payment type with PayType 5. If this
                // document has a payment of that type, it sends the bill data to that payment's
                // transaction, identified by its CATTermAuthorizationNumber.
                if ((res == 0 || res == 10) && !Global.mBillsSettings.isEmpty()) {
                        ViewPrintDocument vpd = ViewPrintDocument.getViewPrintDocument(roguidDoc).get(0);

                        List<PaymentType> pt = session.getPaymentTypeDao().queryBuilder().where(PaymentTypeDao.Properties.PayType.eq(5),PaymentTypeDao.Properties.Active.eq(true)).limit(1).list();
                        if(pt != null && pt.size() != 0) {
                            String rowguidPT = pt.get(0).getRowGuidPaymentType();
                            List<DocumentPayment> dpList = session.getDocumentPaymentDao().queryBuilder()
                                    .where(DocumentPaymentDao.Properties.RowGuidDoc.eq(roguidDoc), DocumentPaymentDao.Properties.RowGuidPaymentType.eq(rowguidPT))
                                    .limit(1).list();
                            if (dpList.size() > 0) {
                                DocumentPayment documentPayment = dpList.get(0);
                                try {
                                    final MBillsUtil mBillsClient = MBillsUtil.getInstance(Global.mBillsSettings, context);
                                    final String url = mBillsClient.baseUrl + "API/v1/transaction/" + documentPayment.getCATTermAuthorizationNumber() + "/fursconfirmationdata";
                                    FursConfirmationData fursConfirmationData = new FursConfirmationData();
                                    // The bill number joins business unit, register and document
                                    // number with dashes; for example, unit A1, register 3 and
                                    // number 42 give A1-3-42.
                                    fursConfirmationData.setBill_number(vpd.getBusUnitID() + "-" + vpd.getCashRegisterID() + "-" + vpd.getDocNumber());
                                    fursConfirmationData.setEor(vpd.getFiskInvoiceJIR());
                                    fursConfirmationData.setZoi(vpd.getFiskInvoiceProtCode());
                                    // The time is formatted in the device zone, without an offset.
                                    fursConfirmationData.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(vpd.getDocDate()));

                                    Gson gson = new GsonBuilder().create();
                                    String json = gson.toJson(fursConfirmationData);

                                    JSONObject jobject = new JSONObject(json);
                                    Log.i("LOG_REQUEST",jobject.toString());
                                    // The PUT body is the Gson-serialized FursConfirmationData. A
                                    // reply counts as valid only when CheckSign accepts its auth
                                    // value for its transaction id; otherwise, or on a parse
                                    // failure, an error toast is shown.
                                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT, url, jobject, new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject jsonObject) {
                                            Log.i("LOG_RESPONSE",jsonObject.toString());
                                            try {
                                                Gson gson = new GsonBuilder().create();
                                                UploadFursConfirmationData uploadFursConfirmationData = gson.fromJson(jsonObject.toString(), UploadFursConfirmationData.class);
                                                if (!mBillsClient.CheckSign(uploadFursConfirmationData.getAuth(), uploadFursConfirmationData.getTransactionid())) {
                                                    ShowError(activity, roguidDoc, "Pošiljanje računa na mBills ni uspelo. Preverjenja podpisa je padlo.");
                                                    return;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                ShowError(activity, roguidDoc, e.toString());
                                                return;
                                            }
                                        }
                                    },
                                            new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError volleyError) {
                                                    ShowError(activity, roguidDoc, volleyError.toString());
                                                }
                                            }) {
                                        @Override
                                        public Map<String, String> getHeaders() throws AuthFailureError {
                                            Map<String, String> mHeaders = new HashMap<String, String>();
                                            mHeaders.put("User-Agent", "TRONpos Android");
                                            mHeaders.put("Authorization", mBillsClient.GetAuthHeaderContent(url));
                                            mHeaders.put("cache-control", "no-cache");
                                            return mHeaders;
                                        }
                                    };
                                    // The request is queued and sent asynchronously. Its outcome
                                    // reaches only the listeners above and does not change this
                                    // method's return value.
                                    mBillsClient.AddRequestToQueue(jsonObjectRequest);
                                } catch (Exception e) {
                                    ShowError(activity, roguidDoc, "Pošiljanje računa na mBills ni uspelo. " + e.getLocalizedMessage());
                                }
                            }
                        }
                }
                Log.d("FiskDebug", "konec fiskalizacije");
            }

        }).start();

        return res==0||res==10;
    }

    /**
     * Prints a finished document as a first attempt, so the print setting of its document type can
     * still ask the user.
     */
    private void printDocument(String roguidDoc, String rowguidUser, MainActivity activity, int printdelay)
    {
        printDocument(roguidDoc,rowguidUser,activity, printdelay, false);
    }

    /**
     * docPrintAshked true means the user has already answered Yes, so the type's print setting and
     * the PDF export are skipped. The method can block its thread for printdelay milliseconds, and
     * for six more seconds during a Bluetooth reconnect.
     */
    private void printDocument(final String roguidDoc, final String rowguidUser, final MainActivity activity, int printdelay, boolean docPrintAshked) {

        String printText = "Ali želite natisniti račun?";
        if (printdelay != 0)
        {
            try {
                Thread.sleep(printdelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // A missing Document ends the method and skips both printing and the PDF export.
        Document doc = session.getDocumentDao().queryBuilder().where(DocumentDao.Properties.RowGuidDoc.eq(roguidDoc)).limit(1).unique();
        if (doc == null)
            return;

        boolean showDialog = false;

        // Documents with a customer tax number always go to printing. Otherwise
        // DocType.PrintDocument decides: 0 prints nothing; 2 with an activity shows a Yes/No
        // dialog and leaves printing to its Yes handler; any other value, or 2 without an
        // activity, prints directly. showDialog true means this call does not print.
        if (!docPrintAshked) {
            if (doc.getCustTaxNumber() == null || doc.getCustTaxNumber().isEmpty()) {
                DocType dt = session.getDocTypeDao().queryBuilder()
                        .where(DocTypeDao.Properties.RowGuidDocType.eq(doc.getRowGuidDocType())).unique();


                if (dt.getPrintDocument() != 0)
                {
                    if (dt.getPrintDocument() == 2 && activity != null)
                    {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                new AlertDialog.Builder(activity)
                                        .setTitle("Tiskanje računa")
                                        .setMessage(printText)
                                        .setNegativeButton("Ne", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {

                                            }
                                        })
                                        .setPositiveButton("Da", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // The Yes handler runs on the UI thread, so this
                                                // nested call and its waits run there too.
                                                printDocument(roguidDoc,rowguidUser,activity, printdelay, true);

                                            }
                                        })
                                        .create()
                                        .show();

                            }

                        });
                        showDialog = true;
                    }

                }
                else
                {
                    // vrsta dokumenta se ne tiska
                    showDialog = true;
                }
            }
        }

        if (!showDialog) {

            boolean canPrint = false;
            // A printer counts as ready through USB, a connected Bluetooth printer, or any of
            // the built-in or serial printer flags.
            if (MainActivity.mUSBService.CanPrint())
                canPrint = true;
            else if (MainActivity.mBluetoothService != null && MainActivity.mBluetoothService.getState() == BluetoothService.STATE_CONNECTED)
                canPrint = true;
            else if (Global.aclasPos || Global.PosPrinterPaxA920Pro || Global.PosPrinterSunmi || !Global.comPort1.equals("0") || Global.microgram)
                canPrint = true;

            // One reconnect attempt is made with a fixed six-second wait. If it is still
            // not connected, only the "not connected" toast is shown.
            if (canPrint == false && MainActivity.mBluetoothService != null)
            {
                MainActivity.connectPrinter(Global.PosPrinterDeviceName);

                try {
                    Thread.sleep(6000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (MainActivity.mBluetoothService.getState() == BluetoothService.STATE_CONNECTED)
                    canPrint = true;
            }

            if (canPrint) {
                // The generic printer is used when configured, except on PaxA920Pro, which always
                // gets the graphic one. Customers flagged as tax payers get the register's
                // separate tax-payer print form.
                if (Global.PrintGeneric && !Global.PosPrinterPaxA920Pro) {
                    PosPrinterGeneric pp = new PosPrinterGeneric(session);
                    if (doc.getCustTaxPayer()) {
                        pp.Print(roguidDoc, Global.CurrentCashRegister.getRowGuidPrintFormPosTaxPayer(), null, null, activity, rowguidUser);
                    } else {
                        pp.Print(roguidDoc, Global.CurrentCashRegister.getRowGuidPrintFormPos(), null, null, activity, rowguidUser);
                    }
                } else {
                    PosPrinterGraphic pp = new PosPrinterGraphic(session);
                    if (doc.getCustTaxPayer()) {
                        pp.Print(roguidDoc, Global.CurrentCashRegister.getRowGuidPrintFormPosTaxPayer(), null, null, activity, rowguidUser);
                    } else {
                        pp.Print(roguidDoc, Global.CurrentCashRegister.getRowGuidPrintFormPos(), null, null, activity, rowguidUser);
                    }
                }
            }
            else
            {
                if (activity != null)
                {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(context, context.getResources().getString(R.string.not_connected_printing), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }

        // The PDF export runs once per document, on the first call only. It runs even when the
        // type prints nothing or when no printer was ready.
        if (Global.exportBillPdf && !docPrintAshked){
            ViewPrintDocument vpd = ViewPrintDocument.getViewPrintDocument(roguidDoc).get(0);
            new PdfExportService(context, vpd).export();
        }
    }

    /**
     * Runs on the UI thread; ok is true when the document carries a customer tax number. A code
     * starting with f, in either case, while ok is true, or with p while ok is false, is refused
     * with a message whose OK button clears Global.currentF4gid and prints on a new thread.
     * Otherwise NoPrintzDialog sends the invoice. On failure the document is printed on a new
     * thread; on success a DocumentPrint with the value 4 is recorded instead of printing.
     */
    private void sendNoprintZInvoice(final MainActivity activity, final String roguidDoc, final String rowguidUser, final int printdelay) {
            activity.runOnUiThread(new Runnable() {
            public void run()
            {
                Document doc = session.getDocumentDao().queryBuilder().where(DocumentDao.Properties.RowGuidDoc.eq(roguidDoc)).unique();
                boolean ok = true;
                if (doc.getCustTaxNumber() != null && !doc.getCustTaxNumber().isEmpty()) {
                    ok = true;
                }else{
                    ok = false;
                }
                if (ok && Global.currentF4gid.toLowerCase().startsWith("f"))
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("Vnesena noprintZ koda ni za pravno osebo. Pošiljanje elektronskega računa ni mogoče.");
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            activity.getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Global.currentF4gid = null;
                                    new Thread(new Runnable() {
                                        public void run() {
                                            printDocument(roguidDoc, rowguidUser, activity, printdelay);
                                        }
                                    }).start();
                                }
                            });
                    builder.show();
                    return;
                }else if (!ok && Global.currentF4gid.toLowerCase().startsWith("p"))
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("Vnesena noprintZ koda ni za fizično osebo. Pošiljanje elektronskega računa ni mogoče.");
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            activity.getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Global.currentF4gid = null;
                                    new Thread(new Runnable() {
                                        public void run() {
                                            printDocument(roguidDoc, rowguidUser, activity, printdelay);
                                        }
                                    }).start();
                                }
                            });
                    builder.show();
                    return;
                }

                NoPrintzDialog printzDialog = new NoPrintzDialog(context, roguidDoc, Global.currentF4gid, NoPrintzDialog.Mode.SendInvoice);
                printzDialog.setCancelable(false);
                printzDialog.show();

                // The listener is assigned after show(), and the dialog reports the end of sending
                // through sendingInvoice.
                printzDialog.sendingInvoice = new NoPrintzDialog.DialogListener2() {
                    @Override
                    public void onSendingCompleted(boolean success, String errorMessage) {
                        if (!success)
                        {
                            new Thread(new Runnable() {
                                public void run() {
                                    printDocument(roguidDoc, rowguidUser, activity, printdelay);
                                }
                            }).start();
                        }
                        else
                        {
                            DocumentPrint.addDocumentPrint(roguidDoc,rowguidUser,session, 4);
                        }
                    }
                };
            }
        });
    }

    /**
     * The toast and the remote-order cleanup both run on the UI thread, so activity must not be
     * null. For remote orders the finished document and its related rows are deleted after the
     * message.
     */
    private void ShowError(final MainActivity activity, final String roguidDoc, final String message)
    {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                if (Global.remoteOrder)
                {
                    CancelFinishedDocument(roguidDoc,session);
                }
            }
        });
    }

    /**
     * Stores the fiscal reply for rowGuidDoc in its FiskInvoice row, creating one keyed by the
     * document guid when it is missing. The reply list holds the protective code or the text false
     * at index 0, "1" for success at index 1, the JIR or error text at index 2 and, for country
     * 705, a QR code at index 3. The method returns false only when index 0 is false; a null reply
     * stores an error status but still returns true, so printing continues.
     */
    private boolean FillFiskData(MainActivity activity, List<String> response, String rowGuidDoc)
    {
        Log.d("FiskDebug","FillFiskData");
        FiskInvoice fi =  session.getFiskInvoiceDao().queryBuilder().where(FiskInvoiceDao.Properties.RowGuidFiskInvoice.eq(rowGuidDoc)).limit(1).unique();
        // created decides between insert and update below. sucess starts true and turns false only
        // for the false code.
        Boolean created = false;
        Boolean sucess = true;
        if (fi == null) {
            fi = new FiskInvoice();
            created = true;
            fi.setRowGuidFiskInvoice(rowGuidDoc);
            fi.setRowGuidFiskBusUnit(Global.CurrentBusUnit.getRowGuidBusUnit());

        }
        if (response != null) {
            Log.d("FiskDebug","response != null");

            // The text false is replaced by the code salesBook and makes the method return false.
            if (response.get(0).equals("false")) {
                fi.setInvoiceProtCode("salesBook");
                sucess = false;
            } else {
                fi.setInvoiceProtCode(response.get(0));
                sucess = true;
            }
            // Success stores the JIR with status 2 and FirstTimeSuccess true. Any other value
            // stores an empty JIR with status 3 and shows index 2 in a toast. Example: with
            // country 705, a reply of code, "0", text, qr gives status 3, a toast, a stored QR
            // code, a FiskLog holding text, and a true return.
            if (response.get(1).equals("1")) {
                Log.d("FiskDebug","fi.setFirstTimeSuccess(true);");
                fi.setInvoiceJIR(response.get(2));
                fi.setInvoiceStatus(2);         // fiskaliziran
                fi.setFirstTimeSuccess(true);
                if(sucess && Global.country ==705)
                    fi.setQRCode(response.get(3));
            } else {
                fi.setInvoiceJIR("");
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(context, "2131755513 " + response.get(2) , Toast.LENGTH_LONG).show();
                    }
                });
                fi.setInvoiceStatus(3);         // napaka ali stanje
                fi.setFirstTimeSuccess(false);
                if(sucess && Global.country ==705)
                    fi.setQRCode(response.get(3));
            }
        } else {
            Log.d("FiskDebug","response == null nevelajvno stanje");
            fi.setInvoiceJIR("");
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, R.string.fiskError, Toast.LENGTH_LONG).show();
                }
            });
            fi.setInvoiceStatus(3);         // napaka ali stanje
            fi.setFirstTimeSuccess(false);
        }

        Calendar calendar = Calendar.getInstance();
        java.util.Date now = calendar.getTime();
        fi.setModificationDate(now);
        // Whether the row is inserted or updated depends on whether it existed. Either way it is
        // queued for upload with syncUPInsertRecord.
        if (created) {
            session.getFiskInvoiceDao().insert(fi);
        } else {
            session.getFiskInvoiceDao().update(fi);
        }
        DatabaseHelpers.syncUPInsertRecord("FiskInvoice", fi.getRowGuidFiskInvoice(), 0,"");

        // Every attempt without status 2 also appends a FiskLog row holding index 2 of the reply,
        // or No response.
        if (fi.getInvoiceStatus() != 2) {

            FiskLog fl = new FiskLog();
            fl.setRowGuidFiskInvoiceLog(Global.generateGuid());
            fl.setModificationDate(Calendar.getInstance().getTime());
            fl.setRowGuidFiskBusUnit(Global.CurrentBusUnit.getRowGuidBusUnit());
            fl.setRowGuidFiskInvoice(rowGuidDoc);
            if (response != null)
                fl.setErrorList(response.get(2));
            else
                fl.setErrorList("No response");
            session.getFiskLogDao().insert(fl);

        }
        return sucess;
    }

    /**
     * Turns the work document into a finished Document. Codes 1, 2 and 3 return before any write
     * when the work document, its cash register or its type is missing. All later writes run in
     * one Global.db transaction that commits only at the end, so codes 4 to 8 and 99 roll
     * everything back, including the consumed document number and any newly created register
     * close. The result is 0 for DocTypeGroup 0 and 10 for any other group.
     */
    public int DocumentFinish(String rowGuidDoc, String rowGuidUser) {

        List<WorkDocument> workDocumentList = new ArrayList<WorkDocument>();
        DocType docType=null;
        try {
            // Only the first matching work document is used. With none, the method returns 1
            // before any transaction starts.
            workDocumentList = session.getWorkDocumentDao().queryBuilder().where(WorkDocumentDao.Properties.RowGuidDoc.eq(rowGuidDoc)).limit(1).list();

            if (workDocumentList.isEmpty()) {
                return 1;
            } else {
                WorkDocument wd = workDocumentList.get(0);

                List<CashRegister> cashRegisterList = session.getCashRegisterDao().queryBuilder().where(CashRegisterDao.Properties.RowGuidCashRegister.eq(wd.getRowGuidCashRegister())).list();
                if (cashRegisterList.isEmpty()) {
                    return 2;
                } else {
                    CashRegister cr = cashRegisterList.get(0);

                    List<DocType> docTypeList = session.getDocTypeDao().queryBuilder().where(DocTypeDao.Properties.RowGuidDocType.eq(wd.getRowGuidDocType())).list();
                    if (docTypeList.isEmpty()) {
                        return 3;
                    } else {
                        docType = docTypeList.get(0);
                        // From here on, every return before setTransactionSuccessful leaves the
                        // transaction uncommitted, and the finally block ends it as a rollback.
                        Global.db.beginTransaction();

                        // Loaded before any write, so its values can be copied after the Document
                        // row has been inserted.
                        WorkDocumentAdv wda =session.getWorkDocumentAdvDao().queryBuilder().where(WorkDocumentAdvDao.Properties.RowGuidDoc.eq(rowGuidDoc)).limit(1).unique();

                        Calendar calendar = Calendar.getInstance();
                        Date date = calendar.getTime();
                        // The calendar year of the finish time selects the number series and is
                        // stored as DocYear.
                        int year = calendar.get(Calendar.YEAR);

                        // A read-only work document skips all copying: it is only deleted, queued
                        // for sync and reported as finished.
                        if (wd.getDocReadOnly() == false) {
                            // The key returns the open register close's guid and start date, or a
                            // new close starting now. A payment document dated before that start
                            // returns 4, for example when the device clock is earlier than the
                            // start of an open close.
                            ArrayList<Object> key = getCashRegisterCloseKey(cr.getRowGuidCashRegister(),date,rowGuidUser);
                            String rowGuidCashRegisterClose = key.get(0).toString();
                            Date closeDate = (Date)key.get(1);
                            if (docType.getDocTypeGroup() == 0 && date.before(closeDate)) {
                                return 4;
                            }

                            //Izracun zaporedne stevilke dokumenta
                            Long docNumber = 1L;
                            // Numbers run per register, document type and year. The first document
                            // of a year gets 1, and each later one adds 1 to the stored counter,
                            // so 41 becomes 42.
                            DocNumber dn = session.getDocNumberDao().queryBuilder().where(DocNumberDao.Properties.RowGuidCashRegister.eq(cr.getRowGuidCashRegister()),DocNumberDao.Properties.RowGuidDocType.eq(docType.getRowGuidDocType()), DocNumberDao.Properties.DocYear.eq((short) year)).limit(1).unique();
                            if (dn == null) {
                                dn = new DocNumber();
                                dn.setRowGuidDocNumber(Global.generateGuid());
                                dn.setRowGuidCashRegister(cr.getRowGuidCashRegister());
                                dn.setRowGuidDocType(docType.getRowGuidDocType());
                                dn.setDocYear((short) year);
                                dn.setDocNumberID(1L);
                                dn.setModificationDate(Calendar.getInstance().getTime());
                                session.getDocNumberDao().insert(dn);
                                docNumber = dn.getDocNumberID();
                            } else {
                                docNumber = dn.getDocNumberID() + 1;
                                dn.setDocNumberID(docNumber);
                                dn.setModificationDate(Calendar.getInstance().getTime());
                                session.getDocNumberDao().update(dn);
                            }

                            BigDecimal docAmountWithoutTax = BigDecimal.ZERO;

                            //Seštevek posameznih postavk na dokumentu
                            if (wd.getCalcMethod() == 0) {
                                // Net method: positions are grouped by tax rate, and from each
                                // group's gross sum the product of that sum and RateRevFactor,
                                // rounded to RoundNum, is subtracted. The rate value must be valid
                                // today, with missing bounds treated as open. Example: a group sum
                                // of 122.00 with a factor of 0.1803 and RoundNum 2 subtracts 22.00
                                // and leaves 100.00. The group results are then summed into the
                                // document's TotalWOTax.
                                String sqlTotalAmount =
                                        "SELECT  SUM(TotalWOTax) " +
                                                "FROM (" +
                                                "SELECT SUM(WorkDocumentPos.TotalWTax) - ROUND(SUM(WorkDocumentPos.TotalWTax) *  (SELECT RateRevFactor FROM TaxRateValues WHERE '" + new SimpleDateFormat("yyyy-MM-dd").format(date) + "' BETWEEN IFNULL(ValidFromDate,'2000-01-01') AND IFNULL(ValidToDate,'3000-01-01') AND RowGuidTaxRate = WorkDocumentPos.RowGuidTaxRate LIMIT 1), " + wd.getRoundNum() + ")\tas TotalWOTax " +
                                                "\tFROM WorkDocumentPos " +
                                                "WHERE WorkDocumentPos.RowGuidDoc = '" + wd.getRowGuidDoc().toString() + "' " +
                                                "GROUP BY WorkDocumentPos.RowGuidTaxRate\t" +
                                                ") T";

                                Cursor c = Global.db.rawQuery(sqlTotalAmount, null);
                                if (c.moveToFirst()) {
                                    do {
                                        docAmountWithoutTax = BigDecimal.valueOf(c.getDouble(0));
                                    } while (c.moveToNext());
                                }
                                c.close();

                                Document docBW = new Document();

                                docBW.setRowGuidDoc(wd.getRowGuidDoc());
                                docBW.setRowGuidDocType(wd.getRowGuidDocType());
                                docBW.setRowGuidBusUnit(wd.getRowGuidBusUnit());
                                docBW.setRowGuidCashRegister(wd.getRowGuidCashRegister());
                                docBW.setDocYear(year);
                                docBW.setDocNumber(docNumber);
                                docBW.setDocDate(date);
                                docBW.setDocDate(date);
                                docBW.setDiscountAmount(wd.getDiscountAmount());
                                docBW.setTotalWOTax(docAmountWithoutTax.doubleValue());
                                docBW.setTotalWTax(wd.getTotalWTax());
                                docBW.setCalcMethod(wd.getCalcMethod());
                                docBW.setRoundNum(wd.getRoundNum());
                                docBW.setRowGuidCustomer(wd.getRowGuidCustomer());
                                docBW.setRowGuidReceiver(wd.getRowGuidReceiver());
                                docBW.setCustTaxNumber(wd.getCustTaxNumber());
                                docBW.setCustTaxPayer(wd.getCustTaxPayer());
                                docBW.setConfidentialCard(wd.getConfidentialCard());
                                docBW.setDocNote(wd.getDocNote());
                                docBW.setSrcRowGuidDoc(wd.getSrcRowGuidDoc());
                                docBW.setDstRowGuidDoc(wd.getDstRowGuidDoc());
                                docBW.setRowGuidReasonRefund(wd.getRowGuidReasonRefund());
                                docBW.setRowGuidCashRegisterClose(rowGuidCashRegisterClose);
                                docBW.setModifiRowGuidUser(rowGuidUser);
                                // AmountWoTax adds the header discount back onto the computed net
                                // amount, and the modification date comes from the work document
                                // rather than the current time.
                                docBW.setAmountWoTax(docAmountWithoutTax.doubleValue() + wd.getDiscountAmount());
                                docBW.setModificationDate(wd.getModificationDate());
                                docBW.setBonusAmountState(0.0);
                                docBW.setSrcCashRegisterID(wd.getSrcCashRegisterID());
                                docBW.setSrcDocDate(wd.getSrcDocDate());
                                docBW.setSrcBusUnitID(wd.getSrcBusUnitID());
                                docBW.setSrcDocNumber(wd.getSrcDocNumber());
                                docBW.setBusUnitCity(wd.getBusUnitCity());
                                session.getDocumentDao().insert(docBW);
                            }
                            // Metoda bruto ; računanje najprej vrednosti postavk nato še davkov
                            else if (wd.getCalcMethod() == 1) {
                                // Gross method: per tax rate, the net sum is rounded, multiplied
                                // by RateFactor, rounded again and summed. The total with tax is
                                // the net sum plus that amount; for example, net 100.00 with
                                // RateFactor 0.22 gives 22.00 and a total of 122.00. TotalWOTax is
                                // copied unchanged from the work document. A CalcMethod other than
                                // 0 or 1 writes no Document row in either branch.
                                SimpleDateFormat dateFormaMSSQL = new SimpleDateFormat("yyyy-MM-dd");
                                Double dTaxAmount = 0.0;

                                String sqlTaxAmount = "SELECT IFNULL((" +
                                        "SELECT SUM(f) " +
                                        "FROM (" +
                                        "SELECT ROUND(ROUND(SUM(WorkDocumentPos.TotalWOTax), " + wd.getRoundNum() + ") * (SELECT RateFactor FROM TaxRateValues WHERE '" + dateFormaMSSQL.format(date) + "' BETWEEN IFNULL(ValidFromDate,'2000-01-01') AND IFNULL(ValidToDate,'3000-01-01') AND RowGuidTaxRate = WorkDocumentPos.RowGuidTaxRate LIMIT 1), " + wd.getRoundNum() + ")  As f " +
                                        "\tFROM  WorkDocumentPos " +
                                        "WHERE     WorkDocumentPos.RowGuidDoc = '" + wd.getRowGuidDoc().toString() + "' " +
                                        "GROUP BY WorkDocumentPos.RowGuidTaxRate) t " +
                                        "), 0) ";

                                Cursor c = Global.db.rawQuery(sqlTaxAmount, null);
                                if (c.moveToFirst()) {
                                    do {
                                        dTaxAmount = c.getDouble(0);
                                    } while (c.moveToNext());
                                }
                                c.close();

                                Double dTotalAmountWOT = 0.0;
                                String sqlTotalAmountWOT = "SELECT  SUM(TotalWOTax) FROM WorkDocumentPos WHERE WorkDocumentPos.RowGuidDoc = '" + wd.getRowGuidDoc().toString() + "' ";
                                c = Global.db.rawQuery(sqlTotalAmountWOT, null);
                                if (c.moveToFirst()) {
                                    do {
                                        dTotalAmountWOT = c.getDouble(0);
                                    } while (c.moveToNext());
                                }
                                c.close();


                                // The total is added in BigDecimal from the two double results,
                                // then converted back to double for storage.
                                Double dTotalAmount = new BigDecimal(dTotalAmountWOT).add(new BigDecimal(dTaxAmount)).doubleValue();

                                Document docBW = new Document();

                                docBW.setRowGuidDoc(wd.getRowGuidDoc());
                                docBW.setRowGuidDocType(wd.getRowGuidDocType());
                                docBW.setRowGuidBusUnit(wd.getRowGuidBusUnit());
                                docBW.setRowGuidCashRegister(wd.getRowGuidCashRegister());
                                docBW.setDocYear(year);
                                docBW.setDocNumber(docNumber);
                                docBW.setDocDate(date);
                                docBW.setDiscountAmount(wd.getDiscountAmount());
                                docBW.setTotalWOTax(wd.getTotalWOTax());
                                docBW.setTotalWTax(dTotalAmount);
                                docBW.setCalcMethod(wd.getCalcMethod());
                                docBW.setRoundNum(wd.getRoundNum());
                                docBW.setRowGuidCustomer(wd.getRowGuidCustomer());
                                docBW.setRowGuidReceiver(wd.getRowGuidReceiver());
                                docBW.setCustTaxNumber(wd.getCustTaxNumber());
                                docBW.setCustTaxPayer(wd.getCustTaxPayer());
                                docBW.setConfidentialCard(wd.getConfidentialCard());
                                docBW.setDocNote(wd.getDocNote());
                                docBW.setSrcRowGuidDoc(wd.getSrcRowGuidDoc());
                                docBW.setDstRowGuidDoc(wd.getDstRowGuidDoc());
                                docBW.setRowGuidReasonRefund(wd.getRowGuidReasonRefund());
                                docBW.setRowGuidCashRegisterClose(rowGuidCashRegisterClose);
                                docBW.setModifiRowGuidUser(rowGuidUser);
                                docBW.setModificationDate(wd.getModificationDate());
                                docBW.setAmountWoTax(dTotalAmountWOT.doubleValue() + wd.getDiscountAmount());
                                docBW.setBonusAmountState(0.0);
                                docBW.setSrcCashRegisterID(wd.getSrcCashRegisterID());
                                docBW.setSrcDocDate(wd.getSrcDocDate());
                                docBW.setSrcBusUnitID(wd.getSrcBusUnitID());
                                docBW.setSrcDocNumber(wd.getSrcDocNumber());
                                docBW.setBusUnitCity(wd.getBusUnitCity());
                                session.getDocumentDao().insert(docBW);
                            }

                            //Prepis dokumentnih informacij v glavo dobavnice.
                            if (wda != null) {
                                DocumentAdv da = new DocumentAdv();
                                da.setSalesBookSetNumber(wda.getSalesBookSetNumber());
                                da.setSalesBookSerialNumber(wda.getSalesBookSerialNumber());
                                da.setModificationDate(Calendar.getInstance().getTime());
                                da.setSalesBookIssueDate(wda.getSalesBookIssueDate());
                                da.setSalesBookInvoiceNumber(wda.getSalesBookInvoiceNumber());
                                da.setRowGuidDoc(wda.getRowGuidDoc());
                                da.setSrcSalesBookInvoiceNumber(wda.getSrcSalesBookInvoiceNumber());
                                da.setSrcSalesBookIssueDate(wda.getSrcSalesBookIssueDate());
                                da.setSrcSalesBookSerialNumber(wda.getSrcSalesBookSerialNumber());
                                da.setSrcSalesBookSetNumber(wda.getSrcSalesBookSetNumber());
                                da.setModifiRowGuidUser(wda.getModifiRowGuidUser());
                                da.setDeliveryDate(wda.getDeliveryDate());
                                da.setInitDate(wda.getDeliveryDate());
                                da.setValidDate(wda.getValidDate());
                                da.setSellerTaxNumber(wda.getSellerTaxNumber());
                                session.getDocumentAdvDao().insert(da);
                            }

                            // Payments and cash-book rows are copied only for DocTypeGroup 0. Such
                            // a document without any payment returns 5, which rolls back the whole
                            // finish.
                            if (docType.getDocTypeGroup() == 0) {
                                //Prepis plačil v dokument s plačili
                                List<WorkDocumentPayment> workDocumentPaymentList = session.getWorkDocumentPaymentDao().queryBuilder().where(WorkDocumentPaymentDao.Properties.RowGuidDoc.eq(rowGuidDoc)).list();
                                if (workDocumentPaymentList.isEmpty()) {
                                    return 5;
                                } else {
                                    for (WorkDocumentPayment wdp : workDocumentPaymentList) {
                                        DocumentPayment dp = new DocumentPayment();
                                        dp.setRowGuidDocPayment(wdp.getRowGuidDocPayment());
                                        dp.setRowGuidDoc(wdp.getRowGuidDoc());
                                        dp.setRowGuidPaymentType(wdp.getRowGuidPaymentType());
                                        dp.setRowGuidGiftCard(wdp.getRowGuidGiftCard());
                                        dp.setPayAmount(wdp.getPayAmount());
                                        dp.setRefundAmount(wdp.getRefundAmount());
                                        dp.setModificationDate(wdp.getModificationDate());
                                        dp.setRowGuidDocPos(wdp.getRowGuidDocPos());
                                        dp.setCATTermPayDate(wdp.getCATTermPayDate());
                                        dp.setCATTermTransNumber(wdp.getCATTermTransNumber());
                                        dp.setCATTermPayDate(wdp.getCATTermPayDate());
                                        dp.setCATTermAuthorizationNumber(wdp.getCATTermAuthorizationNumber());
                                        dp.setCATCardNumber(wdp.getCATCardNumber());
                                        dp.setCATTermActID(wdp.getCATTermActID());
                                        dp.setCATTermAID(wdp.getCATTermAID());
                                        dp.setCATTermECRSequenceNum(wdp.getCATTermECRSequenceNum());
                                        dp.setCATTermEPF(wdp.getCATTermEPF());
                                        dp.setCATTermMerchantCopyCount(wdp.getCATTermMerchantCopyCount());
                                        dp.setCATTermReceiptCopyCount(wdp.getCATTermReceiptCopyCount());
                                        dp.setCATTermStornoRefNum(wdp.getCATTermStornoRefNum());
                                        dp.setCATTermID(wdp.getCATTermID());
                                        session.getDocumentPaymentDao().insert(dp);
                                    }
                                }

                                //Knjiženje prejemkov in izdatkov blagajne v knjigo blagajne.
                                List<PaymentType> paymentTypes = session.getPaymentTypeDao().queryBuilder().where(PaymentTypeDao.Properties.PayType.eq(0)).list();

                                List<String> rowGuids = new ArrayList<>();
                                for (PaymentType pt : paymentTypes) {
                                    rowGuids.add(pt.getRowGuidPaymentType());
                                }

                                List<WorkDocumentPayment> payments = session.getWorkDocumentPaymentDao().queryBuilder()
                                        .where(WorkDocumentPaymentDao.Properties.RowGuidDoc.eq(rowGuidDoc)
                                                ,WorkDocumentPaymentDao.Properties.RowGuidPaymentType.in(rowGuids))
                                        .list();
                                for (WorkDocumentPayment wdp : payments) {
                                    Cash cash = new Cash();
                                    cash.setRowGuidCashRegister(cr.getRowGuidCashRegister());
                                    cash.setRowGuidDoc(rowGuidDoc);
                                    cash.setRowGuidCashRegisterClose(rowGuidCashRegisterClose);
                                    cash.setRowGuidPaymentType(wdp.getRowGuidPaymentType());
                                    cash.setCashType((short) 0);
                                    cash.setCashAmountIn(Global.myRoundF(new BigDecimal(wdp.getPayAmount()).subtract(new BigDecimal(wdp.getRefundAmount())), Global.CurrentBusUnit.getRoundNumPrice()));
                                    cash.setCashAmountOut(0.0);
                                    cash.setRowGuidUser(rowGuidUser);
                                    cash.setRowGuidCash(UUID.randomUUID().toString());
                                    cash.setModificationDate(Calendar.getInstance().getTime());
                                    session.getCashDao().insert(cash);
                                }
                            }

                            // Stock is booked against the business unit's store with the lowest
                            // positive UseRetailOrder. Without such a store, no stock changes.
                            String sqlSelectRowGuidBUStore = "SELECT RowGuidBUStore FROM BusUnitStore WHERE RowGuidBusUnit = '" + Global.CurrentBusUnit.getRowGuidBusUnit() + "' AND UseRetailOrder > 0 ORDER BY UseRetailOrder ASC LIMIT 1";
                            Cursor c = Global.db.rawQuery(sqlSelectRowGuidBUStore, null);
                            String rowguidbustore = "";
                            if (c.moveToFirst()) {
                                rowguidbustore = c.getString(0);
                            }
                            c.close();

                            //Knjiženje novih postavk na dokumentu.
                            List<WorkDocumentPos> workDocumentPosList = session.getWorkDocumentPosDao().queryBuilder().where(WorkDocumentPosDao.Properties.RowGuidDoc.eq(rowGuidDoc)).list();
                            // PostionID is renumbered from 0 in the order the positions come back
                            // from the query, replacing any numbering from the work document.
                            int order_id = 0;
                            for (WorkDocumentPos wdp : workDocumentPosList) {
                                DocumentPos dp = new DocumentPos();
                                dp.setRowGuidDocPos(wdp.getRowGuidDocPos());
                                dp.setRowGuidDoc(wdp.getRowGuidDoc());
                                dp.setRowGuidArticle(wdp.getRowGuidArticle());
                                dp.setPostionID(order_id);
                                dp.setBarCode(wdp.getBarCode());
                                dp.setRowGuidArticleUnitDoc(wdp.getRowGuidArticleUnitDoc());
                                dp.setQuantity(wdp.getQuantity());
                                dp.setPriceUnitWOTax(wdp.getPriceUnitWOTax());
                                dp.setPriceUnitWTax(wdp.getPriceUnitWTax());
                                dp.setDiscountPercent1(wdp.getDiscountPercent1());
                                dp.setDiscountPercent2(wdp.getDiscountPercent2());
                                dp.setDiscountAmount1(wdp.getDiscountAmount1());
                                dp.setDiscountAmount2(wdp.getDiscountAmount2());
                                dp.setRowGuidTaxRate(wdp.getRowGuidTaxRate());
                                dp.setRate(wdp.getRate());
                                dp.setTaxAmount(wdp.getTaxAmount());
                                dp.setTotalWOTax(wdp.getTotalWOTax());
                                dp.setTotalWTax(wdp.getTotalWTax());
                                dp.setSourceRowGuidDocPos(wdp.getSourceRowGuidDocPos());
                                dp.setSourceRowGuidDocPosID(wdp.getSourceRowGuidDocPosID());

                                dp.setMediatorRowGuidUser(wdp.getMediatorRowGuidUser());
                                dp.setModifiRowGuidUser(wdp.getModifiRowGuidUser());

                                dp.setDontUseDiscount(wdp.getDontUseDiscount());
                                dp.setDiscountPercentHead(wdp.getDiscountPercentHead());
                                dp.setDiscountAmountHead(wdp.getDiscountAmountHead());

                                dp.setRegularPriceUnitWTax(wdp.getRegularPriceUnitWTax());    //Article.RegularPriceUnitWTax
                                dp.setOrgPriceUnitWTax(wdp.getOrgPriceUnitWTax());            //Prejšnja vrednost Article.RegularPriceUnitWTax
                                dp.setOrgDiscountPercent1(wdp.getOrgDiscountPercent1());           //Prejšnja vrednost 1
                                dp.setOrgDiscountPercent2(wdp.getOrgDiscountPercent2());           //Prejšnja vrednost 2
                                dp.setOrgDiscountPercentHead(wdp.getOrgDiscountPercentHead());     //Prejšnja vrednost Head
                                dp.setRowGuidPosRef(wdp.getRowGuidPosRef());            //Reference na prejšnjo postavko
                                dp.setPosTitle(wdp.getPosTitle());
                                dp.setModificationDate(wdp.getModificationDate());

                                // Positions are inserted one by one, each followed by its stock
                                // update, all inside the finish transaction.
                                session.getDocumentPosDao().insert(dp);
                                order_id++;
                                if (rowguidbustore != null && !rowguidbustore.isEmpty()) {
                                    // Stock drops by the position quantity only in rows that
                                    // already hold a stock value for that article and store.
                                    // Articles without such a row are left unchanged.
                                    String sqlUpdateStock = "UPDATE articleStock SET Stock = Stock - " + wdp.getQuantity() + " WHERE RowGuidArticle = '" + wdp.getRowGuidArticle() + "' AND Stock NOT NULL AND RowGuidBUStore = '" + rowguidbustore + "'";
                                    Global.db.execSQL(sqlUpdateStock);
                                }
                            }

                            //Zbiranje DDV po stopnjah
                            if (wd.getCalcMethod() == 0) {
                                SimpleDateFormat dateFormaMSSQL = new SimpleDateFormat("yyyy-MM-dd");
                                // Both amounts are multiplied by 10000 in SQL, read as longs and
                                // divided back, so four decimals survive and any fraction left
                                // after the scaling is dropped by getLong. Column 3 is stored as
                                // BaseAmount and column 4 as TaxAmount.
                                String sql = "SELECT '" + wd.getRowGuidDoc().toString() + "', DocumentPos.RowGuidTaxRate, Tax.Rate, " +
                                        "ROUND(SUM(DocumentPos.TotalWTax) * Tax.RateRevFactor, " + wd.getRoundNum() + ")*10000, " +
                                        "(SUM(DocumentPos.TotalWTax) - ROUND(SUM(DocumentPos.TotalWTax) *  Tax.RateRevFactor, " + wd.getRoundNum() + "))*10000\t" +
                                        "FROM DocumentPos " +
                                        "INNER JOIN TaxRateValues Tax ON Tax.RowGuidTaxRate = DocumentPos.RowGuidTaxRate " +
                                        "WHERE DocumentPos.RowGuidDoc = '" + wd.getRowGuidDoc().toString() + "' " +
                                        "and IFNULL(CASE WHEN DocumentPos.SourceRowGuidDocPos IS NOT NULL THEN (SELECT DocDate FROM Document INNER JOIN DocumentPos s on Document.RowGuidDoc = s.RowGuidDoc where s.RowGuidDocPos = DocumentPos.SourceRowGuidDocPos) " +
                                        " ELSE '" + dateFormaMSSQL.format(date) + "' END , date('now')) between IFNULL(Tax.ValidFromDate, IFNULL(CASE WHEN DocumentPos.SourceRowGuidDocPos IS NOT NULL THEN (SELECT DocDate FROM Document INNER JOIN DocumentPos s on Document.RowGuidDoc = s.RowGuidDoc where s.RowGuidDocPos = DocumentPos.SourceRowGuidDocPos)  ELSE '" + dateFormaMSSQL.format(date) + "' END , date('now'))) AND IFNULL(Tax.ValidToDate, IFNULL(CASE WHEN DocumentPos.SourceRowGuidDocPos IS NOT NULL THEN (SELECT DocDate FROM Document INNER JOIN DocumentPos s on Document.RowGuidDoc = s.RowGuidDoc where s.RowGuidDocPos = DocumentPos.SourceRowGuidDocPos)  ELSE '" + dateFormaMSSQL.format(date) + "' END , date('now'))) " +
                                        "GROUP BY DocumentPos.RowGuidTaxRate, Tax.Rate, Tax.RateRevFactor";
                                c = Global.db.rawQuery(sql, null);
                                if (c.moveToFirst()) {
                                    do {
                                        DocumentTax dt = new DocumentTax();
                                        dt.setRowGuidDocTax(UUID.randomUUID().toString());
                                        dt.setRowGuidDoc(c.getString(0));
                                        dt.setRowGuidTaxRate(c.getString(1));
                                        dt.setRate(c.getDouble(2));
                                        BigDecimal bd = BigDecimal.valueOf(c.getLong(3));
                                        BigDecimal bd2 = BigDecimal.valueOf(c.getLong(4));
                                        bd = bd.divide(new BigDecimal(10000));
                                        bd2 = bd2.divide(new BigDecimal(10000));
                                        Double TotalAmountWOTax = bd.doubleValue();
                                        Double TaxAmount = bd2.doubleValue();
                                        dt.setBaseAmount(TotalAmountWOTax);
                                        dt.setTaxAmount(TaxAmount);
                                        dt.setModificationDate(Calendar.getInstance().getTime());
                                        session.getDocumentTaxDao().insert(dt);
                                    } while (c.moveToNext());
                                }
                                c.close();
                            } else if (wd.getCalcMethod() == 1) {
                                SimpleDateFormat dateFormaMSSQL = new SimpleDateFormat("yyyy-MM-dd");
                                // Column 3 is the rounded net sum times RateFactor, rounded again,
                                // and column 4 is the plain net sum. Both are read as strings
                                // through BigDecimal and stored as BaseAmount and TaxAmount in
                                // that order.
                                String sql = "SELECT '" + wd.getRowGuidDoc().toString() + "', DocumentPos.RowGuidTaxRate, Tax.Rate, ROUND(ROUND(SUM(DocumentPos.TotalWOTax), " + wd.getRoundNum() + ") * Tax.RateFactor, " + wd.getRoundNum() + "), SUM(DocumentPos.TotalWOTax) " +
                                        "FROM  DocumentPos " +
                                        "INNER JOIN TaxRateValues Tax  ON Tax.RowGuidTaxRate = DocumentPos.RowGuidTaxRate " +
                                        "WHERE DocumentPos.RowGuidDoc = '" + wd.getRowGuidDoc().toString() + "' " +
                                        "and IFNULL(CASE WHEN DocumentPos.SourceRowGuidDocPos IS NOT NULL THEN (SELECT DocDate FROM Document INNER JOIN DocumentPos s on Document.RowGuidDoc = s.RowGuidDoc where s.RowGuidDocPos = DocumentPos.SourceRowGuidDocPos)         ELSE '" + dateFormaMSSQL.format(date) + "' END , date('now')) between IFNULL(Tax.ValidFromDate, IFNULL(CASE WHEN DocumentPos.SourceRowGuidDocPos IS NOT NULL THEN (SELECT DocDate FROM Document INNER JOIN DocumentPos s on Document.RowGuidDoc = s.RowGuidDoc where s.RowGuidDocPos = DocumentPos.SourceRowGuidDocPos)                                                                                        ELSE '" + dateFormaMSSQL.format(date) + "' END , date('now'))) AND IFNULL(Tax.ValidToDate, IFNULL(CASE WHEN DocumentPos.SourceRowGuidDocPos IS NOT NULL THEN (SELECT DocDate FROM Document INNER JOIN DocumentPos s on Document.RowGuidDoc = s.RowGuidDoc where s.RowGuidDocPos = DocumentPos.SourceRowGuidDocPos)                                                                                                                                                                                                                   ELSE '" + dateFormaMSSQL.format(date) + "' END , date('now'))) " +
                                        "GROUP BY DocumentPos.RowGuidTaxRate, Tax.Rate, Tax.RateFactor";
                                c = Global.db.rawQuery(sql, null);

                                if (c.moveToFirst()) {
                                    do {
                                        DocumentTax dt = new DocumentTax();
                                        dt.setRowGuidDocTax(UUID.randomUUID().toString());
                                        dt.setRowGuidDoc(c.getString(0));
                                        dt.setRowGuidTaxRate(c.getString(1));
                                        dt.setRate(c.getDouble(2));
                                        dt.setBaseAmount(new BigDecimal(c.getString(3)).doubleValue());
                                        dt.setTaxAmount(new BigDecimal(c.getString(4)).doubleValue());
                                        dt.setModificationDate(Calendar.getInstance().getTime());
                                        session.getDocumentTaxDao().insert(dt);
                                    } while (c.moveToNext());
                                }
                                c.close();
                            }

                            //ŠTEVILKA ROW_GUID in izbira POSTAVK
                            if (wd.getCalcMethod() == 0) {
                                // Rereads the Document just inserted, so the checks use its stored
                                // RoundNum and total.
                                Document doc = session.getDocumentDao().queryBuilder().where(DocumentDao.Properties.RowGuidDoc.eq(rowGuidDoc)).limit(1).unique();
                                List<DocumentPos> documentPosList = session.getDocumentPosDao().queryBuilder().where(DocumentPosDao.Properties.RowGuidDoc.eq(rowGuidDoc)).list();


                                BigDecimal d = BigDecimal.ZERO;
                                for (DocumentPos wdp : documentPosList) {
                                    d = d.add(Global.myRound(wdp.getTotalWTax(), doc.getRoundNum()));
                                }

                                //Primerjava skupne cene dokumenta in posameznih postavk
                                if (d.subtract(Global.myRound(doc.getTotalWTax(), doc.getRoundNum())).abs().doubleValue() > 0.0001) {
                                    return 6;
                                }

                                //Primerjava skupne cene dokumenta in plačil, če gre za plačilni dokument
                                if (docType.getDocTypeGroup() == 0) {
                                    List<DocumentPayment> docPaymentList = session.getDocumentPaymentDao().queryBuilder().where(DocumentPaymentDao.Properties.RowGuidDoc.eq(rowGuidDoc)).list();
                                    BigDecimal p = BigDecimal.ZERO;
                                    for (DocumentPayment dp : docPaymentList) {
                                        BigDecimal pa = Global.myRound(new BigDecimal(dp.getPayAmount()), doc.getRoundNum());
                                        BigDecimal ra = Global.myRound(new BigDecimal(dp.getRefundAmount()), doc.getRoundNum());
                                        p = p.add(pa.subtract(ra));
                                    }

                                    p = Global.myRound(doc.getTotalWTax(), doc.getRoundNum()).subtract(p);
                                    if (p.abs().doubleValue() > 0.0001) {
                                        return 7;
                                    }
                                }

                                //Primerjava skupne cena dokumenta in DDV, če gre za metodo neto
                                List<DocumentTax> documentTaxList = session.getDocumentTaxDao().queryBuilder().where(DocumentTaxDao.Properties.RowGuidDoc.eq(rowGuidDoc)).list();

                                BigDecimal t = BigDecimal.ZERO;
                                for (DocumentTax dt : documentTaxList) {
                                    BigDecimal dtba = Global.myRound(dt.getBaseAmount(), doc.getRoundNum());
                                    BigDecimal dtta = Global.myRound(dt.getTaxAmount(), doc.getRoundNum());
                                    t = t.add(dtba.add(dtta));
                                }

                                t = Global.myRound(doc.getTotalWTax(), doc.getRoundNum()).subtract(t);
                                if (t.abs().doubleValue() > 0.0001) {
                                    return 8;
                                }
                            }

                            // Position change logs move to the finished tables. Change type 0 gets
                            // its text rebuilt by Global.generatePosNote; other types keep their
                            // text.
                            List<WorkDocumentPosLog> workDocumentPosLogs = session.getWorkDocumentPosLogDao().queryBuilder().where(WorkDocumentPosLogDao.Properties.RowGuidDoc.eq(rowGuidDoc)).list();
                            for (WorkDocumentPosLog wdpl: workDocumentPosLogs) {
                                DocumentPosLog dpl= new DocumentPosLog();
                                dpl.setRowGuidDocPosLog(wdpl.getRowGuidDocPosLog());
                                dpl.setRowGuidDoc(wdpl.getRowGuidDoc());
                                dpl.setRowGuidDocPos(wdpl.getRowGuidDocPos());
                                dpl.setModificationDate(wdpl.getModificationDate());
                                dpl.setRowGuidUser(wdpl.getRowGuidUser());
                                dpl.setChangeType(wdpl.getChangeType());
                                if (wdpl.getChangeType() == 0) {
                                    String note = Global.generatePosNote(wdpl.getChangeText(), wdpl.getRowGuidDocPos());
                                    dpl.setChangeText(note);
                                } else {
                                    dpl.setChangeText(wdpl.getChangeText());
                                }
                                dpl.setOrginalValue(wdpl.getOrginalValue());
                                session.getDocumentPosLogDao().insert(dpl);
                            }
                        }

                        // The work rows are deleted inside the transaction, so a later failure
                        // restores them with the rollback.
                        CancelDocument(rowGuidDoc);

                        // The finished document is queued for upload, and a sync is started before
                        // the commit below.
                        DatabaseHelpers.syncUPInsertRecord("Document", rowGuidDoc, 0, "");

                        Global.SyncUPScheduler.syncUP();
                        Global.db.setTransactionSuccessful();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return 99;
        } finally {
            try {
                // For codes 1 to 3 no transaction was begun, so endTransaction throws and the
                // empty catch discards the exception.
                Global.db.endTransaction();
            } catch (Exception e) {
            }
        }

        // Reached only after a commit, at which point docType has been set.
        if (docType.getDocTypeGroup() == 0) {
            return 0;
        }

        return 10;
    }


    /**
     * Returns a two-element list: the open close's guid, then its CloseDate, or the given date for
     * a new close. With no open close for the register, a new one is inserted with the next
     * CashRegisterCloseID of the date's year: 8 after 7, or 1 for the first close of a year. With
     * several open closes, the first in query order is used.
     */
    private ArrayList<Object> getCashRegisterCloseKey(String rowGuidCashRegister, Date date,String rowGuidUser)
    {
        List<CashRegisterClose> cashRegisterCloseList = session.getCashRegisterCloseDao().queryBuilder().where(CashRegisterCloseDao.Properties.RowGuidCashRegister.eq(rowGuidCashRegister),CashRegisterCloseDao.Properties.Closed.eq(false)).list();

        String rowGuidCashRegisterClose;
        if (cashRegisterCloseList.isEmpty()) {

            CashRegisterClose crc = session.getCashRegisterCloseDao().queryBuilder().where(CashRegisterCloseDao.Properties.RowGuidCashRegister.eq(rowGuidCashRegister),CashRegisterCloseDao.Properties.CloseYear.eq((short) (date.getYear()+1900))).orderDesc(CashRegisterCloseDao.Properties.CashRegisterCloseID).limit(1).unique();
            int crcID = 1;
            if (crc != null) {
                crcID = crc.getCashRegisterCloseID() + 1;
            }
            crc = new CashRegisterClose();
            rowGuidCashRegisterClose = Global.generateGuid();

            crc.setRowGuidCashRegisterClose(rowGuidCashRegisterClose);
            crc.setRowGuidCashRegister(rowGuidCashRegister);
            crc.setRowGuidUserClose(rowGuidUser);
            crc.setCashRegisterCloseID(crcID);
            crc.setCloseYear((short) (date.getYear()+1900));
            crc.setCloseDate(date);
            crc.setModificationDate(Calendar.getInstance().getTime());
            session.getCashRegisterCloseDao().insert(crc);

        } else {
            rowGuidCashRegisterClose = cashRegisterCloseList.get(0).getRowGuidCashRegisterClose();
            date = cashRegisterCloseList.get(0).getCloseDate();
        }

        ArrayList<Object> ret= new ArrayList<>(2);
        ret.add(rowGuidCashRegisterClose);
        ret.add(date);

        return ret;
    }

    /** Procesira zahtevek za zaključek blagajne
     *
     */

    private String currentRowGuidCashRegisterClose = null;

    /**
     * Runs the Z close, shows its result as a toast and, on success, prints the close report plus
     * the analyses enabled by the KeyValue CashRegisterCloseAnalysis. That value is a comma list
     * of at least four flags for the article, article group, user and customer-document analyses;
     * for example, 1,0,0,1 prints the article and customer-document ones, and a shorter list
     * prints none. Returns true only for code 0.
     */
    public boolean OnCashRegisterCloseZ(String rowGuidCashRegister, String rowGuidUser, double amount, double safeamount, double safeAmountIn,MainActivity activity)
    {

        // CashRegisterCloseZ sets currentRowGuidCashRegisterClose, which the lookup below needs.
        // The field is reset to null once printing is done.
        int res = CashRegisterCloseZ(rowGuidCashRegister, rowGuidUser, amount, safeamount, safeAmountIn);
        switch(res) {
            case 0:
                Toast.makeText(context, context.getResources().getString(R.string.crc_success), Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(context, context.getResources().getString(R.string.crc_error1), Toast.LENGTH_LONG).show();
                break;
            case 99:
                Toast.makeText(context, context.getResources().getString(R.string.crc_error), Toast.LENGTH_LONG).show();
                break;
        }
        if (res ==0) {
            CashRegisterClose cashRegisterClose = session.getCashRegisterCloseDao().queryBuilder()
                    .where(CashRegisterCloseDao.Properties.RowGuidCashRegisterClose.eq(currentRowGuidCashRegisterClose)).limit(1).unique();


            KeyValue keyValue =  DatabaseHelpers.getKeyValue(session,"CashRegisterCloseAnalysis");
            boolean printByArticle = false;
            boolean printByArticleGroup = false;
            boolean printByUser = false;
            boolean printByCustomerDoc = false;
            if (keyValue != null)
            {
                String keySet =keyValue.getValue();
                List<String> values =  Arrays.asList(keySet.split(","));
                if (values != null && values.size() > 3) {
                    printByArticle = values.get(0).equals("1");
                    printByArticleGroup = values.get(1).equals("1");
                    printByUser = values.get(2).equals("1");
                    printByCustomerDoc = values.get(3).equals("1");
                }
            }
            // The printer is chosen by the same rule as for documents: generic unless the device
            // is a PaxA920Pro.
            IPosPrinter pp = null;
            if (Global.PrintGeneric && !Global.PosPrinterPaxA920Pro) {
                pp = new PosPrinterGeneric(session);
            } else {
                pp = new PosPrinterGraphic(session);
            }
            // The close report is printed by close guid with the register's close print form. The
            // analyses cover the period from the close's CloseDate to its ModificationDate, which
            // the Z close has just set to the current time.
            pp.Print(cashRegisterClose.getRowGuidCashRegisterClose(), Global.CurrentCashRegister.getRowGuidPrintFormPosClose(), null, null, activity, Global.CurrentUser.getRowGuidUser());

            if(printByArticle) {
                // The analysis form is the first PrintForm linked to the PrintMenu entry
                // AndCashAnalysis. Nothing prints when there is no form or no analysis row, and
                // the sum of the rows' amounts is passed as text for the total.
                ArrayList<PrintForm> printFormList = (ArrayList<PrintForm>) session.getPrintFormDao().queryRawCreate(" INNER JOIN PrintMenu ON T.RowGuidPrintForm = PrintMenu.RowGuidPrintForm WHERE PrintMenu.PrintMenuEnum = 'AndCashAnalysis'").list();

                ArrayList<AnalysisByArticle> analisysList = AnalysisByArticle.getAnalysisByArticle(cashRegisterClose.getCloseDate(), cashRegisterClose.getModificationDate(), "");
                BigDecimal analisystotalamount = BigDecimal.ZERO;
                for (AnalysisByArticle analisys : analisysList) {
                    analisystotalamount = analisystotalamount.add(analisys.getAmount());
                }
                if (printFormList.size() > 0 && analisysList.size() > 0) {
                    pp.PrintAnalysis(printFormList.get(0).getRowGuidPrintForm(), "", cashRegisterClose.getCloseDate(), cashRegisterClose.getModificationDate(), 1, activity, "", activity.getResources().getStringArray(R.array.analysis_tabs)[0], analisystotalamount.toString());
                }
            }
            if(printByArticleGroup) {
                ArrayList<PrintForm> printFormList = (ArrayList<PrintForm>) session.getPrintFormDao().queryRawCreate(" INNER JOIN PrintMenu ON T.RowGuidPrintForm = PrintMenu.RowGuidPrintForm WHERE PrintMenu.PrintMenuEnum = 'AndCashAnalysis'").list();

                ArrayList<AnalysisByArticleGroup> analisysList = AnalysisByArticleGroup.getAnalysisByArticleGroup(cashRegisterClose.getCloseDate(), cashRegisterClose.getModificationDate());
                BigDecimal analisystotalamount = BigDecimal.ZERO;
                for (AnalysisByArticleGroup analisys : analisysList) {
                    analisystotalamount = analisystotalamount.add(analisys.getAmount());
                }
                if (printFormList.size() > 0 && analisysList.size() > 0) {
                    pp.PrintAnalysis(printFormList.get(0).getRowGuidPrintForm(), "", cashRegisterClose.getCloseDate(), cashRegisterClose.getModificationDate(), 0, activity, "", activity.getResources().getStringArray(R.array.analysis_tabs)[1], analisystotalamount.toString());
                }

            }
            if(printByUser) {
            ArrayList<PrintForm> printFormList = (ArrayList<PrintForm>) session.getPrintFormDao().queryRawCreate(" INNER JOIN PrintMenu ON T.RowGuidPrintForm = PrintMenu.RowGuidPrintForm WHERE PrintMenu.PrintMenuEnum = 'AndCashAnalysis'").list();

            ArrayList<AnalysisByArticleGroup> analisysList = AnalysisByArticleGroup.getAnalysisByUser(cashRegisterClose.getCloseDate(), cashRegisterClose.getModificationDate());
            BigDecimal analisystotalamount = BigDecimal.ZERO;
            for (AnalysisByArticleGroup analisys : analisysList) {
                analisystotalamount = analisystotalamount.add(analisys.getAmount());
            }
                if (printFormList.size() > 0 && analisysList.size() > 0) {
                    pp.PrintAnalysis(printFormList.get(0).getRowGuidPrintForm(), "", cashRegisterClose.getCloseDate(), cashRegisterClose.getModificationDate(), 6, activity, "", activity.getResources().getStringArray(R.array.analysis_tabs)[2], analisystotalamount.toString());
                }
            }
            if(printByCustomerDoc) {
                ArrayList<PrintForm> printFormList = (ArrayList<PrintForm>) session.getPrintFormDao().queryRawCreate(" INNER JOIN PrintMenu ON T.RowGuidPrintForm = PrintMenu.RowGuidPrintForm WHERE PrintMenu.PrintMenuEnum = 'AndCashAnalysisCust'").list();

                ArrayList<AnalysisByCustomerDoc> analisysList = AnalysisByCustomerDoc.getAnalysisByCustomerDoc(cashRegisterClose.getCloseDate(), cashRegisterClose.getModificationDate());
                BigDecimal analisystotalamount = BigDecimal.ZERO;
                for (AnalysisByCustomerDoc analisys : analisysList) {
                    analisystotalamount = analisystotalamount.add(analisys.getTotalWTax());
                }
                if (printFormList.size() > 0 && analisysList.size() > 0) {
                    pp.PrintAnalysis(printFormList.get(0).getRowGuidPrintForm(), "", cashRegisterClose.getCloseDate(), cashRegisterClose.getModificationDate(), 7, activity, "", "Analiza po podjetju", analisystotalamount.toString());
                }

            }
            currentRowGuidCashRegisterClose = null;
        }
        if(res ==0)
            return true;
        else
            return false;
    }

    /**
     * Closes the open register close in one transaction. It needs an active default payment type
     * with PayType 0, else it returns 1, and an open close, else 99; any exception also gives 99
     * and rolls back. Three cash rows are added to the close, each rounded to the business unit's
     * price precision: type 2 out for safeamount, type 5 in for safeAmountIn, and type 1 out for
     * amount.
     */
    private int CashRegisterCloseZ(String rowGuidCashRegister, String rowGuidUser, double amount, double safeamount, double safeAmountIn)
    {
        try
        {
            Global.db.beginTransaction();
            // The default active PayType 0 payment type is the one all three new cash rows are
            // booked to.
            PaymentType pt = session.getPaymentTypeDao().queryBuilder().where(PaymentTypeDao.Properties.PayType.eq(0)).where(PaymentTypeDao.Properties.Active.eq(1),PaymentTypeDao.Properties.DefaultPayment.eq(1)).limit(1).unique();
            if (pt == null) {
                return 1;
            }
            CashRegisterClose crcActive = fnActiveCashRegisterClose(rowGuidCashRegister);

            if (crcActive == null)
            {
                return 99;
            }

            double prevAmount = 0.0;
            double prevSafeAmount = 0.0;

            // Opening balances come from the latest closed close, by year and then by id. Without
            // one, both balances start at 0, and a null safe balance also stays 0.
            CashRegisterClose lastClosedClose = session.getCashRegisterCloseDao().queryBuilder().where(CashRegisterCloseDao.Properties.RowGuidCashRegister.eq(rowGuidCashRegister), CashRegisterCloseDao.Properties.Closed.eq(1)).orderDesc(CashRegisterCloseDao.Properties.CloseYear).orderDesc(CashRegisterCloseDao.Properties.CashRegisterCloseID).limit(1).unique();
            if (lastClosedClose != null) {
                prevAmount = lastClosedClose.getCashCloseSaldo();
                if (lastClosedClose.getCashSafeSaldo() != null)
                    prevSafeAmount = lastClosedClose.getCashSafeSaldo();
            }

            //Knjiženje odvzema iz blagajne v trezor
            Cash cashSafeIn = new Cash();
            cashSafeIn.setRowGuidCash(Global.generateGuid());
            cashSafeIn.setRowGuidCashRegister(rowGuidCashRegister);
            cashSafeIn.setRowGuidCashRegisterClose(crcActive.getRowGuidCashRegisterClose());
            cashSafeIn.setRowGuidPaymentType(pt.getRowGuidPaymentType());
            cashSafeIn.setCashType((short) 2);
            cashSafeIn.setCashAmountIn(0.0);
            cashSafeIn.setCashAmountOut(Global.myRoundF(safeamount, Global.CurrentBusUnit.getRoundNumPrice()));
            cashSafeIn.setModificationDate(Calendar.getInstance().getTime());
            cashSafeIn.setCashSaldo(0.0);
            cashSafeIn.setRowGuidUser(rowGuidUser);
            session.getCashDao().insert(cashSafeIn);

            //Knjiženje vnosa iz trezorja v blagajno
            Cash cashSafe = new Cash();
            cashSafe.setRowGuidCash(Global.generateGuid());
            cashSafe.setRowGuidCashRegister(rowGuidCashRegister);
            cashSafe.setRowGuidCashRegisterClose(crcActive.getRowGuidCashRegisterClose());
            cashSafe.setRowGuidPaymentType(pt.getRowGuidPaymentType());
            cashSafe.setCashType((short) 5);
            cashSafe.setCashAmountIn(Global.myRoundF(safeAmountIn, Global.CurrentBusUnit.getRoundNumPrice()));
            cashSafe.setCashAmountOut(0.0);
            cashSafe.setModificationDate(Calendar.getInstance().getTime());
            cashSafe.setCashSaldo(0.0);
            cashSafe.setRowGuidUser(rowGuidUser);
            session.getCashDao().insert(cashSafe);

            //Knjiženje izdatka za odvzem (menjava).
            Cash cash = new Cash();
            cash.setRowGuidCash(UUID.randomUUID().toString());
            cash.setRowGuidCashRegister(rowGuidCashRegister);
            cash.setRowGuidCashRegisterClose(crcActive.getRowGuidCashRegisterClose());
            cash.setRowGuidPaymentType(pt.getRowGuidPaymentType());
            cash.setCashType((short) 1);
            cash.setCashAmountIn(0.0);
            cash.setCashAmountOut(Global.myRoundF(amount, Global.CurrentBusUnit.getRoundNumPrice()));
            cash.setModificationDate(Calendar.getInstance().getTime());
            cash.setCashSaldo(0.0);
            cash.setRowGuidUser(rowGuidUser);
            session.getCashDao().insert(cash);

            //Trenutno stanje v blagajni
            BigDecimal totalMotion = BigDecimal.ZERO;
            List<Cash> cashList = new ArrayList<>();
            BigDecimal cashSaldo = BigDecimal.ZERO;

            // The active PayType 0 types decide which cash rows count toward the balance below.
            List<PaymentType> paymentTypes = session.getPaymentTypeDao().queryBuilder().where(PaymentTypeDao.Properties.PayType.eq(0)).where(PaymentTypeDao.Properties.Active.eq(1)).list();
            List<String> rowGuidList = new ArrayList<>();
            for (PaymentType ptt : paymentTypes) {
                rowGuidList.add(ptt.getRowGuidPaymentType());
            }

            // Counts the rows of this close whose payment type is an active PayType 0 type or
            // empty. The where and whereOr parts are combined with AND, so the OR applies only to
            // the payment type.
            cashList = session.getCashDao().queryBuilder()
                    .where(CashDao.Properties.RowGuidCashRegisterClose.eq(crcActive.getRowGuidCashRegisterClose()))
                    .whereOr(CashDao.Properties.RowGuidPaymentType.in(rowGuidList)
                            ,CashDao.Properties.RowGuidPaymentType.eq(""))
                    .list();
            for (Cash c : cashList) {
                totalMotion = totalMotion.add(new BigDecimal(c.getCashAmountIn()).subtract(new BigDecimal(c.getCashAmountOut())));
            }


            // The closing cash balance is the opening balance plus all counted movement. Example:
            // opening 100, sales 250, safeamount 200, safeAmountIn 50 and amount 30 give 100 + 250
            // - 200 + 50 - 30 = 170. The safe balance moves the other way, so an opening safe
            // balance of 500 becomes 500 + 200 - 50 = 650.
            cashSaldo = totalMotion.add(new BigDecimal(prevAmount));
            //Update active cash register close.

            BigDecimal newSafeSaldo = new BigDecimal(prevSafeAmount).add(new BigDecimal(safeamount)).subtract(new BigDecimal(safeAmountIn));

            crcActive.setCashCloseSaldo(Global.myRound(cashSaldo, Global.CurrentBusUnit.getRoundNumPrice()).doubleValue());
            crcActive.setCashSafeSaldo(Global.myRound(newSafeSaldo, Global.CurrentBusUnit.getRoundNumPrice()).doubleValue());
            crcActive.setModificationDate(Calendar.getInstance().getTime());
            crcActive.setRowGuidUserClose(rowGuidUser);
            crcActive.setClosed(true);
            session.getCashRegisterCloseDao().update(crcActive);

            //Update cash for cash Z
            cash.setCashSaldo(Global.myRound(cashSaldo, Global.CurrentBusUnit.getRoundNumPrice()).doubleValue());
            session.getCashDao().update(cash);
            // Published for OnCashRegisterCloseZ, which reads it after this method returns.
            currentRowGuidCashRegisterClose = crcActive.getRowGuidCashRegisterClose();

            DatabaseHelpers.syncUPInsertRecord("CashRegisterClose", currentRowGuidCashRegisterClose , 0, "");

            Global.SyncUPScheduler.syncUP();
            Global.db.setTransactionSuccessful();
        }catch(Exception ex){
            return 99;
        }finally{
            Global.db.endTransaction();
        }

        return 0;
    }

    /**
     * Returns the register's open close with the highest year and id, or null when none is open.
     */
    public CashRegisterClose fnActiveCashRegisterClose(String rowGuidCashRegister) {

        return session.getCashRegisterCloseDao().queryBuilder().where(CashRegisterCloseDao.Properties.RowGuidCashRegister.eq(rowGuidCashRegister),CashRegisterCloseDao.Properties.Closed.eq(0)).orderDesc(CashRegisterCloseDao.Properties.CloseYear).orderDesc(CashRegisterCloseDao.Properties.CashRegisterCloseID).limit(1).unique();
    }

    /**
     * Makes sure an open close exists, creating one if needed, then sums its cash rows: type 0
     * money in, plus type 3 money in and type 4 money out of the default cash payment type.
     * Returns the three Doubles in that order.
     */
    public ArrayList<Object> getActiveCloseSum(String rowGuidCashRegister, String rowGuidUser)
    {
        // getCashRegisterCloseKey is called only for its side effect of inserting a new open
        // close, which the second lookup then returns.
        CashRegisterClose crcActive = fnActiveCashRegisterClose(rowGuidCashRegister);
        if (crcActive == null)
        {
            getCashRegisterCloseKey(rowGuidCashRegister, Calendar.getInstance().getTime(), rowGuidUser);
            crcActive = fnActiveCashRegisterClose(rowGuidCashRegister);
        }
        PaymentType pt = session.getPaymentTypeDao().queryBuilder().where(PaymentTypeDao.Properties.PayType.eq(0)).where(PaymentTypeDao.Properties.Active.eq(1),PaymentTypeDao.Properties.DefaultPayment.eq(1)).limit(1).unique();

        String sql = "SELECT SUM(CASE WHEN Cash.CashType = 0 THEN Cash.CashAmountIn ELSE 0 END) As SaleAmount, " +
                "SUM(CASE WHEN Cash.CashType = 3 AND RowGuidPaymentType = '"+pt.getRowGuidPaymentType()+"' THEN Cash.CashAmountIn ELSE 0 END) As CashInAmount, " +
                "SUM(CASE WHEN Cash.CashType = 4 AND RowGuidPaymentType = '"+pt.getRowGuidPaymentType()+"' THEN Cash.CashAmountOut ELSE 0 END) As CashOutAmount " +
                "FROM CashRegisterClose   " +
                "LEFT OUTER JOIN Cash ON CashRegisterClose.RowGuidCashRegisterClose = Cash.RowGuidCashRegisterClose " +
                "WHERE CashRegisterClose.RowGuidCashRegisterClose = '"+crcActive.getRowGuidCashRegisterClose() +"'";
        Cursor c = Global.db.rawQuery(sql, null);
        Double saleAmount = 0.0;
        Double cashInAmount = 0.0;
        Double cashOutAmount = 0.0;

        if (c.moveToFirst()) {
            do {
                saleAmount = c.getDouble(0);
                cashInAmount = c.getDouble(1);
                cashOutAmount = c.getDouble(2);
            } while (c.moveToNext());
        }

        ArrayList<Object> list = new ArrayList<Object>();
        list.add(saleAmount);
        list.add(cashInAmount);
        list.add(cashOutAmount);
        return list;
    }

    public ArrayList<paymentTypeSum> getActiveClosePaymentSum(String rowGuidCashRegister, String rowGuidUser)
    {
        CashRegisterClose crcActive = fnActiveCashRegisterClose(rowGuidCashRegister);
        if (crcActive == null)
        {
            getCashRegisterCloseKey(rowGuidCashRegister, Calendar.getInstance().getTime(), rowGuidUser);
            crcActive = fnActiveCashRegisterClose(rowGuidCashRegister);
        }

        // The sums per payment type are read ready-made from wCashRegisterCloseSumByPayment for
        // the open close.
        String sql ="SELECT PaymentTypeName, SumPayAmount FROM wCashRegisterCloseSumByPayment WHERE RowGuidCashRegisterClose  = '" + crcActive.getRowGuidCashRegisterClose() + "'";
        Cursor c = Global.db.rawQuery(sql, null);

        ArrayList<paymentTypeSum> ptsums = new ArrayList<>();

        if (c.moveToFirst()) {
            do {
                ptsums.add(new paymentTypeSum(c.getString(0),c.getDouble(1)));
            } while (c.moveToNext());
        }

        return ptsums;
    }


    /**
     * Books one manual cash entry in the open close, creating the close if none is open, and
     * prints a slip for it. Type 3 books amount as money in, type 4 books it as money out, and any
     * other type stores 0 on both sides. It returns false on any exception, including a printing
     * failure after the row was inserted; the inserted row then stays stored.
     */
    public boolean CashRegisterCloseAddInOut(String rowGuidCashRegister, short cashType, double amount,String rowGuidPosReason, String cashDescription, String rowGuidUser, String rowGuidPaymentType, final MainActivity activity)   {

        double cashAmountIn = 0;
        double cashAmountOut = 0;
        String message = "";
        // 3 = prejemek, 4 = izdatek
        if (cashType == 3) {
            cashAmountIn = amount;
        } else if (cashType == 4) {
            cashAmountOut = amount;
        }

        try {

            CashRegisterClose crcActive = fnActiveCashRegisterClose(rowGuidCashRegister);
            if (crcActive == null)
            {
                getCashRegisterCloseKey(rowGuidCashRegister, Calendar.getInstance().getTime(), rowGuidUser);
                crcActive = fnActiveCashRegisterClose(rowGuidCashRegister);
            }

            Long cashID = 0L;
            // CashID counts per register and cash type over closes whose year is the current year
            // or later, so the numbering restarts each new year. Example: a highest CashID of 14
            // makes this entry 15.
            String sql = "SELECT MAX(IFNULL(CashID, 0)) FROM Cash C INNER JOIN CashRegisterClose ON CashRegisterClose.RowGuidCashRegisterClose = C.RowGuidCashRegisterClose WHERE C.RowGuidCashRegister = '" + rowGuidCashRegister + "'" +
                            " AND C.CashType = " + cashType + "\t\tAND strftime('%Y', CashRegisterClose.CloseDate/1000, 'unixepoch', 'localtime') >=strftime('%Y', 'now', 'localtime')";

            Cursor c = Global.db.rawQuery(sql, null);

            if (c.moveToFirst()) {
                do {
                    cashID = c.getLong(0);
                } while (c.moveToNext());
            }

            cashID++;

            Cash cash = new Cash();
            cash.setRowGuidCash(Global.generateGuid());
            cash.setRowGuidCashRegister(rowGuidCashRegister);
            cash.setRowGuidCashRegisterClose(crcActive.getRowGuidCashRegisterClose());
            cash.setCashType(cashType);
            cash.setCashAmountIn(Global.myRoundF(cashAmountIn, Global.CurrentBusUnit.getRoundNumPrice()));
            cash.setCashAmountOut(Global.myRoundF(cashAmountOut, Global.CurrentBusUnit.getRoundNumPrice()));
            cash.setCashSaldo(0.0);
            cash.setRowGuidReason(rowGuidPosReason);
            cash.setCashDescription(cashDescription);
            cash.setRowGuidUser(rowGuidUser);
            cash.setRowGuidCustomer(null);
            cash.setPayCallUpNumber("");
            cash.setRowGuidPaymentType(rowGuidPaymentType);
            cash.setCashID(cashID);
            cash.setRowGuidTaxFreeType(null);
            cash.setModificationDate(Calendar.getInstance().getTime());
            cash.setRowGuidDoc(null);
            cash.setControlSaldo(0.0);

            session.getCashDao().insert(cash);
            // The slip message depends only on whether the type is 3.
            if (cash.getCashType() == 3) {
                message = activity.getResources().getString(R.string.cio_prejemek);
            } else {
                message = activity.getResources().getString(R.string.cio_izdatek);
            }
            if (Global.PrintGeneric && !Global.PosPrinterPaxA920Pro) {
                PosPrinterGeneric ppg = new PosPrinterGeneric(session);
                ppg.Print(cash.getRowGuidCash(), Global.CurrentCashRegister.getRowGuidPrintFormPosInOutCash(), true, message, activity, Global.CurrentUser.getRowGuidUser());
            } else {

                PosPrinterGraphic ppg = new PosPrinterGraphic(session);
                ppg.Print(cash.getRowGuidCash(), Global.CurrentCashRegister.getRowGuidPrintFormPosInOutCash(), true, message, activity, Global.CurrentUser.getRowGuidUser());
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Deletes a work document with all of its work rows: payments, position logs, positions with
     * each position's Gast row, then the adv row, and the header last. It also deletes Gast rows
     * of any document whose position no longer exists. A null or empty guid does nothing.
     */
    public void CancelDocument(String rowgudoc) {
        if (rowgudoc != null && !rowgudoc.isEmpty()) {
            List<WorkDocumentPayment> wdpList = session.getWorkDocumentPaymentDao().queryBuilder().where(WorkDocumentPaymentDao.Properties.RowGuidDoc.eq(rowgudoc)).list();
            if (!wdpList.isEmpty()) {
                for (WorkDocumentPayment wdp : wdpList) {
                    session.getWorkDocumentPaymentDao().delete(wdp);
                }
            }

            List<WorkDocumentPosLog> wdpllist=session.getWorkDocumentPosLogDao().queryBuilder().where(WorkDocumentPosLogDao.Properties.RowGuidDoc.eq(rowgudoc)).list();
            if(!wdpllist.isEmpty()){
                for(WorkDocumentPosLog wdpl : wdpllist){
                    session.getWorkDocumentPosLogDao().delete(wdpl);
                }
            }

            List<WorkDocumentPos> wdposList = session.getWorkDocumentPosDao().queryBuilder().where(WorkDocumentPosDao.Properties.RowGuidDoc.eq(rowgudoc)).list();
            // All Gast rows are loaded, not just this document's, for the orphan sweep in the else
            // branch.
            List<WorkDocumentPosGast> wdpGlist = session.getWorkDocumentPosGastDao().queryBuilder().list();


            if (!wdposList.isEmpty()){
                for (WorkDocumentPos wdpos : wdposList) {
                    session.getWorkDocumentPosDao().delete(wdpos);

                    // unique() expects at most one Gast row per position.
                    WorkDocumentPosGast wdpg = session.getWorkDocumentPosGastDao().queryBuilder().where(WorkDocumentPosGastDao.Properties.RowGuidDocPos.eq(wdpos.getRowGuidDocPos())).unique();
                    if (wdpg != null) {
                        session.getWorkDocumentPosGastDao().delete(wdpg);
                    }
                }
            }else if (!wdpGlist.isEmpty()){
                for (WorkDocumentPosGast wdpG : wdpGlist){
                    if (session.getWorkDocumentPosDao().queryBuilder().where(WorkDocumentPosDao.Properties.RowGuidDocPos.eq(wdpG.getRowGuidDocPos())).list().isEmpty()) {
                        session.getWorkDocumentPosGastDao().delete(wdpG);
                    }
                }
            }

            // The Gast list is reloaded after the deletions, so the orphan sweep sees the current
            // rows.
            wdpGlist = session.getWorkDocumentPosGastDao().queryBuilder().list();

            for (WorkDocumentPosGast wdpg : wdpGlist) {
                if (session.getWorkDocumentPosDao().queryBuilder().where(WorkDocumentPosDao.Properties.RowGuidDocPos.eq(wdpg.getRowGuidDocPos())).list().isEmpty()) {
                    session.getWorkDocumentPosGastDao().delete(wdpg);
                }
            }

            WorkDocumentAdv wda = session.getWorkDocumentAdvDao().queryBuilder().where(WorkDocumentAdvDao.Properties.RowGuidDoc.eq(rowgudoc)).limit(1).unique();
            if (wda != null)
                session.getWorkDocumentAdvDao().delete(wda);

            WorkDocument wd = session.getWorkDocumentDao().queryBuilder().where(WorkDocumentDao.Properties.RowGuidDoc.eq(rowgudoc)).limit(1).unique();
            if (wd != null)
                session.getWorkDocumentDao().delete(wd);
        }
    }

    /**
     * Static twin of the instance CancelDocument. It deletes the same work rows in the same order
     * through the given session, for callers without a service instance.
     */
    public static void CancelDocument(String rowgudoc,DaoSession session) {
        if (rowgudoc != null && !rowgudoc.isEmpty()) {
            List<WorkDocumentPayment> wdpList = session.getWorkDocumentPaymentDao().queryBuilder().where(WorkDocumentPaymentDao.Properties.RowGuidDoc.eq(rowgudoc)).list();
            if (!wdpList.isEmpty()) {
                for (WorkDocumentPayment wdp : wdpList) {
                    session.getWorkDocumentPaymentDao().delete(wdp);
                }
            }

            List<WorkDocumentPosLog> wdpllist=session.getWorkDocumentPosLogDao().queryBuilder().where(WorkDocumentPosLogDao.Properties.RowGuidDoc.eq(rowgudoc)).list();
            if(!wdpllist.isEmpty()){
                for(WorkDocumentPosLog wdpl : wdpllist){
                    session.getWorkDocumentPosLogDao().delete(wdpl);
                }
            }

            List<WorkDocumentPos> wdposList = session.getWorkDocumentPosDao().queryBuilder().where(WorkDocumentPosDao.Properties.RowGuidDoc.eq(rowgudoc)).list();
            List<WorkDocumentPosGast> wdpGlist = session.getWorkDocumentPosGastDao().queryBuilder().list();


            if (!wdposList.isEmpty()){
                for (WorkDocumentPos wdpos : wdposList) {
                    session.getWorkDocumentPosDao().delete(wdpos);

                    WorkDocumentPosGast wdpg = session.getWorkDocumentPosGastDao().queryBuilder().where(WorkDocumentPosGastDao.Properties.RowGuidDocPos.eq(wdpos.getRowGuidDocPos())).unique();
                    if (wdpg != null) {
                        session.getWorkDocumentPosGastDao().delete(wdpg);
                    }
                }
            }else if (!wdpGlist.isEmpty()){
                for (WorkDocumentPosGast wdpG : wdpGlist){
                    if (session.getWorkDocumentPosDao().queryBuilder().where(WorkDocumentPosDao.Properties.RowGuidDocPos.eq(wdpG.getRowGuidDocPos())).list().isEmpty()) {
                        session.getWorkDocumentPosGastDao().delete(wdpG);
                    }
                }
            }

            wdpGlist = session.getWorkDocumentPosGastDao().queryBuilder().list();

            for (WorkDocumentPosGast wdpg : wdpGlist) {
                if (session.getWorkDocumentPosDao().queryBuilder().where(WorkDocumentPosDao.Properties.RowGuidDocPos.eq(wdpg.getRowGuidDocPos())).list().isEmpty()) {
                    session.getWorkDocumentPosGastDao().delete(wdpg);
                }
            }

            WorkDocumentAdv wda = session.getWorkDocumentAdvDao().queryBuilder().where(WorkDocumentAdvDao.Properties.RowGuidDoc.eq(rowgudoc)).limit(1).unique();
            if (wda != null)
                session.getWorkDocumentAdvDao().delete(wda);

            WorkDocument wd = session.getWorkDocumentDao().queryBuilder().where(WorkDocumentDao.Properties.RowGuidDoc.eq(rowgudoc)).limit(1).unique();
            if (wd != null)
                session.getWorkDocumentDao().delete(wd);

        }
    }



    /**
     * Deletes a finished document with its payments, cash entries, taxes, position logs, positions,
     * adv row and FiskInvoice, and the Document row last. An empty or null guid does nothing.
     */
    public static void CancelFinishedDocument(String rowgudoc,DaoSession session) {
        // Each delete runs on its own, with no transaction in this method, and the DocNumber
        // counter is left unchanged.
        if (rowgudoc != null && !rowgudoc.isEmpty()) {

            List<DocumentPayment> pmtlist=session.getDocumentPaymentDao().queryBuilder().where(DocumentPaymentDao.Properties.RowGuidDoc.eq(rowgudoc)).list();
            if(!pmtlist.isEmpty()) {
                for (DocumentPayment dp : pmtlist)
                {
                    session.getDocumentPaymentDao().delete(dp);
                }
            }

            // Cash rows are found by document guid, which covers the type 0 rows written at finish
            // and the rows added by ChangeDocumentPaymentType.
            List<Cash> cashlist=session.getCashDao().queryBuilder().where(CashDao.Properties.RowGuidDoc.eq(rowgudoc)).list();
            for (Cash cs : cashlist)
            {
                session.getCashDao().delete(cs);
            }

            List<DocumentTax> dtlist=session.getDocumentTaxDao().queryBuilder().where(DocumentTaxDao.Properties.RowGuidDoc.eq(rowgudoc)).list();
            if(!dtlist.isEmpty()) {
                for (DocumentTax dt : dtlist)
                {
                    session.getDocumentTaxDao().delete(dt);
                }
            }

            List<DocumentPosLog> dplglist=session.getDocumentPosLogDao().queryBuilder().where(DocumentPosLogDao.Properties.RowGuidDoc.eq(rowgudoc)).list();
            if(!dplglist.isEmpty()) {
                for (DocumentPosLog dplg : dplglist)
                {
                    session.getDocumentPosLogDao().delete(dplg);
                }
            }

            List<DocumentPos> dpos=session.getDocumentPosDao().queryBuilder().where(DocumentPosDao.Properties.RowGuidDoc.eq(rowgudoc)).list();
            if(!dpos.isEmpty()) {
                for (DocumentPos dps : dpos)
                {
                    session.getDocumentPosDao().delete(dps);
                }
            }

            DocumentAdv da = session.getDocumentAdvDao().queryBuilder().where(DocumentAdvDao.Properties.RowGuidDoc.eq(rowgudoc)).limit(1).unique();
            if (da != null)
                session.getDocumentAdvDao().delete(da);

            // The FiskInvoice is keyed by the document guid, the same way FillFiskData creates it.
            FiskInvoice fi = session.getFiskInvoiceDao().queryBuilder().where(FiskInvoiceDao.Properties.RowGuidFiskInvoice.eq(rowgudoc)).limit(1).unique();
            if (fi != null)
                session.getFiskInvoiceDao().delete(fi);


            // The Document header is deleted last, after every row that refers to it.
            Document d = session.getDocumentDao().queryBuilder().where(DocumentDao.Properties.RowGuidDoc.eq(rowgudoc)).limit(1).unique();
            if (d != null)
                session.getDocumentDao().delete(d);
        }
    }

    /**
     * Moves a finished document's payment from oldPT to newPT while its register close is still
     * open. It returns 1 when the close is already closed and 2 when the document has no payment
     * of oldPT. The original rows are kept: a negated payment of the old type and a positive
     * payment of the new type are added, so each type nets correctly. Example: 50 paid with 10
     * refunded moves 40, adding -40 for oldPT and 40 for newPT.
     */
    public int ChangeDocumentPaymentType(String rowguidDoc,String oldPT,String newPT,String rowGuidUser,MainActivity activity){

        Document document = session.getDocumentDao().queryBuilder().where(DocumentDao.Properties.RowGuidDoc.eq(rowguidDoc)).unique();

        // The close comes from the document's RowGuidCashRegisterClose, and changes are refused
        // once that close is closed.
        CashRegisterClose cashRegisterClose = session.getCashRegisterCloseDao().queryBuilder().where(CashRegisterCloseDao.Properties.RowGuidCashRegisterClose.eq(document.getRowGuidCashRegisterClose())).unique();
        if (cashRegisterClose.getClosed())
            return 1;

        DocumentPayment toChangePayment = session.getDocumentPaymentDao().queryBuilder().where(DocumentPaymentDao.Properties.RowGuidDoc.eq(rowguidDoc), DocumentPaymentDao.Properties.RowGuidPaymentType.eq(oldPT)).limit(1).unique();

        if (toChangePayment != null) {
            double changeAmount= toChangePayment.getPayAmount()-toChangePayment.getRefundAmount();
            Cash cash = null;
            // Of the document's type 0 cash rows of the old type, the last one whose money-in
            // amount is within 0.01 of the moved amount is reversed by a new row with both amounts
            // negated. Without a match, no cash row is reversed.
            List<Cash> cashlist = session.getCashDao().queryBuilder().where(CashDao.Properties.RowGuidDoc.eq(rowguidDoc), CashDao.Properties.RowGuidPaymentType.eq(oldPT), CashDao.Properties.CashType.eq(0)).list();
            for (Cash c:cashlist){
                if ( Math.abs( c.getCashAmountIn()-changeAmount) < 0.01){
                    cash = c;
                }
            }
            if(cash!=null){
                Cash nCash = new Cash();
                nCash.setRowGuidCash(Global.generateGuid());
                nCash.setRowGuidCashRegister(cash.getRowGuidCashRegister());
                nCash.setRowGuidDoc(cash.getRowGuidDoc());
                nCash.setRowGuidCashRegisterClose(cash.getRowGuidCashRegisterClose());
                nCash.setRowGuidPaymentType(cash.getRowGuidPaymentType());
                nCash.setCashType(cash.getCashType());
                nCash.setCashAmountIn(cash.getCashAmountIn()*-1);
                nCash.setCashAmountOut(cash.getCashAmountOut()*-1);
                nCash.setRowGuidUser(rowGuidUser);
                nCash.setModificationDate(Calendar.getInstance().getTime());
                session.getCashDao().insert(nCash);
            }
            DocumentPayment dpNew = new DocumentPayment();
            dpNew.setRowGuidDocPayment(Global.generateGuid());
            dpNew.setRowGuidDoc(toChangePayment.getRowGuidDoc());
            dpNew.setRowGuidPaymentType(toChangePayment.getRowGuidPaymentType());
            // The old payment is cancelled by a negative PayAmount rather than deleted.
            dpNew.setPayAmount(-1*changeAmount);
            dpNew.setRefundAmount(0.0);
            dpNew.setModificationDate(Calendar.getInstance().getTime());
            session.getDocumentPaymentDao().insert(dpNew);

            DocumentPayment nPayment = new DocumentPayment();
            nPayment.setRowGuidDocPayment(Global.generateGuid());
            nPayment.setRowGuidDoc(toChangePayment.getRowGuidDoc());
            nPayment.setRowGuidPaymentType(newPT);
            nPayment.setPayAmount(changeAmount);
            nPayment.setRefundAmount(0.0);
            nPayment.setModificationDate(Calendar.getInstance().getTime());
            session.getDocumentPaymentDao().insert(nPayment);

            PaymentType pt = session.getPaymentTypeDao().queryBuilder().where(PaymentTypeDao.Properties.RowGuidPaymentType.eq(newPT)).unique();
            // gotovinsko plačilo
            if (pt.getPayType() == 0) {
                // When the new type has PayType 0, the moved amount is booked as a type 0 cash row
                // in the document's close.
                Cash cashNew = new Cash();
                cashNew.setRowGuidCash(Global.generateGuid());
                cashNew.setRowGuidCashRegister(document.getRowGuidCashRegister());
                cashNew.setRowGuidDoc(document.getRowGuidDoc());
                cashNew.setRowGuidCashRegisterClose(cashRegisterClose.getRowGuidCashRegisterClose());
                cashNew.setRowGuidPaymentType(newPT);
                cashNew.setCashType((short) 0);
                cashNew.setCashAmountIn(changeAmount);
                cashNew.setCashAmountOut(0.0);
                cashNew.setRowGuidUser(rowGuidUser);
                cashNew.setModificationDate(Calendar.getInstance().getTime());
                session.getCashDao().insert(cashNew);
            }
            // The change is logged with ChangeType 15 on the position with the lowest PostionID; a
            // document without positions gets no log.
            DocumentPos firstPos = session.getDocumentPosDao().queryBuilder().where(DocumentPosDao.Properties.RowGuidDoc.eq(document.getRowGuidDoc())).orderAsc(DocumentPosDao.Properties.PostionID).limit(1).unique();

            if (firstPos != null) {
                DocumentPosLog dpl = new DocumentPosLog();
                dpl.setRowGuidDocPosLog(Global.generateGuid());
                dpl.setRowGuidDocPos(firstPos.getRowGuidDocPos());
                dpl.setRowGuidDoc(firstPos.getRowGuidDoc());
                dpl.setChangeType((short)15);
                dpl.setChangeText("Change on DocumentPayment from " + oldPT + " to " + newPT);
                dpl.setRowGuidUser(rowGuidUser);
                dpl.setModificationDate(Calendar.getInstance().getTime());
                session.getDocumentPosLogDao().insert(dpl);
            }

            // The document is printed again with no delay, then queued for upload and synced. None
            // of these steps run in a transaction.
            printDocument(rowguidDoc,rowGuidUser,activity, 0);

            DatabaseHelpers.syncUPInsertRecord("Document", rowguidDoc, 0, "");
            Global.SyncUPScheduler.syncUP();

            return 0;
        }
        return 2;
    }

}
