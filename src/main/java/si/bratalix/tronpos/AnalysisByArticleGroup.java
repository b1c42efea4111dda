/*
 * Produces per-group sales totals for a date range by running a grouped SQLite query on Global.db
 * and turning each result row into an AnalysisByArticleGroup. The three static methods share one
 * pattern. Each formats both bounds as local date-time strings, lets SQL sum the money columns
 * scaled by 10000, reads each sum back as a long, divides it by SCALE and rounds it with the
 * current business unit's rounding setting. They differ only in grouping: by article group, by
 * payment type for the current cash register, or by the user who last modified the document.
 * Global.db, Global.CurrentBusUnit and, for payments, Global.CurrentCashRegister must be set
 * before any of them is called.
 */
package si.bratalix.tronpos;

import android.database.Cursor;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import si.bratalix.tronpos.content.Global;

/**
 * Row holder for all three reports; the static methods fill the fields directly, and name holds an
 * article group name, a payment type name or a "last first" user name depending on which method
 * built the row.
 */
public class AnalysisByArticleGroup
{
    private String name;
    private BigDecimal quantity;
    private BigDecimal amount;
    /**
     * Margin: for each line, the total without tax minus quantity times the article's
     * ProvisionUnit, summed per group; rows built by getAnalysisByPaymentType always hold 0 here.
     */
    private BigDecimal rvc;
    /**
     * Stays null on rows from getAnalysisByPaymentType, which never assigns it or totalWOTax, so
     * readers of those rows must not assume a value.
     */
    private BigDecimal taxAmount;
    private BigDecimal totalWOTax;

    public BigDecimal getTaxAmount()
    {
        return taxAmount;
    }

    public void setTaxAmount(BigDecimal taxAmount)
    {
        this.taxAmount = taxAmount;
    }

    public BigDecimal getTotalWOTax()
    {
        return totalWOTax;
    }

    public void setTotalWOTax(BigDecimal totalWOTax)
    {
        this.totalWOTax = totalWOTax;
    }

    public String getArticleGroupName()
    {
        return name;
    }

    public BigDecimal getQuantity()
    {
        return quantity;
    }

    public BigDecimal getAmount()
    {
        return amount;
    }

    public BigDecimal getRvc()
    {
        return rvc;
    }

    // Sums are multiplied by 10000 in SQL so four decimals survive reading them as long
    private static final BigDecimal SCALE = new BigDecimal(10000);

    /**
     * Returns one row per article group name, sorted by name, over all documents in the range
     * whatever their cash register or document type. Result columns 1 to 5 map to quantity, amount
     * (total with tax), rvc, totalWOTax and taxAmount. Rvc example: quantity 2, ProvisionUnit 3
     * and TotalWOTax 10 give 10 - 6 = 4, which SQL returns as 40000.
     */
    public static ArrayList<AnalysisByArticleGroup> getAnalysisByArticleGroup(Date dateFrom, Date dateTo)
    {
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // DocDate is in milliseconds, so it is divided by 1000 for 'unixepoch'. It is then turned
        // into local time so it matches the bounds, which SimpleDateFormat writes in the default
        // time zone. The comparison is between strings of whole seconds on both sides, so a
        // document within the bound's last second is kept.
        String sql = "SELECT ArticleGroup.[ArticleGroupName], SUM(DocumentPos.[Quantity])*10000 as Quantity, SUM(DocumentPos.[TotalWTax])*10000 as TotalWTax, "
                + "SUM(DocumentPos.[TotalWOTax] - (DocumentPos.[Quantity]*Article.ProvisionUnit))*10000 as Rvc, SUM(DocumentPos.[TotalWOTax])*10000 as TotalWOTax, SUM(DocumentPos.[TaxAmount])*10000 as TaxAmount "
                + "FROM DocumentPos INNER JOIN Article ON Article.[RowGuidArticle] = DocumentPos.[RowGuidArticle] "
                + "INNER JOIN ArticleGroup ON ArticleGroup.RowGuidArticleGroup = Article.[RowGuidArticleGroup] "
                + "INNER JOIN Document ON [Document].[RowGuidDoc] = DocumentPos.[RowGuidDoc] WHERE strftime('%Y-%m-%d %H:%M:%S', DocDate/1000, 'unixepoch', 'localtime')"
                + " BETWEEN '" + dateTimeFormat.format(dateFrom) + "' and '" + dateTimeFormat.format(dateTo) + "' GROUP BY ArticleGroup.[ArticleGroupName] ORDER BY ArticleGroup.[ArticleGroupName]";

        Cursor articleGroupTotal = Global.db.rawQuery(sql, null);

        ArrayList<AnalysisByArticleGroup> analysisGroupsList = new ArrayList<AnalysisByArticleGroup>();

        // moveToFirst is false when nothing matched, so the loop is skipped and an empty list is
        // returned rather than null.
        if (articleGroupTotal.moveToFirst())
        {
            do
            {
                AnalysisByArticleGroup analysisByArticleGroup = new AnalysisByArticleGroup();
                analysisByArticleGroup.name = articleGroupTotal.getString(0);
                // Dividing by 10000 always terminates, so BigDecimal.divide without a MathContext
                // cannot throw here; a returned 125000 becomes 12.5 before rounding. Digits past
                // the fourth decimal are already gone once the scaled sum is read as a long.
                analysisByArticleGroup.quantity = new BigDecimal(articleGroupTotal.getLong(1)).divide(SCALE);
                analysisByArticleGroup.quantity = Global.myRound(analysisByArticleGroup.quantity, Global.CurrentBusUnit.getRoundNumValue());
                analysisByArticleGroup.amount = new BigDecimal(articleGroupTotal.getLong(2)).divide(SCALE);
                analysisByArticleGroup.amount = Global.myRound(analysisByArticleGroup.amount, Global.CurrentBusUnit.getRoundNumValue());
                analysisByArticleGroup.rvc = new BigDecimal(articleGroupTotal.getLong(3)).divide(SCALE);
                analysisByArticleGroup.rvc = Global.myRound(analysisByArticleGroup.rvc, Global.CurrentBusUnit.getRoundNumValue());
                analysisByArticleGroup.totalWOTax = new BigDecimal(articleGroupTotal.getLong(4)).divide(SCALE);
                analysisByArticleGroup.totalWOTax = Global.myRound(analysisByArticleGroup.totalWOTax, Global.CurrentBusUnit.getRoundNumValue());
                analysisByArticleGroup.taxAmount = new BigDecimal(articleGroupTotal.getLong(5)).divide(SCALE);
                analysisByArticleGroup.taxAmount = Global.myRound(analysisByArticleGroup.taxAmount, Global.CurrentBusUnit.getRoundNumValue());
                analysisGroupsList.add(analysisByArticleGroup);
            } while (articleGroupTotal.moveToNext());
        }
        // Closed once every row has been copied into plain objects, which keep no reference to the
        // cursor.
        articleGroupTotal.close();

        return analysisGroupsList;
    }

