package si.bratalix.tronpos;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import si.bratalix.tronpos.content.Global;

/**
 * One entry per closed register close of the current cash register inside a shift window, with
 * totals summed over that close's tax-rate rows.
 */
public class CashRegisterClosePastKumulativa {
	private Long closeNumber;
	private Date date;
	private String bills;
	private Double neto;
	private Double ddv;
	private Double bruto;
	private Integer count;
	
	public Long getCloseNumber() {
		return closeNumber;
	}
	public Date getDate() {
		return date;
	}
	public String getBills() {
		return bills;
	}
	public Double getNeto() {
		return neto;
	}
	public Double getDdv() {
		return ddv;
	}
	public Double getBruto() {
		return bruto;
	}
	public Integer getCount() {
		return count;
	}
	
	/**
	 * Both bounds are inclusive and compared as local-time text. No match returns an empty list,
	 * never null.
	 */
	public static ArrayList<CashRegisterClosePastKumulativa> getCashRegisterClosePastKumulativa(Date beginDateShift, Date endDateShift) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The inner join leaves out closes that have no rows in the tax summary view. CloseDate
		// holds epoch milliseconds, so it is divided by 1000 before 'unixepoch'. The %S field gives
		// whole seconds, so a close at 10:00:00.500 compares equal to an end bound of 10:00:00 and
		// is included.
		String query = "SELECT CashRegisterClose.[CashRegisterCloseID], " +
				"CashRegisterClose.[CloseDate], " +
				"(SELECT MIN([DocNumber]) FROM Document " +
				"WHERE Document.[RowGuidCashRegisterClose] = CashRegisterClose.[RowGuidCashRegisterClose]), " +
				"(SELECT MAX([DocNumber]) FROM Document " + 
				"WHERE Document.[RowGuidCashRegisterClose] = CashRegisterClose.[RowGuidCashRegisterClose]), " +
				"SUM(ViewPrintCashRegisterCloseTaxSum.[TaxAmountSum]), " +
				"SUM(ViewPrintCashRegisterCloseTaxSum.[BrutoSum]), " +
				"ViewPrintCashRegisterCloseTaxSum.[Rate], " +
				"COUNT(ViewPrintCashRegisterCloseTaxSum.[Rate])" + 
				"FROM CashRegisterClose " +
				"INNER JOIN ViewPrintCashRegisterCloseTaxSum " +
				"ON ViewPrintCashRegisterCloseTaxSum.[RowGuidCashRegisterClose] = CashRegisterClose.[RowGuidCashRegisterClose] " +
				"WHERE CashRegisterClose.RowGuidCashRegister = ? " +
				"AND strftime('%Y-%m-%d %H:%M:%S', CloseDate/1000, 'unixepoch', 'localtime') BETWEEN ? and ? " +
				"AND CashRegisterClose.[Closed] = 1 " +
				"GROUP BY ViewPrintCashRegisterCloseTaxSum.[RowGuidCashRegisterClose] " + 
				"ORDER BY CashRegisterClose.[CashRegisterCloseID]";
		// Arguments bind in placeholder order: register, then begin, then end.
		String[] args = new String[] {
				String.valueOf(Global.CurrentCashRegister.getRowGuidCashRegister()),
				sdf.format(beginDateShift),
				sdf.format(endDateShift) };
		Cursor cursor = Global.db.rawQuery(query, args);
		ArrayList<CashRegisterClosePastKumulativa> cashRegisterClosePastKumulativas = new ArrayList<CashRegisterClosePastKumulativa>();
		if (cursor.moveToFirst()) {
			do {
				CashRegisterClosePastKumulativa cashRegisterClosePastKumulativa = new CashRegisterClosePastKumulativa();
				cashRegisterClosePastKumulativa.closeNumber = cursor.getLong(0);
				cashRegisterClosePastKumulativa.date = new Date(cursor.getLong(1));
				// Gives the document number range of the close, e.g. 15 and 42 become "15-42".
				cashRegisterClosePastKumulativa.bills = (cursor.getLong(2) + "-" + cursor.getLong(3)).toString();
				// Column 4 is the net: DocumentTax keeps it in TaxAmount (see views.sql). ddv is the
				// rate, shown only for a close with a single rate.
				cashRegisterClosePastKumulativa.neto = cursor.getDouble(4);
				cashRegisterClosePastKumulativa.bruto = cursor.getDouble(5);
				cashRegisterClosePastKumulativa.ddv = cursor.getDouble(6);
				cashRegisterClosePastKumulativa.count = cursor.getInt(7);
				cashRegisterClosePastKumulativas.add(cashRegisterClosePastKumulativa);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return cashRegisterClosePastKumulativas;
	}
}
