/*
 * Holds one ArticleCode row, a code that points to an article together with its unit, quantity and
 * flags, through constructors and plain accessors. Unlike Article, it has no DaoSession, no
 * relations, and no equals or hashCode override, so instances compare by identity. The static
 * articleCodeExists looks a code up directly in Global.db and returns the RowGuidArticle it
 * belongs to.
 */
package si.bratalix.tronpos;

import android.database.Cursor;

import si.bratalix.tronpos.content.Global;

/**
 * Entity mapped to table ArticleCode.
 */
public class ArticleCode {

    private String RowGuidArticleCode;
    /**
     * Links the code to its Article, and is the value articleCodeExists returns.
     */
    private String RowGuidArticle;
    private String RowGuidArticleCodeType;
    private String ArticleCode;
    private String RowGuidArticleUnit;
    /**
     * Primitive, so a code built with the no-argument or key-only constructor has quantity 0 until
     * it is set.
     */
    private float Quantity;
    private boolean Active;
    private boolean PrimaryBarCode;
    private boolean ToBePrinted;
    private java.util.Date ModificationDate;
    private String ModifiRowGuidUser;

    public ArticleCode() {
    }

    /**
     * Sets only the key. Other object fields stay null, and primitives stay false or 0.
     */
    public ArticleCode(String RowGuidArticleCode) {
        this.RowGuidArticleCode = RowGuidArticleCode;
    }

    public ArticleCode(String RowGuidArticleCode, String RowGuidArticle, String RowGuidArticleCodeType, String ArticleCode, String RowGuidArticleUnit, float Quantity, boolean Active, boolean PrimaryBarCode, boolean ToBePrinted, java.util.Date ModificationDate, String ModifiRowGuidUser) {
        this.RowGuidArticleCode = RowGuidArticleCode;
        this.RowGuidArticle = RowGuidArticle;
        this.RowGuidArticleCodeType = RowGuidArticleCodeType;
        this.ArticleCode = ArticleCode;
        this.RowGuidArticleUnit = RowGuidArticleUnit;
        this.Quantity = Quantity;
        this.Active = Active;
        this.PrimaryBarCode = PrimaryBarCode;
        this.ToBePrinted = ToBePrinted;
        this.ModificationDate = ModificationDate;
        this.ModifiRowGuidUser = ModifiRowGuidUser;
    }

    public String getRowGuidArticleCode() {
        return RowGuidArticleCode;
    }

    public void setRowGuidArticleCode(String RowGuidArticleCode) {
        this.RowGuidArticleCode = RowGuidArticleCode;
    }

    public String getRowGuidArticle() {
        return RowGuidArticle;
    }

    public void setRowGuidArticle(String RowGuidArticle) {
        this.RowGuidArticle = RowGuidArticle;
    }

    public String getRowGuidArticleCodeType() {
        return RowGuidArticleCodeType;
    }

    public void setRowGuidArticleCodeType(String RowGuidArticleCodeType) {
        this.RowGuidArticleCodeType = RowGuidArticleCodeType;
    }

    public String getArticleCode() {
        return ArticleCode;
    }

    public void setArticleCode(String ArticleCode) {
        this.ArticleCode = ArticleCode;
    }

    public String getRowGuidArticleUnit() {
        return RowGuidArticleUnit;
    }

    public void setRowGuidArticleUnit(String RowGuidArticleUnit) {
        this.RowGuidArticleUnit = RowGuidArticleUnit;
    }

    public float getQuantity() {
        return Quantity;
    }

    public void setQuantity(float Quantity) {
        this.Quantity = Quantity;
    }

    public boolean getActive() {
        return Active;
    }

    public void setActive(boolean Active) {
        this.Active = Active;
    }

    public boolean getPrimaryBarCode() {
        return PrimaryBarCode;
    }

    public void setPrimaryBarCode(boolean PrimaryBarCode) {
        this.PrimaryBarCode = PrimaryBarCode;
    }

    public boolean getToBePrinted() {
        return ToBePrinted;
    }

    public void setToBePrinted(boolean ToBePrinted) {
        this.ToBePrinted = ToBePrinted;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    public String getModifiRowGuidUser() {
        return ModifiRowGuidUser;
    }

    public void setModifiRowGuidUser(String ModifiRowGuidUser) {
        this.ModifiRowGuidUser = ModifiRowGuidUser;
    }

    /**
     * Returns the RowGuidArticle of a row whose ArticleCode equals the argument exactly, or ""
     * when no row matches. Callers must test for "" rather than null. Inactive codes are not
     * excluded, since the query does not filter on Active. With several rows sharing a code there
     * is no ORDER BY, so SQLite decides which row comes first.
     */
    public static String articleCodeExists(String articleCode) {
        // The cursor is closed on both branches before returning.
        Cursor res = Global.db.rawQuery("SELECT RowGuidArticle From ArticleCode WHERE ArticleCode = ?", new String[] {articleCode});
        if(res.moveToFirst()) {
            String RowGuidArticle = res.getString(0);

            res.close();

            return RowGuidArticle;
        }
        else
        {
            res.close();

            return "";
        }
    }

}