    /**
     * Returns one row per payment type name, for documents of the current cash register whose
     * DocType has DocTypeGroup 0; the query sets no ORDER BY, so row order is not fixed. Amount is
     * paid minus refunded per payment, summed, so 20 paid with 5 refunded gives 15.
     */
    public static ArrayList<AnalysisByArticleGroup> getAnalysisByPaymentType(Date dateFrom, Date dateTo)
    {
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String sql = "SELECT PaymentType.PaymentTypeName, COUNT(DocumentPayment.PayAmount) * 10000 as payCount ,SUM(DocumentPayment.PayAmount * 10000 - DocumentPayment.RefundAmount * 10000 ) as amount, 0 "
                + "FROM  DocumentPayment "
                + "INNER JOIN Document ON Document.RowGuidDoc = DocumentPayment.RowGuidDoc "
                + "INNER JOIN PaymentType ON PaymentType.RowGuidPaymentType = DocumentPayment.RowGuidPaymentType "
                + "INNER JOIN DocType ON Document.RowGuidDocType =DocType.RowGuidDocType "
                + "WHERE [Document].RowGuidCashRegister = '" + Global.CurrentCashRegister.getRowGuidCashRegister() + "' AND DocType.DocTypeGroup = 0 "
                + "AND strftime('%Y-%m-%d %H:%M:%S', DocDate/1000, 'unixepoch', 'localtime') BETWEEN '" + dateTimeFormat.format(dateFrom) + "' and '" + dateTimeFormat.format(dateTo) + "' GROUP BY PaymentType.PaymentTypeName";

        Cursor articleGroupTotal = Global.db.rawQuery(sql, null);

        ArrayList<AnalysisByArticleGroup> analysisGroupsList = new ArrayList<AnalysisByArticleGroup>();

        if (articleGroupTotal.moveToFirst())
        {
            do
            {
                AnalysisByArticleGroup analysisByArticleGroup = new AnalysisByArticleGroup();
                analysisByArticleGroup.name = articleGroupTotal.getString(0);
                // The payment count is multiplied by 10000 in SQL only so this shared divide
                // restores it: 3 payments come back as 30000 and end as 3.
                analysisByArticleGroup.quantity = new BigDecimal(articleGroupTotal.getLong(1)).divide(SCALE);
                analysisByArticleGroup.quantity = Global.myRound(analysisByArticleGroup.quantity, Global.CurrentBusUnit.getRoundNumValue());
                analysisByArticleGroup.amount = new BigDecimal(articleGroupTotal.getLong(2)).divide(SCALE);
                analysisByArticleGroup.amount = Global.myRound(analysisByArticleGroup.amount, Global.CurrentBusUnit.getRoundNumValue());
                // Column 3 is the literal 0 from the query, so rvc is always zero for payment
                // rows.
                analysisByArticleGroup.rvc = new BigDecimal(articleGroupTotal.getLong(3)).divide(SCALE);
                analysisByArticleGroup.rvc = Global.myRound(analysisByArticleGroup.rvc, Global.CurrentBusUnit.getRoundNumValue());
                // totalWOTax and taxAmount are not read for payment types and remain null.
                analysisGroupsList.add(analysisByArticleGroup);
            } while (articleGroupTotal.moveToNext());
        }
        articleGroupTotal.close();

        return analysisGroupsList;
    }

