/*
 * Builds per-article sales summaries for the current cash register over a date range, in three
 * query variants that differ only in their extra filter: article group,
 * Document.ModifiRowGuidUser, or article type. Each variant joins document lines to their article,
 * document and document type. It keeps documents of type group 0 whose DocDate, in milliseconds
 * since the epoch and shown in local time, falls in the range, and groups the lines by article.
 * Sums come back scaled by 10000 as longs and are turned into BigDecimal values rounded with the
 * current business unit's setting. All three read the shared Global database and business unit,
 * which must be set before any call.
 */
package si.bratalix.tronpos;

import android.database.Cursor;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import si.bratalix.tronpos.content.Global;

public class AnalysisByArticle {
	/**
	 * Scale factor: the SQL multiplies each sum by 10000 and the loops divide by it again, so four
	 * decimal places survive being read through Cursor.getLong, which returns a whole number.
	 * Dividing by 10000 always terminates, so BigDecimal.divide without a MathContext cannot
	 * throw.
	 */
	private static final BigDecimal _10000 = new BigDecimal(10000);
	private String articleId;
	private String name;
	private BigDecimal quantity;
	private BigDecimal amount;
	private BigDecimal rvc;
	/**
	 * Summed line totals without tax, minus quantity times the article's ProvisionUnit.
	 */
	private BigDecimal totalWOTax;
	private BigDecimal taxAmount;

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public BigDecimal getTotalWOTax() {
        return totalWOTax;
    }

    public void setTotalWOTax(BigDecimal totalWOTax) {
        this.totalWOTax = totalWOTax;
    }

    public String getArticleId() { return articleId; }

	/**
	 * Returns the ArticleTitle column, which is kept in the name field.
	 */
	public String getArticleTitle() {
		return name;
	}
	
