/*
 * Gathers the closed cash register closes of the current register whose local close time falls
 * within a shift window, and totals them by tax rate. The static query method binds the register
 * id and the formatted bounds, runs the SQL and fills one instance per rate from the cursor, which
 * is the only place these fields get set.
 */
package si.bratalix.tronpos;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import si.bratalix.tronpos.content.Global;

public class CashRegisterClosePastKumulativaByTaxRate {
	private double neto;
	private double bruto;
	/**
	 * Holds the tax rate itself, while ddvAmount holds the summed tax for that rate.
	 */
	private double ddv;
	private double ddvAmount;

	public double getNeto() {
		return neto;
	}
	public double getDdv() {
		return ddv;
	}
	public double getBruto() {
		return bruto;
	}
	public double getDdvAmount() {
		return ddvAmount;
	}
	
	public static ArrayList<CashRegisterClosePastKumulativaByTaxRate> getCashRegisterClosePastKumulativaByTaxRate(Date beginDateShift, Date endDateShift) {
		// Both bounds are formatted in the device's default time zone, matching the 'localtime'
		// modifier, so BETWEEN compares same-format strings inclusively at both ends.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Grouping by Rate merges every matching close, so each distinct rate yields one row in
		// ascending order; CloseDate is not aggregated and column 0 is not read below.
		String query = "SELECT CashRegisterClose.[CloseDate], " +
				"SUM(ViewPrintCashRegisterCloseTaxSum.[TaxAmountSum]), " +
				"SUM(ViewPrintCashRegisterCloseTaxSum.[BrutoSum]), " +
				"ViewPrintCashRegisterCloseTaxSum.[Rate], " +
				"SUM(ViewPrintCashRegisterCloseTaxSum.[BaseAmountSum]) " +
				"FROM CashRegisterClose " +
				"INNER JOIN ViewPrintCashRegisterCloseTaxSum " +
				"ON ViewPrintCashRegisterCloseTaxSum.[RowGuidCashRegisterClose] = CashRegisterClose.[RowGuidCashRegisterClose] " +
				"WHERE CashRegisterClose.RowGuidCashRegister = ? " +
				"AND strftime('%Y-%m-%d %H:%M:%S', CloseDate/1000, 'unixepoch', 'localtime') BETWEEN ? and ? " +
				"AND CashRegisterClose.[Closed] = 1 " +
				"GROUP BY ViewPrintCashRegisterCloseTaxSum.[Rate] " +
				"ORDER BY ViewPrintCashRegisterCloseTaxSum.[Rate]";
		String[] args = new String[] {
				String.valueOf(Global.CurrentCashRegister.getRowGuidCashRegister()),
				sdf.format(beginDateShift),
				sdf.format(endDateShift) };
		Cursor cursor = Global.db.rawQuery(query, args);
		ArrayList<CashRegisterClosePastKumulativaByTaxRate> cashRegisterClosePastKumulativaByTaxRates = new ArrayList<CashRegisterClosePastKumulativaByTaxRate>();
		// With no matching closes the loop is skipped and an empty list is returned, not null.
		if (cursor.moveToFirst()) {
			do {
				CashRegisterClosePastKumulativaByTaxRate cashRegisterClosePastKumulativaByTaxRate = new CashRegisterClosePastKumulativaByTaxRate();
				// DocumentTax keeps the net in TaxAmount and the tax in BaseAmount (see views.sql), so
				// column 1 is the net and column 4 the tax.
				cashRegisterClosePastKumulativaByTaxRate.neto = cursor.getDouble(1);
				cashRegisterClosePastKumulativaByTaxRate.bruto = cursor.getDouble(2);
				cashRegisterClosePastKumulativaByTaxRate.ddv = cursor.getDouble(3);
				cashRegisterClosePastKumulativaByTaxRate.ddvAmount = cursor.getDouble(4);
				cashRegisterClosePastKumulativaByTaxRates.add(cashRegisterClosePastKumulativaByTaxRate);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return cashRegisterClosePastKumulativaByTaxRates;
	}
}