    /**
     * Returns one row per user taken from Document.ModifiRowGuidUser, sorted by last then first
     * name. Grouping is by RowGuidUser, so two users with the same name still give two rows. The
     * numeric columns match the article group query but sit one index later, because the name
     * spans columns 0 and 1.
     */
    public static ArrayList<AnalysisByArticleGroup> getAnalysisByUser(Date dateFrom, Date dateTo)
    {
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String sql = "SELECT User.LastName,  User.FirstName, SUM(DocumentPos.[Quantity])*10000 as Quantity, SUM(DocumentPos.[TotalWTax])*10000 as TotalWTax, "
                + "SUM(DocumentPos.[TotalWOTax] - (DocumentPos.[Quantity]*Article.ProvisionUnit))*10000 as Rvc, SUM(DocumentPos.[TotalWOTax])*10000 as TotalWOTax, SUM(DocumentPos.[TaxAmount])*10000 as TaxAmount "
                + "FROM DocumentPos INNER JOIN Article ON Article.[RowGuidArticle] = DocumentPos.[RowGuidArticle] "
                + "INNER JOIN Document ON [Document].[RowGuidDoc] = DocumentPos.[RowGuidDoc] "
                + "INNER JOIN User ON User.RowGuidUser = Document.ModifiRowGuidUser WHERE strftime('%Y-%m-%d %H:%M:%S', DocDate/1000, 'unixepoch', 'localtime')"
                + " BETWEEN '" + dateTimeFormat.format(dateFrom) + "' and '" + dateTimeFormat.format(dateTo) + "' GROUP BY User.RowGuidUser ORDER BY User.LastName, User.FirstName";

        Cursor articleGroupTotal = Global.db.rawQuery(sql, null);

        ArrayList<AnalysisByArticleGroup> analysisGroupsList = new ArrayList<AnalysisByArticleGroup>();

        if (articleGroupTotal.moveToFirst())
        {
            do
            {
                AnalysisByArticleGroup analysisByArticleGroup = new AnalysisByArticleGroup();

                String lastName = articleGroupTotal.getString(0);
                String firstName = articleGroupTotal.getString(1);
                // A missing name part becomes an empty string, so a user with no last name and
                // first name "B" is shown as " B", and one with neither is a single space.
                analysisByArticleGroup.name = ((lastName == null ? "" : lastName) + " " + (firstName == null ? "" : firstName)).toString();
                analysisByArticleGroup.quantity = new BigDecimal(articleGroupTotal.getLong(2)).divide(SCALE);
                analysisByArticleGroup.quantity = Global.myRound(analysisByArticleGroup.quantity, Global.CurrentBusUnit.getRoundNumValue());
                analysisByArticleGroup.amount = new BigDecimal(articleGroupTotal.getLong(3)).divide(SCALE);
                analysisByArticleGroup.amount = Global.myRound(analysisByArticleGroup.amount, Global.CurrentBusUnit.getRoundNumValue());
                analysisByArticleGroup.rvc = new BigDecimal(articleGroupTotal.getLong(4)).divide(SCALE);
                analysisByArticleGroup.rvc = Global.myRound(analysisByArticleGroup.rvc, Global.CurrentBusUnit.getRoundNumValue());
                analysisByArticleGroup.totalWOTax = new BigDecimal(articleGroupTotal.getLong(5)).divide(SCALE);
                analysisByArticleGroup.totalWOTax = Global.myRound(analysisByArticleGroup.totalWOTax, Global.CurrentBusUnit.getRoundNumValue());
                analysisByArticleGroup.taxAmount = new BigDecimal(articleGroupTotal.getLong(6)).divide(SCALE);
                analysisByArticleGroup.taxAmount = Global.myRound(analysisByArticleGroup.taxAmount, Global.CurrentBusUnit.getRoundNumValue());
                analysisGroupsList.add(analysisByArticleGroup);
            } while (articleGroupTotal.moveToNext());
        }
        articleGroupTotal.close();

        return analysisGroupsList;
    }

}
