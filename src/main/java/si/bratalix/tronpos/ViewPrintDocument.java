/*
 * Loads printable document records from the ViewPrintDocument table or view in the SQLite database
 * held by Global.db, one object per row, with header, totals, customer, receiver, issuer, firm,
 * business-unit and fiscal fields. Four static loaders each build a SELECT of the same 89 columns
 * in the same order and copy the values by position into the private fields, so the select list
 * and the index reads must change together in every copy. The date-range and search loaders keep
 * to the cash register in Global.CurrentCashRegister and return the newest DocDate first.
 * getLastPrintDocument keeps to that register only when Global.remoteOrder is false, and the
 * row-GUID lookup ignores it. Each loader closes its cursor before returning, so the objects it
 * returns hold plain values.
 */
package si.bratalix.tronpos;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import si.bratalix.tronpos.content.Global;

/**
 * Each instance mirrors one database row. The private fields are written directly by the static
 * loaders further down, which is allowed because they sit in the same class. Outside code reads
 * them through getters and can change only the few fields that have setters, so most of an object
 * stays as loaded.
 */
public class ViewPrintDocument {

    //region  Fields

    private String RowGuidDoc;
    private String RowGuidDocType;
    private String DocTypeID;
    private String DocTypeName;
    private int DocTypeGroup;
    private int DocYear;
    private long DocNumber;
    /**
     * DocDate is rebuilt with new Date(long), so the column is treated as milliseconds since the
     * epoch. The range filters divide the same column by 1000 before strftime, which relies on
     * that same unit.
     */
    private Date DocDate;
    /**
     * The six totals are boxed Doubles, yet every loader fills them from the primitive
     * Cursor.getDouble. An object that comes from a loader therefore never carries null in these
     * fields, and callers can unbox them without a null check.
     */
    private Double TotalWOTaxWoDiscount;
    private Double TotalWTaxWoDiscount;
    private Double DiscountAmount;
    private Double DiscountAmountWoTax;
    private Double TotalWOTax;
    private Double TotalWTax;
    /**
     * ConfidentialCard, DocNote and the name, address and tax-number strings that follow are
     * copied unchanged with getString from columns 14 to 56. Nothing here formats or validates
     * them.
     */
    private String ConfidentialCard;
    private String DocNote;
    private String CustTaxNumber;
    private String RowGuidCustomer;
    private String RowGuidReceiver;
    private String Seller;
    private String PrintSellerName;
    private String CashRegisterID;
    private String LastName;
    private String FirstName;
    private String Address;
    private String PostalCodeID;
    private String PostalCodeName;
    private String CustomerID;
    private String CustomerTaxNumber;
    private String CustomerPhone1;
    private String ReceiverLastName;
    private String ReceiverFirstName;
    private String ReceiverAddress;
    private String PostalCodeReceiverPostalCodeID;
    private String PostalCodeReceiverPostalCodeName;
    private String ReceiverCustomerID;
    private String ReceiverTaxNumber;
    private String ReceiverPhone1;
    private String BusUnitName;
    private String PELastName;
    private String PEFirstName;
    private String PEAddress;
    private String PEPhone;
    private String PEEMail;
    private String PETaxNumber;
    private String PEPostalCodeID;
    private String PEPostalCodeName;
    private String FirmLastName;
    private String FirmFirstName;
    private String FirmAddress;
    private String FirmPhone;
    private String FirmEMail;
    private String FirmTaxNumber;
    /**
     * FirmTaxPayer is a short filled by getShort from column 53, while CustTaxPayer further down
     * is an int filled by getInt from column 74. Code that compares the two should allow for the
     * different widths.
     */
    private short FirmTaxPayer;
    private String FirmTransAccount;
    private String FirmPostalCodeID;
    private String FirmPostalCodeName;
    /**
     * PosRows is taken as an int from column 57. It is copied from the query result and is not
     * counted from any line table here.
     */
    private int PosRows;
    /**
     * PayCashAmount and RefundAmount, like the totals, are boxed but are always filled from
     * getDouble at columns 58 and 59 by the loaders.
     */
    private Double PayCashAmount;
    private Double RefundAmount;
    private String TaxNumber;
    /**
     * CurrentDate is built like DocDate from column 61, with no NULL check in front of the getLong
     * read.
     */
    private Date CurrentDate;
    private String DocBarCode;
    /**
     * The reversal fields RevDocDate, RevDocYear, RevDocNumber and RevCashRegisterID come from
     * columns 63 to 66. RevDocDate is wrapped in new Date(getLong) with no isNull guard, so for a
     * NULL column its value depends on what getLong returns for NULL.
     */
    private Date RevDocDate;
    private int RevDocYear;
    private long RevDocNumber;
    private String RevCashRegisterID;
    /**
     * DocumentPrintA4 is a short read with getShort from column 67. It is kept apart from
     * DocumentPrintCount, which is an int with its own setter.
     */
    private short DocumentPrintA4;
    private String FirmWWWAddress;
    private String FirmBicCode;
    private String BusUnitCity;
    /**
     * BusUnitLogo holds the raw bytes from getBlob at column 71. Its getter hands out this same
     * array reference, so a caller that writes into the array also changes what this object holds.
     */
    private byte[] BusUnitLogo;
    private String BusUnitFooterText;
    private String ReasonName;
    private int CustTaxPayer;
    /**
     * Status is a short from column 75, and StatusMessage is the string in column 76 beside it.
     */
    private short Status;
    private String StatusMessage;
    private String FiskInvoiceJIR;
    private String FiskInvoiceProtCode;
    private String FiskBusUnitID;
    /**
     * DocumentPrintCount is loaded from column 80 and has a setter, so its value in memory can
     * drift from the database after the object is built.
     */
    private int DocumentPrintCount;
    private String BaseNumber;
    /**
     * The field is spelled QRcode, while the select list asks for QRCode. SQLite matches column
     * names without regard to case, and the value is read by position 82 in any case.
     */
    private String QRcode;
    private String BusUnitID;
    private String SrcBusUnitID;
    private String SrcCashRegisterID;
    private String SrcDocNumber;
    /**
     * SrcDocDate is the one date field the loaders set to null when its column is NULL. Callers
     * must check it before use, unlike DocDate or CurrentDate.
     */
    private Date SrcDocDate;
    /**
     * GastTableName is the last selected column, index 88. Adding a column after it means
     * appending both a select name and a read at index 89 in every loader.
     */
    private String GastTableName;

    //endregion

    //#region Properties

    public String getGastTableName() {
        return GastTableName;
    }

    /**
     * This setter and the others in this block only assign the field on this object. No code here
     * writes the change back to the database, so a later loader call returns the stored value
     * again.
     */
    public void setGastTableName(String gastTableName) {
        GastTableName = gastTableName;
    }

    /**
     * Returns null when column 87 was NULL at load time. Otherwise it returns the very Date object
     * the field holds, so mutating it changes this record.
     */
    public Date getSrcDocDate() {
        return SrcDocDate;
    }

    /**
     * Accepts null as well, which matches what the loaders store for a NULL source date.
     */
    public void setSrcDocDate(Date srcDocDate) {
        SrcDocDate = srcDocDate;
    }

    public String getSrcDocNumber() {
        return SrcDocNumber;
    }

    public void setSrcDocNumber(String srcDocNumber) {
        SrcDocNumber = srcDocNumber;
    }

    public String getSrcCashRegisterID() {
        return SrcCashRegisterID;
    }

    public void setSrcCashRegisterID(String srcCashRegisterID) {
        SrcCashRegisterID = srcCashRegisterID;
    }

    /**
     * The Src* fields, read from columns 84 to 87, are grouped with setters, so a caller can fill
     * or replace source-document data on an object it built or loaded.
     */
    public String getSrcBusUnitID() {
        return SrcBusUnitID;
    }

    public void setSrcBusUnitID(String srcBusUnitID) {
        SrcBusUnitID = srcBusUnitID;
    }

    public String getBusUnitID() {
        return BusUnitID;
    }

    public void setBusUnitID(String busUnitID) {
        BusUnitID = busUnitID;
    }
    public String getBaseNumber() {
        return BaseNumber;
    }

    public void setBaseNumber(String baseNumber) {
        BaseNumber = baseNumber;
    }
    /**
     * Returns the text loaded from the QRCode column at index 82, or whatever a later setQRcode
     * call stored.
     */
    public String getQRcode() {
        return QRcode;
    }

    public void setQRcode(String QRcode) {
        this.QRcode = QRcode;
    }
    /**
     * The value as loaded from column 80, unless setDocumentPrintCount has changed it on this
     * object since.
     */
    public int getDocumentPrintCount() {
        return DocumentPrintCount;
    }

    public void setDocumentPrintCount(int documentPrintCount) {
        DocumentPrintCount = documentPrintCount;
    }


    /**
     * From this getter down to the end of the block there are no setters. These values change only
     * when a loader builds a new object.
     */
    public String getFiskInvoiceJIR() {
        return FiskInvoiceJIR;
    }
    public String getFiskInvoiceProtCode() {
        return FiskInvoiceProtCode;
    }
    public String getFiskBusUnitID() {
        return FiskBusUnitID;
    }
    public String getRowGuidDoc() {
        return RowGuidDoc;
    }

