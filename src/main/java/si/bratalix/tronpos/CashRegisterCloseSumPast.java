/*
 * Builds a summary of one past cash-register close from the SQLite database in Global.db. The
 * static factory runs six queries in order: the default cash payment type, the close's register,
 * year and sequence number, the balances of the close before it, the first and last document
 * numbers, and an aggregate of the close's Cash movements joined with register, user and document
 * data. Earlier results are passed as parameters to later queries and copied into the returned
 * object next to the values of the final row.
 */
package si.bratalix.tronpos;

import android.database.Cursor;

import java.util.Date;

import si.bratalix.tronpos.content.Global;

/**
 * Instances come from getCashRegisterCloseSumPast; only LastCashSafeSaldo, WithdrawAmountSafe and
 * CashSafeSaldo have setters, so the other values are set only inside this class.
 */
public class CashRegisterCloseSumPast {

      private String RowGuidCashRegisterClose;
    public String getRowGuidCashRegisterClose() {return RowGuidCashRegisterClose;}
      /**
       * Closing cash balance of the preceding close of the same register, not of this one; 0.0
       * when no earlier close is found.
       */
      private Double LastCashCloseSaldo;
    public Double getLastCashCloseSaldo() {return LastCashCloseSaldo;}
    private Double SaleAmount;
    public Double getSaleAmount() {return SaleAmount;}
    /**
     * CashInAmount and CashOutAmount count only movements with the default cash payment type or no
     * payment type, while the All variants below count every payment type.
     */
    private Double CashInAmount;
    public Double getCashInAmount() {return CashInAmount;}
    private Double CashOutAmount;
    public Double getCashOutAmount() {return CashOutAmount;}
    private Double DepositAmountTRR;
    public Double getDepositAmountTRR() {return DepositAmountTRR;}
    private Double DepositAmountSafe;
    public Double getDepositAmountSafe() {return DepositAmountSafe;}
    /**
     * Sum of CashSaldo over CashType 1 and 2 rows only; its CASE has no zero branch, so the SQL
     * value is NULL when the close has no such rows.
     */
    private Double SaldoAmount;
    public Double getSaldoAmount() {return SaldoAmount;}
    private Double CashInAmountAll;
    public Double getCashInAmountAll() {return CashInAmountAll;}
    private Double CashOutAmountAll;
    public Double getCashOutAmountAll() {return CashOutAmountAll;}

    private long CashRegisterCloseID;
    public long getCashRegisterCloseID() { return CashRegisterCloseID; }
    private short CloseYear;
    public short getCloseYear() { return CloseYear; }
    private Date CloseDate;
    public Date getCloseDate() { return CloseDate; }
    private short Closed;
    public short getClosed() { return Closed; }
    private Double CashCloseSaldo;
    public Double getCashCloseSaldo() { return CashCloseSaldo; }
    private String CashRegisterID;
    public String getCashRegisterID() { return CashRegisterID; }
    private String FirstName;
    public String getFirstName() { return FirstName; }
    private String LastName;
    public String getLastName() { return LastName; }
    private Double TotalSumPayment;
    public Double getTotalSumPayment() { return TotalSumPayment; }
    private Date ModificationDate;
    public Date getModificationDate() { return ModificationDate; }
    /**
     * Counts every document linked to the close, without the DocTypeGroup and Active filters used
     * for the document number range.
     */
    private int DocCount;
    public int getDocCount() { return DocCount; }
    /**
     * DocNumberFrom and DocNumberTo are the numbers of the earliest and latest active group-0
     * documents by DocDate, not the smallest and largest numbers, and stay 0 when the close has
     * none.
     */
    private long DocNumberFrom;
    public long getDocNumberFrom() { return DocNumberFrom; }
    private long DocNumberTo;
    public long getDocNumberTo() { return DocNumberTo; }
    /**
     * Read from the preceding close like LastCashCloseSaldo, and left at 0.0 when that row's
     * CashSafeSaldo is NULL.
     */
    private Double LastCashSafeSaldo;
    public Double getLastCashSafeSaldo() {return LastCashSafeSaldo;}
    public void setLastCashSafeSaldo(Double LastCashSafeSaldo) {this.LastCashSafeSaldo = LastCashSafeSaldo; }
    private Double WithdrawAmountSafe;
    public Double getWithdrawAmountSafe() {return WithdrawAmountSafe;}
    public void setWithdrawAmountSafe(Double WithdrawAmountSafe) {this.WithdrawAmountSafe = WithdrawAmountSafe; }
    private Double CashSafeSaldo;
    public Double getCashSafeSaldo() {return CashSafeSaldo;}
    public void setCashSafeSaldo(Double CashSafeSaldo) {this.CashSafeSaldo = CashSafeSaldo; }