	public BigDecimal getQuantity() {
		return quantity;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public BigDecimal getRvc() {
		return rvc;
	}

	/**
	 * Filters by article group when articleGroupId is non-empty; an empty string leaves the group
	 * filter out, and a null one fails on isEmpty.
	 */
	public static ArrayList<AnalysisByArticle> getAnalysisByArticle(Date startDate, Date endDate, String articleGroupId) {
		ArrayList<AnalysisByArticle> analysisByArticles = new ArrayList<AnalysisByArticle>();
		String sql = "";
		String where = "";
		String groupBy = "";
		String[] args = null;

		// With no current cash register, no query runs and the empty list is returned.
		if(Global.CurrentCashRegister != null) {
			// where sestavimo glede na podatke iz filtra
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			where = "WHERE [Document].RowGuidCashRegister = '" + Global.CurrentCashRegister.getRowGuidCashRegister() + "' AND DocType.DocTypeGroup = 0 AND strftime('%Y-%m-%d %H:%M:%S', DocDate/1000, 'unixepoch', 'localtime') BETWEEN '" + sdf.format(startDate) + "' and '" + sdf.format(endDate) + "' ";

			if (!articleGroupId.isEmpty()) {
				where += "AND RowGuidArticleGroup = ? ";
				// Only the group id is bound as a parameter; the register guid and the formatted
				// dates are written into the SQL text.
				args = new String[]{articleGroupId};
			}

			// Grouping on both ArticleID and ArticleTitle gives one row per id and title pair,
			// sorted by title.
			groupBy = "GROUP BY ArticleID, ArticleTitle ORDER BY ArticleTitle";

			// The SELECT order fixes the cursor indexes read below: 0 ArticleID, 1 ArticleTitle, 2
			// quantity, 3 total with tax (kept as amount), 4 Rvc, 5 total without tax, 6 tax.
			// Reordering the columns needs the same change to the reads.
			sql = "SELECT ArticleID, ArticleTitle, SUM(DocumentPos.[Quantity])*10000 as Quantity, SUM(DocumentPos.[TotalWTax])*10000 as TotalWTax, SUM(DocumentPos.[TotalWOTax] - (DocumentPos.[Quantity]*Article.ProvisionUnit))*10000 as Rvc, SUM(DocumentPos.[TotalWOTax])*10000 as TotalWOTax, SUM(DocumentPos.[TaxAmount])*10000 as TaxAmount FROM DocumentPos INNER JOIN Article ON Article.[RowGuidArticle] = DocumentPos.[RowGuidArticle] INNER JOIN Document ON [Document].[RowGuidDoc] = DocumentPos.[RowGuidDoc] INNER JOIN DocType ON Document.RowGuidDocType = DocType.RowGuidDocType " + where + groupBy;
			Cursor cursor = Global.db.rawQuery(sql, args);

			// moveToFirst is false on an empty result, so the loop is skipped and the list stays
			// empty.
			if(cursor.moveToFirst()){
				do {
					AnalysisByArticle analysisByArticle = new AnalysisByArticle();
					analysisByArticle.articleId = cursor.getString(0);
					analysisByArticle.name = cursor.getString(1);
					// Example: a summed quantity of 2.5 arrives as 25000, becomes 2.5 after the
					// division, then passes through myRound with the business unit's rounding
					// value.
					analysisByArticle.quantity = Global.myRound(new BigDecimal(cursor.getLong(2)).divide(_10000), Global.CurrentBusUnit.getRoundNumValue());
					analysisByArticle.amount = Global.myRound(new BigDecimal(cursor.getLong(3)).divide(_10000), Global.CurrentBusUnit.getRoundNumValue());
					analysisByArticle.rvc = Global.myRound(new BigDecimal(cursor.getLong(4)).divide(_10000), Global.CurrentBusUnit.getRoundNumValue());
					analysisByArticle.totalWOTax = Global.myRound(new BigDecimal(cursor.getLong(5)).divide(_10000), Global.CurrentBusUnit.getRoundNumValue());
					analysisByArticle.taxAmount = Global.myRound(new BigDecimal(cursor.getLong(6)).divide(_10000), Global.CurrentBusUnit.getRoundNumValue());
					analysisByArticles.add(analysisByArticle);
				}while(cursor.moveToNext());
			}
			// The cursor is closed only after every row is read; the result objects keep just the
			// converted values.
			cursor.close();
		}
		return analysisByArticles;
	}



	/**
	 * Runs the same query as getAnalysisByArticle but filters on Document.ModifiRowGuidUser when
	 * userId is non-empty. It does not check Global.CurrentCashRegister, so that must be non-null,
	 * and userId must not be null.
	 */
	public static ArrayList<AnalysisByArticle> getAnalysisByArticleUser(Date startDate, Date endDate, String userId) {
		String sql = "";
		String where = "";
		String groupBy = "";
		String[] args = null;


		// where sestavimo glede na podatke iz filtra
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		where = "WHERE [Document].RowGuidCashRegister = '" + Global.CurrentCashRegister.getRowGuidCashRegister() + "' AND DocType.DocTypeGroup = 0 AND strftime('%Y-%m-%d %H:%M:%S', DocDate/1000, 'unixepoch', 'localtime') BETWEEN '" + sdf.format(startDate) + "' and '" + sdf.format(endDate) + "' ";

		if (!userId.isEmpty()) {
			where += "AND Document.ModifiRowGuidUser = ? ";
			args = new String[]{userId};
		}

		groupBy = "GROUP BY ArticleID, ArticleTitle ORDER BY ArticleTitle";

		// strftime renders whole seconds, as sdf does. The BETWEEN string compare therefore keeps
		// times from startDate's second and those within endDate's second.
		sql = "SELECT ArticleID, ArticleTitle, SUM(DocumentPos.[Quantity])*10000 as Quantity, SUM(DocumentPos.[TotalWTax])*10000 as TotalWTax, SUM(DocumentPos.[TotalWOTax] - (DocumentPos.[Quantity]*Article.ProvisionUnit))*10000 as Rvc , SUM(DocumentPos.[TotalWOTax])*10000 as TotalWOTax, SUM(DocumentPos.[TaxAmount])*10000 as TaxAmount FROM DocumentPos INNER JOIN Article ON Article.[RowGuidArticle] = DocumentPos.[RowGuidArticle] INNER JOIN Document ON [Document].[RowGuidDoc] = DocumentPos.[RowGuidDoc] INNER JOIN DocType ON Document.RowGuidDocType = DocType.RowGuidDocType " + where + groupBy;
		Cursor cursor = Global.db.rawQuery(sql, args);
		ArrayList<AnalysisByArticle> analysisByArticles = new ArrayList<AnalysisByArticle>();
		if(cursor.moveToFirst()){
			do {
				AnalysisByArticle analysisByArticle = new AnalysisByArticle();
				analysisByArticle.articleId = cursor.getString(0);
				analysisByArticle.name = cursor.getString(1);
				analysisByArticle.quantity = Global.myRound(new BigDecimal(cursor.getLong(2)).divide(_10000), Global.CurrentBusUnit.getRoundNumValue());
				analysisByArticle.amount = Global.myRound(new BigDecimal(cursor.getLong(3)).divide(_10000), Global.CurrentBusUnit.getRoundNumValue());
				analysisByArticle.rvc = Global.myRound(new BigDecimal(cursor.getLong(4)).divide(_10000), Global.CurrentBusUnit.getRoundNumValue());
				analysisByArticle.totalWOTax = Global.myRound(new BigDecimal(cursor.getLong(5)).divide(_10000), Global.CurrentBusUnit.getRoundNumValue());
				analysisByArticle.taxAmount = Global.myRound(new BigDecimal(cursor.getLong(6)).divide(_10000), Global.CurrentBusUnit.getRoundNumValue());
				analysisByArticles.add(analysisByArticle);
			}while(cursor.moveToNext());
		}
		cursor.close();
		return analysisByArticles;
	}

	/**
	 * Always filters on Article.ArticleType equal to artikelTip, written into the SQL as a number,
	 * so no arguments are bound. Global.CurrentCashRegister must be non-null here as well.
	 */
	public static ArrayList<AnalysisByArticle> getAnalysisByArticleType(Date startDate, Date endDate, int artikelTip) {
		String sql = "";
		String where = "";
		String groupBy = "";

		// where sestavimo glede na podatke iz filtra
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		where = "WHERE  [Document].RowGuidCashRegister = '" + Global.CurrentCashRegister.getRowGuidCashRegister() + "' AND DocType.DocTypeGroup = 0 AND strftime('%Y-%m-%d %H:%M:%S', DocDate/1000, 'unixepoch', 'localtime') BETWEEN '" + sdf.format(startDate) + "' and '" + sdf.format(endDate) + "' ";

		where += "AND Article.ArticleType = " + artikelTip + " ";


		groupBy = "GROUP BY ArticleID, ArticleTitle ORDER BY ArticleTitle";

		sql = "SELECT ArticleID, ArticleTitle, SUM(DocumentPos.[Quantity])*10000 as Quantity, SUM(DocumentPos.[TotalWTax])*10000 as TotalWTax, SUM(DocumentPos.[TotalWOTax] - (DocumentPos.[Quantity]*Article.ProvisionUnit))*10000 as Rvc, SUM(DocumentPos.[TotalWOTax])*10000 as TotalWOTax, SUM(DocumentPos.[TaxAmount])*10000 as TaxAmount FROM DocumentPos INNER JOIN Article ON Article.[RowGuidArticle] = DocumentPos.[RowGuidArticle] INNER JOIN Document ON [Document].[RowGuidDoc] = DocumentPos.[RowGuidDoc] INNER JOIN DocType ON Document.RowGuidDocType = DocType.RowGuidDocType " + where + groupBy;
		// Null arguments match the SQL having no ? placeholders.
		Cursor cursor = Global.db.rawQuery(sql, null);
		ArrayList<AnalysisByArticle> analysisByArticles = new ArrayList<AnalysisByArticle>();
		if(cursor.moveToFirst()){
			do {
				AnalysisByArticle analysisByArticle = new AnalysisByArticle();
				analysisByArticle.articleId = cursor.getString(0);
				analysisByArticle.name = cursor.getString(1);
				analysisByArticle.quantity = Global.myRound(new BigDecimal(cursor.getLong(2)).divide(_10000), Global.CurrentBusUnit.getRoundNumValue());
				analysisByArticle.amount = Global.myRound(new BigDecimal(cursor.getLong(3)).divide(_10000), Global.CurrentBusUnit.getRoundNumValue());
				analysisByArticle.rvc = Global.myRound(new BigDecimal(cursor.getLong(4)).divide(_10000), Global.CurrentBusUnit.getRoundNumValue());
				analysisByArticle.totalWOTax = Global.myRound(new BigDecimal(cursor.getLong(5)).divide(_10000), Global.CurrentBusUnit.getRoundNumValue());
				analysisByArticle.taxAmount = Global.myRound(new BigDecimal(cursor.getLong(6)).divide(_10000), Global.CurrentBusUnit.getRoundNumValue());
				analysisByArticles.add(analysisByArticle);
			}while(cursor.moveToNext());
		}
		cursor.close();
		// The list keeps the ArticleTitle order given by the ORDER BY clause.
		return analysisByArticles;
	}
}