    public String getRowGuidDocType() {
        return RowGuidDocType;
    }

    public String getDocTypeID() {
        return DocTypeID;
    }

    public String getDocTypeName() {
        return DocTypeName;
    }

    public int getDocTypeGroup() {
        return DocTypeGroup;
    }

    public int getDocYear() {
        return DocYear;
    }

    public long getDocNumber() {
        return DocNumber;
    }

    /**
     * Returns the field's own Date instance rather than a new one, so a caller that calls setTime
     * on it alters this record's DocDate.
     */
    public Date getDocDate() {
        return DocDate;
    }

    /**
     * The totals getters return the boxed Double objects that were set from getDouble at load
     * time. Callers comparing two of them should use equals or unbox them, not compare with ==.
     */
    public Double getTotalWOTaxWoDiscount() {
        return TotalWOTaxWoDiscount;
    }

    public Double getTotalWTaxWoDiscount() {
        return TotalWTaxWoDiscount;
    }

    public Double getDiscountAmount() {
        return DiscountAmount;
    }

    public Double getDiscountAmountWoTax() {
        return DiscountAmountWoTax;
    }

    public Double getTotalWOTax() {
        return TotalWOTax;
    }

    public Double getTotalWTax() {
        return TotalWTax;
    }

    public String getConfidentialCard() {
        return ConfidentialCard;
    }

    public String getDocNote() {
        return DocNote;
    }

    public String getCustTaxNumber() {
        return CustTaxNumber;
    }

    public String getRowGuidCustomer() {
        return RowGuidCustomer;
    }

    public String getRowGuidReceiver() {
        return RowGuidReceiver;
    }

    public String getSeller() {
        return Seller;
    }

    public String getPrintSellerName() {
        return PrintSellerName;
    }

    public String getCashRegisterID() {
        return CashRegisterID;
    }