    /**
     * Returns a new object even when nothing matches the key; then the Double, String and Date
     * fields stay null and the numeric primitives stay zero, because they are assigned only inside
     * the final row loop.
     */
    public static CashRegisterCloseSumPast getCashRegisterCloseSumPast(String RowGuidCashRegisterClose)
    {
        // If several active default rows with PayType 0 exist, the loop keeps the last one
        // returned; if none exists, the initial value is what reaches the aggregate query.
        String RowGuidPaymentType = "";
        Cursor cursorPaymentType = Global.db.rawQuery("SELECT RowGuidPaymentType FROM         PaymentType " +
                "WHERE     (PayType = 0) AND (DefaultPayment = 1) AND Active = 1", null);
        if(cursorPaymentType.moveToFirst()) {
            do {
                RowGuidPaymentType = cursorPaymentType.getString(0);

            } while (cursorPaymentType.moveToNext());
        }
        cursorPaymentType.close();

        //Prejsno stanje
        String RowGuidCashRegister = "";
        short CloseYear = 0;
        int CashRegisterCloseID = 0;
        String strSQL = "SELECT RowGuidCashRegister, CloseYear, CashRegisterCloseID FROM CashRegisterClose " +
                "WHERE RowGuidCashRegisterClose = ?";
        Cursor cursorYear = Global.db.rawQuery(strSQL, new String[] { String.valueOf(RowGuidCashRegisterClose) });
        if(cursorYear.moveToFirst()) {
            do {
                RowGuidCashRegister = cursorYear.getString(0);
                CloseYear = cursorYear.getShort(1);
                CashRegisterCloseID = cursorYear.getInt(2);
            } while (cursorYear.moveToNext());
        }
        cursorYear.close();

        // the first close of a year continues from the last close of the previous year
        if (CashRegisterCloseID == 1) { CloseYear -= 1; CashRegisterCloseID = 99999999; }

        Double LastCashCloseSaldo = 0.0;
        Double LastCashSafeSaldo = 0.0;
        // The preceding close is the newest row of the same register with a year not after
        // CloseYear and a number below CashRegisterCloseID, ordered by year first. Example: for
        // close 1 of year Y the adjusted bounds are Y-1 and 99999999, so the newest close of year
        // Y-1 or earlier is taken; for close 5 of year Y the search starts with closes 1 to 4 of
        // year Y.
        String strSQLLastSaldo = "SELECT CashCloseSaldo, CashSafeSaldo FROM CashRegisterClose " +
        "WHERE RowGuidCashRegister = ? AND CloseYear <= " + CloseYear + " AND " +
        "CashRegisterCloseID < " + CashRegisterCloseID + " " +
        "ORDER BY CloseYear DESC, CashRegisterCloseID DESC limit 1";

        Cursor cursorCashSald = Global.db.rawQuery(strSQLLastSaldo, new String[] { String.valueOf(RowGuidCashRegister) });
        if(cursorCashSald.moveToFirst()) {
            do {
                LastCashCloseSaldo = cursorCashSald.getDouble(0);
                if(!cursorCashSald.isNull(1)) {
                    LastCashSafeSaldo = cursorCashSald.getDouble(1);
                }

            } while (cursorCashSald.moveToNext());
        }
        cursorCashSald.close();

        // The two document queries differ only in sort direction: ascending DocDate with limit 1
        // yields the first document of the close, descending yields the last.
        long DocNumberFrom = 0;
        String strSQLDocFrom = "SELECT DocNumber FROM Document INNER JOIN DocType ON DocType.RowGuidDocType = Document.RowGuidDocType " +
                "WHERE RowGuidCashRegisterClose = ? AND " +
                " DocType.DocTypeGroup = 0 and Active = 1 ORDER BY DocDate limit 1 ";

        Cursor cursorDocFrom = Global.db.rawQuery(strSQLDocFrom, new String[] { String.valueOf(RowGuidCashRegisterClose) });
        if(cursorDocFrom.moveToFirst()) {
            do {
                DocNumberFrom = cursorDocFrom.getLong(0);

            } while (cursorDocFrom.moveToNext());
        }
        cursorDocFrom.close();

        long DocNumberTo = 0;
        String strSQLDocTo = "SELECT DocNumber FROM Document INNER JOIN DocType ON DocType.RowGuidDocType = Document.RowGuidDocType " +
                "WHERE RowGuidCashRegisterClose = ? AND " +
                " DocType.DocTypeGroup = 0 and Active = 1 ORDER BY DocDate DESC limit 1 ";

        Cursor cursorDocTo = Global.db.rawQuery(strSQLDocTo, new String[] { String.valueOf(RowGuidCashRegisterClose) });
        if(cursorDocTo.moveToFirst()) {
            do {
                DocNumberTo = cursorDocTo.getLong(0);

            } while (cursorDocTo.moveToNext());
        }
        cursorDocTo.close();




        // Each SUM picks its CashType through a CASE, so one pass over the Cash rows fills all
        // movement totals. The LEFT OUTER JOIN keeps the close even without Cash rows, in which
        // case the ELSE 0 sums are 0 and SaldoAmount is NULL. The inner joins mean a close whose
        // register or closing user is missing yields no row.
        String strSQLPayTypes = " SELECT  SUM(CASE WHEN Cash.CashType = 0 THEN Cash.CashAmountIn ELSE 0 END) As SaleAmount, " +
                " 		SUM(CASE WHEN Cash.CashType = 3 and (Cash.RowGuidPaymentType = ? or Cash.RowGuidPaymentType is null) THEN Cash.CashAmountIn ELSE 0 END) As CashInAmount, " +
                " 		SUM(CASE WHEN Cash.CashType = 4 and (Cash.RowGuidPaymentType = ? or Cash.RowGuidPaymentType is null) THEN Cash.CashAmountOut ELSE 0 END) As CashOutAmount, " +
                " 		SUM(CASE WHEN Cash.CashType = 1 THEN Cash.CashAmountOut ELSE 0 END) as DepositAmountTRR, " +
                " 		SUM(CASE WHEN Cash.CashType = 2 THEN Cash.CashAmountOut ELSE 0 END) as DepositAmountSafe, " +
                " 		SUM(CASE WHEN Cash.CashType IN (1, 2) THEN Cash.CashSaldo ELSE NULL END) as SaldoAmount, " +
                " 		SUM(CASE WHEN Cash.CashType = 3 THEN Cash.CashAmountIn ELSE 0 END) As CashInAmountAll, " +
                " 		SUM(CASE WHEN Cash.CashType = 4 THEN Cash.CashAmountOut ELSE 0 END) As CashOutAmountAll " +
                 ", CashRegisterClose.CashRegisterCloseID, CashRegisterClose.CloseYear, CashRegisterClose.CloseDate, CashRegisterClose.Closed, CashRegisterClose.CashCloseSaldo, CashRegister.CashRegisterID, [User].FirstName, [User].LastName, " +

                " (SELECT SUM(DP.PayAmount - DP.RefundAmount) " +
                " 	FROM DocumentPayment DP   " +
                " 		INNER JOIN Document D ON D.RowGuidDoc = DP.RowGuidDoc " +
                " 		WHERE D.RowGuidCashRegisterClose = Cash.RowGuidCashRegisterClose ) as TotalSumPayment " +
                 ", CashRegisterClose.ModificationDate " +
                 ", (SELECT COUNT(*) FROM Document  WHERE Document.RowGuidCashRegisterClose = Cash.RowGuidCashRegisterClose) as DocCount " +
                 ",CashRegisterClose.CashSafeSaldo,SUM(CASE WHEN Cash.CashType = 5 THEN Cash.CashAmountIn ELSE 0 END) as WithdrawAmountSafe " +
                " FROM CashRegisterClose " +
                " INNER JOIN CashRegister ON CashRegister.RowGuidCashRegister = CashRegisterClose.RowGuidCashRegister " +
                " LEFT OUTER JOIN Cash ON CashRegisterClose.RowGuidCashRegisterClose = Cash.RowGuidCashRegisterClose " +
                " INNER JOIN [User] ON [User].RowGuidUser = CashRegisterClose.RowGuidUserClose " +

                " WHERE CashRegisterClose.RowGuidCashRegisterClose = ? " +

                " GROUP BY Cash.RowGuidCashRegisterClose, CashRegisterClose.CashRegisterCloseID, CashRegisterClose.CloseYear, " +
                "CashRegisterClose.CloseDate, CashRegisterClose.Closed, CashRegisterClose.CashCloseSaldo, " +
                "  CashRegister.CashRegisterID, [User].FirstName, [User].LastName, CashRegisterClose.ModificationDate,CashRegisterClose.CashSafeSaldo ";

        // Parameters bind by position: the first two fill the payment-type placeholders of
        // CashInAmount and CashOutAmount, the third the WHERE clause, so reordering those columns
        // requires reordering these values.
        Cursor cursor = Global.db.rawQuery(strSQLPayTypes, new String[] {
                String.valueOf(RowGuidPaymentType),
                String.valueOf(RowGuidPaymentType),
                String.valueOf(RowGuidCashRegisterClose) });
        CashRegisterCloseSumPast res = new CashRegisterCloseSumPast();

        if(cursor.moveToFirst()) {
            do {
                // Column indexes below follow the SELECT list: 0 to 7 the movement sums, 8 to 15
                // close, register and user columns, 16 TotalSumPayment, 17 ModificationDate, 18
                // DocCount, 19 CashSafeSaldo, 20 WithdrawAmountSafe.
                res.RowGuidCashRegisterClose = RowGuidCashRegisterClose;
                res.LastCashCloseSaldo = LastCashCloseSaldo;
                res.LastCashSafeSaldo = LastCashSafeSaldo;

                res.SaleAmount = cursor.getDouble(0);
                res.CashInAmount = cursor.getDouble(1);
                res.CashOutAmount = cursor.getDouble(2);
                res.DepositAmountTRR = cursor.getDouble(3);
                res.DepositAmountSafe = cursor.getDouble(4);
                res.SaldoAmount = cursor.getDouble(5);
                res.CashInAmountAll = cursor.getDouble(6);
                res.CashOutAmountAll = cursor.getDouble(7);

                res.CashRegisterCloseID = cursor.getLong(8);
                res.CloseYear = cursor.getShort(9);
                // Dates are stored as millisecond counts and rebuilt with the Date(long)
                // constructor, as CashRegisterComputerDao does for its ModificationDate.
                res.CloseDate = new Date(cursor.getLong(10));
                res.Closed = cursor.getShort(11);
                res.CashCloseSaldo = cursor.getDouble(12);
                res.CashRegisterID = cursor.getString(13);
                res.FirstName = cursor.getString(14);
                res.LastName = cursor.getString(15);
                res.TotalSumPayment = cursor.getDouble(16);
                res.ModificationDate = new Date(cursor.getLong(17));
                res.DocCount = cursor.getInt(18);
                res.DocNumberFrom = DocNumberFrom;
                res.DocNumberTo = DocNumberTo;
                // CashSafeSaldo and WithdrawAmountSafe are checked for NULL and set to 0.0 in that
                // case.
                if(!cursor.isNull(19)) {
                    res.CashSafeSaldo = cursor.getDouble(19);
                } else {
                    res.CashSafeSaldo = 0.0;
                }

                if(!cursor.isNull(20)) {
                    res.WithdrawAmountSafe = cursor.getDouble(20);
                } else {
                    res.WithdrawAmountSafe = 0.0;
                }

            } while (cursor.moveToNext());
        }
        cursor.close();

        return res;

    }
}
