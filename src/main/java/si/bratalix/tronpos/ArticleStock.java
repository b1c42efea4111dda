/*
 * Holds one stock row, made of a text key RowGuidStock, two text references RowGuidBUStore and
 * RowGuidArticle, a float quantity and a modification date, through plain getters and setters.
 * ArticleStockDao fills it with the five-argument constructor or the setters and writes it back
 * through the getters.
 */
package si.bratalix.tronpos;

/**
 * Entity mapped to table "ArticleStock".
 */
public class ArticleStock {

    private String RowGuidStock;
    private String RowGuidBUStore;
    private String RowGuidArticle;
    /**
     * A primitive float, so a new instance starts at 0 and the value is never null.
     */
    private float Stock;
    private java.util.Date ModificationDate;

    public ArticleStock() {
    }

    /**
     * Sets only the key; the references and the date stay null, and ArticleStockDao.bindValues
     * cannot write such an instance until they are set.
     */
    public ArticleStock(String RowGuidStock) {
        this.RowGuidStock = RowGuidStock;
    }

    public ArticleStock(String RowGuidStock, String RowGuidBUStore, String RowGuidArticle, float Stock, java.util.Date ModificationDate) {
        this.RowGuidStock = RowGuidStock;
        this.RowGuidBUStore = RowGuidBUStore;
        this.RowGuidArticle = RowGuidArticle;
        this.Stock = Stock;
        this.ModificationDate = ModificationDate;
    }

    public String getRowGuidStock() {
        return RowGuidStock;
    }

    public void setRowGuidStock(String RowGuidStock) {
        this.RowGuidStock = RowGuidStock;
    }

    public String getRowGuidBUStore() {
        return RowGuidBUStore;
    }

    public void setRowGuidBUStore(String RowGuidBUStore) {
        this.RowGuidBUStore = RowGuidBUStore;
    }

    public String getRowGuidArticle() {
        return RowGuidArticle;
    }

    public void setRowGuidArticle(String RowGuidArticle) {
        this.RowGuidArticle = RowGuidArticle;
    }

    public float getStock() {
        return Stock;
    }

    public void setStock(float Stock) {
        this.Stock = Stock;
    }

    public java.util.Date getModificationDate() {
        return ModificationDate;
    }

    public void setModificationDate(java.util.Date ModificationDate) {
        this.ModificationDate = ModificationDate;
    }

}