    public String getLastName() {
        return LastName;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getAddress() {
        return Address;
    }

    public String getPostalCodeID() {
        return PostalCodeID;
    }

    public String getPostalCodeName() {
        return PostalCodeName;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public String getCustomerTaxNumber() {
        return CustomerTaxNumber;
    }

    public String getCustomerPhone1() {
        return CustomerPhone1;
    }

    public String getReceiverLastName() {
        return ReceiverLastName;
    }

    public String getReceiverFirstName() {
        return ReceiverFirstName;
    }

    public String getReceiverAddress() {
        return ReceiverAddress;
    }

    public String getPostalCodeReceiverPostalCodeID() {
        return PostalCodeReceiverPostalCodeID;
    }

    public String getPostalCodeReceiverPostalCodeName() {
        return PostalCodeReceiverPostalCodeName;
    }

    public String getReceiverCustomerID() {
        return ReceiverCustomerID;
    }

    public String getReceiverTaxNumber() {
        return ReceiverTaxNumber;
    }

    public String getReceiverPhone1() {
        return ReceiverPhone1;
    }

    public String getBusUnitName() {
        return BusUnitName;
    }

    public String getPELastName() {
        return PELastName;
    }

    public String getPEFirstName() {
        return PEFirstName;
    }

    public String getPEAddress() {
        return PEAddress;
    }

    public String getPEPhone() {
        return PEPhone;
    }

    public String getPEEMail() {
        return PEEMail;
    }

    public String getPETaxNumber() {
        return PETaxNumber;
    }

    public String getPEPostalCodeID() {
        return PEPostalCodeID;
    }

    public String getPEPostalCodeName() {
        return PEPostalCodeName;
    }

    public String getFirmLastName() {
        return FirmLastName;
    }

    public String getFirmFirstName() {
        return FirmFirstName;
    }

    public String getFirmAddress() {
        return FirmAddress;
    }

    public String getFirmPhone() {
        return FirmPhone;
    }

    public String getFirmEMail() {
        return FirmEMail;
    }

    public String getFirmTaxNumber() {
        return FirmTaxNumber;
    }

    /**
     * A short, unlike getCustTaxPayer, which returns an int. Widen it before mixing the two in
     * comparisons.
     */
    public short getFirmTaxPayer() {
        return FirmTaxPayer;
    }

    public String getFirmTransAccount() {
        return FirmTransAccount;
    }

    public String getFirmPostalCodeID() {
        return FirmPostalCodeID;
    }

    public String getFirmPostalCodeName() {
        return FirmPostalCodeName;
    }

    public int getPosRows() {
        return PosRows;
    }

    public Double getPayCashAmount() {
        return PayCashAmount;
    }

    public Double getRefundAmount() {
        return RefundAmount;
    }

    public int getCustTaxPayer() {
        return CustTaxPayer;
    }

    public String getTaxNumber() {
        return TaxNumber;
    }

    public Date getCurrentDate() {
        return CurrentDate;
    }

    public String getDocBarCode() {
        return DocBarCode;
    }

    /**
     * Built by the loaders from column 63 without a NULL check, so it is never null on a loaded
     * object even when the column was empty.
     */
    public Date getRevDocDate() {
        return RevDocDate;
    }

    public int getRevDocYear() {
        return RevDocYear;
    }

    public long getRevDocNumber() {
        return RevDocNumber;
    }

    public String getRevCashRegisterID() {
        return RevCashRegisterID;
    }

    public short getDocumentPrintA4() {
        return DocumentPrintA4;
    }

    public String getFirmWWWAddress() {
        return FirmWWWAddress;
    }

    public String getFirmBicCode() {
        return FirmBicCode;
    }

    public String getBusUnitCity() {
        return BusUnitCity;
    }

    /**
     * Returns the stored array itself, not a copy. Decoding it, for example into a bitmap, is left
     * to the caller.
     */
    public byte[] getBusUnitLogo() {
        return BusUnitLogo;
    }

    public String getBusUnitFooterText() {
        return BusUnitFooterText;
    }

    public String getReasonName() {
        return ReasonName;
    }

    /**
     * Returns the short loaded from column 75. This class gives the number no meaning of its own.
     */
    public short getStatus() {
        return Status;
    }

    public String getStatusMessage() {
        return StatusMessage;
    }

    //#endregion

    public static ArrayList<ViewPrintDocument> getViewPrintDocument(Date dateFrom, Date dateTo) {

        // Returns every document of the current cash register whose DocDate falls within dateFrom
        // to dateTo, inclusive and to the second, newest first. SimpleDateFormat uses the device's
        // default time zone, which matches the 'localtime' modifier in the query, so both sides of
        // BETWEEN are local wall-clock text. A new formatter is created on each call because
        // SimpleDateFormat instances are not thread-safe. For example, with dateTo at epoch
        // 1700000000000 ms, a DocDate of 1700000000999 is still included, while 1700000001000 is
        // not.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //region SELECT STATEMENT
        String selectQuery = "SELECT RowGuidDoc, RowGuidDocType, " +
                "DocTypeID, " +
                "DocTypeName, " +
                "DocTypeGroup, " +
                "DocYear, " +
                "DocNumber, " +
                "DocDate, " +
                "TotalWOTaxWoDiscount, " +
                "TotalWTaxWoDiscount, " +
                "DiscountAmount, " +
                "DiscountAmountWoTax, " +
                "TotalWOTax, " +
                "TotalWTax, " +
                "ConfidentialCard, " +
                "DocNote, " +
                "CustTaxNumber, " +
                "RowGuidCustomer, " +
                "RowGuidReceiver, " +
                "Seller, " +
                "PrintSellerName, " +
                "CashRegisterID, " +
                "LastName, " +
                "FirstName, " +
                "Address, " +
                "PostalCodeID, " +
                "PostalCodeName, " +
                "CustomerID, " +
                "CustomerTaxNumber, " +
                "CustomerPhone1, " +
                "ReceiverLastName, " +
                "ReceiverFirstName, " +
                "ReceiverAddress, " +
                "PostalCodeReceiverPostalCodeID, " +
                "PostalCodeReceiverPostalCodeName, " +
                "ReceiverCustomerID, " +
                "ReceiverTaxNumber, " +
                "ReceiverPhone1, " +
                "BusUnitName, " +
                "PELastName, PEFirstName, PEAddress, PEPhone, PEEMail, PETaxNumber, " +
                "PEPostalCodeID, PEPostalCodeName, FirmLastName, FirmFirstName, " +
                "FirmAddress, FirmPhone, FirmEMail, FirmTaxNumber, FirmTaxPayer, " +
                "FirmTransAccount, FirmPostalCodeID, FirmPostalCodeName, PosRows, " +
                "PayCashAmount, RefundAmount, TaxNumber, CurrentDate, DocBarCode, " +
                "RevDocDate, RevDocYear, RevDocNumber, RevCashRegisterID, DocumentPrintA4, " +
                "FirmWWWAddress, FirmBicCode, " +
                "BusUnitCity, BusUnitLogo, " +
                "BusUnitFooterText, ReasonName, CustTaxPayer, Status, StatusMessage, FiskInvoiceJIR, " +
                "FiskInvoiceProtCode, FiskBusUnitID, DocumentPrintCount, BaseNumber, QRCode, BusUnitID, " +
                "SrcBusUnitID, SrcCashRegisterID, SrcDocNumber, SrcDocDate, GastTableName ";
        // strftime turns DocDate into local wall-clock text for the range test. DocDate holds
        // epoch milliseconds, hence the division by 1000 before 'unixepoch'. When DocDate is
        // stored as an integer the division is an integer one: 1700000000123 / 1000 is 1700000000,
        // so the millisecond part is dropped, and %S prints whole seconds as the bounds do. The
        // test is a plain text comparison. It orders correctly because both sides are zero-padded
        // and run from year down to second.
        selectQuery += "FROM ViewPrintDocument WHERE RowGuidCashRegister = '" + Global.CurrentCashRegister.getRowGuidCashRegister() +
                "' AND strftime('%Y-%m-%d %H:%M:%S', DocDate/1000, 'unixepoch', 'localtime') between '" +
                df.format(dateFrom) + "' and '" + df.format(dateTo) + "' order by DocDate desc";
        //endregion

        Cursor mCursor = Global.db.rawQuery(selectQuery, null);

        // The list starts empty and is returned empty when no row matches, so callers get an empty
        // list and never null.
        ArrayList<ViewPrintDocument> ViewPrintList = new ArrayList<>();

        // moveToFirst returns false on an empty cursor, which skips the loop. The do-while reads
        // the current row before moveToNext, so the first row is not lost.
        if (mCursor.moveToFirst()) {
            do {

                //region Object Creation

                ViewPrintDocument viewPrintDocument = new ViewPrintDocument();

                //region Fetch Data from Cursor

                viewPrintDocument.RowGuidDoc = mCursor.getString(0);
                // Reads go strictly by position, and column 1 here is the second name in the
                // select list. Inserting or reordering a select column shifts every later index,
                // and the same list is repeated in each loader below.
                viewPrintDocument.RowGuidDocType = mCursor.getString(1);
                viewPrintDocument.DocTypeID = mCursor.getString(2);
                viewPrintDocument.DocTypeName = mCursor.getString(3);
                viewPrintDocument.DocTypeGroup = mCursor.getInt(4);
                viewPrintDocument.DocYear = mCursor.getInt(5);
                viewPrintDocument.DocNumber = mCursor.getLong(6);
                // new Date keeps the full millisecond value. A stored 1700000000123 yields an
                // instant with the 123 ms that the range test in the query ignored.
                viewPrintDocument.DocDate = new Date(mCursor.getLong(7));
                // getDouble returns a primitive double that is autoboxed into the Double field,
                // which is why these fields never end up null here.
                viewPrintDocument.TotalWOTaxWoDiscount = mCursor.getDouble(8);
                viewPrintDocument.TotalWTaxWoDiscount = mCursor.getDouble(9);
                viewPrintDocument.DiscountAmount = mCursor.getDouble(10);
                viewPrintDocument.DiscountAmountWoTax = mCursor.getDouble(11);
                viewPrintDocument.TotalWOTax = mCursor.getDouble(12);
                viewPrintDocument.TotalWTax = mCursor.getDouble(13);
                viewPrintDocument.ConfidentialCard = mCursor.getString(14);
                viewPrintDocument.DocNote = mCursor.getString(15);
                viewPrintDocument.CustTaxNumber = mCursor.getString(16);
                viewPrintDocument.RowGuidCustomer = mCursor.getString(17);
                viewPrintDocument.RowGuidReceiver = mCursor.getString(18);
                viewPrintDocument.Seller = mCursor.getString(19);
                viewPrintDocument.PrintSellerName = mCursor.getString(20);
                viewPrintDocument.CashRegisterID = mCursor.getString(21);
                viewPrintDocument.LastName = mCursor.getString(22);
                viewPrintDocument.FirstName = mCursor.getString(23);
                viewPrintDocument.Address = mCursor.getString(24);
                viewPrintDocument.PostalCodeID = mCursor.getString(25);
                viewPrintDocument.PostalCodeName = mCursor.getString(26);
                viewPrintDocument.CustomerID = mCursor.getString(27);
                viewPrintDocument.CustomerTaxNumber = mCursor.getString(28);
                viewPrintDocument.CustomerPhone1 = mCursor.getString(29);
                viewPrintDocument.ReceiverLastName = mCursor.getString(30);
                viewPrintDocument.ReceiverFirstName = mCursor.getString(31);
                viewPrintDocument.ReceiverAddress = mCursor.getString(32);
                viewPrintDocument.PostalCodeReceiverPostalCodeID = mCursor.getString(33);
                viewPrintDocument.PostalCodeReceiverPostalCodeName = mCursor.getString(34);
                viewPrintDocument.ReceiverCustomerID = mCursor.getString(35);
                viewPrintDocument.ReceiverTaxNumber = mCursor.getString(36);
                viewPrintDocument.ReceiverPhone1 = mCursor.getString(37);
                viewPrintDocument.BusUnitName = mCursor.getString(38);
                viewPrintDocument.PELastName = mCursor.getString(39);
                viewPrintDocument.PEFirstName = mCursor.getString(40);
                viewPrintDocument.PEAddress = mCursor.getString(41);
                viewPrintDocument.PEPhone = mCursor.getString(42);
                viewPrintDocument.PEEMail = mCursor.getString(43);
                viewPrintDocument.PETaxNumber = mCursor.getString(44);
                viewPrintDocument.PEPostalCodeID = mCursor.getString(45);
                viewPrintDocument.PEPostalCodeName = mCursor.getString(46);
                viewPrintDocument.FirmLastName = mCursor.getString(47);
                viewPrintDocument.FirmFirstName = mCursor.getString(48);
                viewPrintDocument.FirmAddress = mCursor.getString(49);
                viewPrintDocument.FirmPhone = mCursor.getString(50);
                viewPrintDocument.FirmEMail = mCursor.getString(51);
                viewPrintDocument.FirmTaxNumber = mCursor.getString(52);
                // getShort narrows the column value to 16 bits. Values that fit in a short pass
                // through unchanged.
                viewPrintDocument.FirmTaxPayer = mCursor.getShort(53);
                viewPrintDocument.FirmTransAccount = mCursor.getString(54);
                viewPrintDocument.FirmPostalCodeID = mCursor.getString(55);
                viewPrintDocument.FirmPostalCodeName = mCursor.getString(56);
                viewPrintDocument.PosRows = mCursor.getInt(57);
                viewPrintDocument.PayCashAmount = mCursor.getDouble(58);
                viewPrintDocument.RefundAmount = mCursor.getDouble(59);
                viewPrintDocument.TaxNumber = mCursor.getString(60);
                // CurrentDate and RevDocDate are wrapped in new Date straight from getLong, with
                // no isNull test, unlike SrcDocDate.
                viewPrintDocument.CurrentDate = new Date(mCursor.getLong(61));
                viewPrintDocument.DocBarCode = mCursor.getString(62);
                viewPrintDocument.RevDocDate = new Date(mCursor.getLong(63));
                viewPrintDocument.RevDocYear = mCursor.getInt(64);
                viewPrintDocument.RevDocNumber = mCursor.getLong(65);
                viewPrintDocument.RevCashRegisterID = mCursor.getString(66);
                viewPrintDocument.DocumentPrintA4 = mCursor.getShort(67);
                viewPrintDocument.FirmWWWAddress = mCursor.getString(68);
                viewPrintDocument.FirmBicCode = mCursor.getString(69);
                viewPrintDocument.BusUnitCity = mCursor.getString(70);
                // getBlob copies column 71's bytes into the field. This is the only byte-array
                // column in the list.
                viewPrintDocument.BusUnitLogo = mCursor.getBlob(71);
                viewPrintDocument.BusUnitFooterText = mCursor.getString(72);
                viewPrintDocument.ReasonName = mCursor.getString(73);
                viewPrintDocument.CustTaxPayer = mCursor.getInt(74);
                viewPrintDocument.Status = mCursor.getShort(75);
                viewPrintDocument.StatusMessage = mCursor.getString(76);
                viewPrintDocument.FiskInvoiceJIR = mCursor.getString(77);
                viewPrintDocument.FiskInvoiceProtCode = mCursor.getString(78);
                viewPrintDocument.FiskBusUnitID = mCursor.getString(79);
                viewPrintDocument.DocumentPrintCount = mCursor.getInt(80);
                viewPrintDocument.BaseNumber = mCursor.getString(81);
                // Column 82 is the QRCode entry of the select list and lands in the QRcode field.
                viewPrintDocument.QRcode = mCursor.getString(82);
                viewPrintDocument.BusUnitID = mCursor.getString(83);
                viewPrintDocument.SrcBusUnitID = mCursor.getString(84);
                viewPrintDocument.SrcCashRegisterID = mCursor.getString(85);
                viewPrintDocument.SrcDocNumber = mCursor.getString(86);
                // Column 87 is tested for NULL first so that a missing source date becomes null
                // rather than a Date made from whatever getLong yields for NULL.
                if (mCursor.isNull(87) == false) {
                    viewPrintDocument.SrcDocDate = new Date(mCursor.getLong(87));
                } else {
                    viewPrintDocument.SrcDocDate = null;
                }
                // Index 88 is the last column. Reading past it would fail, because the query
                // selects exactly 89 columns.
                viewPrintDocument.GastTableName = mCursor.getString(88);

                //endregion

                //endregion

                ViewPrintList.add(viewPrintDocument);

            } while (mCursor.moveToNext());
        }
        // Closing the cursor after every row has been copied frees its window. The objects hold
        // copied values, not the cursor, so they stay usable afterwards.
        mCursor.close();
        return ViewPrintList;

    }

    /**
     * Searches the current cash register's documents in one of three modes chosen by searchType.
     * Mode 1 matches the document number exactly and ignores both dates. Mode 2 matches part of
     * the customer's last or first name within the date range. Any other value matches part of an
     * article title on the document's lines within the date range. Every mode orders newest first
     * and returns an empty list when nothing matches.
     */
    public static ArrayList<ViewPrintDocument> getViewPrintDocument(Date dateFrom, Date dateTo, int searchType, String searchText) {

        // The formatter is only used by mode 2 and the article mode, which both filter by the
        // inclusive, second-precision local date range.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String selectQuery;
        // search text is bound as a parameter, never spliced into the SQL
        String searchValue = String.valueOf(searchText);
        // Each branch must set selectionArgs with exactly one entry per ? placeholder in its SQL:
        // one for mode 1, two for mode 2 and one for the article mode.
        String[] selectionArgs;

        // In mode 1 the date arguments are ignored, so a number search can find a document from
        // any day.
        if (searchType == 1) {
            //region SELECT STATEMENT
            selectQuery = "SELECT RowGuidDoc, RowGuidDocType, " +
                    "DocTypeID, " +
                    "DocTypeName, " +
                    "DocTypeGroup, " +
                    "DocYear, " +
                    "DocNumber, " +
                    "DocDate, " +
                    "TotalWOTaxWoDiscount, " +
                    "TotalWTaxWoDiscount, " +
                    "DiscountAmount, " +
                    "DiscountAmountWoTax, " +
                    "TotalWOTax, " +
                    "TotalWTax, " +
                    "ConfidentialCard, " +
                    "DocNote, " +
                    "CustTaxNumber, " +
                    "RowGuidCustomer, " +
                    "RowGuidReceiver, " +
                    "Seller, " +
                    "PrintSellerName, " +
                    "CashRegisterID, " +
                    "LastName, " +
                    "FirstName, " +
                    "Address, " +
                    "PostalCodeID, " +
                    "PostalCodeName, " +
                    "CustomerID, " +
                    "CustomerTaxNumber, " +
                    "CustomerPhone1, " +
                    "ReceiverLastName, " +
                    "ReceiverFirstName, " +
                    "ReceiverAddress, " +
                    "PostalCodeReceiverPostalCodeID, " +
                    "PostalCodeReceiverPostalCodeName, " +
                    "ReceiverCustomerID, " +
                    "ReceiverTaxNumber, " +
                    "ReceiverPhone1, " +
                    "BusUnitName, " +
                    "PELastName, PEFirstName, PEAddress, PEPhone, PEEMail, PETaxNumber, " +
                    "PEPostalCodeID, PEPostalCodeName, FirmLastName, FirmFirstName, " +
                    "FirmAddress, FirmPhone, FirmEMail, FirmTaxNumber, FirmTaxPayer, " +
                    "FirmTransAccount, FirmPostalCodeID, FirmPostalCodeName, PosRows, " +
                    "PayCashAmount, RefundAmount, TaxNumber, CurrentDate, DocBarCode, " +
                    "RevDocDate, RevDocYear, RevDocNumber, RevCashRegisterID, DocumentPrintA4, " +
                    "FirmWWWAddress, FirmBicCode, " +
                    "BusUnitCity, BusUnitLogo, " +
                    "BusUnitFooterText, ReasonName, CustTaxPayer, Status, StatusMessage, FiskInvoiceJIR, " +
                    "FiskInvoiceProtCode, FiskBusUnitID, DocumentPrintCount, BaseNumber, QRCode, BusUnitID, " +
                    "SrcBusUnitID, SrcCashRegisterID, SrcDocNumber, SrcDocDate, GastTableName ";
            // CAST(? AS INTEGER) turns the bound text into a number before comparing it with
            // DocNumber. SQLite keeps the leading digits, so '42' and '42abc' both look for 42,
            // and text with no leading digits becomes 0.
            selectQuery += "FROM ViewPrintDocument WHERE RowGuidCashRegister = '" + Global.CurrentCashRegister.getRowGuidCashRegister() + "' " +
                    "AND DocNumber=CAST(? AS INTEGER) order by DocDate desc";
            // A single element fills the one placeholder inside CAST.
            selectionArgs = new String[]{searchValue};
            //endregion
        } else if (searchType == 2) {

            //region SELECT STATEMENT
            selectQuery = "SELECT RowGuidDoc, RowGuidDocType, " +
                    "DocTypeID, " +
                    "DocTypeName, " +
                    "DocTypeGroup, " +
                    "DocYear, " +
                    "DocNumber, " +
                    "DocDate, " +
                    "TotalWOTaxWoDiscount, " +
                    "TotalWTaxWoDiscount, " +
                    "DiscountAmount, " +
                    "DiscountAmountWoTax, " +
                    "TotalWOTax, " +
                    "TotalWTax, " +
                    "ConfidentialCard, " +
                    "DocNote, " +
                    "CustTaxNumber, " +
                    "RowGuidCustomer, " +
                    "RowGuidReceiver, " +
                    "Seller, " +
                    "PrintSellerName, " +
                    "CashRegisterID, " +
                    "LastName, " +
                    "FirstName, " +
                    "Address, " +
                    "PostalCodeID, " +
                    "PostalCodeName, " +
                    "CustomerID, " +
                    "CustomerTaxNumber, " +
                    "CustomerPhone1, " +
                    "ReceiverLastName, " +
                    "ReceiverFirstName, " +
                    "ReceiverAddress, " +
                    "PostalCodeReceiverPostalCodeID, " +
                    "PostalCodeReceiverPostalCodeName, " +
                    "ReceiverCustomerID, " +
                    "ReceiverTaxNumber, " +
                    "ReceiverPhone1, " +
                    "BusUnitName, " +
                    "PELastName, PEFirstName, PEAddress, PEPhone, PEEMail, PETaxNumber, " +
                    "PEPostalCodeID, PEPostalCodeName, FirmLastName, FirmFirstName, " +
                    "FirmAddress, FirmPhone, FirmEMail, FirmTaxNumber, FirmTaxPayer, " +
                    "FirmTransAccount, FirmPostalCodeID, FirmPostalCodeName, PosRows, " +
                    "PayCashAmount, RefundAmount, TaxNumber, CurrentDate, DocBarCode, " +
                    "RevDocDate, RevDocYear, RevDocNumber, RevCashRegisterID, DocumentPrintA4, " +
                    "FirmWWWAddress, FirmBicCode, " +
                    "BusUnitCity, BusUnitLogo, " +
                    "BusUnitFooterText, ReasonName, CustTaxPayer, Status, StatusMessage, FiskInvoiceJIR, " +
                    "FiskInvoiceProtCode, FiskBusUnitID, DocumentPrintCount, BaseNumber, QRCode, BusUnitID, " +
                    "SrcBusUnitID, SrcCashRegisterID, SrcDocNumber, SrcDocDate, GastTableName ";
            // Surrounding the bound text with '%' makes a contains test. SQLite's LIKE ignores
            // ASCII letter case by default, so abc matches xABCy, and a % or _ in the search text
            // still acts as a wildcard. Empty search text gives '%%', which matches every non-NULL
            // name. A row whose two name columns are both NULL never matches.
            selectQuery += "FROM ViewPrintDocument WHERE  RowGuidCashRegister = '" + Global.CurrentCashRegister.getRowGuidCashRegister() + "'" +
                    " AND strftime('%Y-%m-%d %H:%M:%S', DocDate/1000, 'unixepoch', 'localtime') between '" + df.format(dateFrom) + "' and '" + df.format(dateTo) + "' " +
                    "AND (LastName LIKE '%' || ? || '%' OR FirstName LIKE '%' || ? || '%') order by DocDate desc";
            // The same value is passed twice because arguments bind by position, one to the
            // LastName pattern and one to the FirstName pattern.
            selectionArgs = new String[]{searchValue, searchValue};
            //endregion

        } else {

            //region SELECT STATEMENT
            String sel = "SELECT vp.RowGuidDoc, vp.RowGuidDocType, " +
                    "vp.DocTypeID, " +
                    "vp.DocTypeName, " +
                    "vp.DocTypeGroup, " +
                    "vp.DocYear, " +
                    "vp.DocNumber, " +
                    "vp.DocDate, " +
                    "vp.TotalWOTaxWoDiscount, " +
                    "vp.TotalWTaxWoDiscount, " +
                    "vp.DiscountAmount, " +
                    "vp.DiscountAmountWoTax, " +
                    "vp.TotalWOTax, " +
                    "vp.TotalWTax, " +
                    "vp.ConfidentialCard, " +
                    "vp.DocNote, " +
                    "vp.CustTaxNumber, " +
                    "vp.RowGuidCustomer, " +
                    "vp.RowGuidReceiver, " +
                    "vp.Seller, " +
                    "vp.PrintSellerName, " +
                    "vp.CashRegisterID, " +
                    "vp.LastName, " +
                    "vp.FirstName, " +
                    "vp.Address, " +
                    "vp.PostalCodeID, " +
                    "vp.PostalCodeName, " +
                    "vp.CustomerID, " +
                    "vp.CustomerTaxNumber, " +
                    "vp.CustomerPhone1, " +
                    "vp.ReceiverLastName, " +
                    "vp.ReceiverFirstName, " +
                    "vp.ReceiverAddress, " +
                    "vp.PostalCodeReceiverPostalCodeID, " +
                    "vp.PostalCodeReceiverPostalCodeName, " +
                    "vp.ReceiverCustomerID, " +
                    "vp.ReceiverTaxNumber, " +
                    "vp.ReceiverPhone1, " +
                    "vp.BusUnitName, " +
                    "vp.PELastName, vp.PEFirstName, vp.PEAddress, vp.PEPhone, vp.PEEMail, vp.PETaxNumber, " +
                    "vp.PEPostalCodeID, vp.PEPostalCodeName, vp.FirmLastName, vp.FirmFirstName, " +
                    "vp.FirmAddress, vp.FirmPhone, vp.FirmEMail, vp.FirmTaxNumber, vp.FirmTaxPayer, " +
                    "vp.FirmTransAccount, vp.FirmPostalCodeID, vp.FirmPostalCodeName, vp.PosRows, " +
                    "vp.PayCashAmount, vp.RefundAmount, vp.TaxNumber, vp.CurrentDate, vp.DocBarCode, " +
                    "vp.RevDocDate, vp.RevDocYear, vp.RevDocNumber, vp.RevCashRegisterID, vp.DocumentPrintA4, " +
                    "vp.FirmWWWAddress, vp.FirmBicCode, " +
                    "vp.BusUnitCity, vp.BusUnitLogo, " +
                    "vp.BusUnitFooterText, vp.ReasonName, vp.CustTaxPayer, vp.Status, vp.StatusMessage, vp.FiskInvoiceJIR, " +
                    "vp.FiskInvoiceProtCode, vp.FiskBusUnitID, vp.DocumentPrintCount, vp.BaseNumber, vp.QRCode, vp.BusUnitID, " +
                    "vp.SrcBusUnitID, vp.SrcCashRegisterID, vp.SrcDocNumber, vp.SrcDocDate, GastTableName ";
            //endregion

            sel += " FROM ViewPrintDocument  vp " +
                    "LEFT OUTER JOIN DocumentPos dp ON vp.RowGuidDoc = dp.RowGuidDoc " +
                    "LEFT OUTER JOIN Article a ON dp.RowGuidArticle = a.RowGuidArticle WHERE  RowGuidCashRegister = '" + Global.CurrentCashRegister.getRowGuidCashRegister() +
                    "' AND  strftime('%Y-%m-%d %H:%M:%S', vp.DocDate/1000, 'unixepoch', 'localtime') between '" + df.format(dateFrom) + "' and '" + df.format(dateTo) + "' " +
                    "AND a.ArticleTitle LIKE '%' || ? || '%' GROUP BY vp.RowGuidDoc order by vp.DocDate desc";
            // The joins give one row per document line, and GROUP BY vp.RowGuidDoc folds them
            // back, so a document with three matching lines is listed once. A document appears
            // only when at least one of its lines has an article whose title contains the text.
            // The vp. prefixes are needed because DocumentPos also has a RowGuidDoc column, so an
            // unqualified name would be ambiguous.
            selectQuery = sel;
            // One argument, for the single ArticleTitle placeholder.
            selectionArgs = new String[]{searchValue};

        }


        // rawQuery binds selectionArgs to the placeholders left to right as text. The cash
        // register value and the date bounds are already part of the SQL string.
        Cursor mCursor = Global.db.rawQuery(selectQuery, selectionArgs);

        // Empty when the chosen query returns no rows, never null.
        ArrayList<ViewPrintDocument> ViewPrintList = new ArrayList<>();

        // All three modes select the same 89 columns in the same order, so one shared read loop
        // serves every branch.
        if (mCursor.moveToFirst()) {
            do {

                //region Object Creation

                ViewPrintDocument viewPrintDocument = new ViewPrintDocument();

                //region Fetch Data from Cursor

                viewPrintDocument.RowGuidDoc = mCursor.getString(0);
                // Positions match the first loader exactly. The vp. prefix in the article branch
                // changes the names but not the column order the reads depend on.
                viewPrintDocument.RowGuidDocType = mCursor.getString(1);
                viewPrintDocument.DocTypeID = mCursor.getString(2);
                viewPrintDocument.DocTypeName = mCursor.getString(3);
                viewPrintDocument.DocTypeGroup = mCursor.getInt(4);
                viewPrintDocument.DocYear = mCursor.getInt(5);
                viewPrintDocument.DocNumber = mCursor.getLong(6);
                // DocDate is again treated as milliseconds since the epoch, consistent with the
                // DocDate/1000 used in the range tests.
                viewPrintDocument.DocDate = new Date(mCursor.getLong(7));
                viewPrintDocument.TotalWOTaxWoDiscount = mCursor.getDouble(8);
                viewPrintDocument.TotalWTaxWoDiscount = mCursor.getDouble(9);
                viewPrintDocument.DiscountAmount = mCursor.getDouble(10);
                viewPrintDocument.DiscountAmountWoTax = mCursor.getDouble(11);
                viewPrintDocument.TotalWOTax = mCursor.getDouble(12);
                viewPrintDocument.TotalWTax = mCursor.getDouble(13);
                viewPrintDocument.ConfidentialCard = mCursor.getString(14);
                viewPrintDocument.DocNote = mCursor.getString(15);
                viewPrintDocument.CustTaxNumber = mCursor.getString(16);
                viewPrintDocument.RowGuidCustomer = mCursor.getString(17);
                viewPrintDocument.RowGuidReceiver = mCursor.getString(18);
                viewPrintDocument.Seller = mCursor.getString(19);
                viewPrintDocument.PrintSellerName = mCursor.getString(20);
                viewPrintDocument.CashRegisterID = mCursor.getString(21);
                viewPrintDocument.LastName = mCursor.getString(22);
                viewPrintDocument.FirstName = mCursor.getString(23);
                viewPrintDocument.Address = mCursor.getString(24);
                viewPrintDocument.PostalCodeID = mCursor.getString(25);
                viewPrintDocument.PostalCodeName = mCursor.getString(26);
                viewPrintDocument.CustomerID = mCursor.getString(27);
                viewPrintDocument.CustomerTaxNumber = mCursor.getString(28);
                viewPrintDocument.CustomerPhone1 = mCursor.getString(29);
                viewPrintDocument.ReceiverLastName = mCursor.getString(30);
                viewPrintDocument.ReceiverFirstName = mCursor.getString(31);
                viewPrintDocument.ReceiverAddress = mCursor.getString(32);
                viewPrintDocument.PostalCodeReceiverPostalCodeID = mCursor.getString(33);
                viewPrintDocument.PostalCodeReceiverPostalCodeName = mCursor.getString(34);
                viewPrintDocument.ReceiverCustomerID = mCursor.getString(35);
                viewPrintDocument.ReceiverTaxNumber = mCursor.getString(36);
                viewPrintDocument.ReceiverPhone1 = mCursor.getString(37);
                viewPrintDocument.BusUnitName = mCursor.getString(38);
                viewPrintDocument.PELastName = mCursor.getString(39);
                viewPrintDocument.PEFirstName = mCursor.getString(40);
                viewPrintDocument.PEAddress = mCursor.getString(41);
                viewPrintDocument.PEPhone = mCursor.getString(42);
                viewPrintDocument.PEEMail = mCursor.getString(43);
                viewPrintDocument.PETaxNumber = mCursor.getString(44);
                viewPrintDocument.PEPostalCodeID = mCursor.getString(45);
                viewPrintDocument.PEPostalCodeName = mCursor.getString(46);
                viewPrintDocument.FirmLastName = mCursor.getString(47);
                viewPrintDocument.FirmFirstName = mCursor.getString(48);
                viewPrintDocument.FirmAddress = mCursor.getString(49);
                viewPrintDocument.FirmPhone = mCursor.getString(50);
                viewPrintDocument.FirmEMail = mCursor.getString(51);
                viewPrintDocument.FirmTaxNumber = mCursor.getString(52);
                // FirmTaxPayer is narrowed to a short here, as in every other loader.
                viewPrintDocument.FirmTaxPayer = mCursor.getShort(53);
                viewPrintDocument.FirmTransAccount = mCursor.getString(54);
                viewPrintDocument.FirmPostalCodeID = mCursor.getString(55);
                viewPrintDocument.FirmPostalCodeName = mCursor.getString(56);
                viewPrintDocument.PosRows = mCursor.getInt(57);
                viewPrintDocument.PayCashAmount = mCursor.getDouble(58);
                viewPrintDocument.RefundAmount = mCursor.getDouble(59);
                viewPrintDocument.TaxNumber = mCursor.getString(60);
                // The same unguarded date construction as in the first loader. Only SrcDocDate
                // below is checked for NULL.
                viewPrintDocument.CurrentDate = new Date(mCursor.getLong(61));
                viewPrintDocument.DocBarCode = mCursor.getString(62);
                viewPrintDocument.RevDocDate = new Date(mCursor.getLong(63));
                viewPrintDocument.RevDocYear = mCursor.getInt(64);
                viewPrintDocument.RevDocNumber = mCursor.getLong(65);
                viewPrintDocument.RevCashRegisterID = mCursor.getString(66);
                viewPrintDocument.DocumentPrintA4 = mCursor.getShort(67);
                viewPrintDocument.FirmWWWAddress = mCursor.getString(68);
                viewPrintDocument.FirmBicCode = mCursor.getString(69);
                viewPrintDocument.BusUnitCity = mCursor.getString(70);
                // The logo bytes are copied into the object, so they outlive the cursor closed
                // below.
                viewPrintDocument.BusUnitLogo = mCursor.getBlob(71);
                viewPrintDocument.BusUnitFooterText = mCursor.getString(72);
                viewPrintDocument.ReasonName = mCursor.getString(73);
                viewPrintDocument.CustTaxPayer = mCursor.getInt(74);
                viewPrintDocument.Status = mCursor.getShort(75);
                viewPrintDocument.StatusMessage = mCursor.getString(76);
                viewPrintDocument.FiskInvoiceJIR = mCursor.getString(77);
                viewPrintDocument.FiskInvoiceProtCode = mCursor.getString(78);
                viewPrintDocument.FiskBusUnitID = mCursor.getString(79);
                viewPrintDocument.DocumentPrintCount = mCursor.getInt(80);
                viewPrintDocument.BaseNumber = mCursor.getString(81);
                viewPrintDocument.QRcode = mCursor.getString(82);
                viewPrintDocument.BusUnitID = mCursor.getString(83);
                viewPrintDocument.SrcBusUnitID = mCursor.getString(84);
                viewPrintDocument.SrcCashRegisterID = mCursor.getString(85);
                viewPrintDocument.SrcDocNumber = mCursor.getString(86);
                // Column 87 is NULL-checked so that a missing source date stays null on the
                // object.
                if (mCursor.isNull(87) == false) {
                    viewPrintDocument.SrcDocDate = new Date(mCursor.getLong(87));
                } else {
                    viewPrintDocument.SrcDocDate = null;
                }
                // GastTableName is the final column. In the article query it is selected without
                // the vp. prefix.
                viewPrintDocument.GastTableName = mCursor.getString(88);

                //endregion

                //endregion

                ViewPrintList.add(viewPrintDocument);

            } while (mCursor.moveToNext());
        }
        // The cursor is closed only after the loop has copied every row into the list.
        mCursor.close();
        return ViewPrintList;

    }

    /**
     * Loads a document by its RowGuidDoc, whatever its cash register. The loop copies every row
     * the query returns, so the list holds one element for a known id and is empty for an unknown
     * one. There is no ORDER BY, so if several rows come back their order is whatever SQLite
     * yields.
     */
    public static List<ViewPrintDocument> getViewPrintDocument(String rowGuid) {

        //region SELECT STATEMENT
        String selectQuery = "SELECT RowGuidDoc, RowGuidDocType, " +
                "DocTypeID, " +
                "DocTypeName, " +
                "DocTypeGroup, " +
                "DocYear, " +
                "DocNumber, " +
                "DocDate, " +
                "TotalWOTaxWoDiscount, " +
                "TotalWTaxWoDiscount, " +
                "DiscountAmount, " +
                "DiscountAmountWoTax, " +
                "TotalWOTax, " +
                "TotalWTax, " +
                "ConfidentialCard, " +
                "DocNote, " +
                "CustTaxNumber, " +
                "RowGuidCustomer, " +
                "RowGuidReceiver, " +
                "Seller, " +
                "PrintSellerName, " +
                "CashRegisterID, " +
                "LastName, " +
                "FirstName, " +
                "Address, " +
                "PostalCodeID, " +
                "PostalCodeName, " +
                "CustomerID, " +
                "CustomerTaxNumber, " +
                "CustomerPhone1, " +
                "ReceiverLastName, " +
                "ReceiverFirstName, " +
                "ReceiverAddress, " +
                "PostalCodeReceiverPostalCodeID, " +
                "PostalCodeReceiverPostalCodeName, " +
                "ReceiverCustomerID, " +
                "ReceiverTaxNumber, " +
                "ReceiverPhone1, " +
                "BusUnitName, " +
                "PELastName, PEFirstName, PEAddress, PEPhone, PEEMail, PETaxNumber, " +
                "PEPostalCodeID, PEPostalCodeName, FirmLastName, FirmFirstName, " +
                "FirmAddress, FirmPhone, FirmEMail, FirmTaxNumber, FirmTaxPayer, " +
                "FirmTransAccount, FirmPostalCodeID, FirmPostalCodeName, PosRows, " +
                "PayCashAmount, RefundAmount, TaxNumber, CurrentDate, DocBarCode, " +
                "RevDocDate, RevDocYear, RevDocNumber, RevCashRegisterID, DocumentPrintA4, " +
                "FirmWWWAddress, FirmBicCode, " +
                "BusUnitCity, BusUnitLogo, " +
                "BusUnitFooterText, ReasonName, CustTaxPayer, Status, StatusMessage, FiskInvoiceJIR, " +
                "FiskInvoiceProtCode, FiskBusUnitID, DocumentPrintCount, BaseNumber, QRCode, BusUnitID, " +
                "SrcBusUnitID, SrcCashRegisterID, SrcDocNumber, SrcDocDate, GastTableName ";
        // The id is bound through the placeholder. String.valueOf makes a null rowGuid the text
        // null, which the query then looks up as a literal id.
        selectQuery += "FROM ViewPrintDocument WHERE RowGuidDoc = ?";
        //endregion

        Cursor mCursor = Global.db.rawQuery(selectQuery, new String[]{String.valueOf(rowGuid)});

        // Declared as List but built as an ArrayList. Callers should rely only on the List
        // interface here.
        List<ViewPrintDocument> ViewPrintList = new ArrayList<>();

        // On no match the loop body never runs and the empty list is returned.
        if (mCursor.moveToFirst()) {
            do {

                //region Object Creation

                ViewPrintDocument viewPrintDocument = new ViewPrintDocument();

                //region Fetch Data from Cursor

                viewPrintDocument.RowGuidDoc = mCursor.getString(0);
                // The same 0 to 88 column order as the other loaders. Any change to the select
                // list above must be repeated here.
                viewPrintDocument.RowGuidDocType = mCursor.getString(1);
                viewPrintDocument.DocTypeID = mCursor.getString(2);
                viewPrintDocument.DocTypeName = mCursor.getString(3);
                viewPrintDocument.DocTypeGroup = mCursor.getInt(4);
                viewPrintDocument.DocYear = mCursor.getInt(5);
                viewPrintDocument.DocNumber = mCursor.getLong(6);
                // DocDate milliseconds become a Date exactly as in the range loaders.
                viewPrintDocument.DocDate = new Date(mCursor.getLong(7));
                viewPrintDocument.TotalWOTaxWoDiscount = mCursor.getDouble(8);
                viewPrintDocument.TotalWTaxWoDiscount = mCursor.getDouble(9);
                viewPrintDocument.DiscountAmount = mCursor.getDouble(10);
                viewPrintDocument.DiscountAmountWoTax = mCursor.getDouble(11);
                viewPrintDocument.TotalWOTax = mCursor.getDouble(12);
                viewPrintDocument.TotalWTax = mCursor.getDouble(13);
                viewPrintDocument.ConfidentialCard = mCursor.getString(14);
                viewPrintDocument.DocNote = mCursor.getString(15);
                viewPrintDocument.CustTaxNumber = mCursor.getString(16);
                viewPrintDocument.RowGuidCustomer = mCursor.getString(17);
                viewPrintDocument.RowGuidReceiver = mCursor.getString(18);
                viewPrintDocument.Seller = mCursor.getString(19);
                viewPrintDocument.PrintSellerName = mCursor.getString(20);
                viewPrintDocument.CashRegisterID = mCursor.getString(21);
                viewPrintDocument.LastName = mCursor.getString(22);
                viewPrintDocument.FirstName = mCursor.getString(23);
                viewPrintDocument.Address = mCursor.getString(24);
                viewPrintDocument.PostalCodeID = mCursor.getString(25);
                viewPrintDocument.PostalCodeName = mCursor.getString(26);
                viewPrintDocument.CustomerID = mCursor.getString(27);
                viewPrintDocument.CustomerTaxNumber = mCursor.getString(28);
                viewPrintDocument.CustomerPhone1 = mCursor.getString(29);
                viewPrintDocument.ReceiverLastName = mCursor.getString(30);
                viewPrintDocument.ReceiverFirstName = mCursor.getString(31);
                viewPrintDocument.ReceiverAddress = mCursor.getString(32);
                viewPrintDocument.PostalCodeReceiverPostalCodeID = mCursor.getString(33);
                viewPrintDocument.PostalCodeReceiverPostalCodeName = mCursor.getString(34);
                viewPrintDocument.ReceiverCustomerID = mCursor.getString(35);
                viewPrintDocument.ReceiverTaxNumber = mCursor.getString(36);
                viewPrintDocument.ReceiverPhone1 = mCursor.getString(37);
                viewPrintDocument.BusUnitName = mCursor.getString(38);
                viewPrintDocument.PELastName = mCursor.getString(39);
                viewPrintDocument.PEFirstName = mCursor.getString(40);
                viewPrintDocument.PEAddress = mCursor.getString(41);
                viewPrintDocument.PEPhone = mCursor.getString(42);
                viewPrintDocument.PEEMail = mCursor.getString(43);
                viewPrintDocument.PETaxNumber = mCursor.getString(44);
                viewPrintDocument.PEPostalCodeID = mCursor.getString(45);
                viewPrintDocument.PEPostalCodeName = mCursor.getString(46);
                viewPrintDocument.FirmLastName = mCursor.getString(47);
                viewPrintDocument.FirmFirstName = mCursor.getString(48);
                viewPrintDocument.FirmAddress = mCursor.getString(49);
                viewPrintDocument.FirmPhone = mCursor.getString(50);
                viewPrintDocument.FirmEMail = mCursor.getString(51);
                viewPrintDocument.FirmTaxNumber = mCursor.getString(52);
                // getShort narrows column 53 in the same way as the other loaders.
                viewPrintDocument.FirmTaxPayer = mCursor.getShort(53);
                viewPrintDocument.FirmTransAccount = mCursor.getString(54);
                viewPrintDocument.FirmPostalCodeID = mCursor.getString(55);
                viewPrintDocument.FirmPostalCodeName = mCursor.getString(56);
                viewPrintDocument.PosRows = mCursor.getInt(57);
                viewPrintDocument.PayCashAmount = mCursor.getDouble(58);
                viewPrintDocument.RefundAmount = mCursor.getDouble(59);
                viewPrintDocument.TaxNumber = mCursor.getString(60);
                // CurrentDate has no NULL check, like RevDocDate two lines below.
                viewPrintDocument.CurrentDate = new Date(mCursor.getLong(61));
                viewPrintDocument.DocBarCode = mCursor.getString(62);
                viewPrintDocument.RevDocDate = new Date(mCursor.getLong(63));
                viewPrintDocument.RevDocYear = mCursor.getInt(64);
                viewPrintDocument.RevDocNumber = mCursor.getLong(65);
                viewPrintDocument.RevCashRegisterID = mCursor.getString(66);
                viewPrintDocument.DocumentPrintA4 = mCursor.getShort(67);
                viewPrintDocument.FirmWWWAddress = mCursor.getString(68);
                viewPrintDocument.FirmBicCode = mCursor.getString(69);
                viewPrintDocument.BusUnitCity = mCursor.getString(70);
                // Column 71 supplies the logo bytes for this single-document lookup as well.
                viewPrintDocument.BusUnitLogo = mCursor.getBlob(71);
                viewPrintDocument.BusUnitFooterText = mCursor.getString(72);
                viewPrintDocument.ReasonName = mCursor.getString(73);
                viewPrintDocument.CustTaxPayer = mCursor.getInt(74);
                viewPrintDocument.Status = mCursor.getShort(75);
                viewPrintDocument.StatusMessage = mCursor.getString(76);
                viewPrintDocument.FiskInvoiceJIR = mCursor.getString(77);
                viewPrintDocument.FiskInvoiceProtCode = mCursor.getString(78);
                viewPrintDocument.FiskBusUnitID = mCursor.getString(79);
                viewPrintDocument.DocumentPrintCount = mCursor.getInt(80);
                viewPrintDocument.BaseNumber = mCursor.getString(81);
                viewPrintDocument.QRcode = mCursor.getString(82);
                viewPrintDocument.BusUnitID = mCursor.getString(83);
                viewPrintDocument.SrcBusUnitID = mCursor.getString(84);
                viewPrintDocument.SrcCashRegisterID = mCursor.getString(85);
                viewPrintDocument.SrcDocNumber = mCursor.getString(86);
                // A NULL source date is kept as null rather than converted.
                if (mCursor.isNull(87) == false) {
                    viewPrintDocument.SrcDocDate = new Date(mCursor.getLong(87));
                } else {
                    viewPrintDocument.SrcDocDate = null;
                }
                // GastTableName closes the column sequence at index 88.
                viewPrintDocument.GastTableName = mCursor.getString(88);

                //endregion

                //endregion

                ViewPrintList.add(viewPrintDocument);

            } while (mCursor.moveToNext());
        }
        // Closed after the loop, before the list is handed back.
        mCursor.close();
        return ViewPrintList;

    }

    /**
     * Select last Print document
     */
    public static ViewPrintDocument getLastPrintDocument() {

        //region Object Creation
        ViewPrintDocument viewPrintDocument = null;
        //endregion

        String selectQuery = "";

        // When Global.remoteOrder is false, the search is limited to the current cash register.
        // Otherwise the newest document from any register is taken.
        if (Global.remoteOrder == false) {

            //region SELECT STATEMENT
            selectQuery = "SELECT RowGuidDoc, RowGuidDocType, " +
                    "DocTypeID, " +
                    "DocTypeName, " +
                    "DocTypeGroup, " +
                    "DocYear, " +
                    "DocNumber, " +
                    "DocDate, " +
                    "TotalWOTaxWoDiscount, " +
                    "TotalWTaxWoDiscount, " +
                    "DiscountAmount, " +
                    "DiscountAmountWoTax, " +
                    "TotalWOTax, " +
                    "TotalWTax, " +
                    "ConfidentialCard, " +
                    "DocNote, " +
                    "CustTaxNumber, " +
                    "RowGuidCustomer, " +
                    "RowGuidReceiver, " +
                    "Seller, " +
                    "PrintSellerName, " +
                    "CashRegisterID, " +
                    "LastName, " +
                    "FirstName, " +
                    "Address, " +
                    "PostalCodeID, " +
                    "PostalCodeName, " +
                    "CustomerID, " +
                    "CustomerTaxNumber, " +
                    "CustomerPhone1, " +
                    "ReceiverLastName, " +
                    "ReceiverFirstName, " +
                    "ReceiverAddress, " +
                    "PostalCodeReceiverPostalCodeID, " +
                    "PostalCodeReceiverPostalCodeName, " +
                    "ReceiverCustomerID, " +
                    "ReceiverTaxNumber, " +
                    "ReceiverPhone1, " +
                    "BusUnitName, " +
                    "PELastName, PEFirstName, PEAddress, PEPhone, PEEMail, PETaxNumber, " +
                    "PEPostalCodeID, PEPostalCodeName, FirmLastName, FirmFirstName, " +
                    "FirmAddress, FirmPhone, FirmEMail, FirmTaxNumber, FirmTaxPayer, " +
                    "FirmTransAccount, FirmPostalCodeID, FirmPostalCodeName, PosRows, " +
                    "PayCashAmount, RefundAmount, TaxNumber, CurrentDate, DocBarCode, " +
                    "RevDocDate, RevDocYear, RevDocNumber, RevCashRegisterID, DocumentPrintA4, " +
                    "FirmWWWAddress, FirmBicCode, " +
                    "BusUnitCity, BusUnitLogo, " +
                    "BusUnitFooterText, ReasonName, CustTaxPayer, Status, StatusMessage, FiskInvoiceJIR, " +
                    "FiskInvoiceProtCode, FiskBusUnitID, DocumentPrintCount, BaseNumber, QRCode, BusUnitID, " +
                    "SrcBusUnitID, SrcCashRegisterID, SrcDocNumber, SrcDocDate, GastTableName ";
            // LIKE with no % in the value compares whole strings, ignoring ASCII letter case under
            // SQLite's default, although an _ in the value would still match any single character.
            // The string ends right after the closing quote with no space, which is why the ORDER
            // BY text appended below begins with one.
            selectQuery += "FROM ViewPrintDocument  WHERE RowGuidCashRegister LIKE '" + Global.CurrentCashRegister.getRowGuidCashRegister() + "'";
            //endregion

        } else {

            //region SELECT STATEMENT
            selectQuery = "SELECT RowGuidDoc, RowGuidDocType, " +
                    "DocTypeID, " +
                    "DocTypeName, " +
                    "DocTypeGroup, " +
                    "DocYear, " +
                    "DocNumber, " +
                    "DocDate, " +
                    "TotalWOTaxWoDiscount, " +
                    "TotalWTaxWoDiscount, " +
                    "DiscountAmount, " +
                    "DiscountAmountWoTax, " +
                    "TotalWOTax, " +
                    "TotalWTax, " +
                    "ConfidentialCard, " +
                    "DocNote, " +
                    "CustTaxNumber, " +
                    "RowGuidCustomer, " +
                    "RowGuidReceiver, " +
                    "Seller, " +
                    "PrintSellerName, " +
                    "CashRegisterID, " +
                    "LastName, " +
                    "FirstName, " +
                    "Address, " +
                    "PostalCodeID, " +
                    "PostalCodeName, " +
                    "CustomerID, " +
                    "CustomerTaxNumber, " +
                    "CustomerPhone1, " +
                    "ReceiverLastName, " +
                    "ReceiverFirstName, " +
                    "ReceiverAddress, " +
                    "PostalCodeReceiverPostalCodeID, " +
                    "PostalCodeReceiverPostalCodeName, " +
                    "ReceiverCustomerID, " +
                    "ReceiverTaxNumber, " +
                    "ReceiverPhone1, " +
                    "BusUnitName, " +
                    "PELastName, PEFirstName, PEAddress, PEPhone, PEEMail, PETaxNumber, " +
                    "PEPostalCodeID, PEPostalCodeName, FirmLastName, FirmFirstName, " +
                    "FirmAddress, FirmPhone, FirmEMail, FirmTaxNumber, FirmTaxPayer, " +
                    "FirmTransAccount, FirmPostalCodeID, FirmPostalCodeName, PosRows, " +
                    "PayCashAmount, RefundAmount, TaxNumber, CurrentDate, DocBarCode, " +
                    "RevDocDate, RevDocYear, RevDocNumber, RevCashRegisterID, DocumentPrintA4, " +
                    "FirmWWWAddress, FirmBicCode, " +
                    "BusUnitCity, BusUnitLogo, " +
                    "BusUnitFooterText, ReasonName, CustTaxPayer, Status, StatusMessage, FiskInvoiceJIR, " +
                    "FiskInvoiceProtCode, FiskBusUnitID, DocumentPrintCount, BaseNumber, QRCode, BusUnitID, " +
                    "SrcBusUnitID, SrcCashRegisterID, SrcDocNumber, SrcDocDate, GastTableName ";
            // Without a WHERE clause this branch considers every document in the view, regardless
            // of cash register.
            selectQuery += "FROM ViewPrintDocument ";
            //endregion

        }

        // Appended after either branch, it keeps only the single newest document by DocDate. If
        // two documents share the newest DocDate, the query does not fix which one is returned.
        selectQuery += " ORDER BY DocDate DESC LIMIT 1";

        // No placeholders are used here, so null is passed for the arguments.
        Cursor mCursor = Global.db.rawQuery(selectQuery, null);

        // With no row, viewPrintDocument keeps its initial null, and callers must handle a null
        // return.
        if (mCursor.moveToFirst()) {

            //region Object Creation

            viewPrintDocument = new ViewPrintDocument();

            //region Fetch Data from Cursor

            viewPrintDocument.RowGuidDoc = mCursor.getString(0);
            // Single-row version of the same positional copy. Indices must stay aligned with the
            // select lists in both branches above.
            viewPrintDocument.RowGuidDocType = mCursor.getString(1);
            viewPrintDocument.DocTypeID = mCursor.getString(2);
            viewPrintDocument.DocTypeName = mCursor.getString(3);
            viewPrintDocument.DocTypeGroup = mCursor.getInt(4);
            viewPrintDocument.DocYear = mCursor.getInt(5);
            viewPrintDocument.DocNumber = mCursor.getLong(6);
            // DocDate is again epoch milliseconds, the same value ORDER BY DocDate DESC used to
            // pick this row.
            viewPrintDocument.DocDate = new Date(mCursor.getLong(7));
            viewPrintDocument.TotalWOTaxWoDiscount = mCursor.getDouble(8);
            viewPrintDocument.TotalWTaxWoDiscount = mCursor.getDouble(9);
            viewPrintDocument.DiscountAmount = mCursor.getDouble(10);
            viewPrintDocument.DiscountAmountWoTax = mCursor.getDouble(11);
            viewPrintDocument.TotalWOTax = mCursor.getDouble(12);
            viewPrintDocument.TotalWTax = mCursor.getDouble(13);
            viewPrintDocument.ConfidentialCard = mCursor.getString(14);
            viewPrintDocument.DocNote = mCursor.getString(15);
            viewPrintDocument.CustTaxNumber = mCursor.getString(16);
            viewPrintDocument.RowGuidCustomer = mCursor.getString(17);
            viewPrintDocument.RowGuidReceiver = mCursor.getString(18);
            viewPrintDocument.Seller = mCursor.getString(19);
            viewPrintDocument.PrintSellerName = mCursor.getString(20);
            viewPrintDocument.CashRegisterID = mCursor.getString(21);
            viewPrintDocument.LastName = mCursor.getString(22);
            viewPrintDocument.FirstName = mCursor.getString(23);
            viewPrintDocument.Address = mCursor.getString(24);
            viewPrintDocument.PostalCodeID = mCursor.getString(25);
            viewPrintDocument.PostalCodeName = mCursor.getString(26);
            viewPrintDocument.CustomerID = mCursor.getString(27);
            viewPrintDocument.CustomerTaxNumber = mCursor.getString(28);
            viewPrintDocument.CustomerPhone1 = mCursor.getString(29);
            viewPrintDocument.ReceiverLastName = mCursor.getString(30);
            viewPrintDocument.ReceiverFirstName = mCursor.getString(31);
            viewPrintDocument.ReceiverAddress = mCursor.getString(32);
            viewPrintDocument.PostalCodeReceiverPostalCodeID = mCursor.getString(33);
            viewPrintDocument.PostalCodeReceiverPostalCodeName = mCursor.getString(34);
            viewPrintDocument.ReceiverCustomerID = mCursor.getString(35);
            viewPrintDocument.ReceiverTaxNumber = mCursor.getString(36);
            viewPrintDocument.ReceiverPhone1 = mCursor.getString(37);
            viewPrintDocument.BusUnitName = mCursor.getString(38);
            viewPrintDocument.PELastName = mCursor.getString(39);
            viewPrintDocument.PEFirstName = mCursor.getString(40);
            viewPrintDocument.PEAddress = mCursor.getString(41);
            viewPrintDocument.PEPhone = mCursor.getString(42);
            viewPrintDocument.PEEMail = mCursor.getString(43);
            viewPrintDocument.PETaxNumber = mCursor.getString(44);
            viewPrintDocument.PEPostalCodeID = mCursor.getString(45);
            viewPrintDocument.PEPostalCodeName = mCursor.getString(46);
            viewPrintDocument.FirmLastName = mCursor.getString(47);
            viewPrintDocument.FirmFirstName = mCursor.getString(48);
            viewPrintDocument.FirmAddress = mCursor.getString(49);
            viewPrintDocument.FirmPhone = mCursor.getString(50);
            viewPrintDocument.FirmEMail = mCursor.getString(51);
            viewPrintDocument.FirmTaxNumber = mCursor.getString(52);
            // Column 53 is read as a short, as everywhere else in this class.
            viewPrintDocument.FirmTaxPayer = mCursor.getShort(53);
            viewPrintDocument.FirmTransAccount = mCursor.getString(54);
            viewPrintDocument.FirmPostalCodeID = mCursor.getString(55);
            viewPrintDocument.FirmPostalCodeName = mCursor.getString(56);
            viewPrintDocument.PosRows = mCursor.getInt(57);
            viewPrintDocument.PayCashAmount = mCursor.getDouble(58);
            viewPrintDocument.RefundAmount = mCursor.getDouble(59);
            viewPrintDocument.TaxNumber = mCursor.getString(60);
            // CurrentDate and RevDocDate are built without NULL checks, as in the other loaders.
            viewPrintDocument.CurrentDate = new Date(mCursor.getLong(61));
            viewPrintDocument.DocBarCode = mCursor.getString(62);
            viewPrintDocument.RevDocDate = new Date(mCursor.getLong(63));
            viewPrintDocument.RevDocYear = mCursor.getInt(64);
            viewPrintDocument.RevDocNumber = mCursor.getLong(65);
            viewPrintDocument.RevCashRegisterID = mCursor.getString(66);
            viewPrintDocument.DocumentPrintA4 = mCursor.getShort(67);
            viewPrintDocument.FirmWWWAddress = mCursor.getString(68);
            viewPrintDocument.FirmBicCode = mCursor.getString(69);
            viewPrintDocument.BusUnitCity = mCursor.getString(70);
            // Column 71's bytes become the logo array that getBusUnitLogo later returns unchanged.
            viewPrintDocument.BusUnitLogo = mCursor.getBlob(71);
            viewPrintDocument.BusUnitFooterText = mCursor.getString(72);
            viewPrintDocument.ReasonName = mCursor.getString(73);
            viewPrintDocument.CustTaxPayer = mCursor.getInt(74);
            viewPrintDocument.Status = mCursor.getShort(75);
            viewPrintDocument.StatusMessage = mCursor.getString(76);
            viewPrintDocument.FiskInvoiceJIR = mCursor.getString(77);
            viewPrintDocument.FiskInvoiceProtCode = mCursor.getString(78);
            viewPrintDocument.FiskBusUnitID = mCursor.getString(79);
            viewPrintDocument.DocumentPrintCount = mCursor.getInt(80);
            viewPrintDocument.BaseNumber = mCursor.getString(81);
            viewPrintDocument.QRcode = mCursor.getString(82);
            viewPrintDocument.BusUnitID = mCursor.getString(83);
            viewPrintDocument.SrcBusUnitID = mCursor.getString(84);
            viewPrintDocument.SrcCashRegisterID = mCursor.getString(85);
            viewPrintDocument.SrcDocNumber = mCursor.getString(86);
            // Only the source date is tested for NULL before being turned into a Date.
            if (mCursor.isNull(87) == false) {
                viewPrintDocument.SrcDocDate = new Date(mCursor.getLong(87));
            } else {
                viewPrintDocument.SrcDocDate = null;
            }
            // The last read, at index 88, completes the object.
            viewPrintDocument.GastTableName = mCursor.getString(88);

            //endregion

            //endregion
        }

        // The cursor is closed whether or not a row was found, since the close follows the if
        // block.
        mCursor.close();
        // Either a fully populated object or null when the query matched nothing.
        return viewPrintDocument;
    }

}
