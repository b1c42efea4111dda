/*
 * Holds one article type, made of a text key, a short type code, a display name and a modification
 * date, which ArticleTypeDao fills and reads through the four-argument constructor or the setters.
 */
package si.bratalix.tronpos;

/**
 * Entity mapped to table "ArticleType".
 */
public class ArticleType {

    private String RowGuidArticleType;
    /**
     * Stored in an INTEGER column; ArticleTypeDao binds it as a long and reads it back with
     * getShort.
     */
    private short ArticleType;
    private String ArticleTypeName;
    private java.util.Date ModificationDate;

    public ArticleType() {
    }

    public ArticleType(String RowGuidArticleType) {
        this.RowGuidArticleType = RowGuidArticleType;
    }

    public ArticleType(String RowGuidArticleType, short ArticleType, String ArticleTypeName, java.util.Date ModificationDate) {
        this.RowGuidArticleType = RowGuidArticleType;
        this.ArticleType = ArticleType;
        this.ArticleTypeName = ArticleTypeName;
        this.ModificationDate = ModificationDate;
    }

    public String getRowGuidArticleType() {
        return RowGuidArticleType;
    }

    public void setRowGuidArticleType(String RowGuidArticleType) {
        this.RowGuidArticleType = RowGuidArticleType;
    }

    public short getArticleType() {
        return ArticleType;
    }

    public void setArticleType(short ArticleType) {
        this.ArticleType = ArticleType;
    }

    public String getArticleTypeName() {
        return ArticleTypeName;
    }

    public void setArticleTypeName(String ArticleTypeName) {
        this.ArticleTypeName = ArticleTypeName;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

    /**
     * The string form is the name alone, so it is null when the name was never set, as after the
     * no-argument or key-only constructor.
     */
    @Override
    public String toString() {
        return ArticleTypeName;
    }

}
