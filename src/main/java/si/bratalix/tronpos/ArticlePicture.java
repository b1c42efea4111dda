/*
 * Holds one ArticlePicture row as a mutable object: its own string key, the key of the article it
 * belongs to, the picture value and a modification date, filled by ArticlePictureDao through the
 * four-argument constructor or the setters.
 */
package si.bratalix.tronpos;

public class ArticlePicture {

    private String RowGuidArticlePicture;
    private String RowGuidArticle;
    private String ArticlePicture;
    private java.util.Date ModificationDate;

    /**
     * Leaves every field null; the key, article key and picture must be set before the entity is
     * written, because their columns are NOT NULL.
     */
    public ArticlePicture() {
    }

    public ArticlePicture(String RowGuidArticlePicture) {
        this.RowGuidArticlePicture = RowGuidArticlePicture;
    }

    /**
     * Parameter order matches the table's column order, which ArticlePictureDao.readEntity relies
     * on.
     */
    public ArticlePicture(String RowGuidArticlePicture, String RowGuidArticle, String ArticlePicture, java.util.Date ModificationDate) {
        this.RowGuidArticlePicture = RowGuidArticlePicture;
        this.RowGuidArticle = RowGuidArticle;
        this.ArticlePicture = ArticlePicture;
        this.ModificationDate = ModificationDate;
    }

    public String getRowGuidArticlePicture() {
        return RowGuidArticlePicture;
    }

    public void setRowGuidArticlePicture(String RowGuidArticlePicture) {
        this.RowGuidArticlePicture = RowGuidArticlePicture;
    }

    public String getRowGuidArticle() {
        return RowGuidArticle;
    }

    public void setRowGuidArticle(String RowGuidArticle) {
        this.RowGuidArticle = RowGuidArticle;
    }

    public String getArticlePicture() {
        return ArticlePicture;
    }

    public void setArticlePicture(String ArticlePicture) {
        this.ArticlePicture = ArticlePicture;
    }

    /**
     * Returns the stored Date itself, not a copy, so changing it changes this entity; it may be
     * null because its column allows NULL.
     */
    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

}
